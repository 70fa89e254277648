/*
 * Shows the cost categories for the registered car, or a sign-up screen when no car is registered.
 * onCreate picks the layout from the shared DbMemory flag isMycar. Only when a car exists does it
 * read the car's name through fillData and then the category rows through fillList, each inside an
 * open/close of the same DbAdapter. The field cursor is shared: fillList overwrites the one
 * fillData set, so later clicks position the category cursor. A click stores the chosen category
 * id and title both in the intent and in DbMemory before opening COST_list_view.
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
import android.widget.TextView;

import java.util.ArrayList;

public class COST extends ListActivity {
	
	private static final int ACTIVITY_CREATE=0;
	/**
	 * Request code passed with the COST_list_view launch in onListItemClick.
	 */
	private static final int ACTIVITY_EDIT=1;
	
    private static final int INFORMATION = Menu.FIRST; /*prepare menu for adding information page*/
	
    /**
     * Held so the anonymous click listeners can pass the activity as the Intent context.
     */
    Context c = this;
    
    /**
     * Singletons shared with the other screens; DbMemory carries selection state such as
     * selectCost between activities.
     */
    DbMemory dbMemory = DbMemory.getInstance();
    MYCAR_interface mif = MYCAR_interface.getInstance();
    COST_interface cif = COST_interface.getInstance();
	util_COST utilCost = util_COST.getInstance();
    
    private DbAdapter mDbHelper;				
	private Cursor cursor;
	
	TextView selectedCar;
	
	SubCost subcost = null;
	/**
	 * Parallel arrays sized to the category row count in fillList; index n holds row n's column 0
	 * and column 1.
	 */
	private int[] _id = null;
	private String[] TITLE = null;
	
	/**
	 * Backs CostAdapter in row order, so a clicked list position indexes straight into it.
	 */
	ArrayList<SubCost> m_orders = new ArrayList<SubCost>();
   
    
    
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// The same flag gates the wiring below, which must match the chosen layout because each
    	// branch looks up buttons by id in it.
    	if(dbMemory.isMycar){
    	setContentView(R.layout.cost);
    	}else{
    	setContentView(R.layout.mycardefault);
    	}
    	
    	
      	if(dbMemory.isMycar){
    	     	  	 
    	selectedCar	=(TextView)findViewById(R.id.selectedCar_);
    	
    	 // Must exist before fillData and fillList, which both open and close it.
    	 mDbHelper = new DbAdapter(this);
    	 
         // Order matters: fillList runs second, so its CostAdapter replaces the
         // SimpleCursorAdapter set by fillData, and its cursor replaces the car cursor.
         fillData();
         fillList();
         
         Button button = (Button) findViewById(R.id.btn_addCOST);
         
         Button selelct_bt = (Button) findViewById(R.id.btn_selectMyCar);
         
         selelct_bt.setOnClickListener(new View.OnClickListener() 
 		       {                        
 		           public void onClick(View v)
 		           {                
 		                Intent i = new Intent(c, COST_select_view.class);                
 		                startActivity(i);                        
 		           }        
 		        });   
           	  
    	}                    
    	              
    	else {
    	Button insert_bt = (Button) findViewById(R.id.btn_mycarSingUp);
 		        
 		insert_bt.setOnClickListener(new View.OnClickListener() 
 		       {                        
 		           public void onClick(View v)
 		           {                
 		                Intent i = new Intent(c, MYCAR_add_view.class);                
 		                startActivity(i);                        
 		           }        
 		        });                             		                                         
    	}    	    	
 		     	
          
    }

    @Override    
    public boolean onCreateOptionsMenu(Menu menu){
            super.onCreateOptionsMenu(menu);
          menu.add(0, INFORMATION, 0, R.string.MenuInfo).setIcon(R.drawable.icon_info);                 
               return true;    
     }

    @Override    
    public boolean onMenuItemSelected(int featureId, MenuItem item) { 
    	boolean result;
            switch(item.getItemId()){   
               case INFORMATION:
                                startActivity(new Intent(this,Setting_ACTIVITY.class));
                                result = true;
                       break;
               default:
                            result = super.onMenuItemSelected(featureId, item);
              break;   
            

            }
			return result;
    }

    
    private void fillData(){
    	 try{
         	mDbHelper.open();
         	// fetchCar runs only when isfetchCar reports a car; otherwise cursor keeps its current
         	// value, null on first use.
         	if( mif.isfetchCar(mDbHelper.mDb) ) cursor = mif.fetchCar(mDbHelper.mDb);
             
	    }catch(Exception e){
         	e.printStackTrace();
         }finally{
            mDbHelper.close();
         }
         // Without a car, or when the database could not be read, there is no car to show.
         if (cursor == null) return;
         
          // Column 3 of the car row is shown as the selected car.
          selectedCar.setText( cursor.getString(3));
         	  
    	
    	 
    	 // Hands the cursor's lifecycle to the activity.
    	 startManagingCursor(cursor);
         // Create an array to specify the fields we want to display in the list (only TITLE)
         String[] from = new String[]{ "TITLE" };                                 
         // and an array of the fields we want to bind those fields to (in this case just cars)
         int[] to = new int[]{ R.id.result_car_name };                                
         // Now create a simple cursor adapter and set it to display
         SimpleCursorAdapter cars = 
             new SimpleCursorAdapter(this, R.layout.cost_row, cursor, from, to );                        
         // Binds the TITLE column to result_car_name in each cost_row.
         setListAdapter(cars);
    }
    
    
    private void fillList()
	   	{     
    			// Doubles as the row count; if opening or the query throws, it stays 0 and both
    			// arrays are empty.
    			int i =0;
	    	
	           try{
	        	   mDbHelper.open();
		           cursor = cif.fetchAllList(mDbHelper.mDb);                       	
		           i = cursor.getCount(); 		
	         
	           }catch(Exception e){
	            	e.printStackTrace();
	            }finally{
	            	mDbHelper.close();
	            }
				 
	            _id = new int[i];                        
	            TITLE = new String[i];
						
				startManagingCursor(cursor);
				
				// Copies column 0 as the id and column 1 as the title for each row, stepping with
				// moveToNext.
				for(i =0;i<_id.length;i++){    	
					_id[i] = cursor.getInt(0);
		    		TITLE[i] = cursor.getString(1);
		    		cursor.moveToNext();			
				}
				
				// One SubCost per row, taken from TITLE in the same order, so list position n maps
				// to row n.
				for(i=0;i<cursor.getCount();i++){
					subcost = new SubCost(TITLE[i]);
					m_orders.add(subcost);
					}
				
				CostAdapter m_adapter = new CostAdapter(this, R.layout.cost_list, m_orders);
						
	           setListAdapter(m_adapter);
	    }
    
    
    /**         * Called when an item is clicked         */         
    @Override         
    protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		
		
		try {
			
			String str_selectedCost_List = m_orders.get(position).getTITLE();
			
			
			mDbHelper.open();
			
			// Moves the shared cursor, which is the category cursor set by fillList, to the
			// clicked row.
			cursor.moveToPosition(position);
			
			Intent i = new Intent(this, COST_list_view.class);                 
			// With an ArrayAdapter, getItemId returns the position, so id here equals the clicked
			// row index.
			i.putExtra("selectedCostList", id);
			i.putExtra("str_selectedCost_List", str_selectedCost_List);
			
			// The DbMemory copy lets other screens read the selection without the intent, e.g.
			// COST_add_view labels its cost type from selectCost.
			dbMemory.selectCost = (int)id;
			dbMemory.str_selectedCost_List = str_selectedCost_List;
			startActivityForResult(i, ACTIVITY_EDIT);                                 
			} catch (Exception e) {				
				e.printStackTrace();			
				} finally{	
					// Runs even when the lookup throws, so the helper is always closed.
					mDbHelper.close();
				}
	}
    
    
    
    /**
     * Renders each SubCost title into the R.id.cost_list view of a cost_list row.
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
            View v = convertView;
            // Reuses a recycled row view and inflates a new one only when none is offered.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.cost_list, null);
            }
            SubCost p = items.get(position);
            // A null entry or a missing TextView leaves the row view as it is.
            if (p != null) {
            	TextView tt = (TextView)v.findViewById(R.id.cost_list);
                if (tt != null) {
                	tt.setText(p.getTITLE());
                	
                }
                
            }
            return v;
        }
    }
    
    
    /**
     * Holds one category title for the list.
     */
    class SubCost {

		private String TITLE;

		public SubCost(String _TITLE) {
			super();
			this.TITLE = _TITLE;

		}

		public String getTITLE() {
			return TITLE;
		}

	}
    
}
