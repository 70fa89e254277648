/*
 * Lists the maintenance entries for the car and category held in DbMemory, with date, store and
 * formatted price per row. onCreate shows the title, wires the add button and five tab buttons,
 * and calls fillList, which reads REPAIR_interface.getREPAIR_TBL into parallel arrays, wraps each
 * row in SubListRepair and hands the list to RepairListAdapter. Adding and editing run as
 * activities started for a result, and onActivityResult rebuilds the list afterwards. Tab buttons
 * record the chosen tab in dbMemory.selectTab before starting SM5.
 */
package com.sm5.renault;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;

public class REPAIR_list_view extends ListActivity {
		
	private static final int ACTIVITY_CREATE = 0;
	private static final int ACTIVITY_EDIT = 1;
	/**
	 * Keeps the activity as a Context for the anonymous listeners, where this refers to the
	 * listener.
	 */
	Context c = this;
	private TextView TITLE;
	/**
	 * WDATE, STORE and PRICE are parallel arrays, each sized to the cursor's row count in
	 * fillList.
	 */
	private String[] WDATE = null;
	private String[] STORE = null;
	private int[] PRICE = null;
	/**
	 * Kept after fillList so onListItemClick can move it to the tapped row.
	 */
	private Cursor cursor;
	Bundle extras = null;
	SubListRepair subListRepair = null;
	DbMemory dbMemory = DbMemory.getInstance();
	REPAIR_interface rif = REPAIR_interface.getInstance();
	/**
	 * Backing list passed to the adapter; fillList only appends to it.
	 */
	ArrayList<SubListRepair> m_orders = new ArrayList<SubListRepair>();
	private DbAdapter mDbHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //선택된 정비 항목 이름으로 title값 갱신한다.
        setContentView(R.layout.repair_list_view);
        mDbHelper = new DbAdapter(this);
        extras = getIntent().getExtras();
        
        TITLE = (TextView)findViewById(R.id.repairTitle);
        TITLE.setText(dbMemory.selectedRepairExplanationTitle);
        
        Button insert_bt = (Button)findViewById(R.id.btn_addSubREPAIR);
    	Button btn_TopMYCAR = (Button) findViewById(R.id.tab_mycar);
		Button btn_Top_JUYU = (Button) findViewById(R.id.tab_juyu);
		Button btn_Top_REPAIR = (Button) findViewById(R.id.tab_repair);
		Button btn_Top_COST = (Button) findViewById(R.id.tab_cost);
		Button btn_Top_REPORT = (Button) findViewById(R.id.tab_report);
		// Shows the repair tab as the current one.
		btn_Top_REPAIR.setPressed(true);
		//db에서 정비 내역을 읽어 목록 채우기
        fillList();
        
