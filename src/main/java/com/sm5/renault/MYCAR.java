/*
 * Shows the user's registered car in a list, with fuel economy in km per litre and a count of
 * maintenance items that are due, and offers buttons to add, select or edit a car. onCreate first
 * works out the latest odometer reading with finalDistance and picks a layout by whether a car row
 * exists. When the shared DbMemory isMycar flag is set, it then calls settingTempDistance,
 * returnCountRepair, fillData and init in that order. returnCountRepair needs the array that
 * settingTempDistance fills, and fillData and init run while the database is open. The static
 * DbAdapter.mDb connection is opened and closed around each block, and the cursor field is reused
 * by several methods, each overwriting it.
 */
package com.sm5.renault;

import android.app.ListActivity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MYCAR extends ListActivity {
	
	final String TAG = "MYCAR";
	
	Context ctx = this;
	DbMemory dbMemory = DbMemory.getInstance();
	private Intent intent = null;
	private int newInputCategoryId = 0;
	/**
	 * Summed fuel volume, read in init; zero means no refuelling was recorded and the economy is
	 * not computed.
	 */
	private float totalJuyu = 0;
	/**
	 * Starting odometer value of the car, read in init and subtracted from totalDistance to get
	 * the distance driven.
	 */
	private float initDistance = 0;
	private float totalDistance = 0;
	private ImageButton imageBtn;
	MYCAR_interface mif = MYCAR_interface.getInstance();
	REPAIR_interface rif = REPAIR_interface.getInstance();
	JUYU_interface jif = JUYU_interface.getInstance();
	/**
	 * Fuel economy in km per litre, derived in init from totalDistance, initDistance and
	 * totalJuyu.
	 */
	private float fl_meterForRefuel = 0;
	private TextView input_meterForRefuel,meterForRefuel,repair,input_repair;
	private int[] _id = null;
	private int[] idMAKECOMPANY_TBL = null;
	private int[] idFUELTYPE_TBL = null;
	private String[] TITLE = null;
	private int[] MAKEYEAR = null;
	private int[] MAKEMONTH = null;
	private String[] NUMBER = null;
	private float[] DISTANCE = null;
	private Cursor c;
	private int idCount;
	private String[] carName;
	private Button insert_bt;
	private Spinner spinner;
	
	SubMycar subMycar = null;
	private ImageView mCarPic;
	private Bitmap selPhoto;
	private Cursor cursor;
	
	private static final int ACTIVITY_CREATE = 0;
	private static final int ACTIVITY_EDIT = 1;
	
	private static final int INFORMATION = Menu.FIRST;
	private static final int SETTING = Menu.FIRST+1;
  
	SQLiteDatabase mDatabase;
	ArrayAdapter<String> adapter;
	private DbAdapter mDbHelper;
	private Cursor cursor2;
    private Cursor cur;
	private TextView km,count;
    
	private int doRepairCount = 0;
	/**
	 * Parallel arrays with one slot per maintenance item row; index i in each refers to the same
	 * row of the repair list cursor.
	 */
	private int[] arr_repairCount_id = null;
	private String[] arr_repairCountTITLE = null;
	private String[] arr_repairCountDESCRIPTION = null;
	private int[] arr_repairCountPERIOD = null;
	private int[] arr_repairCountExtraPERIOD = null;
	/**
	 * Per-item odometer baseline filled by settingTempDistance and read by returnCountRepair, so
	 * it must exist before that method runs.
	 */
	private int[] arr_repairTEMPDISTANCE  = null;
	
	private int finalDistance;
    
	ArrayList<SubMycar> m_orders = new ArrayList<SubMycar>();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDbHelper = new DbAdapter(this);
		// Runs before any layout is set; finalDistance opens and closes the database itself.
		totalDistance = finalDistance();
       
		try {
			mDbHelper.open();
			if (mif.isfetchCar(DbAdapter.mDb)) {
				setContentView(R.layout.mycar);
				// The flag lives on the shared DbMemory instance and is only ever set to true
				// here, never cleared in this class.
				dbMemory.isMycar = true;
			} else { 
				setContentView(R.layout.mycardefault);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDbHelper.close();
		}
		
		// Branches on the shared flag rather than on the layout just chosen, so the widgets looked
		// up below must exist in whichever layout is showing.
		if (dbMemory.isMycar) {
			input_meterForRefuel = (TextView) findViewById(R.id.input_meterForRefuel);	
			meterForRefuel = (TextView) findViewById(R.id.meterForRefuel);
			
			input_repair = (TextView) findViewById(R.id.input_repair);
			repair = (TextView) findViewById(R.id.repair);
			// Must precede returnCountRepair, which subtracts the baseline distances stored here.
			settingTempDistance();
				
			doRepairCount =  returnCountRepair();
		    
			try {
				mDbHelper.open();
				if (mif.isfetchCar(DbAdapter.mDb)) {
					fillData();
					init();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mDbHelper.close();
			}
			
			insert_bt = (Button)findViewById(R.id.btn_addMyCar);
			Button selelct_bt = (Button)findViewById(R.id.btn_selectMyCar);
			
			imageBtn = (ImageButton) findViewById(R.id.imagebtn);
			
			insert_bt.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					createMycar();
		            
				}
			});
			selelct_bt.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					Intent i =  new Intent(ctx, MYCAR_select_view.class);
					startActivity(i);
		            
				}
			});

			imageBtn.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// The outer finally closes the database even when the inner catch has
					// swallowed an error.
					try {
						Cursor c = null;
						try {
							mDbHelper.open();
							if (mif.isfetchCar(DbAdapter.mDb)) {
								c = mif.fetchCar(DbAdapter.mDb);
							}
							// Sends columns 1 to 9 of the first car row to the edit screen; the
							// result comes back to onActivityResult under ACTIVITY_EDIT.
							Intent i =  new Intent(ctx, MYCAR_edit_view.class);	
							c.moveToFirst();
							i.putExtra("idMAKECOMPANY_TBL", c.getInt(1));
							i.putExtra("idFUELTYPE_TBL", c.getInt(2));
							i.putExtra("TITLE", c.getString(3));
							i.putExtra("MAKEYEAR", c.getInt(4));
							i.putExtra("MAKEMONTH", c.getInt(5));
							i.putExtra("NUMBER", c.getString(6));
							i.putExtra("PICTURE", c.getString(7));
							i.putExtra("WDATE", c.getString(8));
							i.putExtra("DISTANCE", c.getFloat(9));
							startActivityForResult(i, ACTIVITY_EDIT);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} finally {
						mDbHelper.close();
					}
		            
				}
			});
		} else {
			Button insert_bt = (Button)findViewById(R.id.btn_mycarSingUp);
			insert_bt.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent i =  new Intent(ctx, MYCAR_add_view.class);
					startActivity(i);
		            
				}
			});
			
		}
	}
	
	/**
	 * Counts maintenance items whose interval has been exceeded. For each row the surplus is
	 * finalDistance minus the item's baseline minus its period, and only a positive surplus
	 * counts. Example: final 15001, baseline 10000, period 5000 gives 1, so the item is counted;
	 * at exactly 15000 the surplus is 0 and it is not.
	 */
	private int returnCountRepair() {
		int getCount = 0;
		int finalDistance = finalDistance();
		int returnCountRepair = 0;
		try {
			mDbHelper.open();
			if (rif.isfetchList_CATEGORY(DbAdapter.mDb)) {	
				cursor = rif.allfetchList(DbAdapter.mDb);
			}
			getCount = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			 mDbHelper.close();
		}	
			
		// Hands the cursor's lifecycle to the activity, so it is deactivated and requeried along
		// with the activity.
		this.startManagingCursor(cursor);
		
		// With no rows getCount stays 0, the arrays are empty and the method returns 0.
		arr_repairCount_id = new int[getCount];
		arr_repairCountTITLE = new String[getCount];
		arr_repairCountDESCRIPTION = new String[getCount];
		arr_repairCountPERIOD = new int[getCount];
		arr_repairCountExtraPERIOD = new int[getCount];
		
		for (int i = 0; i < getCount; i++) {
			System.out.println("getCount : "+getCount);
			arr_repairCount_id[i] = cursor.getInt(0);
			arr_repairCountTITLE[i] = cursor.getString(1);
			arr_repairCountDESCRIPTION[i] = cursor.getString(2);
			arr_repairCountPERIOD[i] = cursor.getInt(3);
			arr_repairCountExtraPERIOD[i]  = finalDistance - arr_repairTEMPDISTANCE[i] - arr_repairCountPERIOD[i];
			cursor.moveToNext();
		}
			
		for (int i = 0; i < cursor.getCount(); i++) {
			if (arr_repairCountExtraPERIOD[i] > 0) {
				returnCountRepair++;
			}
		}
		
		return returnCountRepair;
	}
	
	/**
	 * Fills arr_repairTEMPDISTANCE from column 7 of the TEMPDISTANCE cursor. The array is sized
	 * from allfetchList's row count, the same list that returnCountRepair walks.
	 */
	private void settingTempDistance() {
		int getCount = 0;
		try {
			mDbHelper.open();
			finalDistance = jif.finalDistance(cursor);
			
			cursor = rif.allfetchList(DbAdapter.mDb);
			getCount = cursor.getCount();
			arr_repairTEMPDISTANCE = new int[getCount];
			cursor.moveToFirst();
			
			cursor = rif.REPAIR_TBL_getTEMPDISTANCE(DbAdapter.mDb);
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDbHelper.close();
		}
		
		for (int i = 0; i < getCount; i++) {
			arr_repairTEMPDISTANCE[i] = (int) cursor.getFloat(7);
			cursor.moveToNext();
		}
		for (int i = 0; i < getCount; i++) {
			cursor.moveToNext();
		}
		
		
	}
	
 /**
  * Returns the highest known odometer value for the current car (dbMemory.myCarTbl). It takes the
  * top repair row ordered by TEMPDISTANCE and the top fuel row ordered by DISTANCE, each query
  * limited to one row, and returns the larger of the two. When the repair TEMPDISTANCE is 0, the
  * repair DISTANCE is compared instead.
  */
 public int finalDistance() {
		int finalDistance = 0;
		int getCount = 0;
		int repairTempDistance = 0;
		int repairDistance = 0;
		int juyuDistance = 0;
		try {
			mDbHelper.open();
			cursor = DbAdapter.mDb.query("REPAIR_TBL_LIST", new String[] {"_id", "idMYCAR_TBL", "idREPAIR_CATEGORY", "WDATE", "PRICE", "STORE", "DISTANCE", "TEMPDISTANCE"}, "idMYCAR_TBL = " + dbMemory.myCarTbl, null, null,
					null, "TEMPDISTANCE desc", "1");
			if (cursor.moveToNext()) {
				
					getCount = cursor.getCount();
					cursor.moveToFirst();
					repairDistance = (int) cursor.getFloat(6);
					repairTempDistance =  (int) cursor.getFloat(7); 
					System.out.println("repairDistance : "+ repairTempDistance);
			}
			
			if ( jif.isfetchList(DbAdapter.mDb) ) {
					cursor = DbAdapter.mDb.query("JUYU_TBL", new String[] {"_id", "idMYCAR_TBL", "JUYUTYPE", "JUYUDATE", "MONEY", "LITER", "DISTANCE"}, "idMYCAR_TBL = " + dbMemory.myCarTbl, null, null,
					null, "DISTANCE desc", "1");
				if (cursor.moveToNext()) {
					cursor.moveToFirst();
					juyuDistance = (int) cursor.getFloat(6);	
				}
				
				System.out.println("juyuDistance : "+ juyuDistance);
			} else {
				juyuDistance = 0;
			}
			
			// Example: repair TEMPDISTANCE 15000 and fuel 14800 give 15000. With TEMPDISTANCE 0,
			// repair DISTANCE 9000 and fuel 14800 give 14800. With no rows at all, 0 is returned.
			if (repairTempDistance != 0) {
				if (repairTempDistance > juyuDistance) {
					finalDistance = repairTempDistance;
				} else if (repairTempDistance < juyuDistance) {
					finalDistance = juyuDistance;
				} else {
					finalDistance = juyuDistance;
				}
			} else if (repairTempDistance == 0) {
				if (repairDistance > juyuDistance) {
					finalDistance = repairDistance;
				} else {
					finalDistance = juyuDistance;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDbHelper.close();
		}
		return finalDistance;
	}
	
	/**
	 * Loads the car picture into the image button and fills the maintenance and fuel-economy text
	 * views. It reads DbAdapter.mDb directly, so the caller must have the database open.
	 */
	private void init() {
		
		imageBtn = (ImageButton) findViewById(R.id.imagebtn);	
		try {
			cur = mif.getPICTURE(DbAdapter.mDb);
			if (!cur.equals(null)) {
				if (cur.moveToNext()) {
					cur.moveToFirst();
					if (!cur.getString(0).equals(null)) {
						// Column 0 holds the picture as a URI string that the content resolver can
						// open.
						Uri selPhotoUri = Uri.parse(cur.getString(0));
					  
						BitmapFactory.Options options = new BitmapFactory.Options();  
						// A sample size of 2 decodes the image at half width and half height
						// before it is scaled to 450 by 272, which reduces memory use for large
						// photos.
						options.inSampleSize = 2;  
						// A failed decode is swallowed and leaves the button's existing image.
						try {
							selPhoto = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(selPhotoUri), null, options), 450, 272, true);
							imageBtn.setImageBitmap(selPhoto);
						} catch (Exception e) {
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e("TAG", e.toString());
		}
    	

    	// Both values are read from the first column of the first row of their cursors.
    	cursor2 = mif.getInitDistance(DbAdapter.mDb);
    	cursor2.moveToFirst();
   	 	initDistance = cursor2.getFloat(0);
    	
   	 	cursor2 = mif.getTotalJuyu(DbAdapter.mDb);
	    cursor2.moveToFirst();
	    totalJuyu = cursor2.getFloat(0);
	    
    	// Shows a message that no maintenance is needed, or the count of items due.
    	if (doRepairCount == 0) {
	        	input_repair.setText("필요 정비 내역이 없습니다");
    	} else {
	        	input_repair.setText(doRepairCount+" 건"+"   ");
    	}
	    
	    
		if (totalJuyu == 0) {
			input_meterForRefuel.setText("     주유 내역이 없습니다");
			input_meterForRefuel.setGravity(2);
		} else {
			System.out.println("%%totalDistance : " + totalDistance);
			System.out.println("%%initDistance : " + initDistance);
			System.out.println("%%totalJuyu : " + totalJuyu);
			// Example: totalDistance 12000, initDistance 10000 and totalJuyu 160 give 2000/160 =
			// 12.5, shown as "12.50 km/l".
			fl_meterForRefuel = ((totalDistance - initDistance) / totalJuyu);
			// Below 1 the "###.00" pattern would drop the leading zero (0.5 becomes ".50"), so
			// "##0.00" is used to print "0.50".
			if (fl_meterForRefuel >= 1) {
				input_meterForRefuel.setText(new DecimalFormat("###.00").format(fl_meterForRefuel)+" km/l"+"   ");
			} else {
				input_meterForRefuel.setText(new DecimalFormat("##0.00").format(fl_meterForRefuel)+" km/l"+"   ");
			}
		}
	
	}
	
	/**
	 * Builds one list row per stored car, using the title in column 3, in place of the rows it built
	 * before. It must be called while the database is open.
	 */
	private void fillData() {
		int getCount = 0;
		m_orders.clear();
		try {
			if (mif.isfetchCar(DbAdapter.mDb)) {	
				cursor = mif.fetchCar(DbAdapter.mDb);
				getCount = cursor.getCount();
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}	
			
		
		TITLE = new String[getCount];
		
		// Column 3 of each car row is the title shown in the list.
		for (int i = 0; i < getCount; i++) {
			TITLE[i] = cursor.getString(3);
			cursor.moveToNext();
		}
			
		for (int i = 0; i < cursor.getCount(); i++) {
			
			    subMycar = new SubMycar(TITLE[i]);
				
				m_orders.add(subMycar);
			}
			
		    MycarAdapter m_adapter = new MycarAdapter(this, R.layout.mycar_row, m_orders);
			
			// Lets the activity manage the car cursor; setListAdapter then replaces the previous
			// adapter with one built from the rebuilt m_orders.
			this.startManagingCursor(cursor);
			setListAdapter(m_adapter);
	}
	/**
	 * Copies column 3 of every row of the given cursor into carName and records the row count in
	 * idCount; an empty cursor yields an empty array.
	 */
	public void setMyCarName(Cursor cu) {

		cu.moveToFirst();
		this.idCount = cu.getCount();
		carName = new String[idCount];
		
		for (int i = 0; i < idCount ; i++ ) {

			carName[i] = cu.getString(3);
			
			
			cu.moveToNext();
		}
	}


	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		try {
			mDbHelper.open();
			if(mif.isfetchCar(DbAdapter.mDb)) {
				c = mif.fetchCar(DbAdapter.mDb);
			}
			// The extras below are read after moveToFirst, so they come from the cursor's first
			// row, while "_id" carries the clicked row's list id.
			c.moveToPosition(position);	
			
			Intent i =  new Intent(this, MYCAR_edit_view.class);
			
			c.moveToFirst();
			i.putExtra("_id", id);	
			i.putExtra("idMAKECOMPANY_TBL", c.getInt(1));
			i.putExtra("idFUELTYPE_TBL", c.getInt(2));
			i.putExtra("TITLE", c.getString(3));
			i.putExtra("MAKEYEAR", c.getInt(4));
			i.putExtra("MAKEMONTH", c.getInt(5));
			i.putExtra("NUMBER", c.getString(6));
			i.putExtra("PICTURE", c.getString(7));
			i.putExtra("WDATE", c.getString(8));
			i.putExtra("DISTANCE", c.getFloat(9));
			startActivityForResult(i, ACTIVITY_EDIT);
		} catch (Exception e) {
			e.printStackTrace();	
		} finally {
			mDbHelper.close();
		}
	}

	/**
	 * Opens the add screen with ACTIVITY_CREATE so that onActivityResult rebuilds the list when it
	 * returns.
	 */
	private void createMycar() {
		Intent i =  new Intent(this, MYCAR_add_view.class);
		startActivityForResult(i, ACTIVITY_CREATE);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Adds a single item, which onMenuItemSelected maps to the settings screen.
		menu.add(0, INFORMATION, 0, R.string.MenuInfo).setIcon(R.drawable.icon_info);
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean result = false;

		// Unknown items fall through to the superclass, which decides the result.
		switch (item.getItemId()) {
		case INFORMATION:
			Intent i = new Intent(this, Setting_ACTIVITY.class);
			startActivity(i);
			result = true;
			break;
		default:
			result = super.onMenuItemSelected(featureId, item);
			break;
		}

		return result;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		
		// A result without an Intent is ignored, so a screen that finishes without returning data
		// does not refresh the list.
		if (intent != null)
		{
			Bundle extras = intent.getExtras();

			switch(requestCode) {
			case ACTIVITY_CREATE: 
				
				try {
					// fillData reads DbAdapter.mDb without opening it, so the open and close
					// happen here.
					mDbHelper.open();
					fillData();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					mDbHelper.close();
				}
				break;
			case ACTIVITY_EDIT:
				Long mycarId = extras.getLong("_id");
				
				break;
			}
		}
	}
	/**
	 * Binds each SubMycar to a mycar_row view, showing only its title.
	 */
	private class MycarAdapter extends ArrayAdapter<SubMycar> {

		private ArrayList<SubMycar> items;

		public MycarAdapter(Context context, int textViewResourceId, ArrayList<SubMycar> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Reuses the recycled row when one is supplied and inflates mycar_row only when it is
			// not.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.mycar_row, null);

			}
			SubMycar p = items.get(position);

			if (p != null) {
				TextView tt = (TextView) v.findViewById(R.id.result_car_name);

				if (tt != null) {  

					  tt.setText(p.getTITLE());
				}

			}
			return v;
		}
	}
	/**
	 * Row model for the list; only TITLE is set, through the constructor, and the other fields
	 * keep their defaults.
	 */
	private class SubMycar {
		private int _id ;
		private int idMAKECOMPANY_TBL ;
		private int idFUELTYPE_TBL;
		private String TITLE;
		private int MAKEYEAR;
		private int MAKEMONTH;
		private String NUMBER;
		private float DISTANCE;
		public SubMycar (String _TITLE) {
			this.TITLE = _TITLE;
		}
		public String getTITLE() {
		return this.TITLE;
		 }
	}
	/**
	 * Cursor adapter that turns MediaStore image rows into 80 by 80 thumbnails.
	 */
	private class ImageCursorAdapter extends CursorAdapter {
		public ImageCursorAdapter(Context context, Cursor c) {
			super(context, c);
		}
	
		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			ImageView img = (ImageView)view;
			// Builds the image's content URI by appending the row's MediaStore _ID to the external
			// images URI.
			long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
			Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
			// A load failure is swallowed and leaves the view without a new bitmap.
			try {
				Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
				img.setImageBitmap(bm);  
			} catch (Exception e) {
			}
		}
		
		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			ImageView v = new ImageView(context);
			// Gallery layout parameters give every thumbnail a fixed 80 by 80 cell, and FIT_CENTER
			// keeps the aspect ratio inside it.
			v.setLayoutParams(new Gallery.LayoutParams(80, 80)); 
			v.setScaleType(ImageView.ScaleType.FIT_CENTER);
			return v;
		}
	}
}
