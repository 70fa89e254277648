/*
 * Records one cost entry for the current car. The cost type label comes from util_COST for
 * dbMemory.selectCost, which COST sets on a list click. As the user types, the amount field is
 * regrouped with commas; the date starts at today and can be changed through a DatePickerDialog.
 * Submit rejects an empty amount, strips the commas and inserts the entry through COST_interface
 * with dbMemory.myCarTbl. It then sets the shared tab index to 3, opens SM5 and finishes. Each top
 * tab button likewise sets dbMemory.selectTab, from 0 to 4, before opening SM5.
 */
package com.sm5.renault;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Calendar;

public class COST_add_view extends Activity {

	protected static final int DATE_DIALOG_ID = 0;

	private DbAdapter mDbHelper;
	Context c = this;
	private TextView mDateDisplay;
	NumberFormat nf = NumberFormat.getNumberInstance(Locale.KOREA);
	/**
	 * True only between the watcher's own setText and the nested onTextChanged call that it
	 * triggers.
	 */
	boolean m_isEditTextSetup = false;

	util_COST utilCost = util_COST.getInstance();
	util_COST util_cost = util_COST.getInstance();
	DbMemory dbMemory = DbMemory.getInstance();
	util_FUELTYPE selectedFuelType = util_FUELTYPE.getInstance();
	MAKECOMPANY selectedMAKECOMPANY = MAKECOMPANY.getInstance();
	MYCAR_interface mif = MYCAR_interface.getInstance();
	COST_interface cif = COST_interface.getInstance();
	util_CurrentTime currentTime = util_CurrentTime.getInstance();

