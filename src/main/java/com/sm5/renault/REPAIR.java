/*
 * Shows the selected car's maintenance items as a list, each with its alarm period and the
 * distance by which it is overdue or still remaining. onCreate picks one of two layouts from the
 * shared DbMemory.isMycar flag. With a car, it runs settingTempDistance, fillData and fillList in
 * that order, because fillList subtracts the TEMPDISTANCE values read first from the mileage that
 * finalDistance computes. Rows are collected into m_orders as SubRepair objects and rendered by
 * RepairAdapter. The all-list button sets DbMemory.bool_AllList for a single fillList pass, and
 * fillList clears it again afterwards.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;

public class REPAIR extends ListActivity {
	private DbAdapter mDbHelper;
	private Cursor cursor;
	/**
	 * Held so the anonymous click listeners can pass this activity as the Intent context.
	 */
	Context c = this;
	/**
	 * DbMemory is a shared singleton that carries the selected car id and the screen flags read
	 * and written here and in REPAIR_add_view.
	 */
	DbMemory dbMemory = DbMemory.getInstance();
	MYCAR_interface mif = MYCAR_interface.getInstance();
	JUYU_interface jif = JUYU_interface.getInstance();
	COST_interface cif = COST_interface.getInstance();
	util_COST utilCost = util_COST.getInstance();
	REPAIR_interface rif = REPAIR_interface.getInstance();
	TextView selectedCar;
	private static final int ACTIVITY_CREATE = 0;
	private static final int ACTIVITY_EDIT = 1;
	private static final int INFORMATION = Menu.FIRST;
	/**
	 * Parallel arrays with one slot per row of the repair-list cursor. settingTempDistance fills
	 * TEMPDISTANCE, and fillList fills the rest.
	 */
	private String[] printArr = null;
	private int[] _id = null;
	private String[] TITLE = null;
	private String[] DESCRIPTION = null;
	private int[] PERIOD = null;
	private int[] extraPERIOD = null;
	private int[] TEMPDISTANCE = null;
	SubRepair currentRepair = null;
	/**
	 * Backs the adapter; fillList only appends to it, so a caller that wants a fresh list must
	 * clear it first.
	 */
	ArrayList<SubRepair> m_orders = new ArrayList<SubRepair>();
	Button allList_bt;
	private String rowTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDbHelper = new DbAdapter(this);
		// Without a selected car, a registration prompt layout is shown instead of the repair
		// list.
		if (dbMemory.isMycar == true) {
			setContentView(R.layout.repair);
		} else {
			setContentView(R.layout.mycardefault);
		}
		if (dbMemory.isMycar == true) {
			selectedCar = (TextView) findViewById(R.id.selectedCar_);
			Button insert_bt = (Button) findViewById(R.id.btn_addRepair);
			allList_bt = (Button) findViewById(R.id.btn_repairAllList);
			Button selelct_bt = (Button) findViewById(R.id._btn_selectMyCar);
			
			// Must run before fillList, which reads TEMPDISTANCE[i] for every list row.
			settingTempDistance();
			fillData();

			fillList();

			insert_bt.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					addREPAIR();
				}

			});
			
			allList_bt.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Cleared before refilling; otherwise fillList would append a second copy of
					// the rows.
					m_orders.clear();
					dbMemory.bool_AllList = true;
					fillList();
					// Disabling the button keeps the all-list pass from being appended again on
					// this screen.
					allList_bt.setEnabled(false); 
					allList_bt.setFocusable(false);
				}

			});
			selelct_bt.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent i = new Intent(c, repair_select_view.class);
					startActivity(i);
				}

			});
		} else {
			// Without a car, the only action offered is registering one.
			Button insert_bt = (Button) findViewById(R.id.btn_mycarSingUp);
			insert_bt.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent i = new Intent(c, MYCAR_add_view.class);
					startActivity(i);
				}

			});
		}

	}

	/**
	 * Sizes TEMPDISTANCE from the row count of the full repair list, then fills it from column 7
	 * of the temp-distance query, one value per row. The database is closed in finally before the
	 * loop reads the cursor. If a query throws, getCount stays 0 and both loops are skipped.
	 */
	private void settingTempDistance() {
		int getCount = 0;

		try {
			mDbHelper.open();
			cursor = rif.allfetchList(DbAdapter.mDb);
			getCount = cursor.getCount();
			TEMPDISTANCE = new int[getCount];
			cursor = rif.REPAIR_TBL_getTEMPDISTANCE(DbAdapter.mDb);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDbHelper.close();
		}

		for (int i = 0; i < getCount; i++) {
			// The cast truncates the stored float, e.g. 12345.9 becomes 12345.
			TEMPDISTANCE[i] = (int) cursor.getFloat(7);
			cursor.moveToNext();
		}
		for (int i = 0; i < getCount; i++) {
			cursor.moveToNext();
		}

	}

	/**
	 * Builds one SubRepair per repair-list row, keeps all rows or only due ones depending on
	 * bool_AllList, and installs a new RepairAdapter over m_orders.
	 */
	private void fillList() {
		int getCount = 0;
		int finalDistance = finalDistance();

		try {
			mDbHelper.open();
			// The cursor is replaced only when the category check passes; otherwise the cursor
			// last assigned in this activity is counted and read.
			if (rif.isfetchList_CATEGORY(DbAdapter.mDb)) {
				cursor = rif.allfetchList(DbAdapter.mDb);
			}
			getCount = cursor.getCount();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDbHelper.close();
		}
		// Ties the cursor's lifecycle to the activity's.
		startManagingCursor(cursor);

		_id = new int[getCount];
		TITLE = new String[getCount];
		DESCRIPTION = new String[getCount];
		PERIOD = new int[getCount];
		printArr = new String[getCount];
		extraPERIOD = new int[getCount];
		for (int i = 0; i < getCount; i++) {
			_id[i] = cursor.getInt(0);
			TITLE[i] = cursor.getString(1);
			DESCRIPTION[i] = cursor.getString(2);
			PERIOD[i] = cursor.getInt(3);
			// Distance past due is current mileage minus the mileage at the last service minus the
			// period: 15000 - 5000 - 8000 = 2000 km overdue, while a period of 12000 gives -2000,
			// meaning 2000 km remaining.
			extraPERIOD[i] = finalDistance - TEMPDISTANCE[i]
					- PERIOD[i];
			cursor.moveToNext();
		}
  
		for (int i = 0; i < cursor.getCount(); i++) {
			// The default view keeps only items that are due or overdue (0 or more). The all-list
			// view keeps every item.
			if (dbMemory.bool_AllList == false) {
				if (extraPERIOD[i] >= 0) {
					currentRepair = new SubRepair(TITLE[i], PERIOD[i],
							extraPERIOD[i]);
					m_orders.add(currentRepair);
				}
			} else if (dbMemory.bool_AllList == true) {
				currentRepair = new SubRepair(TITLE[i], PERIOD[i],
						extraPERIOD[i]);
				m_orders.add(currentRepair);
			}

		}

		RepairAdapter m_adapter = new RepairAdapter(REPAIR.this,
				R.layout.repair_list, m_orders);
		setListAdapter(m_adapter);

		// DbMemory is shared, so the flag is reset here to make the all-list view last for this
		// one pass only.
		if (dbMemory.bool_AllList == true) {
			dbMemory.bool_AllList = false;
		}
	}
	
	
	// the car's current mileage: the larger of the latest repair and refuelling distances
	public int finalDistance() {
		int int_finalDistance = 0;
		//when user have repair table
		
		try {
			mDbHelper.open();
			// Takes the single repair row with the highest TEMPDISTANCE for the selected car;
			// columns 6 and 7 are DISTANCE and TEMPDISTANCE.
			cursor = DbAdapter.mDb.query("REPAIR_TBL_LIST", new String[] { 
					"_id", 
					"idMYCAR_TBL", 
					"idREPAIR_CATEGORY", 
					"WDATE",
					"PRICE", 
					"STORE", 
					"DISTANCE",
					"TEMPDISTANCE"}, "idMYCAR_TBL = "
					+ dbMemory.myCarTbl, null, null, null,
					"TEMPDISTANCE desc", "1");
			int repairDistance = 0;
			int repairTempDistance = 0;
			// A car without repair rows keeps 0 here, so its refuel reading decides.
			if (cursor.moveToFirst()) {
				repairDistance = (int) cursor.getFloat(6);
				repairTempDistance = (int) cursor.getFloat(7);
			}
			int juyuDistance = 0;
			
			//when user have juyu table
			if (jif.isfetchList(DbAdapter.mDb)) {
				// Runs only when the refuel check passes, and takes the single highest-DISTANCE
				// refuel row for this car; column 6 is DISTANCE.
				cursor = DbAdapter.mDb.query("JUYU_TBL", new String[] { "_id",
						"idMYCAR_TBL",
						"JUYUTYPE",
						"JUYUDATE",
						"MONEY",
						"LITER",
						"DISTANCE" }, "idMYCAR_TBL = " + dbMemory.myCarTbl, null, null, null,
						"DISTANCE desc", "1");
				cursor.moveToFirst();
				juyuDistance = (int) cursor.getFloat(6);
			}

			// A nonzero temp distance is compared with the refuel reading, and a tie yields the
			// same number either way. When it is 0, the plain repair DISTANCE is compared instead.
			// Examples: temp 10000 with refuel 12000 gives 12000; temp 0, repair 9000 and refuel
			// 8500 gives 9000.
			if(repairTempDistance != 0) {
				if (repairTempDistance > juyuDistance) {
					int_finalDistance = repairTempDistance;
				} else if (repairTempDistance < juyuDistance) {
					int_finalDistance = juyuDistance;
				} else {
					int_finalDistance = juyuDistance;
				}
			} else if(repairTempDistance == 0) {
				if (repairDistance > juyuDistance)
					int_finalDistance = repairDistance;
				else
					int_finalDistance = juyuDistance;
			} 
			

		} catch (Exception e) {
			// Any failure leaves the result at 0.
			e.printStackTrace();
		} finally {
			mDbHelper.close();
		}
		return int_finalDistance;
	}
				


	/**
	 * Opens REPAIR_explanation with the tapped row's title. Both ids passed on are derived from
	 * the list position and row id, not read from the cursor: the third row gives _id 3.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		try {
			String str_selectedRepairCategory = m_orders.get(position).getTITLE();
			mDbHelper.open();
			cursor.moveToPosition(position);
			int int_id = position + 1;

			Intent i = new Intent(this, REPAIR_explanation.class);
			i.putExtra("_id", int_id);
			i.putExtra("str_selectedRepairCategory", str_selectedRepairCategory);
			dbMemory.selectRepair = (int) id + 1;
			startActivityForResult(i, ACTIVITY_EDIT);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDbHelper.close();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Adds one options item, which opens the settings screen.
		menu.add(0, INFORMATION, 0, R.string.MenuInfo).setIcon(
				R.drawable.icon_info);
		return true;
	}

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
	 * Puts the car name from column 3 of the fetchCar cursor into selectedCar. If the car check
	 * fails, the cursor keeps its earlier value.
	 */
	private void fillData() {
		try {
			mDbHelper.open();
			
			//mycar table contains content when selectedCar string array will show selected car's name  
			if (mif.isfetchCar(DbAdapter.mDb)) {
				cursor = mif.fetchCar(DbAdapter.mDb);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDbHelper.close();
		}
		
		selectedCar.setText(cursor.getString(3));

		startManagingCursor(cursor);
	}

	private void addREPAIR() {
		// Opens the add form with the ACTIVITY_CREATE request code.
		Intent i = new Intent(this, REPAIR_add_view.class);
		startActivityForResult(i, ACTIVITY_CREATE);
	}

	/**
	 * Renders each SubRepair into a repair_list row, inflating a new view only when no recycled
	 * convertView is given.
	 */
	private class RepairAdapter extends ArrayAdapter<SubRepair> {

		private ArrayList<SubRepair> items;

		public RepairAdapter(Context context, int textViewResourceId,
				ArrayList<SubRepair> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.repair_list, null);
			}
			SubRepair p = items.get(position);
			if (p != null) {
				TextView tt = (TextView) v.findViewById(R.id.repair_list);
				TextView bt = (TextView) v.findViewById(R.id.repair_period);
				TextView ep = (TextView) v.findViewById(R.id.extra_period); 
				ImageView img = (ImageView) v.findViewById(R.id.icon);

				if (tt != null) {
					// rowTitle is an activity field read below to choose the icon; if the title
					// view is missing, it keeps the previous row's value.
					rowTitle = p.getTITLE();
					tt.setText(rowTitle);
				}
				if (bt != null) {
		        	 NumberFormat nf = NumberFormat.getInstance(); 
		        	 // The default-locale NumberFormat groups digits, so 10000 shows as 10,000 in
		        	 // a comma-grouping locale.
		        	 bt.setText("\uc8fc\uae30: " + nf.format(p.getPERIOD()) + " Km / ");
				}
				if (ep != null) {
					// Zero counts as due, matching the filter in fillList. Three specific titles
					// get the check icon, and every other due item gets the change icon.
					if (p.getextraPERIOD() > 0 || p.getextraPERIOD() == 0) {
			        	 NumberFormat nf = NumberFormat.getInstance(); 
						ep.setText(nf.format(p.getextraPERIOD()) + " Km \ucd08\uacfc");
						if (rowTitle.equals("\ub4dc\ub77c\uc774\ube0c \ubca8\ud2b8")|| rowTitle.equals("\ubca0\ud130\ub9ac") ||rowTitle.equals("\ube0c\ub808\uc774\ud06c\ud328\ub4dc")) {
							img.setImageResource(R.drawable.check);
						} else {
							img.setImageResource(R.drawable.ppt04_change);
						}
					} else if (p.getextraPERIOD() < 0) {
						NumberFormat nf = NumberFormat.getInstance();
						// Remaining distance is shown as a positive number, so -2000 prints as
						// 2,000 with the second suffix and the ok icon.
						int int_getextraPERIOD = Math.abs(p.getextraPERIOD());
						ep.setText(nf.format(int_getextraPERIOD) + " Km \ub0a8\uc74c");
						img.setImageResource(R.drawable.ppt04_ok);
					}
				}
			}
			return v;
		}
	}

	/**
	 * Immutable holder for a row's title, period and overdue distance.
	 */
	private class SubRepair {
		private String TITLE;
		private int PERIOD;
		private int extraPERIOD;

		public SubRepair(String _TITLE, int _PERIOD, int _extraPERIOD) {
			TITLE = _TITLE;
			PERIOD = _PERIOD;
			extraPERIOD = _extraPERIOD;
		}

		public String getTITLE() {
			return TITLE;
		}

		public int getPERIOD() {
			return PERIOD;
		}

		public int getextraPERIOD() {
			return extraPERIOD;
		}
	}
}
