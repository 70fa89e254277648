/*
 * Activity that shows one repair category's name, explanation and alarm period and lets the user
 * edit the period, list or add sub-items, or delete the category. fillData loads the row for the
 * key passed in the launching intent, and the TextWatcher keeps the period field formatted with
 * Korean-locale thousands separators. The edit and list buttons strip those commas before writing
 * PERIOD back. Database work always opens mDbHelper, then uses the static DbAdapter.mDb and closes
 * the helper in a finally block. Navigation to SM5 passes the wanted tab through the shared
 * dbMemory.selectTab.
 */
package com.sm5.renault;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.EditText;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;

public class REPAIR_explanation extends Activity {
	Context c = this;
	private static final int ACTIVITY_CREATE = 0;
	private static final int ACTIVITY_EDIT = 1;
	Bundle extras = null;
	private Cursor cursor;
	REPAIR_interface rif = REPAIR_interface.getInstance();
	private DbAdapter mDbHelper;
	private TextView selectedRepairName;
	private TextView explan;
	String selectedRepairExplanation;
	String str_explane;
	String str_selectedRepairCategory;
	DbMemory dbMemory = DbMemory.getInstance();
	private EditText period;
	private TextView repairExplanation;
	private TextWatcher watcher;
	/**
	 * Set to true just before the watcher calls setText itself, so the callback that this setText
	 * fires only moves the cursor and does not reformat again.
	 */
	boolean m_isEditTextSetup = false;
	/**
	 * Used by fillData to format the stored period. The watcher builds its own instance with the
	 * same locale.
	 */
	NumberFormat nf = NumberFormat.getNumberInstance(Locale.KOREA);

