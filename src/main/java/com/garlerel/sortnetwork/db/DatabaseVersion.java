/*
 * Callback for migrating an SQLiteDatabase between schema version numbers.
 */
package com.garlerel.sortnetwork.db;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseVersion {

	public void updateDatabase(SQLiteDatabase db, int oldVersion, int newVersion) ;
}
