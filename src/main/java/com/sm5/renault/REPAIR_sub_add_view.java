/*
 * Activity screen for adding one repair record for the car held in DbMemory, with inputs for date,
 * repair shop, odometer reading and price. Two text watchers rewrite the price and odometer fields
 * with Korean-locale thousands separators as the user types. On submit, the entered odometer is
 * checked against the car's initial odometer and against the nearest fueling and repair readings
 * before and after the chosen date. dateComparison fills the shared forward/back distance fields
 * for the submit listener, which resets them afterwards. A valid entry is written through
 * REPAIR_interface, and the screen then reopens SM5 on the repair tab. Each database section opens
 * and closes DbAdapter itself.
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
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Calendar;

public class REPAIR_sub_add_view extends Activity {
	private TextView TITLE;
	private TextView input_repair_date;
	private EditText input_repair_center;
	private EditText input_repair_ditance;
	private EditText input_repair_price;
	private Button btn_Top_REPAIR;
	private TextWatcher watcher;
	private TextWatcher watcher1;

	Context c = this;

	/**
	 * The Korean locale groups digits with commas, so 1234567 formats as "1,234,567"; the same
	 * text has its commas stripped before parsing and storing.
	 */
	NumberFormat nf = NumberFormat.getNumberInstance(Locale.KOREA);

	private DbAdapter mDbHelper;
	private Cursor cursor;

	// 현재 날짜로 초기화...
	private int mYear;
	private int mMonth;
	private int mDay;
	private String insertDate;

	private String initDate;
	private String forwardDate = "";
	private String backDate = "";
	/**
	 * A value of 0 in this and the next distance fields means no matching record was found, and
	 * the submit listener's validation branches test for exactly that.
	 */
	private int initDistance = 0;
	private int JUYU_forwardDistance = 0;
	private int JUYU_backDistance = 0;
	private int REPAIR_forwardDistance = 0;
	private int REPAIR_backDistance = 0;

	/**
	 * Each flag is set just before a watcher calls setText on its own field. The nested
	 * onTextChanged that setText triggers then only moves the cursor instead of reformatting
	 * again, which stops the two calls from recursing without end.
	 */
	boolean m_isEditTextSetup = false;
	boolean m_isEditTextSetup1 = false;

	protected static final int DATE_DIALOG_ID = 0; // 다이얼로그의 생성을 구별하기 위해
	private Button mPickDate; // 날짜 선택 대화창을 여는 버튼

	private String strCarMileage = ""; // db에 넣을 때 , 를 제거한 현재 주행거리 값
	private String strCarPrice = ""; // db에 넣을 때 , 를 제거한 견적금액 값
	private float forwardDistance = 0; // 비교를 위한 기준일의 가장 가까운 전의 거리
	private float backDistance = 0; // 비교를 위한 기준일의 가장 가까운 후의 거리
	/**
	 * Set from jif.finalDistance in onCreate; the field hint instead uses the finalDistance()
	 * method.
	 */
	private int finalDistance = 0; // 최종 주행거리
	private Bundle bundle = new Bundle();
	private boolean update;

	private long result = 0;

	JUYU_interface jif = JUYU_interface.getInstance();
	REPAIR_interface rif = REPAIR_interface.getInstance();
	DbMemory dbMemory = DbMemory.getInstance();
	MYCAR_interface mif = MYCAR_interface.getInstance();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repair_sub_add_view);

		mDbHelper = new DbAdapter(this);

		input_repair_date = (TextView) findViewById(R.id.input_repair_date);
		input_repair_center = (EditText) findViewById(R.id.input_repair_center);
		input_repair_ditance = (EditText) findViewById(R.id.input_repair_ditance);
		input_repair_price = (EditText) findViewById(R.id.input_repair_price);
		TITLE = (TextView) findViewById(R.id.repair_subadd);
		TITLE.setText(dbMemory.selectedRepairExplanationTitle);

		watcher = new TextWatcher() {
			// Strips commas, turns an empty field into "0" and reformats. For example, typing
			// "12345" gives temp2 "12,345". The flag is raised, and setText re-enters this method,
			// which clears the flag and puts the cursor at the end.
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.d("sss", "onTextChanged:" + m_isEditTextSetup);
				if (m_isEditTextSetup) {
					Log.d("sss", "m_isEditTextSetup true");
					m_isEditTextSetup = false;
					int cursorPosition = 0;
					cursorPosition = input_repair_price.length();
					input_repair_price.setSelection(cursorPosition);
				} else {

					NumberFormat nf = NumberFormat.getNumberInstance(Locale.KOREA);
					String temp = input_repair_price.getText().toString();
					if (temp.indexOf(",") != -1)
						temp = temp.replaceAll(",", "");
					if (temp.length() == 0)
						temp = "0";
					// Nine digits is at most 999,999,999, below the int limit of 2,147,483,647, so
					// parseInt cannot overflow here.
					if (temp.length() > 9) temp = temp.substring(0, 9); // int 에 드는 아홉 자리까지
					String temp2 = nf.format(Integer.parseInt(temp));
					Log.d("sss", "onTextChanged:temp2:" + temp2);
					if (!temp.equals(temp2)) {
						Log.d("sss", "otal.setText(temp2) prev");

						m_isEditTextSetup = true;
						input_repair_price.setText(temp2);

					} else if (temp.equals(temp2)) {
						m_isEditTextSetup = true;
						input_repair_price.setText(temp2);
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		};

		watcher1 = new TextWatcher() {
			// Same formatting cycle as the price watcher, applied to the odometer field with its
			// own flag, so the two fields never interfere.
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.d("sss", "onTextChanged:" + m_isEditTextSetup1);
				if (m_isEditTextSetup1) {
					Log.d("sss", "m_isEditTextSetup true");
					m_isEditTextSetup1 = false;
					int cursorPosition = 0;
					cursorPosition = input_repair_ditance.length();
					input_repair_ditance.setSelection(cursorPosition);
				} else {
					String temp = input_repair_ditance.getText().toString();
					if (temp.indexOf(",") != -1)
						temp = temp.replaceAll(",", "");
					if (temp.length() == 0)
						temp = "0";
					if (temp.length() > 9) temp = temp.substring(0, 9); // int 에 드는 아홉 자리까지
					String temp2 = nf.format(Integer.parseInt(temp));
					Log.d("sss", "onTextChanged:temp2:" + temp2);
					if (!temp.equals(temp2)) {
						Log.d("sss", "otal.setText(temp2) prev");

						m_isEditTextSetup1 = true;
						input_repair_ditance.setText(temp2);

					} else if (temp.equals(temp2)) {
						m_isEditTextSetup1 = true;
						input_repair_ditance.setText(temp2);
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		};

		input_repair_price.addTextChangedListener(watcher);
		input_repair_ditance.addTextChangedListener(watcher1);
		// The hint shows the farthest recorded odometer, for example "현재 52,300km".
		// finalDistance() opens and closes the database on its own.
		int setFinal = finalDistance();
		input_repair_ditance.setHint("현재 " + String.valueOf(nf.format(setFinal))
				+ "km");

		Button submit_bt = (Button) findViewById(R.id.submit);
		mPickDate = (Button) findViewById(R.id.repairpickDate);

		// 탭 페이지 구성을 위한...
		Button btn_TopMYCAR = (Button) findViewById(R.id.tab_mycar);
		Button btn_Top_JUYU = (Button) findViewById(R.id.tab_juyu);
		btn_Top_REPAIR = (Button) findViewById(R.id.tab_repair);
		Button btn_Top_COST = (Button) findViewById(R.id.tab_cost);
		Button btn_Top_REPORT = (Button) findViewById(R.id.tab_report);
		// 정비탭이 눌려진채 시작
		btn_Top_REPAIR.setPressed(true);

		// 탭 번호: 내차 0, 주유 1, 정비 2, 비용 3, 리포트 4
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

		// If this lookup throws, the stack trace is printed and the field keeps 0.
		try {
			mDbHelper.open();
			finalDistance = jif.finalDistance(cursor);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDbHelper.close();
		}

		// 리스너1 버튼 입력 버튼 클릭시, db에 입력
		submit_bt.setOnClickListener(new Button.OnClickListener() {
			// The car's initial odometer is read first, from column 0 of the first row mif
			// returns. The DB is closed before validation because dateComparison and input reopen
			// it.
			public void onClick(View v) {
				try {
					mDbHelper.open();
					cursor = mif.getInitDistance(mDbHelper.mDb);
					cursor.moveToFirst();

					initDistance = (int) cursor.getFloat(0);

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					mDbHelper.close();
				}

				// The watchers write "0" into a field that is cleared after typing, so these empty
				// checks catch only fields never typed in. The checks run in order shop, price,
				// odometer, and only the first failure is shown.
				if (((input_repair_center.getText().toString().equals("")) == true)) {
					// 입력이 되지 않은 사항이 있을 경우...
					wrongInput("정비소를 입력해주세요.");

				} else if ((((input_repair_price.getText().toString()
						.equals("")) == true))) {
					wrongInput("비용을 입력해주세요.");

				} else if ((input_repair_ditance.getText().toString().equals("") == true)) {
					wrongInput("주행거리를  입력해주세요.");
				}

				// 전 날과 후 날짜와 비교
				else {
					// 콤마를 제거하기 위한 스트링
					if (input_repair_ditance.getText().toString().equals("") == false) {
						strCarMileage = input_repair_ditance.getText()
								.toString();
						strCarMileage = strCarMileage.replaceAll(",", "");
						int inputDistance = Integer.parseInt(strCarMileage);

						// The date is the displayed text, including its trailing space. Only
						// records strictly before or after that text are considered, so records on
						// the same day do not bound the input.
						dateComparison(input_repair_date.getText().toString(),
								Integer.parseInt(strCarMileage));

						// 전 날과 후 날에 주행거리가 존재하지 않을 경우
						if (backDistance == 0 && forwardDistance == 0) {
							if (initDistance > inputDistance) {
								wrongInput("주행거리가 잘못 되었습니다.");
							} else {
								input();
							}
						}
						// 그 전날에 데이터가 없고, 이후날짜에 데이터가 존재하는 경우
						else if (forwardDistance == 0) {
							// 만약 주행거리가 입력한 데이터와 이 기록의 이후 데이터와 비교해
							// 반드시 이전이거나 같아야 한다.
							if (inputDistance > backDistance) {
								wrongInput("주행거리가 잘못 되었습니다.");
							}
							// 또한 차량 초기 주행거리와 비교해야한다.
							else if (inputDistance < initDistance) {
								wrongInput("주행거리가 잘못 되었습니다.");
							} else {
								input();
							}
						}

						// 그 이후날에 데이터가 없고, 전 날짜에만 존재하는 경우
						else if (backDistance == 0) {
							// 만약 주행거리가 입력한 데이터와 이 기록의 전 데이터와 비교해
							// 반드시 커야한다.
							if (inputDistance < forwardDistance) {
								wrongInput("주행거리가 잘못 되었습니다.");
							} else {
								input();
							}
						}
						// 이전 날, 이후날 주행거리 존재
						else if (backDistance != 0 && forwardDistance != 0) {
							if (inputDistance < forwardDistance) {
								wrongInput("주행거리가 잘못 되었습니다.");
							} else if (inputDistance > backDistance) {
								wrongInput("주행거리가 잘못 되었습니다.");
							} else {
								input();
							}
						}
					}
				}

				// 값을 초기화해준다.
				initDistance = 0;
				JUYU_forwardDistance = 0;
				JUYU_backDistance = 0;
				REPAIR_forwardDistance = 0;
				REPAIR_backDistance = 0;
				forwardDistance = 0;
				backDistance = 0;
			}
		});

		// 리스너2 날짜 버튼 클릭시, 달력 대화창 호출
		mPickDate.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});

		// 초기값을 오늘 날자로 설정해 준다
		final Calendar calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, which is why the formatting code adds 1.
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);

		// display the current date
		updateDisplay();
	}

	/**
	 * Requires strCarMileage to have been set by the submit listener. The row is inserted, then
	 * updateREPAIR_TBL is called with the same values, with price passed before shop in that call.
	 * Whether or not the DB calls throw, the activity still returns RESULT_OK, opens SM5 on tab 2
	 * and finishes.
	 */
	private void input() {
		try {
			mDbHelper.open();
			// 콤마를 제거하기 위한 스트링
			strCarPrice = input_repair_price.getText().toString();
			strCarPrice = strCarPrice.replaceAll(",", "");

			result = rif.insertREPAIR(mDbHelper.mDb, input_repair_date.getText()
					.toString(), input_repair_center.getText().toString(),
					Integer.parseInt(strCarPrice),
					Float.parseFloat(strCarMileage));
			
			update = rif.updateREPAIR_TBL(mDbHelper.mDb,
					input_repair_date.getText().toString(),
					Integer.parseInt(strCarPrice),
					input_repair_center.getText().toString(),
					Float.parseFloat(strCarMileage));

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDbHelper.close();
		}

		// 번들을 아래의 상태코드에 담아 돌려보내준다.
		Intent mIntent = new Intent();
		mIntent.putExtras(bundle);
		setResult(RESULT_OK, mIntent);

		// 정비 화면으로 전환...
		dbMemory.selectTab = 2;
		Intent i = new Intent(c, SM5.class);
		startActivity(i);

		finish();
	}

	// 입력한 날짜의 전/후의 주행거리 기입 정보를 조회해서리,,,
	private void dateComparison(String inputDate, int inputDistance) {

		try {
			mDbHelper.open();
			boolean isJUYU_foward = false;
			boolean isJUYU_back = false;
			boolean isREPAIR_foward = false;
			boolean isREPAIR_back = false;

			// Each table is queried only when its interface reports that it has rows; otherwise
			// its two distances stay 0.
			if (jif.isfetchList(mDbHelper.mDb)) {
				cursor = mDbHelper.mDb.query("JUYU_TBL", new String[] {
						"JUYUDATE", "DISTANCE" }, "JUYUDATE <'" + inputDate
						+ "' AND idMYCAR_TBL = " + dbMemory.myCarTbl, null,
						null, null, "JUYUDATE DESC", "1");
				if (cursor != null && cursor.moveToNext()) {
					isJUYU_foward = true;
				}
				if (isJUYU_foward) {
					// The query is limited to one row, so moving to the first row re-reads the row
					// already found.
					cursor.moveToFirst();
					JUYU_forwardDistance = (int) cursor.getFloat(1);
				}

				cursor = mDbHelper.mDb.query("JUYU_TBL", new String[] {
						"JUYUDATE", "DISTANCE" }, "JUYUDATE >'" + inputDate
						+ "' AND idMYCAR_TBL = " + dbMemory.myCarTbl, null,
						null, null, "JUYUDATE", "1");
				if (cursor != null && cursor.moveToNext()) {
					isJUYU_back = true;
				}
				if (isJUYU_back) {
					cursor.moveToFirst();
					JUYU_backDistance = (int) cursor.getFloat(1);
				}
			}

			if (rif.isfetchList_REPAIR_TBL(mDbHelper.mDb)) {
				cursor = mDbHelper.mDb.query("REPAIR_TBL", new String[] {
						"WDATE", "TEMPDISTANCE" }, "WDATE <'" + inputDate
						+ "' AND idMYCAR_TBL = " + dbMemory.myCarTbl, null,
						null, null, "WDATE DESC", "1");
				if (cursor != null && cursor.moveToNext()) {
					isREPAIR_foward = true;
				}
				if (isREPAIR_foward) {
					cursor.moveToFirst();
					REPAIR_forwardDistance = (int) cursor.getFloat(1);
				}

				cursor = mDbHelper.mDb.query("REPAIR_TBL", new String[] {
						"WDATE", "TEMPDISTANCE" }, "WDATE >'" + inputDate
						+ "' AND idMYCAR_TBL = " + dbMemory.myCarTbl, null,
						null, null, "WDATE", "1");
				if (cursor != null && cursor.moveToNext()) {
					isREPAIR_back = true;
				}
				if (isREPAIR_back) {
					cursor.moveToFirst();
					REPAIR_backDistance = (int) cursor.getFloat(1);
				}
			}

			// 두 개의 forward 비교해서 큰 것을 forwardDistance에 담아준다.
			if (JUYU_forwardDistance > REPAIR_forwardDistance)
				forwardDistance = JUYU_forwardDistance;
			else
				forwardDistance = REPAIR_forwardDistance;

			// 두 개의 back 비교해서 작은 것을 backDistance에 담아준다.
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

	// 기입된 정보 중 주유, 교체 중 최종 주행거리 조회
	public int finalDistance() {
		int int_finalDistance = 0;

		try {
			mDbHelper.open();
			int tempDistance = 0;
			int tempTempDistance = 0;
			int JUYU_tempDistance = 0;

			// 전체 테이블 리스트에서 주행거리가 가장 먼 값을 가져온다...
			cursor = mDbHelper.mDb.query("REPAIR_TBL_LIST", new String[] {
					"_id", "idMYCAR_TBL", "idREPAIR_CATEGORY", "WDATE",
					"PRICE", "STORE", "DISTANCE", "TEMPDISTANCE" },
					"idMYCAR_TBL = " + dbMemory.myCarTbl, null, null, null,
					"TEMPDISTANCE desc", "1");

			cursor.moveToFirst();

			// 가장 먼 DISTANCE를 가져온다.
			tempDistance = (int) cursor.getFloat(6);
			tempTempDistance = (int) cursor.getFloat(7);

			// 주유 테이블에서 주행거리가 가장 먼 값을 가져온다...
			if (jif.isfetchList(mDbHelper.mDb)) {
				cursor = mDbHelper.mDb.query("JUYU_TBL", new String[] { "_id",
						"idMYCAR_TBL", "JUYUTYPE", "JUYUDATE", "MONEY",
						"LITER", "DISTANCE" },
						"idMYCAR_TBL = " + dbMemory.myCarTbl, null, null,
						null, "DISTANCE desc", "1");

				cursor.moveToFirst();
				JUYU_tempDistance = (int) cursor.getFloat(6);
			}
			// 수정탭의 거리 정보와 가장 최근 주유값을 비교해서 큰 것을 입력해 준다.
			// 최신 업데이트 버전을 하기 위한 숫자가 더 크다면
			if (tempTempDistance != 0) {
				if (tempTempDistance > JUYU_tempDistance) {
					int_finalDistance = tempTempDistance;
				} else if (tempTempDistance < JUYU_tempDistance) {
					int_finalDistance = JUYU_tempDistance;
				} else {
					int_finalDistance = JUYU_tempDistance;
				}
			}

			else if (tempTempDistance == 0) {
				if (tempDistance > JUYU_tempDistance) {
					int_finalDistance = tempDistance;
				} else {
					int_finalDistance = JUYU_tempDistance;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDbHelper.close();
		}

		return int_finalDistance;
	}

	/**
	 * Builds a zero-padded text date, so month index 2 and day 5 become "03" and "05". The result
	 * is also kept in insertDate.
	 */
	private String setDate() {
		String chageMonth = null;
		if ((mMonth + 1) < 10) {
			chageMonth = "0" + (mMonth + 1);
		} else {
			chageMonth = "" + (mMonth + 1);
		}

		String chageDay = null;
		if (mDay < 10) {
			chageDay = "0" + mDay;
		} else {
			chageDay = "" + mDay;
		}

		insertDate = ("" + mYear + "-" + chageMonth + "-" + chageDay);

		return insertDate;
	}

	// 선택된 날짜를 화면에 출력
	private void updateDisplay() {
		String chageMonth = null;
		if ((mMonth + 1) < 10) {
			chageMonth = "0" + (mMonth + 1);
		} else {
			chageMonth = "" + (mMonth + 1);
		}

		String chageDay = null;
		if (mDay < 10) {
			chageDay = "0" + mDay;
		} else {
			chageDay = "" + mDay;
		}

		input_repair_date.setText(new StringBuilder().append(mYear)
				.append("-").append(chageMonth).append("-").append(chageDay)
				.append(" "));

		btn_Top_REPAIR.setPressed(true);
	}

	// 날자를 선택하면 업데이트 하는 리스너
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// monthOfYear is zero-based like Calendar.MONTH, so it can be stored directly and padded
		// with +1 by updateDisplay.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();

			btn_Top_REPAIR.setPressed(true);
		}
	};

	@Override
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

	// 오류시 창을 구성해주는 다이얼로그
	private void wrongInput(String str) {
		// Shows a title-only alert with an OK button; pressing OK closes the database adapter.
		new AlertDialog.Builder(REPAIR_sub_add_view.this)
				.setTitle(str)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								mDbHelper.close();
							}
						}).show();
	}
}
