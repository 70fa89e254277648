/*
 * Draws a horizontal bar chart of cost totals for each month of
 * dbMemory.selectedReportSpinnerYear, under a top tab bar. onCreate wires the tab buttons, each of
 * which stores a tab index in dbMemory.selectTab and starts SM5, and binds two buttons per month.
 * It then calls getMonthMoney, which fills monthMoney and arrPixel, resize, which applies arrPixel
 * as bar widths, and setText, which writes amount labels. The order is required because resize and
 * setText only read the arrays that getMonthMoney fills. Each month has a bar button (monthN)
 * whose width shows the amount, and a separate button (monthN_N) that carries the label when the
 * bar is too narrow.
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

public class REPORT_graph_cost extends Activity
{
	Context c = this;
	DbMemory dbMemory = DbMemory.getInstance();
	MYCAR_interface mif = MYCAR_interface.getInstance(); 	//차 DB(추가,수정,삭제...)
	JUYU_interface jif = JUYU_interface.getInstance();		//주유 DB(추가,수정,삭제...)
	REPAIR_interface rif = REPAIR_interface.getInstance(); 	//수리 DB(추가,수정,삭제...)
	COST_interface cif = COST_interface.getInstance();		//기타 DB(추가,수정,삭제...)
	private Cursor cursor;
	private DbAdapter mDbHelper;
	NumberFormat nf=NumberFormat.getNumberInstance();
	
	LinearLayout month;
	private Button month1,month2,month3,month4,month5,month6,month7,month8,month9,month10,month11,month12;
	private Button month1_1,month2_2,month3_3,month4_4,month5_5,month6_6,month7_7,month8_8,month9_9,month10_10,month11_11,month12_12;
	private LinearLayout.LayoutParams params1,params2,params3,params4,params5,params6,params7,params8,params9,params10,params11,params12;
	private int max = 0;
	private int min = 0;
	/**
	 * Index 0 is January. monthMoney holds amounts and arrPixel holds the derived bar widths.
	 */
	private int[] monthMoney = new int[12];
	private int[] arrPixel = new int[12];
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.report_graph_cost);
        
        mDbHelper = new DbAdapter(this);
        
        //상단바 버튼
        Button btn_TopMYCAR = (Button) findViewById(R.id.tab_mycar);
		Button btn_Top_JUYU = (Button)findViewById(R.id.tab_juyu);
        Button btn_Top_REPAIR = (Button)findViewById(R.id.tab_repair);
        Button btn_Top_COST = (Button)findViewById(R.id.tab_cost);
        Button btn_Top_REPORT = (Button)findViewById(R.id.tab_report);
        // Keeps the report tab looking pressed, marking it as the current screen.
        btn_Top_REPORT.setPressed(true);
		
		btn_TopMYCAR.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Each tab stores its index, 0 to 4, in the shared dbMemory.selectTab before
				// starting SM5, so SM5 can read which tab was chosen. The report tab does the same
				// with 4.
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
		
		//바그래프 버튼 셋팅
		month1=(Button)findViewById(R.id.month1);
		month2=(Button)findViewById(R.id.month2);
		month3=(Button)findViewById(R.id.month3);
		month4=(Button)findViewById(R.id.month4);
		month5=(Button)findViewById(R.id.month5);
		month6=(Button)findViewById(R.id.month6);
		month7=(Button)findViewById(R.id.month7);
		month8=(Button)findViewById(R.id.month8);
		month9=(Button)findViewById(R.id.month9);
		month10=(Button)findViewById(R.id.month10);
		month11=(Button)findViewById(R.id.month11);
		month12=(Button)findViewById(R.id.month12);
		
		//바그래프 버튼안에 금액설정
		month1_1=(Button)findViewById(R.id.month1_1);
		month2_2=(Button)findViewById(R.id.month2_2);
		month3_3=(Button)findViewById(R.id.month3_3);
		month4_4=(Button)findViewById(R.id.month4_4);
		month5_5=(Button)findViewById(R.id.month5_5);
		month6_6=(Button)findViewById(R.id.month6_6);
		month7_7=(Button)findViewById(R.id.month7_7);
		month8_8=(Button)findViewById(R.id.month8_8);
		month9_9=(Button)findViewById(R.id.month9_9);
		month10_10=(Button)findViewById(R.id.month10_10);
		month11_11=(Button)findViewById(R.id.month11_11);
		month12_12=(Button)findViewById(R.id.month12_12);
				
		//해당월의 기타 값 가져오기
        getMonthMoney();
        //바그래프 사이즈 셋팅
        resize(arrPixel);
        //바그래프 안에 텍스트 설정
        setText(monthMoney, arrPixel);
		
	}
	//선택된 년도에 해당하는 월값을 가져온다.
	public void getMonthMoney()
	{
		try
		{
			mDbHelper.open();
			for(int i = 0;i < 12;i++)
			{
				// The query key is year + "-" + month + "-", with the month unpadded, for example
				// "<year>-3-" for March.
				cursor = cif.getMonthCostMoney(DbAdapter.mDb,dbMemory.selectedReportSpinnerYear+"-"+(i+1+"-"));
				// A month with no row stays 0. Only column 0 of the first row is read.
				if(cursor.moveToNext())
				{
					cursor.moveToFirst();
					monthMoney[i] = cursor.getInt(0);
				}
				else
				{
					monthMoney[i] = 0;
				}
				// Each month's cursor is closed before the next query reuses the field.
				cursor.close();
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
		
		//최대 값,최소 값 설정
    	max = monthMoney[0];
		min = monthMoney[0];
		
		for(int i = 1;i < monthMoney.length;i++)
		{
			if(monthMoney[i] > max)
			{
				max = monthMoney[i];
			}
			if(monthMoney[i] < min)
			{
				min = monthMoney[i];
			}
		}
		for(int i = 0;i < 12;i++)
		{
			//값이 있는 month 바그래프 설정
			if(monthMoney[i] != 0)
			{
				// Widths scale linearly up to 400: value*40/max is truncated, then multiplied by
				// 10. With max 200000, a month of 50000 gives 10 and then 100. A month of 3000
				// gives 0, which is raised to 1 so a nonzero month still shows a sliver.
				int pixcel = (monthMoney[i] * 40 / max);
				arrPixel[i] = pixcel * 10;
				if(arrPixel[i] < 1)
				{
					arrPixel[i] = 1;
				}
			}
			else
			{
				arrPixel[i] = 0;
			}
		}
	}
	//바그래프 사이즈 설정
	public void resize(int[] arrPixel)
	{
		// Every bar is 32 high, and its width comes straight from arrPixel.
		params1 = new LinearLayout.LayoutParams(arrPixel[0],32);
		month1.setLayoutParams(params1);
		params2 = new LinearLayout.LayoutParams(arrPixel[1],32);
		month2.setLayoutParams(params2);
		params3 = new LinearLayout.LayoutParams(arrPixel[2],32);
		month3.setLayoutParams(params3);
		params4 = new LinearLayout.LayoutParams(arrPixel[3],32);
		month4.setLayoutParams(params4);
		params5 = new LinearLayout.LayoutParams(arrPixel[4],32);
		month5.setLayoutParams(params5);
		params6 = new LinearLayout.LayoutParams(arrPixel[5],32);
		month6.setLayoutParams(params6);
		params7 = new LinearLayout.LayoutParams(arrPixel[6],32);
		month7.setLayoutParams(params7);
		params8 = new LinearLayout.LayoutParams(arrPixel[7],32);
		month8.setLayoutParams(params8);
		params9 = new LinearLayout.LayoutParams(arrPixel[8],32);
		month9.setLayoutParams(params9);
		params10 = new LinearLayout.LayoutParams(arrPixel[9],32);
		month10.setLayoutParams(params10);
		params11 = new LinearLayout.LayoutParams(arrPixel[10],32);
		month11.setLayoutParams(params11);
		params12 = new LinearLayout.LayoutParams(arrPixel[11],32);
		month12.setLayoutParams(params12);
	}
	//바그래프 안의 글씨쓰기
	public void setText(int[] MONEY, int[] arrPixel)
	{
		// nf uses default-locale grouping, so each amount is formatted once here before being
		// placed.
		String[] StrMoney = new String[12];
		
		for(int i = 0;i < 12;i++)
		{
			StrMoney[i] = nf.format(MONEY[i]);
		}
		for (int j = 0; j < 12; j++)
		{
			// Widths from 1 to 99 (in practice 1, 10, 20 … 90) are too narrow for text, so the
			// label goes to the separate monthN_N button. Width 0 or 100 and up puts the label on
			// the bar itself, which means an empty month shows "0 원" on its zero-width bar.
			if (arrPixel[j] < 100 && arrPixel[j] > 0)
			{
				switch (j)
				{
					case 0:month1_1.setText(StrMoney[0]+" 원");break;
					case 1:month2_2.setText(StrMoney[1]+" 원");break;
					case 2:month3_3.setText(StrMoney[2]+" 원");break;
					case 3:month4_4.setText(StrMoney[3]+" 원");break;
					case 4:month5_5.setText(StrMoney[4]+" 원");break;
					case 5:month6_6.setText(StrMoney[5]+" 원");break;
					case 6:month7_7.setText(StrMoney[6]+" 원");break;
					case 7:month8_8.setText(StrMoney[7]+" 원");break;
					case 8:month9_9.setText(StrMoney[8]+" 원");break;
					case 9:month10_10.setText(StrMoney[9]+" 원");break;
					case 10:month11_11.setText(StrMoney[10]+" 원");break;
					case 11:month12_12.setText(StrMoney[11]+" 원");break;
				}
			}
			else
			{
				switch (j)
				{
					case 0:month1.setText(StrMoney[0]+" 원");break;
					case 1:month2.setText(StrMoney[1]+" 원");break;
					case 2:month3.setText(StrMoney[2]+" 원");break;
					case 3:month4.setText(StrMoney[3]+" 원");break;
					case 4:month5.setText(StrMoney[4]+" 원");break;
					case 5:month6.setText(StrMoney[5]+" 원");break;
					case 6:month7.setText(StrMoney[6]+" 원");break;
					case 7:month8.setText(StrMoney[7]+" 원");break;
					case 8:month9.setText(StrMoney[8]+" 원");break;
					case 9:month10.setText(StrMoney[9]+" 원");break;
					case 10:month11.setText(StrMoney[10]+" 원");break;
					case 11:month12.setText(StrMoney[11]+" 원");break;
				}
			}
		}
	}
}
