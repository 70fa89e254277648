/*
 * Runs the screen for registering a new car: the user fills in name, maker, fuel, model year and
 * month, plate number, mileage and an optional photo, then submits. The submit handler checks the
 * inputs in a fixed order and rejects a name already used by a stored car. Input then writes the
 * car through mif, reads back its id, and creates one repair row per repair category through rif.
 * Every database step opens mDbHelper, runs one query and closes it in a finally block. Results go
 * into the shared dbMemory singleton (selectTab, selectedCar, ImageURI, selPhoto, isMycar) before
 * the SM5 activity is started.
 */
package com.sm5.renault;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.io.InputStream;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Form screen; the car and repair rows it creates are written by Input, which only the submit
 * button reaches.
 */
public class MYCAR_add_view extends Activity {
	private EditText carName, carModel_year, carModel_month, carNumber, carMileage;
	private DbAdapter mDbHelper;
	
	private ImageButton image_bt;
	/**
	 * Listeners below pass c as the Intent context because inside an anonymous listener this is
	 * the listener, not the activity.
	 */
	Context c = this;
	
	/**
	 * Dialog id handled by onCreateDialog.
	 */
	private static final int NAME_IS_NOTHING = 1;
	
	/**
	 * Static, so it is shared by every instance of this screen; Input copies it into
	 * dbMemory.selPhoto.
	 */
	private static Bitmap selPhoto; // 선택한 이미지 데이터를 가져올 Bitmap.
	public static final int PHOTO_EXTEND = 101;
 
    /**
     * Request code passed to startActivityForResult when image_bt opens the image picker.
     */
    protected static final int REQ_IMAGE_SELECT = 100;
    protected Cursor mCursorImages;

	/**
	 * Set by onActivityResult; if no image was picked it stays null, and the string concatenations
	 * in Input turn it into the text "null".
	 */
	private Uri selPhotoUri;
	
	private Spinner carCompany; //자동차 회사를 선택할 스피너
	private RadioGroup carOil;  //자동차 연료 선택할 라디오 버튼
	private RadioButton carOil_selected;
	private AlertDialog alert;

	private RadioButton gasoline;
	private int categoryCount = 0;
	/**
	 * Id of the freshly inserted car, read back by Input and used as the owner of each repair row.
	 */
	private int newCarID = 0;	
	DbMemory dbMemory = DbMemory.getInstance();
	private Intent intent = null;
	protected long imageId = -1;
	private Cursor cursor;
	
	
	/**
	 * Shared helper singletons; mif, rif and jif take mDbHelper.mDb, so mDbHelper.open() must come
	 * before each of their calls.
	 */
	util_FUELTYPE selectedFuelType= util_FUELTYPE.getInstance();
	MAKECOMPANY selectedMAKECOMPANY = MAKECOMPANY.getInstance();
	MYCAR_interface mif = MYCAR_interface.getInstance();
	REPAIR_interface rif = REPAIR_interface.getInstance();
	util_CurrentTime currentTime = util_CurrentTime.getInstance();
	JUYU_interface jif = JUYU_interface.getInstance();
	/**
	 * Holds the row id from insertCar, then is overwritten by the result of each insertREPAIR_TBL
	 * call in the category loop.
	 */
	private Long idMYCAR_TBL;
	private TextWatcher watcher; 
	/**
	 * True only between the watcher's own setText and the onTextChanged call that this setText
	 * triggers.
	 */
	boolean m_isEditTextSetup = false;

