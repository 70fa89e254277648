/*
 * Shows a form for adding a refuel record to the car chosen in DbMemory, and stores it through
 * JUYU_interface. The money, litre and mileage fields are regrouped with commas as the user types,
 * and a date picker fills mYear, mMonth and mDay, which are also shown in mDateDisplay. On submit,
 * the handler reads the car's initial mileage, and dateComparison loads the nearest refuel and
 * repair mileages before and after the chosen date into shared fields. The entered mileage must
 * fit between those readings before input() inserts the row, sets selectTab to 1, starts SM5 and
 * finishes. The handler zeroes all of these distance fields after each click.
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

public class JUYU_add_view extends Activity{
	
	Context c = this;
	
	private TextView mDateDisplay;
	private Button mPickDate;
	private int mYear;
	private int mMonth;
	private int mDay;

	private EditText MONEY,LITER,DISTANCE;
	private RadioGroup juyuType;
	private RadioButton juyuType_selected;
	
	/**
	 * Filled by splitDate with the year, month and day parts of the displayed date.
	 */
	private String[] split_date = new String[3];
	
	Button  btn_TopMYCAR,btn_Top_JUYU,btn_Top_REPAIR,
	btn_Top_COST,btn_Top_REPORT;
	
	
	/**
	 * A Korean-locale formatter groups digits with commas, so 12345 is formatted as "12,345".
	 * watcher2 and the mileage hint use it.
	 */
	NumberFormat nf = NumberFormat.getNumberInstance(Locale.KOREA);

	/**
	 * Passed to showDialog and matched in onCreateDialog to build the date picker.
	 */
	protected static final int DATE_DIALOG_ID = 0;
	private String currentDate = "";
	private String forwardDate = "";
	private String backDate = "";
	
	/**
	 * Set by dateComparison. forwardDistance is the mileage of the nearest record before the
	 * chosen date, backDistance the nearest after it, and 0 means no such record was found.
	 */
	private float forwardDistance = 0;
	private float backDistance = 0;
	
	/**
	 * Shared singletons: dbMemory.myCarTbl limits every query to one car, and dbMemory.selectTab
	 * is set just before SM5 is started.
	 */
	DbMemory dbMemory = DbMemory.getInstance();
	MYCAR_interface mif = MYCAR_interface.getInstance();
	util_JUYUTYPE selectedJuyuTYPE = util_JUYUTYPE.getInstance();
	
	JUYU_interface jif = JUYU_interface.getInstance();
	REPAIR_interface rif = REPAIR_interface.getInstance();
	
	private int idMYCAR_TBL;
	private Long idJUYU_TBL;
	
	/**
	 * Shared by every query in this class; each new query replaces the previous cursor.
	 */
	private Cursor cursor;
	private int finalDistance;
	private int initDistance = 0;
	
	/**
	 * dateComparison only overwrites these when a matching row exists. Without the reset at the
	 * end of each submit, values from an earlier click would carry over.
	 */
	private int JUYU_forwardDistance = 0;
	private int JUYU_backDistance = 0;
	private int REPAIR_forwardDistance = 0;
	private int REPAIR_backDistance = 0;

	private RadioButton juyuType_Part;
	
	// Set while a watcher rewrites its own field, so the resulting callback only moves the cursor
	boolean m_isEditTextSetup = false;
	boolean m_isEditTextSetup1 = false; 
	boolean m_isEditTextSetup2 = false;


	private String insertDate;
	
	private TextWatcher watcher;
	private TextWatcher watcher1;
	private TextWatcher watcher2;

	private DbAdapter mDbHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.juyu_add_view);
		mDbHelper = new DbAdapter(JUYU_add_view.this);
		
		
		// Reformats the input with grouping separators as the user types
		watcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			Log.d("sss","onTextChanged:"+m_isEditTextSetup);
			// This is the nested callback from the setText below. Clearing the flag stops a loop,
			// and moving the selection to the end lets typing continue after the last digit.
			if (m_isEditTextSetup) {
				Log.d("sss","m_isEditTextSetup true");	
				m_isEditTextSetup = false;
				int cursorPosition =  MONEY.length();
				MONEY.setSelection(cursorPosition);
			} else {
				
				NumberFormat nf = NumberFormat.getNumberInstance(Locale.KOREA);
				String temp = MONEY.getText().toString();
				
				// Only commas are stripped, so the field is grouped in a locale that groups digits
				// with commas, whatever the device's.
				if (temp.indexOf(",") != -1) {
					temp = temp.replaceAll(",", "");
				}
				// A cleared field is rewritten as "0", so deleting every digit leaves "0" in the
				// field rather than an empty string.
				if(temp.length() == 0){
					temp = "0";
				}
				if (temp.length() > 9) temp = temp.substring(0, 9); // int 에 드는 아홉 자리까지
				// For example, pasting 1234567890 keeps "123456789", which is shown as
				// "123,456,789".
				String temp2 = nf.format(Integer.parseInt(temp));
				Log.d("sss","onTextChanged:temp2:"+temp2);
				// Both branches rewrite the field, so every keystroke causes exactly one nested
				// callback. For example, typing 1234 becomes 1,234.
				if (!(temp.equals(temp2))) {
					Log.d("sss","otal.setText(temp2) prev");	
					m_isEditTextSetup = true;
					MONEY.setText(temp2);
					
				} else if (temp.equals(temp2)) {
					m_isEditTextSetup = true;
					MONEY.setText(temp2);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
		};
		
		// Applies the same regrouping to the litre field, with its own flag m_isEditTextSetup1 so
		// the two fields' nested callbacks stay independent.
		watcher1 = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				Log.d("sss","onTextChanged:"+m_isEditTextSetup1);
				if (m_isEditTextSetup1) {
					Log.d("sss","m_isEditTextSetup true");	
					m_isEditTextSetup1 = false;
					int cursorPosition =  LITER.length();
					LITER.setSelection(cursorPosition);
				} else {
					
					NumberFormat nf = NumberFormat.getNumberInstance(Locale.KOREA);
					String temp = LITER.getText().toString();
					
					if (temp.indexOf(",") != -1) {
						temp = temp.replaceAll(",", "");
					}
					if(temp.length() == 0){
						temp = "0";
					}
					if (temp.length() > 9) temp = temp.substring(0, 9); // int 에 드는 아홉 자리까지
					String temp2 = nf.format(Integer.parseInt(temp));
					Log.d("sss","onTextChanged:temp2:"+temp2);
					if (!(temp.equals(temp2))) {
						Log.d("sss","otal.setText(temp2) prev");	
						m_isEditTextSetup1 = true;
						LITER.setText(temp2);
						
					} else if (temp.equals(temp2)) {
						m_isEditTextSetup1 = true;
						LITER.setText(temp2);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
			};
			
			// Applies the same regrouping to the mileage field, using the class-level formatter
			// and the flag m_isEditTextSetup2.
			watcher2 = new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {

					Log.d("sss","onTextChanged:"+m_isEditTextSetup2);
					if (m_isEditTextSetup2) {
						Log.d("sss","m_isEditTextSetup true");	
						m_isEditTextSetup2 = false;
						int cursorPosition =  DISTANCE.length();
						DISTANCE.setSelection(cursorPosition);
					} else {
						
						String temp = DISTANCE.getText().toString();
						
						if (temp.indexOf(",") != -1) {
							temp = temp.replaceAll(",", "");
						}
						if(temp.length() == 0){
							temp = "0";
						}
						if (temp.length() > 9) temp = temp.substring(0, 9); // int 에 드는 아홉 자리까지
						String temp2 = nf.format(Integer.parseInt(temp));
						Log.d("sss","onTextChanged:temp2:"+temp2);
						if (!(temp.equals(temp2))) {
							Log.d("sss","otal.setText(temp2) prev");	
							m_isEditTextSetup2 = true;
							DISTANCE.setText(temp2);
							
						} else if (temp.equals(temp2)) {
							m_isEditTextSetup2 = true;
							DISTANCE.setText(temp2);
						}
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
				};
			
		mDateDisplay = (TextView) findViewById(R.id.date_Display);
		juyuType = (RadioGroup) findViewById(R.id.refuel_Radiogroup);

		MONEY = (EditText) findViewById(R.id.input_refuel_cash);
		LITER = (EditText) findViewById(R.id.input_refuel_amount);
		DISTANCE = (EditText) findViewById(R.id.input_total_mileage);
		
		MONEY.addTextChangedListener(watcher);
		
		LITER.addTextChangedListener(watcher1);
		DISTANCE.addTextChangedListener(watcher2);
		
		// The hint shows the highest mileage recorded so far, e.g. 45200 appears as "현재 45,200km".
		int setFinal =  finalDistance();
		DISTANCE.setHint("현재 " + nf.format(setFinal) +"km");
		
		mPickDate = (Button) findViewById(R.id.pickDate);
		Button submit_bt = (Button) findViewById(R.id.submit);
		
		btn_TopMYCAR =(Button)findViewById(R.id.tab_mycar);
		btn_Top_JUYU =(Button)findViewById(R.id.tab_juyu);
		btn_Top_REPAIR =(Button)findViewById(R.id.tab_repair);
		btn_Top_COST =(Button)findViewById(R.id.tab_cost);
		btn_Top_REPORT =(Button)findViewById(R.id.tab_report);
		
		juyuType_Part = (RadioButton)findViewById(R.id.refuel_half);
		// Pre-checking one button ensures that getCheckedRadioButtonId in input() returns a real
		// view id.
		juyuType_Part.setChecked(true);
		
		
		btn_Top_JUYU.setPressed(true);
		// Each tab button stores its index (0 to 4 from left to right) in selectTab and then
		// starts SM5.
		btn_TopMYCAR.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v){
				dbMemory.selectTab = 0;
				Intent i = new Intent(c, SM5.class);
				startActivity(i);
			}
		});
		
		btn_Top_JUYU.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v){
				dbMemory.selectTab = 1;
				Intent i = new Intent(c, SM5.class);
				startActivity(i);
			}
		});
		
		btn_Top_REPAIR.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v){
				dbMemory.selectTab = 2;
				Intent i = new Intent(c, SM5.class);
				startActivity(i);
			}
		});
		
		btn_Top_COST.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v){
				dbMemory.selectTab = 3;
				Intent i = new Intent(c, SM5.class);
				startActivity(i);
			}
		});
		
		btn_Top_REPORT.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v){
				dbMemory.selectTab = 4;
				Intent i = new Intent(c, SM5.class);
				startActivity(i);
				
				
			}
		});
		mPickDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Routes to onCreateDialog, which builds the picker from the current mYear, mMonth
				// and mDay.
				showDialog(DATE_DIALOG_ID);
			}
		});
		
		try {
			mDbHelper.open();
			// The result is kept only until the line below, which replaces it with the value
			// computed by this class's own finalDistance().
			finalDistance = jif.finalDistance(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDbHelper.close();
		}
		
		finalDistance =  finalDistance();
		
		submit_bt.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {

				try {
					mDbHelper.open();

					// Reads the car's starting mileage from the first column as a float and
					// truncates it. If the query throws, initDistance stays 0.
					cursor = mif.getInitDistance(DbAdapter.mDb);
					cursor.moveToFirst();

					initDistance = (int) cursor.getFloat(0);

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					mDbHelper.close();
				}



				// Cleared so that dateComparison starts from "no neighbouring record".
				forwardDistance = 0;
				backDistance = 0;


				
				if (MONEY.getText().toString().equals("")) {
					wrongInput("금액을 입력해주세요.");
				} else if (LITER.getText().toString().equals("")) {
					wrongInput("주유량을 입력해주세요.");
				} else if (DISTANCE.getText().toString().equals("")) {
					wrongInput("주행거리를  입력해주세요.");
				} else {
					
					if (!DISTANCE.getText().toString().equals("")) {
						// Commas from the watcher are stripped before parsing, so "45,200" becomes
						// 45200.
						int inputDistance = Integer.parseInt(DISTANCE
								.getText().toString().replaceAll(",", ""));
						
						// The displayed text keeps the trailing space added by updateDisplay. In
						// the string comparisons, a stored date equal to the chosen day therefore
						// sorts below it and counts as an earlier record.
						dateComparison(mDateDisplay.getText().toString(),
								inputDistance);
				
					// The mileage must lie between the records before and after the chosen date
					if (((backDistance == 0) && (forwardDistance == 0))) {
						if(initDistance > inputDistance){
							wrongInput("주행거리가 잘못 되었습니다.");
						}else{
						input();
						}
						
					}
					else {
						// Only a later record exists, so the input must lie between initDistance
						// and that record's mileage.
						if (forwardDistance == 0) {
						
						if(inputDistance>backDistance){
							wrongInput("주행거리가 잘못 되었습니다.");
						}
						else if(inputDistance<initDistance){
							wrongInput("주행거리가 잘못 되었습니다.");
						}
						else{
						input();
						}
					}
					else if (backDistance == 0) {
						if(inputDistance<forwardDistance){
							wrongInput("주행거리가 잘못 되었습니다.");
						}else{
						input();
						}
					}
					else if (backDistance != 0 && forwardDistance != 0) {
						if (inputDistance < forwardDistance) {
							wrongInput("주행거리가 잘못 되었습니다.");
						}
						else if (inputDistance > backDistance) {
							wrongInput("주행거리가 잘못 되었습니다.");
						}else {
							input();
						}

					}

			 }
			}
			}
				
				// Reset after every click, whether or not a row was inserted, so the next submit
				// recomputes from scratch.
				initDistance = 0;
				JUYU_forwardDistance = 0;
				JUYU_backDistance = 0;
				REPAIR_forwardDistance = 0;
				REPAIR_backDistance = 0;
				forwardDistance = 0;
				backDistance = 0;

	}
		});

		// The date defaults to today; Calendar months are zero-based, which setDate and
		// updateDisplay correct with +1.
		final Calendar calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		updateDisplay();
	}

	// Looks up the mileage of the nearest refuel and repair records before and after the given date
	private void dateComparison(String inputDate, int inputDistance) {
		try {
			mDbHelper.open();

			boolean isJUYU_foward = false;
			boolean isJUYU_back = false;
			boolean isREPAIR_foward = false;
			boolean isREPAIR_back = false;

			// Queries only when isfetchList reports refuel rows. Otherwise both refuel neighbours
			// keep their current values, which are zero after a reset.
			if (jif.isfetchList(DbAdapter.mDb)) {
				// Sorting descending with limit "1" returns the latest refuel strictly before the
				// date; column 1 is DISTANCE.
				cursor = DbAdapter.mDb.query("JUYU_TBL", new String[] {
						"JUYUDATE", "DISTANCE" }, "JUYUDATE <'" + inputDate
						+ "' AND idMYCAR_TBL = " + dbMemory.myCarTbl, null,
						null, null, "JUYUDATE DESC", "1");
				if (cursor != null) {
					if (cursor.moveToNext()) {
						isJUYU_foward = true;
					}

				}
				if (isJUYU_foward) {
					cursor.moveToFirst();
					JUYU_forwardDistance = (int) cursor.getFloat(1);
				}
				// Sorting ascending with limit "1" returns the earliest refuel strictly after the
				// date.
				cursor = DbAdapter.mDb.query("JUYU_TBL", new String[] {
						"JUYUDATE", "DISTANCE" }, "JUYUDATE >'" + inputDate
						+ "' AND idMYCAR_TBL = " + dbMemory.myCarTbl, null,
						null, null, "JUYUDATE", "1");
				System.out.println("inputDate : " + inputDate);

				if (cursor != null) {
					if (cursor.moveToNext()) {
						System.out.println("next is exist");
						isJUYU_back = true;
					}
				}

				if (isJUYU_back) {
					cursor.moveToFirst();
					JUYU_backDistance = (int) cursor.getFloat(1);
				}

			}
			if (rif.isfetchList_REPAIR_TBL(DbAdapter.mDb)) {
				// Repair rows are compared by WDATE and give their mileage from TEMPDISTANCE.
				cursor = DbAdapter.mDb.query("REPAIR_TBL", new String[] {
						"WDATE", "TEMPDISTANCE" }, "WDATE <'" + inputDate
						+ "' AND idMYCAR_TBL = " + dbMemory.myCarTbl, null,
						null, null, "WDATE DESC", "1");
				if (cursor != null) {
					if (cursor.moveToNext()) {
						isREPAIR_foward = true;
					}

				}
				if (isREPAIR_foward) {
					cursor.moveToFirst();
					REPAIR_forwardDistance = (int) cursor.getFloat(1);
				}

				cursor = DbAdapter.mDb.query("REPAIR_TBL", new String[] {
						"WDATE", "TEMPDISTANCE" }, "WDATE >'" + inputDate
						+ "' AND idMYCAR_TBL = " + dbMemory.myCarTbl, null,
						null, null, "WDATE", "1");
				if (cursor != null) {
					if (cursor.moveToNext()) {
						isREPAIR_back = true;
					}
				}
				if (isREPAIR_back) {
					cursor.moveToFirst();
					REPAIR_backDistance = (int) cursor.getFloat(1);
				}

			}

			// The earlier bound is the larger of the two earlier readings; a missing reading is 0
			// and so never wins.
			if (JUYU_forwardDistance > REPAIR_forwardDistance) {
				forwardDistance = JUYU_forwardDistance;
			} else {

				forwardDistance = REPAIR_forwardDistance;

			}

			// The later bound is the smaller non-zero reading. For example, refuel 42,000 and
			// repair 0 gives 42,000, while refuel 42,000 and repair 41,500 gives 41,500.
			if (JUYU_backDistance > REPAIR_backDistance) {
			
				if (REPAIR_backDistance != 0) {
					backDistance = REPAIR_backDistance;
				} else {
					backDistance = JUYU_backDistance;
				}
				
			} else if (JUYU_backDistance < REPAIR_backDistance) {
				
				if (JUYU_backDistance != 0) {
					backDistance = JUYU_backDistance;
				} else {
					backDistance = REPAIR_backDistance;
				}
			} else {

				backDistance = REPAIR_backDistance;
			}
			


		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDbHelper.close();
		}

	}

	/**
	 * Splits the displayed date on "-". The day part keeps the trailing space that updateDisplay
	 * appends.
	 */
	public void splitDate() {

		if (mDateDisplay.getText().toString().equals(null)) {
		} else {
			currentDate = mDateDisplay.getText().toString();
			split_date = currentDate.split("-");
			for (int i = 0; i < split_date.length; i++) {
				System.out.println("split : " + split_date[i]);
			}
		}
	}

	/**
	 * Stores the form as a refuel row, hands the same values back as the activity result, then
	 * opens SM5 on tab 1 and closes this screen.
	 */
	private void input() {

		Bundle bundle = new Bundle();

		juyuType_selected = (RadioButton) findViewById(
				juyuType.getCheckedRadioButtonId());

		// The radio button's label is mapped by util_JUYUTYPE to the type value that is stored.
		bundle.putString("JUYUTYPE", selectedJuyuTYPE.selectedJUYUTYPE(
				juyuType_selected.getText().toString()));
		
		// setDate builds the date without the display's trailing space.
		bundle.putString("JUYUDATE", setDate());
		bundle.putInt("MONEY", Integer.parseInt(MONEY.getText().toString()
				.replaceAll(",", "")));
		// Litres and mileage are parsed as floats after the commas are removed; money is parsed as
		// an int.
		bundle.putFloat("LITER", Float.parseFloat(LITER.getText().toString()
				.replaceAll(",", "")));
		bundle.putFloat("DISTANCE", Float.parseFloat(DISTANCE.getText()
				.toString().replaceAll(",", "")));
		
		try {
			mDbHelper.open();
			jif.insertJUYU(DbAdapter.mDb, (int) dbMemory.myCarTbl,
					bundle.getString("JUYUTYPE"), bundle.getString("JUYUDATE")
					, bundle.getInt("MONEY")
					, bundle.getFloat("LITER")
					, bundle.getFloat("DISTANCE")
					);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDbHelper.close();
		}

		// The same bundle is returned to any caller that started this screen for a result.
		Intent mIntent = new Intent();
		mIntent.putExtras(bundle);
		setResult(RESULT_OK, mIntent);
		
		dbMemory.selectTab = 1;
		Intent i = new Intent(c, SM5.class);
		startActivity(i);
		
		finish();
	}

	/**
	 * Zero-pads month and day. For example, mMonth 2 and mDay 5 give the month and day parts "03"
	 * and "05".
	 */
	private String setDate() {

		String chageMonth, chageDay;

		if ((mMonth + 1) < 10) {
			chageMonth = "0" + (mMonth + 1);
		} else {
			chageMonth = "" + (mMonth + 1);
		}
		if (mDay < 10) {
			chageDay = "0" + mDay;
		} else {
			chageDay = "" + mDay;
		}
		// Also keeps the result in insertDate.
		return insertDate = mYear + "-" + chageMonth + "-" + chageDay;
	}

	/**
	 * Uses the same format as setDate but adds a trailing space, and re-marks the refuel tab as
	 * pressed.
	 */
	private void updateDisplay() {

		String chageMonth, chageDay;

		if ((mMonth + 1) < 10) {
			chageMonth = "0" + (mMonth + 1);
		} else {
			chageMonth = "" + (mMonth + 1);
		}
		if (mDay < 10) {
			chageDay = "0" + mDay;
		} else {
			chageDay = "" + mDay;
		}
		mDateDisplay.setText(mYear + "-" + chageMonth + "-" + chageDay + " ");
		btn_Top_JUYU.setPressed(true);
	}

	/**
	 * Shows the message as the dialog title; pressing OK closes the database helper.
	 */
	private void wrongInput(String str) {
		new AlertDialog.Builder(JUYU_add_view.this).setTitle(str)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						mDbHelper.close();
					}
				}).show();
	}

	/**
	 * Returns null for any id other than DATE_DIALOG_ID.
	 */
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
			break;
		}
		return dialog;
	}

	/**
	 * Copies the picked date into the fields and refreshes the display, so a later submit uses it
	 * both for the neighbour search and for the stored date.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	/**
	 * Returns the highest mileage recorded for the car across repair and refuel rows. It returns 0
	 * when there are no rows or a query throws.
	 */
	public int finalDistance() {

		int int_finalDistance = 0;

		try {

			int repairDistance = 0;
			int repairTempDistance = 0;
			int juyuDistance = 0;

			mDbHelper.open();
			// Takes the repair-list row with the highest TEMPDISTANCE; columns 6 and 7 are
			// DISTANCE and TEMPDISTANCE.
			cursor = DbAdapter.mDb.query("REPAIR_TBL_LIST", new String[] {
					"_id", "idMYCAR_TBL", "idREPAIR_CATEGORY", "WDATE",
					"PRICE", "STORE", "DISTANCE", "TEMPDISTANCE" },
					"idMYCAR_TBL = " + dbMemory.myCarTbl, null, null, null,
					"TEMPDISTANCE desc", "1");

			// With an empty repair list both repair readings stay 0 and the refuel records decide.
			if (cursor.moveToFirst()) {
				repairDistance = (int) cursor.getFloat(6);
				repairTempDistance = (int) cursor.getFloat(7);
			}

			if (jif.isfetchList(DbAdapter.mDb)) {
				cursor = DbAdapter.mDb.query("JUYU_TBL", new String[] { "_id",
						"idMYCAR_TBL", "JUYUTYPE", "JUYUDATE", "MONEY",
						"LITER", "DISTANCE" }, "idMYCAR_TBL = "
						+ dbMemory.myCarTbl, null, null, null,
						"DISTANCE desc", "1");
				// This query is reached only when isfetchList reports rows, so moveToFirst has a
				// row to land on.
				cursor.moveToFirst();
				juyuDistance = (int) cursor.getFloat(6);
			}

			// When TEMPDISTANCE is 0, the repair DISTANCE is compared with the refuel value
			// instead. For example, repair 30,000 and refuel 31,000 return 31,000.
			if (repairTempDistance == 0) {
				if (repairDistance > juyuDistance) {
					int_finalDistance = repairDistance;
				} else {

					int_finalDistance = juyuDistance;
				}

			} else if (repairTempDistance != 0) {

				if (repairTempDistance > juyuDistance) {

					int_finalDistance = repairTempDistance;
				} else if (repairTempDistance < juyuDistance) {

					int_finalDistance = juyuDistance;
				} else {
					int_finalDistance = juyuDistance;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDbHelper.close();
		}

		return int_finalDistance;
	}

}
