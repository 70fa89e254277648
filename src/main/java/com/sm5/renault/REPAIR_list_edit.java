/*
 * Edits or deletes one stored repair record for the current car. onCreate takes a row position
 * from the intent extra and loads every REPAIR_TBL row for the car and the category whose title
 * equals dbMemory.selectedRepairExplanationTitle into parallel edit_* arrays. It then fills the
 * form from the entry at that position. On submit, the entered mileage is checked against the
 * nearest fuel and repair readings dated before and after it, found by dateComparison, and against
 * the car's initial distance; input() then saves and refreshes the category's TEMPDISTANCE in
 * REPAIR_TBL_LIST. Delete removes the row and refreshes the same value; both paths reopen
 * REPAIR_list_view.
 */
package com.sm5.renault;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Calendar;

public class REPAIR_list_edit extends Activity{
	Context c = this;
	int changeId = 0;
	private Cursor mCursor;
	private DbAdapter mDbHelper;
	private Cursor cursor;	
	private String forwardDate = "";
	private String backDate = "";
	private float initTempDistance = 0;
	/**
	 * Car's starting odometer reading, read again on each submit and reset to 0 afterwards; it is
	 * the lowest mileage accepted when no earlier reading bounds the input.
	 */
	private int initDistance = 0;
	/**
	 * Nearest fuel (JUYU) and repair readings dated before (forward) and after (back) the entered
	 * date, filled by dateComparison; 0 means nothing was found on that side.
	 */
	private int JUYU_forwardDistance = 0;
	private int JUYU_backDistance = 0;
	private int REPAIR_forwardDistance = 0;
	private int REPAIR_backDistance = 0;
	/**
	 * Set just before a watcher calls setText on its own field, so the nested onTextChanged call
	 * this triggers only moves the cursor to the end instead of formatting again.
	 */
	boolean m_isEditTextSetup = false;
	boolean m_isEditTextSetup1 = false;
	private String strCarMileage = "";
	private String strCarPrice="";
	private TextView input_repair_date;		
	private EditText input_repair_price;	
	private EditText input_repair_center;
	private EditText input_repair_ditance;
	private Button repair_submit;
	private Button repair_delete;
		
	/**
	 * Shared singletons; dbMemory supplies the current car id (myCarTbl), the selected category
	 * title and the tab index handed to SM5.
	 */
	DbMemory dbMemory = DbMemory.getInstance();//변수전역
	util_JUYUTYPE selectedJuyuTYPE = util_JUYUTYPE.getInstance();//변수전역
	MYCAR_interface mif = MYCAR_interface.getInstance();//mycar 억세스
	COST_interface cif = COST_interface.getInstance();
	REPAIR_interface rif = REPAIR_interface.getInstance();//REPAIR 억세스 
	util_CurrentTime currentTime = util_CurrentTime.getInstance();//current time 지금시간	
	JUYU_interface jif = JUYU_interface.getInstance();
   
	//날짜 선택 위해 
	protected static final int DATE_DIALOG_ID = 0;
    private Button mPickDate;
    /**
     * mYear/mMonth/mDay hold the picker's values with a 0-based month; setYear/setMonth/setday
     * come from the stored date with a 1-based month.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int setYear;
	private int setMonth;
	private int setday;
    private String insertDate;
    
    
	/**
	 * Tightest earlier and later readings chosen by dateComparison from the four JUYU/REPAIR
	 * values; 0 means no bound on that side.
	 */
	private float forwardDistance = 0;
	private float backDistance = 0;
	/**
	 * Position within the edit_* arrays, not a database key; edit_id[id] gives the row's _id.
	 */
	private int id = 0;
	private String[] REPAIR_CATEGORY_TITLE;
	private int[] REPAIR_CATEGORY_id;
	private String date = "";
	private String center = "";
	private int price = 0;
	private float distance = 0;
	
