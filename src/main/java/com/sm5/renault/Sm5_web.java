/*
 * Shows a fixed mobile web page inside a WebView after making sure a MYINFO row with _id 1 exists.
 * Zoom controls are moved to the bottom of the content frame and hidden, and every link is loaded
 * in the same WebView.
 */
package com.sm5.renault;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class Sm5_web extends Activity {
	private WebView myWebView;
	Context c = this;
	DbMemory dbMemory = DbMemory.getInstance();
	private final String DEFAULT_URL = "http://m.renaultsamsungm.com/index.jsp";

	InitDatabase idb = InitDatabase.getInstance();
	private DbAdapter mDbHelper;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate; it is only opened inside the try below.
		mDbHelper = new DbAdapter(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sm5_web);

		try {
			  mDbHelper.open();
			  // Inserts only when isMYINFO returns false; a database failure is printed and the
			  // page still loads.
			  if(!idb.isMYINFO(DbAdapter.mDb)){
				  
				    ContentValues mValues = new ContentValues();
					mValues.put("_id", 1);
					DbAdapter.mDb.insert("MYINFO", null, mValues);  
			  }
		} catch (Exception e) {

			e.printStackTrace();
		}
		finally {
			mDbHelper.close();
		}
		  
		
		myWebView = (WebView) findViewById(R.id.webview);

		// 줌 컨트롤을 화면 아래에 붙이고 숨긴다.
		final FrameLayout mContentView = (FrameLayout) getWindow()
				.getDecorView().findViewById(android.R.id.content);
		final View zoom = myWebView.getZoomControls();
		mContentView.addView(zoom, ZOOM_PARAMS);
		zoom.setVisibility(View.GONE);

		myWebView.setWebViewClient(new Callback());

		myWebView.loadUrl(DEFAULT_URL);

	}

	// 링크를 외부 브라우저가 아닌 이 WebView에서 연다.
	private class Callback extends WebViewClient {
		/**
		 * Returning true after loading the URL in the view keeps navigation in this activity
		 * instead of handing it to another app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * Full width, content height, pinned to the bottom of the content frame.
	 */
	private static final FrameLayout.LayoutParams ZOOM_PARAMS = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

}
