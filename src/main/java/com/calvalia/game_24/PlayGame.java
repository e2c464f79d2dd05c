/*
 * Runs the 24 game one round at a time. The expression whose id is stats[0] is read from the
 * database, its four numbers become card ranks with random distinct suits, and the player moves
 * cards into two operand slots to combine them with the chosen operator. Values are kept as
 * numerator and denominator pairs so that division stays exact, and each result replaces a used
 * card so it can be combined again. A card's clickable flag means it is still available and a
 * slot's means it is filled; the static helpers read and change these flags on the activity passed
 * to them. When three cards are used up and the remaining value is exactly 24, progress is saved
 * and the next expression is dealt.
 */
package com.calvalia.game_24;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;
import java.util.Timer;

public class PlayGame extends Activity implements View.OnClickListener {

	static final int[] operatorIcons = { R.drawable.add, R.drawable.substract,
			R.drawable.multiply, R.drawable.divide };
	static final int[] focusedOperatorIcons = { R.drawable.focus_add,
			R.drawable.focus_substract, R.drawable.focus_mulitply,
			R.drawable.focus_divide };

	/**
	 * Indexed as [suit][rank]; column 0 holds a -1 placeholder so that ranks 1 to 13 index a row
	 * directly.
	 */
	private static final int[][] pokerCardIds = {
			{ -1, R.drawable.poker_11, R.drawable.poker_21, R.drawable.poker_31,
					R.drawable.poker_41, R.drawable.poker_51,
					R.drawable.poker_61, R.drawable.poker_71,
					R.drawable.poker_81, R.drawable.poker_91,
					R.drawable.poker_a1, R.drawable.poker_b1,
					R.drawable.poker_c1, R.drawable.poker_d1 },
			{ -1, R.drawable.poker_12, R.drawable.poker_22, R.drawable.poker_32,
					R.drawable.poker_42, R.drawable.poker_52,
					R.drawable.poker_62, R.drawable.poker_72,
					R.drawable.poker_82, R.drawable.poker_92,
					R.drawable.poker_a2, R.drawable.poker_b2,
					R.drawable.poker_c2, R.drawable.poker_d2 },
			{ -1, R.drawable.poker_13, R.drawable.poker_23, R.drawable.poker_33,
					R.drawable.poker_43, R.drawable.poker_53,
					R.drawable.poker_63, R.drawable.poker_73,
					R.drawable.poker_83, R.drawable.poker_93,
					R.drawable.poker_a3, R.drawable.poker_b3,
					R.drawable.poker_c3, R.drawable.poker_d3 },
			{ -1, R.drawable.poker_14, R.drawable.poker_24, R.drawable.poker_34,
					R.drawable.poker_44, R.drawable.poker_54,
					R.drawable.poker_64, R.drawable.poker_74,
					R.drawable.poker_84, R.drawable.poker_94,
					R.drawable.poker_a4, R.drawable.poker_b4,
					R.drawable.poker_c4, R.drawable.poker_d4 } };

	private GameDatabase dataStore;
	private int cardWidth; // width of poker card
	private int cardHeight; // height of poker card
	private float scale; // ratio of the card size to the 172x256 card image

	TextView timeView; // display time elapsed
	private TextView totalView; // display total quantity
	private TextView solvedView; // display solved quantity
	Button showAnswerButton; // display the answer
	Button openToolbarButton; // open toolbars
	/**
	 * stats[0] is the current expression id, stats[1] the total count and stats[2] the solved
	 * count, in the order updateStats writes them.
	 */
	private int[] stats;
	/**
	 * Both arrays are replaced on every successful loadExpression, and cardSuits gives each card a
	 * row of pokerCardIds.
	 */
	private int[] cardRanks;
	private int[] cardSuits;
	String expression; // expression from database
	GameHandler gameHandler = new GameHandler(this);
	TextView currOperatorView; // display the operator now using
	char currOperator = '+'; // operator now using
	/**
	 * The '+' and index 0 match the '+' button that initOperatorButtons leaves unclickable as the
	 * default selection.
	 */
	int currOperatorIndex = 0;
	LinearLayout toolbarLayout;
	ImageButton[] cardButtons;
	/**
	 * Only the first two slots take operands; index 2 shows the result and gets no click listener.
	 */
	ImageButton[] slotButtons;
	ImageButton[] operatorButtons;

