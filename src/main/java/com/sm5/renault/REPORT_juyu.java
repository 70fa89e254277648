/*
 * Shows fuel totals for the selected car over the selected year. onCreate binds five text views,
 * then fillList loads that year's JUYU_TBL rows through REPORT_interface.doSelectedSpinnerYear and
 * copies each column into parallel arrays. From those arrays it sums liters and money, takes
 * distance as the spread of odometer readings, and derives distance per liter. Each of the five
 * tab buttons stores a fixed index in DbMemory.selectTab and then starts the SM5 activity.
 */
package com.sm5.renault;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.DecimalFormat;

public class REPORT_juyu extends Activity {  
	private DbAdapter mDbHelper;
	private Cursor cursor;
	Context c = this;
	

	/**
	 * Parallel arrays indexed by cursor row; fillList reallocates them at the cursor's row count
	 * on every call.
	 */
	private int _id[] = null;
	private int idMYCAR_TBL[] = null;
	private String JUYUTYPE[] = null;
	private String JUYUDATE[] = null;
	private int MONEY[] = null;
	private float LITER[] = null;	
	private float DISTANCE[] = null;
	/**
	 * Row count of the year's fuel query, which sizes the arrays and both loop bounds in fillList.
	 */
	int getCount = 0;

	//textView
	private TextView Text_totalLiter;
	private TextView Text_totalMoney;
	private TextView Text_totalDistance;
	private TextView Text_getCount;
	private TextView Text_avg_perMeter;

