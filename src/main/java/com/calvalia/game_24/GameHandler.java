/*
 * Advances a game's elapsed time when a message with code 0 reaches this handler's thread.
 */
package com.calvalia.game_24;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class GameHandler extends Handler {
	public GameHandler(PlayGame game) {
		gameRef = new WeakReference<>(game);
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// The weak reference is null once the game has been collected, so the message is then
		// ignored.
		PlayGame game = gameRef.get();
		
		if(game != null) {
			switch(msg.what) {
			case 0:
				PlayGame.incrementTime(game);
			default:
				break;
			}
		}
	}

	private final WeakReference<PlayGame> gameRef;
}
