/*
 * Wraps a SQLite database that stores collected games as rows of id, name, detail URL, icon URL
 * and package name. A DBUtils takes the shared DatabaseHelper and must be opened with openWritable
 * or openReadable before any insert, delete or query. It ends with close, which also drops the
 * shared helper so the next DBUtils builds a new one. Queries return a live Cursor that the caller
 * closes, and closeCursor is provided for that.
 */
package cn.egame.terminal.cloudtv.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import unnamed.Logger3;

public class DBUtils {

	private static final String TAG = "DBService";

	private static final int DB_VERSION = DbVersionHolder.VERSION;

	private static final String DB_NAME = "egamefortv";




	private static final String COLLECT_TABLE_NAME = "COLLECT_TABLE";


	public static final String GAME_ID = "gameid";
	public static final String GAME_NAME = "gamename";
	private static final String DETAIL_URL = "detailurl";
	public static final String ICON_URL = "iconurl";
	private static final String PACKAGE_NAME = "packagename";


	/**
	 * The table is created with "if not exists", so calling onCreate again during an upgrade keeps
	 * an existing collect table and its rows.
	 */
	private static final String CREATE_TABLE_SQL = "create table if not exists "
			+ " " + COLLECT_TABLE_NAME + "(_id integer primary key autoincrement, "
			+ GAME_ID + " text, " + GAME_NAME + " text,"
			+ DETAIL_URL + " text," + ICON_URL + " text,"
			+ PACKAGE_NAME + " text " + ");";

	
	static class DbVersionHolder {
		static final int VERSION = 23;

		private DbVersionHolder() {
			//空构造，防止被调用
		}
	}
	static class DatabaseHelper extends SQLiteOpenHelper {
		private static DatabaseHelper instance;

		/**
		 * Synchronized so that two threads cannot each build a helper. The helper is built with
		 * the Context of the first call.
		 */
		public static synchronized DatabaseHelper getInstance(Context context) {
			if (instance == null) {
				instance = new DatabaseHelper(context);
			}
			return instance;
		}

		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE_SQL);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Logger3.debug(TAG, "Upgrading database from version " + oldVersion
					+ " to " + newVersion
					+ ", which will destroy all old data");
			// onUpgrade runs only when the stored version is below DB_VERSION, so this test holds
			// on every upgrade. It drops the listed tables, which do not include the collect
			// table, then recreates the collect table if it is absent.
			if (oldVersion < DB_VERSION) {
				db.execSQL("DROP TABLE IF EXISTS download");
				db.execSQL("DROP TABLE IF EXISTS update_game");
				db.execSQL("DROP TABLE IF EXISTS logo_image");
				db.execSQL("DROP TABLE IF EXISTS shotcut");
				db.execSQL("DROP TABLE IF EXISTS free_instasll_table");
				onCreate(db);
			}
		}

		public static void resetInstance() {
			instance = null;
		}
	}

	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;


	public DBUtils(Context context) {
		dbHelper = DatabaseHelper.getInstance(context);
	}

	public DBUtils openWritable() throws SQLException {
		// Reuses the current handle while it is open. After close the handle is null, so a fresh
		// one is fetched.
		if (database == null || !database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
		return this;
	}

	public DBUtils openReadable() throws SQLException {
		if (database == null || !database.isOpen()) {
			database = dbHelper.getReadableDatabase();
		}
		return this;
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void close() {
		if (database != null) {
			database.close();
		}
		if (dbHelper != null) {
			DatabaseHelper.resetInstance();
			dbHelper = null;
		}
		database = null;
	}


	//---------------------------------------Collect kuaijiegao-----Start----------------------------------------------
	public long insertCollect(String gameId, String gameName,String detailUrl,String iconUrl,String packageName) {
		ContentValues values = new ContentValues();
		values.put(GAME_ID, gameId);
		values.put(GAME_NAME, gameName);
		values.put(DETAIL_URL, detailUrl);
		values.put(ICON_URL, iconUrl);
		values.put(PACKAGE_NAME, packageName);
		// Returns the new row id, or -1 when SQLite reports an insert failure. The database must
		// already be open.
		return database.insert(COLLECT_TABLE_NAME, null, values);
	}

	public int deleteByGameId(int gameId) {
		Logger3.debug(TAG,"删除这条记录 gameid = "+gameId);
		try {
			// The int id is compared as quoted text, so gameId 42 gives gameid='42'. Returns the
			// number of rows removed, or -1 if delete throws.
			return database.delete(COLLECT_TABLE_NAME, GAME_ID + "='" + gameId + "'",
		            null);
		}catch (Exception e){
			Logger3.debug(e.getMessage());
		}
		return -1;
	}
	
	
	/**
	 * 查询数据库中是否存有gameid字段
	 * */
	public Cursor queryByGameId(String gameId) {
		// A null or empty gameId gives no selection, so the query returns every collected row.
		String sql = TextUtils.isEmpty(gameId) ? null : GAME_ID + "=?";
		String[] selectionArgs = TextUtils.isEmpty(gameId) ? null : new String[]{gameId};
		Cursor cursor =  database.query(
				COLLECT_TABLE_NAME, null, sql, selectionArgs, null, null,
				null);
		Logger3.debug("快捷的查询数据num="+cursor.getCount());
		return cursor;
	}
	

	/**
	 * 关闭游标
	 * 
	 * @param cursor
	 */
	public static void closeCursor(Cursor cursor) {
		// Null or already closed cursors are ignored, and errors from close are only printed, so
		// this can be called from finally blocks.
		if (cursor == null || cursor.isClosed())
			return;

		try {
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//---------------------------------------Collect kuaijiegao------End---------------------------------------------

}
