/*
 * Shows one selected year's monthly amounts from the database as a horizontal bar chart, with a
 * row of tab buttons across the top. onCreate looks up the views and then calls getMonthMoney,
 * resize and setText in that order. getMonthMoney queries each of the twelve months for the year
 * held in the shared dbMemory and stores the amounts. It then scales each amount to a bar width
 * relative to the largest month, resize applies those widths to twelve bar buttons, and setText
 * writes each amount as a label. Each tab button writes its index into dbMemory.selectTab and
 * starts SM5.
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

public class REPORT_graph_juyu extends Activity 
{
	/**
	 * The anonymous click listeners build their Intents from c, because inside a listener `this`
	 * is the listener and not the activity.
	 */
	Context c = this;
	
	/**
	 * Shared singleton: the tab listeners write selectTab into it, and getMonthMoney reads
	 * selectedReportSpinnerYear from it as the year to chart.
	 */
	DbMemory dbMemory = DbMemory.getInstance();
	MYCAR_interface mif = MYCAR_interface.getInstance();
	JUYU_interface jif = JUYU_interface.getInstance();
	
	LinearLayout month;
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
	
	/**
	 * Label buttons, one per month, that receive the amount text when the matching bar is 1 to 100
	 * pixels wide.
	 */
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
	 * Bar buttons whose widths resize sets; they carry the amount text themselves when the width
	 * is 0 or over 100.
	 */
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
	
	private DbAdapter mDbHelper;
	private Cursor cursor;
	
	/**
	 * Set by getMonthMoney; max is the divisor that scales every month's bar.
	 */
	private int max = 0;
	private int min = 0;
	
	/**
	 * Index 0 is the first month. arrPixel holds the bar width in pixels for the same index.
	 */
	private int[] monthMoney =new int[12];
	private int[] arrPixel =new int[12];
	
	/**
	 * Formats with the default locale's digit grouping, so 1234567 becomes "1,234,567" where
	 * commas are used.
	 */
	NumberFormat nf = NumberFormat.getNumberInstance();
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or those calls find
        // nothing.
        setContentView(R.layout.report_graph_juyu);
               
        // Opened and closed inside getMonthMoney around the twelve monthly queries.
        mDbHelper = new DbAdapter(this);
        
        Button btn_TopMYCAR	= (Button) findViewById(R.id.tab_mycar);
        Button btn_Top_JUYU   = (Button) findViewById(R.id.tab_juyu);
        Button btn_Top_REPAIR   = (Button) findViewById(R.id.tab_repair);
        Button btn_Top_COST   = (Button) findViewById(R.id.tab_cost);
        Button btn_Top_REPORT = (Button) findViewById(R.id.tab_report);
        
        // Shows the report tab as the current one.
        btn_Top_REPORT.setPressed(true);
        
        btn_TopMYCAR.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) 
            {    
            	// All five tabs start the same SM5 activity; only the index left in the shared
            	// dbMemory.selectTab differs (0 to 4).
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
        /*-------------------------------레포트 ------------------------------------*/       


        
        		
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
        
        
        // The order matters: getMonthMoney fills both arrays, and resize and setText then read
        // arrPixel and monthMoney. All three calls rely on the button lookups above.
        getMonthMoney();
        resize(arrPixel);
        setText(monthMoney,arrPixel);
    }
    /**
     * Fills monthMoney from one query per month, then derives max and min and the twelve bar
     * widths in arrPixel.
     */
    public void getMonthMoney(){
		try {
			// The finally block closes the helper even if a query throws; months not reached keep
			// their earlier values, which are 0 on a fresh array.
			mDbHelper.open();
			for(int v =0;v<12;v++){
				// The key is the year, then "-", then the month number without zero padding, then
				// "-"; month index 2 gives year+"-3-".
				cursor = jif.getMonthJuyuMoney(DbAdapter.mDb,dbMemory.selectedReportSpinnerYear+"-"+(v+1)+"-");
				// A cursor with no rows makes the month count as 0; otherwise column 0 of the
				// first row is the amount.
				if(cursor.moveToNext()==true){
					cursor.moveToFirst();
					
					monthMoney[v] = cursor.getInt(0);
					
				}else{ // 지출 날짜가 없으면
					monthMoney[v] = 0;
				}
				// A new cursor is opened for every month, so each one is closed before the next
				// query.
				cursor.close();
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDbHelper.close();
		}
		// Both extremes start from the first month and are compared against months 2 to 12.
		max= monthMoney[0];
		min = monthMoney[0];
		
		for(int h=1;h<monthMoney.length;h++){ 
			if(monthMoney[h]>max){
				max = monthMoney[h];
			}
			if(monthMoney[h]<min){
				min = monthMoney[h];
			}
		}
		
		for(int d=0;d<12;d++){ //픽셀값 계산
			if(monthMoney[d]!=0){ // 값이 있을때 픽셀 계산
				int pixcel =0;
				// Integer math in steps of 1/40 of max, scaled by 10, so the widest bar is 400 px.
				// For example, with a max of 200000 and a month of 50000: 50000*40/200000 = 10,
				// giving a width of 100.
				pixcel = ((monthMoney[d]*40)/(max));		// 최대값을 기준으로
				arrPixel[d] = pixcel*10;	
				// With a max of 200000, a month of 4000 gives 160000/200000 = 0 and a width of 0;
				// it is raised to 1 so a nonzero month still shows a bar.
				if(arrPixel[d]<1){
					arrPixel[d]=1;
				} // 최대값의 1/40 미만인 값은 0으로 계산되어
			}									// 그래프가 안나와서 1로 셋팅
			else{
				arrPixel[d]=0;
			}
		}
	}

    /**
     * Each bar gets its width from arrPixel in raw pixels and a fixed height of 32 pixels; the
     * LayoutParams objects are kept in the params fields.
     */
    public void resize(int[] arrPixel){
    	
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
   
    /**
     * Bars from 1 to 100 px wide are treated as too narrow for text, so their label goes on the
     * matching monthN_N button. Zero-width bars and wider bars are labelled on the bar itself. For
     * example, a width of 100 labels month4_4 for index 3, and a width of 110 labels month4.
     */
    public void setText(int[] MONEY, int[] arrPixel){
    	String[] StrMoney = new String[12];
    	for(int i=0;i<12;i++){
    		// Each amount is formatted once up front; the switches below only choose which button
    		// receives the text.
    		StrMoney[i] = nf.format(MONEY[i]);
    		
    	}
    	for(int j=0;j<12;j++){
    		if(arrPixel[j]<=100&&arrPixel[j]>0){
    			switch (j) {
				case 0:
					month1_1.setText(StrMoney[0]+" 원");
					break;
				case 1:
					month2_2.setText(StrMoney[1]+" 원");
					break;
				case 2:
					month3_3.setText(StrMoney[2]+" 원");
					break;
				case 3:
					month4_4.setText(StrMoney[3]+" 원");
					break;
				case 4:
					month5_5.setText(StrMoney[4]+" 원");
					break;
				case 5:
					month6_6.setText(StrMoney[5]+" 원");
					break;
				case 6:
					month7_7.setText(StrMoney[6]+" 원");
					break;
				case 7:
					month8_8.setText(StrMoney[7]+" 원");
					break;
				case 8:
					month9_9.setText(StrMoney[8]+" 원");
					break;
				case 9:
					month10_10.setText(StrMoney[9]+" 원");
					break;
				case 10:
					month11_11.setText(StrMoney[10]+" 원");
					break;
				case 11:
					month12_12.setText(StrMoney[11]+" 원");
					break;

				default:
					break;
				}
    		}
    		else{
    			switch (j) {
				case 0:
					month1.setText(StrMoney[0]+" 원");
					break;
				case 1:
					month2.setText(StrMoney[1]+" 원");
					break;
				case 2:
					month3.setText(StrMoney[2]+" 원");
					break;
				case 3:
					month4.setText(StrMoney[3]+" 원");
					break;
				case 4:
					month5.setText(StrMoney[4]+" 원");
					break;
				case 5:
					month6.setText(StrMoney[5]+" 원");
					break;
				case 6:
					month7.setText(StrMoney[6]+" 원");
					break;
				case 7:
					month8.setText(StrMoney[7]+" 원");
					break;
				case 8:
					month9.setText(StrMoney[8]+" 원");
					break;
				case 9:
					month10.setText(StrMoney[9]+" 원");
					break;
				case 10:
					month11.setText(StrMoney[10]+" 원");
					break;
				case 11:
					month12.setText(StrMoney[11]+" 원");
					break;

				default:
					break;
				}
    		}
    	}
    	
    }

}
