/*
 * Lets the user turn a stored password flag on or off. onCreate reads FLAG from CONFIG_TBL and
 * pre-checks the matching radio button. The submit button writes the chosen value back to the row
 * with _id 1, then starts SM5 with tab 0. FLAG uses 1 for ON, 2 for OFF and 0 for no saved choice,
 * and a second button opens PASSWORD_Change.
 */
package com.sm5.renault;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class PASSWORD_Setting extends Activity {
	
	Context c = this;
	
	/**
	 * Holds FLAG as loaded from the table and as chosen on submit, so it keeps the loaded value
	 * when the checked button's text is neither ON nor OFF.
	 */
	private int selectedPasswordState = 0;
	private Cursor cursor;
	private DbAdapter mDbHelper;
	Button submit;
	private RadioGroup pass;
	private RadioButton pass_on;
	private RadioButton pass_off;	
	private RadioButton pass_selected;
	
	DbMemory dbMemory = DbMemory.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_setting);
		
		mDbHelper = new DbAdapter(this); 
		
		// Password state 가져오기 ==> 1 on 2 off
		submit = (Button)findViewById(R.id.submit);
		pass = (RadioGroup)findViewById(R.id.pass);
		pass_on = (RadioButton)findViewById(R.id.pass_on);
		pass_off = (RadioButton)findViewById(R.id.pass_off);

		try
		{
			mDbHelper.open();

			cursor = mDbHelper.mDb.query(true, "CONFIG_TBL", new String[] {"FLAG"},
					                       null,null,null,null,null,null);
			if (cursor != null)
				cursor.moveToFirst(); 
			// If the table has no rows, the cursor stays before the first row and getInt throws;
			// the catch then leaves the state at 0, so no button is checked.
			selectedPasswordState = cursor.getInt(0);
			cursor.close();
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			mDbHelper.close();
		}
		
		
		
		if (selectedPasswordState == 0) // 아직 설정을 저장하지 않았을 경우
		{// 화면에 radio Button 을 선택하지 않은 상태로 그대로 둔다
			
		}
		else
		{
			switch(selectedPasswordState)
			{
			case 1: // password ON 상태
				pass_on.setChecked(true);
				break;
			case 2: // password OFF 상태
				pass_off.setChecked(true);
			default:
			}
		}
		
		
		Button submit_bt = (Button)findViewById(R.id.submit);
		Button btn_password = (Button) findViewById(R.id.btn_password);		
		
		submit_bt.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				// With nothing checked, getCheckedRadioButtonId gives -1, findViewById returns
				// null, and the early return skips the write.
				pass_selected = (RadioButton) findViewById(pass.getCheckedRadioButtonId());
				if (pass_selected == null) // ON, OFF 어느 것도 고르지 않았으면 저장하지 않는다
				{
					return;
				}
				// The mapping goes by the button's label, e.g. a checked button labelled ON stores
				// FLAG 1.
				if(pass_selected.getText().toString().equals("ON")) // DB table 의 값을 변경
				{
					selectedPasswordState= 1;
				}
				else if(pass_selected.getText().toString().equals("OFF"))
				{
					selectedPasswordState = 2;
				}			
				
				
				
				
				try
				{
					mDbHelper.open();
					ContentValues args = new ContentValues();
					args.put("FLAG", selectedPasswordState);

					// Only the row with _id 1 changes; if that row is absent, nothing is updated
					// and no row is inserted.
					mDbHelper.mDb.update("CONFIG_TBL", args, "_id = 1", null);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					mDbHelper.close();
				}
				
				// The shared DbMemory tab index is set to 0 before SM5 starts, as the other
				// password screens also do.
				dbMemory.selectTab = 0;
				Intent i = new Intent(c,SM5.class);
				startActivity(i);
				
			}
		});
		
		btn_password.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent i = new Intent(c,PASSWORD_Change.class);
				startActivity(i);
			}
		});
		
	}

}
