/*
 * Screen for editing or deleting one saved cost entry of the current car. On creation it reads a
 * category index and a list position from the intent, loads the category title from COST_LIST,
 * then loads every COST_TBL row for that car and category, newest first, into parallel arrays and
 * fills the fields from the row at that position. The amount field regroups its digits with commas
 * as the user types, and the date comes from a picker seeded with the stored date. Save passes the
 * row's _id and the edited values to COST_interface.updateCost and opens COST_list_view. Delete
 * asks for confirmation, calls deleteCost and returns to SM5 on the cost tab.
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
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Calendar;

public class COST_edit_view extends Activity {
	private TextView text_cost_list, editTextDate;
	private EditText costCash, costMemo;
	private Button submit_bt, delete_bt, mPickDate;
	Context context = this;
	private TextWatcher watcher;
	protected static final int  DATE_DIALOG_ID = 0;
	boolean UpdateState = false;
	
	private Spinner costList;
	
	
	/**
	 * Parallel arrays where index i holds the i-th COST_TBL row of the query in onCreate. The
	 * position extra indexes them, so it must be below the row count.
	 */
	private int[] edit_id, edit_idMYCAR_TBL, edit_idCOST_CATEGORY, edit_PRICE;
	private String[] edit_UDATE, edit_MEMO;
	private String insertDate, TITLE;
	/**
	 * setYear, setMonth and setday come from the stored date text with a 1-based month and seed
	 * the picker; mYear, mMonth and mDay hold the picked date with a 0-based month, as Calendar
	 * uses.
	 */
	private int position, setYear, setMonth, setday, mYear, mMonth, mDay;
	private int selectedCost_idx = 0;
	/**
	 * Set just before the watcher calls setText, so the nested onTextChanged caused by that call
	 * only moves the cursor and does not reformat again.
	 */
	boolean m_isEditTextSetup = false;
	DbMemory dbMemory = DbMemory.getInstance();
    
	private DbAdapter mDbHelper; 
	long _id;
	
	util_JUYUTYPE selectedJuyuTYPE = util_JUYUTYPE.getInstance();
	
	COST_interface cif = COST_interface.getInstance();
	
	util_CurrentTime currentTime = util_CurrentTime.getInstance();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cost_edit_view);
        
		mDbHelper = new DbAdapter(this);
		
		
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
		        this, R.array.array_cost_list, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		
		editTextDate = (TextView) findViewById(R.id.cost_date_Display);
		text_cost_list = (TextView) findViewById(R.id.text_cost_list);
		costCash = (EditText) findViewById(R.id.input_cost_cash);
		costMemo = (EditText) findViewById(R.id.input_cost_memo);
		
		// Reformats the amount with thousands separators; the flag skips the change caused by setText itself
		watcher = new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Nested call from the watcher's own setText: clear the flag and put the cursor at
				// the end of the reformatted text.
				if (m_isEditTextSetup) {
					m_isEditTextSetup = false;
					int cursorPosition = costCash.length();
					costCash.setSelection(cursorPosition);
				} else {
					// Strips the grouping commas, treats empty input as 0, then reformats. For
					// example "1234567" becomes "1,234,567", grouped with commas in any device locale.
					NumberFormat nf = NumberFormat.getNumberInstance(Locale.KOREA);
					
					String temp = costCash.getText().toString();
					if (temp.indexOf(",") != -1)
						temp = temp.replaceAll(",","");
				
					
					// Clearing the field leaves "0", not an empty box.
					if(temp.length() == 0) temp = "0";
					
					if (temp.length() > 9) temp = temp.substring(0, 9); // int 에 드는 아홉 자리까지
					// Nine digits are at most 999,999,999, which fits below the int limit of
					// 2,147,483,647.
					String temp2 = nf.format(Integer.parseInt(temp));

					// Both branches set the flag and write temp2, so each user edit rewrites the
					// field once and the nested callback is skipped.
					if (!temp.equals(temp2)) {
						m_isEditTextSetup = true;
						costCash.setText(temp2);
					}
					else if (temp.equals(temp2)) {
						m_isEditTextSetup = true;
						costCash.setText(temp2);
					}
				}
			}
		};
		costCash.addTextChangedListener(watcher);
		
       
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
		
			// The position extra is read as a long and narrowed to an int index.
			_id = extras.getLong("_id");
			selectedCost_idx = extras.getInt("selectedCostList");
			position = (int) extras.getLong("position");
			
			String UDATE = extras.getString("UDATE");
			int PRICE = extras.getInt("PRICE");
			String MEMO = extras.getString("MEMO");
			
			try {
				mDbHelper.open(); 
				// Category rows in COST_LIST are numbered from 1, while cost rows store the
				// 0-based index, so index 2 reads the title of _id 3 and the entries with
				// idCOST_CATEGORY 2.
				Cursor mCursor = DbAdapter.mDb.query(true, "COST_LIST",	new String[] {"_id", "TITLE"}, "_id = "+(selectedCost_idx+1), null, null, null, "_id", null);
				mCursor.moveToFirst();
				
				TITLE = mCursor.getString(1);

				// With zero-padded year-month-day text, descending UDATE order puts the newest
				// entry at index 0.
				mCursor = DbAdapter.mDb.query(true, "COST_TBL", new String[] {"_id", "idMYCAR_TBL", "idCOST_CATEGORY","UDATE", "PRICE", "MEMO"}, "idMYCAR_TBL = " + dbMemory.myCarTbl  + " AND idCOST_CATEGORY = " + selectedCost_idx, null, null, null, "UDATE DESC", null);

				int getCount = mCursor.getCount();
				
				edit_id = new int[getCount];
				edit_idMYCAR_TBL = new int[getCount];	
				edit_idCOST_CATEGORY = new int[getCount];
				edit_UDATE = new String[getCount];
				edit_PRICE = new int[getCount];
				edit_MEMO = new String[getCount];
				
				
				mCursor.moveToFirst();
				for (int i = 0; i < getCount; i++) {
					edit_id[i] = mCursor.getInt(0);
					edit_idMYCAR_TBL[i] = mCursor.getInt(1);
					edit_idCOST_CATEGORY[i] = mCursor.getInt(2);
					edit_UDATE[i] = mCursor.getString(3);
					edit_PRICE[i] = mCursor.getInt(4);
					edit_MEMO[i] = mCursor.getString(5);
					mCursor.moveToNext(); 
				}
				
				// The stored row overrides the UDATE, PRICE and MEMO extras.
				UDATE = edit_UDATE[position];
				
		        // The year is the first four characters. The month lies between index 5 and the
		        // last '-', so one or two digits both parse. The day follows that dash, and trim
		        // drops the trailing space that updateDisplay appends.
		        setYear = Integer.parseInt(UDATE.substring(0,4)); 
		        int beforesecond = UDATE.lastIndexOf("-");
				setMonth = Integer.parseInt(UDATE.substring(5, beforesecond)) ; 
				setday = Integer.parseInt(UDATE.substring(beforesecond+1, UDATE.length()).trim()); 
				
				PRICE = edit_PRICE[position];
				MEMO =  edit_MEMO[position];
				
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on success and on failure, so the database is never left open by this
				// block.
				mDbHelper.close();
			}
			
			if (TITLE != null) {
				text_cost_list.setText(TITLE);
			}
			if (UDATE != null) {
				editTextDate.setText(UDATE);
			}
			// Only a price of -1 is skipped. Any other value, 0 included, is written and then
			// regrouped by the watcher.
			if (PRICE + 1 != 0) {
				String price = ""+PRICE;
				costCash.setText(price);
			}
			if (!MEMO.equals("")) {
				costMemo.setText(MEMO + "");
			}
		}		


		
		submit_bt = (Button) findViewById(R.id.cost_submit);
		delete_bt = (Button) findViewById(R.id.cost_delete);
		mPickDate = (Button) findViewById(R.id.cost_pickDate);
		
		Button btn_TopMYCAR = (Button)findViewById(R.id.tab_mycar);
		Button btn_Top_JUYU = (Button)findViewById(R.id.tab_juyu);
		Button btn_Top_REPAIR = (Button)findViewById(R.id.tab_repair);
		Button btn_Top_COST = (Button)findViewById(R.id.tab_cost);
		Button btn_Top_REPORT = (Button)findViewById(R.id.tab_report);
		// Shows the cost tab as the active one.
		btn_Top_COST.setPressed(true);
        
        // Each tab button stores its index, 0 to 4, in the shared DbMemory before starting SM5.
        btn_TopMYCAR.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	dbMemory.selectTab = 0;
            	Intent i = new Intent(context, SM5.class);
            	startActivity(i);
            }
        });  
        btn_Top_JUYU.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	dbMemory.selectTab = 1;
            	Intent i = new Intent(context, SM5.class);
            	startActivity(i);
            }
        });  
		btn_Top_REPAIR.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	dbMemory.selectTab = 2;
            	Intent i = new Intent(context, SM5.class);
            	startActivity(i);
            }
        });  
       btn_Top_COST.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	dbMemory.selectTab = 3;
            	Intent i = new Intent(context, SM5.class);
            	startActivity(i);
            }
        });  
        btn_Top_REPORT.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	dbMemory.selectTab = 4;
            	Intent i = new Intent(context, SM5.class);
            	startActivity(i);
            }
        });
		
		delete_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				new AlertDialog.Builder(context)
						.setTitle("정말 삭제 하시겠습니까?").setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										try {
											mDbHelper.open();
											
											// Removes the row with the COST_TBL _id at this
											// position. The screen navigates away whether or not a
											// row was removed.
											UpdateState = cif.deleteCost(DbAdapter.mDb, edit_id[position]);
										
										} catch (Exception e) {
											e.printStackTrace();
										} finally {
											mDbHelper.close();
										}

			                        	// The _id extra becomes dbMemory.selectCost, which
			                        	// COST_interface.selectCostList uses as its category
			                        	// filter.
			                        	dbMemory.selectCost = (int) _id;
			                        	dbMemory.selectTab = 3;
			                        	Intent i = new Intent(context, SM5.class);
			                        	startActivity(i);
			                        	finish();
                                       }

                                   })

                                   .setNegativeButton("Cancel",

                                           new DialogInterface.OnClickListener() {

                                  public void onClick(DialogInterface dialog,

                                  int whichButton) {



                                           }

                                      }).show();
			}
		});
		
		mPickDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});
		
		submit_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				
				Bundle bundle = new Bundle();
				// The commas added by the watcher are stripped before parsing, so "1,234,567" is
				// stored as 1234567.
				bundle.putInt("PRICE",Integer.parseInt(costCash.getText().toString().replaceAll(",","")));
				bundle.putString("MEMO",costMemo.getText().toString());
				// The date is saved exactly as displayed, including the trailing space that
				// updateDisplay adds.
				bundle.putString("UDATE", editTextDate.getText().toString());
				            
				try {
					mDbHelper.open();
					            
					UpdateState = cif.updateCost(DbAdapter.mDb, edit_id[position], bundle.getString("UDATE"), bundle.getInt("PRICE"), bundle.getString("MEMO"));
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					mDbHelper.close();
				}

				Intent mIntent = new Intent();
				mIntent.putExtras(bundle);
				// The edited values go back to a caller waiting for a result. finish() does not
				// end this method, so COST_list_view is still started after it.
				setResult(RESULT_OK, mIntent);
				
				finish();
	        	
				Intent i = new Intent(context, COST_list_view.class); 
				startActivity(i);
	        	
			}
		});
       
		
		
        // Picker fields start at today, but the dialog is seeded from the stored date, and these
        // values are replaced when a date is picked.
        final Calendar calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
    }
	
    /**
     * Builds zero-padded year-month-day text from the picked fields, adding 1 to the 0-based
     * month. The result is kept in insertDate and also returned.
     */
    private String setDate()
    {
		
    	String chageMonth;
		if((mMonth + 1)<10) {
			chageMonth = "0"+(mMonth + 1);
		}else
			chageMonth = ""+(mMonth + 1);
		String chageDay;
		if(mDay<10)
			chageDay = "0"+mDay;
		else
			chageDay = ""+mDay;
		
        insertDate = new StringBuilder()
        .append(mYear).append("-")
        .append(chageMonth).append("-")
        .append(chageDay).toString();
        
        return insertDate;
    }
	
    /**
     * Copies the picked date into the fields and refreshes the shown text.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    updateDisplay();
            }
    };
	
    private void updateDisplay() {
		
		String chageMonth;
		if((mMonth + 1)<10) {
			chageMonth = "0"+(mMonth + 1);
		}else
			chageMonth = ""+(mMonth + 1);
		String chageDay;
		if(mDay<10)
			chageDay = "0"+mDay;
		else
			chageDay = ""+mDay;
    	// Same format as setDate plus a trailing space. For example, mMonth 2 and mDay 9 give
    	// "-03-09 " after the year.
    	editTextDate.setText(new StringBuilder().append(mYear).append("-").append(chageMonth).append("-").append(chageDay).append(" "));
	}
	
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case DATE_DIALOG_ID:
			// The stored month is 1-based, so 1 is subtracted for the picker's 0-based month.
			dialog = new DatePickerDialog(this, mDateSetListener, setYear , setMonth-1, setday);
			break;
		default:
			dialog = null;
			break;
		}

		return dialog;
	}


}
