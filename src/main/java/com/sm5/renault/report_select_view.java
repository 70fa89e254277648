/*
 * Lets the user pick a stored car before the report screen. onCreate loads every car name from the
 * database into carName for the spinner. Submit writes the chosen name and its table id into the
 * shared DbMemory singleton, then starts SM5 on tab index 4. No intent extras are used, so the
 * selection travels only through DbMemory.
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

public class report_select_view extends Activity {
	
	Context c = this;
	private DbAdapter mDbHelper;
	private Cursor cursor; 
	
	MAKECOMPANY selectedMAKECOMPANY = MAKECOMPANY.getInstance();
	util_FUELTYPE selectedFuelType = util_FUELTYPE.getInstance();
	MYCAR_interface mif = MYCAR_interface.getInstance();
	
	private String carName[];
	private int idCount ;
	private Long idMYCAR_TBL ;
	DbMemory dbMemory = DbMemory.getInstance();
	Spinner spinner; 
	
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.juyu_select_view);
		
		
		mDbHelper = new DbAdapter(this);
		
		try {
			mDbHelper.open();
				cursor = mif.fetchAllCar(mDbHelper.mDb);
				// setMyCarName reads the cursor fully here, so the list is built before the
				// database is closed in finally.
				setMyCarName(cursor);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mDbHelper.close();
		}
		spinner = (Spinner) findViewById(R.id.select_mycar);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, carName);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		idMYCAR_TBL = null;
		Button submit_bt = (Button)findViewById(R.id.submit);
		
		submit_bt.setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {			
				// With no car stored the spinner is empty and there is nothing to choose.
				if (spinner.getSelectedItem() == null) {
					return;
				}
				Intent mIntent = new Intent();				
				setResult(RESULT_OK,mIntent);
				
				// The name goes into DbMemory first, then the lookup runs; when isfetchCar is
				// false, myCarTbl keeps its previous value.
				String selectedMycar = spinner.getSelectedItem().toString();
				dbMemory.selectedCar = selectedMycar;
				try {
					mDbHelper.open();
					if(mif.isfetchCar(mDbHelper.mDb)){
						cursor = mif.fetchCar(mDbHelper.mDb);
						dbMemory.myCarTbl  = cursor.getInt(0);
					}
					
					
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					mDbHelper.close();
				}
				// Index 4 opens the report tab in SM5.
				DbMemory.getInstance().selectTab = 4;
				Intent i = new Intent(c, SM5.class); 	
				startActivity(i);			
			}		
		});
	}
	
	public void setMyCarName( Cursor cu) {
		 
		//spinner util
		 cu.moveToFirst();
		 // Zero rows give an empty array, which leaves the spinner empty and makes submit return
		 // early.
		 idCount =cu.getCount();
		 carName = new String[idCount];
		 for(int i = 0 ; i < idCount ; i++){
		 carName[i] =  cu.getString(3); 
		 cu.moveToNext();
		 }
	} 
}
