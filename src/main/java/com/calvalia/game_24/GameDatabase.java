/*
 * Wraps the SQLite database opened through DatabaseHelper: it reads one expression by id from the
 * exp24 table and reads or overwrites the player's progress in solveInfo. Each query returns an
 * open cursor only when it has rows and null otherwise, so the caller checks for null and closes
 * the cursor it gets.
 */
package com.calvalia.game_24;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class GameDatabase {

	public static final String DATABASE_NAME = "game24.db";

	// expression field names
	public static final String EXPRESS_FIELDNAME = "exp";
	public static final String STATE_PRESENT = "present";
	public static final String STATE_TOTAL = "total";
	public static final String STATE_SOLVED = "solved";

	private DatabaseHelper helper;
	private SQLiteDatabase db;

	public GameDatabase(Context context) {
		helper = new DatabaseHelper(context);
		// The overridden getWritableDatabase opens the file in the external storage data
		// directory, which Main.prepareDatabase fills from the assets.
		db = helper.getWritableDatabase();
	}

	public final Cursor queryExpression(int id) {
		String[] fieldNames = { EXPRESS_FIELDNAME };

		String[] selectionOptions = { String.valueOf(id) };

		Cursor cursor = db.query("exp24", fieldNames, "_id =? ",
				selectionOptions, null, null, null);
		// An empty result is closed here, so a null return means the id has no row.
		if (cursor.getCount() != 0) {
			return cursor;
		}
		cursor.close();

		return null;
	}

	/**
	 * query user's state in this game: current expression id, total
	 * expressions and solved expressions.
	 */
	public final Cursor queryStats() {
		String[] fieldNames = { STATE_PRESENT, STATE_TOTAL, STATE_SOLVED };
		Cursor cursor = db.query("solveInfo", fieldNames, null, null, null,
				null, null);
		if (cursor.getCount() != 0) {
			return cursor;
		}
		cursor.close();
		return null;
	}

	/**
	 * update user's state
	 * 
	 * @param stats
	 *            current expression id, total and solved quantities
	 * @return operate succeed
	 */
	public final boolean updateStats(int[] stats) {
		boolean result = true;
		ContentValues cv = new ContentValues();
		cv.put(STATE_PRESENT, stats[0]);
		cv.put(STATE_TOTAL, stats[1]);
		cv.put(STATE_SOLVED, stats[2]);

		try {
			// With no where clause every row of solveInfo is overwritten, and any exception turns
			// into a false return.
			db.update("solveInfo", cv, null, null);
		} catch (Exception e) {
			result = false;
		}

		return result;
	}

	public final void close() {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}
}
