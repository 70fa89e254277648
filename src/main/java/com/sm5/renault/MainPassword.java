/*
 * Asks for a password before opening SM5. onCreate reads PASSWORD_2 from the first CONFIG_TBL row
 * through MYCAR_interface.Password and keeps it in a field. The submit button compares the typed
 * text to that value. Empty or mismatched input shows an alert dialog; a match starts SM5 and
 * finishes this screen.
 */
package com.sm5.renault;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class MainPassword extends Activity {

	private Cursor cursor;
	private DbAdapter mDbHelper;

	Context c = this;
	
	DbMemory dbMemory = DbMemory.getInstance();
	
	private TextView passwordTitle;
	private TextView pass1;

	private String password = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		MYCAR_interface mif = MYCAR_interface.getInstance();
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.password);


		mDbHelper = new DbAdapter(this);

		pass1 = (EditText) findViewById(R.id.password1);

		try {

			mDbHelper.open();

			cursor = mif.Password(DbAdapter.mDb);
			cursor.moveToFirst();
			// Index 1 is PASSWORD_2, following the projection order in MYCAR_interface.Password.
			password = cursor.getString(1);
		}
		catch (Exception e){
			e.printStackTrace();

		}
		finally {
			mDbHelper.close();
		}

		Button selelct_bt = (Button)findViewById(R.id.submit);
		selelct_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The empty check runs first, so a blank entry gets its own message instead of the
				// mismatch one.
				if( pass1.getText().toString().equals("") ) {
					wrongInput("암호를 입력하세요.");
				}

				else if( !pass1.getText().toString().equals(password)){
					wrongInput("암호가 틀렸습니다.");
				}

				else{

					Intent intent = new Intent(MainPassword.this, SM5.class);
					startActivity(intent);
					// finish takes the password screen off the back stack, so Back from SM5 does
					// not return here.
					finish();
				}

			}
		});
	}

	public void wrongInput(String title) {

		new AlertDialog.Builder(this)
		.setTitle(title)
		.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dismissing the alert with OK closes the DbAdapter.
						mDbHelper.close();
					}
				}).show();

	}

}
