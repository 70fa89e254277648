/*
 * Shows the stored costs for the chosen cost category as a list of date and amount rows, with a
 * tab bar that leads to the other screens. onCreate calls fillData, which opens the database,
 * reads rows through COST_interface into parallel arrays and then into SubCostListView entries,
 * and binds them through CostListViewAdapter. The cursor stays in a field so onListItemClick can
 * move to the tapped row and pass its date, price and memo to the edit screen. The shared DbMemory
 * singleton carries the chosen category (selectCost) and the tab index between screens.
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

public class COST_list_view extends ListActivity {
	private DbAdapter mDbHelper;
	/**
	 * Kept after fillData so onListItemClick can read the tapped row; the code reads the date from
	 * column 1, the amount from column 2 and the memo from column 3.
	 */
	private Cursor cursor;
	
	//액티비티 식별자
	private static final int ACTIVITY_CREATE = 0;
	private static final int ACTIVITY_EDIT = 1;
	
	Context c = this;
	/**
	 * These four arrays run parallel and are indexed like the cursor rows; StrCostMONEY holds
	 * grouped amounts, e.g. 15000 becomes "15,000" in a locale that groups with commas.
	 */
	private int[] CostId = null;
	private String[] CostDATE = null;
	private int[] CostMONEY = null;
	private String[] StrCostMONEY = null;
	private TextView costName;
	int _id = 0;
	String str_selectedCost_List;
	
	//static 초기화된 객체 만들기
	DbMemory				dbMemory = DbMemory.getInstance();
	util_JUYUTYPE			selectedJuyuTYPE = util_JUYUTYPE.getInstance();
	COST_interface  		cif = COST_interface.getInstance();
	util_CurrentTime		currentTime = util_CurrentTime.getInstance();
	util_COST				utilCost = util_COST.getInstance();
	
	
	Bundle extras = null;
	
	/** CostList 객체, COST_list_view의 row에 뿌려줌  */
	private SubCostListView subCostListView = null;
	/**
	 * Backs the adapter. fillData only appends to it, so each call adds a full set of rows.
	 */
	ArrayList<SubCostListView> m_orders = new ArrayList<SubCostListView>();
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cost_list_view);
        
        costName = (TextView)findViewById(R.id.costTitle);
        
        mDbHelper = new DbAdapter(this);
        
        // Must come after costName and mDbHelper are set, because fillData uses both.
        fillData();
        
        Button insert_bt = (Button)findViewById(R.id.btn_addCOST);
        Button btn_TopMYCAR = (Button)findViewById(R.id.tab_mycar);
        Button btn_Top_JUYU = (Button)findViewById(R.id.tab_juyu);
        Button btn_Top_REPAIR = (Button)findViewById(R.id.tab_repair);
        Button btn_Top_COST = (Button)findViewById(R.id.tab_cost);
        Button btn_Top_REPORT = (Button)findViewById(R.id.tab_report);
        
        // Shows the cost tab as the active one.
        btn_Top_COST.setPressed(true);
        
        insert_bt.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				Intent i = new Intent(c, COST_add_view.class);
		        startActivityForResult(i, ACTIVITY_CREATE);
				
			}
        });
        
        
        //////// 버튼 클릭 시 화면 넘어가기  ////////
        btn_TopMYCAR.setOnClickListener(new View.OnClickListener(){

        	public void onClick(View v) {
        		// Each tab button writes its index, 0 to 4, to dbMemory.selectTab before starting
        		// SM5, so the index is in place when SM5 runs.
        		dbMemory.selectTab = 0;
        		Intent i = new Intent(c, SM5.class);
        		startActivity(i);
			}
        });
        
        btn_Top_JUYU.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				dbMemory.selectTab = 1;
				Intent i = new Intent(c, SM5.class);
		        startActivity(i);		
			}
        });
        
        btn_Top_REPAIR.setOnClickListener(new View.OnClickListener(){

        	public void onClick(View v) {
        		dbMemory.selectTab = 2;
        		Intent i = new Intent(c, SM5.class);
        		startActivity(i);
			}
        });
        
        btn_Top_COST.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				// Even the active cost tab restarts SM5, here with index 3.
				dbMemory.selectTab = 3;
				Intent i = new Intent(c, SM5.class);
		        startActivity(i);		
			}
        });
        
        btn_Top_REPORT.setOnClickListener(new View.OnClickListener(){

        	public void onClick(View v) {
        		dbMemory.selectTab = 4;
        		Intent i = new Intent(c, SM5.class);
        		startActivity(i);
			}
        });
     
    }
   
	/**
	    * Cost 리스트 아이템에 데이터 뿌려줌
	    * DbHelper 이용
	    * ID, 날짜, 금액 <- 테이블에서 가져와서 m_orders에 세팅 
	    * 
	    */
	 private void fillData() {
		 
		 	extras = getIntent().getExtras();
		 	str_selectedCost_List = dbMemory.str_selectedCost_List;
		 	NumberFormat nf = NumberFormat.getInstance();
			
	    	// Get all of the costList from the database and create the item list
	    	try{
	    		mDbHelper.open();
	    		// Rows are read only when isfetchList returns true; otherwise the arrays stay
	    		// null, m_orders stays empty and the list shows no rows.
	    		if(cif.isfetchList(DbAdapter.mDb)){
	    			cursor = cif.selectCostList(DbAdapter.mDb);
					// The row count sizes all four arrays.
					int CostCount = cursor.getCount();
		    		
		    		CostId = new int[CostCount];
		    		CostDATE = new String[CostCount];
		    		CostMONEY = new int[CostCount];
		    		StrCostMONEY = new String[CostCount];
		    	
		    		for(int i=0; i<CostCount;i++){
		    			// Reads the row the cursor is on and then advances; the loop starts at
		    			// whatever row selectCostList leaves the cursor on.
		    			CostId[i] = cursor.getInt(0); 
			    		CostDATE[i] = cursor.getString(1); 
			    		CostMONEY[i] = cursor.getInt(2);
			    		String strCostMoney = nf.format(CostMONEY[i]);
			    		StrCostMONEY[i] = strCostMoney; 
						cursor.moveToNext();
		    			
		    		}
		    		
	    			 // Builds the row objects from the date and the raw int amount; getView
	    			 // formats the amount for display.
	    			 for(int i=0; i<cursor.getCount();i++){
	    	    			
	    	              subCostListView = new SubCostListView(CostDATE[i], CostMONEY[i]);
	    	              m_orders.add(subCostListView);
	    	         }
	    			
	    			
	    		}
	    	}catch (Exception e){
	    		// A failure is only logged, so any rows already added stay in m_orders and the
	    		// screen still opens.
	    		e.printStackTrace();
	    	}
	    	finally
	    	{
	    		// The helper is closed on success and on failure alike.
	    		mDbHelper.close();
	    	}
	    	// Hands the cursor's lifecycle to the activity.
	    	startManagingCursor(cursor);
	    	
	    	
	    	
	    			    	
	    	// Maps the shared selectCost value to the title text through util_COST.
	    	String costNameValue = utilCost.selectedCostTYPE(dbMemory.selectCost);
	    	costName.setText(costNameValue + "");
	    	
	    	//어댑터와 리스팅뷰 연결
            CostListViewAdapter m_adapter = new CostListViewAdapter(this , R.layout.cost_list_row, m_orders);
            setListAdapter(m_adapter);
            
							
	    }
	 
	 
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        try{
        	mDbHelper.open();
        	// The list position matches the cursor row, because m_orders was built in cursor
        	// order.
        	Cursor c = cursor;
        	c.moveToPosition(position);
            Intent i = new Intent(this, COST_edit_view.class);
            
            i.putExtra("selectedCostList", dbMemory.selectCost);
            // With ArrayAdapter the id equals the position, so this extra carries the row index as
            // a long.
            i.putExtra("position", id);
            // The cursor columns are read in this order: 1 is the date, 2 the price and 3 the
            // memo.
            i.putExtra("UDATE", c.getString(1));
            i.putExtra("PRICE", c.getInt(2));
            i.putExtra("MEMO", c.getString(3));
            
            startActivityForResult(i, ACTIVITY_EDIT);
        }catch (Exception e){
    		e.printStackTrace();
    	}
    	finally
    	{
    		mDbHelper.close();
    		// This list screen finishes whether or not starting the editor succeeded.
    		COST_list_view.this.finish();
    	}
        
        

        
    }
    
    
   /** COST 리스트 어댑터 */	
