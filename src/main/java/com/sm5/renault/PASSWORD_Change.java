package com.sm5.renault;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class PASSWORD_Change extends Activity {
	
	Context c = this;
	
	DbMemory dbMemory = DbMemory.getInstance();
	
	private boolean isCONFIG_TBL = false; // 현재 CONFIG_TBL 에 password가 있는지 없는지 판별
	private String password = ""; // 사용자가 현재 editText 뷰에 입력한 password
	private TextView pass1;
	private TextView pass2;
	private TextView pass3;
	private TextView pass4;
	private TextView passwordTitle; 
	
	private Cursor cursor;
	private DbAdapter mDbHelper;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MYCAR_interface.getInstance();
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_activity);
		
		
		mDbHelper = new DbAdapter(this); // 데이터 베이스 생성
		passwordTitle = (TextView) findViewById(R.id.passwordTitle);
		pass1 = (TextView) findViewById(R.id.pass1);
		pass2 = (TextView) findViewById(R.id.pass2);
		pass3 = (TextView) findViewById(R.id.pass3);
		pass4 = (TextView) findViewById(R.id.pass4);
		
		
		// 사용자가 비밀번호를 입력한 횟수에 따라 다른 타이틀을 보여주기 위해 if문 실행
	    if(dbMemory.passwordcount == 0) {passwordTitle.setText("암호를 입력 해주세요");}
	    else if (dbMemory.passwordcount == 1) {passwordTitle.setText("다시 한번 입력 해주세요");}
		
		//설정버튼에 click event listener 등록
		Button selelct_bt = (Button)findViewById(R.id.submit);
		
		//하단탭 click event listener 등록
		Button btn_TopMYCAR = (Button) findViewById(R.id.tab_mycar);
		Button btn_Top_JUYU = (Button) findViewById(R.id.tab_juyu);
		Button btn_Top_REPAIR = (Button) findViewById(R.id.tab_repair);
		Button btn_Top_COST = (Button) findViewById(R.id.tab_cost);
		Button btn_Top_REPORT = (Button) findViewById(R.id.tab_report);
		
		selelct_bt.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				// 사용자가 각을 텍스트뷰에 입력을 하고 저장을 버튼을 누르면
				// 각 뷰에 입력한 숫자를 저장한다.
				String str_pass1 = pass1.getText().toString();
				String str_pass2 = pass2.getText().toString();
				String str_pass3 = pass3.getText().toString();
				String str_pass4 = pass4.getText().toString();
				
				// 다른 textView 뷰에 input한 숫자를 하나의 String 에 저장한다.
				password = str_pass1+str_pass2+str_pass3+str_pass4;
				
				
				// 초기에 memory 에 저장된 비밀번호가 없다면  
				// 1. 사용자가 처음 입력한 비밀번호를 memory 에 저장한다.
				// 2. 2nd Confirm Password 화면으로 넘어간다.
				
				if(dbMemory.initPassword.equals("")){
					dbMemory.initPassword = password;
					
					Intent i = new Intent(c,PASSWORD_Change.class);
					startActivity(i);
				}
				// 사용자가 처음 입력한 비밀번호가 dbMemory 에 저장되어 있다면
				// 그것과 현재 입력된 비밀번호와 비교를 한다.
				else if(!dbMemory.initPassword.equals("")){
					if(dbMemory.initPassword.equals(password))
					{// 처음 입력to2 번째 입력 password 비교 일치
						// 비밀 번호 database 에 저장
						try {
							mDbHelper.open();
							ContentValues args = new ContentValues();
							args.put("PASSWORD_2",password);
							
							mDbHelper.mDb.update("CONFIG_TBL",
									     args,
									     "_id =1",
									     null
								             );
							dbMemory.initPassword = "";
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							mDbHelper.close();
						}
						
						
						Intent i = new Intent(c,SM5.class);
						startActivity(i);
					}
					else if( ! dbMemory.initPassword.equals(password))
					{//처음 입력과 2번재 입력 password 비교 불일치
						wrongPassword();
						
						Intent i = new Intent(c,PASSWORD_Change.class);
						startActivity(i);
						finish();
					}
				}
			}
		
			
			
		});
		
		
		//하단탭 click event listener 등록
		btn_TopMYCAR.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				dbMemory.selectTab = 0;
				Intent i = new Intent(c,SM5.class);
				startActivity(i);
			}
		});
		btn_Top_JUYU.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				dbMemory.selectTab = 1;
				
				Intent i = new Intent(c,SM5.class);
				startActivity(i);
			}
		});
		btn_Top_REPAIR.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				dbMemory.selectTab = 2;
				
				Intent i = new Intent(c,SM5.class);
				startActivity(i);
			}
		});
		btn_Top_COST.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				dbMemory.selectTab = 3;
				
				Intent i = new Intent(c,SM5.class);
				startActivity(i);
			}
		});
		btn_Top_REPORT.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				
				dbMemory.selectTab = 4;
				
				Intent i = new Intent(c,SM5.class);
				startActivity(i);
			}
		});
		
	}
	
	
	public void wrongPassword(){ //비밀번호 틀렸을때 보여줄 alert
		new AlertDialog.Builder(this)
		.setTitle("비밀번호가 틀립니다")
		.setPositiveButton("OK", 
			new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){
					
					mDbHelper.close();
				}
			}).show();
	}
	



}
