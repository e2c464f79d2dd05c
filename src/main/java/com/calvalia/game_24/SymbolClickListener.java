/*
 * Handles a tap on an operator symbol. It shows the symbol as the current operator, highlights the
 * chosen button and disables it, and restores the button chosen before. It then evaluates the
 * expression when both slot buttons are clickable.
 */
package com.calvalia.game_24;

import android.view.View;
import android.widget.Toast;

final class SymbolClickListener implements View.OnClickListener {
	SymbolClickListener(PlayGame game, char[] symbols, int index) {
		this.game = game;
		this.symbols = symbols;
		this.index = index;
	}
	
	@Override
	public final void onClick(View v) {
		// Division is refused when both slots are clickable and the second slot's value or
		// denominator is 0. A toast is shown and no state changes.
		if(game.slotButtons[0].isClickable() 
				&& game.slotButtons[1].isClickable() 
				&& symbols[index] == '/'
				&& (game.slotValues[1] == 0 || game.slotDenominators[1] == 0)) {
			Toast.makeText(game, game.getString(R.string.divisorOf0),
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The symbol is shown before the previous operator button is restored.
		game.currOperatorView.setText(String.valueOf(symbols[index]));
		game.operatorButtons[index].setClickable(false);
		PlayGame.setButtonBackground(game.operatorButtons[index],
				PlayGame.focusedOperatorIcons[index]);
		// Re-enables the previously selected operator, whose index is stored in currOperatorIndex.
		game.operatorButtons[game.currOperatorIndex].setClickable(true);
		PlayGame.setButtonBackground(game.operatorButtons[game.currOperatorIndex],
				PlayGame.operatorIcons[game.currOperatorIndex]);
		game.currOperator = symbols[index];
		// currOperatorIndex now records this operator so the next choice can restore it.
		game.currOperatorIndex = index;
		
		// The result is computed only when both slot buttons are clickable. Otherwise only the
		// selection is updated.
		if(game.slotButtons[0].isClickable() 
				&& game.slotButtons[1].isClickable()) 
			game.evaluateResult();
	}
	
	private PlayGame game;
	private final char[] symbols;
	private final int index;
}