private class CostListViewAdapter extends ArrayAdapter<SubCostListView>{

	/**  SubCostListView( 날짜, 금액 )  */
        private ArrayList<SubCostListView> items;

        /** COST 데이터 목록을 화면에 표시  */
        public CostListViewAdapter(Context context, int textViewResourceId, ArrayList<SubCostListView> items) {
                super(context, textViewResourceId, items);
                // Held so getView reads the same list the superclass was given.
                this.items = items;
        }

        /**
         * row 하나에 날짜와 금액을 표시한다.
         * */
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                // Reuses a recycled row view and inflates cost_list_row only when none is passed
                // in.
                if (v == null) {
                	LayoutInflater cost_li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = cost_li.inflate(R.layout.cost_list_row, null);
                }
                SubCostListView p = items.get(position);
                if (p != null) {
                    TextView tv1 = (TextView) v.findViewById(R.id.cost_row_date);
                    TextView tv2 = (TextView) v.findViewById(R.id.cost_row_price);
                    
                    if(tv1 != null){
                    	// Trailing spaces pad the date away from the price.
                    	tv1.setText(p.getCostDATE() + "        ");
                    }
                    if(tv2 != null){
                    	NumberFormat nf = NumberFormat.getInstance();
                    	// For example, 15000 shows as "15,000 원" when the default locale groups
                    	// with commas.
                    	tv2.setText(nf.format(p.getMONEY()) + " 원");
                    }
                    
                }
                return v;
        }
    }
    
    
    /** adapter 연결 */	
class SubCostListView{
	
	/**
	 * The date text as read from column 1 of the cost row.
	 */
	private String  CostDATE;
	 
	/**  금액   */
	private int  MONEY;
    
    /**
     * Holds one row's date and amount; there are no setters, so the pair never changes after
     * construction.
     */
    public SubCostListView(String _CostDATE, int _MONEY)
    {
    	CostDATE = _CostDATE;
    	MONEY = _MONEY;
    }
    
  //"CostDATE" ,"MONEY", 순서대로 get
	public String getCostDATE(){
    	return CostDATE;
    }
    
    
    public int getMONEY(){
    	return MONEY;
    }	
    
	
    }


}
