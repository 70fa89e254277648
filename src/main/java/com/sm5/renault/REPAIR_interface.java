/*
 * Reads and writes maintenance records in SQLite across three tables: REPAIR_CATEGORY holds titled
 * items with a PERIOD, REPAIR_TBL holds dated entries with price and store, and REPAIR_TBL_LIST
 * links a car to a category with distances. Each method runs one query, insert, update or delete
 * on the open SQLiteDatabase the caller passes in. Many filters read the shared DbMemory fields
 * myCarTbl and selectRepair, so callers must set those before calling. Returned cursors stay open
 * for the caller to close, and some are first moved to their first row; the existence checks close
 * their own cursors.
 */
package com.sm5.renault;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class REPAIR_interface {
	/**
	 * Created eagerly when the class loads; the constructor is public, so getInstance does not
	 * stop other instances being made.
	 */
	public static REPAIR_interface instance = new REPAIR_interface();
	/**
	 * Shared selection state (current car and selected category) that the WHERE clauses below read
	 * when they run, not when this object is created.
	 */
	DbMemory dbMemory = DbMemory.getInstance();
	public REPAIR_interface()
	{
		
	}
	
	public static REPAIR_interface getInstance()
	{
		return instance;
	}
    //repair table + category_list
	public long insertREPAIR_TBL(SQLiteDatabase mDb, int idMYCAR_TBL, int idREPAIR_CATEGORY, String WDATE, float DISTANCE, float TEMPDISTANCE)
	{
		// Returns the new row id, or -1 if SQLiteDatabase.insert fails; PRICE and STORE are left
		// unset on this row.
		ContentValues initialValues = new ContentValues(); 
		initialValues.put("idMYCAR_TBL", idMYCAR_TBL);
		initialValues.put("idREPAIR_CATEGORY", idREPAIR_CATEGORY);
		initialValues.put("WDATE", WDATE);
		initialValues.put("DISTANCE", DISTANCE);
		initialValues.put("TEMPDISTANCE", TEMPDISTANCE);
		return mDb.insert("REPAIR_TBL_LIST", null, initialValues);
	}
	
	//Repair_category 항목 insert
	public long insertREPAIR(SQLiteDatabase mDb, String TITLE, String DESCRIPTION, int PERIOD) 
	{ 
        // Adds a category and returns its row id, or -1 on failure.
        ContentValues initialValues = new ContentValues(); 
        initialValues.put("TITLE", TITLE); 
        initialValues.put("DESCRIPTION", DESCRIPTION); 
        initialValues.put("PERIOD", PERIOD); 
        return mDb.insert("REPAIR_CATEGORY", null, initialValues);
    }
	
	public Cursor getNowInputREPAIR_CATEGORY(SQLiteDatabase mDb)
	{
		// Distinct, sorted by _id descending and limited to 1, so the cursor holds only the
		// largest _id; on an empty table moveToFirst returns false and the cursor has no current
		// row.
		Cursor mCursor = mDb.query(true, "REPAIR_CATEGORY",new String[] { "_id" } , null, null, null, null, "_id DESC", "1"); 
		if(null != mCursor)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	public Cursor allfetchList(SQLiteDatabase mDb) throws SQLException 
	{ 
        // Every category, ordered by ascending _id, with the four columns at indexes 0 to 3.
        Cursor mCursor = mDb.query(true, "REPAIR_CATEGORY", new String[] { "_id", "TITLE", "DESCRIPTION", "PERIOD" }, null, null, null, null, "_id", null); 
        if(null != mCursor)
        {
        	mCursor.moveToFirst();
        }
        return mCursor;
    }
	

	public boolean deleteReapir_TBL(SQLiteDatabase mDb, long rowId) 
	{
		// The id is concatenated into the WHERE clause as a number; the result is true only when
		// at least one row was removed.
		return mDb.delete("REPAIR_TBL", "_id =" + rowId, null) > 0; // _id와 rowId값이 같은 DB 항목을 삭제한다 
	} 
	
	public boolean deleteReapir_TBL_LIST(SQLiteDatabase mDb, long rowId) 
	{
		// Removes every link row for one category, which is a separate delete from its REPAIR_TBL
		// rows and from the REPAIR_CATEGORY row itself.
		return mDb.delete("REPAIR_TBL_LIST", "idREPAIR_CATEGORY =" + rowId, null) > 0; // idREPAIR_CATEGORY와 rowId값이 같은 DB 항목을 삭제한다 
	} 
	
	public boolean deleteReapir_Category(SQLiteDatabase mDb, long rowId) 
	{
		return mDb.delete("REPAIR_CATEGORY", "_id =" + rowId, null) > 0; // _id와 rowId값이 같은 DB 항목을 삭제한다 
	} 
	
	public boolean deleteReapir_TBL_List(SQLiteDatabase mDb, long rowId) 
	{
		return mDb.delete("REPAIR_TBL", "idREPAIR_CATEGORY =" + rowId, null) > 0; // idREPAIR_CATEGORY와 rowId값이 같은 DB 항목을 삭제한다 
	} 
	
	public boolean deleteReapir_TBL_ListFromMYCAR_TBL(SQLiteDatabase mDb, long rowId) 
	{
		// Removes every link row for one car, paired with the next method for that car's
		// REPAIR_TBL rows.
		return mDb.delete("REPAIR_TBL_LIST", "idMYCAR_TBL =" + rowId, null) > 0; // idMYCAR_TBL과 rowId값이 같은 DB 항목을 삭제한다 
	} 
	
	public boolean deleteReapir_TBL_FromMYCAR_TBL(SQLiteDatabase mDb, long rowId) 
	{
		return mDb.delete("REPAIR_TBL", "idMYCAR_TBL =" + rowId, null) > 0; // idMYCAR_TBL과 rowId값이 같은 DB 항목을 삭제한다 
	} 
	
	public Cursor REPAIR_TBL_getTEMPDISTANCE(SQLiteDatabase mDb) throws SQLException
	{
		// Link rows for the current car only, grouped by category through ordering on
		// idREPAIR_CATEGORY.
		Cursor mCursor = mDb.query(true, "REPAIR_TBL_LIST", new String[] { "_id", "idMYCAR_TBL", "idREPAIR_CATEGORY", "WDATE", "PRICE", "STORE", "DISTANCE", "TEMPDISTANCE" }, "idMYCAR_TBL = " + dbMemory.myCarTbl, null, null, null, "idREPAIR_CATEGORY", null);
		 if(null != mCursor)
		 {
		 	mCursor.moveToFirst();
		 }
		 return mCursor;
	}
	//REPAIR_CATEGORY 항목 존재 유무
	public boolean isfetchList_CATEGORY(SQLiteDatabase mDb) throws SQLException 
	{ 
		// The limit of 1 means at most one row is read; the result is true when the table has any
		// category.
		boolean isExist = false;
        Cursor mCursor = mDb.query(true, "REPAIR_CATEGORY", new String[] { "_id", "TITLE", "DESCRIPTION", "PERIOD" }, null, null, null, null, "_id", "1"); 
        if(null != mCursor)
        {
	        if (mCursor.moveToNext())
	        {
	        	isExist = true;
	        }
	        mCursor.close();
        }
        return isExist;
    }
	
	public boolean isfetchList_REPAIR_TBL(SQLiteDatabase mDb) throws SQLException 
	{ 
		boolean isExist = false;
        // Same check narrowed to the current car, answering whether it has any REPAIR_TBL entry at
        // all.
        Cursor mCursor = mDb.query(true, "REPAIR_TBL", new String[] { "_id" }, "idMYCAR_TBL = " + dbMemory.myCarTbl, null, null, null, "_id", "1"); 
        if(mCursor.moveToFirst())
        {
	        	isExist = true;	        
        }
        mCursor.close();
        return isExist;
    }
	
	public boolean isfetchList_REPAIR_TBL(SQLiteDatabase mDb,int idREPAIR_CATEGORY) throws SQLException 
	{ 
		boolean isExist = false;
		// Narrowed further to one category, so it tells whether that category already has entries
		// for the current car.
		Cursor mCursor = mDb.query(true, "REPAIR_TBL", new String[] { "_id" }, "idMYCAR_TBL = " + dbMemory.myCarTbl + " AND idREPAIR_CATEGORY = " + idREPAIR_CATEGORY, null, null, null, "_id", "1"); 
        if (mCursor.moveToNext())
        {
        	isExist = true;
        }
        mCursor.close();
        return isExist;
    }
	
	public Cursor fetchList_REPAIR_TBL(SQLiteDatabase mDb) throws SQLException 
	{ 
        // Covers all cars; WDATE is compared as text, so the order is by date only while every
        // date has the same zero-padded format.
        Cursor mCursor = mDb.query(true, "REPAIR_TBL", new String[] { "_id", "WDATE", "PRICE", "STORE"}, null, null, null, null, "WDATE DESC", null); 
        mCursor.moveToFirst();
        return mCursor;
    }
	
	public Cursor select_fetchList_REPAIR_TBL(SQLiteDatabase mDb) throws SQLException 
	{ 
        // Not moved to the first row, unlike several other queries, so the caller must position it
        // before reading.
        Cursor mCursor = mDb.query("REPAIR_TBL", new String[] { "_id", "WDATE", "PRICE", "STORE"}, "idMYCAR_TBL = " + dbMemory.myCarTbl + " AND idREPAIR_CATEGORY =" + dbMemory.selectRepair, null, null, null, "_id", null); 
        return mCursor;
    }
	
	public Cursor getMonthRepairMoney(SQLiteDatabase mDb, String repairDate)
	{
		// repairDate must have at least two '-'-separated parts with a numeric month. Otherwise
		// indexing or parsing throws.
		String[] split_date = repairDate.split("-");
		String chageMonth;
		// Pads the month to two digits: "2012-3-15" splits into "2012","3","15"; 3 < 10 gives
		// "03", so the prefix is "2012-03-" and the LIKE pattern "2012-03-%".
		if(Integer.parseInt(split_date[1])<10)
		{
			chageMonth = "0"+Integer.parseInt(split_date[1]);
		}
		else
		{
			chageMonth = ""+Integer.parseInt(split_date[1]);
		}
		
		String insertDate = split_date[0]+"-"+chageMonth+"-";
		System.out.println("dbMemory.myCarTbl : " + dbMemory.myCarTbl);
		// The aggregate always returns one row; SUM is NULL when no entries match, and the cursor
		// is returned unpositioned.
		return mDb.query("REPAIR_TBL", new String[] {"SUM(PRICE)"}, "idMYCAR_TBL = " + dbMemory.myCarTbl + " AND WDATE like ?", new String[] { insertDate + "%" }, null, null, null, null); 
		
		
	}
	//Repair_tbl 값 받아오기.
	public Cursor getREPAIR_TBL(SQLiteDatabase mDb) throws SQLException 
	{ 
        // Projection order matters to callers: index 3 is WDATE, 4 is PRICE, 5 is STORE.
        Cursor mCursor = mDb.query("REPAIR_TBL", new String[] { "_id", "idMYCAR_TBL", "idREPAIR_CATEGORY", "WDATE", "PRICE", "STORE", "DISTANCE", "TEMPDISTANCE"}, "idMYCAR_TBL = " + dbMemory.myCarTbl + " AND idREPAIR_CATEGORY =" + dbMemory.selectRepair, null, null, null, null, null); 
        return mCursor;
    }
	
	//Repair_category 값 받아오기
	public Cursor selectRepairList(SQLiteDatabase mDb, String str_selectedRepairCategory) 
	{
		// SQLite LIKE matches ASCII case-insensitively, and a % or _ inside the title acts as a
		// wildcard.
		Cursor mCursor = mDb.query("REPAIR_CATEGORY", new String[] {"_id", "TITLE", "DESCRIPTION", "PERIOD"}, "TITLE like ?", new String[] { str_selectedRepairCategory }, null, null, null);
		if(null != mCursor)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	public boolean deleteREPAIR_CATEGORY(SQLiteDatabase mDb, String str_selectedRepairCategory) 
	{
		// Deletes every category whose TITLE matches, which can be more than one row.
		return mDb.delete("REPAIR_CATEGORY", "TITLE like ?", new String[] { str_selectedRepairCategory }) > 0;
	} 
	
	//Repair_tbl 항목 insert
	public long insertREPAIR(SQLiteDatabase mDb, String WDATE, String STORE, int PRICE, float TEMDISTANCE) 
	{ 
        // Overload for REPAIR_TBL: car and category come from DbMemory rather than parameters, and
        // DISTANCE is not set.
        ContentValues initialValues = new ContentValues(); 
        initialValues.put("idMYCAR_TBL", dbMemory.myCarTbl); 
        initialValues.put("idREPAIR_CATEGORY", dbMemory.selectRepair); 
        initialValues.put("WDATE", WDATE); 
        initialValues.put("STORE", STORE); 
        initialValues.put("PRICE", PRICE);
        initialValues.put("TEMPDISTANCE", TEMDISTANCE);
        return mDb.insert("REPAIR_TBL", null, initialValues);
	}
	
	public boolean updateREPAIR_TBL(SQLiteDatabase mDb, String WDATE, int PRICE, String STORE,float TEMPDISTANCE)
	{
		// No _id in the filter, so every REPAIR_TBL_LIST row for the current car and category
		// receives the same values.
		ContentValues args = new ContentValues();
		args.put("WDATE", WDATE);
		args.put("PRICE", PRICE);
		args.put("STORE", STORE);
		args.put("TEMPDISTANCE", TEMPDISTANCE);
		return mDb.update("REPAIR_TBL_LIST", args, "idMYCAR_TBL=" + dbMemory.myCarTbl + " AND idREPAIR_CATEGORY =" + dbMemory.selectRepair, null) > 0;
	}
	
	public boolean updateREPAIR_TBL(SQLiteDatabase mDb, int _id, String WDATE, int PRICE, String STORE,float TEMPDISTANCE)
	{
		// The _id is combined with the car and category filters, so an _id from another car or
		// category updates nothing and returns false.
		ContentValues args = new ContentValues();
		args.put("WDATE", WDATE);
		args.put("PRICE", PRICE);
		args.put("STORE", STORE);
		args.put("TEMPDISTANCE", TEMPDISTANCE);
		return mDb.update("REPAIR_TBL", args, "idMYCAR_TBL=" + dbMemory.myCarTbl + " AND idREPAIR_CATEGORY =" + dbMemory.selectRepair + " AND _id=" + _id, null) > 0;
	}
	
	public boolean updateREPAIR_CATEGORY(SQLiteDatabase mDb, int PERIOD, String TITLE) { 
        // Only PERIOD changes; TITLE is just the LIKE filter.
        ContentValues args = new ContentValues();
        args.put("PERIOD", PERIOD);
        return mDb.update("REPAIR_CATEGORY", args, "TITLE like ?", new String[] { TITLE }) > 0; 
	}
}
