/*
 * Forwards a tap to returnSlotCard, passing the slot index that was fixed when this listener was
 * created.
 */
package com.calvalia.game_24;

import android.view.View;

final class OperatorClickListener implements View.OnClickListener {
	OperatorClickListener(PlayGame game, int index) {
		this.game = game;
		this.index = index;
	}
	
	@Override
	public final void onClick(View v) {
		PlayGame.returnSlotCard(game, index);
	}

	private PlayGame game;
	private final int index;
}
