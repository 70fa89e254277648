/*
 * Lets the user pick one of the stored cars from a spinner before going to the cost tab. onCreate
 * loads all cars through MYCAR_interface into carName, using column 3 of each row as the label,
 * and fills the spinner. On submit, the chosen name goes into DbMemory.selectedCar. fetchCar is
 * then queried, its first column is stored as DbMemory.myCarTbl, and SM5 starts on tab index 3.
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

public class COST_select_view extends Activity {
	
	private DbAdapter mDbHelper;
	private Cursor cursor;
	
	private String[] carName; 
	private int idCount;
	private Long idMYCAR_TBL;
	
	Context c = this;
	
	Spinner spinner;
	
	//static 초기화된 객체 만들기
	util_FUELTYPE		selectedFuelType = util_FUELTYPE.getInstance();
	MAKECOMPANY			selectedMAKECOMPANY = MAKECOMPANY.getInstance();
	MYCAR_interface		mif = MYCAR_interface.getInstance();
	DbMemory			dbMemory = DbMemory.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Uses the juyu_select_view layout, so that layout must contain the select_mycar and
	    // submit ids.
	    setContentView(R.layout.juyu_select_view);
	    
        mDbHelper = new DbAdapter(this);
        
        try{
			mDbHelper.open();
			// carName is filled here, before the spinner adapter is built from it; if this throws,
			// carName stays null.
			cursor = mif.fetchAllCar(DbAdapter.mDb);
			setMyCarName(cursor);
		}catch(Exception e){
			e.printStackTrace();
		}
		finally{
			mDbHelper.close();
		}
        
        
        spinner = (Spinner) findViewById(R.id.select_mycar);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
		android.R.layout.simple_spinner_item,
		carName);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		idMYCAR_TBL=null;
		
		Button submit_bt = (Button)findViewById(R.id.submit);
		submit_bt.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				// With no car stored the spinner is empty and there is nothing to choose.
				if (spinner.getSelectedItem() == null) {
					return;
				}
				Intent mIntent = new Intent(); 
		    	// The result is set to RESULT_OK before the screen moves on.
		    	setResult(RESULT_OK, mIntent);
				
				String selectedMycar = spinner.getSelectedItem().toString();
				// selectedCar is set before fetchCar is called.
				dbMemory.selectedCar = selectedMycar;
				
				 try{
			        	
			        	mDbHelper.open();
			    		if(mif.isfetchCar(DbAdapter.mDb)){
			    			cursor = mif.fetchCar(DbAdapter.mDb);
			    			// myCarTbl takes the first column of the row the cursor is on.
			    			dbMemory.myCarTbl = cursor.getInt(0);
			    		}
			    	}catch (Exception e){
			    		e.printStackTrace();
			    	}
			    	finally
			    	{
			    		mDbHelper.close();
			    	}
				 // Index 3 is the same cost tab index that COST_list_view uses for its cost
				 // button.
				 DbMemory.getInstance().selectTab = 3;
				Intent i = new Intent(c, SM5.class);
		        startActivity(i);
			}
        });
		
	}
	
	public void setMyCarName(Cursor cu){
		// Rewinds the cursor so the loop starts at row 0; with two cars, for example, carName gets
		// two labels.
		cu.moveToFirst();
		this.idCount = cu.getCount();
		carName = new String[idCount];
		for(int i=0; i<idCount; i++){
			carName[i] = cu.getString(3);
			cu.moveToNext();
		}
		
	}
		

	
}