	int[] cardValues = new int[4]; // the value (numerator) of each original
									// number.
	int[] cardDenominators = new int[4]; // the denominator of each original
											// number.
	int[] slotValues = new int[3]; // the value (numerator) of each slot
	int[] slotDenominators = new int[3]; // the denominator of each slot
	/**
	 * A value of -1 makes evaluateResult put its result on the first used-up card instead.
	 */
	int selectedCardIndex = -1; // index of the card holding the last result
	private Timer timer;

	/**
	 * Euclid's algorithm, for example gcd(6, 4) -> gcd(4, 2) -> gcd(2, 0) = 2.
	 */
	private int gcd(int m, int n) {
		if (n == 0) {
			return m;
		} else {
			return gcd(n, m % n);
		}
	}

	/**
	 * create the 4th number buttons which is both poker-card and buttons,once
	 * it is clicked by user then this number will be filled in the latest slot.
	 */
	private void createCardButtons() {
		LinearLayout llyt = (LinearLayout) findViewById(R.id.pokers_linearLayout);
		cardButtons = new ImageButton[4];
		for (int i = 0; i < 4; i++) {
			cardButtons[i] = new ImageButton(this);
			// Needs loadExpression to have filled cardSuits and cardRanks first; each card is
			// sized cardWidth x cardHeight with a 4-pixel left margin.
			cardButtons[i].setBackgroundResource(pokerCardIds[cardSuits[i]][cardRanks[i]]);
			LinearLayout.LayoutParams llps = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llps.width = cardWidth;
			llps.height = cardHeight;
			llps.setMargins(4, 0, 0, 0);
			cardButtons[i].setLayoutParams(llps);
			cardButtons[i].setOnClickListener(new NumberClickListener(this, i));
			llyt.addView(cardButtons[i]);
		}
	}

	private void initSlotButtons() {
		int[] ids = { R.id.num1_ImgBtn, R.id.num2_ImgBtn, R.id.result_ImgBtn };
		slotButtons = new ImageButton[3];
		for (int i = 0; i < ids.length; i++) {
			slotButtons[i] = ((ImageButton) findViewById(ids[i]));
			ViewGroup.LayoutParams layoutParams = slotButtons[i]
					.getLayoutParams();
			layoutParams.width = cardWidth;
			layoutParams.height = cardHeight;
			slotButtons[i].setLayoutParams(layoutParams);
			slotButtons[i].setBackgroundResource(R.drawable.poker_border);
			// The two operand slots start unclickable, which means empty, and selectCard enables a
			// slot when it fills it.
			if (i < 2) {
				slotButtons[i].setOnClickListener(new OperatorClickListener(
						this, i));
				slotButtons[i].setClickable(false);
			}
		}
	}

	/**
	 * initial the operator button
	 */
	private void initOperatorButtons() {
		LinearLayout llyt = (LinearLayout) findViewById(R.id.operators_linearLayout);
		operatorButtons = new ImageButton[4];
		char[] operators = { '+', '-', '*', '/' };

		for (int i = 0; i < operatorButtons.length; i++) {
			// The operator buttons are the first four children of the layout, taken in the order
			// of the operators array.
			operatorButtons[i] = (ImageButton) llyt.getChildAt(i);
			operatorButtons[i]
					.setOnClickListener(new SymbolClickListener(this,
							operators, i));
		}
		operatorButtons[0].setClickable(false); // default selected
	}

