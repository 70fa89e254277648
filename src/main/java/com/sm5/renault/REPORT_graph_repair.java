/*
 * Draws a yearly bar chart of repair spending, with one horizontal bar per month, for the year
 * held in the shared DbMemory singleton. onCreate wires the five top tabs, and each one stores a
 * tab index in DbMemory and starts SM5. It then looks up the bar buttons and their separate label
 * buttons. After that it must call getMonthMoney, resize and setText in that order: getMonthMoney
 * fills monthMoney and arrPixel from the database, resize sizes each bar from arrPixel, and
 * setText reads both arrays to decide where each amount is written.
 */
package com.sm5.renault;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.text.NumberFormat;

public class REPORT_graph_repair extends Activity{
	
	/**
	 * Kept so the anonymous click listeners can build Intents with this Activity as their context.
	 */
	Context c = this;
	/**
	 * Shared state: the tab listeners write selectTab, and getMonthMoney reads
	 * selectedReportSpinnerYear to choose which year's months are queried.
	 */
	DbMemory dbMemory = DbMemory.getInstance();
	MYCAR_interface mif = MYCAR_interface.getInstance();
	JUYU_interface jif = JUYU_interface.getInstance();
	REPAIR_interface rif = REPAIR_interface.getInstance();
	NumberFormat nf = NumberFormat.getNumberInstance();
	
	private Button month1;
	private Button month2;
	private Button month3; 
	private Button month4; 
	private Button month5; 
	private Button month6;
	private Button month7;
	private Button month8;
	private Button month9;
	private Button month10;
	private Button month11;
	private Button month12;
	
	private Button month1_1;
	private Button month2_2;
	private Button month3_3;
	private Button month4_4;
	private Button month5_5;
	private Button month6_6;
	private Button month7_7;
	private Button month8_8;
	private Button month9_9;
	private Button month10_10;
	private Button month11_11;
	private Button month12_12;
	
	/**
	 * Largest monthly amount; every nonzero bar is scaled against it, so the top month gets the
	 * full 400-pixel width.
	 */
	private int max = 0;
	private int min = 0;
	private int[] monthMoney = new int[12]; //월별 금액 임시 저장
	private int[] arrPixel = new int[12]; //각 월별 그래프 바의 픽셀
	
	/**
	 * Reused for each month's query and closed at the end of each loop pass.
	 */
	private Cursor cursor;
	private DbAdapter mDbHelper;
	
	private LinearLayout.LayoutParams params1;
	private LinearLayout.LayoutParams params2;
	private LinearLayout.LayoutParams params3;
	private LinearLayout.LayoutParams params4;
	private LinearLayout.LayoutParams params5;
	private LinearLayout.LayoutParams params6;
	private LinearLayout.LayoutParams params7;
	private LinearLayout.LayoutParams params8;
	private LinearLayout.LayoutParams params9;
	private LinearLayout.LayoutParams params10;
	private LinearLayout.LayoutParams params11;
	private LinearLayout.LayoutParams params12;
	
