/*
 * Hosts the app's five main screens as tabs and, before building them, loads the selected car and
 * its refuel distance into the shared DbMemory singleton. saveMemory opens the database, reads the
 * car cursor, stores today's date in DbMemory, then reads a refuel record for that car; any
 * exception is printed and the database is closed in finally. Tabs are then added in a fixed
 * order, the one at dbMemory.selectTab is made current, and each tab indicator gets the same
 * background drawable. The CREATE TABLE strings describe tables the other screens read, such as
 * REPAIR_TBL and JUYU_TBL.
 */
package com.sm5.renault;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.Calendar;

public class SM5 extends TabActivity {
	private static final String DATABASE_NAME = "data";

	SQLiteDatabase mDatabase;
	// MYCAR_TBL
	private static final String DATABASE_CREATE0 = "CREATE TABLE MYCAR_TBL (_id INTEGER PRIMARY KEY  AUTOINCREMENT , idMAKECOMPANY_TBL INTEGER , idFUELTYPE_TBL INTEGER , TITLE VARCHAR(50), MAKEYEAR INTEGER, MAKEMONTH INTEGER, NUMBER VARCHAR(20), PICTURE VARCHAR(100), WDATE DATETIME, UDATE DATETIME, DISTANCE FLOAT);";

	// CONFIG_TBL
	private static final String DATABASE_CREATE10 = "CREATE TABLE CONFIG_TBL (idCONFIG_TBL INTEGER PRIMARY KEY  AUTOINCREMENT NOT NULL , PASSWORD_2 VARCHAR(4) , FLAG INTEGER(1));";

	// COST_List
	private static final String DATABASE_CREATE1 = "CREATE TABLE COST_List (_id INTEGER PRIMARY KEY  AUTOINCREMENT  , TITLE VARCHAR(10));";
	// COST_TBL
	private static final String DATABASE_CREATE2 = "CREATE TABLE COST_TBL (_id INTEGER PRIMARY KEY  ,idMYCAR_TBL INTEGER,idCOST_CATEGORY INTEGER , WDATE DATETIME , UDATE DATETIME , PRICE INTEGER , MEMO TEXT);";
	// JUYU_TBL
	private static final String DATABASE_CREATE3 = "CREATE TABLE JUYU_TBL (_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , idMYCAR_TBL INTEGER , JUYUTYPE varCHAR(1)  , JUYUDATE DATETIME , MONEY INTEGER , LITER FLOAT , DISTANCE FLOAT);";

	// MYCAR_TBL
	private static final String DATABASE_CREATE4 = "CREATE TABLE MYCAR_TBL (_id INTEGER PRIMARY KEY  AUTOINCREMENT  , idMAKECOMPANY_TBL INTEGER , idFUELTYPE_TBL INTEGER , TITLE VARCHAR(50)  , MAKEYEAR INTEGER, MAKEMONTH INTEGER, NUMBER VARCHAR(20)  , PICTURE VARCHAR(100), WDATE DATETIME, UDATE DATETIME, DISTANCE FLOAT);";

	// REPAIR_CATEGORY
	private static final String DATABASE_CREATE5 = "CREATE TABLE REPAIR_CATEGORY (_id INTEGER PRIMARY KEY  NOT NULL  , TITLE VARCHAR(50) , DESCRIPTION TEXT , PERIOD INTEGER);";
	// REPAIR_TBL
	private static final String DATABASE_CREATE6 = "CREATE TABLE REPAIR_TBL (_id INTEGER PRIMARY KEY  NOT NULL  , idMYCAR_TBL INTEGER , idREPAIR_CATEGORY INTEGER , WDATE  DATETIME , PRICE INTEGER , STORE VARCHAR(50)  , DISTANCE FLOAT , TEMPDISTANCE FLOAT);";

	// REPAIR_TBL_LIST
	private static final String DATABASE_CREATE7 = "CREATE TABLE REPAIR_TBL_LIST (_id INTEGER PRIMARY KEY  NOT NULL  , idMYCAR_TBL INTEGER , idREPAIR_CATEGORY INTEGER , WDATE DATETIME  , PRICE INTEGER , STORE VARCHAR(50) , DISTANCE FLOAT , TEMPDISTANCE FLOAT);";
	// REPORT_DATE
	private static final String DATABASE_CREATE8 = "CREATE TABLE REPORT_DATE (_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  , YEAR INTEGER);";
	// USERINFO_TBL
	private static final String DATABASE_CREATE9 = "CREATE TABLE USERINFO_TBL (EMAIL VARCHAR(100) PRIMARY KEY  NOT NULL  , NAME VARCHAR(20) , TEL1 VARCHAR(3) , TEL2 VARCHAR(4) , TEL3 VARCHAR(4)  , WDATE DATETIME);";

	// 멤버변수들.
	private Cursor cursor;
	/**
	 * Opened and closed around each block of database work; DbAdapter.mDb is the handle used while
	 * it is open.
	 */
	private DbAdapter mDbHelper;
	TabHost mTabHost = null;
	Context c = this;
	/**
	 * Singleton that carries the selected car, its distance, today's date, the refuel mileage and
	 * the tab index to start on.
	 */
	DbMemory dbMemory = DbMemory.getInstance();
	MYCAR_interface mif = MYCAR_interface.getInstance();
	JUYU_interface jif = JUYU_interface.getInstance();
	
