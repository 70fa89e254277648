/*
 * Holds the currently chosen car (image URI path, image id, car id, a selectable flag) in one
 * shared instance, and gathers the queries and writes for MYCAR_TBL, JUYU_TBL, REPAIR_TBL_LIST,
 * REPAIR_TBL and CONFIG_TBL. Each database method works on an SQLiteDatabase the caller has
 * already opened. Most per-car queries build their WHERE clause from dbMemory.myCarTbl, so a
 * caller must set that id, for example from the cursor fetchCar returns, before using them.
 * Methods returning a Cursor leave closing it to the caller, while isRepairNumber, isfetchCar and
 * isCONFIG_TBL close their own.
 */
package com.sm5.renault;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class MYCAR_interface {

	/**
	 * Built when the class loads; getInstance hands back this object, so the selection set through
	 * the setters is shared by every caller that goes through getInstance.
	 */
	public static MYCAR_interface instance = new MYCAR_interface();
	
	/**
	 * The DbMemory singleton supplies myCarTbl and selectedCar, and these values steer the WHERE
	 * clauses below.
	 */
	DbMemory dbMemory = DbMemory.getInstance();

	public static MYCAR_interface getInstance() {
		return instance;
	}

	public MYCAR_interface() {
		super();
	}

	/**
	 * -1 is the marker for no car or image chosen; the fields below take it as their starting
	 * value.
	 */
	public final long INVALID_CAR_ID = -1;
	public final long INVALID_CAR_IMAGE_ID = -1;

	private boolean mSelectable = true;

	private String mCarImageUriPath;

	public boolean ismSelectable() {
		return mSelectable;
	}

	public void setmSelectable(boolean mSelectable) {
		this.mSelectable = mSelectable;
	}

	public String getmCarImageUriPath() {
		return mCarImageUriPath;
	}

	public void setmCarImageUriPath(String mCarImageUriPath) {
		this.mCarImageUriPath = mCarImageUriPath;
	}

	public long getmCarImageId() {
		return mCarImageId;
	}

	public void setmCarImageId(long mCarImageId) {
		this.mCarImageId = mCarImageId;
	}

	public long getmCarId() {
		return mCarId;
	}

	public void setmCarId(long mCarId) {
		this.mCarId = mCarId;
	}

	/**
	 * These are declared after INVALID_CAR_ID and INVALID_CAR_IMAGE_ID, so in textual
	 * initialization order they start at -1 until CarRecord or a setter runs.
	 */
	private long mCarImageId = INVALID_CAR_IMAGE_ID;
	private long mCarId = INVALID_CAR_ID;

	/**
	 * The Long arguments are unboxed into long fields, so a null carImageId or carId throws
	 * NullPointerException.
	 */
	public void CarRecord(String strImageUriPath, Long carImageId, Long carId) {
		// Overwrites all three selection fields in one call and does not check them against
		// MYCAR_TBL.
		mCarImageUriPath = strImageUriPath;
		mCarImageId = carImageId;
		mCarId = carId;

	}
	//	MYCAR_TBL ////////////////////////////////////
	public Cursor getMYCAR(SQLiteDatabase mDb) {
		// There is no filter, so the cursor has one row per car and getCount gives the number of
		// cars.
		return mDb.query("MYCAR_TBL", new String[] {"_id"}, null, null, null, null,null,null);
	}


	public Cursor getTITLE(SQLiteDatabase mDb) {
		return mDb.query("MYCAR_TBL", new String[] {"TITLE"}, null, null, null, null,null,null);
	}
	//선택된 차량의 사진 가져오기
	public Cursor getPICTURE(SQLiteDatabase mDb) {
		// The limit of "1" returns at most one PICTURE row for the car whose _id equals
		// dbMemory.myCarTbl.
		return mDb.query("MYCAR_TBL", new String[] {"PICTURE"}, "_id"+" = "+dbMemory.myCarTbl, null, null, null,null,"1");
	}

	//선택된 차량의 초기 주행거리 불러옴
	public Cursor getInitDistance(SQLiteDatabase mDb) {
		return mDb.query("MYCAR_TBL", new String[] {"DISTANCE"}, "_id"+" = "+dbMemory.myCarTbl, null, null, null,null);
	}

	//JUYU_TBL 에서 선택된 차량의 가장 큰 DISTANCE 값 불러오기
	public Cursor getTotalDistance(SQLiteDatabase mDb) {
		// Sorting by DISTANCE descending with limit 1 gives the highest reading logged for the
		// car. For example, rows 1200, 3400 and 2500 yield 3400. A car with no fuel rows gives an
		// empty cursor.
		return mDb.query("JUYU_TBL", new String[] {"DISTANCE"}, "idMYCAR_TBL"+" = "+dbMemory.myCarTbl, null, null, null,"DISTANCE"+" desc","1");
	}
	
	//JUYU_TBL 주유량 총 합계 불러옴
		public Cursor getTotalJuyu(SQLiteDatabase mDb) {
			// An aggregate returns a single row even when no JUYU_TBL row matches, and in that
			// case SQLite's SUM puts NULL in it.
			return mDb.query("JUYU_TBL", new String[] {"SUM("+"LITER"+")"}, "idMYCAR_TBL"+" = "+dbMemory.myCarTbl, null, null, null,null,null);
		}
		
		
		
	//REPAIR_TBL_LIST 정비 리스트 불러옴
	public Cursor getRepairNumber(SQLiteDatabase mDb) {
		// This reads REPAIR_TBL_LIST, while isRepairNumber below checks REPAIR_TBL.
		return mDb.query("REPAIR_TBL_LIST", new String[] {"_id"}, "idMYCAR_TBL"+" = "+dbMemory.myCarTbl, null, null, null,null);
	}
	//REPAIR_TBL 정비 리스트가 있는지 없는지 판별
	public boolean isRepairNumber(SQLiteDatabase mDb) {
		Cursor mCursor =
			mDb.query("REPAIR_TBL", new String[] {"_id"}, "idMYCAR_TBL"+" = "+dbMemory.myCarTbl, null, null, null,null);
		// On a fresh cursor, moveToNext steps from before-first to the first row, so the result is
		// true exactly when at least one row exists.
		if (mCursor != null && mCursor.moveToNext() ) {
			mCursor.close();
			return true;
		}
		mCursor.close();
		return false;
	}
	
	
	
	//MYCAR_TBL//////////////////////////////////
	public Cursor fetchAllCarTitles(SQLiteDatabase mDb) {
		return mDb.query("MYCAR_TBL", new String[] {"_id",
				"TITLE"},
				null,
				null,
				null,
				null,null);
	}

	/**
	 * Ordering by _id descending with limit 1 targets the newest car. This method only reports
	 * whether any car exists at all.
	 */
	public boolean isfetchCar(SQLiteDatabase mDb) throws SQLException {
		Cursor mCursor =
			mDb.query(true, "MYCAR_TBL", new String[] {"_id","idMAKECOMPANY_TBL","idFUELTYPE_TBL","TITLE",
		    		"MAKEYEAR","MAKEMONTH","NUMBER","DISTANCE"}, null,null, null, null, "_id"+" desc", "1");
		if (mCursor != null && mCursor.moveToNext()) {
			mCursor.close();
			return true;}
			mCursor.close();
			return false;
	}
	
	
	/**
	 * Runs the same query as isfetchCar but returns the cursor unpositioned and still open.
	 */
	public Cursor getisfetchCar(SQLiteDatabase mDb)  throws SQLException {
		Cursor mCursor =
			mDb.query(true, "MYCAR_TBL", new String[] {"_id","idMAKECOMPANY_TBL","idFUELTYPE_TBL","TITLE",
		    		"MAKEYEAR","MAKEMONTH","NUMBER","DISTANCE"}, null,null, null, null, "_id"+" desc", "1");
			return mCursor;
	}
	public Cursor fetchCar(SQLiteDatabase mDb) throws SQLException {
		//title이 스피너로 선택된 차량 이름과 일치하는 MYCAR_TBL항목을 가져옵니다.
		Cursor mCursor;
		// With an empty selectedCar the first car by ascending _id is chosen. Otherwise TITLE is
		// matched with LIKE against the bound argument, so % and _ in a title act as wildcards.
		// Among duplicate titles the lowest _id wins: two cars named "SM5" with ids 3 and 7 give
		// id 3.
		if(dbMemory.selectedCar.equals("")){
			System.out.println("dbMemory.selectedCar is null");
			mCursor = mDb.query(true, "MYCAR_TBL", new String[] {"_id","idMAKECOMPANY_TBL","idFUELTYPE_TBL","TITLE",
			    		"MAKEYEAR","MAKEMONTH","NUMBER","PICTURE", "WDATE","DISTANCE"}, null,null, null, null, "_id", "1");
		}else{
			System.out.println("dbMemory.selectedCar is not null");
			System.out.println("dbMemory.selectedCar : "+dbMemory.selectedCar);
			mCursor = mDb.query(true, "MYCAR_TBL", new String[] {"_id","idMAKECOMPANY_TBL","idFUELTYPE_TBL","TITLE",
				    "MAKEYEAR","MAKEMONTH","NUMBER","PICTURE", "WDATE","DISTANCE"}, "TITLE"+ " like ?",new String[] {dbMemory.selectedCar}, null, null, "_id", "1");
		}
		// Moving to the first row lets callers read columns directly, as MYCAR_select_view does
		// with getInt(0). If nothing matched, moveToFirst returns false and those reads fail.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}
	//모든 차량 항목을 가져옵니다.
	public Cursor fetchAllCar(SQLiteDatabase mDb) throws SQLException {
		// Lists every car in ascending _id order, positioned on the first row; column index 3 is
		// TITLE.
		Cursor mCursor =
			mDb.query(true, "MYCAR_TBL", new String[] {"_id","idMAKECOMPANY_TBL","idFUELTYPE_TBL","TITLE",
		    		"MAKEYEAR","MAKEMONTH","NUMBER","DISTANCE"}, null,null, null, null, "_id", null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	//데이터베이스에 차량 정보 입력
	public long insertCar(SQLiteDatabase mDb, int idMAKECOMPANY_TBL, int idFUELTYPE_TBL,String TITLE ,
			int MAKEYEAR, int MAKEMONTH, String NUMBER,
			String PICTURE, String WDATE, String UDATE, float DISTANCE) {
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails. Note that the
		// parameter order differs from updateCar (PICTURE, WDATE, UDATE here; UDATE, PICTURE
		// there).
		ContentValues initialValues = new ContentValues();
		initialValues.put("idMAKECOMPANY_TBL", idMAKECOMPANY_TBL);
		initialValues.put("idFUELTYPE_TBL", idFUELTYPE_TBL);
		initialValues.put("TITLE", TITLE);
		initialValues.put("MAKEYEAR", MAKEYEAR);
		initialValues.put("MAKEMONTH", MAKEMONTH);
		initialValues.put("NUMBER", NUMBER);
		initialValues.put("PICTURE", PICTURE);
		initialValues.put("WDATE", WDATE);
		initialValues.put("UDATE", UDATE);
		initialValues.put("DISTANCE", DISTANCE);
		return mDb.insert("MYCAR_TBL", null, initialValues);
	}

	//데이터베이스에서 차량 정보 삭제
	public boolean deleteCar(SQLiteDatabase mDb, long rowId) {
		// The result is true only if at least one row was removed, so an unknown rowId gives
		// false.
		return mDb.delete("MYCAR_TBL", "_id" + " =" + rowId, null) > 0;
	}

	//차량 정보 변경
	public boolean updateCar(SQLiteDatabase mDb, long rowId, int idMAKECOMPANY_TBL, int idFUELTYPE_TBL,String TITLE ,
			int MAKEYEAR, int MAKEMONTH, String NUMBER, String UDATE,
			String PICTURE, float DISTANCE) {
		// WDATE is not put, so an update keeps the car's original WDATE value.
		ContentValues args = new ContentValues();
		args.put("idMAKECOMPANY_TBL", idMAKECOMPANY_TBL);
		args.put("idFUELTYPE_TBL", idFUELTYPE_TBL);
		args.put("TITLE", TITLE);
		args.put("MAKEYEAR", MAKEYEAR);
		args.put("MAKEMONTH", MAKEMONTH);
		args.put("NUMBER", NUMBER);
		args.put("UDATE", UDATE);
		args.put("PICTURE", PICTURE);
		args.put("DISTANCE", DISTANCE);

		return mDb.update("MYCAR_TBL", args, "_id" + " =" + rowId, null) > 0;

	}
	
	//REPAIR_TBL_LIST 에서 선택된 차량의 DISTANCE 값 업데이트
		public boolean updateREPAIR_TBL_LIST(SQLiteDatabase mDb, float DISTANCE) {
			
			ContentValues args = new ContentValues();
			args.put("DISTANCE", DISTANCE);

			// Sets the same DISTANCE on every REPAIR_TBL_LIST row that belongs to the selected
			// car.
			return mDb.update("REPAIR_TBL_LIST", args, "idMYCAR_TBL" + " =" + dbMemory.myCarTbl, null) > 0;

		}
	
	// CONFIG_TBL ///////////////////////////////////
	public boolean isCONFIG_TBL(SQLiteDatabase mDb) {
		Cursor mCursor =
			mDb.query("CONFIG_TBL", new String[] {"_id"}, null, null, null, null,null);
		if (mCursor != null && mCursor.moveToNext()) {
			mCursor.close();
			return true;
		}
		mCursor.close();
		return false;
	}
	
	public int isCONFIG_TBL_FLAG(SQLiteDatabase mDb) {
		// Returns 3 when CONFIG_TBL has no row; otherwise it returns FLAG from the first row.
		// moveToNext and moveToFirst both land on row 0.
		int returnFlag = 3;
		Cursor mCursor =
			mDb.query("CONFIG_TBL", new String[] {"FLAG"}, null, null, null, null,null);
		if (mCursor != null ) {
			if(mCursor.moveToNext()){
				mCursor.moveToFirst();
			
			returnFlag=mCursor.getInt(0);
			}
		}else{returnFlag =3;}
		return returnFlag;
	}
	
	//MainPassword.java 에서 사용
	public Cursor Password(SQLiteDatabase mDb) {
		// Column order matters to callers: index 0 is _id, 1 is PASSWORD_2 and 2 is FLAG.
		Cursor mCursor =
			mDb.query("CONFIG_TBL", new String[] {"_id", "PASSWORD_2", "FLAG"}, null, null, null, null,null);
		return mCursor;
	}
}
