/*
 * Builds the report screen's SQLite queries over the fuel, repair and cost tables for one car and
 * one year or month. Every filter is read from the shared DbMemory singleton: myCarTbl picks the
 * car, selectedReportSpinnerYear the year and selectedReeportSpinnerMonth the month, so those
 * fields must be set before a query runs. Filters are concatenated into the where clause, and
 * dates are matched as text prefixes such as YYYY-MM%. Some methods move the returned cursor to
 * its first row and others leave it before the first row. Several helpers report whether the car
 * has any rows in a table or manage the REPORT_DATE year list.
 */
package com.sm5.renault;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class REPORT_interface {
	/**
	 * Eagerly created single instance handed out by getInstance.
	 */
	public static REPORT_interface instance = new REPORT_interface();
	private DbAdapter mDbHelper;
	/**
	 * Its fields are read on every call rather than copied, so a change to the selected car, year
	 * or month applies to the next query.
	 */
	DbMemory dbMemory = DbMemory.getInstance();

	public static REPORT_interface getInstance() {
		return instance;
	}
	
	
	//=====SELECT ALL THING=========
	//選択した年のJUYUリスト
	public Cursor doSelectedSpinnerYear(SQLiteDatabase mDb) throws SQLException {
		// Distinct rows for the selected car whose JUYUDATE starts with the selected year, ordered
		// by _id; a year YYYY gives the pattern YYYY%.
		Cursor mCursor = mDb.query(true, "JUYU_TBL",
				new String[] { "_id","idMYCAR_TBL", "JUYUTYPE","JUYUDATE","MONEY","LITER","DISTANCE"},
				"idMYCAR_TBL = " + dbMemory.myCarTbl+ " AND " + "JUYUDATE like '"+dbMemory.selectedReportSpinnerYear+"%'", null, null, null,
				"_id", null);
		// Positioned on the first row so callers can read columns at once; REPORT_juyu.fillList
		// relies on this and reads a row before its first moveToNext.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	//選択した月のJUYUリスト
	public Cursor allGetJuyuList(SQLiteDatabase mDb) throws SQLException {
		Cursor mCursor = null;		
		// Drops the last character of the month selection; the rest is parsed as a number only in
		// the month branch below.
		String castMonth = dbMemory.selectedReeportSpinnerMonth.substring(0, dbMemory.selectedReeportSpinnerMonth.length()-1);
		System.out.println("castMonth : "+castMonth);
		// When the month selection equals this fixed string, the month is ignored and the query
		// matches the whole selected year, the same as doSelectedSpinnerYear.
		if (dbMemory.selectedReeportSpinnerMonth.equals("\uc804\uccb4\ubcf4\uae30")) {
			mCursor = mDb.query(true, "JUYU_TBL",
					new String[] { "_id","idMYCAR_TBL", "JUYUTYPE","JUYUDATE","MONEY","LITER","DISTANCE"},
					"idMYCAR_TBL = " + dbMemory.myCarTbl+ " AND " + "JUYUDATE like '"+dbMemory.selectedReportSpinnerYear+"%'", null, null, null,"_id", null);
		}else{
			String chageMonth = "";
			// Zero-pads to two digits to match the stored date text: 5 becomes 05, giving the
			// pattern YYYY-05%, while 11 stays 11.
			if(Integer.parseInt(castMonth)<10){
				chageMonth = "0"+castMonth;
			}else{
				chageMonth = castMonth;
			}	
			mCursor = mDb.query(true, "JUYU_TBL",
					new String[] { "_id","idMYCAR_TBL", "JUYUTYPE","JUYUDATE","MONEY","LITER","DISTANCE"},
					"idMYCAR_TBL = " + dbMemory.myCarTbl+ " AND " + "JUYUDATE like '"+dbMemory.selectedReportSpinnerYear+"-"+chageMonth+"%'", null, null, null,"_id", null);
		}
		
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	//選択を行った月の最後のJUYUリスト（一番　後の　ノード）
	public Cursor lastGetJuyuList(SQLiteDatabase mDb) throws SQLException {
		Cursor mCursor = null;		
		// There is no year-only branch here: the month part is always parsed, so the selection
		// must be a numeric month followed by one trailing character, or parseInt throws
		// NumberFormatException.
		String castMonth = dbMemory.selectedReeportSpinnerMonth.substring(0, dbMemory.selectedReeportSpinnerMonth.length()-1);
		System.out.println("brfore castMonth : "+castMonth);
		String chageMonth = "";
		if(Integer.parseInt(castMonth)<10){
			chageMonth = "0"+castMonth;
		}else{
			chageMonth = castMonth;
		}	
		
		
		System.out.println("change castMonth : "+chageMonth);
		System.out.println("dbMemory.myCarTbl : "+dbMemory.myCarTbl);
		
		
		// Fetches only DISTANCE, sorted descending with a limit of 1, so the cursor holds the
		// highest odometer reading logged in that month, or no row if there is none.
		mCursor = mDb.query(true, "JUYU_TBL",
					new String[] { "DISTANCE"},
					"idMYCAR_TBL = " + dbMemory.myCarTbl+ " AND " + "JUYUDATE like '"+dbMemory.selectedReportSpinnerYear+"-"+chageMonth+"%'", null, null, null,"DISTANCE DESC", "1");
		
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	//選択を行う前月の最後に軸が最大値　索引
	public Cursor beforeMonthLastGetJuyuList(SQLiteDatabase mDb) throws SQLException {
		Cursor mCursor = null;	
		
		String selectYear = dbMemory.selectedReportSpinnerYear;
		String castMonth = dbMemory.selectedReeportSpinnerMonth.substring(0, dbMemory.selectedReeportSpinnerMonth.length()-1);
		int int_castMonth = Integer.parseInt(castMonth);
		String changeMonth = "";
		
		if(int_castMonth<10)
			changeMonth = "0"+int_castMonth;
		else
			changeMonth = ""+int_castMonth;
		
		// Compares dates as text against YYYY-MM%: because % sorts before every digit, a date
		// inside the selected month such as YYYY-05-01 compares greater and is excluded, so the
		// top DISTANCE comes from entries dated before that month.
		mCursor = mDb.query(true, "JUYU_TBL",
				new String[] {"DISTANCE"},
				"idMYCAR_TBL = " + dbMemory.myCarTbl+ " AND " + "JUYUDATE < '"+selectYear+"-"+changeMonth+"%'", null, null, null,"DISTANCE DESC", "1");
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	
	//選択した月のREPAIRリスト
	public Cursor allGetRepairList(SQLiteDatabase mDb){
		Cursor mCursor = null;
		String castMonth = dbMemory.selectedReeportSpinnerMonth.substring(0, dbMemory.selectedReeportSpinnerMonth.length()-1);		
		
		// Queries REPAIR_TBL_LIST on WDATE: year-only when the month selection is the fixed
		// string, otherwise the month is padded in place and matched as YYYY-MM%.
		if (dbMemory.selectedReeportSpinnerMonth.equals("\uc804\uccb4\ubcf4\uae30")) {
			  mCursor = mDb.query(true, "REPAIR_TBL_LIST",
							  new String[] { "_id","idMYCAR_TBL", "idREPAIR_CATEGORY","WDATE","PRICE","STORE","DISTANCE","TEMPDISTANCE"},
							  "idMYCAR_TBL = " + dbMemory.myCarTbl+ " AND " + "WDATE like '"+dbMemory.selectedReportSpinnerYear+"%'", null, null, null,"_id", null);		
		}else{
			if(Integer.parseInt(castMonth)<10)
				castMonth = "0"+castMonth;
			  mCursor = mDb.query(true, "REPAIR_TBL_LIST",
							  new String[] { "_id","idMYCAR_TBL", "idREPAIR_CATEGORY","WDATE","PRICE","STORE","DISTANCE","TEMPDISTANCE"},
							  "idMYCAR_TBL = " + dbMemory.myCarTbl+ " AND " + "WDATE like '"+dbMemory.selectedReportSpinnerYear+"-"+castMonth+"%'", null, null, null,"_id", null);		
			}
		// The cursor is returned before its first row, unlike the fuel queries, so the caller must
		// move it before reading.
		return mCursor;	
	}
	
	
	//選択した月のREPAIRリスト
	public Cursor allGetRepair_TBLList(SQLiteDatabase mDb){
		Cursor mCursor = null;
		String castMonth = dbMemory.selectedReeportSpinnerMonth.substring(0, dbMemory.selectedReeportSpinnerMonth.length()-1);		
		System.out.println("allGetRepairList()_castMonth : "+castMonth);
		
		if (dbMemory.selectedReeportSpinnerMonth.equals("\uc804\uccb4\ubcf4\uae30")) {
			  // Same filters as allGetRepairList but on REPAIR_TBL, with the newest WDATE first.
			  mCursor = mDb.query(true, "REPAIR_TBL",
							  new String[] { "_id","idMYCAR_TBL", "idREPAIR_CATEGORY","WDATE","PRICE","STORE","DISTANCE","TEMPDISTANCE"},
							  "idMYCAR_TBL = " + dbMemory.myCarTbl+ " AND " + "WDATE like '"+dbMemory.selectedReportSpinnerYear+"%'", null, null, null,"WDATE DESC", null);		
		}else{
			//月が10未満の場合　0を調整
			if(Integer.parseInt(castMonth)<10)
				castMonth = "0"+castMonth;
			
			  mCursor = mDb.query(true, "REPAIR_TBL",
							  new String[] { "_id","idMYCAR_TBL", "idREPAIR_CATEGORY","WDATE","PRICE","STORE","DISTANCE","TEMPDISTANCE"},
							  "idMYCAR_TBL = " + dbMemory.myCarTbl+ " AND " + "WDATE like '"+dbMemory.selectedReportSpinnerYear+"-"+castMonth+"%'", null, null, null,"WDATE DESC", null);		
			}
		return mCursor;	
	}

	
	//選択した月のCOSTリスト
	public Cursor allGetCostList(SQLiteDatabase mDb){
		Cursor mCursor = null;
		String castMonth = dbMemory.selectedReeportSpinnerMonth.substring(0, dbMemory.selectedReeportSpinnerMonth.length()-1);		
	
		
		
		// COST_TBL is filtered on UDATE the same way, newest first, and the cursor is again left
		// before its first row.
		if (dbMemory.selectedReeportSpinnerMonth.equals("\uc804\uccb4\ubcf4\uae30")) {
			 mCursor = mDb.query(true, "COST_TBL",
					 	new String[] { "_id","idMYCAR_TBL", "idCOST_CATEGORY","UDATE","PRICE","MEMO"},
					    "idMYCAR_TBL = " + dbMemory.myCarTbl+ " AND " + "UDATE like '"+dbMemory.selectedReportSpinnerYear+"%'", null, null, null, "UDATE DESC", null);		
		}else{
			//月が10未満の場合　0を調整
			if(Integer.parseInt(castMonth)<10)
				castMonth = "0"+castMonth;
			
			 	mCursor = mDb.query(true, "COST_TBL",
							 new String[] { "_id","idMYCAR_TBL", "idCOST_CATEGORY","UDATE","PRICE","MEMO"},
							 "idMYCAR_TBL = " + dbMemory.myCarTbl+ " AND " + "UDATE like '"+dbMemory.selectedReportSpinnerYear+"-"+castMonth+"%'", null, null, null,"UDATE DESC", null);		
		}
		return mCursor;
		
	}

	//年のPALLET 詰め
	public Cursor fetchAllYear(SQLiteDatabase mDb) throws SQLException {
		// Every stored year, ordered by _id, with the cursor on the first row.
		Cursor mCursor = mDb.query(true, "REPORT_DATE", new String[] { "_id", "YEAR"},
					null, null, null, null, "_id", null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	//現在の年を記録
	public long insertCurrentYear(SQLiteDatabase mDb, int CurrentYear) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("YEAR", CurrentYear);
		// Adds a row with no duplicate check, so isCurrentYear can be asked first; returns the new
		// row id, or -1 if SQLiteDatabase.insert fails.
		return mDb.insert("REPORT_DATE", null, initialValues);
	}
	
	//該当車にREPAIRノードがあるかどうか.
	public boolean isREPAIR_TBL(SQLiteDatabase mDb) throws SQLException {
		boolean isExist = false;
		// A limit of 1 is enough for an existence test; moveToNext on the fresh cursor lands on
		// the first row and returns true only if such a row exists.
		Cursor mCursor = mDb.query(true, "REPAIR_TBL",
				new String[] { "_id" }, "idMYCAR_TBL = "+dbMemory.myCarTbl, null, null,
				null, "_id", "1");
		if (mCursor != null) {
			if (mCursor.moveToNext()) {
				isExist = true;
			}
		}
		return isExist;
	}
	
	//年がREPORTにあるか	
	public boolean isCurrentYear(SQLiteDatabase mDb, int CurrentYear) {
		boolean isExist = false;
		Cursor mCursor = mDb.query(true, "REPORT_DATE", new String[] { "_id","YEAR"},
						"YEAR = " + CurrentYear, null, null, null, null, null);	
			if (mCursor != null) {
					if (mCursor.moveToNext()) {
					isExist = true;
				}
			}			
				return isExist;
	
	}
	
	//指定テーブルの全行を削除
	public boolean deleteAllRow(SQLiteDatabase mDb,String _tableName) {
	
			 // True only when at least one row was deleted, so an already empty table gives false.
			 return mDb.delete(_tableName, null, null) > 0;}

	//指定テーブルの_idが21を超える行を削除
	public boolean deletePartRow(SQLiteDatabase mDb,String _tableName) {
	  
		// Keeps rows with _id up to 21 and removes the rest; returns false when no row exceeded
		// it.
		return mDb.delete(_tableName,"_id > 21", null) > 0;
		}
	
	 public boolean isRepairList(SQLiteDatabase mDb){
			boolean isExist = false;
			// Same existence test as isREPAIR_TBL but on REPAIR_TBL_LIST and without a limit;
			// isCostList and isJuyuList repeat it for COST_TBL and JUYU_TBL.
			Cursor mCursor = mDb.query(true, "REPAIR_TBL_LIST", new String[] { "_id"},
					"idMYCAR_TBL = " + dbMemory.myCarTbl, null, null, null, null, null);
			if (mCursor != null) {
					if (mCursor.moveToNext()) {
					isExist = true;
					}
			}
			return isExist;
	  	} 
	 //選択された車_id を使ってCOST_TBLをアクセス Retun bool
	 public boolean isCostList(SQLiteDatabase mDb){
			boolean isExist = false;
			Cursor mCursor = mDb.query(true, "COST_TBL", new String[] { "_id"},
					"idMYCAR_TBL = " + dbMemory.myCarTbl, null, null, null, null, null);
			if (mCursor != null) {
					if (mCursor.moveToNext()) {
					isExist = true;
					}
					}
				   return isExist;
			  	} 
	 //選択された車_id でJUYU_TBLをアクセス Retun bool
	 public boolean isJuyuList(SQLiteDatabase mDb){
			boolean isExist = false;
			Cursor mCursor = mDb.query(true, "JUYU_TBL", new String[] { "_id"},
					"idMYCAR_TBL = " + dbMemory.myCarTbl, null, null, null, null, null);
			if (mCursor != null) {
					if (mCursor.moveToNext()) {
					isExist = true;
					}
					}
				   return isExist;
			  	}
		
	 public Cursor allGetRepairCategory(SQLiteDatabase mDb) {
			// All repair categories as _id and TITLE with no filter or ordering, left before the
			// first row.
			Cursor mCursor = mDb.query(true, "REPAIR_CATEGORY",
								new String[] { "_id ", "TITLE" }, null, null,
								null, null, null, null);
			return mCursor;
	  	} 
	 
	 public Cursor allGetCOST_List(SQLiteDatabase mDb) {
			// Same shape as allGetRepairCategory, over the COST_List table.
			Cursor mCursor = mDb.query(true, "COST_List",
								new String[] { "_id ", "TITLE" }, null, null,
								null, null, null, null);
			return mCursor;
		}

}
