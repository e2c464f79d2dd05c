/*
 * Drives the menu activity under Robolectric, with external storage shadowed as mounted or
 * removed. The tests check the four visible buttons, the database file placed on storage, the
 * about and help popups, the back-key warning and the intent the start button queues. Most tests
 * go through launch. The storage test sets its own state instead, because setup already reacts to
 * it by showing a toast.
 */
package com.calvalia.game_24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The menu screen's jobs, run through Main as Robolectric hosts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * The storage state must be set before buildActivity, since setup runs the lifecycle that
	 * checks storage and places the database file. Each call builds a fresh activity.
	 */
	private static Main launch() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	@Test
	public void launchCopiesDatabaseOnceAndKeepsIt() {
		Main main = launch();
		for (int id : new int[] { R.id.startGame_ImgBtn, R.id.aboutGame_ImgBtn,
				R.id.gameHelp_ImgBtn, R.id.exitGame_ImgBtn }) {
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		}
		// A length above zero shows that content was copied, not just that an empty file was
		// created.
		File data = new File(Environment.getExternalStorageDirectory(),
				"cfpl/game24/data/game24.db");
		assertTrue(data.length() > 0);

		// A second launch keeps the player's file as it is.
		assertTrue(data.setLastModified(1000));
		launch();
		// setLastModified stamps a marker time of 1000 ms; if the second launch rewrote the file
		// the timestamp would change, so equality shows the copy is skipped once the file exists.
		assertEquals(1000, data.lastModified());
	}

	@Test
	public void withoutStorageTheToastShowsAndButtonsDoNothing() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertEquals(main.getString(R.string.noSDCardErrMsg), ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.startGame_ImgBtn).performClick();
		// Without storage the start click must queue no intent, so getNextStartedActivity returns
		// null.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/**
	 * This check is shared by the about and help buttons. The popup must be showing after the
	 * click, its icon background must come from iconId, its text must come from textId, and the
	 * close button must dismiss it. It reads the activity's popupWindow field directly.
	 */
	private static void checkPopup(int buttonId, int iconId, int textId) {
		Main main = launch();
		main.findViewById(buttonId).performClick();
		assertTrue(main.popupWindow.isShowing());
		View content = main.popupWindow.getContentView();
		assertEquals(iconId, shadowOf(content.findViewById(R.id.popupWindow_icon)
				.getBackground()).getCreatedFromResId());
		assertEquals(main.getString(textId), ((TextView) content
				.findViewById(R.id.popupWindow_content_tv)).getText().toString());
		content.findViewById(R.id.closePopupWindow_ImgBtn).performClick();
		assertFalse(main.popupWindow.isShowing());
	}

	@Test
	public void aboutShowsIconAndTextAndCloses() {
		checkPopup(R.id.aboutGame_ImgBtn, R.drawable.about_game_icon, R.string.aboutGame_text);
	}

	@Test
	public void helpShowsIconAndTextAndCloses() {
		checkPopup(R.id.gameHelp_ImgBtn, R.drawable.game_help_icon, R.string.gameHelp_text);
	}

	@Test
	public void firstBackPressOnlyWarns() {
		Main main = launch();
		// A true return means the key was consumed, and isFinishing staying false shows the first
		// press does not close the activity.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(main.getString(R.string.exit_prompt), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void startOpensTheTable() {
		Main main = launch();
		main.findViewById(R.id.startGame_ImgBtn).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		// Only the target class name is compared; extras and flags are left unchecked.
		assertEquals(PlayGame.class.getName(), next.getComponent().getClassName());
	}
}