	/**
	 * Combines slot 0 and slot 1 with currOperator into slot 2 and writes the result onto a card.
	 * It returns true only when that result finishes the round at 24. A zero denominator in slot 2
	 * would make the modulo below throw ArithmeticException, so a zero divisor must never reach
	 * the '/' case.
	 */
	final boolean evaluateResult() {
		switch (currOperator) {
		case '+':
			int larger = (slotDenominators[0] < slotDenominators[1]) ? slotDenominators[1]
					: slotDenominators[0];
			int smaller = (slotDenominators[0] < slotDenominators[1]) ? slotDenominators[0]
					: slotDenominators[1];
			// The common denominator is the least common multiple, for example 3 * 2 / gcd(3, 2) =
			// 6 for halves and thirds. Both operands are rewritten in place to that denominator,
			// so 1/2 + 1/3 leaves the slots at 3/6 and 2/6 and the result at 5/6. The division
			// before each multiplication is exact because the multiple is divisible by each
			// denominator.
			int denominator = larger * smaller / gcd(larger, smaller);
			slotValues[0] = denominator / slotDenominators[0]
					* slotValues[0];
			slotValues[1] = denominator / slotDenominators[1]
					* slotValues[1];
			slotValues[2] = slotValues[0] + slotValues[1];
			slotDenominators[0] = slotDenominators[1] = slotDenominators[2] = denominator;
			break;
		case '-':
			larger = (slotDenominators[0] < slotDenominators[1]) ? slotDenominators[1]
					: slotDenominators[0];
			smaller = (slotDenominators[0] < slotDenominators[1]) ? slotDenominators[0]
					: slotDenominators[1];
			denominator = larger * smaller / gcd(larger, smaller);
			slotValues[0] = denominator / slotDenominators[0]
					* slotValues[0];
			slotValues[1] = denominator / slotDenominators[1]
					* slotValues[1];
			slotValues[2] = slotValues[0] - slotValues[1];
			slotDenominators[0] = slotDenominators[1] = slotDenominators[2] = denominator;
			break;
		// Numerators and denominators multiply without any reduction, so 2/3 * 3/4 gives 6/12.
		case '*':
			slotValues[2] = slotValues[0] * slotValues[1];
			slotDenominators[2] = slotDenominators[0] * slotDenominators[1];
			break;
		// Division multiplies by the reciprocal: 8/1 divided by 1/3 gives 8*3 over 1*1, which is
		// 24/1.
		case '/':
			slotValues[2] = slotValues[0] * slotDenominators[1];
			slotDenominators[2] = slotDenominators[0] * slotValues[1];
		}

		String cardValue;
		// Fractions are never reduced, so a whole result shows as an integer and any other shows
		// as its raw fraction; for example 3 divided by 6 shows "3/6".
		if (slotValues[2] % slotDenominators[2] == 0) {
			cardValue = String.valueOf(slotValues[2] / slotDenominators[2]);
		} else {
			cardValue = slotValues[2] + "/" + slotDenominators[2];
		}
		setButtonDrawable(slotButtons[2], createCardDrawable(cardValue));

		// get the first card that is not clickable
		int i = selectedCardIndex;
		// With no result card yet, the result goes to the first card that is not clickable,
		// meaning one already moved into a slot. Otherwise it overwrites the card that holds the
		// previous result.
		if (i == -1) {
			i = 0;
			do {
				if (!cardButtons[i].isClickable()) {
					break;
				}
				++i;
			} while (i < 4);
		}

		// put the result into the card
		cardButtons[i].setClickable(true);
		setButtonDrawable(cardButtons[i], createCardDrawable(cardValue));
		cardValues[i] = slotValues[2];
		cardDenominators[i] = slotDenominators[2];
		selectedCardIndex = i;

		// count the cards that are used up
		i = 0;
		// With three cards used up, the result card is the only one left, so a whole result of 24
		// means all four numbers were combined.
		for (ImageButton button : cardButtons) {
			if (!button.isClickable()) {
				++i;
			}
		}
		if (i == 3 && slotValues[2] % slotDenominators[2] == 0
				&& slotValues[2] / slotDenominators[2] == 24) {
			// An id of 22615 or more wraps back to 1; otherwise the next id is taken.
			if (stats[0] >= 22615) {
				Toast.makeText(this, getString(R.string.finishInfo),
						Toast.LENGTH_LONG).show();
				stats[0] = 1;
			} else {
				Toast.makeText(this, getString(R.string.gameUpgrade),
						Toast.LENGTH_SHORT).show();
				++stats[0];
			}

			// A win raises both the total and the solved counts. These are saved before the next
			// expression replaces cardRanks and cardSuits and startNewRound redraws the cards.
			++stats[1];
			++stats[2];
			saveStats();
			loadExpression();
			startNewRound();
			timeView.setText("0");

			return true;
		}

		return false;
	}

