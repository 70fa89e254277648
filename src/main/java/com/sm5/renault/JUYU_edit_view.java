/*
 * Lets the user edit or delete one saved refuel record, using values passed in the launching
 * Intent, and writes changes through JUYU_interface while a DbAdapter is open. Three TextWatchers
 * keep the money, litre and odometer fields grouped with commas. On submit, the odometer is
 * checked against the car's initial distance and against the nearest earlier and later fuel and
 * repair records found by dateComparison. Only a passing value reaches Input(), which updates the
 * row and returns to SM5 with the fuel tab selected. Each database step opens mDbHelper and closes
 * it in a finally block, and queries go through the static DbAdapter.mDb.
 */
package com.sm5.renault;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Calendar;

public class JUYU_edit_view extends Activity {
	/**
	 * Used as the Context for dialogs and intents; the local Calendar also named c at the end of
	 * onCreate hides it only inside onCreate.
	 */
	Context c = this;
	/**
	 * Holds the result of the last jif.updateJuyu call; navigation after the update happens
	 * whatever it returns.
	 */
	boolean UpdateState = false;
	/**
	 * Korean-locale formatter that adds thousands commas to values loaded from the extras.
	 */
	NumberFormat nf = NumberFormat.getNumberInstance(Locale.KOREA);
	private DbAdapter mDbHelper;
	 private RadioGroup juyuType;
     private EditText editTextMONEY ;
     private EditText editTextLITER;
     private TextView editTextDate;
     private EditText editTextDISTANCE;
     private RadioButton juyuType_selected;
     private Long idJUYU_TBL;
     private int idMYCAR_TBL;
     private TextView mDateDisplay;
     private Button mPickDate;
     private RadioButton juyuType_Full;
     private RadioButton juyuType_Part;
     private int mYear;
     private int mMonth;
     private int mDay;
     private int setYear;
     private int setMonth;
     private int setday;
     private int _id;
     /**
      * Shared by onCreate, the submit handler and dateComparison; each query reassigns it.
      */
     private Cursor cursor;
     /**
      * Lower bound for any entered odometer, read fresh from MYCAR on each submit and reset to 0
      * afterwards.
      */
     private int initDistance =0;
     /**
      * Odometer of the nearest fuel or repair record before (forward) and after (back) the entered
      * date. A value of 0 means no such record was found.
      */
     private int JUYU_forwardDistance=0;
     private int JUYU_backDistance=0;
     private int REPAIR_forwardDistance=0;
     private int REPAIR_backDistance=0;
     /**
      * Filled once in onCreate from jif.finalDistance.
      */
     private int finalDistance;
 	 private TextWatcher watcher;
	 private TextWatcher watcher1;
	 private TextWatcher watcher2;
     /**
      * Set just before a watcher calls setText itself, so the nested onTextChanged only moves the
      * cursor instead of reformatting again. There is one flag per field.
      */
     boolean m_isEditTextSetup = false;  
     boolean m_isEditTextSetup1 = false;  
     boolean m_isEditTextSetup2 = false;  
	 /**
	  * Filled by splitDate with the parts of the shown date split on "-".
	  */
	 private String[] split_date = new String[3];
	 private String currentDate="";
	 private String forwardDate="";
	 private String backDate="";
	 /**
	  * Bounds used by the submit checks: forwardDistance is the minimum and backDistance the
	  * maximum allowed odometer, with 0 meaning no bound.
	  */
	 private float forwardDistance =0;
	 private float backDistance=0;
	 /**
	  * Singletons shared across screens; dbMemory carries the selected tab and the current car id
	  * used in the queries.
	  */
	 MYCAR_interface mif=MYCAR_interface.getInstance();
	 DbMemory dbMemory = DbMemory.getInstance();
	 REPAIR_interface rif = REPAIR_interface.getInstance();
     private String insertDate;
     util_JUYUTYPE selectedJuyuTYPE=util_JUYUTYPE.getInstance();
     JUYU_interface jif = JUYU_interface.getInstance();
     util_CurrentTime currentTime  = util_CurrentTime.getInstance();
    /**
     * Builds the form, fills it from the extras, and wires the formatting, delete, date, submit
     * and tab handlers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juyu_edit_view);
    
        mDbHelper = new DbAdapter(this);
        
        // 입력값에 천 단위 콤마를 넣고 커서를 끝으로 보냄
        watcher = new TextWatcher() {
			// afterTextChanged and beforeTextChanged are left empty; all work happens in
			// onTextChanged.
			public void afterTextChanged(Editable s) {
				
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			// Reformats the money field. For example, typing a fifth digit into "1,234" yields
			// "1,2345". Commas are stripped to get "12345", it is formatted to "12,345" and
			// written back. That write triggers this method again with the flag set.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				 Log.d("sss", "onTextChanged:"+m_isEditTextSetup);  
                 int cursorPosition;  
	            // Second pass caused by our own setText: clear the flag and put the cursor at the
	            // end, because setText leaves it at the start.
	            if(m_isEditTextSetup) {  
	                    Log.d("sss", "m_isEditTextSetup true");  
                             
		            m_isEditTextSetup = false;  
	                    cursorPosition = editTextMONEY.length();  
		            editTextMONEY.setSelection(cursorPosition);  
	            	}else  
	            	{  
	            		NumberFormat nf = NumberFormat.getNumberInstance(Locale.KOREA);  
	        			String temp = editTextMONEY.getText().toString();
	        			 // Commas must be removed before Integer.parseInt, which rejects grouped
	        			 // text.
	        			 if(temp.indexOf(",") != -1) {
	        				 temp = temp.replaceAll(",","");
	        			 }
	        			 // An emptied field becomes "0", so the box never stays blank after a
	        			 // delete.
	        			 if(temp.length()==0)
	        			 {
	        				temp="0";
	        			 }
	        			 // Nine digits always fit an int, whose largest value has ten. For
	        			 // example, "1234567890" is cut to "123456789" and shown as "123,456,789".
	        			 if (temp.length() > 9) temp = temp.substring(0, 9); // int 에 드는 아홉 자리까지
	        			 String temp2 = nf.format(Integer.parseInt(temp));
	        			 Log.d("sss", "onTextChanged:temp2:"+temp2);
	        			 // Both branches write the formatted text and set the flag, so every edit
	        			 // that reaches this point produces exactly one nested call.
	        			 if (!temp.equals(temp2)){  
	        				 Log.d("sss", "otal.setText(temp2) prev");  
	        				 m_isEditTextSetup = true;
	        				 editTextMONEY.setText(temp2);  
	        			}  
	        			 else if (temp.equals(temp2)) {
	        				 m_isEditTextSetup = true;
	        				 editTextMONEY.setText(temp2);
	        			}
	            	}        
			}
        }; 
        
        // Same comma formatting for the litre field, using m_isEditTextSetup1; decimals cannot be
        // kept because the text is parsed as an int.
        watcher1 = new TextWatcher() {
			public void afterTextChanged(Editable s) {
				
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				 Log.d("sss", "onTextChanged:"+m_isEditTextSetup1);
				 int cursorPosition;
	            if(m_isEditTextSetup1) {  
	                    Log.d("sss", "m_isEditTextSetup true");  
                             
		            m_isEditTextSetup1 = false;  
	                    cursorPosition = editTextLITER.length();  
		            editTextLITER.setSelection(cursorPosition);  
	            	}else  
	            	{  
	            		NumberFormat nf = NumberFormat.getNumberInstance(Locale.KOREA);  
	        			String temp = editTextLITER.getText().toString();
	        			 if(temp.indexOf(",") != -1) {  
	        				 temp = temp.replaceAll(",","");  
	        			 }
	        			 if(temp.length()==0)
	        			 {
	        				temp="0";
	        			 }
	        			 if (temp.length() > 9) temp = temp.substring(0, 9); // int 에 드는 아홉 자리까지
	        			 String temp2 = nf.format(Integer.parseInt(temp));  
	        			 Log.d("sss", "onTextChanged:temp2:"+temp2);
	        			 if (!temp.equals(temp2)){  
	        				 Log.d("sss", "otal.setText(temp2) prev");  

	        				 m_isEditTextSetup1 = true;
	        				 editTextLITER.setText(temp2);  
	        			}  
	        			 
	        			 
	        			 else if (temp.equals(temp2)) {
	        				 m_isEditTextSetup1 = true;
	        				 editTextLITER.setText(temp2);
	        			}
	            	}        
			}
        }; 
        // Same comma formatting for the odometer field, using m_isEditTextSetup2.
        watcher2 = new TextWatcher() {
			public void afterTextChanged(Editable s) {
				
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				 Log.d("sss", "onTextChanged:"+m_isEditTextSetup2);
				 int cursorPosition;
	            if(m_isEditTextSetup2) {  
	                    Log.d("sss", "m_isEditTextSetup true");  
                             
		            m_isEditTextSetup2 = false;  
	                    cursorPosition = editTextDISTANCE.length();  
		            editTextDISTANCE.setSelection(cursorPosition);  
	            	}else  
	            	{  
	            		NumberFormat nf = NumberFormat.getNumberInstance(Locale.KOREA);  
	        			String temp = editTextDISTANCE.getText().toString();
	        			 if(temp.indexOf(",") != -1) {  
	        				 temp = temp.replaceAll(",","");  
	        			 }
	        			 if(temp.length()==0)
	        			 {
	        				temp="0";
	        			 }
	        			 if (temp.length() > 9) temp = temp.substring(0, 9); // int 에 드는 아홉 자리까지
	        			 String temp2 = nf.format(Integer.parseInt(temp));  
	        			 Log.d("sss", "onTextChanged:temp2:"+temp2);
	        			 if (!temp.equals(temp2)){  
	        				 Log.d("sss", "otal.setText(temp2) prev");  
	        				 m_isEditTextSetup2 = true;
	        				 editTextDISTANCE.setText(temp2);  
	        			}  
	        			 else if (temp.equals(temp2)) {
	        				 m_isEditTextSetup2 = true;
	        				 editTextDISTANCE.setText(temp2);
	        			}
	            	}        
			}
        }; 
        
        //각각 텍스트 와 연결.
        juyuType = (RadioGroup)findViewById(R.id.refuel_Radiogroup); 
        // mDateDisplay and editTextDate are bound to the same date_Display view, so either name
        // reads and writes the one date shown.
        juyuType_Full = (RadioButton)findViewById(R.id.refuel_full);
        juyuType_Part = (RadioButton)findViewById(R.id.refuel_half);
        mDateDisplay = (TextView) findViewById(R.id.date_Display); 
        editTextMONEY = (EditText) findViewById(R.id.input_refuel_cash);
        editTextLITER = (EditText) findViewById(R.id.input_refuel_liter);
        editTextDate = (TextView) findViewById(R.id.date_Display);
        editTextDISTANCE = (EditText) findViewById(R.id.input_total_mileage_juyu);
        
        
        // Watchers are attached before the extras fill the fields, so the setText calls below also
        // pass through the formatter.
        editTextMONEY.addTextChangedListener(watcher);
        editTextLITER.addTextChangedListener(watcher1);
        editTextDISTANCE.addTextChangedListener(watcher2);
        
        idMYCAR_TBL = 0;
        
        Bundle extras = getIntent().getExtras();
        
        String JUYUTYPE="";
        String JUYUDATE="";
        int MONEY=0;
        float LITER=0;
        float DISTANCE=0;
        
        // Without extras, the fields stay empty and setYear, setMonth and setday keep 0, which the
        // date picker then receives.
        if(extras != null)
        {
        	_id = extras.getInt("_id");
        	JUYUTYPE=extras.getString("JUYUTYPE");
        	JUYUDATE=extras.getString("JUYUDATE");
        	MONEY=extras.getInt("MONEY");
        	LITER=extras.getFloat("LITER");
        	DISTANCE=extras.getFloat("DISTANCE");
        	
        	
        	// Parses a date of the form year-month-day. The year is the first four characters, the
        	// month lies between index 5 and the last '-', and the day is what follows that '-'.
        	setYear = Integer.parseInt(JUYUDATE.substring(0, 4)); //parseInt string-->int
        	int last=JUYUDATE.lastIndexOf("-");
        	setMonth = Integer.parseInt(JUYUDATE.substring(5, last));
        	// trim() removes the trailing space that updateDisplay appends to the shown date.
        	setday = Integer.parseInt(JUYUDATE.substring(last+1, JUYUDATE.length()).trim());

        	// A stored type of "F" checks the full-refuel button and "P" the partial one; any
        	// other value leaves the group unchanged.
        	if(!JUYUTYPE.equals("")){
        	 if(JUYUTYPE.equals("F")){
          		juyuType_Full.setChecked(true);
          	}
          	else if(JUYUTYPE.equals("P")){
          		juyuType_Part.setChecked(true);	
          	}
        	}
        	String NFMoney, NFLiter,NFDistance;
        	
        	
        	// A zero amount or litre value leaves its field empty. The litre value is cut to an
        	// int before formatting, so a fractional part is not shown.
        	if(MONEY!=0)
        	{
        		NFMoney= nf.format(MONEY);
        		editTextMONEY.setText(NFMoney);
        	}
        	if(LITER!=0)
        	{
        		NFLiter= nf.format((int)LITER);
        		editTextLITER.setText(NFLiter);
        	}
        	if(!JUYUDATE.equals("")){
        		editTextDate.setText(JUYUDATE);
        	}
        	
// The odometer is shown for every value except -1.
if(DISTANCE+1!=0)
	{
		NFDistance= nf.format((int)DISTANCE);
		editTextDISTANCE.setText(NFDistance);
	}
        } 
        
    
        Button submit_bt = (Button) findViewById(R.id.submit);
        Button delete_bt = (Button) findViewById(R.id.delete);
        mPickDate = (Button) findViewById(R.id.pickDate);
        Button btn_TopMYCAR = (Button) findViewById(R.id.tab_mycar);
        Button btn_Top_JUYU = (Button) findViewById(R.id.tab_juyu);
        Button btn_Top_REPAIR= (Button) findViewById(R.id.tab_repair);
        Button btn_Top_COST= (Button) findViewById(R.id.tab_cost);
        Button btn_Top_REPORT = (Button) findViewById(R.id.tab_report);
        // Marks the fuel tab as the active one in the top tab bar.
        btn_Top_JUYU.setPressed(true);
        
        
        // Asks for confirmation; OK deletes the row with this _id, then returns to SM5 on the fuel
        // tab and finishes this screen.
        delete_bt.setOnClickListener(new View.OnClickListener(){
    		public void onClick(View v) {
    			new AlertDialog.Builder(c)
    			.setTitle("정말 삭제 하시겠습니까?")    			
    			.setPositiveButton("OK",
    					new DialogInterface.OnClickListener(){
							
							public void onClick(DialogInterface dialog, int which) {
								 try {
							            // The delete runs inside try/finally, so the adapter is
							            // closed even if deleteList throws; navigation still
							            // happens after a failure.
							            mDbHelper.open();
										jif.deleteList(DbAdapter.mDb, _id);
							        } catch (Exception e) {
							            e.printStackTrace();
							        } finally {
							            mDbHelper.close();
							        }
								 
								 dbMemory.selectTab = 1;
								 Intent i = new Intent(c, SM5.class);
		        		    		startActivity(i);	
		        		    		finish(); 
			    					
							}}
    					)
    			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int which) {
    				}
    			})
    			.show();   
    		}
    	});
        
       
 
        // Opens the dialog built by onCreateDialog for DATE_DIALOG_ID.
        mPickDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(DATE_DIALOG_ID);
            }
        });
        
       // Runs once at creation, while the cursor field has not yet been assigned by any query
       // here.
       try {
           mDbHelper.open();
           finalDistance=jif.finalDistance(cursor);
       } catch (Exception e) {
           e.printStackTrace();
       } finally {
           mDbHelper.close();
       }
       
        submit_bt.setOnClickListener(new View.OnClickListener() {
        	
        	// Validates the form and calls Input() only when the odometer fits between its
        	// neighbours. Every path ends by zeroing the distance fields.
        	public void onClick(View v) {
        		
        		int inputDistance;
			
	        	try {
		            // Reads the car's initial odometer from column 0 of the first row; on an
		            // exception initDistance stays 0.
		            mDbHelper.open();
		            //초기 주행거리 조회
		    		cursor = mif.getInitDistance(DbAdapter.mDb);	
		    		cursor.moveToFirst();										//해당 테이블(조건에 맞는 cursor) 시점을 첫번째로
		    		initDistance = (int) cursor.getFloat(0);	
		            
		        } catch (Exception e) {
		            e.printStackTrace();
		        } finally {
		            mDbHelper.close();
		        }
				forwardDistance=0;
				backDistance=0;
				
				// Empty fields are checked in order money, litre, odometer, and only the first
				// empty one is reported.
				if((editTextMONEY.getText().toString()).equals("")){
					wrongInput("금액을 입력해주세요.");

				}
				
				else if((editTextLITER.getText().toString()).equals("")){
					wrongInput("주유량을 입력해주세요.");

				}
				else if((editTextDISTANCE.getText().toString()).equals("")){
					wrongInput("주행거리를  입력해주세요.");

				}
				else if(!(editTextDISTANCE.getText().toString()).equals("")){
					// Commas from the watcher are removed before parsing, and the value is cut to
					// an int for comparison.
					float distanceValue =  Float.parseFloat(editTextDISTANCE.getText().toString().replaceAll(",", ""));
					 inputDistance=(int)distanceValue;
					 
					 // Fills forwardDistance and backDistance for the shown date; any 0 left
					 // afterwards is read as "no neighbouring record" on that side.
					 dateComparison(mDateDisplay.getText().toString(),inputDistance);
					 // With no neighbours, only the car's initial odometer limits the value.
					 if(backDistance==0&&forwardDistance==0)
					 {
	        			if(initDistance>inputDistance)	
	        			{
	        				wrongInput("주행거리가 잘못 되었습니다.");
	        			}
	        			else
	        			{
							Input();
	        			}
					 }  
					 else if(forwardDistance ==0)
        				{
        					// Only a later record exists, so the value must lie between
        					// initDistance and backDistance inclusive.
        					if(inputDistance>backDistance)
        					{
            					wrongInput("주행거리가 잘못 되었습니다.");
        					}
	        				else if(inputDistance<initDistance) 
	        				{
	            					wrongInput("주행거리가 잘못 되었습니다.");
	        				}
	         				else
	        				{
        							Input();
        					}
        				}
					 else if(backDistance ==0)
        				{
	        				// Only an earlier record exists, so the value must be at least
	        				// forwardDistance; there is no upper limit.
	        				if(inputDistance<forwardDistance)
	        				{
	            					wrongInput("주행거리가 잘못 되었습니다.");	
	        				}
	        				else
	        				{
	        					Input();
	        				}
        				}
        				else if(backDistance!=0 && forwardDistance!=0)
        				{
	       					// Both neighbours exist, so forwardDistance <= value <= backDistance.
	       					// For example, with 10,000 and 12,000, an entry of 11,500 is saved and
	       					// 12,500 is rejected.
	       					if(inputDistance<forwardDistance)
	        				{
	         					wrongInput("주행거리가 잘못 되었습니다.");
	        				}
	        				else if(inputDistance>backDistance) 
	        				{
	        					wrongInput("주행거리가 잘못 되었습니다.");
	        				}
	         				else 
	        				{
	        					Input();
	        				}
        				}
					}
				// dateComparison only assigns a JUYU_ or REPAIR_ field when it finds a row, so
				// these resets stop one press's neighbours from bounding the next.
				initDistance =0;
				JUYU_forwardDistance=0;
				JUYU_backDistance=0;
				REPAIR_forwardDistance=0;
				REPAIR_backDistance=0;
				forwardDistance=0;
				backDistance=0;
				
        	}
        });
        
        
        
        
        // Each tab button stores its index (0 to 4) in dbMemory.selectTab and starts SM5, which
        // opens on that tab; this screen is not finished.
        btn_TopMYCAR.setOnClickListener(new View.OnClickListener() {
        	
        	public void onClick(View v) {
   	    		   dbMemory.selectTab = 0;						//탭 위치 저장
			    	Intent i = new Intent(c, SM5.class);
			    	startActivity(i);							//sm5.java 실행
		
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
 
         // get the current date
         final Calendar c = Calendar.getInstance();
         // Fills mYear, mMonth and mDay with today. mMonth is 0-based, and both setDate and
         // updateDisplay add 1.
         mYear = c.get(Calendar.YEAR);
         mMonth = c.get(Calendar.MONTH);
         mDay = c.get(Calendar.DAY_OF_MONTH);
    }
    
    
    
    /**
     * Saves the form over the record with _id, then returns to SM5 on the fuel tab and finishes.
     */
    private void Input()
    {
    	
    	
    	Bundle bundle = new Bundle(); 
		
		// Values are read again from the text fields, without commas, rather than from the parsed
		// submit values.
		bundle.putInt("MONEY", Integer.parseInt(editTextMONEY.getText().toString().replaceAll(",","")));
		// The type saved is the label text of whichever radio button is checked.
		juyuType_selected = (RadioButton) findViewById(juyuType.getCheckedRadioButtonId());	//유저가설정한 주유 전체 vs 부분 ?
		bundle.putString("JUYUTYPE", juyuType_selected.getText().toString());
		bundle.putString("JUYUDATE", editTextDate.getText().toString());
		bundle.putFloat("LITER", Float.parseFloat(editTextLITER.getText().toString().replaceAll(",","")));
		// The odometer is saved as the float parsed from the field, not the int used in the
		// checks.
		bundle.putFloat("DISTANCE", Float.parseFloat(editTextDISTANCE.getText().toString().replaceAll(",","")));
		
	    try {
            mDbHelper.open();
            // The bundle only collects the values before they are passed one by one to updateJuyu.
            UpdateState =	jif.updateJuyu(DbAdapter.mDb,_id, bundle.getString("JUYUTYPE"),bundle.getString("JUYUDATE"),
        	 		bundle.getInt("MONEY"), bundle.getFloat("LITER"), bundle.getFloat("DISTANCE"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDbHelper.close();
        }
	    	dbMemory.selectTab = 1;
			Intent i = new Intent(c, SM5.class);
    		startActivity(i);	
    		finish();
    }
    /**
     * Finds the odometer of the nearest earlier and nearest later record for the current car, in
     * both the fuel and repair tables. The strict < and > exclude every record on the same date,
     * and the record being edited is left out by its _id. Dates are compared as strings, so
     * ordering depends on the zero-padded year-month-day form.
     */
    private void dateComparison(String inputDate, int inputDistance)
    {
   // Results go into the JUYU_ and REPAIR_ fields and are combined into forwardDistance and
   // backDistance. If an exception occurs, values already set are kept.
   try {
            mDbHelper.open();
            boolean isJUYU_foward=false;
            boolean isJUYU_back=false;
            boolean isREPAIR_foward=false;
            boolean isREPAIR_back=false;
       	 // Fuel queries run only when jif reports that fuel records exist.
       	 if(jif.isfetchList(DbAdapter.mDb))					//주유기록 존재유무 검사
       	 {
       		 // Sorting by JUYUDATE descending with a limit of "1" leaves only the latest record
       		 // before the date. The car filter is added from dbMemory.myCarTbl.
       		 cursor=  DbAdapter.mDb.query("JUYU_TBL",new String[] {"JUYUDATE","DISTANCE"},"JUYUDATE <? AND _id <> ? AND idMYCAR_TBL = " + dbMemory.myCarTbl, new String[] {inputDate, String.valueOf(_id)}, null, null, "JUYUDATE DESC", "1");
		  	  //JUYUDATE<입력된날짜 조건에맞는 거리 추출(가장 최근 날짜만 나오도록 order)
       		if(cursor != null)
       			if (cursor.moveToNext()){	isJUYU_foward=true;	}
			  if(isJUYU_foward)
			  {
				  cursor.moveToFirst();
				  JUYU_forwardDistance = (int)cursor.getFloat(1);//date값이 아닌 distance(cursor colum 1) 저장
			  }
			  // Sorting ascending with a limit of "1" gives the earliest fuel record after the
			  // date.
			  cursor=  DbAdapter.mDb.query("JUYU_TBL",new String[] {"JUYUDATE","DISTANCE"},"JUYUDATE >? AND _id <> ? AND idMYCAR_TBL = " + dbMemory.myCarTbl, new String[] {inputDate, String.valueOf(_id)}, null, null, "JUYUDATE", "1");
			  if(cursor != null)
		      if (cursor.moveToNext()){	isJUYU_back=true;	}
			  if(isJUYU_back)
			  {
				  cursor.moveToFirst();
				  JUYU_backDistance = (int)cursor.getFloat(1);
			  }	   
       	 }
       	 // Repair queries do not exclude _id, because that id belongs to the fuel table.
       	 if(rif.isfetchList_REPAIR_TBL(DbAdapter.mDb))
       	 {
       		  // Repair records store their odometer in TEMPDISTANCE and their date in WDATE.
       		  cursor=  DbAdapter.mDb.query("REPAIR_TBL",new String[] {"WDATE","TEMPDISTANCE"},"WDATE <? AND idMYCAR_TBL = " + dbMemory.myCarTbl, new String[] {inputDate}, null, null, "WDATE DESC", "1");
		  	  if(cursor != null)
			      if (cursor.moveToNext()){	isREPAIR_foward=true;		}
				  if(isREPAIR_foward)
				  {
					  cursor.moveToFirst();
					  REPAIR_forwardDistance = (int)cursor.getFloat(1);
				  }
				  cursor=  DbAdapter.mDb.query("REPAIR_TBL",new String[] {"WDATE","TEMPDISTANCE"},"WDATE >? AND idMYCAR_TBL = " + dbMemory.myCarTbl, new String[] {inputDate}, null, null, "WDATE", "1");
				  if(cursor != null)
			      if (cursor.moveToNext()){	isREPAIR_back=true; }
				  if(isREPAIR_back)
				  {
					  cursor.moveToFirst();
					  REPAIR_backDistance = (int)cursor.getFloat(1);
				  }	    
      	 }
        // The lower bound is the larger earlier odometer. For example, fuel 9,800 against repair
        // 9,950 gives 9,950; when nothing earlier exists, both are 0 and the bound stays 0.
        if(JUYU_forwardDistance >REPAIR_forwardDistance)
        {
        	forwardDistance=JUYU_forwardDistance;
        }
        else
        {
        	forwardDistance=REPAIR_forwardDistance;
        }
        // The upper bound is the smaller later odometer that is non-zero. For example, fuel 15,000
        // and repair 0 gives 15,000, while fuel 15,000 and repair 14,000 gives 14,000.
        if(JUYU_backDistance >REPAIR_backDistance)
        {
        	if(REPAIR_backDistance!=0)
        	{
            	backDistance=REPAIR_backDistance; 
        	}
        	else
        	{
            	backDistance=JUYU_backDistance; 
        	}
        }
        else if(JUYU_backDistance<REPAIR_backDistance)
        {
        	if(JUYU_backDistance!=0)
        	{
            	backDistance=JUYU_backDistance; 
        	}
        	else
        	{
            	backDistance=REPAIR_backDistance; 
        	}

        }
        else 
        {
        		// When both are equal, either value is the same, including both 0 for "no later
        		// record".
        		backDistance=REPAIR_backDistance;
        }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDbHelper.close();
        }
   }
    /**
     * Splits the shown date on "-" into split_date and prints each part to standard output.
     */
    public void splitDate()
    {
    	
    	 if(!mDateDisplay.getText().toString().equals(null))
		 {
    		 currentDate =mDateDisplay.getText().toString();
    		 split_date = currentDate.split("-");
    		 for(int i = 0; i < split_date.length; i++)
    		 {
    			 System.out.println("split : " + split_date[i]);
    		 }
		 }
    	 		
    }

    /**
     * Builds a zero-padded year-month-day string from mYear, mMonth and mDay, stores it in
     * insertDate and returns it. For example, month index 2 and day 5 give "-03-05" after the
     * year.
     */
    private String setDate ( )
    {
    	String chageMonth="";
    	String chageDay="";
    	if ((mMonth+1)<10)
    	{
    		chageMonth="0"+(mMonth+1); 
    	}
    	else
    	{
    		chageMonth=""+(mMonth+1); 
    	}
    	if ( mDay<10)
    	{
    		chageDay="0"+mDay; 
    	}
    	else
    	{
    		chageDay=""+mDay;
    	}
        insertDate =  new StringBuilder()
        // Month is 0 based so add 1
        .append(mYear).append("-")
        .append(chageMonth).append("-")
        .append(chageDay).toString();
    	return insertDate;
    }
   

    // updates the date we display in the TextView
    private void updateDisplay() {
    	// Pads the month and day to two digits, as setDate does, but writes the result to the date
    	// view with a trailing space.
    	String chageMonth="";
    	String chageDay="";
    	if ((mMonth+1)<10)
    	{
    		chageMonth="0"+(mMonth+1); 
    	}
    	else
    	{
    		chageMonth=""+(mMonth+1); 
    	}
    	if ( mDay<10)
    	{
    		chageDay="0"+mDay; 
    	}
    	else
    	{
    		chageDay=""+mDay;
    	}
        // The trailing space becomes part of the date passed to dateComparison and stored by
        // Input().
        mDateDisplay.setText(
            new StringBuilder()
                    // Month is 0 based so add 1
                    .append(mYear).append("-")
    					.append(chageMonth).append("-")
    					.append(chageDay).append(" "));
    }
 
    
    // the callback received when the user "sets" the date in the dialog
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                // Copies the picked date into mYear, mMonth and mDay (month still 0-based) and
                // refreshes the shown date; setYear, setMonth and setday are not changed.
                public void onDateSet(DatePicker view, int year, 
                                      int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    updateDisplay();

                }
            };
            
    /**
     * Dialog id used by mPickDate with showDialog and handled in onCreateDialog.
     */
    protected static final int DATE_DIALOG_ID = 0;

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DATE_DIALOG_ID:
            // setMonth is 1-based from the parsed date, while DatePickerDialog expects 0-based
            // months, hence the -1.
            return new DatePickerDialog(this,
                        mDateSetListener,
                        setYear, setMonth-1, setday);
            
        }
        return null;
    }
    /**
     * Shows str as the title of an alert with a single OK button; nothing is saved.
     */
    private void wrongInput(String str)
    {
  	  new AlertDialog.Builder(JUYU_edit_view.this)
		.setTitle(str)
		.setPositiveButton("OK",
				new DialogInterface.OnClickListener(){
					
					public void onClick(DialogInterface dialog, int which) {
						// Pressing OK also closes the database adapter.
						mDbHelper.close();
				
					}}
				)
		.show();
    }


}
