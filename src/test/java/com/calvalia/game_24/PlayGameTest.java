/*
 * Plays the card table under Robolectric by launching the menu first, so the database is on
 * storage, then building PlayGame from the intent the start button queues. Tests press and read
 * the activity's package-visible fields (card, slot and operator buttons, card values and
 * denominators, current operator) and check screen text, toasts and the stats row read back
 * through GameDatabase. Moves are scripted as strings that play decodes. Every test must go
 * through openTable, because the After hook destroys the controller it stores.
 */
package com.calvalia.game_24;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The table's jobs, reached through Main (which copies the database) as Robolectric hosts them.
 * Expression 1 is (1+1+1)*8, expression 2 is (1+1)*(1+11), the last one 13-(13/13-12).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGameTest {
	/**
	 * openTable sets this. statsSurviveANewLaunch destroys it early and openTable then replaces
	 * it, so the After hook destroys the second table, not the first one again.
	 */
	private ActivityController<PlayGame> table;

	private static Main launchMain() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	private PlayGame openTable(Main main) {
		main.findViewById(R.id.startGame_ImgBtn).performClick();
		// Building from the menu's queued intent gives PlayGame whatever extras a real start would
		// carry.
		table = Robolectric.buildActivity(PlayGame.class,
				shadowOf(main).getNextStartedActivity()).setup();
		return table.get();
	}

	private PlayGame deal() {
		return openTable(launchMain());
	}

	@After
	public void destroyTable() {
		table.destroy();
	}

	// Digits tap cards, symbols tap operators.
	private static void play(PlayGame game, String moves) {
		for (char move : moves.toCharArray()) {
			if (Character.isDigit(move)) {
				game.cardButtons[move - '0'].performClick();
			} else {
				// indexOf maps '+', '-', '*' and '/' to operator buttons 0 to 3; any other symbol
				// gives -1 and an ArrayIndexOutOfBoundsException.
				game.operatorButtons["+-*/".indexOf(move)].performClick();
			}
		}
	}

	private static String text(PlayGame game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the first stats row. The first column moves from expression 1 to 2, and wraps from
	 * 22615 back to 1. The second column counts hands played, and the third counts solves. The
	 * cursor and database are both closed, so each read opens its own connection.
	 */
	private static int[] storedStats(PlayGame game) {
		GameDatabase database = new GameDatabase(game);
		Cursor cursor = database.queryStats();
		cursor.moveToFirst();
		int[] stats = { cursor.getInt(0), cursor.getInt(1), cursor.getInt(2) };
		cursor.close();
		database.close();
		return stats;
	}

	/**
	 * Moves the main looper's clock forward by millis and runs the work that falls due, such as
	 * the delayed answer reveal and toolbar changes.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void dealShowsExpressionOneStatsAndClock() throws InterruptedException {
		PlayGame game = deal();
		LinearLayout row = (LinearLayout) game.findViewById(R.id.pokers_linearLayout);
		assertEquals(4, row.getChildCount());
		assertArrayEquals(new int[] { 1, 1, 1, 8 }, game.cardValues);
		Set<Integer> cards = new HashSet<>();
		for (int i = 0; i < 4; i++) {
			// Each face must be a suit of its own value; four distinct resources mean the three 1s
			// get three different suits.
			int resId = shadowOf(game.cardButtons[i].getBackground()).getCreatedFromResId();
			assertTrue(game.getResources().getResourceEntryName(resId)
					.matches(i < 3 ? "poker_1[1-4]" : "poker_8[1-4]"));
			cards.add(resId);
		}
		assertEquals(4, cards.size());
		assertEquals("0", text(game, R.id.total_tv));
		assertEquals("0", text(game, R.id.solved_tv));
		// Both slots start empty and unclickable, '+' is the default operator, and the button for
		// the current operator is disabled.
		assertFalse(game.slotButtons[0].isClickable());
		assertFalse(game.slotButtons[1].isClickable());
		assertEquals("+", text(game, R.id.currOperator_ImgBtn));
		assertFalse(game.operatorButtons[0].isClickable());

		shadowOf(Looper.getMainLooper()).idle();
		int seconds = Integer.parseInt(text(game, R.id.time_tv));
		// The test waits on the wall clock with Thread.sleep, not idleFor, and only expects the
		// seconds to grow, not to reach a given count.
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Integer.parseInt(text(game, R.id.time_tv)) > seconds);
	}

	@Test
	public void stepFillsSlotsRecomputesAndPutsBack() {
		PlayGame game = deal();
		// Choosing '/' first and then card 0 moves the 1 into slot 0 and disables that card; card
		// 3 (the 8) then fills slot 1 and completes 1/8.
		play(game, "/0");
		assertTrue(game.slotButtons[0].isClickable());
		assertFalse(game.cardButtons[0].isClickable());
		play(game, "3");
		// 1/8 comes back into the row as a card drawn by PokerCardView.
		assertEquals(1, game.cardValues[0]);
		assertEquals(8, game.cardDenominators[0]);
		// A drawn card comes from no resource, unlike the dealt cards and poker_border.
		assertEquals(-1, shadowOf(game.cardButtons[0].getBackground()).getCreatedFromResId());
		assertEquals(-1, shadowOf(game.slotButtons[2].getBackground()).getCreatedFromResId());

		// Changing the operator with both slots full recomputes in place: 1+8 = 9, read as value
		// divided by denominator.
		play(game, "+");
		assertEquals(9, game.cardValues[0] / game.cardDenominators[0]);

		// Emptying the second slot undoes the combined card: cardValues[0] then reads 8, slot 1
		// empties and card 0 is tappable again.
		game.slotButtons[1].performClick();
		assertEquals(8, game.cardValues[0]);
		assertFalse(game.slotButtons[1].isClickable());
		assertTrue(game.cardButtons[0].isClickable());
	}

	@Test
	public void divisionByZeroIsRefused() {
		PlayGame game = deal();
		// 1-1 leaves a 0 card; 1 goes to the first slot, then '/' and the 0 card.
		play(game, "-012/0");
		assertEquals(game.getString(R.string.divisorOf0), ShadowToast.getTextOfLatestToast());
		// The refused divisor leaves slot 1 empty.
		assertFalse(game.slotButtons[1].isClickable());

		// With 1*0 in the slots, choosing '/' is refused too.
		play(game, "*0");
		assertTrue(game.slotButtons[1].isClickable());
		ShadowToast.reset();
		play(game, "/");
		assertEquals(game.getString(R.string.divisorOf0), ShadowToast.getTextOfLatestToast());
		// The refused choice leaves the previous operator, '*', in place.
		assertEquals('*', game.currOperator);

		// The 0 stays in the second slot: with the first emptied and '/' chosen, a new first
		// operand is refused.
		game.slotButtons[0].performClick();
		play(game, "/");
		ShadowToast.reset();
		play(game, "0");
		assertEquals(game.getString(R.string.divisorOf0), ShadowToast.getTextOfLatestToast());
		// Here the guard works from the divisor side: with 0 already in slot 1, a new first
		// operand under '/' is refused too, so slot 0 stays empty.
		assertFalse(game.slotButtons[0].isClickable());
	}

	@Test
	public void solvingSavesStatsAndDealsTheNext() {
		PlayGame game = deal();
		// Setting the time text to 9 lets the test see the clock reset to 0 when the next hand is
		// dealt.
		game.timeView.setText("9");
		// Worked trace with the default '+': cards 0 and 1 give 1+1 = 2, then 2+1 = 3, then '*'
		// with card 3 gives 3*8 = 24.
		play(game, "01020*3");
		assertEquals(game.getString(R.string.gameUpgrade), ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(game, R.id.total_tv));
		assertEquals("1", text(game, R.id.solved_tv));
		// The stats row becomes {2,1,1}: the next expression is 2, and one hand played and solved.
		// The cards then show expression 2, namely 1, 1, 1, 11.
		assertArrayEquals(new int[] { 2, 1, 1 }, storedStats(game));
		assertArrayEquals(new int[] { 1, 1, 1, 11 }, game.cardValues);
		assertEquals("0", text(game, R.id.time_tv));
	}

	@Test
	public void solvingTheLastExpressionWrapsToTheFirst() {
		Main main = launchMain();
		GameDatabase database = new GameDatabase(main);
		// A stats row starting at 22615 makes the table open on the last expression, 13, 13, 13,
		// 12, with 7 played and 5 solved.
		database.updateStats(new int[] { 22615, 7, 5 });
		database.close();
		PlayGame game = openTable(main);
		assertArrayEquals(new int[] { 13, 13, 13, 12 }, game.cardValues);
		// Worked trace: 13/13 = 1, then '-' gives 1-12 = -11, then 13-(-11) = 24, with the
		// operator carrying over between steps.
		play(game, "/121-301");
		assertEquals(game.getString(R.string.finishInfo), ShadowToast.getTextOfLatestToast());
		// The first column wraps to 1, played goes from 7 to 8, and solved goes from 5 to 6.
		assertArrayEquals(new int[] { 1, 8, 6 }, storedStats(game));
		assertArrayEquals(new int[] { 1, 1, 1, 8 }, game.cardValues);
	}

	@Test
	public void showAnswerRevealsTheExpression() {
		PlayGame game = deal();
		game.showAnswerButton.performClick();
		// The reveal runs as delayed work, so the looper is advanced before the text is read;
		// afterwards the button stops taking clicks.
		idle(1000);
		assertEquals("(1+1+1)*8", game.showAnswerButton.getText().toString());
		assertFalse(game.showAnswerButton.isClickable());
	}

	@Test
	public void skipDealsTheNextAndHidesTheToolbar() {
		PlayGame game = deal();
		game.timeView.setText("9");
		game.findViewById(R.id.skip_btn).performClick();
		assertEquals("1", text(game, R.id.total_tv));
		assertEquals("0", text(game, R.id.solved_tv));
		// Skip counts the hand as played but not solved: {2,1,0} against {2,1,1} for a solve.
		assertArrayEquals(new int[] { 2, 1, 0 }, storedStats(game));
		assertArrayEquals(new int[] { 1, 1, 1, 11 }, game.cardValues);
		assertEquals("0", text(game, R.id.time_tv));
		// The toolbar hides through delayed work, so it is GONE only after idling, with the open
		// button shown in its place.
		idle(1000);
		assertEquals(View.GONE, game.toolbarLayout.getVisibility());
		assertEquals(View.VISIBLE, game.openToolbarButton.getVisibility());
	}

	@Test
	public void retryDealsTheSameCardsAgain() {
		PlayGame game = deal();
		// '01' adds cards 0 and 1 into a 2. Retry must restore 1, 1, 1, 8, re-enable all four
		// cards and empty both slots.
		play(game, "01");
		assertEquals(2, game.cardValues[0]);
		game.findViewById(R.id.retry_btn).performClick();
		assertArrayEquals(new int[] { 1, 1, 1, 8 }, game.cardValues);
		for (int i = 0; i < 4; i++) {
			assertTrue(game.cardButtons[i].isClickable());
		}
		assertFalse(game.slotButtons[0].isClickable());
		assertFalse(game.slotButtons[1].isClickable());
	}

	@Test
	public void toolbarHidesAndOpens() {
		PlayGame game = deal();
		game.findViewById(R.id.hideToolbar_btn).performClick();
		// Each change is checked only after a 1000 ms idle, since hiding and opening both finish
		// through delayed work.
		idle(1000);
		assertEquals(View.GONE, game.toolbarLayout.getVisibility());
		assertEquals(View.VISIBLE, game.openToolbarButton.getVisibility());
		game.openToolbarButton.performClick();
		idle(1000);
		assertEquals(View.VISIBLE, game.toolbarLayout.getVisibility());
		assertEquals(View.GONE, game.openToolbarButton.getVisibility());
	}

	@Test
	public void homeReturnsToTheMenu() {
		PlayGame game = deal();
		game.findViewById(R.id.homepage_btn).performClick();
		assertEquals(Main.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		// Home starts Main and also finishes the table instead of leaving it running.
		assertTrue(game.isFinishing());
	}

	@Test
	public void statsSurviveANewLaunch() {
		play(deal(), "01020*3");
		// Dealing again through a new Main shows the counters and expression 2 are read back from
		// the database, not from activity state.
		table.destroy();
		PlayGame game = deal();
		assertEquals("1", text(game, R.id.total_tv));
		assertEquals("1", text(game, R.id.solved_tv));
		assertArrayEquals(new int[] { 1, 1, 1, 11 }, game.cardValues);
	}
}
