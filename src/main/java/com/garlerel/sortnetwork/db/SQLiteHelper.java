/*
 * Keeps one shared SQLiteOpenHelper that passes raw SQL, batches of statements and insert, update,
 * delete and query calls to the writable database, and can copy a database file out of the app's
 * assets. getInstance builds the helper on its first call and returns that same object until
 * releaseDBHelper closes and clears it. onCreate builds no schema, so schema changes come from
 * onUpgrade. onUpgrade loads one step class for each version between the old and new versions and
 * runs them in order. deleteDatabase removes the file named when the shared helper was built.
 */
package com.garlerel.sortnetwork.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garlerel.sortnetwork.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SQLiteHelper extends SQLiteOpenHelper {
	/**
	 * Shared helper; null until getInstance and reset to null by releaseDBHelper.
	 */
	private static SQLiteHelper mInstance = null;
	/**
	 * Name of the database file, kept so deleteDatabase removes the same file this helper opens.
	 */
	private String dbName;
	
	private SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		dbName = name;
	}
	
	/**
	 * Synchronized so that concurrent first calls create one helper; after that the context, name
	 * and version arguments are ignored, e.g. a call with version 3 after a call with version 2
	 * still returns the version-2 helper.
	 */
	public static synchronized SQLiteHelper getInstance(Context context, String dbName, int dbVersion) {
		if (mInstance == null) {
			mInstance = new SQLiteHelper(context, dbName, null, dbVersion);
		}
		return mInstance;
	}

	/**
	 * Closes the open database and clears the instance, so the next getInstance builds a new
	 * helper from its own arguments.
	 */
	public static synchronized void releaseDBHelper(){
		if(mInstance!=null){
			mInstance.close();
		}
		mInstance = null;
	}
	
	/**
	 * 携带参数的SQL语句
	 * 
	 * @param strSQL
	 * @param params
	 * @return
	 */
	public Cursor queryTheCursor(String strSQL, String... params) {
		// Opens the writable database even for reads; the caller owns the returned Cursor and must
		// close it, and params bind to the ? placeholders in order.
		Cursor c = getWritableDatabase().rawQuery(strSQL, params);
		return c;
	}

	/**
	 * 执行无参数SQL
	 * 
	 * @param strSQL
	 * @return
	 */
	public boolean excuteSingleSQL(String strSQL) {
		// A failing execSQL is logged and reported as false rather than thrown.
		boolean status = false;
		try{
			getWritableDatabase().execSQL(strSQL);
			status = true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * 批量执行sql语句
	 * 
	 * @param isBeginTransaction
	 * @param strSQL
	 * @return
	 */
	public boolean excuteMulitSQL(boolean isBeginTransaction, String... strSQL) {
		boolean status = false;
		// An empty statement list returns false without opening the database.
		if (strSQL.length > 0) {
			if (isBeginTransaction) {
				SQLiteDatabase db = null;
				try {
					db = getWritableDatabase();
					status = true;
					db.beginTransaction();
					for (String sql : strSQL) {
						db.execSQL(sql);
					}
					// Success is marked only after every statement has run; if any statement
					// throws, endTransaction in finally rolls all of them back.
					db.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
					status = false;
				} finally {
					db.endTransaction();
				}
			} else {
				try {
					SQLiteDatabase db = getWritableDatabase();
					status = true;
					// Without a transaction each statement commits on its own; a failing statement
					// is logged and skipped, e.g. of three statements with the second failing, the
					// first and third are kept and the method returns false.
					for (String sql : strSQL) {
						try {
							db.execSQL(sql);
						} catch (Exception e) {
							e.printStackTrace();
							status = false;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					status = false;
				}
			}
		}
		return status;
	}
	
	/**
	 * 删除数据库
	 * 
	 * @param context
	 * @return
	 */
	public boolean deleteDatabase(Context context) {
		// Returns the result of Context.deleteDatabase, which is false when no file was deleted.
		boolean status = context.deleteDatabase(dbName);
		return status;
	}

	/**
	 * Static, so it can run before any helper exists; writes asset origin into the app's database
	 * directory under the name dest, replacing the file's contents, and logs IO errors instead of
	 * throwing them.
	 */
	public static void copyDataBase(Context context, String origin, String dest) {
		InputStream myInput = null;
		OutputStream myOutput = null;
		try {
			myInput = context.getAssets().open(origin);
			File file = context.getDatabasePath(dest);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			myOutput = new FileOutputStream(file.getAbsoluteFile());
			byte[] buffer = new byte[1024];
			int length;
			// Writes only the bytes read in each pass, so the last, shorter chunk is copied
			// exactly.
			while ((length = myInput.read(buffer)) != -1) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (myOutput != null)
					myOutput.close();
				if (myInput != null)
					myInput.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public long insert(String table, String nullColumnHack,
			ContentValues values) {
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		long id = getWritableDatabase().insert(table, nullColumnHack, values);
		return id;
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		// Returns the number of rows deleted.
		int count = getWritableDatabase().delete(table, whereClause, whereArgs);
		return count;
	}

	public int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		int count = getWritableDatabase().update(table, values, whereClause,
				whereArgs);
		return count;
	}

	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		Cursor cursor = getWritableDatabase().query(table, columns, selection,
				selectionArgs, groupBy, having, orderBy);
		return cursor;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		Logger.d("脚本升级", "数据库历史版本["+oldVersion+"],升级目标版本["+newVersion+"]");
		if (newVersion > oldVersion) {
			// Runs each step from oldVersion+1 up to newVersion, e.g. an upgrade from 2 to 4 loads
			// the step classes for 3 and then 4.
			for (int i = oldVersion + 1; i <= newVersion; i++) {
				Logger.d("脚本升级", "数据脚本升级版本-"+i);
				
				try {
					// 按版本号加载对应的升级脚本类
					@SuppressWarnings("unchecked")
					Class<DatabaseVersion> clazz = (Class<DatabaseVersion>) Class
							.forName("com.fjnn.helper.dbupdate.DatabaseVersion" + i);
					// Each step receives the starting version, not the previous step's version. A
					// missing or failing step class fails the upgrade, so the database keeps its
					// old version and the next open tries again.
					DatabaseVersion databaseVersion = clazz.newInstance();
					databaseVersion.updateDatabase(db, oldVersion, i);
				} catch (Exception e) {
					e.printStackTrace();
					throw new RuntimeException(e);
				}
			}
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
	
}
