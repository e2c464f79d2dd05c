/*
 * Posts message 0 from the timer thread so that the game handler advances the clock.
 */
package com.calvalia.game_24;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
	RefreshTask(PlayGame game) {
		this.game = game;
	}
	
	@Override
	public final void run() {
		game.gameHandler.sendEmptyMessage(0);
	}
	
	private PlayGame game;
}