	/**
	 * Called when Activity is first created. Sets the view, shows the selected
	 * repair item and configures the buttons.
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repair_explanation);

		this.period = (EditText) findViewById(R.id.period);

		// Reformats the period with thousands separators while it is typed
		watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.d("sss", "onTextChanged:" + m_isEditTextSetup);
				// This branch handles the echo of the watcher's own setText: it clears the flag
				// and puts the cursor at the end of the formatted text.
				if (m_isEditTextSetup) {
					Log.d("sss", "m_isEditTextSetup true");
					m_isEditTextSetup = false;
					int cursorPosition = period.length();
					period.setSelection(cursorPosition);

				} else {
					// For example, typing "12345" gives temp "12345" and temp2 "12,345". The text
					// is rewritten, and the next callback takes the branch above.
					NumberFormat nf = NumberFormat.getNumberInstance(Locale.KOREA);
					String temp = period.getText().toString();
					if (temp.indexOf(",") != -1) {
						temp = temp.replaceAll(",", "");
					}
					// An emptied field is treated as 0, so deleting every digit shows "0".
					if (temp.length() == 0)
						temp = "0";
					String temp2 = "";
					// Only the first nine digits are kept, because ten digits could pass the int
					// maximum of 2147483647 and make parseInt throw.
					if (temp.length() > 9) temp = temp.substring(0, 9); // int 에 드는 아홉 자리까지
					temp2 = nf.format(Integer.parseInt(temp));
					Log.d("sss", "onTextChanged:temp2:" + temp2);
					// Both branches set the flag and rewrite the text. Every user edit therefore
					// causes exactly one extra callback, which takes the branch above.
					if (!temp.equals(temp2)) {
						Log.d("sss", "otal.setText(temp2) prev");
						m_isEditTextSetup = true;
						period.setText(temp2);
					} else if (temp.equals(temp2)) {
						m_isEditTextSetup = true;
						period.setText(temp2);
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
		selectedRepairName = (TextView) findViewById(R.id.selectedRepairName);
		explan = (TextView) findViewById(R.id.explan);
		// The watcher is attached before fillData runs, so fillData's setText on period also
		// passes once through the formatting branch.
		this.period.addTextChangedListener(watcher);

		mDbHelper = new DbAdapter(this);
		fillData();

		Button submit_bt = (Button) findViewById(R.id.submit);
		Button list_bt = (Button) findViewById(R.id.btn_forward);
		Button edit_bt = (Button) findViewById(R.id.btn_edit);
		Button delete_bt = (Button) findViewById(R.id.delete);

		// Top menu buttons
		Button btn_TopMYCAR = (Button) findViewById(R.id.tab_mycar);
		Button btn_Top_JUYU = (Button) findViewById(R.id.tab_juyu);
		Button btn_Top_REPAIR = (Button) findViewById(R.id.tab_repair);
		Button btn_Top_COST = (Button) findViewById(R.id.tab_cost);
		Button btn_Top_REPORT = (Button) findViewById(R.id.tab_report);

		// Shows the repair tab as pressed, because this screen belongs to that tab.
		btn_Top_REPAIR.setPressed(true);

		submit_bt.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				addSubREPAIR();
			}
		});

		delete_bt.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				new AlertDialog.Builder(c)
						.setTitle("정말 삭제 하시겠습니까?")
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										boolean deleteState = false;

										// If the displayed name exactly equals any built-in title,
										// deletion is refused.
										for (int i = 0; i < REPAIR_CATEGORY_TITLE.length; i++) {
											if (selectedRepairName
													.getText()
													.toString()
													.equals(REPAIR_CATEGORY_TITLE[i])) {
												deleteState = true;
											}
										}

										if (deleteState) {
											wrongInput("기본 정비항목은 삭제 할수 없습니다");
										} else {
											try {
												mDbHelper.open();
												// Reads the _id of the first REPAIR_CATEGORY row
												// matching the title. If no row matches, getInt
												// throws, and the catch below prints the error and
												// skips every later step.
												cursor = DbAdapter.mDb
														.query(true,
																"REPAIR_CATEGORY",
																new String[] {
																		"_id",
																		"_id" },
																"TITLE like ?",
																new String[] { selectedRepairName
																		.getText()
																		.toString() },
																null,
																null, "_id",
																null);
												cursor.moveToFirst();
												int deleteTOREPAIR_CATEGORY = cursor
														.getInt(0);
												// The second id comes from rif.selectRepairList by
												// title. Both ids are read before
												// deleteREPAIR_CATEGORY removes the category row
												// they come from.
												cursor = rif.selectRepairList(
														DbAdapter.mDb,
														selectedRepairName
																.getText()
																.toString());
												cursor.moveToFirst();

												int deleteId = cursor.getInt(0);
												rif.deleteREPAIR_CATEGORY(
														DbAdapter.mDb,
														selectedRepairName
																.getText()
																.toString());
												rif.deleteReapir_TBL_List(
														DbAdapter.mDb, deleteId);

												System.out
														.println("deleteTOREPAIR_CATEGORY : "
																+ deleteTOREPAIR_CATEGORY);

												rif.deleteReapir_TBL_LIST(
														DbAdapter.mDb,
														deleteTOREPAIR_CATEGORY);

												// Returns to SM5 on the repair tab (2) and finishes
												// this activity, so back navigation does not reach
												// the deleted item.
												dbMemory.selectTab = 2;
												Intent i = new Intent(c,
														SM5.class);
												startActivity(i);
												finish();

											} catch (Exception e) {
												e.printStackTrace();
											} finally {
												mDbHelper.close();
											}
										}
									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).show();
			}
		});

		// Each tab button stores its index, 0 to 4, in the shared dbMemory.selectTab before
		// starting SM5. Unlike delete, these buttons leave this activity running.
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

		list_bt.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showList();
			}
		});

		edit_bt.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Commas added by the watcher are removed before parsing, so "12,345" is stored as
				// 12345.
				String strPeriod = period.getText().toString();
				strPeriod = strPeriod.replaceAll(",", "");

				try {
					mDbHelper.open();
					// 실제로 바뀐 행이 있을 때만 수정되었다고 알린다.
					if (updateRepairCategory(selectedRepairName.getText()
							.toString(), Integer.parseInt(strPeriod))) {
						wrongInput("알람주기가 수정 되었습니다.");
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					mDbHelper.close();
				}
			}
		});
	}

	/**
	 * Add Sub REPAIR 부가설명 추가 하기 위해 세부 정비항목을 선택하기 위한 리스트 뷰로 이동하는 메소드
	 */
	private void addSubREPAIR() {
		Intent i = new Intent(this, REPAIR_sub_add_view.class);
		startActivityForResult(i, ACTIVITY_CREATE);
	}