	private void saveStats() {
		dataStore.updateStats(stats);
	}

	/**
	 * start a new round of game: reset the cards, the slots and the answer
	 * button.
	 */
	private void startNewRound() {
		// resetCards runs first so the values match the ranks about to be drawn. The cards are
		// then enabled and all three slots bordered and disabled, which marks them empty.
		resetCards();
		showAnswerButton.setText(Html.fromHtml("<u>"
				+ getString(R.string.showAnswer) + "</u>"));
		showAnswerButton.setClickable(true);
		for (int i = 0; i < 4; ++i) {
			setButtonBackground(cardButtons[i], pokerCardIds[cardSuits[i]][cardRanks[i]]);
			cardButtons[i].setClickable(true);
		}

		for (ImageButton button : slotButtons) {
			setButtonBackground(button, R.drawable.poker_border);
			button.setClickable(false);
		}

		updateStatsView();
	}

	/**
	 * initial the four nodes before starting user's operation.
	 */
	private void resetCards() {
		for (int i = 0; i < 4; ++i) {
			cardValues[i] = cardRanks[i];
			cardDenominators[i] = 1;
		}

		selectedCardIndex = -1;
	}

	private void updateStatsView() {
		totalView.setText(String.valueOf(stats[1]));
		solvedView.setText(String.valueOf(stats[2]));
	}

	private void toggleToolbar() {
		// Acts only when the toolbar is visible. The toolbar slides out and stays off-screen
		// through fillAfter, then after 300 ms the open-toolbar button bounces in from the right
		// over 300 ms. This method leaves the toolbar's visibility flag unchanged.
		if (toolbarLayout.getVisibility() == View.VISIBLE) {
			Animation slideOut = AnimationUtils.loadAnimation(this,
					R.anim.toolbar_translation_right);
			slideOut.setFillAfter(true);
			toolbarLayout.startAnimation(slideOut);

			Animation slideIn = new TranslateAnimation(
					openToolbarButton.getWidth(), 0, 0, 0);
			slideIn.setFillAfter(true);
			slideIn.setStartOffset(300);
			slideIn.setDuration(300);
			slideIn.setInterpolator(new BounceInterpolator());
			slideIn.setAnimationListener(new HideFirstViewListener(this));
			openToolbarButton.setVisibility(View.VISIBLE);
			openToolbarButton.startAnimation(slideIn);
		}
	}

	/**
	 * load an expression from database
	 */
	private boolean loadExpression() {

		// If no row has this id, false is returned and the previous expression, ranks and suits
		// stay as they were.
		Cursor cursor = dataStore.queryExpression(stats[0]);
		if (cursor != null && cursor.moveToFirst()) {
			expression = cursor.getString(cursor
					.getColumnIndex(GameDatabase.EXPRESS_FIELDNAME));
			cursor.close();
		} else {
			return false;
		}

		cardRanks = new int[4];
		boolean isPreviousDigit = false;
		int num = 0;
		int j = 0;
		// Any non-digit ends a number, so "8/(3-8/3)" yields the ranks 8, 3 and 8 inside the loop
		// and the final 3 after it. The expression must hold at most four numbers, or writing a
		// fifth throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < expression.length(); ++i) {
			char ch = expression.charAt(i);

			if (Character.isDigit(ch)) {
				// Folds consecutive digits into one number, e.g. "13" gives 13.
				num = num * 10 + (ch - '0');
				isPreviousDigit = true;
			} else {
				if (isPreviousDigit) {
					cardRanks[j++] = num;
					num = 0;
					isPreviousDigit = false;
				}
			}
		}

		// A number at the end of the string is never closed inside the loop, so it is stored here.
		if (Character.isDigit(expression.charAt(expression.length() - 1))) {
			cardRanks[j] = num;
		}

