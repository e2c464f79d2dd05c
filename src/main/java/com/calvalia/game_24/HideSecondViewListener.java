/*
 * Finishes a hide animation on the game's open-toolbar button by taking the button out of the
 * layout.
 */
package com.calvalia.game_24;

import android.view.View;
import android.view.animation.Animation;

final class HideSecondViewListener implements Animation.AnimationListener {
	HideSecondViewListener(PlayGame game) {
		this.game = game;
	}
	
	@Override
	public final void onAnimationStart(Animation animation) {
		
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		// Clearing stops the animation from applying any further transform to the button.
		game.openToolbarButton.clearAnimation();
		// GONE also releases the button's layout space, not just its pixels.
		game.openToolbarButton.setVisibility(View.GONE);
	}

	private PlayGame game;
}