	/**
	 * showList 알림주기를 저장하고 TITLE에 대한 정보를 넘기면서 REPAIR_list_view로 이동하는 메소드
	 */
	private void showList() {

		try {
			mDbHelper.open();
			String strPeriod = period.getText().toString();
			strPeriod = strPeriod.replaceAll(",", "");
			// The period is saved before leaving, and the update result is ignored here.
			updateRepairCategory(selectedRepairName.getText().toString(),
					Integer.parseInt(strPeriod));
			Cursor cur = DbAdapter.mDb.query("REPAIR_CATEGORY", new String[] {
					"_id", "TITLE" }, null, null, null, null, null, null);

			cur.moveToFirst();

			// Scans every category row. Unlike the LIKE used for updates, it matches the title
			// exactly, and if several rows match, the last one wins dbMemory.selectRepair.
			for (int i = 0; i < cur.getCount(); i++) {
				String getTilte = cur.getString(1);
				if (selectedRepairName.getText().toString().equals(getTilte)) {
					dbMemory.selectRepair = cur.getInt(0);
				}
				cur.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDbHelper.close();
		}

		// This screen is started even if the database step threw. The extra carries the name
		// fillData read from column 1.
		Intent i = new Intent(this, REPAIR_list_view.class);
		i.putExtra("TITLE", selectedRepairExplanation);
		startActivityForResult(i, ACTIVITY_CREATE);
	}

	/**
	 * Updates the alarm period of the repair category with the given title.
	 * 
	 * @param TITLE
	 *            title of the category to update
	 * @param PERIOD
	 *            new alarm period
	 * @return true if the category was successfully updated, false otherwise
	 */
	public boolean updateRepairCategory(String TITLE, int PERIOD) {
		ContentValues args = new ContentValues();
		args.put("PERIOD", PERIOD);
		// SQLiteDatabase.update returns the number of changed rows, so the result is true when at
		// least one row matched. LIKE with no wildcard matches ASCII letters case-insensitively,
		// and a title containing % or _ can match other rows.
		return DbAdapter.mDb.update("REPAIR_CATEGORY", args, "TITLE like ?",
				new String[] { TITLE }) > 0;
	}

	/**
	 * Shows str as a one-button dialog title and is used for both refusals and success notices. OK
	 * closes mDbHelper again.
	 */
	public void wrongInput(String str) {
		new AlertDialog.Builder(this)
				.setTitle(str)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								mDbHelper.close();
							}
						}).show();
	}

	/**
	 * Built-in category titles that the delete button refuses to remove.
	 */
	public static String[] REPAIR_CATEGORY_TITLE = { "엔진오일", "휠밸런스", "드라이브 벨트",
			"베터리", "브레이크패드", "휠", "에어클리너필터", "에어컨 필터", "브레이크 액", "스파크 플러그",
			"냉각수" };

	/**
	 * fillData TABLE에서 알림주기 정보 VIEW에 넣는 메소드
	 */
	private void fillData() {
		// Expects the launching intent to carry extras with "str_selectedRepairCategory". Without
		// extras, getString is called on null.
		extras = getIntent().getExtras();
		str_selectedRepairCategory = extras
				.getString("str_selectedRepairCategory");

		try {
			mDbHelper.open();
			// cursor is only assigned when isfetchList_CATEGORY returns true. Otherwise the reads
			// below use whatever cursor already holds.
			if (rif.isfetchList_CATEGORY(DbAdapter.mDb)) {
				cursor = rif.selectRepairList(DbAdapter.mDb,
						str_selectedRepairCategory);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDbHelper.close();
		}

		// Columns used: 1 is the displayed name, 0 is the _id, 2 is the explanation, and 3 is the
		// period.
		selectedRepairExplanation = cursor.getString(1);
		// 정비 기록은 이 항목의 _id 로 저장된다
		dbMemory.selectRepair = cursor.getInt(0);

		str_explane = cursor.getString(2);
		dbMemory.selectedRepairExplanationTitle = selectedRepairExplanation;
		selectedRepairName.setText(selectedRepairExplanation);
		explan.setText(str_explane);
		// A stored period of 5000 is shown as "5,000". This setText fires the watcher, which then
		// only moves the cursor.
		String strPeriod = nf.format(cursor.getInt(3));
		period.setText(strPeriod);

		cursor.close();
	}
}