		cardSuits = new int[4];
		Random random = new Random();
		// A suit is redrawn until no earlier card has the same rank and suit. A free suit always
		// exists because only four cards share the four suits; for example the ranks 8, 3, 8, 3
		// give the two eights different suits.
		for (int i = 0; i < 4; ++i) {
			boolean cardRepeat = true;
			while (cardRepeat) {
				cardSuits[i] = random.nextInt(4);
				cardRepeat = false;
				for (int k = 0; k < i; ++k) {
					// test whether this card is repeat
					if (cardRanks[i] == cardRanks[k]
							&& cardSuits[i] == cardSuits[k]) {
						cardRepeat = true;
						break;
					}
				}
			}
		}

		return true;
	}

	/**
	 * create a poker card drawable
	 * 
	 * @param cardValue
	 *            poker card's value
	 */
	private BitmapDrawable createCardDrawable(String cardValue) {
		// PokerCardView draws the value text at card size and is captured as a bitmap; passing
		// getResources() matches the drawable to the screen density.
		PokerCardView pokerCard = new PokerCardView(this);
		pokerCard.setContent(cardValue, cardWidth, cardHeight);
		return new BitmapDrawable(getResources(), pokerCard.createBitmap());
	}

	/**
	 * recycle bitmap resources
	 * 
	 * @param objectView
	 *            root of the views to release
	 */
	private void recycleViews(View objectView) {
		// release the image resources
		if (objectView.getBackground() != null) {
			objectView.getBackground().setCallback(null);
		}

		// Children are visited before removeAllViews, because removing them first would leave
		// nothing to walk.
		if (objectView instanceof ViewGroup) {
			ViewGroup objectGroup = (ViewGroup) objectView;
			for (int i = 0; i < objectGroup.getChildCount(); i++) {
				recycleViews(objectGroup.getChildAt(i));
			}
			objectGroup.removeAllViews();
		}
	}

	/**
	 * A null button is ignored, and the old background's callback is cleared before the resource
	 * replaces it.
	 */
	static void setButtonBackground(ImageButton imgBtn, int resId) {
		if (imgBtn != null) {
			if (imgBtn.getBackground() != null) {
				imgBtn.getBackground().setCallback(null);
			}
			imgBtn.setBackgroundResource(resId);
		}
	}

	@SuppressWarnings("deprecation")
	private static void setButtonDrawable(ImageButton imgBtn, Drawable drawable) {
		if (imgBtn != null) {
			if (imgBtn.getBackground() != null) {
				imgBtn.getBackground().setCallback(null);
			}
			// setBackground exists from API 16 on; older versions use the deprecated
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= 16) {
				imgBtn.setBackground(drawable);
			} else {
				imgBtn.setBackgroundDrawable(drawable);
			}
		}
	}

	// add one second to the elapsed time
	static void incrementTime(PlayGame game) {
		// The shown text must parse as an integer, or NumberFormatException is thrown; the round
		// code resets it to "0".
		game.timeView.setText(String.valueOf(
				Integer.parseInt(game.timeView.getText().toString()) + 1));
	}

	// move the clicked card into the next free slot
	@SuppressWarnings("deprecation")
	static void selectCard(PlayGame game, int index) {
		// When both slots are filled, the last pair has already been evaluated. The clicked card
		// then becomes the new slot 0, the second slot and the result are cleared, and
		// selectedCardIndex is reset.
		if (game.slotButtons[0].isClickable()
				&& game.slotButtons[1].isClickable()) {
			// both slots are filled: the card starts a new calculation
			game.slotValues[0] = game.cardValues[index];
			game.slotDenominators[0] = game.cardDenominators[index];
			setButtonDrawable(game.slotButtons[0],
					game.cardButtons[index].getBackground());
			setButtonBackground(game.slotButtons[1], R.drawable.poker_border);
			setButtonBackground(game.slotButtons[2], R.drawable.poker_border);
			setButtonBackground(game.cardButtons[index],
					R.drawable.poker_border);
			game.slotButtons[1].setClickable(false);
			game.cardButtons[index].setClickable(false);
			game.selectedCardIndex = -1;
		} else {
			int slot;
			// The first empty slot is filled. Slot 0 can be empty while slot 1 is filled after
			// returnSlotCard.
			if (!game.slotButtons[0].isClickable()) {
				slot = 0;
			} else {
				slot = 1;
			}
			// A zero divisor is refused and nothing moves, whether it is picked now or already
			// waits in the second slot.
			if (game.currOperator == '/' && (slot == 1
					&& (game.cardValues[index] == 0 || game.cardDenominators[index] == 0)
					|| game.slotButtons[1].isClickable() && game.slotValues[1] == 0)) {
				// Under '/', a 0 card aimed at slot 1 is refused, and so is any card aimed at slot
				// 0 while slot 1 already holds 0.
				Toast.makeText(game, game.getString(R.string.divisorOf0),
						Toast.LENGTH_LONG).show();
			} else {
				game.slotValues[slot] = game.cardValues[index];
				game.slotDenominators[slot] = game.cardDenominators[index];
				// swap the backgrounds of the slot and the card
				ImageButton slotButton = game.slotButtons[slot];
				ImageButton cardButton = game.cardButtons[index];
				// The swap puts the card's image in the slot and the slot's empty border on the
				// card, which marks the card's place as used.
				Drawable background = slotButton.getBackground();
				if (Build.VERSION.SDK_INT >= 16) {
					slotButton.setBackground(cardButton.getBackground());
					cardButton.setBackground(background);
				} else {
					slotButton.setBackgroundDrawable(cardButton.getBackground());
					cardButton.setBackgroundDrawable(background);
				}
				game.cardButtons[index].setClickable(false);
				game.slotButtons[slot].setClickable(true);
				if (game.slotButtons[0].isClickable()
						&& game.slotButtons[1].isClickable()) {
					game.evaluateResult();
				}
			}
		}
	}

	// move the card in the clicked slot back to the card row
	static void returnSlotCard(PlayGame game, int slot) {
		// Undoes a slot: its operand goes back to a card position and the slot becomes empty.
		int i = game.selectedCardIndex;
		// With no result card, the operand goes to the first used-up card position, which is not
		// necessarily the one it came from. At least one card must be used up, or i reaches 4 and
		// the array access throws.
		if (i == -1) {
			for (i = 0; i < 4 && game.cardButtons[i].isClickable(); i++) {
			}
			Drawable background = game.cardButtons[i].getBackground();
			setButtonDrawable(game.cardButtons[i],
					game.slotButtons[slot].getBackground());
			setButtonDrawable(game.slotButtons[slot], background);
			setButtonBackground(game.slotButtons[2], R.drawable.poker_border);
		} else {
			// With a result card present, the result is discarded: that card takes back this
			// slot's operand, and this slot and the result slot are cleared.
			setButtonDrawable(game.cardButtons[i],
					game.slotButtons[slot].getBackground());
			setButtonBackground(game.slotButtons[slot], R.drawable.poker_border);
			setButtonBackground(game.slotButtons[2], R.drawable.poker_border);
			game.selectedCardIndex = -1;
		}
		// In both branches card i now holds the slot's fraction and is enabled, and the slot is
		// marked empty.
		game.cardValues[i] = game.slotValues[slot];
		game.cardDenominators[i] = game.slotDenominators[slot];
		game.slotButtons[slot].setClickable(false);
		game.cardButtons[i].setClickable(true);
	}

	/**
	 * event handler for button clicking
	 * 
	 * @param v
	 *            button object
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.skip_btn:
			// Skipping advances the id the same way a win does, but it raises only the total count
			// and not the solved count.
			if (stats[0] >= 22615) {
				Toast.makeText(this, getString(R.string.gameUpgrade),
						Toast.LENGTH_LONG).show();
				stats[0] = 1;
			} else {
				++stats[0];
			}
			++stats[1];
			saveStats();
			loadExpression();
			startNewRound();
			timeView.setText("0");

			toggleToolbar();
			// no break: continues with the retry case
		case R.id.retry_btn:
			// Retry keeps the current ranks and suits, because only startNewRound runs.
			startNewRound();

			toggleToolbar();
			break;
		case R.id.showAnswer_btn:
			// The answer button slides right by its width plus 80 px over 200 ms, and
			// SlideInListener receives the animation's events.
			Animation slideOut = new TranslateAnimation(0,
					showAnswerButton.getWidth() + 80, 0, 0);
			slideOut.setFillAfter(true);
			slideOut.setDuration(200);

			slideOut.setAnimationListener(new SlideInListener(this));
			showAnswerButton.startAnimation(slideOut);
			break;
		case R.id.homepage_btn:
			startActivity(new Intent(PlayGame.this, Main.class));
			finish();
			break;
		case R.id.hideToolbar_btn:
			toggleToolbar();
			break;
		case R.id.openToolbar_btn:
			// The open button slides out to the right over 300 ms, while the toolbar is made
			// visible and slides in after a 300 ms offset.
			Animation slideOutImg = new TranslateAnimation(0,
					openToolbarButton.getWidth(), 0, 0);
			slideOutImg.setDuration(300);
			slideOutImg.setFillAfter(true);

			openToolbarButton.startAnimation(slideOutImg);

			Animation slideInLayout = AnimationUtils
					.loadAnimation(this, R.anim.toolbar_translation_left);
			slideInLayout.setFillAfter(true);
			slideInLayout.setStartOffset(300);
			slideInLayout.setAnimationListener(new HideSecondViewListener(this));
			toolbarLayout.setVisibility(View.VISIBLE);
			toolbarLayout.startAnimation(slideInLayout);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playgame);

		dataStore = new GameDatabase(this);
		timeView = (TextView) findViewById(R.id.time_tv);
		totalView = (TextView) findViewById(R.id.total_tv);
		solvedView = (TextView) findViewById(R.id.solved_tv);
		showAnswerButton = (Button) findViewById(R.id.showAnswer_btn);
		showAnswerButton.setText(Html.fromHtml("<u>"
				+ getString(R.string.showAnswer) + "</u>"));
		showAnswerButton.setOnClickListener(this);
		currOperatorView = (TextView) findViewById(R.id.currOperator_ImgBtn);
		openToolbarButton = (Button) findViewById(R.id.openToolbar_btn);
		openToolbarButton.setOnClickListener(this);
		toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_llyt);
		findViewById(R.id.homepage_btn).setOnClickListener(this);
		findViewById(R.id.skip_btn).setOnClickListener(this);
		findViewById(R.id.retry_btn).setOnClickListener(this);
		findViewById(R.id.hideToolbar_btn).setOnClickListener(this);
		// stats is assigned only when solveInfo has a row. updateStatsView and loadExpression read
		// it right after, so that row must exist.
		Cursor cursor = dataStore.queryStats();
		if (cursor != null && cursor.moveToFirst()) {
			stats = new int[3];
			stats[0] = cursor.getInt(cursor
					.getColumnIndex(GameDatabase.STATE_PRESENT));
			stats[1] = cursor.getInt(cursor
					.getColumnIndex(GameDatabase.STATE_TOTAL));
			stats[2] = cursor.getInt(cursor
					.getColumnIndex(GameDatabase.STATE_SOLVED));
			cursor.close();
		}

		updateStatsView();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// scale the 172x256 card images to a quarter of the screen width
		scale = (dm.widthPixels - 20) / 4.0f / 172.0f;
		// For example, a 708-pixel-wide screen gives (708 - 20) / 4 / 172 = 1.0 and 172x256 cards.
		cardWidth = (int) (scale * 172.0f);
		cardHeight = (int) (256.0f * scale);

		// The order matters: loadExpression fills cardRanks and cardSuits, which createCardButtons
		// needs for the images and resetCards needs for the values.
		loadExpression();
		createCardButtons();
		initSlotButtons();
		initOperatorButtons();
		resetCards();

		timer = new Timer();
		// RefreshTask runs at once and then every 1000 ms until onDestroy cancels the timer.
		timer.schedule(new RefreshTask(this), 0, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (timer != null) {
			// Cancelling stops any further RefreshTask runs before the views are torn down below.
			timer.cancel();
		}

		dataStore.close();
		recycleViews(findViewById(R.id.root_linearLayout));
		System.gc();
	}
}
