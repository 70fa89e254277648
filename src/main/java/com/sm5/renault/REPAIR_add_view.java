/*
 * Form screen that adds a maintenance item: a title, an optional memo and an alarm period in km
 * that is regrouped with Korean-locale separators as the user types. On submit, the item is
 * inserted through REPAIR_interface. One REPAIR_TBL row then links it to the selected car at its
 * current mileage, and one more row links it to each other car at that car's stored distance.
 * Afterwards the screen sets DbMemory.selectTab to 2, starts SM5 and finishes. The five top tab
 * buttons likewise start SM5 with selectTab set to 0 through 4.
 */
package com.sm5.renault;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.EditText;

import java.text.NumberFormat;
import java.util.Locale;

public class REPAIR_add_view extends Activity {
	private EditText TITLE_into_DB;
	private EditText DESCRIPTION_into_DB;
	private EditText period_into_DB;
	private DbAdapter mDbHelper;
	private long insertId;
	Context c = this;
	/**
	 * Marks the next onTextChanged as caused by the watcher's own setText, so that call only moves
	 * the caret instead of reformatting and calling setText again without end.
	 */
	boolean m_isEditTextSetup = false;
	NumberFormat nf = NumberFormat.getNumberInstance(Locale.KOREA);
	REPAIR_interface rif = REPAIR_interface.getInstance();
	JUYU_interface jif = JUYU_interface.getInstance();
	MYCAR_interface mif = MYCAR_interface.getInstance();
	DbMemory dbMemory = DbMemory.getInstance();
	private Cursor cursor;
	private TextWatcher watcher;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repair_add_view);
		mDbHelper = new DbAdapter(this);

		TITLE_into_DB = (EditText) findViewById(R.id.input_repair_name);
		DESCRIPTION_into_DB = (EditText) findViewById(R.id.input_repair_memo);
		period_into_DB = (EditText) findViewById(R.id.input_repair_period);

		// Each user edit strips commas, treats an empty field as 0, reformats and calls setText.
		// For example, typing 1234 becomes 1,234, and the flagged callback that follows puts the
		// caret at the end. Both comparison outcomes set the text.
		watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log
						.d("sss", "onTextChanged:" + m_isEditTextSetup);
				if (m_isEditTextSetup) {

					Log.d("sss", "m_isEditTextSetup true");
					m_isEditTextSetup = false;
					int cursorPosition = period_into_DB.length();
					period_into_DB.setSelection(cursorPosition);
				} else {

					NumberFormat nf = NumberFormat.getNumberInstance(Locale.KOREA);
					String temp = period_into_DB.getText().toString();
					if (temp.indexOf(",") != -1) {
						temp = temp.replaceAll(",", "");
					}
					if(temp.length() == 0) {
						temp = "0";
					}
					if (temp.length() > 9) temp = temp.substring(0, 9); // int 에 드는 아홉 자리까지
					String temp2 = nf.format(Integer.parseInt(temp));
					Log.d("sss", "onTextChanged:temp2:" + temp2);

					if (temp.equals(temp2) == false) {
						Log.d("sss", "otal.setText(temp2) prev");

						m_isEditTextSetup = true;
						period_into_DB.setText(temp2);
					} else if (temp.equals(temp2) == true) {

						m_isEditTextSetup = true;
						period_into_DB.setText(temp2);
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
		period_into_DB.addTextChangedListener(watcher);

		Button submit_bt = (Button) findViewById(R.id.submit);

		Button btn_TopMYCAR = (Button) findViewById(R.id.tab_mycar);
		Button btn_Top_JUYU = (Button) findViewById(R.id.tab_juyu);
		Button btn_Top_REPAIR = (Button) findViewById(R.id.tab_repair);
		Button btn_Top_COST = (Button) findViewById(R.id.tab_cost);
		Button btn_Top_REPORT = (Button) findViewById(R.id.tab_report);

		// Shows the repair tab as the active one.
		btn_Top_REPAIR.setPressed(true);

		submit_bt.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				// An empty title or period shows a dialog, and nothing is saved.
				if (TITLE_into_DB.getText().toString().equals("")) {
					wrongInput("정비 항목을 입력해주세요."); 
				} else if(period_into_DB.getText().toString().equals("")) {
					wrongInput("알람주기를  입력해주세요.");
				}else {
					Bundle bundle = new Bundle();
					
					bundle.putString("TITLE",
							TITLE_into_DB.getText().toString());
					bundle.putString("DESCRIPTION",
							DESCRIPTION_into_DB.getText().toString());
		
					// Separators are stripped before parsing, so 12,000 is stored as 12000.
					String strCarMileage = period_into_DB.getText().toString();
					if (strCarMileage.indexOf(",") != -1) {
						strCarMileage = strCarMileage.replaceAll(",", "");
					}
					int ConvertCarMileage = Integer.parseInt(strCarMileage);
					bundle.putInt("PERIOD",
							ConvertCarMileage);
					try {
						mDbHelper.open();
						// Current mileage from JUYU_interface, converted to float for the
						// REPAIR_TBL insert.
						int finalDistance = jif.finalDistance(cursor);
						float fl_finalDistance = finalDistance;

						// insertion of data in repair table 
						insertId = rif.insertREPAIR(DbAdapter.mDb, bundle
								.getString("TITLE"),
								bundle
										.getString("DESCRIPTION"),
								bundle
										.getInt("PERIOD"));
						// insertion of data in REPAIR_TBL table 
						rif.insertREPAIR_TBL(DbAdapter.mDb, (int) dbMemory.myCarTbl,
								(int) insertId, "2010-5-6", fl_finalDistance,
								0);

						// register the new repair item for the other cars as well
						Cursor cursor = mif.fetchAllCar(DbAdapter.mDb);
						// Car ids (column 0) and distances (column 7) are copied into arrays, and
						// the cursor is closed, so the inserts below run after the car cursor is
						// released.
						int getCount = cursor.getCount();
						int[] MYCAR = new int[getCount];
						float[] DISTANCE = new float[getCount];

						cursor.moveToFirst();
						for (int i = 0; i < getCount; i++) {
							MYCAR[i] = cursor.getInt(0);
							DISTANCE[i] = cursor.getFloat(7);
							System.out.println("MYCAR[" + i + "] : " + MYCAR[i]);
							System.out.println("DISTANCE[" + i + "] : "
									+ DISTANCE[i]);
							cursor.moveToNext();
						}
						cursor.close();
						for (int i = 0; i < getCount; i++) {
							System.out.println("(int)dbMemory.myCarTbl : "
									+ (int) dbMemory.myCarTbl);
							// The selected car is skipped because it already got a row at its
							// current mileage above.
							if (MYCAR[i] != dbMemory.myCarTbl) {
								rif.insertREPAIR_TBL(DbAdapter.mDb, MYCAR[i],
										(int) insertId, "2010-5-6", DISTANCE[i],
										0);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						mDbHelper.close();
					}

					// The result carries the entered title, memo and period back to the caller.
					Intent mIntent = new Intent();
					mIntent.putExtras(bundle);
					setResult(RESULT_OK, mIntent);
					// Index 2 is the repair tab, the same value the repair tab button sets.
					dbMemory.selectTab = 2;
					
					//when user push ok btn while adding repair information activity SM5 will appear 
					Intent i = new Intent(c, SM5.class);
					startActivity(i);
					// Finishing removes the form, so Back does not return to it.
					finish();
				}
			}

		});
		// Each tab button records its index in DbMemory.selectTab before starting SM5, which reads
		// it to pick the tab.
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
	}

	// dialog which will appear when user skips inputting to edit text
	private void wrongInput(String str) {
			// OK only closes the database helper; the form stays open for correction.
			new AlertDialog.Builder(this)
			.setTitle(str)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					mDbHelper.close();
				}

			}).show();
	}
}
