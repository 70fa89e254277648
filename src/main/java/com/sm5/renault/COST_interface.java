/*
 * Shared singleton holding the SQL for cost records. Each method receives an already opened
 * SQLiteDatabase from its caller, which handles opening and closing. selectCostList,
 * getMonthCostMoney and deleteCost limit rows to the car id in DbMemory.myCarTbl, and
 * selectCostList also filters by DbMemory.selectCost. Returned cursors are not closed here.
 */
package com.sm5.renault;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class COST_interface {

	/**
	 * Created eagerly when the class loads, so every getInstance call returns this one object.
	 */
	public static COST_interface instance = new COST_interface();

	public static COST_interface getInstance() {
		return instance;
	}

	DbMemory dbMemory = DbMemory.getInstance();
	
	public Cursor fetchAllList(SQLiteDatabase mDb) {

		Cursor mCursor =

		mDb.query("COST_List", new String[] { "_id", "TITLE" }, null, null,
				null, null, "_id");
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	public Cursor selectCostList(SQLiteDatabase mDb) {
		Cursor mCursor = mDb.query("COST_TBL", new String[]{"_id", "UDATE", "PRICE", "MEMO"}, "idMYCAR_TBL = "+dbMemory.myCarTbl+" AND idCOST_CATEGORY ="+dbMemory.selectCost, null, null, null, "UDATE DESC");
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	/**
	 * Repads the month part so "3" becomes "03", then matches UDATE against the prefix "year-03-"
	 * with LIKE. The single SUM(PRICE) row is not moved to first, so the caller must position the
	 * cursor.
	 */
	public Cursor getMonthCostMoney(SQLiteDatabase mDb, String costDate){
		
		String[] split_date = costDate.split("-");
		String chageMonth;
		
		if(Integer.parseInt(split_date[1])<10) {
			chageMonth = "0"+Integer.parseInt(split_date[1]);
		}else
			chageMonth = ""+Integer.parseInt(split_date[1]);
				
    	String insertDate = new StringBuilder()
        .append(split_date[0]).append("-")
        .append(chageMonth).append("-").toString();
		
		Cursor mCursor = mDb.query("COST_TBL", new String[] { "SUM(PRICE)" }, "idMYCAR_TBL = "+ dbMemory.myCarTbl + " AND UDATE like ?", new String[] { insertDate + "%" }, null,
				null, null, null);
		
		return mCursor;
	}
	
	/**
	 * Queries every row and closes the cursor at once, returning true whenever the query produced
	 * a cursor.
	 */
	public boolean isfetchList(SQLiteDatabase mDb) throws SQLException {

		Cursor mCursor =
			mDb.query(true, "COST_TBL", new String[] {"_id", "idMYCAR_TBL", "idCOST_CATEGORY", "WDATE", "UDATE", "PRICE", "MEMO" },
					null, null, null, null, null, null);
		if (mCursor != null) {
			mCursor.close();
			return true;
		} 
		return false;
	}
	
	/**
	 * The row stores the car id from dbMemory.myCarTbl and the category from idCOST_TBL. insert
	 * returns the new row id.
	 */
	public long insertCOST(SQLiteDatabase mDb, int idMYCAR_TBL, int idCOST_TBL, String WDATE, String UDATE, int PRICE, String TEXT) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("idMYCAR_TBL", dbMemory.myCarTbl);
		initialValues.put("idCOST_CATEGORY", idCOST_TBL);
		initialValues.put("WDATE", WDATE);
		initialValues.put("UDATE", UDATE);
		initialValues.put("PRICE", PRICE);
		initialValues.put("MEMO", TEXT);
		return mDb.insert("COST_TBL", null, initialValues);
	}
	
	/**
	 * Matches on _id alone and returns true when at least one row changed.
	 */
	public boolean updateCost(SQLiteDatabase mDb, long rowId, String UDATE, int PRICE, String MEMO) {
		ContentValues args = new ContentValues();
		args.put("UDATE", UDATE);
		args.put("PRICE", PRICE);
		args.put("MEMO", MEMO);
		return mDb.update("COST_TBL", args, "_id =" + rowId, null) > 0;
	}
	
	/**
	 * Deletes only when both the _id and the current car id match, and returns true when a row was
	 * removed.
	 */
	public boolean deleteCost(SQLiteDatabase mDb, long rowId) {
		return mDb.delete("COST_TBL", "_id =" + rowId + " AND idMYCAR_TBL = " + dbMemory.myCarTbl, null) > 0;
	}
	
}
