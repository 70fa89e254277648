package com.sm5.renault;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

/**
 * Lets the user pick a car by TITLE from a spinner. On submit it stores the choice in DbMemory and
 * opens SM5 on tab 0.
 */
public class MYCAR_select_view extends  Activity {

	
	Context c = this;
	
	Spinner spinner;

	private Cursor cursor;

	
	private DbAdapter mDbHelper;

	util_FUELTYPE selectedFuelType = util_FUELTYPE.getInstance();
	MAKECOMPANY selectedMAKECOMPANY = MAKECOMPANY.getInstance();
	MYCAR_interface mif = MYCAR_interface.getInstance();
	DbMemory dbMemory = DbMemory.getInstance();

	private int idCount;
	private String[] carName;
	private Long idMYCAR_TBL;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mycar_select_view);

		//DbAdapter 기능을 사용할 수 있도록 연결
		mDbHelper = new DbAdapter(this);

		try {
			//데이터베이스 명령어를 사용할 수 있는 상태로 open
			//DbAdapter에서 작성된 command 문을 사용하기 위함
			mDbHelper.open();		
			// carName is filled only by this call, and the spinner adapter below is built from it.
			cursor = mif.fetchAllCar(DbAdapter.mDb);
			
			//setMyCarName 메소드 호출
			setMyCarName(cursor);
			cursor.close();
		}
		//try 수행시 에러가 발생하면 catch 문 수행
		catch (Exception e){
			e.printStackTrace();
		}
		finally {
			//모든 try catch 문 수행후 close 하겠다는 의미
			mDbHelper.close();
		}

		//spinner 항목 설정 
		spinner = (Spinner)findViewById(R.id.select_mycar);
		
		//adapter 설정
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, carName);
		adapter.setDropDownViewResource(android.R.layout.select_dialog_item);		
		spinner.setAdapter(adapter);


		//현재 선택된 spinner id
		idMYCAR_TBL=null;

		//submit 버튼 연결
		Button submit_bt = (Button)findViewById(R.id.submit);

		Button btn_TopMYCAR = (Button)findViewById(R.id.tab_mycar);
		Button btn_Top_JUYU = (Button)findViewById(R.id.tab_juyu);
		Button btn_Top_REPAIR = (Button)findViewById(R.id.tab_repair);
		Button btn_Top_COST = (Button)findViewById(R.id.tab_cost);
		Button btn_Top_REPORT = (Button)findViewById(R.id.tab_report);
		
		//내차 부분 클릭되어 있는 상태
		btn_TopMYCAR.setPressed(true);

		//submit 버튼 클릭시 발생되는 event 처리
		submit_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 차가 없으면 spinner 가 비어 고를 것이 없다
				if (spinner.getSelectedItem() == null) {
					return;
				}
				//결과 전달을 위한 intent
				Intent mIntent = new Intent();
				setResult(RESULT_OK, mIntent);
				String selectedMycar=  spinner.getSelectedItem().toString();
				// fetchCar matches on selectedCar, so it has to be set before the query runs.
				dbMemory.selectedCar=selectedMycar;
				 try {

				
					 mDbHelper.open();
					 if(mif.isfetchCar(DbAdapter.mDb)){
						 cursor = mif.fetchCar(DbAdapter.mDb);
						 // Column 0 of fetchCar's projection is _id, so myCarTbl becomes the id of the
						 // chosen car. All later per-car queries filter on it.
						 dbMemory.myCarTbl=cursor.getInt(0);
						 cursor.close();
					 }
				 }
				 catch (Exception e) {
					 e.printStackTrace();
				 }
				 finally {
					 mDbHelper.close();
				 }
				dbMemory.selectTab=0;
				//SM5.java 호출
				Intent i = new Intent(c, SM5.class);

				// startActivity 메소드 call => Activity를 OS에 요청하기 위함
				startActivity(i);
			}
		});

		
		//탭부분 버튼 클릭이벤트
		btn_TopMYCAR.setOnClickListener(new View.OnClickListener() {		

			@Override
			public void onClick(View v) {
				// selectTab values 0 to 4 follow the order of the tab buttons: mycar, juyu,
				// repair, cost, report.
				dbMemory.selectTab=0;
				//SM5.java 호출
				Intent i = new Intent(c, SM5.class);
				startActivity(i);
			}
		});

		//탭부분 버튼 클릭이벤트
		btn_Top_JUYU.setOnClickListener(new View.OnClickListener() {		

			@Override
			public void onClick(View v) {
				dbMemory.selectTab=1;
				//SM5.java 호출
				Intent i = new Intent(c, SM5.class);
				startActivity(i);
			}
		});

		//탭부분 버튼 클릭이벤트
		btn_Top_REPAIR.setOnClickListener(new View.OnClickListener() {		

			@Override
			public void onClick(View v) {
				dbMemory.selectTab=2;
				//SM5.java 호출
				Intent i = new Intent(c, SM5.class);
				startActivity(i);
			}
		});

		//탭부분 버튼 클릭이벤트
		btn_Top_COST.setOnClickListener(new View.OnClickListener() {		

			@Override
			public void onClick(View v) {
				dbMemory.selectTab=3;
				//SM5.java 호출
				Intent i = new Intent(c, SM5.class);
				startActivity(i);
			}
		});

		//탭부분 버튼 클릭이벤트
		btn_Top_REPORT.setOnClickListener(new View.OnClickListener() {		

			@Override
			public void onClick(View v) {
				dbMemory.selectTab=4;
				//SM5.java 호출
				Intent i = new Intent(c, SM5.class);
				startActivity(i);
			}
		});
	}

	/**
	 * Builds one spinner label per car from column 3, which is TITLE in fetchAllCar's projection.
	 * The loop reads the field cursor while advancing cu, so both must be the same object, as in
	 * onCreate.
	 */
	public void setMyCarName(Cursor cu){
		cu.moveToFirst();
		idCount=cu.getCount();  // 데이터베이스 행(Row)의 개수, 차량의 개수를 의미
		carName= new String[idCount];

		for (int i = 0; i < idCount; i++) {
			carName[i]=cu.getString(3);		
			cu.moveToNext();
		}

	}

}
