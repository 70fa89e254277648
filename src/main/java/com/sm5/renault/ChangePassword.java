/*
 * Changes the second password stored in the PASSWORD_2 column of CONFIG_TBL. On submit, the
 * handler first reads the stored value, then checks the three fields in a fixed order: any field
 * empty, the two new entries differing, then the old entry not matching the stored value. The
 * first check that fails shows an alert through wrongInput. Only when all checks pass is
 * PASSWORD_2 updated, and SM5 then starts on tab 0.
 */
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
import android.widget.EditText;

public class ChangePassword extends Activity {

	Context c = this;
	
	private DbAdapter mDbHelper;
	private Cursor cursor;
	
	private EditText ori_password;
	private EditText new_password1;
	private EditText new_password2;
	
	DbMemory				dbMemory = DbMemory.getInstance();
	MYCAR_interface			mif = MYCAR_interface.getInstance();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        
        mDbHelper = new DbAdapter(this);
        
        ori_password = (EditText)findViewById(R.id.ori_password);
        new_password1 = (EditText)findViewById(R.id.new_password1);
        new_password2 = (EditText)findViewById(R.id.new_password2);
        
        Button selelct_bt = (Button)findViewById(R.id.submit);
        
        
        selelct_bt.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				
				String ori_p = ori_password.getText().toString();
		        String p1 = new_password1.getText().toString();
		        String p2 = new_password2.getText().toString();
		        
		        //데이터 베이스 비밀번호 
		        String realPassword = "";
		        
        		try{
					mDbHelper.open();
					if(mif.isCONFIG_TBL(DbAdapter.mDb)){
						// The query returns PASSWORD_2 from every row, but only the first row is
						// read.
						cursor = DbAdapter.mDb.query("CONFIG_TBL",new String[] { "PASSWORD_2" },null, null, null, null, null);
						cursor.moveToFirst();
						realPassword = cursor.getString(0);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				finally{
					mDbHelper.close();
				}
		        
		        if(ori_p.equals("")){
					wrongInput("비밀번호를 입력 하세요.");
				}
		        else if(p1.equals("")){
					wrongInput("비밀번호를 입력 하세요.");
				}
		        else if(p2.equals("")){
					wrongInput("비밀번호를 입력 하세요.");
				}
		        else if(!p1.equals(p2)){
					// A mismatch between the new entries and a wrong old password show the same
					// message.
					wrongInput("비밀번호를 틀렸습니다.");
				}
		        else if(!ori_p.equals(realPassword)){
					wrongInput("비밀번호를 틀렸습니다.");
				}else{
					try{
						mDbHelper.open();
						ContentValues args = new ContentValues();
						args.put("PASSWORD_2", p1);
						// The null where clause updates PASSWORD_2 in every CONFIG_TBL row.
						DbAdapter.mDb.update("CONFIG_TBL", args, null, null);
						// Tab 0 is set before SM5 starts.
						dbMemory.selectTab = 0;
						Intent i = new Intent(c, SM5.class);
						startActivity(i);
					}catch(Exception e){
						e.printStackTrace();
					}
					finally{
						mDbHelper.close();
					}
				}
			}
        });   
    }
    
    /**
     * Shows a modal alert with the message as its title and a single OK button.
     */
    public void wrongInput(String str){
		new AlertDialog.Builder(this)
		.setTitle(str)
		.setPositiveButton("OK",new DialogInterface.OnClickListener() {		 
		public void onClick(DialogInterface dialog, int which) {
			// Pressing OK calls close on mDbHelper.
			mDbHelper.close();
		}}).show();
	}
}
