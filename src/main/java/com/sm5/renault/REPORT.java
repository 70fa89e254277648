/*
 * Shows a per-car report screen with three tabs (juyu, repair and cost), filtered by a year
 * spinner and a month spinner, or, when no car is registered, a fallback screen whose one button
 * opens the add-car activity. The chosen tab and period live in the shared DbMemory object, which
 * the tab buttons, the spinner listener, the fill methods and the graph buttons all read and
 * write, so the graph that opens matches the tab on screen. Each fill method opens mDbHelper,
 * reads rows through the interface singletons or direct queries on DbAdapter.mDb into parallel
 * field arrays, builds row objects into a list, sets a new list adapter, writes the bottom bar and
 * closes the helper in a finally block. Callers clear the row lists before a fill because fills
 * only append. Exceptions inside a fill are printed and not rethrown.
 */
package com.sm5.renault;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Extends ListActivity, so each fill method replaces the whole list through setListAdapter rather
 * than updating rows in place.
 */
public class REPORT extends ListActivity implements View.OnFocusChangeListener {

	/**
	 * Kept as a field so the anonymous click listeners can pass the activity as the Intent
	 * context.
	 */
	private Context c = this;
	/**
	 * Shared object from getInstance holding whether a car exists, the chosen tab index (0 juyu, 1
	 * repair, 2 cost), the chosen year and month labels, the car id used in every query filter and
	 * the bool_AllList flag.
	 */
	DbMemory dbMemory = DbMemory.getInstance();

	/**
	 * Every database step in this class sits between mDbHelper.open() and a close() in a finally
	 * block, and passes the static DbAdapter.mDb to the query helpers.
	 */
	private DbAdapter mDbHelper;

	/**
	 * Set in onCreate from rif.isRepairList; only when true does onCreate fill the stored tab
	 * directly instead of waiting for the spinner callbacks.
	 */
	private boolean bool_isRepairList = false;

	private MYCAR_interface mif = MYCAR_interface.getInstance();
	private REPORT_interface rif = REPORT_interface.getInstance();
	private COST_interface cif = COST_interface.getInstance();
	private JUYU_interface jif = JUYU_interface.getInstance();

	private util_COST utilCost = util_COST.getInstance();

	private Spinner reportSpinner_month;
	private Spinner reportSpinner_year;
	/**
	 * Year labels for the year spinner, copied from column 1 of the year rows by setSpinnerYear;
	 * yearCount holds their number.
	 */
	private String[] yearToSpinner;
	private int yearCount;

	private ArrayAdapter adapter_month;
	private ArrayAdapter<String> adapter_year;

	/**
	 * One cursor field is reused by every method and each query overwrites it, so a method copies
	 * a result into arrays before running the next query.
	 */
	private Cursor cursor;

	/**
	 * Car titles read by fillData; only the first one is shown.
	 */
	private String[] TITLE = null;

	private final Calendar calendar = Calendar.getInstance();

	private int mYear;

	private TextView report_selectedCar;

	private TextView bottom_title;
	private Button bottom_value;

	private Button graph_bt;

	private Button btn_report_juyu;
	private Button btn_report_repiar;
	private Button btn_report_cost;

	int buttonState = 1;

	/**
	 * Id of the single options-menu entry; Menu.FIRST + 0 puts it at the first user id.
	 */
	private static final int INFORMATION = Menu.FIRST + 0;

	private SubJuyu subJuyu = null;
	private SubRepair subRepair = null;
	private SubCost subCost = null;

	/**
	 * Row lists backing the three adapters. Fill methods only add to them, so every caller clears
	 * the relevant list first; otherwise a refresh would show the old rows followed by the new
	 * ones.
	 */
	ArrayList<SubJuyu> m_orders_Juyu = new ArrayList<SubJuyu>();
	ArrayList<SubRepair> m_orders_Repair = new ArrayList<SubRepair>();
	ArrayList<SubCost> m_orders_Cost = new ArrayList<SubCost>();

	/**
	 * Default-locale formatter used for counts, liters, money and distance; with comma grouping
	 * 12000 prints as 12,000.
	 */
	NumberFormat nf = NumberFormat.getInstance();

	private float JUYU_forwardDistance = 0;// 현재 유류주행거리
	private float JUYU_backDistance = 0;// 과거 유류주행거리

	private float REPAIR_forwardDistance = 0;// 현재 정비주행거리
	private float REPAIR_backDistance = 0;// 과거 정비주행거리

	// 주유목록 - JUYU_TBL
	private int[] juyu_id = null;// 주유 고유번호
	private int[] juyu_idMYCAR_TBL = null;
	private String[] juyu_JUYUTYPE = null;
	private String[] juyu_JUYUDATE = null;
	private int[] juyu_MONEY = null;
	private float[] juyu_LITER = null;
	private float[] juyu_DISTANCE = null;

	/**
	 * An int even though liters are floats: the += with a float converts back to int after each
	 * addition, so 30.5 then 20.7 gives 30 and then 50, not 51.2.
	 */
	private int totalLiter = 0;// 총주유량
	private int totalMoney = 0;// 총주유금액
	private float totalDistance = 0;// 총주행거리
	/**
	 * Distance for the selected month, set by fillList_juyu; the spinner listener zeroes it before
	 * each fill.
	 */
	private float monthDistance = 0;// 월 총주행거리
	private float initDistance = 0;// 초기 주행거리
	private float totalJuyu = 0; // 총 주유량

	/**
	 * Average distance per liter as text with two decimals, shown in the bottom bar of the juyu
	 * tab.
	 */
	private String Text_avg_perMeter = "";
	private float perLiter = 0; // ℓ 당 주행거리

	/**
	 * Labels paired by index with juyu_value_list; both hold four entries, which the row loop in
	 * fillList_juyu relies on.
	 */
	private String[] juyu_title_list = {
			"주유횟수", "주유량", "총 주유금액", "총주행거리" };
	// 유류비 목록 List에 띄우기
	private String[] juyu_value_list = new String[4];

	// 정비내역 -REPAIR_TBL

	private int[] repair_id = null;
	private int[] repair_idMYCAR_TBL = null;
	private int[] repair_idREPAIR_CATEGORY = null;
	private String[] str_repair_idREPAIR_CATEGORY = null;
	private String[] repair_WDATE = null;
	private int[] repair_PRICE = null;
	private String[] str_repair_PRICE = null;
	private String[] repair_STORE = null;
	private float[] repair_DISTANCE = null;
	private float[] repair_TEMPDISTANCE = null;
	private int repair_totalMoney = 0;

	/**
	 * Category ids and titles shared by the repair and cost fills and rebuilt by whichever runs;
	 * each lookup reads only the arrays it has just loaded.
	 */
	private int[] category_Id = null;
	private String[] category_TITLE = null;

