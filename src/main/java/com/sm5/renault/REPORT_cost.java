/*
 * Shows a list of cost entries, with the sum of all prices and the number of entries. onCreate
 * binds the two summary TextViews. It then calls toCostList, which loads category id/title pairs
 * into parallel arrays. Next comes fillList, which loads cost rows, gives each row its category
 * title from those arrays, builds list items and sets the adapter. The order matters because
 * fillList scans category_Id and category_TITLE, so toCostList must run first. Both methods open
 * the shared DbAdapter around their query, close it in finally and read the cursor after that.
 */
package com.sm5.renault;

import android.app.ListActivity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;

public class REPORT_cost extends ListActivity
{
	Context c = this;
	/**
	 * Running sum of every loaded PRICE. It starts at zero and fillList only adds to it.
	 */
	int totalValue = 0;
	DbMemory dbMemory = DbMemory.getInstance();
	MYCAR_interface mif = MYCAR_interface.getInstance(); //차 DB(추가,수정,삭제...)
	COST_interface cif = COST_interface.getInstance();
	util_COST utilCost = util_COST.getInstance();
	REPORT_interface reportif = REPORT_interface.getInstance();	
	
	private Cursor cursor;
	private DbAdapter mDbHelper;
	
	/**
	 * Parallel arrays indexed by cost row position. fillList sizes each one to getCount.
	 */
	private int[] _id = null;
	private int[] idCOST_CATEGORY = null;
	private String[] str_idCOST_CATEGORY = null;
	private String[] UDATE = null;
	private int[] PRICE = null;
	
	/**
	 * Parallel category arrays sized to categoty_GetCount, where index j of the id array matches
	 * index j of the title array.
	 */
	private int[] category_Id = null;
	private String[] category_TITLE = null;
	
	TextView report_total;
	TextView cost_number;
	
	ArrayList<SubReportCost> m_orders = new ArrayList<SubReportCost>();
	SubReportCost subReportCost = null;
	
