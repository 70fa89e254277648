/*
 * Creates and opens the app's SQLite database named data, whose schema covers cars, costs,
 * fuelings, repairs, reports, user info, configuration and a MYINFO table, and offers insert,
 * delete and query helpers for MYCAR_TBL. A private SQLiteOpenHelper subclass runs CREATE TABLE IF
 * NOT EXISTS statements on creation or upgrade. Each time that helper is constructed it copies the
 * existing database file to data2.sqlite in the app's files directory. open() stores the writable
 * handle in the static mDb, which every car method uses, so open() must run before those methods,
 * and all instances share that handle.
 */
package com.sm5.renault;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class DbAdapter {

	public static final String PICTURE = "PICTURE"; // 사진 주소
	public static final String TITLE = "TITLE"; // 닉네임
	public static final String NUMBER = "NUMBER"; // 차번호
	public static final String IDMAKECOMPANY_TBL = "idMAKECOMPANY_TBL"; // idMAKECOMPANY_TBL
	public static final String MAKEYEAR = "MAKEYEAR"; // 년식 (년)
	public static final String MAKEMONTH = "MAKEMONTH"; // 년식 (월)
	public static final String IDFUELTYPE_TBL = "idFUELTYPE_TBL"; // 연료타입
	public static final String DISTANCE = "DISTANCE"; // 주행거리
	public static final String WDATE = "WDATE"; // 등록일
	public static final String UDATE = "UDATE"; // 수정일
	/**
	 * The row key column is named _id; COST_TBL, JUYU_TBL and both repair tables each declare an
	 * idMYCAR_TBL column, a plain INTEGER with no foreign key constraint.
	 */
	public static final String IDMYCAR_TBL = "_id"; // id

	private static final String TAG = "MYCAR_TBL";
	/**
	 * With IF NOT EXISTS, running this on a database that already has the table does nothing,
	 * which lets onCreate run again from onUpgrade and lets the same statements run twice inside
	 * onCreate.
	 */
	private static final String DATABASE_CREATE0 = "CREATE TABLE IF NOT EXISTS MYCAR_TBL (_id INTEGER PRIMARY KEY  AUTOINCREMENT , idMAKECOMPANY_TBL INTEGER"
			+ " , idFUELTYPE_TBL INTEGER , TITLE VARCHAR(50), MAKEYEAR INTEGER, MAKEMONTH INTEGER, NUMBER VARCHAR(20), PICTURE VARCHAR(100), WDATE DATETIME, UDATE DATETIME, DISTANCE FLOAT);";

	private static final String DATABASE_CREATE1 = "CREATE TABLE IF NOT EXISTS COST_List (_id INTEGER PRIMARY KEY  AUTOINCREMENT  , TITLE VARCHAR(10));";

	private static final String DATABASE_CREATE2 = "CREATE TABLE IF NOT EXISTS COST_TBL (_id INTEGER PRIMARY KEY  "
			+ ",idMYCAR_TBL INTEGER,idCOST_CATEGORY INTEGER , WDATE DATETIME , UDATE DATETIME , PRICE INTEGER , MEMO TEXT);";

	private static final String DATABASE_CREATE3 = "CREATE TABLE IF NOT EXISTS JUYU_TBL (_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , idMYCAR_TBL INTEGER "
			+ ", JUYUTYPE varCHAR(1)  , JUYUDATE DATETIME , MONEY INTEGER , LITER FLOAT , DISTANCE FLOAT);";

/**
 * Creates MYCAR_TBL with the same columns as DATABASE_CREATE0, differing only in spacing, so after
 * CREATE0 has run this statement does nothing.
 */
private static final String DATABASE_CREATE4 = "CREATE TABLE IF NOT EXISTS MYCAR_TBL (_id INTEGER PRIMARY KEY  AUTOINCREMENT  , idMAKECOMPANY_TBL INTEGER"
			+ " , idFUELTYPE_TBL INTEGER , TITLE VARCHAR(50)  , MAKEYEAR INTEGER, MAKEMONTH INTEGER, NUMBER VARCHAR(20)  , PICTURE VARCHAR(100), WDATE DATETIME, UDATE DATETIME, DISTANCE FLOAT);";

	private static final String DATABASE_CREATE5 = "CREATE TABLE IF NOT EXISTS REPAIR_CATEGORY (_id INTEGER PRIMARY KEY  NOT NULL  , TITLE VARCHAR(50) , DESCRIPTION TEXT , PERIOD INTEGER);";

	private static final String DATABASE_CREATE6 = "CREATE TABLE IF NOT EXISTS REPAIR_TBL (_id INTEGER PRIMARY KEY  NOT NULL  , idMYCAR_TBL INTEGER "
			+ ", idREPAIR_CATEGORY INTEGER , WDATE  DATETIME , PRICE INTEGER , STORE VARCHAR(50)  , DISTANCE FLOAT , TEMPDISTANCE FLOAT);";

	private static final String DATABASE_CREATE7 = "CREATE TABLE IF NOT EXISTS REPAIR_TBL_LIST (_id INTEGER PRIMARY KEY  NOT NULL  "
			+ ", idMYCAR_TBL INTEGER , idREPAIR_CATEGORY INTEGER , WDATE DATETIME  , PRICE INTEGER , STORE VARCHAR(50) , DISTANCE FLOAT , TEMPDISTANCE FLOAT);";

	private static final String DATABASE_CREATE8 = "CREATE TABLE IF NOT EXISTS REPORT_DATE (_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  "
			+ ", YEAR INTEGER);";

	private static final String DATABASE_CREATE9 = "CREATE TABLE IF NOT EXISTS USERINFO_TBL (EMAIL VARCHAR(100) PRIMARY KEY  NOT NULL  , NAME VARCHAR(20) "
			+ ", TEL1 VARCHAR(3) , TEL2 VARCHAR(4) , TEL3 VARCHAR(4)  , WDATE DATETIME);";

	private static final String DATABASE_CREATE10 = "CREATE TABLE IF NOT EXISTS CONFIG_TBL (_id INTEGER PRIMARY KEY  AUTOINCREMENT NOT NULL , PASSWORD_2 VARCHAR(4) , FLAG INTEGER(1));";

	private static final String DATABASE_CREATE11 = "CREATE TABLE IF NOT EXISTS MYINFO (_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , mainFlag VARCHAR);";

	private static final String DATABASE_TABLE = "MYCAR_TBL";

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade the next time a database stored
	 * with an older version is opened.
	 */
	private static final int DATABASE_VERSION = 2; // 받아올 데이터베이스 버전
	/**
	 * Filled by arr_Query and read by onCreate; being static, the one array is shared by every
	 * helper.
	 */
	private static final String[] dbQuery = new String[12];

	private static final String DATABASE_NAME = "data"; // 데이터베이스 이름

	private DatabaseHelper mDbHelper;
	/**
	 * It is null until some instance calls open(), and createCar, deleteCar, fetchAllCars and
	 * fetchCar all use it without a check.
	 */
	public static SQLiteDatabase mDb;
	private final Context mCtx;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			// Runs after super but before any database is opened, so the copy reflects the file as
			// it stands before this helper opens it; if no file exists yet, nothing is copied.
			DbAdapter.copySDcardFromDatabase(context);
		}

		// 테이블 생성 쿼리 목록
		public String[] arr_Query() {
			dbQuery[0] = DATABASE_CREATE0;
			dbQuery[1] = DATABASE_CREATE1;
			dbQuery[2] = DATABASE_CREATE2;
			dbQuery[3] = DATABASE_CREATE3;
			dbQuery[4] = DATABASE_CREATE4;
			dbQuery[5] = DATABASE_CREATE5;
			dbQuery[6] = DATABASE_CREATE6;
			dbQuery[7] = DATABASE_CREATE7;
			dbQuery[8] = DATABASE_CREATE8;
			dbQuery[9] = DATABASE_CREATE9;
			dbQuery[10] = DATABASE_CREATE10;
			// This second write to index 10 replaces DATABASE_CREATE10, so slot 10 holds the
			// MYINFO statement and slot 11 is not assigned here.
			dbQuery[10] = DATABASE_CREATE11;
			return dbQuery;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Fills dbQuery before the loop below reads it.
			arr_Query();
			// All twelve statements run directly here, so every table, CONFIG_TBL included, is
			// created even though dbQuery does not hold that statement.
			db.execSQL(DATABASE_CREATE0);
			db.execSQL(DATABASE_CREATE1);
			db.execSQL(DATABASE_CREATE2);
			db.execSQL(DATABASE_CREATE3);
			db.execSQL(DATABASE_CREATE4);
			db.execSQL(DATABASE_CREATE5);
			db.execSQL(DATABASE_CREATE6);
			db.execSQL(DATABASE_CREATE7);
			db.execSQL(DATABASE_CREATE8);
			db.execSQL(DATABASE_CREATE9);
			db.execSQL(DATABASE_CREATE10);
			db.execSQL(DATABASE_CREATE11);
			int queryCount = dbQuery.length;
			// Runs indices 0 through 10 a second time from the array; each is IF NOT EXISTS, so
			// these repeats change nothing on tables just created. Stopping one short of the
			// length skips index 11, which arr_Query leaves unset.
			for (int i = 0; i < queryCount - 1; i++) {
				db.execSQL(dbQuery[i]);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			// Only a table named notes is dropped; since onCreate uses IF NOT EXISTS, the other
			// tables keep their rows and only missing tables get created.
			db.execSQL("DROP TABLE IF EXISTS notes");
			onCreate(db);
		}
	}

	/**
	 * Constructor - takes the context to allow the database to be
	 * opened/created
	 * 
	 * @param ctx
	 *            the Context within which to work
	 */
	public DbAdapter(Context ctx) {
		this.mCtx = ctx;
		// Building the helper here already triggers the database file copy, although nothing is
		// opened until open().
		mDbHelper = new DatabaseHelper(mCtx);
	}

	/**
	 * Open the database. If it cannot be opened, try to create a new
	 * instance of the database. If it cannot be created, throw an exception to
	 * signal the failure
	 * 
	 * @return this (self reference, allowing this to be chained in an
	 *         initialisation call)
	 * @throws SQLException
	 *             if the database could be neither opened or created
	 */
	public DbAdapter open() throws SQLException {
		// A fresh helper is built on every call, so each open() copies the database file again
		// before getting the writable handle.
		mDbHelper = new DatabaseHelper(mCtx);
		// getWritableDatabase creates the file and calls onCreate the first time, or onUpgrade
		// when the stored version is below DATABASE_VERSION, then returns the handle.
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public static void copySDcardFromDatabase(Context context) {
		Log.d("copySDcardFromDatabase()","copySDcardFromDatabase() begin");
		try {
		// 백업은 다른 앱이 읽을 수 없는 앱 전용 폴더에 둔다.
		File sd = context.getFilesDir();
		File data = Environment.getDataDirectory();
		// When the files directory cannot be written, the copy is skipped and only the log line
		// below records it.
		boolean isAccessSDcard = sd.canWrite(); 
		boolean isAccessDB = false;
		if (isAccessSDcard) {

		    // Resolved against Environment.getDataDirectory(), so the source is this path under
		    // the device data directory.
		    String currentDBPath = "/data/com.sm5/databases/data";
		    String backupDBPath = "data2.sqlite";
		    File currentDB = new File(data, currentDBPath);
		    File backupDB = new File(sd, backupDBPath);
		    
		    isAccessDB = currentDB.exists();

		    if (isAccessDB) {
		        FileChannel src = new FileInputStream(currentDB).getChannel();	
		        FileChannel dst = new FileOutputStream(backupDB).getChannel();
		        // Copies up to src.size() bytes into the destination from offset 0, and opening
		        // the FileOutputStream already truncated any earlier backup, so each run leaves a
		        // fresh whole copy.
		        dst.transferFrom(src, 0, src.size());
		        src.close();
		        dst.close();

		    }
	
		}
		Log.d("copySDcardFromDatabase()","isAccessSDcard:"+isAccessSDcard+" / isAccessDB:"+isAccessDB);
		} catch (Exception e) {
			// Any failure, such as an I/O error, is only logged; the helper constructor carries on
			// and the database still opens.
			Log.e("[error] copySDcardFromDatabase():",e.toString());
		}
		}
	

	public void close() {
		mDbHelper.close();
	}

	/**
	 * MYCAR_TBL 에 차 정보 추가
	 * 
	 * @param title
	 * @param makeYear
	 * @param makeMonth
	 * @param distance
	 * @return 추가된 행의 id
	 */
	public long createCar(String title, int makeYear, int makeMonth,
			float distance) {

		// Only title, build year, build month and mileage are set; the other MYCAR_TBL columns
		// stay NULL apart from _id, which SQLite assigns.
		ContentValues initialValues = new ContentValues();
		initialValues.put(DbAdapter.TITLE, title);
		initialValues.put(DbAdapter.MAKEYEAR, makeYear);
		initialValues.put(DbAdapter.MAKEMONTH, makeMonth);
		initialValues.put(DbAdapter.DISTANCE, distance);
		// insert returns the new row's _id, or -1 if the insert fails.
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	public boolean deleteCar(long rowId) {
		// rowId is a long, so the WHERE clause is a numeric comparison such as _id=5; the result
		// is true when at least one row was removed and false when none matched.
		return mDb.delete(DATABASE_TABLE, IDMYCAR_TBL + "=" + rowId, null) > 0;
	}

	public Cursor fetchAllCars() {
		// Returns every car row, unfiltered and unsorted, with the same five columns fetchCar
		// reads; the caller must close the cursor.
		return mDb.query(DATABASE_TABLE, new String[] { IDMYCAR_TBL, TITLE,
				MAKEYEAR, MAKEMONTH, DISTANCE }, null, null, null, null, null);

	}

	public Cursor fetchCar(long rowId) throws SQLException {

		// _id is the primary key and is among the selected columns, so the distinct flag changes
		// nothing and at most one row comes back.
		Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] {
				IDMYCAR_TBL, TITLE, MAKEYEAR, MAKEMONTH, DISTANCE },
				IDMYCAR_TBL + "=" + rowId, null, null, null, null, null);
		if (mCursor != null) {
			// Puts the cursor on the row so callers can read columns at once; when no car has that
			// id, moveToFirst returns false and the caller gets an empty cursor.
			mCursor.moveToFirst();
		}
		return mCursor;
	}

}
