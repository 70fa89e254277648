/*
 * Helpers that take an open SQLiteDatabase check whether the COST_List, REPAIR_CATEGORY and MYINFO
 * tables already hold a row, and insert seed rows into COST_List and REPAIR_CATEGORY with ids
 * chosen by the caller. A caller can test a table first and insert its rows only when the check
 * returns false.
 */
package com.sm5.renault;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class InitDatabase {

	// 초기 데이터 조회/입력을 담당하는 클래스
	public static InitDatabase instance = new InitDatabase(); // 싱글톤 인스턴스

	DbMemory dbMemory = DbMemory.getInstance();
	
	public static InitDatabase getInstance() {
		return instance;
	}
	
	
	public boolean isfetchList_COST_List(SQLiteDatabase mDb) throws SQLException {

		boolean isExist = false;
		// Ordered by _id and limited to 1, so at most one row is read; the check only needs to
		// know whether the table is empty.
		Cursor mCursor = mDb.query(true, "COST_List", new String[] { "_id" },
				null, null, null, null, "_id", "1");

		if (mCursor != null && mCursor.moveToNext()) {
			isExist = true;
		}
		mCursor.close();
		return isExist;
	}

	public long insertCOST_List(SQLiteDatabase mDb, String value, int _id) {

		ContentValues initialValues = new ContentValues();

		// The caller supplies _id, so inserting an id already present violates the primary key and
		// insert returns -1 without changing the existing row.
		initialValues.put("_id", _id);
		initialValues.put("TITLE", value);
		return mDb.insert("COST_List", null, initialValues);

	}
	
	
	/**
	 * REPAIR_CATEGORY 에 데이터가 있는지 확인
	 * @param mDb SQLiteDatabase 
	 * @return 데이터 존재 여부
	 */
	public boolean isfetchList_REPAIR_CATEGORY(SQLiteDatabase mDb)  throws SQLException {

		boolean isExist = false;

		Cursor mCursor = mDb.query(true, "REPAIR_CATEGORY", new String[] { "_id" },
				null, null, null, null, "_id", "1");

		if (mCursor != null && mCursor.moveToNext()) {
			isExist = true;
		}
		mCursor.close();
		return isExist;
	}
	
	public boolean isMYINFO(SQLiteDatabase mDb)  throws SQLException {

		boolean isExist = false;

		Cursor mCursor = mDb.query(true, "MYINFO", new String[] { "_id" },
				null, null, null, null, "_id", "1");

		if (mCursor != null && mCursor.moveToNext()) {
			isExist = true;
		}
		mCursor.close();
		return isExist;
	}
	
	
	/**
	 * Works like insertCOST_List: the explicit _id makes reinserting a category fail with -1
	 * rather than add a duplicate.
	 */
	public long insertREPAIR_CATEGORY(SQLiteDatabase mDb, int _id, String TITLE, String DESCRIPTION, int PERIOD) {

		ContentValues initialValues = new ContentValues();

		initialValues.put("_id", _id);
		initialValues.put("TITLE", TITLE);
		initialValues.put("DESCRIPTION", DESCRIPTION);
		initialValues.put("PERIOD", PERIOD);
		return mDb.insert("REPAIR_CATEGORY", null, initialValues);

	}
}