	LinearLayout month;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_graph_repair);
		
		mDbHelper = new DbAdapter(this);
		
		Button btn_TopMYCAR =(Button)findViewById(R.id.tab_mycar);
		Button btn_Top_JUYU = (Button)findViewById(R.id.tab_juyu);
		Button btn_Top_REPAIR = (Button)findViewById(R.id.tab_repair);
		Button btn_Top_COST = (Button)findViewById(R.id.tab_cost);
		Button btn_Top_REPORT = (Button)findViewById(R.id.tab_report);
		
		// Marks the report tab as the current one.
		btn_Top_REPORT.setPressed(true);
		btn_TopMYCAR.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tab stores its index (0 to 4) in DbMemory before starting SM5, the report
				// tab included.
				dbMemory.selectTab = 0;
				Intent i = new Intent(c, SM5.class);
				startActivity(i);

			}
		});
		
		btn_Top_JUYU.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dbMemory.selectTab = 1;
				Intent i = new Intent(c, SM5.class);
				startActivity(i);
			}
		});
		
		btn_Top_REPAIR.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dbMemory.selectTab = 2;
				Intent i = new Intent(c, SM5.class);
				startActivity(i);
			}
		});
		
		btn_Top_COST.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dbMemory.selectTab = 3;
				Intent i = new Intent(c, SM5.class);
				startActivity(i);
				
			}
		});
		
		btn_Top_REPORT.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dbMemory.selectTab = 4;
				Intent i = new Intent(c, SM5.class);
				startActivity(i);
				
			}
		});
		
		// Bar buttons, whose widths come from arrPixel.
		month1 = (Button) findViewById(R.id.month1);
		month2 = (Button) findViewById(R.id.month2);
		month3 = (Button) findViewById(R.id.month3);
		month4 = (Button) findViewById(R.id.month4);
		month5 = (Button) findViewById(R.id.month5);
		month6 = (Button) findViewById(R.id.month6);
		month7 = (Button) findViewById(R.id.month7);
		month8 = (Button) findViewById(R.id.month8);
		month9 = (Button) findViewById(R.id.month9);
		month10 = (Button) findViewById(R.id.month10);
		month11 = (Button) findViewById(R.id.month11);
		month12 = (Button) findViewById(R.id.month12);
		
		// Label buttons beside each bar; a month's amount is written here only when its bar is too
		// short to hold the text.
		month1_1 = (Button) findViewById(R.id.month1_1);
		month2_2 = (Button) findViewById(R.id.month2_2);
		month3_3 = (Button) findViewById(R.id.month3_3);
		month4_4 = (Button) findViewById(R.id.month4_4);
		month5_5 = (Button) findViewById(R.id.month5_5);
		month6_6 = (Button) findViewById(R.id.month6_6);
		month7_7 = (Button) findViewById(R.id.month7_7);
		month8_8 = (Button) findViewById(R.id.month8_8);
		month9_9 = (Button) findViewById(R.id.month9_9);
		month10_10 = (Button) findViewById(R.id.month10_10);
		month11_11 = (Button) findViewById(R.id.month11_11);
		month12_12 = (Button) findViewById(R.id.month12_12);

		getMonthMoney();
		this.resize(arrPixel);
		setText(monthMoney);
	}
	
	//리스트 선택에 해당하는 월별 정비금액을 가져온다.
	public void getMonthMoney() {
		try {
			mDbHelper.open();
			for(int i=0;i<12;i++) {
				// The key for each month is the year, a dash, the unpadded month number and a
				// trailing dash, e.g. year 2011 with i=2 gives "2011-3-".
				cursor = rif.getMonthRepairMoney(DbAdapter.mDb, dbMemory.selectedReportSpinnerYear+"-"+(i+1)+"-");
				// A month with no result row gets 0. On a fresh cursor, moveToNext lands on the
				// first row, so moveToFirst stays on that same row.
				if(cursor.moveToNext()) {
					cursor.moveToFirst();
					monthMoney[i] = cursor.getInt(0);
				} else {
					monthMoney[i] = 0;
				}
				cursor.close();
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			mDbHelper.close();
		}
		
		max = monthMoney[0];
		min = monthMoney[0];
		 
		for(int i=1;i<monthMoney.length;i++)
		{
			 if(monthMoney[i]>max)
				 max = monthMoney[i];
			 if(monthMoney[i]<min)
				 min = monthMoney[i];
		}
		
		// Width is amount*40/max in integer math, then times 10, so bars grow in 10-pixel steps up
		// to 400. With max 200000, a month of 30000 gives 6, i.e. 60 px; a month of 4000 gives 0
		// and is raised to 1. Months at 0 skip the division, so an all-zero year never divides by
		// zero.
		for(int i=0; i<12; i++) {
			if(monthMoney[i] != 0) {
				int pixcel = monthMoney[i]*40/max;
				arrPixel[i] = pixcel*10;
				
				if(arrPixel[i] < 1) {
					arrPixel[i] = 1;
				}
			} else {
				arrPixel[i] = 0;
			}
		}
		
	}
	
	/**
	 * Applies arrPixel as each bar's width with a fixed height of 32 pixels; a width of 0 leaves
	 * that month's bar with no width.
	 */
	public void resize(int[] arrPixel) {
		params1 = new LinearLayout.LayoutParams(arrPixel[0], 32);
		month1.setLayoutParams(params1);
		
		params2 = new LinearLayout.LayoutParams(arrPixel[1], 32);
		month2.setLayoutParams(params2);
		
		params3 = new LinearLayout.LayoutParams(arrPixel[2], 32);
		month3.setLayoutParams(params3);
		
		params4 = new LinearLayout.LayoutParams(arrPixel[3], 32);
		month4.setLayoutParams(params4);
		
		params5 = new LinearLayout.LayoutParams(arrPixel[4], 32);
		month5.setLayoutParams(params5);
		
		params6 = new LinearLayout.LayoutParams(arrPixel[5], 32);
		month6.setLayoutParams(params6);
		
		params7 = new LinearLayout.LayoutParams(arrPixel[6], 32);
		month7.setLayoutParams(params7);
		
		params8 = new LinearLayout.LayoutParams(arrPixel[7], 32);
		month8.setLayoutParams(params8);
		
		params9 = new LinearLayout.LayoutParams(arrPixel[8], 32);
		month9.setLayoutParams(params9);
		
		params10 = new LinearLayout.LayoutParams(arrPixel[9], 32);
		month10.setLayoutParams(params10);
		
		params11 = new LinearLayout.LayoutParams(arrPixel[10], 32);
		month11.setLayoutParams(params11);
		
		params12 = new LinearLayout.LayoutParams(arrPixel[11], 32);
		month12.setLayoutParams(params12);
	}
	
	//바 그래프의 금액 설정
	public void setText(int[] money) {
		// Amounts are formatted with the default locale's number format, e.g. 1234567 becomes
		// "1,234,567" where thousands are grouped with commas, then get " 원" appended.
		String[] StrMoney = new String[12];
		
		for(int i=0; i<12; i++) {
			StrMoney[i] = nf.format(money[i]);
		}
		
		for(int j=0; j<12; j++) {
			// Bars from 1 to 100 pixels are too narrow for the text, so the amount goes on the
			// matching label button instead. Wider bars and zero-width bars get the text on the
			// bar itself. For example, a 60 px bar for month 1 writes to month1_1, while a 400 px
			// bar writes to month1.
			if(arrPixel[j] <= 100 && arrPixel[j] > 0) {
				switch(j) {
					case 0 : month1_1.setText(StrMoney[0] + " 원");
								break;
					case 1 : month2_2.setText(StrMoney[1] + " 원");
								break;
					case 2 : month3_3.setText(StrMoney[2] + " 원");
								break;
					case 3 : month4_4.setText(StrMoney[3] + " 원");
								break;
					case 4 : month5_5.setText(StrMoney[4] + " 원");
								break;
					case 5 : month6_6.setText(StrMoney[5] + " 원");
								break;
					case 6 : month7_7.setText(StrMoney[6] + " 원");
								break;
					case 7 : month8_8.setText(StrMoney[7] + " 원");
								break;
					case 8 : month9_9.setText(StrMoney[8] + " 원");
								break;
					case 9 : month10_10.setText(StrMoney[9] + " 원");
								break;
					case 10 : month11_11.setText(StrMoney[10] + " 원");
								break;
					case 11 : month12_12.setText(StrMoney[11] + " 원");
								break;			
				}	
			} else {
				switch(j) {
					case 0 : month1.setText(StrMoney[0] + " 원");
								break;
					case 1 : month2.setText(StrMoney[1] + " 원");
								break;
					case 2 : month3.setText(StrMoney[2] + " 원");
								break;
					case 3 : month4.setText(StrMoney[3] + " 원");
								break;
					case 4 : month5.setText(StrMoney[4] + " 원");
								break;
					case 5 : month6.setText(StrMoney[5] + " 원");
								break;
					case 6 : month7.setText(StrMoney[6] + " 원");
								break;
					case 7 : month8.setText(StrMoney[7] + " 원");
								break;
					case 8 : month9.setText(StrMoney[8] + " 원");
								break;
					case 9 : month10.setText(StrMoney[9] + " 원");
								break;
					case 10 : month11.setText(StrMoney[10] + " 원");
								break;
					case 11 : month12.setText(StrMoney[11] + " 원");
								break;			
				}
			}
		}		
	}
}
