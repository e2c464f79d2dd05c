package com.calvalia.game_24;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

// manage database's initialization
public final class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		// Version 1 with empty create and upgrade hooks; the schema comes entirely from the asset
		// file.
		super(context, GameDatabase.DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// the database file is copied from the assets, nothing to create
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	// open the database file on the external storage
	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		// Must match the path Main.prepareDatabase copies to, or an empty database is created.
		String dataFile = Environment.getExternalStorageDirectory()
				+ "/cfpl/game24/data" + '/' + GameDatabase.DATABASE_NAME;
		return SQLiteDatabase.openOrCreateDatabase(dataFile, null);
	}
}