	/**
	 * mMonth is 0-based like Calendar.MONTH, so setDate and updateDisplay add 1 before printing
	 * it.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	private EditText costCash;
	private EditText costMemo;

	private TextView cost_type;

	private TextWatcher watcher;

	/**
	 * Receives the value returned by insertCOST.
	 */
	private Long idMYCAR_TBL;
	private String insertDate;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cost_add_view);

		mDbHelper = new DbAdapter(this);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.array_cost_list,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.select_dialog_item);

		mDateDisplay = (TextView) findViewById(R.id.cost_date_Display);

		costCash = (EditText) findViewById(R.id.input_cost_cash);
		costMemo = (EditText) findViewById(R.id.input_cost_memo);
		cost_type = (TextView) findViewById(R.id.cost_type);

		// Reformats the amount with grouping separators while typing
		watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.d("sss", "onTextChanged:" + m_isEditTextSetup);
				// setText inside this callback re-enters onTextChanged; the flag makes that nested
				// call only clear itself and move the caret to the end instead of formatting
				// again.
				if (m_isEditTextSetup) {
					Log.d("sss", "m_isEditTextSetup true");
					m_isEditTextSetup = false;
					int cursorPosition = costCash.length();
					costCash.setSelection(cursorPosition);
				} else {

					NumberFormat nf = NumberFormat.getNumberInstance(Locale.KOREA);
					String temp = costCash.getText().toString();

					// Only ',' is removed, so the number is grouped in a locale whose grouping
					// separator is a comma, whatever the device's. For example, typing 12345 becomes 12,345, and the next
					// keystroke strips it back to 12345.
					if (temp.indexOf(",") != -1) {
						temp = temp.replaceAll(",", "");
					}

					// An emptied field is treated as 0, so deleting every digit leaves "0"
					// displayed.
					if (temp.length() == 0) {
						temp = "0";
					}
					// Nine digits top out at 999,999,999, below Integer.MAX_VALUE of
					// 2,147,483,647, so a tenth typed digit is dropped.
					if (temp.length() > 9) temp = temp.substring(0, 9); // int 에 드는 아홉 자리까지
					// Any character other than digits and commas makes parseInt throw
					// NumberFormatException.
					String temp2 = nf.format(Integer.parseInt(temp));
					Log.d("sss", "onTextChanged:temp2:" + temp2);
					// Both branches set the flag and rewrite the text, so even unchanged input
					// such as 123 is written back once, and the nested call moves the caret to the
					// end.
					if (!temp.equals(temp2)) {
						Log.d("sss", "otal.setText(temp2) prev");
						m_isEditTextSetup = true;
						costCash.setText(temp2);
					} else if (temp.equals(temp2)) {

						m_isEditTextSetup = true;
						costCash.setText(temp2);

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
		costCash.addTextChangedListener(watcher);
		idMYCAR_TBL = null;

		// Looks up the label for the category index that the list screen stored in
		// dbMemory.selectCost.
		String costNameValue = utilCost.selectedCostTYPE(dbMemory.selectCost);
		cost_type.setText(costNameValue + "");

		Button submit_bt = (Button) findViewById(R.id.submit);
		Button mPickDate = (Button) findViewById(R.id.cost_pickDate);

		Button btn_TopMYCAR = (Button) findViewById(R.id.tab_mycar);
		Button btn_Top_JUYU = (Button) findViewById(R.id.tab_juyu);
		Button btn_Top_REPAIR = (Button) findViewById(R.id.tab_repair);
		Button btn_Top_COST = (Button) findViewById(R.id.tab_cost);
		Button btn_Top_REPORT = (Button) findViewById(R.id.tab_report);

		// Shows the COST tab as pressed, since this form belongs to it.
		btn_Top_COST.setPressed(true);

		// add a click listener to the button
		mPickDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});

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

		submit_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Only emptiness is checked here; the text is then parsed with commas removed, so
				// 12,345 is stored as 12345.
				if (costCash.getText().toString().equals("")) {

					wrongInput("비용을 입력해주세요.");

				}

				else {

					// Collects the values, which are read straight back as insertCOST's arguments.
					Bundle bundle = new Bundle();

					bundle.putInt("idCOST_TBL", dbMemory.selectCost);
					bundle.putString("WDATE", currentTime.getCurrentTime());

					// UDATE is the picked date from setDate, while WDATE is the current time from
					// util_CurrentTime.
					bundle.putString("UDATE", setDate());

					bundle.putInt("PRICE", Integer.parseInt(costCash.getText()
							.toString().replaceAll(",", "")));
					bundle.putString("TEXT", costMemo.getText().toString());

					try {
						mDbHelper.open();
						// The car key is taken from the shared dbMemory.myCarTbl, cast to int.
						idMYCAR_TBL = cif.insertCOST(mDbHelper.mDb,
								(int) dbMemory.myCarTbl,
								bundle.getInt("idCOST_TBL"),
								bundle.getString("WDATE"),
								bundle.getString("UDATE"),
								bundle.getInt("PRICE"),
								bundle.getString("TEXT") + "");

					} catch (Exception e) {
						// On failure only the stack trace is printed, and the screen still
						// navigates to SM5.
						e.printStackTrace();
					} finally {
						mDbHelper.close();
					}

					// Uses the same tab index 3 that the COST tab button sets.
					dbMemory.selectTab = 3;
					Intent i = new Intent(c, SM5.class);
					startActivity(i);
					// Removes this form from the back stack, so Back does not return to it.
					finish();
				}
			}
		});

		// get the current date
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		// display the current date
		updateDisplay();
	}

	/**
	 * Zero-pads month and day, e.g. month index 2 becomes "03" and day 7 becomes "07", joined as
	 * year-03-07; the result is also kept in insertDate.
	 */
	private String setDate() {
		String chageMonth;
		String chageDay;
		if ((mMonth + 1) < 10) {
			chageMonth = "0" + (mMonth + 1);
		} else {
			chageMonth = (mMonth + 1) + "";
		}
		if (mDay < 10) {
			chageDay = "0" + mDay;
		} else {
			chageDay = mDay + "";
		}

		insertDate = mYear + "-" + chageMonth + "-" + chageDay;

		return insertDate;
	}

	/**
	 * Updates the date in the TextView
	 */
	private void updateDisplay() {
		// Same padding as setDate, but it adds a trailing space and only updates
		// cost_date_Display.
		String chageMonth;
		String chageDay;
		if ((mMonth + 1) < 10) {
			chageMonth = "0" + (mMonth + 1);
		} else {
			chageMonth = (mMonth + 1) + "";
		}
		if (mDay < 10) {
			chageDay = "0" + mDay;
		} else {
			chageDay = mDay + "";
		}

		mDateDisplay.setText(new StringBuilder()
				.append(mYear).append("-").append(chageMonth).append("-")
				.append(chageDay).append(" "));

	}

	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear arrives 0-based and is stored unchanged, so the +1 in setDate and
			// updateDisplay still applies.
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
			// Seeded with the current date fields; showDialog creates it once per id and reuses it
			// afterwards.
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		}
		// Any other id yields no dialog.
		return null;
	}

	private void wrongInput(String msg) {
		// Shows the message as the alert title; pressing OK closes mDbHelper.
		new AlertDialog.Builder(this)
				.setTitle(msg)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								mDbHelper.close();

							}
						}).show();
	}
}
