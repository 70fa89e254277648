/*
 * Shows a repair-cost report: it loads the repair categories into parallel id/title arrays, then
 * loads the repair records, maps each record's category id to a title, and builds one row object
 * per record for the list. onCreate must call toCategoryList before fillList, because the title
 * lookup reads category_Id and category_TITLE. Both loads reuse the shared cursor field and read
 * it after the database helper has been closed. The sum of all prices and the record count are
 * shown above the list.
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

public class REPORT_repair extends ListActivity {
	TextView report_total, report_number;
	Context c = this;
	/**
	 * Running sum of PRICE over all loaded records; only fillList adds to it.
	 */
	int totalValue = 0;
	DbMemory dbMemory = DbMemory.getInstance();
	MYCAR_interface mif = MYCAR_interface.getInstance();
	COST_interface cif = COST_interface.getInstance();
	util_COST utilCost = util_COST.getInstance();
	REPORT_interface reportif = REPORT_interface.getInstance();

	private DbAdapter mDbHelper;
	private Cursor cursor;
	// DATABASE 받아오는 변수.
	private int[] _id = null;
	private int[] idREPAIRCATEGORY = null;
	private String[] str_idREPAIRCATEGORY = null;
	private String[] WDATE = null;
	private int[] PRICE = null;
	private int[] category_Id = null;
	private String[] category_TITLE = null;

	SubReportRepair subReportRepair = null;
	/**
	 * Number of repair records from the last repair query; stays 0 when isRepairList reports none,
	 * which leaves every record array empty.
	 */
	int getCount = 0;
	int categoty_GetCount = 0;

	/**
	 * Backing list for RepairAdapter, holding one SubReportRepair per record in cursor order.
	 */
	ArrayList<SubReportRepair> m_orders = new ArrayList<SubReportRepair>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_repair);
		report_total = (TextView) findViewById(R.id.report_total);
		report_number = (TextView) findViewById(R.id.report_number);
		mDbHelper = new DbAdapter(this);
		System.out.println("on CREATE=======================");
		// Order matters: fillList resolves titles from the arrays this call fills.
		toCategoryList();
		fillList();

	}

	// 카테고리 리스트를 받아온다...
	private void toCategoryList() {
		try {
			mDbHelper.open();
			cursor = reportif.allGetRepairCategory(DbAdapter.mDb);
			// Sizes category_Id and category_TITLE below; if the query throws, this keeps its
			// starting value of 0.
			categoty_GetCount = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDbHelper.close();
		}

		// 디비에서 값을 넣는다.
		category_Id = new int[categoty_GetCount];
		category_TITLE = new String[categoty_GetCount];

		cursor.moveToFirst();
		for (int i = 0; i < categoty_GetCount; i++) {
			// Column 0 is taken as the category id and column 1 as its title, row by row.
			category_Id[i] = cursor.getInt(0);
			category_TITLE[i] = cursor.getString(1);
			cursor.moveToNext();
		}

	}

	// Function : 리스트 값을 화면에 보여준다.
	private void fillList() {
		try {
			mDbHelper.open();
			if (reportif.isRepairList(DbAdapter.mDb)) {
				cursor = reportif.allGetRepairList(DbAdapter.mDb);
				getCount = cursor.getCount();
			}
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			mDbHelper.close();
		}

		// 디비에서 값을 넣는다.
		_id = new int[getCount];
		idREPAIRCATEGORY = new int[getCount];
		WDATE = new String[getCount];
		PRICE = new int[getCount];
		str_idREPAIRCATEGORY = new String[getCount];

		cursor.moveToFirst();
		for (int i = 0; i < getCount; i++) {
			_id[i] = cursor.getInt(0);
			// Columns 2, 3 and 4 are read as the category id, date string and price; column 1 is
			// skipped.
			idREPAIRCATEGORY[i] = cursor.getInt(2);
			WDATE[i] = cursor.getString(3);
			PRICE[i] = cursor.getInt(4);
			cursor.moveToNext();
		}
		// 정비 Index에 따른 Title을 출력해준다.
		for (int i = 0; i < idREPAIRCATEGORY.length; i++) {
			for (int j = 0; j < category_Id.length; j++) {
				// Linear scan of every category for each record; if two categories share an id the
				// later title wins, and a record with no matching id keeps a null title.
				if (idREPAIRCATEGORY[i] == category_Id[j]) {
					str_idREPAIRCATEGORY[i] = category_TITLE[j];
				}
			}
		}

		cursor.moveToFirst();
		for (int i = 0; i < getCount; i++) {
			System.out.println("_id[" + i + "] : " + _id[i]);
			System.out.println("idREPAIRCATEGORY[" + i + "] : "
					+ idREPAIRCATEGORY[i]);
			System.out.println("WDATE[" + i + "] : " + WDATE[i]);
			cursor.moveToNext();
		}
		for (int i = 0; i < getCount; i++) {
			// Rows are only added to the list when dbMemory.bool_AllList is false; the total and
			// count below still cover every record either way.
			if (!dbMemory.bool_AllList) {
				subReportRepair = new SubReportRepair(WDATE[i],
						str_idREPAIRCATEGORY[i], PRICE[i]);
				m_orders.add(subReportRepair);
			}
		}

		for (int i = 0; i < getCount; i++) {
			// E.g. prices 30000 and 45000 give 75000, shown by the default-locale NumberFormat
			// with grouping, such as "75,000", and the count line reads "2회".
			totalValue += PRICE[i];
			cursor.moveToNext();
		}
		NumberFormat nf = NumberFormat.getInstance();
		String strTotalValue = nf.format(totalValue);

		report_total.setText(strTotalValue + "");
		report_number.setText(getCount + "회");

		RepairAdapter m_adapter = new RepairAdapter(this,
				R.layout.report_repair_list, m_orders);
		setListAdapter(m_adapter);

	}

	/**
	 * Binds each SubReportRepair to a row of report_repair_list showing date, category title and
	 * price.
	 */
	private class RepairAdapter extends ArrayAdapter<SubReportRepair> {
		private ArrayList<SubReportRepair> items;
		public RepairAdapter(Context context, int textViewResourceId,
				ArrayList<SubReportRepair> items) {
			super(context, textViewResourceId, items);
			this.items = items;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Reuses a recycled row when the list supplies one and inflates a new one only
			// otherwise.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.report_repair_list, null);
			}
			SubReportRepair p = items.get(position);
			if (p != null) {
				TextView date = (TextView) v
						.findViewById(R.id.report_repair_date);
				TextView list = (TextView) v
						.findViewById(R.id.report_repair_list);
				TextView won = (TextView) v.findViewById(R.id.report_repair_won);

				// Each field is set only if the row layout contains that view.
				if (date != null) {
					date.setText(p.getWDATE());
				}
				if (list != null) {
					list.setText(p.getIdREPAIR_CATEGORY());
				}
				if (won != null) {
					NumberFormat nf = NumberFormat.getInstance();
					String getwon = nf.format(p.getPRICE());
					// Unlike the header total, each row's price gets the "원" suffix.
					won.setText(getwon+"원");
				}

			}
			return v;
		}
	}

	
	// 서브 클래스
	class SubReportRepair {
		/**
		 * Row value holding the date text, the resolved category title (possibly null) and the
		 * price.
		 */
		private String WDATE;
		private String str_idREPAIR_CATEGORY;
		private int PRICE;

		// 생성자
		public SubReportRepair(String _WDATE, String _str_idREPAIR_CATEGORY,
				int _PRICE) {
			WDATE = _WDATE;
			str_idREPAIR_CATEGORY = _str_idREPAIR_CATEGORY;
			PRICE = _PRICE;
		}

		// getter
		public String getWDATE() {
			return WDATE;
		}

		public String getIdREPAIR_CATEGORY() {
			return str_idREPAIR_CATEGORY;
		}

		public int getPRICE() {
			return PRICE;
		}

	}


}
