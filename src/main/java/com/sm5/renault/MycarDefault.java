/*
 * Shows a screen whose sign-up button opens MYCAR_add_view. onCreate opens and closes the database
 * through DbAdapter without querying it, and only prints any exception.
 */
package com.sm5.renault;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class MycarDefault extends Activity {

	MYCAR_interface mif = MYCAR_interface.getInstance();

	Context ctx = this;

	private Cursor cursor;

	private DbAdapter mDbHelper;

	DbMemory dbMemory = DbMemory.getInstance();


	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycardefault);

        mDbHelper = new DbAdapter(this);
  	
        try {	
        	mDbHelper.open();	
        }
        catch (Exception e){
        	e.printStackTrace();
        }
        finally {
        	mDbHelper.close();
        }
      
        Button insert_bt = (Button)findViewById(R.id.btn_mycarSingUp);
        // Each click starts a new MYCAR_add_view without finishing this screen, so Back returns
        // here.
        insert_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//MYCAR_add_view.java 호출
				Intent i = new Intent(ctx, MYCAR_add_view.class);
				startActivity(i);
			}
        });
	}
}