	// 캘린더 인스턴스 얻기
	private final Calendar calendar = Calendar.getInstance();
	// 캘린더 변수 선언한다
	private int mYear;
	private int mMonth;
	private int mDay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		mDbHelper = new DbAdapter(this);

		mTabHost = getTabHost();
		// Runs before any tab is added, so DbMemory already holds these values when the tab
		// activities start.
		saveMemory();

		TabHost.TabSpec spec;
		Intent intent;
		Resources res = getResources(); // Resource object to get Drawables

		// Each tab uses an ImageView as its indicator instead of a text label; the drawables are
		// looked up under R.layout ids.
		ImageView iv1 = new ImageView(this);
		iv1.setImageDrawable(res.getDrawable(R.layout.tab_main_mycar));

		ImageView iv2 = new ImageView(this);
		iv2.setImageDrawable(res.getDrawable(R.layout.tab_main_juyu));

		ImageView iv3 = new ImageView(this);
		iv3.setImageDrawable(res.getDrawable(R.layout.tab_main_repair));

		ImageView iv4 = new ImageView(this);
		iv4.setImageDrawable(res.getDrawable(R.layout.tab_main_cost));

		ImageView iv5 = new ImageView(this);
		iv5.setImageDrawable(res.getDrawable(R.layout.tab_main_report));

		// Tabs are added in the order MYCAR, JUYU, REPAIR, COST, REPORT, so indices 0 to 4 refer
		// to them in that order; dbMemory.selectTab picks among these indices and can only be
		// applied once all five are added.
		intent = new Intent(this, MYCAR.class);
		spec = mTabHost.newTabSpec("tab_mycar").setIndicator(iv1)
				.setContent(intent);
		mTabHost.addTab(spec);

		intent = new Intent(this, JUYU.class);
		spec = mTabHost.newTabSpec("tab_refuel").setIndicator(iv2)
				.setContent(intent);
		mTabHost.addTab(spec);

		intent = new Intent(this, REPAIR.class);
		spec = mTabHost.newTabSpec("tab_rapair").setIndicator(iv3)
				.setContent(intent);
		mTabHost.addTab(spec);

		intent = new Intent(this, COST.class);
		spec = mTabHost.newTabSpec("tab_report").setIndicator(iv4)
				.setContent(intent);
		mTabHost.addTab(spec);

		intent = new Intent(this, REPORT.class);
		// REPORT 클래스 지정
		spec = mTabHost.newTabSpec("tab_setting").setIndicator(iv5)
				.setContent(intent);
		mTabHost.addTab(spec);

		// 탭 호스트 정리
		mTabHost.setCurrentTab(dbMemory.selectTab);

		// 모든 탭의 이미지 배경을 바꿔준다.
		TabWidget tw = mTabHost.getTabWidget();
		// One indicator child exists per added tab, so every tab gets the replacement background.
		int cnt = tw.getChildCount();
		for (int i = 0; i < cnt; i++) {
			View v = tw.getChildAt(i);
			v.setBackgroundDrawable(res.getDrawable(R.layout.tabindicator));
		}

	}

	private void saveMemory() { // 일단 내차를 받아오고, 마일리지까지 받아옴.
		// Stays 0 if no car is found.
		int idSelectedCar = 0;

		try {
			mDbHelper.open();

			if (mif.isfetchCar(DbAdapter.mDb)) {
				cursor = mif.fetchCar(DbAdapter.mDb);
				// Reads column 0 as the car id and column 8 as its distance from the cursor's
				// current row, with no move call before it.
				idSelectedCar = cursor.getInt(0);
				float DISTANCE = cursor.getFloat(8);

				// 이번달을 기본으로 한다. dateMonth 는 1부터 센다.
				mYear = calendar.get(Calendar.YEAR);
				// Calendar.MONTH counts from 0, so March gives 2 and is stored as 3.
				mMonth = calendar.get(Calendar.MONTH) + 1;
				mDay = calendar.get(Calendar.DAY_OF_MONTH);

				dbMemory.initData(idSelectedCar, DISTANCE, mYear, mMonth, mDay);

			}

			// The refuel query takes the car id from column 0 of the car cursor; that argument is
			// evaluated before cursor is reassigned to the refuel result.
			if (mif.isfetchCar(DbAdapter.mDb) && jif.isfetchJuyu_selectCar(DbAdapter.mDb)) {
				cursor = jif.fetchJuyu_selectCar(DbAdapter.mDb, cursor.getInt(0));
				// Column 6 of the refuel row is truncated to int, e.g. 12345.8 becomes 12345, and
				// stored as JUYU_Milege.
				int DISTANCE = (int) cursor.getFloat(6);
				dbMemory.JUYU_Milege = DISTANCE;

			}

		} catch (Exception e) {
			// A failure here leaves DbMemory partly or wholly unset, but the tabs are still built
			// afterwards.
			e.printStackTrace();
		} finally {
			mDbHelper.close();
		}

	}

}
