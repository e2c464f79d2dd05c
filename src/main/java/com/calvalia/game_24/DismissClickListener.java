/*
 * Closes the main screen's popup window when the view it is attached to is tapped.
 */
package com.calvalia.game_24;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	private Main main;
	
	DismissClickListener(Main main) {
		this.main = main;
	}
	
	@Override
	public final void onClick(View v) {
		main.popupWindow.dismiss();
	}

}