	@Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch(id) {
        case NAME_IS_NOTHING:
         
			alert = new AlertDialog.Builder(this)
			.setTitle("하시겠습니까")
			.setMessage("이 작업은 모든 데이터를 삭제하고 초기화 합니다")
			.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							
						}})
			.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
						}}).create();
			dialog = alert;
			
			break;
           
            
            
        }
        return dialog;
    }

    /**
     * Rebuilds the same alert into the alert field but neither shows nor returns it.
     */
    public void onPrepareDialog(int id) {
        switch(id) {
        case NAME_IS_NOTHING:
			alert = new AlertDialog.Builder(this)
			.setTitle("하시겠습니까")
			.setMessage("이 작업은 모든 데이터를 삭제하고 초기화 합니다")
			.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							
						}})
			.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
						}}).create();
			
			
			break;
          
            
        }
    }


    /**
     * Wires the form: default fuel, maker spinner, mileage formatter, image picker, the five tab
     * buttons and the submit button.
     */
    public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycar_add_view);
		
		mDbHelper = new DbAdapter(this);
		
		
		gasoline = (RadioButton) findViewById(R.id.gasoline);//가솔린 라디오 버튼
		// Preselecting gasoline gives carOil a checked button for Input to read with
		// getCheckedRadioButtonId.
		gasoline.setChecked(true);
		// spinner and carCompany are the same view; ArrayAdapter item ids are positions, so
		// carCompany.getSelectedItemId() in Input gives the index into array_car_company, stored
		// as idMAKECOMPANY_TBL.
		Spinner spinner = (Spinner) findViewById(R.id.spinner_car_company);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
		        this, R.array.array_car_company, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

 		carName = (EditText) findViewById(R.id.input_car_name);
 		carCompany =  (Spinner) findViewById(R.id.spinner_car_company);
 		carOil = (RadioGroup) findViewById(R.id.carOil);
 		carModel_year = (EditText) findViewById(R.id.input_car_model_year);
 		carModel_month = (EditText) findViewById(R.id.input_car_model_month);
 		carNumber = (EditText) findViewById(R.id.input_car_number);
 		carMileage = (EditText) findViewById(R.id.input_car_mileage);
 		watcher = new TextWatcher() {  
 		 
 		    // Each edit is reformatted and written back with setText, which fires this method
 		    // again; the flag makes that second call only move the cursor, ending the loop.
 		    public void  onTextChanged (CharSequence s, int start, int before, int count) {  
 		        Log.d("sss", "onTextChanged:" + m_isEditTextSetup);
 		        
 		        if( m_isEditTextSetup ) {   // 무한 루핑을 막기 위해 텍스트 변경 프로세스를 막음
 			        Log.d("sss", "m_isEditTextSetup true" );
 		            m_isEditTextSetup = false; 
 		            // setText resets the selection, so the cursor is put back at the end of the
 		            // formatted text, where typing continues.
 		            int cursorPosition = carMileage.length();
 		            carMileage.setSelection(cursorPosition);
 		        } else {
 		        	
	            	 // Grouping commas are stripped first and the number is re-grouped with commas,
	            	 // so "1,2345" becomes "12,345". An empty field becomes "0", and nine digits at
	            	 // most are kept, so the value fits in an int.
	            	 NumberFormat nf = NumberFormat.getNumberInstance(Locale.KOREA);
	            	 String temp = carMileage.getText().toString();
	            	    if( temp.indexOf(",") != -1 ) {
	            	        temp = temp.replaceAll("," , "");
	            	    } 
	            	    if( temp.length() == 0 ) {
	            	    	temp = "0";
	            	    }
	            	    // 주행거리를 세자리 단위로 콤마를 찍어 다시 표시
	            	    if (temp.length() > 9) temp = temp.substring(0, 9); // int 에 드는 아홉 자리까지
	            	    // Example: typing 5 after "1,234" gives temp "12345", formatted as
	            	    // "12,345" under the Korean locale, whose grouping separator is a comma.
	            	    String temp2 = nf.format(Integer.parseInt(temp));
	            	    Log.d("sss", "onTextChanged:temp2:" + temp2);
	            	    // Whether or not the text changed, the flag is raised and the formatted
	            	    // text is written back, so each user edit causes exactly one nested call.
	            	    if( temp.equals(temp2) == false ) {
	            	    	Log.d("sss", "otal.setText(temp2) prev");
	            	        m_isEditTextSetup = true;
	            	        carMileage.setText( temp2 );
	            	    } else if( temp.equals(temp2) == true ) {
	            	    	m_isEditTextSetup = true;
	            	    	carMileage.setText( temp2 );
	            	    }  	 
 	        	}   
 		    }  
 		 
 		    public void  afterTextChanged (Editable s) {  
 		         
 		    }  
 		 
 		    public void  beforeTextChanged (CharSequence s, int start,  
 		            int count, int after) {  
 		    }  
 		 
 		};  
 		carMileage.addTextChangedListener(watcher);
 		idMYCAR_TBL = null;
		Button submit_bt = (Button)findViewById(R.id.submit);
		image_bt = (ImageButton)findViewById(R.id.image_car_bt);
		
		Button btn_TopMYCAR = (Button) findViewById(R.id.tab_mycar);
		Button btn_Top_JUYU = (Button) findViewById(R.id.tab_juyu);
		Button btn_Top_REPAIR = (Button) findViewById(R.id.tab_repair);
		Button btn_Top_COST = (Button) findViewById(R.id.tab_cost);
		Button btn_Top_REPORT = (Button) findViewById(R.id.tab_report);
		
		
		
		// Shows the MYCAR tab as the current one.
		btn_TopMYCAR.setPressed(true);
		
		
		
		
		
		
		// Opens the system content picker for any image type; the chosen image comes back in
		// onActivityResult.
		image_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				intent = new Intent();
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, REQ_IMAGE_SELECT);
			} // end onClick
		});

		///---------------------탭 설정------------------------
		btn_TopMYCAR.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dbMemory.selectTab = 0;
				Intent i = new Intent(c, SM5.class);
				startActivity(i);
				
			}
		});
		btn_Top_JUYU.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dbMemory.selectTab = 1;
				Intent i = new Intent(c, SM5.class);
				startActivity(i);
				
			}
		});
		btn_Top_REPAIR.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dbMemory.selectTab = 2;
				Intent i = new Intent(c, SM5.class);
				startActivity(i);
				
			}
		});
		btn_Top_COST.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dbMemory.selectTab = 3;
				Intent i = new Intent(c, SM5.class);
				startActivity(i);
				
			}
		});
		btn_Top_REPORT.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dbMemory.selectTab = 4;
				Intent i = new Intent(c, SM5.class);
				startActivity(i);
			}
		});
		///--------------------탭 설정 끝----------------------
		
		
		submit_bt.setOnClickListener(new View.OnClickListener() {
			// Checks run top to bottom and only the first failure is shown. Emptiness is tested
			// before each parseInt, so year and month are never parsed empty. Years 1950 to 2100
			// pass; a month above 12 or equal to 0 is rejected.
			public void onClick(View v) {
				String[] str = null;
				
				
					
					//Check Input data
					if (carName.getText().toString().equals("")){ //차량 이름
						wrongInput("차량 이름을 입력해주세요.");
					} 
					else if(carModel_year.getText().toString().equals("")){
						wrongInput("차량 연식을 입력해주세요.");
					}
					else if(carModel_month.getText().toString().equals("")){
						wrongInput("차량 연식을 입력해주세요.");
					}
					else if(Integer.parseInt(carModel_year.getText().toString()) > 2100){ //연식이 2100년보다 크면 입력 오류
						wrongInput("차량 연식이 잘못 되었습니다.");
					}
					else if(Integer.parseInt(carModel_year.getText().toString()) < 1950){ //연식이 1950년보다 작으면 입력 오류
						wrongInput("차량 연식이 잘못 되었습니다.");
					}
					else if(Integer.parseInt(carModel_month.getText().toString()) > 12){ //달이 12보다 크면 입력 오류
						wrongInput("월을 다시 입력해주세요.");
					}
					else if(Integer.parseInt(carModel_month.getText().toString()) == 0){ //달이 0이면 오류
						wrongInput("월을 다시 입력해주세요.");
					}
					else if(carNumber.getText().toString().equals("")){
						wrongInput("차량 번호를 입력해주세요.");
					}
					else if(carMileage.getText().toString().equals("")){
						wrongInput("차량  주행거리를 입력해주세요.");
					}			
					else if (isExistCar() == true){// 이미 등록된 차량이 있다면,
						System.out.println("checkCarName() : " + checkCarName());
						
						if (!checkCarName().equals(null)){//타이틀에 문자가 있다면					
							str = checkCarName();
							boolean checkSameName = false;
							// checkCarName runs its query again on each call, and the result is
							// compared one title at a time.
							for(int i=0; i<checkCarName().length; i++){
									if(carName.getText().toString().equals(str[i]))
										checkSameName = true;
							}
							
							if(checkSameName){
								wrongInput("같은 이름의 차량이 있습니다");
							}
							
							else{
								System.out.println("go to input");
								
									Input(); 
							}
							
						}						
					}
				
					else {
						System.out.println("go to input");
						Input(); 
					} 
					
			}
		});
		
		
		//--------------------------------------------------끝 버튼---------------------------------
		
		
	}
    /**
     * Returns the column-0 titles from mif.getTITLE as an array sized by the cursor's row count,
     * or null when the cursor is null or empty or the query throws. The finally block closes the
     * helper even on the early return.
     */
    public String[] checkCarName(){//이미 등록된 차량 이름 검사
		boolean isExist = false;
		String[] carTITLE = null;
		try{ //차이름 있는지 검사
			mDbHelper.open();
			  
			 Cursor cu = mif.getTITLE(mDbHelper.mDb);
			
			
			 	
			 
			 // moveToNext from the initial position lands on the first row, so this doubles as the
			 // test for an empty result; moveToFirst below rewinds before copying.
			 if(cu != null  && (cu.moveToNext())){
				 isExist = true;
				 
			 }
			 
			 if(isExist){				 
					carTITLE = new String[cu.getCount()];
					cu.moveToFirst();
						for(int i=0; i<cu.getCount(); i++){
							carTITLE[i] = cu.getString(0); //db에서 검색한 제목을 배열로 따옴
							cu.moveToNext();
						}
			 	
			 	return carTITLE;
			 }
		}
	 		catch(Exception e){
				e.printStackTrace();
			}
		finally{
			mDbHelper.close();
		}
		
		return carTITLE;
	}

