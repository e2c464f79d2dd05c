/*
 * Forwards a tap on a number view to selectCard, using the card index fixed when the listener was
 * built.
 */
package com.calvalia.game_24;

import android.view.View;

final class NumberClickListener implements View.OnClickListener {
	NumberClickListener(PlayGame game, int index) {
		this.game = game;
		this.index = index;
	}
	
	@Override
	public final void onClick(View v) {
		PlayGame.selectCard(game, index);
	}
	
	private PlayGame game;
	private final int index;
}