	/**
	 * Parallel arrays: index i holds the columns of the i-th row returned by the REPAIR_TBL query
	 * in onCreate.
	 */
	private int[] edit_id;// cursor 별 특정 id 저장
	private int[] edit_idMYCAR_TBL;// cursor 별 특정 id 저장
	private int[] edit_idREPAIR_CATEGORY;// cursor 별 특정 id 저장
	private String[] edit_WDATE;// cursor 별 특정 id 저장
	private int[] edit_PRICE;// cursor 별 특정 id 저장
	private String[] edit_STORE;// cursor 별 특정 id 저장
	private float[] edit_TEMPDISTANCE;// cursor 별 특정 id 저장
	private TextWatcher watcher,watcher1;
	
	/**
	 * Stays 0 when no category title matches the selected title.
	 */
	int selected_REPAIR_CATEGORY_id = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.repair_list_edit);
		
		// One adapter for the whole screen; every database step opens it and closes it again in
		// its own finally block.
		mDbHelper = new DbAdapter(this);//DbAdapter()는 database 생성 /mDbHelper=db	
		
		input_repair_date = (TextView) findViewById(R.id.input_repair_date);//날짜 		
		input_repair_price = (EditText) findViewById(R.id.input_repair_price);//가격		
		input_repair_center = (EditText) findViewById(R.id.input_repair_center);//정비소
		input_repair_ditance = (EditText) findViewById(R.id.input_repair_ditance);//거리		
		repair_submit = (Button) findViewById(R.id.repair_submit);//등록		
		repair_delete = (Button) findViewById(R.id.repair_delete);//삭제
		mPickDate = (Button) findViewById(R.id.repairpickDate);
		////////////////////////////////////////////////////////////////////////////////////////////		
		watcher = new TextWatcher() {	

		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		    	Log.d("sss", "onTextChanged:"+m_isEditTextSetup);
		    	// True only for the call caused by this watcher's own setText below.
		    	if(m_isEditTextSetup) {
					Log.d("sss", "m_isEditTextSetup true");

					m_isEditTextSetup = false;//리스너 활성화

					// Moves the cursor to the end after the reformatted text replaces the user's
					// input.
					int cursorPosition = input_repair_price.length();
					input_repair_price.setSelection(cursorPosition);
				}else { 
					// Strips grouping commas, treats an empty field as 0 and reformats with comma
					// grouping. For example, "12345" becomes "12,345".
					NumberFormat nf = NumberFormat.getNumberInstance(Locale.KOREA);
					
					String temp = input_repair_price.getText().toString();
					if(temp.indexOf(",") != -1){
						temp = temp.replaceAll(",", "");
					}
					if(temp.length()==0){				
						temp = "0";
					}				
					
					if (temp.length() > 9) temp = temp.substring(0, 9); // int 에 드는 아홉 자리까지
					String temp2 = nf.format(Integer.parseInt(temp));
					Log.d("sss", "onTextChanged:temp2:"+temp2);
					// Both branches set the flag and write temp2, so the field is rewritten after
					// every user edit; the flag makes the call this triggers stop after moving the
					// cursor.
					if(!temp.equals(temp2)){
						Log.d("sss", "otal.setText(temp2) prev");						
						m_isEditTextSetup = true;					
						input_repair_price.setText(temp2);
			   		}else if(temp.equals(temp2)){
			   			m_isEditTextSetup = true;
			   			input_repair_price.setText(temp2);
			   		}				 
					
				}
		    }

		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		    public void afterTextChanged(Editable s) {}			    
	  };
	  
	  
	  watcher1 = new TextWatcher() {	

		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		    	Log.d("sss", "onTextChanged:"+m_isEditTextSetup1);
		    	if(m_isEditTextSetup1) {
					Log.d("sss", "m_isEditTextSetup true");

					m_isEditTextSetup1 = false;//리스너 활성화

					int cursorPosition = input_repair_ditance.length();
					input_repair_ditance.setSelection(cursorPosition);
				}else { 
					NumberFormat nf = NumberFormat.getNumberInstance(Locale.KOREA);
					
					String temp = input_repair_ditance.getText().toString();
					if(temp.indexOf(",") != -1){
						temp = temp.replaceAll(",", "");
					}
					if(temp.length()==0){				
						temp = "0";
					}				
					
					// Distance may contain a decimal point, so it is parsed as a float and
					// truncated: "12345.0" becomes 12345 and is shown as "12,345".
					float f = Float.parseFloat(temp);
					
					int i=(int)f;
					String temp2 = nf.format(i);

					Log.d("sss", "onTextChanged:temp2:"+temp2);
					if(!temp.equals(temp2)){
						Log.d("sss", "otal.setText(temp2) prev");						
						m_isEditTextSetup1 = true;					
						input_repair_ditance.setText(temp2);
			   		}else if(temp.equals(temp2)){
			   			m_isEditTextSetup1 = true;
			   			input_repair_ditance.setText(temp2);
			   		}				 
					
				}
		    }

		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		    public void afterTextChanged(Editable s) {}			    
	  };	  
	   
	  //숫자에 , 추가                   
	  input_repair_price.addTextChangedListener(watcher);
	  input_repair_ditance.addTextChangedListener(watcher1);
	  
			//================상단 탭===================================================//		
	  		Button btn_TopMYCAR = (Button) findViewById(R.id.tab_mycar);
			Button btn_Top_JUYU = (Button) findViewById(R.id.tab_juyu);
			Button btn_Top_REPAIR = (Button) findViewById(R.id.tab_repair);
			Button btn_Top_COST = (Button) findViewById(R.id.tab_cost);
			Button btn_Top_REPORT = (Button) findViewById(R.id.tab_report);
		    
			// Shows the repair tab as the active one.
			btn_Top_REPAIR.setPressed(true);
			//==========================================================================//
	  
	  repair_submit.setOnClickListener(new View.OnClickListener() { 
			
			public void onClick(View v) {
				
					// Reads the car's initial distance; on failure initDistance stays 0 from the
					// previous reset.
					try {
						//REPAIR_TBL
						mDbHelper.open();							
						cursor = mif.getInitDistance(mDbHelper.mDb);
						
						cursor.moveToFirst();
						initDistance = (int) cursor.getFloat(0);
					} catch (Exception ex) {
						ex.printStackTrace();
					} finally { // 무조건 실행
						mDbHelper.close();
					}	
					
				//주행거리
				 if(!input_repair_ditance.getText().toString().equals("")){
					 strCarMileage = input_repair_ditance.getText().toString();
					 strCarMileage = strCarMileage.replaceAll(",", "");
					// Commas are removed and the value truncated, so "12,345.6" is checked as
					// 12345.
					float f = Float.parseFloat(strCarMileage);
					int j=(int)f;
					
					//주행거리 비교 처리                    입력날자, 입력거리
					dateComparison(input_repair_date.getText().toString(), j);
				
					// With no neighbouring readings only the initial distance bounds the input; a
					// neighbouring reading of exactly 0 counts as no reading.
					if(backDistance==0 && forwardDistance==0){//뒤와 앞이 없을때  처음입력
						//init 비교
						if(initDistance > j){
							wrongInput("주행거리가 잘못 되었습니다.");	
						}else{
							input();	
						}
					}else if(forwardDistance==0){//뒤만 있을때
						if(j > backDistance){
							wrongInput("주행거리가 잘못 되었습니다.");
						}else{							
							//init 비교
							if(j < initDistance){
								wrongInput("주행거리가 잘못 되었습니다.");	
							}else{
								input();	
							}
						}
					}else if(backDistance==0){//앞만 있을때
						if(j < forwardDistance){
							wrongInput("주행거리가 잘못 되었습니다.");
						}else{
							input();
						}
					}else if(backDistance!=0 && forwardDistance!=0){
						if(j < forwardDistance){
							wrongInput("주행거리가 잘못 되었습니다.");
						}else if(j > backDistance){
							wrongInput("주행거리가 잘못 되었습니다.");
						}else{
							input();
						}
					}	
	            }	
				
				// dateComparison assigns these fields only when it finds a row, so without this
				// reset a bound from one submit would carry into the next.
				initDistance = 0;
				JUYU_forwardDistance = 0;
				JUYU_backDistance = 0;
				REPAIR_forwardDistance = 0;
				REPAIR_backDistance = 0;
				forwardDistance = 0;
				backDistance = 0;
			}
		});
	  
	  //REPAIR_LIST 삭제
	  repair_delete.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {	
				  // Asks for confirmation; OK deletes the row, recomputes the category's summary
				  // distance and returns to the list, while Cancel does nothing.
				  new AlertDialog.Builder(c)
				  .setTitle("정말 삭제 하시겠습니까?")
				  .setPositiveButton("OK", new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							//REPAIR_TBL
							try {	
						    	mDbHelper.open();//이때 mDb 생성
						    	// edit_id[id] turns the list position into the row's _id.
						    	rif.deleteReapir_TBL(mDbHelper.mDb, edit_id[id]);						    			    	
						    } catch (Exception ex) {
						        ex.printStackTrace();
						    } finally { // 무조건 실행
						    	mDbHelper.close();	
							}
							
							//TEMP_DISTANCE 업데이트
							try {	
						    	mDbHelper.open();//이때 mDb 생성
						    	float finalTempDistance = 0;	
						    	//정렬 최대값 한개  
						    	if(rif.isfetchList_REPAIR_TBL(mDbHelper.mDb,edit_idREPAIR_CATEGORY[id])){							    		
									String orderBy ="TEMPDISTANCE DESC";		
									Cursor aCursor = mDbHelper.mDb.query(true, "REPAIR_TBL", new String[] {
											"TEMPDISTANCE"},
											"idMYCAR_TBL = "+dbMemory.myCarTbl+" AND "
													+"idREPAIR_CATEGORY = "+edit_idREPAIR_CATEGORY[id],
											null, null, null, orderBy, "1");
									if (aCursor != null) {
										aCursor.moveToFirst();

										finalTempDistance = aCursor.getFloat(0);
									} 
									ContentValues args = new ContentValues();

							    	args.put("TEMPDISTANCE",finalTempDistance);
							    	mDbHelper.mDb.update("REPAIR_TBL_LIST", args, 
							    			"idMYCAR_TBL="+dbMemory.myCarTbl+" AND "
												+"idREPAIR_CATEGORY ="+edit_idREPAIR_CATEGORY[id], null);

						    	}else{						    		
						    		Cursor aCursor = mif.getInitDistance(mDbHelper.mDb);
						    		if (aCursor != null) {
										aCursor.moveToFirst();

										finalTempDistance = aCursor.getFloat(0);
									} 
						    		ContentValues args = new ContentValues();

							    	args.put("TEMPDISTANCE",finalTempDistance);
							    	mDbHelper.mDb.update("REPAIR_TBL_LIST", args, 
							    			"idMYCAR_TBL="+dbMemory.myCarTbl+" AND "
											+"idREPAIR_CATEGORY ="+edit_idREPAIR_CATEGORY[id], null);						    		
						    	} 
						    	
							    	 
							 } catch (Exception ex) {
						        ex.printStackTrace();
						    } finally { // 무조건 실행
						    	mDbHelper.close();	
							}
							
							// The list screen is reopened so it reflects the deletion.
							finish();
							Intent i = new Intent(c,REPAIR_list_view.class);
							startActivity(i);
						    finish();
						}
					  })	
					  .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog, int which) {
								
								
							}
						  }).show();	
	        
		        					
			}
		});
	  
	  
			//////////////////////////////////////////////////////////////////////
			// add a click listener to the button
			mPickDate.setOnClickListener(new View.OnClickListener() {
		        // The dialog opens on the stored record's date through onCreateDialog, not on
		        // these values; onDateSet replaces them with the picked date.
		        public void onClick(View v) {
		            // get the current date
		            final Calendar calendar = Calendar.getInstance();
		            mYear = calendar.get(Calendar.YEAR);
		       	    mMonth = calendar.get(Calendar.MONTH);
		            mDay = calendar.get(Calendar.DAY_OF_MONTH);

		            showDialog(DATE_DIALOG_ID);
		        }
		    });	
			////////////////////////////////////////////////////////////////	
			
			//================상단 탭===================================================//		
			btn_TopMYCAR.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tab stores its index, 0 to 4, in dbMemory.selectTab before starting
					// SM5.
					dbMemory.selectTab=0;
					Intent i = new Intent(c,SM5.class);
					startActivity(i);
				}
			});
			
			btn_Top_JUYU.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dbMemory.selectTab=1;
					Intent i = new Intent(c,SM5.class);
					startActivity(i);
				}
			});
			
			btn_Top_REPAIR.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dbMemory.selectTab=2;
					Intent i = new Intent(c,SM5.class);
					startActivity(i);
				}
			});
			
			btn_Top_COST.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dbMemory.selectTab=3;
					Intent i = new Intent(c,SM5.class);
					startActivity(i);
				}
			});
			
			btn_Top_REPORT.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dbMemory.selectTab=4;
					Intent i = new Intent(c,SM5.class);
					startActivity(i);
				}
			});
			//=====================================================================
		Bundle extras = getIntent().getExtras();//bundle은 intent의 데이터를 담는 자료	
			if (extras != null) 
	        {	
				//수정할 row 위치 받기
				id = (int) extras.getLong("selectedRepairList_id");// 위에서 넘어온 row id를 저장	
				
				try {
					mDbHelper.open();
					
					String[] REPAIR_CATEGORY_column = new String[] { "_id", "TITLE"};
					// Categories are read in _id order into parallel id and title arrays.
					mCursor = mDbHelper.mDb.query(true, "REPAIR_CATEGORY", REPAIR_CATEGORY_column, null, null, null, null, "_id", null); 

					int getCount = mCursor.getCount();
					REPAIR_CATEGORY_id = new int[getCount];
					REPAIR_CATEGORY_TITLE = new String[getCount];						
					mCursor.moveToFirst();
					
					for(int i=0;i<getCount;i+=1){
						REPAIR_CATEGORY_id[i] = mCursor.getInt(0);
						REPAIR_CATEGORY_TITLE[i] = mCursor.getString(1);
						mCursor.moveToNext();
					}
					
					//REPAIR는 STORE 앞 페이지에서 수정하려고 선택된것 받기
					for(int i=0; i<getCount; i+=1){
						if (REPAIR_CATEGORY_TITLE[i].equals(dbMemory.selectedRepairExplanationTitle) ){//이름....string
							selected_REPAIR_CATEGORY_id = REPAIR_CATEGORY_id[i];
						}
					}					
					
					String[] REPAIR_TBL_column = new String[] { "_id",
							"idMYCAR_TBL", "idREPAIR_CATEGORY", 
							"WDATE","PRICE","STORE",
							"TEMPDISTANCE" };
					// No sort order is given, so the position passed in must match the order this
					// query returns rows in.
					mCursor = mDbHelper.mDb.query(true, "REPAIR_TBL", REPAIR_TBL_column, 
							"idMYCAR_TBL = "+dbMemory.myCarTbl+" AND idREPAIR_CATEGORY = "+selected_REPAIR_CATEGORY_id , 
							null, null, null, null, null);

					int recordCount = mCursor.getCount();// 테이블에 있는 데이터 수
					edit_id = new int[recordCount];
					edit_idMYCAR_TBL  = new int[recordCount];	
					edit_idREPAIR_CATEGORY = new int[recordCount];
							
					edit_WDATE  = new String[recordCount];
					edit_PRICE = new int[recordCount];
					edit_STORE  = new String[recordCount];
					edit_TEMPDISTANCE  = new float[recordCount];
					mCursor.moveToFirst();
					
					for(int i=0;i<recordCount;i+=1){
						edit_id[i] = mCursor.getInt(0);
						edit_idMYCAR_TBL[i] = mCursor.getInt(1);							
						edit_idREPAIR_CATEGORY[i] = mCursor.getInt(2);
						edit_WDATE[i] = mCursor.getString(3);
						edit_PRICE[i] = mCursor.getInt(4);						
						edit_STORE[i] = mCursor.getString(5);
						edit_TEMPDISTANCE[i] = mCursor.getFloat(6);
						mCursor.moveToNext();
					}
					for(int i=0; i<mCursor.getCount(); i+=1){
						mCursor.moveToFirst();
						date = mCursor.getString(1);						
					}	
					
					date = edit_WDATE[id];
					center = edit_STORE[id];
					price = edit_PRICE[id];
					distance = edit_TEMPDISTANCE[id];					
					
					// The year is the first four characters, the month lies between position 5 and
					// the last '-', and the day follows it; trim() accepts the trailing space that
					// updateDisplay writes.
					setYear = Integer.parseInt(date.substring(0,4));
					int yy=date.lastIndexOf("-");
					setMonth = Integer.parseInt(date.substring(5,yy));//월
					setday = Integer.parseInt(date.substring(yy+1, date.length()).trim());//일				
					
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally { // 무조건 실행
					mDbHelper.close();
				}

				if (date != null) {	
					input_repair_date.setText(date);
				}			
				
				if (center != null) {
					input_repair_center.setText(center);
				}
				if (price+1 != 0) {
					input_repair_price.setText(price+"");					
				}
				// A stored distance of 0 leaves the field empty; otherwise text such as "12345.0"
				// is reformatted by watcher1 to "12,345".
				if (distance != 0) {
					input_repair_ditance.setText(distance+"");		
				}				   		
		   	   	
			}			
	  }
	
		/**
		 * Finds the odometer readings recorded just before and just after inputDate in JUYU_TBL
		 * and REPAIR_TBL, and stores the tightest bounds in forwardDistance and backDistance. A
		 * value of 0 means no neighbouring row was found on that side. Dates are compared as text,
		 * which keeps calendar order only while they are zero-padded as "yyyy-MM-dd". The strict <
		 * and > leave out rows that share the same date, and the edited record is left out by its
		 * _id.
		 */
		private void dateComparison(String inputDate, int inputDistance){//너무 복잡하다 간단하게 처리방법 없을까?
			try {
				mDbHelper.open();
				boolean isJUYU_foward = false;
				boolean isJUYU_back = false;
				boolean isREPAIR_foward = false;
				boolean isREPAIR_back = false;
				// JUYU_TBL is queried only when jif.isfetchList returns true.
				if(jif.isfetchList(mDbHelper.mDb)){
					String[] mJUYU_forwardfrom = { "JUYUDATE", "DISTANCE" };
					String mWhereClause = "JUYUDATE <? AND idMYCAR_TBL = ?";
					cursor = mDbHelper.mDb.query("JUYU_TBL", mJUYU_forwardfrom, mWhereClause, new String[] { inputDate, String.valueOf(dbMemory.myCarTbl) }, null, null, "JUYUDATE DESC", "1");	
					
					// On a fresh cursor moveToNext moves to the first row, so this is true exactly
					// when a row was found.
					if (cursor != null && cursor.moveToNext()) {
						isJUYU_foward = true;
					}
					if(isJUYU_foward){
			    		cursor.moveToFirst();
			    		// Readings are truncated to int before being compared.
			    		JUYU_forwardDistance = (int)cursor.getFloat(1);
			    	} 
					
					String[] mJUYU_backfrom = { "JUYUDATE", "DISTANCE" };
					mWhereClause = "JUYUDATE >? AND idMYCAR_TBL = ?";
					cursor = mDbHelper.mDb.query("JUYU_TBL", mJUYU_backfrom, mWhereClause, new String[] { inputDate, String.valueOf(dbMemory.myCarTbl) }, null, null, "JUYUDATE", "1");
					
					if (cursor != null && cursor.moveToNext()) {
						isJUYU_back = true;
					}
					if(isJUYU_back){
			    		cursor.moveToFirst();
			    		JUYU_backDistance = (int)cursor.getFloat(1);
			    	} 
				}
				
				// Same earlier/later lookup in REPAIR_TBL, with the row being edited left out.
				if(rif.isfetchList_REPAIR_TBL(mDbHelper.mDb)){
					String[] mREPAIR_forwardfrom = { "WDATE", "TEMPDISTANCE" };
					String mWhereClause = "WDATE <? AND _id <> ? AND idMYCAR_TBL = ?";
					cursor = mDbHelper.mDb.query("REPAIR_TBL", mREPAIR_forwardfrom, mWhereClause, new String[] { inputDate, String.valueOf(edit_id[id]), String.valueOf(dbMemory.myCarTbl) }, null, null, "WDATE DESC", "1");	
					
					if (cursor != null && cursor.moveToNext()) {
						isREPAIR_foward = true;
					}
					if(isREPAIR_foward){
			    		cursor.moveToFirst();
			    		REPAIR_forwardDistance = (int)cursor.getFloat(1);
			    	} 
					
					String[] mREPAIR_backfrom = { "WDATE", "TEMPDISTANCE" };
					mWhereClause = "WDATE >? AND _id <> ? AND idMYCAR_TBL = ?";
					cursor = mDbHelper.mDb.query("REPAIR_TBL", mREPAIR_backfrom, mWhereClause, new String[] { inputDate, String.valueOf(edit_id[id]), String.valueOf(dbMemory.myCarTbl) }, null, null, "WDATE", "1");
					
					if (cursor != null && cursor.moveToNext()) {
						isREPAIR_back = true;
					}
					if(isREPAIR_back){
			    		cursor.moveToFirst();
			    		REPAIR_backDistance = (int)cursor.getFloat(1);
			    	} 
				}
				
				// The larger earlier reading is the tighter lower bound: fuel 10,200 and repair
				// 10,000 give 10,200.
				if(JUYU_forwardDistance>REPAIR_forwardDistance){
					forwardDistance = JUYU_forwardDistance;
				}else{
					forwardDistance = REPAIR_forwardDistance;
				}
				
				// The smaller non-zero later reading is the tighter upper bound: fuel 12,500 and
				// repair 12,100 give 12,100, while fuel 12,500 and repair 0 give 12,500.
				if(JUYU_backDistance > REPAIR_backDistance){
					if(REPAIR_backDistance != 0){
						backDistance = REPAIR_backDistance;//뒤거리가 앞거리보다 클수 업다. 오류.
					}else{
						backDistance = JUYU_backDistance;	
					}				
				}else if(JUYU_backDistance < REPAIR_backDistance){
					if(JUYU_backDistance != 0){
						backDistance = JUYU_backDistance;//뒤거리가 앞거리보다 클수 업다. 오류.
					}else{
						backDistance = REPAIR_backDistance;	
					}
				}else{
					backDistance = REPAIR_backDistance;
				}
		    		    	
			} catch (Exception e ) {
			    e.printStackTrace();
			    return;
			} finally {
				mDbHelper.close();
			}
		}
	
		/**
		 * Needs mDbHelper already open; input() calls it inside its own open/close right after the
		 * update, so the edited reading is counted in the maximum.
		 */
		private void setREPAIR_TBL_TEMPDISTANCE(){
			//TEMP_DISTANCE 업데이트
					    
								String orderBy;
								float finalTempDistance = 0;	
								//정렬 최대값 한개  
								if(rif.isfetchList_REPAIR_TBL(mDbHelper.mDb,edit_idREPAIR_CATEGORY[id])){							    		
									orderBy ="TEMPDISTANCE DESC";		
									Cursor aCursor = mDbHelper.mDb.query(true, "REPAIR_TBL", new String[] {
											"TEMPDISTANCE"},
											"idMYCAR_TBL = "+dbMemory.myCarTbl+" AND "
													+"idREPAIR_CATEGORY = "+edit_idREPAIR_CATEGORY[id],
											null, null, null, orderBy, "1");
									if (aCursor != null) {
										aCursor.moveToFirst();
				
										finalTempDistance = aCursor.getFloat(0);
									} 
									ContentValues args = new ContentValues();				
			
								   	args.put("TEMPDISTANCE",finalTempDistance);
								   	mDbHelper.mDb.update("REPAIR_TBL_LIST", args, 
								   			"idMYCAR_TBL="+dbMemory.myCarTbl+" AND "
													+"idREPAIR_CATEGORY ="+edit_idREPAIR_CATEGORY[id], null);
			
								}else{						    		
									Cursor aCursor = mif.getInitDistance(mDbHelper.mDb);
									if (aCursor != null) {
										aCursor.moveToFirst();							
										finalTempDistance = aCursor.getFloat(0);
									} 
									ContentValues args = new ContentValues();				
									args.put("TEMPDISTANCE",finalTempDistance);
								   	mDbHelper.mDb.update("REPAIR_TBL_LIST", args, 
								   			"idMYCAR_TBL="+dbMemory.myCarTbl+" AND "
												+"idREPAIR_CATEGORY ="+edit_idREPAIR_CATEGORY[id], null);						    		
								} 
		}
		
		

		
		/**
		 * Writes the form into the row at edit_id[id], with the date stored exactly as shown in
		 * the TextView.
		 */
		private void input(){
				    	  //DB Add
				    	strCarPrice = input_repair_price.getText().toString();					
						strCarPrice = strCarPrice.replaceAll(",", "");//숫자변환 int형은 보기가 불편해 
							
				    	strCarMileage = input_repair_ditance.getText().toString();
						strCarMileage = strCarMileage.replaceAll(",", "");
						
				    	// If parsing price or mileage throws, the update is skipped, but the
				    	// screen still closes and the list reopens.
				    	try {	
					    			mDbHelper.open();//이때 mDb 생성
					    			rif.updateREPAIR_TBL(mDbHelper.mDb, edit_id[id],
					    					input_repair_date.getText().toString(),
				                    		Integer.parseInt(strCarPrice),
				                    		input_repair_center.getText().toString(),
				                    		Float.parseFloat(strCarMileage));		                    
				                    		
				                    //TEMP_DISTANCE 업데이트
				                    	setREPAIR_TBL_TEMPDISTANCE();
						    	    	 
						    } catch (Exception ex) {
						        ex.printStackTrace();
						    } finally { // 무조건 실행
						    	mDbHelper.close();	
							}
						finish();
						Intent i = new Intent(c,REPAIR_list_view.class);
						startActivity(i);
					    finish();
					
		}
		
		/**
		 * Shows the message; OK closes mDbHelper and leaves the form open for correction.
		 */
		private void wrongInput(String str){				 
			new AlertDialog.Builder(REPAIR_list_edit.this)
			  .setTitle(str)
			  .setPositiveButton("OK", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						mDbHelper.close();
				    	
				}
			})
	        .show();
		}		
		
		///////////////////// DATE PICK /////////////////////////

	    // the call back received when the user "sets" the date in the dialog
	   private DatePickerDialog.OnDateSetListener mDateSetListener =
	            new DatePickerDialog.OnDateSetListener() {

	                // Stores the picked date, with its 0-based month, and refreshes the date text.
	                public void onDateSet(DatePicker view, int year, 
	                                      int monthOfYear, int dayOfMonth) {
	                    mYear = year;
	                    mMonth = monthOfYear;
	                    mDay = dayOfMonth;
	                    updateDisplay();
	                }
	            };
	    
	        @Override
	        protected Dialog onCreateDialog(int id) {
	            switch (id) {
	            case DATE_DIALOG_ID:
	                // DatePickerDialog takes a 0-based month, so the stored month 3 is passed as
	                // 2.
	                return new DatePickerDialog(this,
	                	            mDateSetListener,
	                		        setYear, setMonth-1, setday);
	            }
	            return null;
	        }
	        /**
	         * Builds a zero-padded year-month-day string in insertDate: mMonth 2 and mDay 5 give
	         * "-03-05" after the year.
	         */
	        private String setDate(){
				String chageMonth;
				if(mMonth+1 < 10){
					chageMonth = "0"+(mMonth+1);
				}else{
					chageMonth = ""+(mMonth+1);
				}
				String chageDay;
				if(mDay < 10){
					chageDay = "0"+mDay;
				}else{
					chageDay = ""+mDay;
				}
				
				insertDate = new StringBuilder().append(mYear).append("-").append(chageMonth)
	            .append("-").append(chageDay).toString();
	    		
				return insertDate;
			}
			
			// updates the date we display in the TextView
			private void updateDisplay() {
				String chageMonth;
				if(mMonth+1 < 10){
					chageMonth = "0"+(mMonth+1);
				}else{
					chageMonth = ""+(mMonth+1);
				}
				String chageDay;
				if(mDay < 10){
					chageDay = "0"+mDay;
				}else{
					chageDay = ""+mDay;
				}
				input_repair_date.setText(
	                new StringBuilder()
	                        // Month is 0 based so add 1
	                        .append(mYear).append("-").append(chageMonth).append("-").append(chageDay).append(" "));
	    	}
		
}
