/*
 * Lists the stored cars in a spinner and sends the user's choice on to the SM5 screen. onCreate
 * opens the database and reads every car row through the shared MYCAR_interface. It copies column
 * 3 of each row into carName and closes the database before the spinner adapter is built from that
 * array. The submit button and the five tab buttons all write into the shared DbMemory singleton,
 * chiefly selectTab, and then start SM5.
 */
package com.sm5.renault;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

public class JUYU_select_view extends Activity{
	Context c = this;
	Spinner spinner;
	util_FUELTYPE selectedFuelType = util_FUELTYPE.getInstance();
	MAKECOMPANY selectedMAKECOMPANY = MAKECOMPANY.getInstance();

	MYCAR_interface mif = MYCAR_interface.getInstance();
	private DbAdapter mDbHelper;
	private Cursor cursor;

	private Long idMYCAR_TBL;
	private int idCount;
	private String carName[];
	DbMemory dbMemory = DbMemory.getInstance();



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.juyu_select_view);

		mDbHelper = new DbAdapter(this);

		// The cursor is read in full inside try/finally, before close runs, so the helper is
		// closed even when the query throws.
		try{
			mDbHelper.open();

			cursor = mif.fetchAllCar(DbAdapter.mDb);
			setMyCarName(cursor);

		}catch(Exception e){
			e.printStackTrace();
		}finally{
			mDbHelper.close();
		}

		spinner = (Spinner)findViewById(R.id.select_mycar);
		// Spinner position i shows row i of the fetched cursor. An empty table gives a zero-length
		// array and an empty spinner.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,carName);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		
		
		idMYCAR_TBL = null;


		Button submit_bt = (Button)findViewById(R.id.submit);
		Button btn_TopMYCAR = (Button)findViewById(R.id.tab_mycar);
		Button btn_Top_JUYU = (Button)findViewById(R.id.tab_juyu);
		Button btn_Top_REPAIR = (Button)findViewById(R.id.tab_repair);
		Button btn_Top_COST = (Button)findViewById(R.id.tab_cost);
		Button btn_Top_REPORT = (Button)findViewById(R.id.tab_report);

		//TAB button pressed setting
		btn_Top_JUYU.setPressed(true);


		submit_bt.setOnClickListener(new View.OnClickListener() {
	    		
			@Override
			public void onClick(View v) {
					
				// With no car stored the spinner is empty and there is nothing to choose.
				if (spinner.getSelectedItem() == null) {
					return;
				}
				Intent mIntent = new Intent();
				// The result is set, but the activity is not finished, so it stays on the back
				// stack beneath SM5.
				setResult(RESULT_OK, mIntent);
				
				String selectedMycar = spinner.getSelectedItem().toString();

				// The chosen name is stored in DbMemory before the database is opened for the
				// lookup below.
				dbMemory.selectedCar = selectedMycar;
				
				try{
				    mDbHelper.open();
				    if(mif.isfetchCar(DbAdapter.mDb)){
				    	cursor = mif.fetchCar(DbAdapter.mDb);
				    	// Column 0 of the found car's row is kept as myCarTbl.
				    	dbMemory.myCarTbl = cursor.getInt(0);
				    }
				}catch(Exception e){
				  e.printStackTrace();
				}finally{
				    mDbHelper.close();
				}
				

				// Index 1 is the same value the JUYU tab button writes, so submitting also opens
				// SM5 on that tab.
				DbMemory.getInstance().selectTab =1;
				
				Intent i = new Intent(c,SM5.class);
				startActivity(i);
			}
		});
		
		//topBar button control
			
			btn_TopMYCAR.setOnClickListener(new View.OnClickListener() {
    	    	
   	    		   	 
    					 public void onClick(View v) {
    						 
    						// Each tab button writes its index into selectTab and then starts SM5:
    						// 0 MYCAR, 1 JUYU, 2 REPAIR, 3 COST, 4 REPORT.
    						dbMemory.selectTab =0;
    						
    						Intent i = new Intent(c,SM5.class);
    						startActivity(i);
    							 
    					 }
    				});

			btn_Top_JUYU.setOnClickListener(new View.OnClickListener() {
		    	    	
				 public void onClick(View v) {

						dbMemory.selectTab =1;
						
						Intent i = new Intent(c,SM5.class);
						startActivity(i);
				 }
			});

			btn_Top_REPAIR.setOnClickListener(new View.OnClickListener() {
    	    	
					 public void onClick(View v) {
						 

						dbMemory.selectTab =2;
						
						Intent i = new Intent(c,SM5.class);
						startActivity(i);
					 }
				});

			
			btn_Top_COST.setOnClickListener(new View.OnClickListener() {
    	    	
				 public void onClick(View v) {

						dbMemory.selectTab =3;
						
						Intent i = new Intent(c,SM5.class);
						startActivity(i);
				 }
			});
			
			btn_Top_REPORT.setOnClickListener(new View.OnClickListener() {
    	    	
				 public void onClick(View v) {

						dbMemory.selectTab =4;
						
						Intent i = new Intent(c,SM5.class);
						startActivity(i);
				 }
			});

	}

	/**
	 * Fills carName from column 3 of each row, first to last. A cursor with 3 rows gives a
	 * 3-element array filled at indexes 0, 1 and 2. Afterwards the cursor sits past the last row.
	 */
	public void setMyCarName(Cursor cu){
		 	cu.moveToFirst();
		 	idCount = cu.getCount();
		 	carName = new String[idCount];
		 	for(int i=0; i<idCount; i++){
		 		carName[i] = cu.getString(3);
		 		cu.moveToNext();
		 	}
	 }
}