	private String[] str_idREPAIRCATEGORY = null;

	// 유지비 내역

	private int[] cost_id = null;
	private int[] cost_idMYCAR_TBL = null;
	private int[] cost_idCOST_CATEGORY = null;
	private String[] cost_UDATE = null;
	private int[] cost_PRICE = null;
	private String[] str_cost_PRICE = null;
	private String[] cost_MEMO = null;
	private int cost_totalMoney = 0;
	/**
	 * Only fillList_cost writes this field; fillList_repair declares a local of the same name that
	 * shadows it.
	 */
	private int categoty_GetCount=0;
	
	/**
	 * Category title per cost row, index-aligned with cost_idCOST_CATEGORY; an entry stays null
	 * when no category matches.
	 */
	private String[] str_idCOST_CATEGORY = null;


	// ------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDbHelper = new DbAdapter(this);

		// Current calendar year, stored in the year table below so the year spinner can offer it.
		mYear = calendar.get(Calendar.YEAR);
		// Without a registered car only the fallback layout is set, and the final else branch
		// wires just its add-car button; none of the report views are looked up then.
		if (dbMemory.isMycar == true) {
			setContentView(R.layout.report);
		} else {
			setContentView(R.layout.mycardefault);
		}
		// ---------------------년 DB에 Insert------------------------------
		if (dbMemory.isMycar == true) {
			// Runs before fetchAllYear so the current year's row is already in place when the
			// spinner labels are read.
			insertDB_currentYear();

			// ----- 스피너 채우기- 월, 년
			try {
				mDbHelper.open();
				cursor = rif.fetchAllYear(DbAdapter.mDb);
				setSpinnerYear(cursor);
									
				// Seeds the stored year with the first label; the spinner selection copied into
				// dbMemory further down replaces it.
				dbMemory.selectedReportSpinnerYear = yearToSpinner[0];
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mDbHelper.close();
			}
			
			reportSpinner_year = (Spinner) findViewById(R.id.spinner_report_year);
			reportSpinner_month = (Spinner) findViewById(R.id.spinner_report_month);

			// Month entries come from a resource array; the fill methods treat one fixed label as
			// the whole period and parse any other as a number followed by one suffix character.
			adapter_month = ArrayAdapter.createFromResource(this,
					R.array.array_report_peroid,
					android.R.layout.simple_spinner_item);
			adapter_month
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			reportSpinner_month.setAdapter(adapter_month);

			adapter_year = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, yearToSpinner);
			adapter_year
					.setDropDownViewResource(android.R.layout.select_dialog_item);
			reportSpinner_year.setAdapter(adapter_year);

			// 스피너
			String selectedMonth_ = reportSpinner_month.getSelectedItem()
					.toString();
			String selectedYear_ = reportSpinner_year.getSelectedItem()
					.toString();

			// One listener serves both spinners. It ignores its position arguments and reads both
			// spinners' current items, so a change in either refreshes the list for the current
			// year and month pair.
			AdapterView.OnItemSelectedListener periodListener = new AdapterView.OnItemSelectedListener() {
						// Each spinner fires this once on its initial selection after onCreate
						// returns, by which time the report buttons looked up below are set.
						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							String selectedYear = reportSpinner_year
									.getSelectedItem().toString();
							String selectedMonth = reportSpinner_month
									.getSelectedItem().toString();
							System.out.println("===selectedMonth=== : "
									+ selectedMonth);
							// Stored in dbMemory because the fill methods and the graph activities
							// read the period from there, not from the spinners.
							dbMemory.selectedReportSpinnerYear = selectedYear;
							dbMemory.selectedReeportSpinnerMonth = selectedMonth;
							System.out.println("dbMemory.selectedReportButton : "
									+ dbMemory.selectedReportButton);

							// All three lists are cleared, not only the shown tab's, because the
							// fill methods only append.
							m_orders_Juyu.clear();
							m_orders_Repair.clear();
							m_orders_Cost.clear();

							// The per-tab totals are reset by the fill methods.
							monthDistance = 0;
							// Highlights the chosen tab's button with its _2 drawable and sets the
							// others to _1 before refilling; a stored index outside 0 to 2 changes
							// nothing.
							if (dbMemory.selectedReportButton == 0) {
								btn_report_juyu
										.setBackgroundResource(R.drawable.report_juyu_2);
								btn_report_repiar
										.setBackgroundResource(R.drawable.report_repair_1);
								btn_report_cost
										.setBackgroundResource(R.drawable.report_cost_1);
								fillList_juyu();
							} else if (dbMemory.selectedReportButton == 1) {
								btn_report_juyu
										.setBackgroundResource(R.drawable.report_juyu_1);
								btn_report_repiar
										.setBackgroundResource(R.drawable.report_repair_2);
								btn_report_cost
										.setBackgroundResource(R.drawable.report_cost_1);
								fillList_repair();
							} else if (dbMemory.selectedReportButton == 2) {
								btn_report_juyu
										.setBackgroundResource(R.drawable.report_juyu_1);
								btn_report_repiar
										.setBackgroundResource(R.drawable.report_repair_1);
								btn_report_cost
										.setBackgroundResource(R.drawable.report_cost_2);
								fillList_cost();
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}

					};
			reportSpinner_month.setOnItemSelectedListener(periodListener);
			reportSpinner_year.setOnItemSelectedListener(periodListener);

			// Stores the initial pair so a fill that runs before the first listener callback
			// already has a month label to test.
			dbMemory.selectedReportSpinnerYear = selectedYear_;
			dbMemory.selectedReeportSpinnerMonth = selectedMonth_;

			// 그래프 버튼
			graph_bt = (Button) findViewById(R.id.graph_bt);
			bottom_value = (Button) findViewById(R.id.bottom_value);
			bottom_title = (TextView) findViewById(R.id.bottom_title);

			// -------------------------------
			report_selectedCar = (TextView) findViewById(R.id.report_selectedCar);