        insert_bt.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				addSubREPAIR();
			}
		});
        
        // Each tab sets its own selectTab index before starting SM5: 0 my car, 1 juyu, 2 repair, 3
        // cost, 4 report.
        btn_TopMYCAR.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dbMemory.selectTab = 0;
				Intent i = new Intent(c, SM5.class);
	            startActivity(i);
	            
			}
		});
	    btn_Top_JUYU.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dbMemory.selectTab = 1;
				Intent i = new Intent(c, SM5.class);
	            startActivity(i);
			}
		});
	    btn_Top_REPAIR.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
	            dbMemory.selectTab = 2;
	            Intent i = new Intent(c, SM5.class);
	            startActivity(i);
			}
		});
	    btn_Top_COST.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dbMemory.selectTab = 3;
				Intent i = new Intent(c, SM5.class);
	            startActivity(i);
			}
		});
	    btn_Top_REPORT.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dbMemory.selectTab = 4;
				Intent i = new Intent(c, SM5.class);
	            startActivity(i);
			}
		});
    }
    
    /**
     * getCount stays 0 if the query throws, so the loops below add nothing.
     */
    private void fillList() {
    	int getCount =0;
		try 
		{
			mDbHelper.open();
			cursor = rif.getREPAIR_TBL(DbAdapter.mDb);
			getCount = cursor.getCount();
			
			WDATE = new String[getCount];
			STORE = new String[getCount];
			PRICE = new int[getCount];	    	
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally 
		{
			mDbHelper.close();
		}
		
    	// Ties the cursor's lifecycle to this activity.
    	startManagingCursor(cursor);
    	cursor.moveToFirst();
    	for(int i = 0; i < getCount; i++) 
    	{
    		// Indexes follow getREPAIR_TBL's projection: 3 is WDATE, 4 is PRICE, 5 is STORE.
    		WDATE[i] = cursor.getString(3);
    		PRICE[i] = cursor.getInt(4);
    		STORE[i] = cursor.getString(5);
    		cursor.moveToNext();
    	}
    	
    	for(int i = 0; i < cursor.getCount(); i++)
    	{
    	}
    	
    	for(int i = 0; i < cursor.getCount(); i++)
    	{ 
    		// One SubListRepair per row, in the cursor's order.
    		subListRepair = new SubListRepair(WDATE[i], STORE[i], PRICE[i]);
    		// m_orders is not cleared here: a refill clears it first.
    		m_orders.add(subListRepair);
    	}
    	// A new adapter is built on each fill over the same m_orders list.
    	RepairListAdapter m_adapter = new RepairListAdapter(REPAIR_list_view.this, R.layout.repair_list_view_row, m_orders);
    	setListAdapter(m_adapter);
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// 정비내역을 추가하거나 고친 뒤에는 목록을 다시 채운다.
		m_orders.clear();
		fillList();
	}

	private void addSubREPAIR() 
	{
    	Intent i = new Intent(this, REPAIR_sub_add_view.class);
        // ACTIVITY_CREATE makes onActivityResult refill the list when the add screen returns.
        startActivityForResult(i, ACTIVITY_CREATE);
	}
    
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) 
	{
		super.onListItemClick(l, v, position, id);
		try
		{
			mDbHelper.open();
			cursor.moveToPosition(position);
			Intent i = new Intent(this, REPAIR_list_edit.class);
	        // ArrayAdapter reports an item's position as its id, so this extra carries the tapped
	        // row's list position.
	        i.putExtra("selectedRepairList_id", id);
	        startActivityForResult(i, ACTIVITY_EDIT);	
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			mDbHelper.close();
		}
    }	   

    /**
     * Renders SubListRepair items into repair_list_view_row views.
     */
    private class RepairListAdapter extends ArrayAdapter<SubListRepair> {

        private ArrayList<SubListRepair> items;

        public RepairListAdapter(Context context, int textViewResourceId, ArrayList<SubListRepair> items) {
                super(context, textViewResourceId, items);
                this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                // Inflates a row only when no recycled view is offered.
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.repair_list_view_row, null);
                }
                SubListRepair p = items.get(position);
                if (p != null) {
                        TextView repair_date = (TextView) v.findViewById(R.id.repair_date);
                		TextView repair_store = (TextView) v.findViewById(R.id.repair_store);
                		TextView repair_won = (TextView) v.findViewById(R.id.repair_won);
                        
                		if (repair_date!= null) 
                		{
                                repair_date.setText(p.getWDATE());
                		}
                		
                        if (repair_store != null) {
                              repair_store.setText("" + p.getSTORE());
                        }
                    
                        int getPrice;
                        if(repair_won != null) {
                        		// Uses the default locale's grouping, so 1234567 shows as
                        		// "1,234,567원" where commas group digits.
                        		NumberFormat nf = NumberFormat.getInstance();
                        		getPrice = p.getPRICE();
                        		String won  = nf.format(getPrice);
                                repair_won.setText(won+"원");
                        }
                        
                }
                return v;
        }
    }
    /**
     * Holds the three displayed values of one entry; set only by the constructor.
     */
    private class SubListRepair 
    {
    	private String WDATE;
        private String STORE ;
        private int PRICE;
    	
        public SubListRepair(String _WDATE, String _STORE,int _PRICE) {
	   		 WDATE = _WDATE;
	   		 STORE = _STORE;
	   		 PRICE = _PRICE;
        }
        
        public String getWDATE(){
         return WDATE;
        }
        
        public String getSTORE(){
         return STORE;
        }
        
        public int getPRICE(){
         return PRICE;
        }
    }
}
