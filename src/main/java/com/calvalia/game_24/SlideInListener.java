/*
 * Once the answer button's slide animation ends, shows the expression on the button, disables it,
 * and slides it back in from the right.
 */
package com.calvalia.game_24;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class SlideInListener implements Animation.AnimationListener {
	SlideInListener(PlayGame game) {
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
		game.showAnswerButton.clearAnimation();
		// The text is swapped only after the first animation has finished.
		game.showAnswerButton.setText(game.expression);
		game.showAnswerButton.setClickable(false);
		
		Animation finalAnim = new TranslateAnimation(
				game.showAnswerButton.getWidth() + 80, 0, 0, 0);
		// Fill-after keeps the button at its end position once the 200 ms animation stops.
		finalAnim.setFillAfter(true);
		finalAnim.setDuration(200);
		game.showAnswerButton.startAnimation(finalAnim);
	}

	private PlayGame game;
}
