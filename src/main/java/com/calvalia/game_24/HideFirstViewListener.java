/*
 * Finishes a hide animation on the game's toolbar layout by taking the toolbar out of the layout.
 */
package com.calvalia.game_24;

import android.view.View;
import android.view.animation.Animation;

final class HideFirstViewListener implements Animation.AnimationListener {
	HideFirstViewListener(PlayGame game) {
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
		// Clearing stops the animation from applying any further transform to the view.
		game.toolbarLayout.clearAnimation();
		// GONE, unlike INVISIBLE, also frees the space the toolbar occupied.
		game.toolbarLayout.setVisibility(View.GONE);
	}

	private PlayGame game;
}