	private int	avg_perMeter=0;
	/**
	 * Reset to 0 at the start of fillList so repeated calls do not accumulate.
	 */
	int totalLiter = 0;
	int totalMoney = 0;
	int totalDistance = 0;
	

	
	//instance
	DbMemory dbMemory = DbMemory.getInstance();
    MYCAR_interface mif = MYCAR_interface.getInstance();
    REPORT_interface rif= REPORT_interface.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_juyu);

		Text_totalLiter = (TextView) findViewById(R.id.totalLiter);
		Text_totalMoney = (TextView) findViewById(R.id.totalMoney);
		Text_totalDistance = (TextView) findViewById(R.id.totalDistance);
		Text_getCount = (TextView) findViewById(R.id.report_count);
		Text_avg_perMeter = (TextView) findViewById(R.id.avg_perMeter);

		// Runs after the text views are bound, because fillList writes its results into them.
		fillList();

		///////////////////////////////////"(탭메뉴 만들기)"/////////////////////////////////////////////
		final Button btn_TopMYCAR = (Button) findViewById(R.id.tab_mycar);
		final Button btn_Top_JUYU = (Button) findViewById(R.id.tab_juyu);
		final Button btn_Top_REPAIR = (Button) findViewById(R.id.tab_repair);
		final Button btn_Top_COST  = (Button) findViewById(R.id.tab_cost);
		final Button btn_Top_REPORT = (Button) findViewById(R.id.tab_report);
		
		///******************MyCarタブメニュー******************///
		btn_TopMYCAR.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v){
				//SM5 intent
				dbMemory.selectTab = 0;
				// The tabs store 0 to 4 in order: MyCar, JUYU, REPAIR, COST, REPORT.
				Intent i = new Intent(c, SM5.class); 
				startActivity(i);
			}
		});
		///******************JUYUタブメニュー******************///
		btn_Top_JUYU.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				//SM5 intent
				dbMemory.selectTab = 1;
				Intent i = new Intent(c, SM5.class); 
				startActivity(i);
			}
		});
		///******************REPAIRタブメニュー******************///
		btn_Top_REPAIR.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				//SM5 intent
				dbMemory.selectTab = 2;
			    Intent i = new Intent(c, SM5.class); 
				startActivity(i);  
			} 
		});
		///******************COSTタブメニュー******************///
		btn_Top_COST.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//SM5 intent
						dbMemory.selectTab = 3;
					    Intent i = new Intent(c, SM5.class); 
						startActivity(i);  
					}
		});
		///******************REPORTタブメニュー******************///
		btn_Top_REPORT.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//SM5 intent
						dbMemory.selectTab = 4;
					    Intent i = new Intent(c, SM5.class); 
						startActivity(i);  
					}
		});
		

		
	}

	private void arrReset() {
		_id = null;
		idMYCAR_TBL = null;
		JUYUTYPE = null;
		JUYUDATE = null;
		MONEY = null;
		LITER = null;
		DISTANCE = null;
	}

	public void fillList() {
		totalLiter = 0;
		totalMoney = 0;
		totalDistance = 0;

		// The query goes through the static DbAdapter.mDb rather than through this local helper
		// instance.
		DbAdapter mDbHelper = new DbAdapter(this);
		
		String selectedReportSpinnerYear = dbMemory.selectedReportSpinnerYear;
        try {
			mDbHelper.open();

			// The cursor comes back on its first row, which lets the copy loop read before it
			// moves.
			cursor = rif.doSelectedSpinnerYear(DbAdapter.mDb);
			getCount = cursor.getCount();
		} 
		catch (Exception e){
		 e.printStackTrace();
		}
		finally
		{
		mDbHelper.close();	
		}
		

		// Hands the cursor to the activity's lifecycle management instead of closing it here.
		startManagingCursor(cursor);
		arrReset();
		// Each array is sized to exactly the row count; zero rows gives empty arrays and skips
		// both loops.
		_id = new int[getCount];
		idMYCAR_TBL = new int[getCount];
		JUYUTYPE = new String[getCount];
		JUYUDATE = new String[getCount];
		MONEY = new int[getCount];
		LITER = new float[getCount];
		DISTANCE = new float[getCount];


		// Reads row i and then advances, so array order follows the query's _id ordering.
		for (int i = 0; i < getCount; i++) {
			_id[i] = cursor.getInt(0);
			idMYCAR_TBL[i] = cursor.getInt(1);
			JUYUTYPE[i] = cursor.getString(2);
			JUYUDATE[i] = cursor.getString(3);
			MONEY[i] = cursor.getInt(4);
			LITER[i] = cursor.getFloat(5);
			DISTANCE[i] = cursor.getFloat(6);

			cursor.moveToNext();
		}

		float minDistance = Float.MAX_VALUE, maxDistance = 0;
		for (int i = 0; i < getCount; i++) {
			// Truncates after each addition, so liters 30.7 then 20.5 sum as 30 and then 50, not
			// 51.
			totalLiter = (int) (totalLiter + LITER[i]);
			totalMoney = totalMoney + MONEY[i];
			// Min starts at Float.MAX_VALUE and max at 0, so the first reading sets both.
			minDistance = Math.min(minDistance, DISTANCE[i]);
			maxDistance = Math.max(maxDistance, DISTANCE[i]);
			cursor.moveToNext();
		}

		// 주행거리 : 그 해 계기판 값의 최대 - 최소, 즉 달린 거리
		totalDistance = getCount == 0 ? 0 : (int) (maxDistance - minDistance);
		float	avg_perMeter=0;

		// Either total being zero yields 0 instead of dividing; 1100 over 50 liters gives 22.0.
		if (totalDistance == 0 || totalLiter == 0){
			avg_perMeter=0;
		}else if(totalDistance !=0 && totalLiter != 0){
			avg_perMeter=(float)totalDistance/totalLiter;
		}




		// Always two decimals, so 22.0 is shown as 22.00.
		String avg=new DecimalFormat("###.00").format(avg_perMeter);			

		Text_avg_perMeter.setText(avg);

		System.out.println("_juyu_totalLiter : "+totalLiter);
		System.out.println("_juyu_getCount : "+getCount);
		System.out.println("_juyu_totalDistance : "+totalDistance);
		System.out.println("_juyu_totalMoney : "+totalMoney);
		System.out.println("===============================");

		// The totals are shown as plain integers.
		Text_totalLiter.setText(totalLiter + "");
		Text_totalMoney.setText(totalMoney + "");
		Text_totalDistance.setText(totalDistance + "");
		Text_getCount.setText(getCount + "");


	}
}