	/**
	 * Row counts that stay 0 when the query is skipped or throws, which leaves the arrays built
	 * from them empty.
	 */
	int getCount = 0;
	int categoty_GetCount = 0;
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.report_cost);
		report_total = (TextView)findViewById(R.id.cost_total);
		cost_number = (TextView)findViewById(R.id.cost_number);
		mDbHelper = new DbAdapter(this);
		
		// Must come first: fillList resolves titles by scanning the category arrays that
		// toCostList fills.
		toCostList();
		fillList();
	}
	
	
	private void toCostList() 
	{
		try
		{
			mDbHelper.open();		
			//비용 카테고리 목록을 갖고온다.
			cursor = reportif.allGetCOST_List(DbAdapter.mDb);
			categoty_GetCount = cursor.getCount();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			mDbHelper.close();
		}
		//갖고온 카테고리 값을 배열에 넣는다.
		category_Id = new int[categoty_GetCount];
		category_TITLE = new String[categoty_GetCount];
		
		// Rows are copied after the helper has been closed. Column 0 is the category id and column
		// 1 its title.
		cursor.moveToFirst();
		for(int i = 0;i < categoty_GetCount;i++)
		{
			category_Id[i] = cursor.getInt(0);
			category_TITLE[i] = cursor.getString(1);
			cursor.moveToNext();
		}
	}


	private void fillList() {
		try
		{
			mDbHelper.open();
			
			//차량당 비용정보를 갖고온다.
			if(reportif.isCostList(DbAdapter.mDb))
			{
				cursor = reportif.allGetCostList(DbAdapter.mDb);
				getCount = cursor.getCount();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			mDbHelper.close();
		}		
		// The arrays are sized after the try block, so zero rows yields empty arrays and skips
		// every loop below.
		_id = new int[getCount];
		idCOST_CATEGORY = new int[getCount];
		UDATE = new String[getCount];
		PRICE = new int[getCount];
		str_idCOST_CATEGORY = new String[getCount];

		//가지고온 차량당 비용정보 값을 배열에 넣는다.
		cursor.moveToFirst();
		for(int i = 0;i < getCount;i++)
		{
			_id[i] = cursor.getInt(0);
			// Columns 2, 3 and 4 hold the category id, date and price. Column 1 is not read.
			idCOST_CATEGORY[i] = cursor.getInt(2);
			UDATE[i] = cursor.getString(3);
			PRICE[i] = cursor.getInt(4);
			
			cursor.moveToNext();
		}
		
		//갖고온 비용 카테고리값을 매칭시킨다.
		for(int i = 0;i < idCOST_CATEGORY.length;i++)
		{
			for(int j = 0;j < category_Id.length;j++)
			{
				// A cost row's category id is one less than the matching category id. For example,
				// a row with 2 takes the title whose id is 3. With no match the title stays null,
				// and with several matches the last one wins.
				if(idCOST_CATEGORY[i] + 1 == category_Id[j])
				{
					str_idCOST_CATEGORY[i] = category_TITLE[j];
				}
			}
		}
		
		cursor.moveToFirst();
		for(int i = 0;i < getCount;i++)
		{
			cursor.moveToNext();
		}
		for(int i = 0;i < getCount;i++)
		{
			// Items are added only while dbMemory.bool_AllList is false. Otherwise the list stays
			// empty, but the total and count still cover all rows.
			if(!dbMemory.bool_AllList)
			{
				subReportCost = new SubReportCost(UDATE[i], str_idCOST_CATEGORY[i], PRICE[i]);
				m_orders.add(subReportCost);
			}
		}
		for(int i = 0 ; i < getCount;i++)
		{
			// The total includes every row, whatever bool_AllList holds.
			totalValue += PRICE[i];
			cursor.moveToNext();
		}
		// The default-locale NumberFormat adds grouping, for example 1234567 becomes "1,234,567".
		NumberFormat nf = NumberFormat.getInstance();
		String strTotalValue = nf.format(totalValue);
		
		report_total.setText(strTotalValue+"");
		// The count is shown with the "회" suffix.
		cost_number.setText(getCount+"회");
		
		CostAdapter m_adapter = new CostAdapter(this, R.layout.report_cost_list, m_orders);
		setListAdapter(m_adapter);
	}
	
	
	/**
	 * Binds each SubReportCost to a report_cost_list row and reuses convertView when the list
	 * passes one in.
	 */
	private class CostAdapter extends ArrayAdapter<SubReportCost> 
	{
		private ArrayList<SubReportCost> items;

		public CostAdapter(Context context, int textViewResourceId, ArrayList<SubReportCost> items) 
		{
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View v = convertView;
			if (v == null) 
			{
				LayoutInflater vi =
				(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				v = vi.inflate(R.layout.report_cost_list, null);
			}
			SubReportCost p = items.get(position);
			if (p != null) 
			{
				TextView date = (TextView) v.findViewById(R.id.report_cost_date);
				TextView list = (TextView) v.findViewById(R.id.report_cost_list);
				TextView won = (TextView) v.findViewById(R.id.report_cost_won);

				// Each field view is null-checked, so a layout that lacks one still shows the
				// others.
				if(date != null) 
				{ 
					date.setText(p.getUDATE());
				}
				if(list != null) 
				{ 
					list.setText(p.getIdCOST_CATEGORY());
				}
				if(won != null) 
				{ 
					NumberFormat nf = NumberFormat.getInstance();
					// The price gets grouping separators and the "원" suffix, for example 15000
					// becomes "15,000원".
					won.setText(nf.format(p.getPRICE())+"원");
				}
			}
			return v;
		}
	}
	
	
	/**
	 * Holds one list row: date, resolved category title and price. Its fields are set only in the
	 * constructor.
	 */
	class SubReportCost
	{
		private String UDATE;
		private String str_idCOST_CATEGORY;
		private int PRICE;

		public SubReportCost(String _UDATE, String _str_idCOST_CATEGORY, int _PRICE) 
		{
			UDATE = _UDATE;
			str_idCOST_CATEGORY = _str_idCOST_CATEGORY;
			PRICE = _PRICE;
		}

		public String getUDATE() 
		{
			return UDATE;
		}
		public String getIdCOST_CATEGORY() 
		{
			return str_idCOST_CATEGORY;
		}
		public int getPRICE() 
		{
			return PRICE;
		}
	}
}
