/*
 * Lets the user pick one stored car before the repair screen: onCreate reads every car row into
 * carName, which backs the spinner, and wires five tab buttons and a submit button. Each tab
 * button only writes a tab index into the shared DbMemory singleton and starts SM5. Submit also
 * records the chosen car's name and table id there first, so the selection travels through
 * DbMemory, not through intent extras.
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

public class repair_select_view extends Activity {
	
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
		setContentView(R.layout.repair_select_view);
		
		
		// The helper is opened and closed around each use, here and again in the submit handler,
		// so no connection stays open between clicks.
		mDbHelper = new DbAdapter(this);
		
		try {
			mDbHelper.open();
				cursor = mif.fetchAllCar(mDbHelper.mDb);
				setMyCarName(cursor);
				// setMyCarName has already copied every name into carName, so the cursor can be
				// closed before the adapter is built.
				cursor.close();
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
		Button btn_TopMYCAR =(Button) findViewById(R.id.tab_mycar);
		Button btn_Top_JUYU =(Button) findViewById(R.id.tab_juyu);
		Button btn_Top_REPAIR =(Button) findViewById(R.id.tab_repair);
		Button btn_Top_COST =(Button) findViewById(R.id.tab_cost);
		Button btn_Top_REPORT =(Button) findViewById(R.id.tab_report);
		// Marks the repair tab as the current one; pressing it still restarts SM5 with index 2.
		btn_Top_REPAIR.setPressed(true);
		
		btn_TopMYCAR.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// Indexes 0 to 4 follow the button order mycar, juyu, repair, cost, report.
				dbMemory.selectTab = 0;
				Intent i = new Intent(c, SM5.class); 
				startActivity(i);
			}
		});
		
		btn_Top_JUYU.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				dbMemory.selectTab = 1;
				Intent i = new Intent(c, SM5.class); 
				startActivity(i);
			}
		});

		btn_Top_REPAIR.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				dbMemory.selectTab = 2;
				Intent i = new Intent(c, SM5.class); 	
				startActivity(i);
			}
		});
		
		btn_Top_COST.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				dbMemory.selectTab = 3;
				Intent i = new Intent(c, SM5.class); 	
				startActivity(i);
			}
		});
		
		btn_Top_REPORT.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				dbMemory.selectTab = 4;
				Intent i = new Intent(c, SM5.class); 	
				startActivity(i);
			}
		});
		
		submit_bt.setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {			
				// getSelectedItem returns null when the spinner is empty: with no car there is
				// nothing to choose.
				if (spinner.getSelectedItem() == null) {
					return;
				}
				Intent mIntent = new Intent();				
				// The result is set only after the null check, so an empty spinner leaves it
				// unset.
				setResult(RESULT_OK,mIntent);
				
				String selectedMycar = spinner.getSelectedItem().toString();
				// The name is stored before the lookup; when isfetchCar is false, myCarTbl keeps
				// its previous value.
				dbMemory.selectedCar = selectedMycar;
				try {
					mDbHelper.open();
					if(mif.isfetchCar(mDbHelper.mDb)){
						cursor = mif.fetchCar(mDbHelper.mDb);
						dbMemory.myCarTbl  = cursor.getInt(0);
						cursor.close();
					}
					
					
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					mDbHelper.close();
				}
				// Index 2 returns the user to the repair tab once the car is chosen.
				DbMemory.getInstance().selectTab = 2;
				Intent i = new Intent(c, SM5.class); 	
				startActivity(i);			
			}		
		});
	}
	
	public void setMyCarName( Cursor cu) {
		 
		//spinner util
		 cu.moveToFirst();
		 // With three rows, carName gets length 3 and each slot takes column index 3 of one row;
		 // with zero rows the array is empty, so the submit check returns early.
		 idCount =cu.getCount();
		 carName = new String[idCount];
		 for(int i = 0 ; i < idCount ; i++){
		 carName[i] =  cu.getString(3); 
		 System.out.println("carName["+i+"] : " + carName[i]);
		 cu.moveToNext();
		 }
	} 
}