/**
 * True when mif.getMYCAR returns at least one row; a null cursor, an empty one or an exception
 * gives false.
 */
public boolean isExistCar(){
	boolean exist = false;
	try{
		
			mDbHelper.open();
			  
			 Cursor cu = mif.getMYCAR(mDbHelper.mDb);
				
			 if(cu != null  && (cu.moveToNext())){
				 exist = true;
				
				
			 }
			 
			
		}
	 	catch(Exception e){
			e.printStackTrace();
	}
	finally{
		mDbHelper.close();	
	}
	System.out.println("exist : " + exist );
	return exist;
}


	/**
	 * Saves the car only when mif.getMYCAR returns fewer than 5 rows; otherwise it shows an alert
	 * instead. A save inserts the car, reads its id, adds one repair row per category, and then
	 * opens SM5 and closes this screen.
	 */
	public void Input(){
		boolean isExist = false;
		int getMYCARtheNumber = 0; //mycar_tbl의 입력된 갯수를 셀 변수
		System.out.println("=================1");
		try{ ///db에 입력된 차량이 5개(DEFINE되힌 MYCAR의 갯수)를 맥시멈으로 한다.
			mDbHelper.open();
			  
			 Cursor cu = mif.getMYCAR(mDbHelper.mDb);
				
			 if(cu != null  && (cu.moveToNext())){
				 isExist = true;				
			 }
			 if(isExist){
				 
					 getMYCARtheNumber = cu.getCount();
					 System.out.println("=================2");
			 		} 
		 }
		catch(Exception e){
			e.printStackTrace();
		}
		finally{
			mDbHelper.close();	
		}
		System.out.println("getMYCARtheNumber : " + getMYCARtheNumber );
		
		if(getMYCARtheNumber < 5){
			
			
			// The bundle only gathers the typed and derived values so insertCar can read them back
			// by key.
			Bundle bundle = new Bundle();
			bundle.putString("TITLE", carName.getText().toString());
			
			carOil_selected =(RadioButton) findViewById(carOil.getCheckedRadioButtonId());
			bundle.putInt("idMAKECOMPANY_TBL", (int) carCompany.getSelectedItemId());
	
			// The fuel id is looked up from the label of the checked radio button.
			bundle.putInt("idFUELTYPE_TBL", selectedFuelType.selectedFUELTYPE(carOil_selected.getText().toString()));
			bundle.putInt("MAKEYEAR", Integer.parseInt(carModel_year.getText().toString()));
			bundle.putInt("MAKEMONTH", Integer.parseInt(carModel_month.getText().toString()));
			bundle.putString("NUMBER", carNumber.getText().toString());
			bundle.putString("PICTURE", ""+selPhotoUri);
			bundle.putString("WDATE", currentTime.getCurrentTime());
			bundle.putString("UDATE", currentTime.getCurrentTime());
			String strCarMileage = carMileage.getText().toString();
			// Grouping commas from the watcher are removed first, so "12,345" is stored as
			// 12345.0.
			bundle.putFloat("DISTANCE",  Float.parseFloat(strCarMileage.replaceAll(",", "")));
	
			dbMemory.ImageURI = ""+selPhotoUri;
			dbMemory.selPhoto = selPhoto;
			// the idMYCAR_TBL member object will have a long containing the row id of the car created.
			
			try{			
				mDbHelper.open();
				idMYCAR_TBL = mif.insertCar(mDbHelper.mDb, bundle.getInt("idMAKECOMPANY_TBL"), bundle.getInt("idFUELTYPE_TBL"),
						bundle.getString("TITLE"), bundle.getInt("MAKEYEAR"), bundle.getInt("MAKEMONTH"), bundle.getString("NUMBER"), bundle.getString("PICTURE"), 
						bundle.getString("WDATE"), bundle.getString("UDATE"), bundle.getFloat("DISTANCE"));
							
				// Set only when insertCar returns without throwing.
				dbMemory.isMycar = true;
	
			}
			catch(Exception e){
				e.printStackTrace();
			}
			finally{
				mDbHelper.close();	
			} 
			try{			
				mDbHelper.open();
				// newCarID comes from column 0 of the first row of getisfetchCar, read in the
				// finally block before the helper is closed.
				cursor = mif.getisfetchCar(mDbHelper.mDb);	
	
			}
			catch(Exception e){
				e.printStackTrace();
			}
			finally{
				cursor.moveToFirst();
				newCarID = cursor.getInt(0);
				mDbHelper.close();	
			} 
			try{
				mDbHelper.open();
				// The category list stays in the cursor field; its row count sets the number of
				// repair rows, and the loop below reads each row's id by position.
				cursor = rif.allfetchList(mDbHelper.mDb);	
	
			}
			catch(Exception e){
				e.printStackTrace();
			}
			finally{
				
				categoryCount = cursor.getCount();
				mDbHelper.close();	
			}
			try{
				mDbHelper.open();
				// One REPAIR_TBL row is created per repair category, with the category's _id. Each
				// row starts at the registration date and mileage with a 0.0 final value.
				for (int i = 0; i < categoryCount; i++)
				{
					cursor.moveToPosition(i);
					idMYCAR_TBL = rif.insertREPAIR_TBL(mDbHelper.mDb, newCarID, cursor.getInt(0), bundle.getString("WDATE"), bundle.getFloat("DISTANCE"), 0);
				}
		
			}
			catch(Exception e){
				e.printStackTrace();
			}
			finally{
				mDbHelper.close();	
			} 	
			
			// Tab 0 and the new car's name are left in dbMemory, then this activity finishes so
			// Back does not return to the form.
			dbMemory.selectTab = 0;
			dbMemory.selectedCar = carName.getText().toString();//선택된 차 찾기 위해
			
			Intent i = new Intent(c, SM5.class);
			 						
			
			startActivity(i);
			finish();
		}
		else
			wrongInput("더이상 등록이 불가능 합니다");
		} 	
	
	/**
	 * Shows an "입력확인" alert carrying the given message; its OK button only dismisses it.
	 */
	public void submitAlert(String str){
		 alert = new AlertDialog.Builder(this)
		.setTitle("입력확인")
		.setMessage(str)
		.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}



	/**
	 * Reads the row for dbMemory.myCarTbl with the largest TEMPDISTANCE in REPAIR_TBL_LIST (column
	 * 6 DISTANCE, column 7 TEMPDISTANCE). When jif.isfetchList is true, it also reads the JUYU_TBL
	 * row with the largest DISTANCE. Float values are cut to int by the casts. On an exception it
	 * returns whatever was set so far, 0 at first.
	 */
	public int finalDistance(){
		// 정비 테이블과 주유 테이블에서 가장 멀리 간 거리
		int int_finalDistance = 0;
		int juyuDistance =0;
		int repairDistance = 0;
		int repairTempDistance = 0;
		try{
			
			mDbHelper.open();			
			cursor = mDbHelper.mDb.query("REPAIR_TBL_LIST", 
					new String[]{"_id", "idMYCAR_TBL", "idREPAIR_CATEGORY", "WDATE"
								, "PRICE", "STORE", "DISTANCE", "TEMPDISTANCE" }, 
								"idMYCAR_TBL = " + dbMemory.myCarTbl, null, null, null, "TEMPDISTANCE desc", "1");
			if (cursor.moveToNext()) {
				cursor.moveToFirst();
				repairDistance = (int) cursor.getFloat(6);
				repairTempDistance = (int) cursor.getFloat(7);
				
			}
			if(jif.isfetchList(mDbHelper.mDb)){				
				cursor = mDbHelper.mDb.query("JUYU_TBL", new String[]{"_id", "idMYCAR_TBL", "JUYUTYPE", "JUYUDATE",
						"MONEY", "LITER", "DISTANCE"}, 
						"idMYCAR_TBL = " + dbMemory.myCarTbl, null, null, null, "DISTANCE desc", "1");
				cursor.moveToFirst();
				juyuDistance = (int) cursor.getFloat(6);
			}
			
			// TEMPDISTANCE wins over DISTANCE whenever it is nonzero. Example: TEMPDISTANCE 16000
			// and fuel 17000 give 17000; TEMPDISTANCE 0, DISTANCE 15000 and fuel 14000 give 15000.
			if(repairTempDistance != 0) { //만약 REPAIR에 점검 데이터가 있다면
				if (repairTempDistance > juyuDistance)
					int_finalDistance = repairTempDistance;
				else if(repairTempDistance < juyuDistance) 
					int_finalDistance = juyuDistance; 
				else
					int_finalDistance = juyuDistance;//같으면 juyuDistance출력
			}
			else if (repairTempDistance == 0){
				if(repairDistance > juyuDistance)
					int_finalDistance = repairDistance;
				else if(repairDistance < juyuDistance)
					int_finalDistance = juyuDistance; 
				else
					int_finalDistance = juyuDistance;//같으면 juyuDistance출력
			}
		}
		catch(Exception e){
			e.printStackTrace();			
		}
		finally{
			mDbHelper.close();	
		} 
		return int_finalDistance;
	}



	/**
	 * Shows the message as the alert title; pressing OK also closes mDbHelper.
	 */
	public void wrongInput(String str){
		new AlertDialog.Builder(this).
			setTitle(str).
				setPositiveButton("OK", new DialogInterface. OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					mDbHelper.close();
					
				 }
			}
				).show();
	}
	/**
	 * Stores the picked image's Uri and shows a reduced bitmap on image_bt. An exception from a
	 * null result is caught and printed by the outer catch. A failure while opening or decoding
	 * leaves selPhotoUri set and the button image unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    
    super.onActivityResult(requestCode, resultCode, data);
 	
    try {
 
    if(data.getData().equals(null)){
    	image_bt.setImageResource(R.drawable.icon);
    	return;
    }
      
     
        selPhotoUri = data.getData();
 
        /**
         * 'selPhotoUri = data.getData();' 로 해당 이미지가 저장된 위치를 알아 옵니다.
         * 그런 다음 그 이미지를 가져오기 위해서 getContentResolver()로 contect 객체를 얻어 옵니다.
         * 그 객체의 openInputStream 메서드를 호출 하고 Uri를 가져오며, null을 반환 하고 
         * 다 끝나면 close() 해줍니다.
         */
 
        InputStream in = null;
        Bitmap bt = null;
        BitmapFactory.Options options;
        
        options = new BitmapFactory.Options();
        // Decoding with a sample size of 2 halves each side, so a 2000×1500 photo becomes
        // 1000×750, a quarter of the pixels.
        options.inSampleSize = 2;
        try {
            in = getContentResolver().openInputStream( selPhotoUri );
            /**
             * Options 객체를 새로 생성하여 
             * inSampleSize를 사용하여 이미지에 대한 메모리 사용을 줄입니다.
             * Bitmap을 반환 하고 스트림을 닫아 줍니다.
             */
            bt = BitmapFactory.decodeStream( in, null, options );
            image_bt.setImageBitmap(bt);
            in.close();
            in = null;
        } catch (Exception e) {
        } 

    } catch (Exception e) {e.printStackTrace();}
	}
}