			// Opens the graph activity for the tab stored in dbMemory; bottom_value below does the
			// same, so tapping the total also opens the graph.
			graph_bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dbMemory.selectedReportButton == 0) {
						Intent i = new Intent(c, REPORT_graph_juyu.class);
						startActivity(i);
					} else if (dbMemory.selectedReportButton == 1) {
						Intent i = new Intent(c, REPORT_graph_repair.class);
						startActivity(i);
					} else if (dbMemory.selectedReportButton == 2) {
						Intent i = new Intent(c, REPORT_graph_cost.class);
						startActivity(i);
					}
				}
			});
			bottom_value.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dbMemory.selectedReportButton == 0) {
						Intent i = new Intent(c, REPORT_graph_juyu.class);
						startActivity(i);
					} else if (dbMemory.selectedReportButton == 1) {
						Intent i = new Intent(c, REPORT_graph_repair.class);
						startActivity(i);
					} else if (dbMemory.selectedReportButton == 2) {
						Intent i = new Intent(c, REPORT_graph_cost.class);
						startActivity(i);
					}

				}
			});

			// Replaces the helper created earlier in onCreate; every later open and close goes
			// through this instance.
			mDbHelper = new DbAdapter(this);
			Button selelct_bt = (Button) findViewById(R.id.btn_selectMyCar);

			btn_report_juyu = (Button) findViewById(R.id.mbtn_juyu);
			btn_report_repiar = (Button) findViewById(R.id.btn_report_repiar);
			btn_report_cost = (Button) findViewById(R.id.btn_report_cost);

			// Runs after report_selectedCar is found, because it writes the car title into that
			// view.
			fillData();

			try {
				mDbHelper.open();
				// Decides whether the stored tab is filled here; when false the list is filled
				// only by the spinner callbacks and the tab buttons.
				bool_isRepairList = rif.isRepairList(DbAdapter.mDb);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mDbHelper.close();
			}
			if (bool_isRepairList == true) {
				// Uses the tab index kept in dbMemory, so the screen reopens on the tab chosen
				// last while that shared object keeps its value.
				fillList(dbMemory.selectedReportButton);
			}

			selelct_bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(c, report_select_view.class);
					startActivity(i);
				}
			});

			// -----------------btn_report_juyu버튼리스너
			btn_report_juyu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					btn_report_juyu
							.setBackgroundResource(R.drawable.report_juyu_2);
					btn_report_repiar
							.setBackgroundResource(R.drawable.report_repair_1);
					btn_report_cost
							.setBackgroundResource(R.drawable.report_cost_1);

					// Each tab button stores its index, copies both spinner values into dbMemory
					// and clears its own list before calling fillList; the juyu totals are reset
					// inside fillList_juyu itself.
					dbMemory.selectedReportButton = 0;
					String selectedYear = reportSpinner_year.getSelectedItem()
							.toString();
					String selectedMonth = reportSpinner_month
							.getSelectedItem().toString();
					dbMemory.selectedReportSpinnerYear = selectedYear;
					dbMemory.selectedReeportSpinnerMonth = selectedMonth;
					m_orders_Juyu.clear();
					fillList(0);
				}
			});

			// ----------------btn_report_repiar 버튼 리스너
			btn_report_repiar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dbMemory.selectedReportButton = 1;

					String selectedYear = reportSpinner_year.getSelectedItem()
							.toString();
					String selectedMonth = reportSpinner_month
							.getSelectedItem().toString();
					dbMemory.selectedReportSpinnerYear = selectedYear;
					dbMemory.selectedReeportSpinnerMonth = selectedMonth;

					m_orders_Repair.clear();
					// fillList_repair zeroes this total again on entry, so the sum never carries
					// over from an earlier fill.
					repair_totalMoney = 0;
					fillList(1);
					btn_report_juyu
							.setBackgroundResource(R.drawable.report_juyu_1);
					btn_report_repiar
							.setBackgroundResource(R.drawable.report_repair_2);
					btn_report_cost
							.setBackgroundResource(R.drawable.report_cost_1);

				}
			});

			// --------------btn_report_cost 버튼리스너

			btn_report_cost.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					dbMemory.selectedReportButton = 2;
					String selectedYear = reportSpinner_year.getSelectedItem()
							.toString();
					String selectedMonth = reportSpinner_month
							.getSelectedItem().toString();

					dbMemory.selectedReportSpinnerYear = selectedYear;
					dbMemory.selectedReeportSpinnerMonth = selectedMonth;
					m_orders_Cost.clear();
					cost_totalMoney = 0;
					fillList(2);
					btn_report_juyu
							.setBackgroundResource(R.drawable.report_juyu_1);
					btn_report_repiar
							.setBackgroundResource(R.drawable.report_repair_1);
					btn_report_cost
							.setBackgroundResource(R.drawable.report_cost_2);
				}
			});

			// Clears any pressed state on the juyu button; the tab highlight comes from the
			// background drawables, not the pressed state.
			btn_report_juyu.setPressed(false);

		} else {
			// Fallback layout: its only action opens MYCAR_add_view to register a car.
			Button insert_bt = (Button) findViewById(R.id.btn_mycarSingUp);
			insert_bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(c, MYCAR_add_view.class);
					startActivity(i);
				}
			});
		}// else 끝
	}

	/**
	 * Required by the implemented interface; a focus change causes no action.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

	}

	/**
	 * Dispatches tab index 0, 1 or 2 to the matching fill method; any other value leaves the list
	 * untouched.
	 */
	private void fillList(int selectedReportButton) {
		System.out.println("fillList selectedReportButton : "
				+ selectedReportButton);
		switch (selectedReportButton) {
		case 0:
			fillList_juyu();
			break;
		case 1:
			fillList_repair();
			break;
		case 2:
			fillList_cost();
			break;
		}
	}

	/**
	 * Fills the cost tab. When isCostList reports data, it loads cost rows and category titles
	 * into the field arrays, sums the prices, resolves each row's title, formats prices and builds
	 * one SubCost per row, and the bottom bar shows the total and the row count. Otherwise one
	 * blank row and a no-data message are shown.
	 */
	public void fillList_cost() {
		// Reset on entry so a repeated fill does not add to the previous total.
		cost_totalMoney = 0;

		String castMonth;
		int getCount;
		try {
			mDbHelper.open();
			if (rif.isCostList(DbAdapter.mDb)) {
				// This fixed label selects the whole period; any other label is parsed as a month
				// in the else branch.
				if (dbMemory.selectedReeportSpinnerMonth.equals("전체보기")) {
					cursor = rif.allGetCostList(DbAdapter.mDb);
					// 현재 출력할 지출비내역 갯수
					getCount = cursor.getCount();
					cost_id = new int[getCount];
					cost_idMYCAR_TBL = new int[getCount];
					cost_idCOST_CATEGORY = new int[getCount];
					cost_UDATE = new String[getCount];
					cost_PRICE = new int[getCount];
					str_cost_PRICE = new String[getCount];
					cost_MEMO = new String[getCount];
					str_idCOST_CATEGORY = new String[getCount];

					cursor.moveToFirst();

					// Columns are read by position: 0 id, 1 car id, 2 category id, 3 date, 4
					// price, 5 memo; the arrays are sized from getCount, so each row has a slot.
					for (int i = 0; i < getCount; i++) {
						cost_id[i] = cursor.getInt(0);
						cost_idMYCAR_TBL[i] = cursor.getInt(1);
						cost_idCOST_CATEGORY[i] = cursor.getInt(2);
						cost_UDATE[i] = cursor.getString(3);
						cost_PRICE[i] = cursor.getInt(4);
						cost_MEMO[i] = cursor.getString(5);

						cursor.moveToNext();
					}

					cursor.moveToFirst();
					// Summed from the copied prices, not from the cursor; prices 30000 and 12000
					// give cost_totalMoney 42000.
					for (int i = 0; i < getCount; i++) {
						// 총유지비용
						cost_totalMoney += cost_PRICE[i];
						cursor.moveToNext();
					}
					cursor.moveToFirst();
					// 지출비 카테고리 내역
					cursor = rif.allGetCOST_List(DbAdapter.mDb);
					categoty_GetCount = cursor.getCount();
					category_Id = new int[categoty_GetCount];
					category_TITLE = new String[categoty_GetCount];

					cursor.moveToFirst();

					for (int i = 0; i < categoty_GetCount; i++) {

						category_Id[i] = cursor.getInt(0);
						category_TITLE[i] = cursor.getString(1);
						cursor.moveToNext();
					}

					// Each cost row's category id plus one is compared with every category id, so
					// a row with category id 2 takes the title of category 3. With no match the
					// title stays null; if several match, the last one wins.
					for (int i = 0; i < cost_idCOST_CATEGORY.length; i++) {

						for (int j = 0; j < category_Id.length; j++) {
							if (cost_idCOST_CATEGORY[i] + 1 == category_Id[j]) {
								str_idCOST_CATEGORY[i] = category_TITLE[j];
							}
						}

					}

					for (int i = 0; i < getCount; i++) {
						// Prices become locale-grouped text with the won suffix, e.g. 42000
						// becomes 42,000 원 with comma grouping.
						str_cost_PRICE[i] = nf.format(cost_PRICE[i]) + " 원";
					}

					for (int i = 0; i < getCount; i++) {

						// Rows are added only while dbMemory.bool_AllList is false; otherwise the
						// list stays empty, yet the total and count below are still shown.
						if (dbMemory.bool_AllList == false) {
							subCost = new SubCost(cost_UDATE[i],
									str_idCOST_CATEGORY[i], str_cost_PRICE[i]);

							m_orders_Cost.add(subCost);
						}
					}
					CostAdapter m_adapter = new CostAdapter(this,
							R.layout.report_list_cost, m_orders_Cost);
					bottom_value.setText(nf.format(cost_totalMoney) + " 원 ");
					// The count is the number of rows read, whether or not they were added to the
					// list.
					bottom_title.setText(getCount + " 회");
					setListAdapter(m_adapter);
				} else {
					// Drops the last character of the month label and parses the rest: a 3
					// followed by one suffix character gives 3, padded to 03, so the LIKE pattern
					// matches dates starting with the year, a dash and a two-digit month. A
					// remainder that is not a number throws, and the catch ends the fill without a
					// new adapter.
					castMonth = dbMemory.selectedReeportSpinnerMonth
							.substring(
									0,
									dbMemory.selectedReeportSpinnerMonth.length() - 1);
					System.out.println("castMonth : " + castMonth);
					if (Integer.parseInt(castMonth) < 10)
						castMonth = "0" + castMonth;
					// Distinct query over COST_TBL for the selected car and month; it is only
					// tested for having a row, which picks the list branch or the no-data branch.
					Cursor costList = DbAdapter.mDb.query(true, "COST_TBL",
							new String[] { "_id", "idMYCAR_TBL",
									"idCOST_CATEGORY", "UDATE", "PRICE",
									"MEMO" }, "idMYCAR_TBL = " + dbMemory.myCarTbl
									+ " AND UDATE like '"
									+ dbMemory.selectedReportSpinnerYear + "-"
									+ castMonth + "%'", null, null, null,
							"_id", null);

					// moveToNext on a fresh cursor moves to the first row, so this is true exactly
					// when the month has at least one cost entry.
					if (costList.moveToNext() == true) {
						cursor = rif.allGetCostList(DbAdapter.mDb);
						// 현재 출력할 지출비내역 갯수
						getCount = cursor.getCount();
						cost_id = new int[getCount];
						cost_idMYCAR_TBL = new int[getCount];
						cost_idCOST_CATEGORY = new int[getCount];
						cost_UDATE = new String[getCount];
						cost_PRICE = new int[getCount];
						str_cost_PRICE = new String[getCount];
						cost_MEMO = new String[getCount];
						str_idCOST_CATEGORY = new String[getCount];

						cursor.moveToFirst();

						for (int i = 0; i < getCount; i++) {
							cost_id[i] = cursor.getInt(0);
							cost_idMYCAR_TBL[i] = cursor.getInt(1);
							cost_idCOST_CATEGORY[i] = cursor.getInt(2);
							cost_UDATE[i] = cursor.getString(3);
							cost_PRICE[i] = cursor.getInt(4);
							cost_MEMO[i] = cursor.getString(5);

							cursor.moveToNext();
						}

						cursor.moveToFirst();
						for (int i = 0; i < getCount; i++) {
							// 총유지비용
							cost_totalMoney += cost_PRICE[i];
							cursor.moveToNext();
						}
						cursor.moveToFirst();
						// 지출비 카테고리 내역
						cursor = rif.allGetCOST_List(DbAdapter.mDb);
						categoty_GetCount = cursor.getCount();
						category_Id = new int[categoty_GetCount];
						category_TITLE = new String[categoty_GetCount];

						cursor.moveToFirst();

						for (int i = 0; i < categoty_GetCount; i++) {

							category_Id[i] = cursor.getInt(0);
							category_TITLE[i] = cursor.getString(1);
							cursor.moveToNext();
						}

						for (int i = 0; i < cost_idCOST_CATEGORY.length; i++) {

							for (int j = 0; j < category_Id.length; j++) {
								if (cost_idCOST_CATEGORY[i] + 1 == category_Id[j]) {
									str_idCOST_CATEGORY[i] = category_TITLE[j];
								}
							}

						}

						for (int i = 0; i < getCount; i++) {
							str_cost_PRICE[i] = nf.format(cost_PRICE[i])
									+ "원  ";
						}

						for (int i = 0; i < getCount; i++) {

							if (dbMemory.bool_AllList == false) {
								subCost = new SubCost(cost_UDATE[i],
										str_idCOST_CATEGORY[i],
										str_cost_PRICE[i]);

								m_orders_Cost.add(subCost);
							}
						}
						CostAdapter m_adapter = new CostAdapter(this,
								R.layout.report_list_cost, m_orders_Cost);
						bottom_value
								.setText(nf.format(cost_totalMoney) + " 원   ");
						bottom_title.setText(getCount + " 회");
						setListAdapter(m_adapter);
					} else {
						// A single blank row keeps the list visible with one empty line while the
						// bottom bar carries the no-data message.
						subCost = new SubCost("", "", "");
						m_orders_Cost.add(subCost);
						CostAdapter m_adapter = new CostAdapter(this,
								R.layout.report_list_cost, m_orders_Cost);
						bottom_value.setText("유지비 내역이 없습니다.");
						bottom_title.setText("");
						setListAdapter(m_adapter);
					}
				}
			} else {
				// Same blank-row display when isCostList finds no cost data for any period.
				subCost = new SubCost("", "", "");
				m_orders_Cost.add(subCost);
				CostAdapter m_adapter = new CostAdapter(this,
						R.layout.report_list_cost, m_orders_Cost);
				bottom_value.setText("유지비 내역이 없습니다.");
				bottom_title.setText("");
				setListAdapter(m_adapter);
			}
		} catch (Exception e) {
			// Any failure, including a bad month label or a cursor error, is printed and not
			// rethrown; the finally block still closes the helper.
			e.printStackTrace();
		} finally {
			mDbHelper.close();
		}
	}

	/**
	 * Fills the repair tab in the same shape as fillList_cost, reading eight columns per row, with
	 * three differences: the cursor goes to startManagingCursor, category ids are matched exactly
	 * instead of with an offset, and the no-data message names repairs.
	 */
	public void fillList_repair() {
		repair_totalMoney = 0;
		int getCount;// 정비내역갯수
		int categoty_GetCount;
		String castMonth;
		System.out.println("dbMemory.selectedReeportSpinnerMonth : "
				+ dbMemory.selectedReeportSpinnerMonth);
		try {
			mDbHelper.open();
			if (rif.isREPAIR_TBL(DbAdapter.mDb)) { // REPAIR_TBL에 정비내역 있으면
				if (dbMemory.selectedReeportSpinnerMonth.equals("전체보기")) {
					// 정비 내역
					cursor = rif.allGetRepair_TBLList(DbAdapter.mDb);
					getCount = cursor.getCount();
					// Hands the cursor to the activity so the cursor's lifecycle follows the
					// activity's.
					startManagingCursor(cursor);
					repair_id = new int[getCount];
					repair_idMYCAR_TBL = new int[getCount];
					repair_idREPAIR_CATEGORY = new int[getCount];
					str_repair_idREPAIR_CATEGORY = new String[getCount];
					repair_WDATE = new String[getCount];
					repair_PRICE = new int[getCount];
					str_repair_PRICE = new String[getCount];
					repair_STORE = new String[getCount];
					repair_DISTANCE = new float[getCount];
					repair_TEMPDISTANCE = new float[getCount];
					str_idREPAIRCATEGORY = new String[getCount];
					cursor.moveToFirst();

					// Columns 6 and 7 are the two distance values read as floats; they are copied
					// into arrays but not put into the list rows.
					for (int i = 0; i < getCount; i++) {
						repair_id[i] = cursor.getInt(0);
						repair_idMYCAR_TBL[i] = cursor.getInt(1);
						repair_idREPAIR_CATEGORY[i] = cursor.getInt(2);
						repair_WDATE[i] = cursor.getString(3);
						repair_PRICE[i] = cursor.getInt(4);
						repair_STORE[i] = cursor.getString(5);
						repair_DISTANCE[i] = cursor.getFloat(6);
						repair_TEMPDISTANCE[i] = cursor.getFloat(7);

						cursor.moveToNext();
					}

					cursor.moveToFirst();

					// Prices 50000 and 25000 give repair_totalMoney 75000.
					for (int i = 0; i < getCount; i++) {
						// 총정비비용
						repair_totalMoney += repair_PRICE[i];
						cursor.moveToNext();
					}

					// 정비 내역 카테고리
					cursor = rif.allGetRepairCategory(DbAdapter.mDb);
					categoty_GetCount = cursor.getCount();
					category_Id = new int[categoty_GetCount];
					category_TITLE = new String[categoty_GetCount];

					cursor.moveToFirst();

					for (int i = 0; i < categoty_GetCount; i++) {

						category_Id[i] = cursor.getInt(0);
						category_TITLE[i] = cursor.getString(1);
						cursor.moveToNext();
					}

					for (int i = 0; i < repair_idREPAIR_CATEGORY.length; i++) {
						for (int j = 0; j < category_Id.length; j++) {
							// Exact id match, unlike the cost tab's offset of one; unmatched rows
							// keep a null title.
							if (repair_idREPAIR_CATEGORY[i] == category_Id[j]) {
								str_idREPAIRCATEGORY[i] = category_TITLE[j];
							}
						}
					}

					for (int i = 0; i < getCount; i++) {
						str_repair_PRICE[i] = nf.format(repair_PRICE[i])
								+ " 원";
					}

					for (int i = 0; i < getCount; i++) {
						subRepair = new SubRepair(repair_WDATE[i],
								str_idREPAIRCATEGORY[i], str_repair_PRICE[i]);
						m_orders_Repair.add(subRepair);
					}
					RepairAdapter m_adapter = new RepairAdapter(this,
							R.layout.report_list_repair, m_orders_Repair);
					bottom_value.setText(nf.format(repair_totalMoney) + " 원 ");
					bottom_title.setText(getCount + " 회");
					setListAdapter(m_adapter);
				} else {
					// Same month parsing as in fillList_cost: a month number below 10 gains a
					// leading zero so the LIKE pattern reads year-0M%.
					castMonth = dbMemory.selectedReeportSpinnerMonth
							.substring(
									0,
									dbMemory.selectedReeportSpinnerMonth
											.length() - 1);
					System.out.println("castMonth : " + castMonth);
					if (Integer.parseInt(castMonth) < 10)
						castMonth = "0" + castMonth;
					// Distinct month query used only to test whether the selected car has a repair
					// dated in that year and month.
					Cursor spinnerList = DbAdapter.mDb.query(true, "REPAIR_TBL",
							new String[] { "_id", "idMYCAR_TBL",
									"idREPAIR_CATEGORY", "WDATE", "PRICE",
									"STORE", "DISTANCE", "TEMPDISTANCE" },
							"idMYCAR_TBL = " + dbMemory.myCarTbl
									+ " AND WDATE like '"
									+ dbMemory.selectedReportSpinnerYear + "-"
									+ castMonth + "%'", null, null, null,
							"_id", null);
					if (spinnerList.moveToNext() == true) {
						cursor = rif.allGetRepair_TBLList(DbAdapter.mDb);
						getCount = cursor.getCount();
						startManagingCursor(cursor);
						repair_id = new int[getCount];
						repair_idMYCAR_TBL = new int[getCount];
						repair_idREPAIR_CATEGORY = new int[getCount];
						str_repair_idREPAIR_CATEGORY = new String[getCount];
						repair_WDATE = new String[getCount];
						repair_PRICE = new int[getCount];
						str_repair_PRICE = new String[getCount];
						repair_STORE = new String[getCount];
						repair_DISTANCE = new float[getCount];
						repair_TEMPDISTANCE = new float[getCount];
						str_idREPAIRCATEGORY = new String[getCount];
						cursor.moveToFirst();

						for (int i = 0; i < getCount; i++) {
							repair_id[i] = cursor.getInt(0);
							repair_idMYCAR_TBL[i] = cursor.getInt(1);
							repair_idREPAIR_CATEGORY[i] = cursor.getInt(2);
							repair_WDATE[i] = cursor.getString(3);
							repair_PRICE[i] = cursor.getInt(4);
							repair_STORE[i] = cursor.getString(5);
							repair_DISTANCE[i] = cursor.getFloat(6);
							repair_TEMPDISTANCE[i] = cursor.getFloat(7);
							cursor.moveToNext();
						}
						cursor.moveToFirst();

						for (int i = 0; i < getCount; i++) {
							System.out.println("repair_PRICE[i] : "
									+ repair_PRICE[i]);
							// 총정비비용
							repair_totalMoney += repair_PRICE[i];
							cursor.moveToNext();
						}

						// 정비 내역 카테고리
						cursor = rif.allGetRepairCategory(DbAdapter.mDb);
						categoty_GetCount = cursor.getCount();
						category_Id = new int[categoty_GetCount];
						category_TITLE = new String[categoty_GetCount];

						cursor.moveToFirst();

						for (int i = 0; i < categoty_GetCount; i++) {

							category_Id[i] = cursor.getInt(0);
							category_TITLE[i] = cursor.getString(1);
							cursor.moveToNext();
						}

						for (int i = 0; i < repair_idREPAIR_CATEGORY.length; i++) {
							for (int j = 0; j < category_Id.length; j++) {
								if (repair_idREPAIR_CATEGORY[i] == category_Id[j]) {
									str_idREPAIRCATEGORY[i] = category_TITLE[j];
								}
							}
						}

						for (int i = 0; i < getCount; i++) {
							str_repair_PRICE[i] = nf.format(repair_PRICE[i])
									+ " 원";
						}

						for (int i = 0; i < getCount; i++) {
							subRepair = new SubRepair(repair_WDATE[i],
									str_idREPAIRCATEGORY[i], str_repair_PRICE[i]);
							m_orders_Repair.add(subRepair);
						}
						RepairAdapter m_adapter = new RepairAdapter(this,
								R.layout.report_list_repair, m_orders_Repair);
						bottom_value.setText(nf.format(repair_totalMoney)
								+ " 원 ");
						bottom_title.setText(getCount + " 회");
						setListAdapter(m_adapter);
					} else {
						// Blank row plus message when the selected month has no repair entry.
						subRepair = new SubRepair("", "", "");
						m_orders_Repair.add(subRepair);
						RepairAdapter m_adapter = new RepairAdapter(this,
								R.layout.report_list_repair, m_orders_Repair);
						bottom_value.setText("정비 내역이 없습니다.");
						bottom_title.setText("");
						setListAdapter(m_adapter);
					}
				}
			} // if(isREPAIR_TBL==true) 끝
			else { // REPAIR_TBL에 내역 없을 경우

				subRepair = new SubRepair("", "", "");
				m_orders_Repair.add(subRepair);
				RepairAdapter m_adapter = new RepairAdapter(this,
						R.layout.report_list_repair, m_orders_Repair);
				bottom_value.setText("정비 내역이 없습니다.");
				bottom_title.setText("");
				setListAdapter(m_adapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDbHelper.close();
		}
	}// fillList_repair 끝

	// 최종주행거리 산정하는 메소드
	public int finalDistance() {
		int REPAIR_DISTANCE = 0; // TEMPDISTANCE가 가장 큰 정비내역의 주행거리
		int REPAIR_TempDISTANCE = 0; // 정비내역 테이블에서 구한 가장 높은 TEMPDISTANCE
		int JUYU_FinalDISTANCE =0; //주유내역 테이블에서 구한 가장 높은 주행거리
		int int_finalDistance = 0; //비교한 후 최종 주행거리
		// Reads the car's REPAIR_TBL_LIST row with the highest TEMPDISTANCE (limit 1), then the
		// highest JUYU_TBL distance, and combines them below. The helper is opened and closed
		// here, so callers run this before, not inside, their own open block.
		try {
			mDbHelper.open();
			// --------------------------------------
			cursor = DbAdapter.mDb.query("REPAIR_TBL_LIST",
					new String[] { "_id", "idMYCAR_TBL", "idREPAIR_CATEGORY",
							"WDATE", "PRICE", "STORE",

							"DISTANCE", "TEMPDISTANCE" }, "idMYCAR_TBL = "
							+ dbMemory.myCarTbl, null, null, null,
					"TEMPDISTANCE desc", "1");
			// 정비리스트가 없는 차는 두 값이 0 으로 남고 주유내역으로 정한다.
			if (cursor.moveToFirst()) {
				//정비리스트내에서 가장 높은 주행거리
				REPAIR_DISTANCE= (int) cursor.getFloat(6);
				// Both floats are cast to int, which drops fractions: 12345.8 becomes 12345.
				REPAIR_TempDISTANCE = (int) cursor.getFloat(7);
			}
			// The fuel table is queried only when jif.isfetchList reports entries; otherwise the
			// fuel value is 0 and the repair values decide alone.
			if (jif.isfetchList(DbAdapter.mDb)) {//주유내역이 있을경우
				cursor = DbAdapter.mDb.query("JUYU_TBL", new String[] { "_id",
						"idMYCAR_TBL", "JUYUTYPE", "JUYUDATE", "MONEY",
						"LITER", "DISTANCE" }, "idMYCAR_TBL = "
						+ dbMemory.myCarTbl, null, null, null,
						"DISTANCE desc", "1");
				// Limited to one row ordered by DISTANCE descending, so column 6 of the first row
				// is the highest fuel-log distance.
				cursor.moveToFirst();

				JUYU_FinalDISTANCE = (int) cursor
						.getFloat(6);

			} else { // JUYU_TBL에 입력이 없을 경우
				JUYU_FinalDISTANCE = 0;
			}
			// A non-zero TEMPDISTANCE wins over DISTANCE. The result is the larger of it and the
			// highest fuel-log distance, and ties take the fuel value. With TEMPDISTANCE 0,
			// DISTANCE is compared instead, in the same way. Example:
			// TEMPDISTANCE 0, DISTANCE 12000, fuel 15000 gives 15000.
			if(REPAIR_TempDISTANCE!=0){
				if(REPAIR_TempDISTANCE>JUYU_FinalDISTANCE)
				{
					//정비내역이 주유내역보다 큰 경우
					int_finalDistance=REPAIR_TempDISTANCE;
				}else if(REPAIR_TempDISTANCE<JUYU_FinalDISTANCE)
				{
					//주유내역이 정비내역보다 큰 경우
					int_finalDistance=JUYU_FinalDISTANCE;
				}else if(REPAIR_TempDISTANCE==JUYU_FinalDISTANCE)
				{
					//주유내역과 정비내역이 동일할 경우
					int_finalDistance=JUYU_FinalDISTANCE;
				}
			}else if(REPAIR_TempDISTANCE==0)
			{
				//정비리스트의 테이블의 주행거리가 0일때 
				
				if(REPAIR_DISTANCE>JUYU_FinalDISTANCE)
				{
					//정비내역이 주유내역보다 큰 경우
					int_finalDistance=REPAIR_DISTANCE;
				}else
				{
					//주유내역이 정비내역보다 큰 경우
					int_finalDistance=JUYU_FinalDISTANCE;
				}
			}
			
			
		} catch (Exception e) {
				// A failed query leaves int_finalDistance at 0, which the whole-period branch of
				// fillList_juyu turns into an average of 0.
				e.printStackTrace();
		} finally {
			mDbHelper.close();
		}
		
		return int_finalDistance;
	}

	/**
	 * Fills the juyu tab with four summary rows (count, liters, money, distance) and shows
	 * distance per liter in the bottom bar. The whole period divides the final distance less the
	 * starting distance by mif's total amount; a month divides that month's distance by the summed
	 * liters.
	 */
	public void fillList_juyu() {
		
		// Computed before this method opens the helper, since finalDistance opens and closes it
		// itself.
		totalDistance=finalDistance();

		try {
			mDbHelper.open();
			// Totals are reset here rather than by the callers.
			totalLiter = 0;// 총주유량
			totalMoney = 0;// 총주유금액
			// Column 0 of the first row of each helper result gives the starting distance and the
			// total amount used by the whole-period average.
			cursor = mif.getInitDistance(DbAdapter.mDb);
			cursor.moveToFirst();
			initDistance = cursor.getFloat(0);// 초기주행거리
			cursor = mif.getTotalJuyu(DbAdapter.mDb);
			cursor.moveToFirst();
			totalJuyu = cursor.getFloat(0);// 총 주유량

			cursor = rif.allGetJuyuList(DbAdapter.mDb);// 주유내역
			int getCount = cursor.getCount();

			startManagingCursor(cursor);
			juyu_id = new int[getCount];
			juyu_idMYCAR_TBL = new int[getCount];
			juyu_JUYUTYPE = new String[getCount];
			juyu_JUYUDATE = new String[getCount];
			juyu_MONEY = new int[getCount];
			juyu_LITER = new float[getCount];
			juyu_DISTANCE = new float[getCount];

			// Copies each row's seven columns by position into the juyu arrays.
			for (int i = 0; i < getCount; i++) {
				juyu_id[i] = cursor.getInt(0);
				juyu_idMYCAR_TBL[i] = cursor.getInt(1);
				juyu_JUYUTYPE[i] = cursor.getString(2);
				juyu_JUYUDATE[i] = cursor.getString(3);
				juyu_MONEY[i] = cursor.getInt(4);
				juyu_LITER[i] = cursor.getFloat(5);
				juyu_DISTANCE[i] = cursor.getFloat(6);

				cursor.moveToNext();
			}

			// Sums liters and money over every row read; totalLiter describes how fractions are
			// dropped.
			for (int i = 0; i < getCount; i++) {
				// 총주유량 전체 리스트
				totalLiter += juyu_LITER[i];
				// 총주유금액 전체리스트
				totalMoney += juyu_MONEY[i];
				cursor.moveToNext();
			}
			
			if (dbMemory.selectedReeportSpinnerMonth.equals("전체보기")) {
				// Example: final distance 15000, starting distance 10000 and total amount 500 give
				// (15000 - 10000) / 500 = 10.0 per liter.
				if ((totalDistance != 0) && (totalLiter != 0)) {
					// 평균연비(주행거리 / 주유량)
					perLiter = (totalDistance - initDistance)/ totalJuyu;
				}else{
					perLiter = 0;
				}
			} else {
				// 월 총주행거리: the month's highest reading less the highest one before the month,
				// or less the registered mileage when there is none. A month without refuels gives 0.
				cursor = rif.lastGetJuyuList(DbAdapter.mDb);
				if (cursor.getCount() > 0) {
					monthDistance = cursor.getFloat(0);
					cursor = rif.beforeMonthLastGetJuyuList(DbAdapter.mDb);
					monthDistance -= cursor.getCount() > 0 ? cursor.getFloat(0) : initDistance;
				}
				// Example: a highest reading of 15500 in the month, 15000 before it and 40 liters
				// give 500 / 40 = 12.5.
				if ((monthDistance != 0) && (totalLiter != 0)) {
					// 평균연비(주행거리 / 주유량)
					perLiter = monthDistance / totalLiter;
				} else {
					perLiter = 0;
				}
				totalDistance = monthDistance; // the 총주행거리 row shows the month
			}
			// Two patterns keep a leading zero below 1: ###.00 would print 0.5 as .50, while
			// ##0.00 prints 0.50; 12.5 prints 12.50 with either.
			if (perLiter >= 1) {
				Text_avg_perMeter = new DecimalFormat("###.00")
						.format(perLiter);
			} else {
				Text_avg_perMeter = new DecimalFormat("##0.00")
						.format(perLiter);
			}
			// 주유횟수
			juyu_value_list[0] = nf.format(getCount) + " 회";
			// 주유량
			juyu_value_list[1] = nf.format(totalLiter) + " L";
			// 총 주유 금액
			juyu_value_list[2] = nf.format(totalMoney) + " 원";

			// 총 주행거리
			juyu_value_list[3] = nf.format(totalDistance) + " Km";

			// Pairs the four titles with the four values by index, one SubJuyu row each.
			for (int i = 0; i < juyu_value_list.length; i++) {
				subJuyu = new SubJuyu(juyu_title_list[i], juyu_value_list[i]);
				m_orders_Juyu.add(subJuyu);
			}

			JuyuAdapter m_adapter = new JuyuAdapter(this,
					R.layout.report_list_juyu, m_orders_Juyu);
			// This tab's bottom bar always shows the average and its label, where the other tabs
			// show a total and a count.
			bottom_value.setText(Text_avg_perMeter + " Km/l  ");
			bottom_title.setText("평균 연비");
			setListAdapter(m_adapter);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDbHelper.close();
		}
	}

	// ----------------------------- 클래스

	private class JuyuAdapter extends ArrayAdapter<SubJuyu> {

		/**
		 * The row list given to the constructor, read by position in getView.
		 */
		private ArrayList<SubJuyu> items;

		public JuyuAdapter(Context context, int textViewResourceId,
				ArrayList<SubJuyu> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row view when one is passed and inflates report_list_juyu only
			// when it is null.
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.report_list_juyu, null);
			}

			SubJuyu p = items.get(position);
			if (p != null) {
				TextView tt = (TextView) v.findViewById(R.id.juyu_title_list);
				TextView bt = (TextView) v
						.findViewById(R.id.juyu_value_list);

				// Null checks let the layout omit either text view; the title is shown with two
				// leading spaces.
				if (tt != null) {
					tt.setText("  " + p.getjuyu_Title());
				}

				if (bt != null) {
					bt.setText(p.getjuyu_value());
				}
			}
			return v;
		}
	}

	/**
	 * Binds each SubCost to a report_list_cost row: date, category title and formatted price,
	 * skipping any text view the layout lacks.
	 */
	private class CostAdapter extends ArrayAdapter<SubCost> {

		private ArrayList<SubCost> items;

		public CostAdapter(Context context, int textViewResourceId,
				ArrayList<SubCost> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates report_list_cost only when there is no recycled view to reuse.
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.report_list_cost, null);
			}

			SubCost p = items.get(position);
			if (p != null) {
				// 유지비 날짜
				TextView report_cost_date = (TextView) v
						.findViewById(R.id.report_cost_date);
				// 유지비 내역
				TextView report_cost_list = (TextView) v
						.findViewById(R.id.report_cost_list);

				// 유지비 비용
				TextView report_cost_won = (TextView) v
						.findViewById(R.id.report_cost_won);

				if (report_cost_date != null) {
					report_cost_date.setText(p.getcost_DATE());

				}

				if (report_cost_list != null) {
					report_cost_list.setText(p.getcost_TITLE());

				}

				if (report_cost_won != null) {
					report_cost_won.setText(p.getcost_PRICE());

				}

			}
			return v;
		}
	}

	/**
	 * Binds each SubRepair to a report_list_repair row in the same way as CostAdapter.
	 */
	private class RepairAdapter extends ArrayAdapter<SubRepair> {

		private ArrayList<SubRepair> items;

		public RepairAdapter(Context context, int textViewResourceId,
				ArrayList<SubRepair> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.report_list_repair, null);
			}

			SubRepair p = items.get(position);
			if (p != null) {
				// 정비 날짜
				TextView report_repair_date = (TextView) v
						.findViewById(R.id.report_repair_date);
				// 정비 내역
				TextView report_repair_list = (TextView) v
						.findViewById(R.id.report_repair_list);

				// 정비 비용
				TextView report_repair_won = (TextView) v
						.findViewById(R.id.report_repair_won);

				if (report_repair_date != null) {
					report_repair_date.setText(p.getrepair_DATE());

				}

				if (report_repair_list != null) {
					report_repair_list.setText(p.getrepair_TITLE());

				}

				if (report_repair_won != null) {
					report_repair_won.setText(p.getrepair_PRICE());

				}

			}
			return v;
		}
	}

	/**
	 * Inserts the current year only when isCurrentYear reports it missing, so repeated launches
	 * add it once.
	 */
	private void insertDB_currentYear() {

		try {
			mDbHelper.open();
			if (rif.isCurrentYear(DbAdapter.mDb, mYear) == false)
				rif.insertCurrentYear(DbAdapter.mDb, mYear);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDbHelper.close();
		}

	}

	/**
	 * Adds one menu entry with the info icon under the id INFORMATION.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, INFORMATION, 0, R.string.MenuInfo).setIcon(
				R.drawable.icon_info);
		return true;
	}

	/**
	 * Only INFORMATION is handled here, opening Setting_ACTIVITY; other ids go to the superclass.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case INFORMATION:
			startActivity(new Intent(this, Setting_ACTIVITY.class));
			return true;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * Row holder for the cost list with date, category title and formatted price; the no-data case
	 * uses one holding three empty strings.
	 */
	private class SubCost {

		private String DATE;
		private String TITLE;
		private String PRICE;

		public SubCost(String _DATE, String _TITLE, String _PRICE) {
			DATE = _DATE;
			TITLE = _TITLE;
			PRICE = _PRICE;
		}

		public String getcost_DATE() {
			return DATE;
		}

		public String getcost_TITLE() {
			return TITLE;
		}

		public String getcost_PRICE() {
			return PRICE;
		}

	}

	/**
	 * Title and value pair for one juyu summary row.
	 */
	private class SubJuyu {

		private String juyu_Title;
		private String juyu_value;

		public SubJuyu(String _juyu_Title, String _juyu_value) {
			juyu_Title = _juyu_Title;
			juyu_value = _juyu_value;
		}

		public String getjuyu_Title() {
			return juyu_Title;
		}

		public String getjuyu_value() {
			return juyu_value;
		}

	}

	/**
	 * Row holder for the repair list, same shape as SubCost.
	 */
	private class SubRepair {

		private String DATE;
		private String TITLE;
		private String PRICE;

		public SubRepair(String _DATE, String _TITLE, String _PRICE) {
			DATE = _DATE;
			TITLE = _TITLE;
			PRICE = _PRICE;
		}

		public String getrepair_DATE() {
			return DATE;
		}

		public String getrepair_TITLE() {
			return TITLE;
		}

		public String getrepair_PRICE() {
			return PRICE;
		}

	}

	/**
	 * Reads the car rows and shows column 3 of the first row in report_selectedCar.
	 */
	private void fillData() {

		int getCount = 0;

		try {
			mDbHelper.open();
			if (mif.isfetchCar(DbAdapter.mDb)) {
				cursor = mif.fetchCar(DbAdapter.mDb);
			}
			getCount = cursor.getCount();

		} catch (Exception e) {
			e.printStackTrace();

		}finally{
			mDbHelper.close();
		}
		// Sized from the count taken inside the try; it stays 0 if that block failed before the
		// count was read.
		TITLE = new String[getCount];
		cursor.moveToFirst();

		for (int i = 0; i < getCount; i++) {

			TITLE[i] = cursor.getString(3);
			cursor.moveToNext();
		}
		report_selectedCar.setText(TITLE[0]);
	}

	/**
	 * Copies column 1 of every year row, in cursor order, into yearToSpinner and records the count
	 * in yearCount; the helper must already be open, as onCreate arranges.
	 */
	public void setSpinnerYear(Cursor cu) {
		cu.moveToFirst();
		yearCount = cu.getCount();
		yearToSpinner = new String[yearCount];
		for (int i = 0; i < yearCount; i++) {
			yearToSpinner[i] = cu.getString(1);
			cu.moveToNext();
		}

	}

}
