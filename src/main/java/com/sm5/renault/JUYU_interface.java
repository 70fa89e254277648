/*
 * Runs the SQL for fuel records in JUYU_TBL, plus one car query and one repair query. Callers open
 * the database and pass the handle in, or the methods read it from DbAdapter.mDb. A single shared
 * instance is used, and several queries take the current car id from the shared DbMemory. Fetch
 * methods return cursors already moved to their first row, except getMonthJuyuMoney.
 */
package com.sm5.renault;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class JUYU_interface {

	/**
	 * Created eagerly when the class loads; getInstance returns this one object.
	 */
	static public JUYU_interface instance = new JUYU_interface();
	
	DbMemory dbMemory = DbMemory.getInstance();

	static public JUYU_interface getInstance() {
		return instance;
	}
	
	//-------------------------------JUYU_TBL----------------
		
			public long insertJUYU(SQLiteDatabase mDb, int idMYCAR_TBL, String JUYU, String DATE,	int MONEY, Float LITER, float DISTANCE) {
		
				ContentValues initialValues = new ContentValues();
				// The row's car id is taken from dbMemory.myCarTbl.
				initialValues.put("idMYCAR_TBL", dbMemory.myCarTbl);
				initialValues.put("JUYUTYPE", JUYU);
				initialValues.put("JUYUDATE", DATE);
				initialValues.put("MONEY", MONEY);
				initialValues.put("LITER", LITER);
				initialValues.put("DISTANCE", DISTANCE);
				// Returns the new row id, or -1 if SQLiteDatabase.insert fails.
				return mDb.insert("JUYU_TBL", null, initialValues);
			}

			
		//-------------------------------JUYU_TBL----------------
			
			public boolean isfetchList(SQLiteDatabase mDb)	throws SQLException {
		
				boolean isExist = false;
				// A limit of 1 is enough, because the answer is only whether the current car has
				// any record, in any month.
				Cursor mCursor = mDb.query(true, "JUYU_TBL",
						new String[] { "_id",
								"idMYCAR_TBL",
								"JUYUTYPE",
								"JUYUDATE",
								"MONEY", "LITER",
								"DISTANCE" }, "idMYCAR_TBL"
								+ "=" + dbMemory.myCarTbl, null, null, null, "_id", "1");
		
				if (mCursor != null)
					if (mCursor.moveToNext())
						isExist = true;
		
				return isExist;
			}
	
			
		//------------------------------GET CAR DATA----------------		
			
			public Cursor fetchAllCar(SQLiteDatabase mDb) throws SQLException {
	
				// Every car row, ordered by _id, with distinct set.
				Cursor mCursor = mDb.query(true, "MYCAR_TBL", new String[] {
						"_id", "idMAKECOMPANY_TBL",
						"idFUELTYPE_TBL", "TITLE",
						"MAKEYEAR", "MAKEMONTH", 
						"NUMBER" , "DISTANCE" }, null, null, null, null,
						"_id", null);
		
				if (mCursor != null)
					mCursor.moveToFirst();
				return mCursor;
			}
			

			
		
			//------------------------------GET JUYU DATA----------------	
			
	
		public Cursor fetchJuyuList(SQLiteDatabase mDb, long idMYCAR_TBL, int dateYear, int dateMonth) throws SQLException {
					
					String chageMonth;
					// Pads the month to two digits, so 3 becomes 03 and 11 stays 11, to build a
					// year-month prefix for LIKE; an unpadded 1 would also match months 10 to 12.
					if (dateMonth < 10) 
					{
					chageMonth = "0"+ dateMonth;
					}
					else{
						chageMonth =  ""+ dateMonth;
					}


					String juyuDate = dateYear + "-" + chageMonth;

					// Matches rows of the given car whose JUYUDATE starts with the prefix, newest
					// first.
					Cursor mCursor = mDb.query(true, "JUYU_TBL",
							new String[] { "_id",
									"idMYCAR_TBL",
									"JUYUTYPE",
									"JUYUDATE",
									"MONEY", "LITER",
									"DISTANCE" }, "idMYCAR_TBL"
									+ " = " + idMYCAR_TBL + " AND " +  "JUYUDATE" + " like '" + juyuDate + "%'", null, null, null, "JUYUDATE" + " DESC", null);
			
					
					if (mCursor != null)
						mCursor.moveToFirst();
					return mCursor;
				}
		
	
		//------------------------------GET JUYU DATA----------------	

	public Cursor getMonthJuyuMoney(SQLiteDatabase mDb, String juyuDate) {
		// Expects at least year and month parts separated by '-'; the month is parsed as an
		// integer, so 7 and 07 both become 07.
		String[] split_date = juyuDate.split("-");
		String chageMonth;
		if (Integer.parseInt(split_date[1]) < 10) 
		{
		chageMonth = "0"+ Integer.parseInt(split_date[1]);
		}
		else{
			chageMonth =  ""+ Integer.parseInt(split_date[1]);
		}

		// The trailing '-' keeps month 1 from matching months 10 to 12.
		String insertDate = split_date[0] + "-" + chageMonth + "-"; 
		
		// the date prefix is passed as a bound argument
		Cursor mCursor = mDb.query(
				"JUYU_TBL",
				new String[] { "SUM(" + "MONEY" + ")" }, 
				"idMYCAR_TBL"
				+ " = " + dbMemory.myCarTbl + " AND " + "JUYUDATE" + " like ?", new String[] { insertDate + "%" },
				null, null, null, null);

		
		// One row holding SUM(MONEY), which is NULL when no row matches; the cursor is not
		// positioned, so callers move to it first.
		return mCursor;
	
}

	
	//-----------------GET Selected CAR DATA------------------------------	

	public Cursor fetchJuyu_selectCar(SQLiteDatabase mDb,
			int idMYCAR_TBL) throws SQLException {

		// Returns at most the lowest-_id record of the given car.
		Cursor mCursor =
			mDb.query(true, "JUYU_TBL",
				new String[] { "_id",
						"idMYCAR_TBL",
						"JUYUTYPE",
						"JUYUDATE",
						"MONEY", "LITER",
						"DISTANCE" }, "idMYCAR_TBL"
						+ " = " + idMYCAR_TBL, null, null, null, "_id", "1");
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}
	
	//-------------------------------JUYU_TBL----------------
	
	public boolean isfetchJuyu_selectCar(SQLiteDatabase mDb)	throws SQLException {

		boolean isExist = false;
		Cursor mCursor = mDb.query(true, "JUYU_TBL",
				new String[] { "_id",
						"idMYCAR_TBL",
						"JUYUTYPE",
						"JUYUDATE",
						"MONEY", "LITER",
						"DISTANCE" }, "idMYCAR_TBL"
						+ " = " + dbMemory.myCarTbl, null, null, null, "_id", "1");

		// The same check as isfetchList, but the cursor is moved back to its first row afterward.
		if (mCursor != null)
			if (mCursor.moveToNext())
				isExist = true;
		if (mCursor != null)
			mCursor.moveToFirst();
		return isExist;
	}
	

	//------------------Update Record ---------------
	
	 public boolean updateJuyu(SQLiteDatabase mDb,long rowId, String JUYUTYPE, String JUYUDATE, int MONEY, float LITER, float DISTANCE)
	    {   
		 
		 
		 
		 
		 // Labels longer than one character that equal one of the two listed texts are stored as F
		 // or P; anything else, including a one-letter code, is stored as given.
		 if (JUYUTYPE.length() > 1) {
				if (JUYUTYPE.equals("가득주유"))
				{
					JUYUTYPE = "F";
				}
				else if (JUYUTYPE.equals("부분주유"))
				{
					JUYUTYPE = "P";
				}
				
			}
		 
		 
		
		 
		    
		ContentValues args = new ContentValues();
		args.put("JUYUTYPE", JUYUTYPE);
		args.put("JUYUDATE", JUYUDATE);
		args.put("MONEY", MONEY);
		args.put("LITER", LITER);
		args.put("DISTANCE", DISTANCE);
	        // True when at least one row with this _id changed.
	        return mDb.update("JUYU_TBL", args, "_id =" + rowId, null) > 0;
	    }
	 
	 public int finalDistance(Cursor cursor) {
		 
		 int int_finalDistance = 0;
		// Top repair row of the current car by TEMPDISTANCE; at least one such row must exist,
		// because its values are read without a check.
		Cursor cursor1 = DbAdapter.mDb.query(
		"REPAIR_TBL_LIST",
		new String[] { "_id",
				"idMYCAR_TBL",
						"idREPAIR_CATEGORY",
						"WDATE",
						"PRICE",
						"STORE",
						"DISTANCE",
						"TEMPDISTANCE", }, "idMYCAR_TBL"
						+ " = " + dbMemory.myCarTbl, null,null, null, "TEMPDISTANCE" + " desc", "1");

		cursor1.moveToFirst();

		// Floats are truncated, so 12000.9 becomes 12000.
		int repairDistance = (int) cursor1.getFloat(6);
		
		int repairTempDistance = (int) cursor1.getFloat(7);
		cursor1.close();
		
		int juyuDistance = 0;
		
		// Largest fuel DISTANCE of the car, or 0 when it has no records.
		if (isfetchList(DbAdapter.mDb)) {
		Cursor cursor2 = DbAdapter.mDb.query
		("JUYU_TBL", 
		new String[] { "_id",
				"idMYCAR_TBL",
				"JUYUTYPE",
				"JUYUDATE",
				"MONEY", "LITER",
				"DISTANCE" }, "idMYCAR_TBL"
				+ " = " + dbMemory.myCarTbl, null, null, null, "DISTANCE" + " desc" ,"1");
		
		cursor2.moveToFirst();
		juyuDistance = (int) cursor2.getFloat(6);
		cursor2.close();
		}

		
		// The result is the larger of the two readings, so 12000 and 12500 give 12500, but it is 0
		// whenever TEMPDISTANCE is 0, whatever the fuel records hold.
		if (repairTempDistance != 0) {
		if (repairTempDistance > juyuDistance)
		int_finalDistance =repairTempDistance;
		else
		int_finalDistance =juyuDistance;
		
		}
		
		
		return int_finalDistance;
}

	public boolean deleteList(SQLiteDatabase mDb, long rowId) {

		// Deletes one record by _id; true if it existed.
		return mDb.delete("JUYU_TBL", "_id =" + rowId, null) > 0;
	}

	public boolean deleteListFROMMYCAR_TBL(SQLiteDatabase mDb, long rowId) {

		// Deletes every record of the given car; true if any was removed.
		return mDb.delete("JUYU_TBL", "idMYCAR_TBL =" + rowId, null) > 0;
	}

	
}
