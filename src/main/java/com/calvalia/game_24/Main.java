/*
 * Start screen that first makes sure the game database exists as a file on external storage,
 * copying it from the app's assets when it is absent. Only once that succeeds are the four menu
 * buttons wired and a popup built to show the about and help texts. The start button launches
 * PlayGame. The exit button, and a second back press within two seconds, finish the activity and
 * end the process.
 */
package com.calvalia.game_24;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Main extends Activity implements View.OnClickListener {

	// variables used for popup window
	private long lastBackPressTime = 0;
	PopupWindow popupWindow;
	private View popupView;
	/**
	 * Index 0 here and in popupIconIds is the about content and index 1 the help content; onClick
	 * picks the pair by index.
	 */
	private int[] popupTextIds = { R.string.aboutGame_text,
			R.string.gameHelp_text };
	private int[] popupIconIds = { R.drawable.about_game_icon,
			R.drawable.game_help_icon };

	/**
	 * Returns true when the database file is in place, whether it was already present or has just
	 * been copied, and false when storage is not mounted or the copy fails. The copy runs only
	 * when the file is missing, so an existing file is never overwritten. A missing directory is
	 * created first.
	 */
	private boolean prepareDatabase() {
		// check whether external storage is available
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, getString(R.string.noSDCardErrMsg),
					Toast.LENGTH_LONG).show();
		} else {
			String dataDirectory = Environment.getExternalStorageDirectory()
					+ "/cfpl/game24/data";
			String dataFile = dataDirectory + '/' + GameDatabase.DATABASE_NAME;

			File fDataDirectory = new File(dataDirectory);
			if (!fDataDirectory.exists()) {
				fDataDirectory.mkdirs();
			} else {
				if (new File(dataFile).exists()) {
					return true;
				}
			}

			// copy the bundled database from the assets
			byte[] buffer = new byte[8 * 1024];
			int len = -1;
			InputStream inStream = null;
			FileOutputStream outStream = null;
			try {
				inStream = getAssets().open(
						GameDatabase.DATABASE_NAME);
				outStream = new FileOutputStream(dataFile);
				// read returns -1 at the end of the stream, which ends the loop; each chunk of up
				// to 8 KB is written as it is read.
				while ((len = inStream.read(buffer)) > 0) {
					outStream.write(buffer, 0, len);
				}
				inStream.close();
				outStream.close();
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				// Close what is open and remove the partial copy, so the next start copies again.
				try {
					if (inStream != null) {
						inStream.close();
					}
					if (outStream != null) {
						outStream.close();
					}
				} catch (IOException closeError) {
					closeError.printStackTrace();
				}
				new File(dataFile).delete();
			}
		}
		return false;
	}

	// event handler for button clicking
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.startGame_ImgBtn:
			startActivity(new Intent(this, PlayGame.class));
			break;
		case R.id.aboutGame_ImgBtn:
			// display the information popup window
			showPopup(popupIconIds[0], popupTextIds[0]);
			break;
		case R.id.exitGame_ImgBtn:
			finish();
			System.exit(0);
			break;
		case R.id.gameHelp_ImgBtn:
			// display help popup window
			showPopup(popupIconIds[1], popupTextIds[1]);
			break;
		default:
			break;
		}
	}

	// event handler for show-popup-window button
	private void showPopup(int iconId, int textId) {
		// show corresponding icon and text
		View v = popupView.findViewById(R.id.popupWindow_icon);
		if (v.getBackground() != null) {
			// Clearing the old background's callback before replacing it detaches the previous
			// drawable from the view.
			v.getBackground().setCallback(null);
		}
		v.setBackgroundResource(iconId);
		((TextView) popupView.findViewById(R.id.popupWindow_content_tv))
				.setText(textId);
		// set event listener of close-popup-window button
		popupView.findViewById(R.id.closePopupWindow_ImgBtn)
				.setOnClickListener(new DismissClickListener(this));
		// The help button only supplies the window the popup attaches to; Gravity.CENTER puts it
		// in the middle of the screen whichever button was pressed.
		popupWindow.showAtLocation((View) findViewById(R.id.gameHelp_ImgBtn),
				Gravity.CENTER, 0, 0); // display the popup window
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// If the database could not be prepared, no listeners are set and the popup is never
		// built, so the menu buttons do nothing.
		if (prepareDatabase()) {
			// set up event listeners for four buttons
			findViewById(R.id.startGame_ImgBtn).setOnClickListener(this);
			findViewById(R.id.aboutGame_ImgBtn).setOnClickListener(this);
			findViewById(R.id.gameHelp_ImgBtn).setOnClickListener(this);
			findViewById(R.id.exitGame_ImgBtn).setOnClickListener(this);

			// initial the popup window
			WindowManager wm = getWindowManager();
			@SuppressWarnings("deprecation")
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);

			// The popup covers 80% of each screen dimension, for example 864x1536 on a 1080x1920
			// display; the true argument makes it focusable.
			int ppwWidth = (int) (dm.widthPixels * 0.8);
			int ppwHeight = (int) (dm.heightPixels * 0.8);
			LayoutInflater inflater = getLayoutInflater();
			popupView = inflater.inflate(R.layout.ppw_info, null);
			popupWindow = new PopupWindow(popupView, ppwWidth, ppwHeight, true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses are always consumed here, and any other key goes to the default handling.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// exit only when back is pressed twice within two seconds
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast toast = Toast.makeText(this,
						getString(R.string.exit_prompt), Toast.LENGTH_LONG);
				toast.show();
				// lastBackPressTime starts at 0, so the first press always prompts. A press 1500
				// ms after a prompt exits, while one 3000 ms after it prompts again and restarts
				// the two-second window.
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
