/*
 * Makes sure a MYINFO row with _id 1 exists, then shows a web page in a WebView. onCreate opens
 * the database, inserts that row only when isMYINFO reports none, and closes the database before
 * any view work starts. The WebView's zoom controls are attached to the window's content frame and
 * hidden right away. A WebViewClient keeps followed links inside the same view, and the home
 * button sets selectTab to 0 and opens Intro.
 */
package com.sm5.renault;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

public class MyInfo_Activity extends Activity{

	Context c = this;

	DbMemory dbMemory = DbMemory.getInstance();

	private WebView myWebView;

	// Default URL that this activity tries to connect
	private final String DEFAULT_URL = "http://m.carlog.example/db-input.jsp";

	InitDatabase idb=InitDatabase.getInstance();

	private Button btMain;

	private DbAdapter mDbHelper;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		mDbHelper = new DbAdapter(this);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinfo_activity);

		btMain = (Button)findViewById(R.id.goto_main);

		//상단 홈(아이콘) 버튼
		btMain.setOnClickListener(new View.OnClickListener() {	

			@Override
			public void onClick(View v) {
				dbMemory.selectTab=0;
				Intent i = new Intent(c, Intro.class);
				startActivity(i);
			}
		});
		
		
		try {

			mDbHelper.open();	
			// The insert runs only when isMYINFO finds no row, so opening this screen again does
			// not insert a second row.
			if (!idb.isMYINFO(DbAdapter.mDb)){

				ContentValues initialValues = new ContentValues();
				initialValues.put("_id", 1);

				DbAdapter.mDb.insert("MYINFO", null, initialValues);
			}
		}
		catch (Exception e){
			e.printStackTrace();

		}
		finally {
			mDbHelper.close(); 			
		}

		myWebView = (WebView) findViewById(R.id.webview);

		FrameLayout mContentView = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
		View zoom = myWebView.getZoomControls();
		// The zoom controls are placed in the activity's content FrameLayout at the bottom using
		// ZOOM_PARAMS, then set to GONE.
		mContentView.addView(zoom, ZOOM_PARAMS);
		zoom.setVisibility(View.GONE);

		myWebView.setWebViewClient(new Callback());
		myWebView.loadUrl(DEFAULT_URL);

	}

	/**
	 * Full-width, content-height layout with bottom gravity, used only for the zoom controls.
	 */
	private static final FrameLayout.LayoutParams ZOOM_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

	private class Callback extends WebViewClient {

		// Loads every link inside this WebView.
		@Override
		public boolean shouldOverrideUrlLoading(WebView mwebView,String url) {
			// Loading the URL in the same view and returning true tells the WebView the app
			// handled the link, so it is not passed to another app.
			mwebView.loadUrl(url);
			return true;
		}
	}
}
