/*
 * Shows the info_sm layout as a static screen with no logic of its own.
 */
package com.sm5.renault;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class SM5InfoActivity extends Activity {
	Context c = this;
	DbMemory dbMemory = DbMemory.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_sm);
	}

}
