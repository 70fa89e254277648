/*
 * Shows one car's monthly fuel records as a list with a money total, or a sign-up screen when
 * dbMemory.isMycar is false. onCreate reads the car, publishes the current month to dbMemory from
 * the calendar, then calls fillList. fillList loads that month's JUYU_TBL rows through
 * JUYU_interface into parallel arrays and SubJuyu items, which JuyuAdapter draws. The month
 * buttons and a returning add screen each clear m_orders and totalValue, reopen the database and
 * call fillList again, because fillList only appends and adds. Tapping a row sends that row's
 * array values to the edit screen.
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
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class JUYU extends ListActivity {

	/**
	 * Activity context for intents built inside the anonymous click listeners, where this would
	 * refer to the listener.
	 */
	Context c = this;
	/**
	 * Running sum of MONEY for the shown month; fillList adds to it without resetting, so callers
	 * zero it first.
	 */
	int totalValue = 0;

	/**
	 * Parallel arrays with one slot per row of the month's cursor, in cursor order; fillList
	 * rebuilds them and onListItemClick indexes them by list position.
	 */
	private int[] _id = null;
	private String[] JUYUDATE = null;
	private int[] MONEY = null;
	private float[] LITER = null;
	private int[] idMYCAR_TBL = null;
	private String[] JUYUTYPE = null;
	private float[] DISTANCE = null;

	/**
	 * Rows drawn by JuyuAdapter, in the same order as the arrays above.
	 */
	ArrayList<SubJuyu> m_orders = new ArrayList<SubJuyu>();
	SubJuyu subJuyu = null;

	
	private static final int ACTIVITY_CREATE = 0;
	private static final int ACTIVITY_EDIT = 1;

	/**
	 * Id of the single options-menu item, handled in onMenuItemSelected.
	 */
	private static final int INFORMATION = Menu.FIRST;

	private String[] carName;

	private DbAdapter mDbHelper;
	private Cursor cursor;
	private Spinner spinner;
	
	private int idCount;
	private int mYear;
	private int mMonth;
	private int mDay;
	
	TextView selectedCar;
	TextView mDateDisplay;
	TextView total ;
	
	ArrayAdapter<String> adapter;

	DbMemory dbMemory = DbMemory.getInstance();
	MYCAR_interface mif = MYCAR_interface.getInstance();
	JUYU_interface jif = JUYU_interface.getInstance();
	
	/**
	 * Holds the displayed month; the date buttons shift it one month at a time, and nothing resets
	 * it to today after onCreate.
	 */
	private final java.util.Calendar calendar = Calendar.getInstance();
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDbHelper = new DbAdapter(this);

		
		// Marks this screen as the active one among the five flags set here on the shared
		// DbMemory.
		dbMemory.btnState_mycar = false;
		dbMemory.btnState_juyu = true;
		dbMemory.btnState_repair = false;
		dbMemory.btnState_cost = false;
		dbMemory.btnState_report = false;
		

		// With no registered car, the sign-up layout is used and only its sign-up button is looked
		// up and wired.
		if (dbMemory.isMycar) {
		setContentView(R.layout.juyu);
		}
		else {
			setContentView(R.layout.mycardefault);
		}

		if (dbMemory.isMycar) {

		selectedCar = (TextView) findViewById(R.id.selectedCar);
		mDateDisplay = (TextView) findViewById(R.id.date_Display);
		total = (TextView) findViewById(R.id.total_juyu_list_text); 
		
		
		// Needs only the car, not the month; fillList further down needs dbMemory.dateYear and
		// dateMonth, which currentDisplay sets first.
		fillData();
		
		// get the current date
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		currentDisplay();

		// fillList reads DbAdapter.mDb directly, so the helper must be open around it; closing in
		// finally also covers a failed read.
		try {
			mDbHelper.open();
			fillList();
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			mDbHelper.close();
		}
		
		
		Button insert_bt = (Button) findViewById(R.id.btn_addJUYU);
		Button selelct_bt = (Button) findViewById(R.id.btn_selectMyCar);

		Button forwardDate_bt = (Button) findViewById(R.id.btn_forwardDate);
		Button backDate_bt = (Button) findViewById(R.id.btn_backDate);

		insert_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				addJUYU();

			}
		});
		forwardDate_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// fowardDisplay moves the calendar one month earlier and stores it in dbMemory;
				// the list is then emptied and the total zeroed so the refill does not add to the
				// previous month.
				fowardDisplay();
				 m_orders.clear();
				 totalValue = 0;
                 
                 try {
			    		mDbHelper.open();
			    		// fillList is skipped when the car has no record in any month, which
			    		// leaves the total text as it was.
			    		if (jif.isfetchList(DbAdapter.mDb)) {
			    	          fillList();
			    	        }
			    	      
			    	        
			            } catch (Exception e) {
			               
			                e.printStackTrace();
			            } finally {
			            	mDbHelper.close();
			            }
				 
				 
			}
		});
		backDate_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// nextDisplay moves one month later; the rest mirrors the other date button.
				nextDisplay();
				 m_orders.clear();
				 totalValue = 0;
                 
                 try {
			    		mDbHelper.open();
			    		if (jif.isfetchList(DbAdapter.mDb)) {
			    	          fillList();
			    	        }
			    	      
			    	        
			            } catch (Exception e) {
			               
			                e.printStackTrace();
			            } finally {
			            	mDbHelper.close();
			            }
				 
				
			}
		});
		

		selelct_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Started without a request code, so onActivityResult is not called when the
				// selection screen closes.
				Intent i = new Intent(c,
						JUYU_select_view.class);
				startActivity(i);

			}
		});
		}
		else {
			// The only button wired in the sign-up layout; it opens MYCAR_add_view.
			Button insert_bt = (Button) findViewById(R.id.btn_mycarSingUp);
			

			insert_bt.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent(c,
							MYCAR_add_view.class);
					startActivity(i);

				}
			});

		}

	}

	
	//-----------------Car Name---------------------------------
	private void fillData() {
		// Fetches the car row only when mif.isfetchCar reports one; otherwise cursor keeps its
		// prior value, which is null on first use.
		try {
			mDbHelper.open();
			if(mif.isfetchCar(DbAdapter.mDb)){
			cursor = mif.fetchCar(DbAdapter.mDb);
			}
        } catch (Exception e) {
           
            e.printStackTrace();
        } finally {
        	mDbHelper.close();
        }
		// Without a car, or when the database could not be read, there is no car to show.
		if (cursor == null) return;
		// fetchCar returns a cursor positioned on a row; column 3 is shown as the car name.
		selectedCar.setText(cursor.getString(3));
		startManagingCursor(cursor);

		
		// Binds the TITLE column of the car cursor to result_car_name in each juyu_row.
		String[] from = new String[] { "TITLE" };
		int[] to = new int[] { R.id.result_car_name };
		
		SimpleCursorAdapter cars = 
		        new SimpleCursorAdapter(this,
		        		R.layout.juyu_row,
		              cursor,
		              from,
		              to);
		setListAdapter(cars);
		
	
	}

	
	//---------------- ListView data-------------------------
	
	private void fillList() {
		
		// Stays 0 when the car has no records, so the total loop adds nothing and the shown total
		// is whatever totalValue already held.
		int getCount = 0;

		if(jif.isfetchList(DbAdapter.mDb)){
		// The caller must have opened DbAdapter.mDb; the cursor arrives on its first row, newest
		// JUYUDATE first, limited to the car and month stored in dbMemory.
		cursor = jif.fetchJuyuList(DbAdapter.mDb, dbMemory.myCarTbl,dbMemory.dateYear,dbMemory.dateMonth);
		getCount = cursor.getCount();
		
		startManagingCursor(cursor);
		
		_id = new int[getCount];
		JUYUDATE = new String[getCount];
		LITER = new float[getCount];
		MONEY = new int[getCount];
		idMYCAR_TBL = new int[getCount];
		JUYUTYPE = new String[getCount];
		DISTANCE = new float[getCount];
		
		for (int i = 0; i < getCount; i++) {
			// Column indexes follow fetchJuyuList's projection: 0 _id, 1 idMYCAR_TBL, 2 JUYUTYPE,
			// 3 JUYUDATE, 4 MONEY, 5 LITER, 6 DISTANCE.
			_id[i] = cursor.getInt(0);
			JUYUDATE[i] = cursor.getString(3);
			MONEY[i] = cursor.getInt(4);
			LITER[i] = cursor.getFloat(5);
			idMYCAR_TBL[i] = cursor.getInt(1);
			JUYUTYPE[i] = cursor.getString(2);
			DISTANCE[i] =cursor.getFloat(6);
			// Advance only after reading, since the cursor starts on row 0.
			cursor.moveToNext();
		}

		for (int i = 0; i < cursor.getCount(); i++) {
			// Only date, money and liter go into the list items; the other fields stay in the
			// arrays for the edit screen.
			subJuyu = new SubJuyu(JUYUDATE[i], MONEY[i],  LITER[i]);
			m_orders.add(subJuyu);
		}
		
		}

		 
			
		// JuyuAdapter keeps a reference to m_orders itself, so later clears of m_orders change
		// the list it reads.
		JuyuAdapter m_adapter = new JuyuAdapter(this,
                R.layout.juyu_list, m_orders);

		for (int i = 0; i < getCount; i++) {
			
			// For rows of 30000 and 25000, the total becomes 55000, which is formatted below with
			// the default locale's grouping, for example 55,000.
			totalValue += MONEY[i];
			cursor.moveToNext();
		}
		NumberFormat nf = NumberFormat.getInstance(); // instantiates a
		// NumberFormat object
		String strTotalValue = nf.format(totalValue);

		total.setText(strTotalValue + ""); 
		setListAdapter(m_adapter);
	
	}

	
	//---------------cursor.setMyCarName------------------
	public void setMyCarName(Cursor cu) {
		// Copies column 3 of every row, starting from the first, into carName and records the row
		// count in idCount; the cursor is left past its last row.
		cu.moveToFirst();
		idCount = cu.getCount();

		carName = new String[idCount];
		for (int i = 0; i < idCount; i++) {
			carName[i] = cu.getString(3);
			cu.moveToNext();
		}
	}
	

	
	//-------------------Forward Date----------------------
	
	private void fowardDisplay() {
		
		// Calendar.add rolls the year: MONTH 0 minus one becomes 11 of the previous year, shown as
		// 12.
		calendar.add(Calendar.MONTH, -1);
		
		mYear = calendar.get(Calendar.YEAR); 
		mMonth = calendar.get(Calendar.MONTH);
		
		// Calendar months are zero-based, so one is added for display and for dbMemory.dateMonth,
		// which fetchJuyuList takes as 1 to 12.
		mDateDisplay.setText(new StringBuilder().append(mYear).append(
				"년").append(mMonth + 1).append("월"));
		dbMemory.dateYear = mYear;
        dbMemory.dateMonth = mMonth + 1;
        // mDay is set once in onCreate, so dateDay stays the day of month at start-up.
        dbMemory.dateDay = mDay;
}

	
	//-----------------next Date-------------------------
	private void nextDisplay() {
		// Month 11 plus one becomes 0 of the next year, shown as 1.
		calendar.add(Calendar.MONTH, 1); 
		mYear = calendar.get(Calendar.YEAR); 
		mMonth = calendar.get(Calendar.MONTH);
		
		mDateDisplay.setText(new StringBuilder().append(mYear).append(
				"년").append(mMonth + 1).append("월"));

		dbMemory.dateYear = mYear;
	     dbMemory.dateMonth = mMonth + 1;
	     dbMemory.dateDay = mDay;
		 
		 
}

	private void currentDisplay() {
		// Shows the calendar's current month and publishes it to dbMemory before the first
		// fillList.
		mYear = calendar.get(Calendar.YEAR); 
		mMonth = calendar.get(Calendar.MONTH);
		
		mDateDisplay.setText(new StringBuilder().append(mYear).append(
				"년").append(mMonth + 1).append("월"));

		dbMemory.dateYear = mYear;
	     dbMemory.dateMonth = mMonth + 1;
	     dbMemory.dateDay = mDay;
		 
		 
}
		
		

	
	//-------------AddJUYU------------------------------
	private void addJUYU() {
		Intent i = new Intent(this, JUYU_add_view.class);
		// Requested with ACTIVITY_CREATE, so onActivityResult reloads the month when the add
		// screen returns data.
		startActivityForResult(i, ACTIVITY_CREATE);
	}

	//---------------onListItemClick------------------
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		try {

			// ArrayAdapter reports the position as the row id, so id indexes the same slot as the
			// tapped SubJuyu.
			int i_id = _id[(int) id];
			mDbHelper.open();

			cursor.moveToPosition(position);

			Intent i = new Intent(this, JUYU_edit_view.class);

			// Passes all seven fields of the tapped row as extras under their column names.
			i.putExtra("_id", i_id);
			i.putExtra("idMYCAR_TBL", idMYCAR_TBL[(int) id]);
			i.putExtra("JUYUTYPE", JUYUTYPE[(int) id]);
			i.putExtra("JUYUDATE", JUYUDATE[(int) id]);
			i.putExtra("MONEY", MONEY[(int) id]);
			i.putExtra("LITER", LITER[(int) id]);
			i.putExtra("DISTANCE", DISTANCE[(int) id]);

			// The edit result arrives in onActivityResult under ACTIVITY_EDIT, and that branch
			// does not reload the list.
			startActivityForResult(i, ACTIVITY_EDIT);

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			mDbHelper.close();
		}

	}

	
	//------------Information----------------------------
	
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Adds one item with group and order 0.
		menu.add(0, INFORMATION, 0, R.string.MenuInfo).setIcon(
				R.drawable.icon_info);
		return true;
	}

	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case INFORMATION:
			startActivity(new Intent(this, Setting_ACTIVITY.class));
			return true;
		}
		// Other items fall through to the default handling.
		return super.onMenuItemSelected(featureId, item);
	}

	
	
	
	//-------------------onActivityResult-------------------
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		
		// A result with no intent, such as a screen finished without data, triggers no reload.
		if (intent != null) {

			Bundle extras = intent.getExtras();

			switch (requestCode) {

			case ACTIVITY_EDIT:

				Long rowId = extras.getLong("_id");

				break;

			case ACTIVITY_CREATE:

				// After an add, the month's list and total are refilled as the date buttons do.
				m_orders.clear();
				totalValue = 0;
				try {
					mDbHelper.open();
					fillList();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					mDbHelper.close();
				}

				break;
			}

		}
		
	}
	
	
	//----------------------컨트롤러---------------------------------
	
	private class JuyuAdapter extends ArrayAdapter<SubJuyu> {

        /**
         * The same list object as m_orders, read by getView.
         */
        private ArrayList<SubJuyu> items;

        public JuyuAdapter(Context context, int textViewResourceId, ArrayList<SubJuyu> items) {
                super(context, textViewResourceId, items);
                this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                // Recycled row views are reused, and only a missing one is inflated.
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.juyu_list, null);
                }
                SubJuyu p = items.get(position);
                // Each text view is filled only if the row layout contains it.
                if (p != null) {
                        TextView date = (TextView) v.findViewById(R.id.juyu_list_DATE);
                        TextView liter = (TextView) v.findViewById(R.id.juyu_list_LITER);
                        TextView money = (TextView) v.findViewById(R.id.juyu_list_MONEY);
                        
                        if (date != null) {
                            date.setText(p.getJUYUDATE() + "        ");
                            
                            
                    }
                        if (money != null) {
                                // Money uses the default locale's grouping followed by the 원 unit,
                                // so 25000 shows as 25,000 원.
                                NumberFormat nf = NumberFormat.getInstance(); // instantiates a
                                // NumberFormat object
                                money.setText(nf.format(p.getMONEY())+" 원  ");
                        }
                        if(liter !=null){
                        	liter.setText(p.getLITER() + " L            ");
                        }
                }
                return v;
        }
}
	
	
	
	
	//---------------------------------------------------------------
	class SubJuyu 
	{
		
		/**
		 * Values for one list row: date text, money and liter, set once in the constructor.
		 */
		private String JUYUDATE  ;
		private int MONEY;
		private float LITER;

		public SubJuyu(String _JUYUDATE, int _MONEY, float _LITER) {
			JUYUDATE = _JUYUDATE;
			MONEY = _MONEY;
			LITER = _LITER;
		}
		
		public String getJUYUDATE() {
        return JUYUDATE;
		}
		
		public int getMONEY() {
			return MONEY;
		}
		
		public float getLITER() {
			return LITER;
		}
		
	}

	
	//---------------------------------------------------------------
	
	public class JuyuCursorAdapter extends SimpleCursorAdapter {


		  /**
		   * A SimpleCursorAdapter whose column bindings go through JuyuViewBinder for custom
		   * formatting.
		   */
		  public JuyuCursorAdapter(Context context, int layout,
			                      Cursor c,
			                      String[] from, int[] to) {
			    super(context, layout, c, from, to);
			    setViewBinder(new JuyuViewBinder());
			  }
			}


	public class JuyuViewBinder implements SimpleCursorAdapter.ViewBinder {

		private static final String TAG = "JuyuViewBinder";


		public boolean setViewValue(View view, Cursor cursor, int columnIndex) {


			// Returning true tells SimpleCursorAdapter the view is bound; returning false leaves
			// it to the adapter's own binding.
			switch(columnIndex){

			// Column 3 is JUYUDATE, shown as stored.
			case 3: 

				String date = cursor.getString(columnIndex);

				((TextView)view).setText(date);

				return true;

			case 4:
				

				// Column 4 is MONEY, formatted with grouping.
				long amount = cursor.getInt(4);
				NumberFormat nfs = NumberFormat.getInstance(); // instantiates a
				// NumberFormat object
				String strValue = nfs.format(amount);

				((TextView)view).setText(strValue);

				return true;

			case 5: 

				// Column 5 is LITER, shown in Float's string form, for example 32.5.
				Float liter = cursor.getFloat(columnIndex);

				((TextView)view).setText(liter + "");

				return true;


			default:

				// Any other column bound to a TextView shows the MONEY value instead of its own.
				if(view instanceof TextView) {


					long defaultAmount = cursor.getInt(4);
					NumberFormat nfs2 = NumberFormat.getInstance(); // instantiates a
					// NumberFormat object
					String strValue2 = nfs2.format(defaultAmount);

					((TextView)view).setText(strValue2);

					return true;
		


			}
			// Non-text views in other columns go to the default binding.
			return false;
			

		}
	}
	}


}
