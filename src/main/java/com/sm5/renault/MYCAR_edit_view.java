/*
 * Edits an existing car record: the activity fills its form from the launching intent's extras,
 * keeps the mileage field grouped with thousands separators as the user types, and on submit
 * validates the input, checks the mileage against the nearest later fuel and repair records and
 * updates the row selected in the shared DbMemory. Deleting removes the car with its fuel and
 * repair rows and picks another car to select, if one exists. Both paths, and the top tabs, write
 * navigation state into DbMemory before opening SM5. The database helper is opened and closed
 * around each access rather than held open.
 */
package com.sm5.renault;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.text.NumberFormat;
import java.util.Locale;

public class MYCAR_edit_view extends Activity {

	private Spinner carCompany;
	private RadioGroup carOil;
	private RadioButton carOil_selected;
	private RadioButton carOil_gasoline;
	private RadioButton carOil_diesel;
	private RadioButton carOil_LPG;
	private EditText carName;
	private EditText carModel_year;
	private EditText carModel_month;
	private EditText carNumber;
	private EditText carMileage;
	private String WDATE;

	/**
	 * Used as the Context inside anonymous listeners, where this refers to the listener rather
	 * than the activity.
	 */
	Context context = this;
	private Long idMYCAR_TBL;

	/**
	 * Holds the result of the last updateCar call made by Input.
	 */
	boolean UpdateState = false;

	/**
	 * Filled from the first row of getInitDistance in onCreate and set back to 0 after each submit
	 * click.
	 */
	private int initDistance = 0;

	// compare date to distance
	private int JUYU_forwardDistance = 0;
	/**
	 * Distance of the earliest later fuel record found by dateComparison, or 0 when none was
	 * found.
	 */
	private int JUYU_backDistance = 0;
	private int REPAIR_forwardDistance = 0;
	private int REPAIR_backDistance = 0;
	/**
	 * Upper bound for the entered mileage, chosen by dateComparison; 0 means no later record
	 * limits it.
	 */
	private float forwardDistance = 0;
	private float backDistance = 0;
	private int finalDistance = 0;

	/**
	 * Request code passed with the image picker intent; onActivityResult does not check it.
	 */
	protected static final int REQ_IMAGE_SELECT = 100;
	public static final int PHOTO_EXTEND = 101;
	private ImageButton imageBtn;
	private Uri selPhotoUri;
	/**
	 * Picture URI string received in the extras; Input saves it again unless a new image was
	 * picked.
	 */
	private String PICTURE = "";
	private Bitmap selPhoto;
	/**
	 * Set once an image URI comes back from the picker, so Input saves selPhotoUri instead of
	 * PICTURE.
	 */
	private boolean bool_onActivityResult = false;

	/**
	 * Row id passed to updateCar; taken from dbMemory.myCarTbl when extras are present, otherwise
	 * it stays 0.
	 */
	long _id;

	private DbAdapter mDbHelper;
	private Cursor cursor;

	private TextWatcher watcher;

	/**
	 * Set just before the watcher rewrites the mileage text, so the nested onTextChanged that
	 * setText causes only moves the cursor instead of reformatting again and looping.
	 */
	boolean m_isEditTextSetup = false;

	private Intent intent = null;

	/**
	 * Shared singletons; DbMemory carries the selected car id and tab between activities.
	 */
	JUYU_interface jif = JUYU_interface.getInstance();
	util_FUELTYPE selectedFuelType = util_FUELTYPE.getInstance();
	REPAIR_interface rif = REPAIR_interface.getInstance();
	MAKECOMPANY selectedMAKECOMPANY = MAKECOMPANY.getInstance();
	MYCAR_interface mif = MYCAR_interface.getInstance();
	util_CurrentTime currentTime = util_CurrentTime.getInstance();
	DbMemory dbMemory = DbMemory.getInstance();


	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycar_edit_view);

		mDbHelper = new DbAdapter(this);

		imageBtn = (ImageButton) findViewById(R.id.image_car_bt);

		final Spinner spinner = (Spinner) findViewById(R.id.spinner_car_company);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.array_car_company,
						android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.select_dialog_item);
		spinner.setAdapter(adapter);
		// Reformats the mileage on every change: e.g. typing makes the text "12345", which is
		// formatted as "12,345" and written back, then the nested call clears the flag and puts
		// the cursor at the end.
		watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				Log.d("sss", "onTextChanged:" + m_isEditTextSetup);
				if (m_isEditTextSetup == true) {
					Log.d("sss", "m_isEditTextSetup true");
					m_isEditTextSetup = false;
					// Rewriting the text resets the cursor, so it is moved to the end to keep
					// typing in place.
					int cursorPosition = carMileage.length();
					carMileage.setSelection(cursorPosition);
				} else {
					NumberFormat nf = NumberFormat.getNumberInstance(Locale.KOREA);
					String temp = carMileage.getText().toString();

					if (temp.indexOf(",") != -1) {
						// Separators from the previous formatting are stripped so the digits can
						// be parsed.
						temp = temp.replaceAll(",", "");
					}

					if (temp.length() == 0) {
						// An emptied field is shown as "0" rather than left blank.
						temp = "0";
					}

					if (temp.length() > 9) temp = temp.substring(0, 9); // int 에 드는 아홉 자리까지
					String temp2 = nf.format(Integer.parseInt(temp));

					Log.d("sss", "onTextChanged:temp2:" + temp2);
					// Both branches set the flag and write the formatted value back, so the text
					// is always normalised.
					if (!(temp.equals(temp2))) {
						Log.d("sss", "otal.setText(temp2) prev");
						m_isEditTextSetup = true;
						carMileage.setText(temp2);
					} else if (temp.equals(temp2)) {
						m_isEditTextSetup = true;
						carMileage.setText(temp2);
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};

		try {
			mDbHelper.open();
			// Reads the first column of the first row as the initial distance; a failure is only
			// logged and leaves initDistance at 0.
			cursor = mif.getInitDistance(mDbHelper.mDb);
			cursor.moveToFirst();

			initDistance = (int) cursor.getFloat(0);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDbHelper.close();
		}
		// *********************************************

		// Fuel Type Classification

		// *********************************************

		carName = (EditText) findViewById(R.id.input_car_name);
		carCompany = (Spinner) findViewById(R.id.spinner_car_company);
		carOil = (RadioGroup) findViewById(R.id.carOil);

		// Captures whichever button the layout has checked; Input looks the checked button up
		// again before saving.
		carOil_selected = (RadioButton) findViewById(carOil
				.getCheckedRadioButtonId());
		carOil_gasoline = (RadioButton) findViewById(R.id.gasoline);
		carOil_diesel = (RadioButton) findViewById(R.id.diesel);
		carOil_LPG = (RadioButton) findViewById(R.id.LPG);

		carModel_year = (EditText) findViewById(R.id.input_car_model_year);
		carModel_month = (EditText) findViewById(R.id.input_car_model_month);
		carNumber = (EditText) findViewById(R.id.input_car_number);
		carMileage = (EditText) findViewById(R.id.input_car_mileage);
		// The listener is attached before the extras are applied, so the mileage set from the
		// extras also passes through the formatter.
		carMileage.addTextChangedListener(watcher);

		idMYCAR_TBL = null;

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The row to edit comes from DbMemory, not from the extras.
			_id = dbMemory.myCarTbl;

			// Bundle.getInt yields 0 for a missing key, so absent extras select the first company
			// and gasoline.
			int idMAKECOMPANY_TBL = extras.getInt("idMAKECOMPANY_TBL");
			int idFUELTYPE_TBL = extras.getInt("idFUELTYPE_TBL");
			String TITLE = extras.getString("TITLE");
			int MAKEYEAR = extras.getInt("MAKEYEAR");
			int MAKEMONTH = extras.getInt("MAKEMONTH");
			String NUMBER = extras.getString("NUMBER");
			PICTURE = extras.getString("PICTURE");
			WDATE = extras.getString("WDATE");
			float DISTANCE = extras.getFloat("DISTANCE");

			if (idMAKECOMPANY_TBL + 1 != 0) {
				carCompany.setSelection(idMAKECOMPANY_TBL); // if empty string
															// get -1
			}

			// Fuel ids 0, 1 and 2 map to gasoline, diesel and LPG; any other id keeps the layout's
			// default check.
			switch (idFUELTYPE_TBL) {
                case 0:
                    carOil_gasoline.setChecked(true);
                    break;
                case 1:
                    carOil_diesel.setChecked(true);
                    break;
                case 2:
                    carOil_LPG.setChecked(true);
                    break;
                default:
                    break;
            }

			if (TITLE != null) {
				carName.setText(TITLE);
			}

			// A year or month of 0 leaves the field empty, which the submit checks then reject.
			if (MAKEYEAR != 0) {
				carModel_year.setText(MAKEYEAR + "");
			}

			if (MAKEMONTH != 0) {
				carModel_month.setText(MAKEMONTH + "");
			}

			if (NUMBER != null) {
				carNumber.setText(NUMBER);
			}

			if (PICTURE != null) {
				try {
					selPhotoUri = Uri.parse(PICTURE);
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 2; // 이미지 로딩시 원래사이즈대비 (가로와 세로) 1/2 작아지게 해서 읽어들임
					try {
						Bitmap bt = BitmapFactory.decodeStream(
								getContentResolver().openInputStream(selPhotoUri),
								null, options);
						imageBtn.setImageBitmap(bt);
					} catch (Exception e1) {
						// a picture that can't be loaded is ignored
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			NumberFormat nf = NumberFormat.getNumberInstance(Locale.KOREA);
			// The stored float is truncated before formatting: 12345.6 becomes 12345 and is shown
			// as "12,345".
			String NFDistance = nf.format((int) DISTANCE);

			carMileage.setText(NFDistance);

		}

		final Button submit_bt = (Button) findViewById(R.id.submit);
		final Button delete_bt = (Button) findViewById(R.id.delete);
		final Button btn_TopMYCAR = (Button) findViewById(R.id.tab_mycar);
		final Button btn_Top_JUYU = (Button) findViewById(R.id.tab_juyu);
		final Button btn_Top_REPAIR = (Button) findViewById(R.id.tab_repair);
		final Button btn_Top_COST = (Button) findViewById(R.id.tab_cost);
		final Button btn_Top_REPORT = (Button) findViewById(R.id.tab_report);
		// Marks the car tab as the current one in the top tab bar.
		btn_TopMYCAR.setPressed(true);

		// photo selection button
		imageBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Opens any image picker; the chosen URI arrives in onActivityResult.
				intent = new Intent();
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, REQ_IMAGE_SELECT);
			}
		});

		btn_TopMYCAR.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each tab button stores its index (0 to 4) in DbMemory.selectTab and then opens
				// SM5.
				dbMemory.selectTab = 0;

				Intent i = new Intent(context, SM5.class);
				startActivity(i);

			}
		});

		btn_Top_JUYU.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dbMemory.selectTab = 1;

				Intent i = new Intent(context, SM5.class);
				startActivity(i);

			}
		});

		btn_Top_REPAIR.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dbMemory.selectTab = 2;

				Intent i = new Intent(context, SM5.class);
				startActivity(i);

			}
		});

		btn_Top_COST.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dbMemory.selectTab = 3;

				Intent i = new Intent(context, SM5.class);
				startActivity(i);

			}
		});

		btn_Top_REPORT.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dbMemory.selectTab = 4;

				Intent i = new Intent(context, SM5.class);
				startActivity(i);

			}
		});

		// ///////////////Deleting a car
		delete_bt.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				new AlertDialog.Builder(context)
						.setTitle("정말 삭제 하시겠습니까?")
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {

										// delete form DB
										try {
											// Removes the car row first, then its fuel rows and
											// both sets of repair rows, all keyed by the same
											// dbMemory.myCarTbl.
											mDbHelper.open();

											mif.deleteCar(mDbHelper.mDb,
													dbMemory.myCarTbl);
											jif.deleteListFROMMYCAR_TBL(mDbHelper.mDb,
													dbMemory.myCarTbl);

											rif.deleteReapir_TBL_ListFromMYCAR_TBL(
													mDbHelper.mDb,
													dbMemory.myCarTbl);
											rif.deleteReapir_TBL_FromMYCAR_TBL(
													mDbHelper.mDb,
													dbMemory.myCarTbl);

										} catch (Exception e) {
											e.printStackTrace();
										} finally {
											mDbHelper.close();
										}

										try {

											mDbHelper.open();

											// If any car remains, its first row becomes the
											// selection: column 0 gives the id and column 3 the
											// name.
											if (mif.isfetchCar(mDbHelper.mDb)) {

												Cursor cursor = mif
														.getisfetchCar(mDbHelper.mDb);

												cursor.moveToFirst();

												dbMemory.myCarTbl = cursor
														.getInt(0);
												dbMemory.selectedCar = cursor
														.getString(3);

												Intent i = new Intent(context,
														SM5.class);
												startActivity(i);

											} else {

												// With no car left, DbMemory is told there is no car
												// before SM5 opens.
												dbMemory.isMycar = false;

												Intent i = new Intent(context,
														SM5.class);
												startActivity(i);
											}

										} catch (Exception e) {
											e.printStackTrace();
										} finally {
											// finish is in the finally block, so this screen
											// closes even if the lookup fails.
											finish();
											mDbHelper.close();
										}

									}  }).setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Nothing will be done if cancel button
										// is clicked
									}

								}).show();
			}
		});

		// *************************************************
		//
		// Saving a car
		//
		// *************************************************

		submit_bt.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// Checks run in order and only the first failure is shown; the month is parsed
				// only after it is known to be non-empty, so parseInt never sees an empty string.
				if (carName.getText().toString().equals("")) {
					wrongInput("차량 이름을 입력해주세요.");

				}

				else if (carModel_year.getText().toString().equals("")) {
					wrongInput("차량 연식을 입력해주세요.");
				}

				else if (carModel_month.getText().toString().equals("")) {
					wrongInput("차량 연식을 입력해주세요.");
				}

				else if (Integer.parseInt(carModel_month.getText().toString()) > 12)// wrong
																				// month
																				// input
				{
					wrongInput("월을 다시 입력해주세요.");
				} else if (Integer.parseInt(carModel_month.getText().toString()) == 0)// wrong
																					// month
																					// input
				{
					wrongInput("월을 다시 입력해주세요.");
				} else if (carNumber.getText().toString().equals("")) {
					wrongInput("차량 번호를 입력해주세요.");
				} else if (carMileage.getText().toString().equals("")) {
					wrongInput("차량  주행거리를 입력해주세요.");
				} else if (!(carMileage.getText().toString().equals(""))) {

					// The separators added by the watcher are removed before parsing, so "52,000"
					// becomes 52000.
					float floatDistance = Float.parseFloat(carMileage.getText()
							.toString().replaceAll(
									",", ""));
					
					int inputDistance = (int) floatDistance;

					// Fills backDistance with the mileage of the nearest record dated after WDATE.
					dateComparison(WDATE, inputDistance);

				// Nothing in this class assigns forwardDistance a nonzero value, so saving
				// proceeds whenever backDistance is 0; otherwise the mileage may not exceed it,
				// e.g. 52000 is rejected when the next later record shows 50000.
				if (backDistance == 0 && forwardDistance == 0) {
					Input();
				} else if (backDistance != 0) {
					if (inputDistance > backDistance) {
						wrongInput("주행거리가 잘못 되었습니다.");
					} else {
						Input();
					}
				}

			}

				// Clears most of the comparison state so the next click computes it again.
				initDistance = 0;
				JUYU_forwardDistance = 0;
				JUYU_backDistance = 0;
				REPAIR_forwardDistance = 0;
				forwardDistance = 0;
				backDistance = 0;
			}

		});
	}

	/**
	 * Finds, for the current car, the earliest fuel record and the earliest repair record dated
	 * after inputDate (ordered by date, limit 1) and keeps their distances.
	 */
	private void dateComparison(String inputDate, int inputDistance) {
		try {
			
			boolean isJUYU_back = false;
			boolean isREPAIR_back = false;


			mDbHelper.open();
			if(jif.isfetchList(mDbHelper.mDb)){

				cursor = 
						DbAdapter.mDb.query(
								"JUYU_TBL", 
								new String[]  { "JUYUDATE", "DISTANCE"}, 
								"JUYUDATE > ? AND idMYCAR_TBL = ?", 
								new String[] { String.valueOf(inputDate), String.valueOf(dbMemory.myCarTbl) }, 
								null, 
								null, 
								"JUYUDATE", 
								"1" ); 

				if(cursor != null)
				{
					// moveToNext on a fresh cursor succeeds only if the query returned a row.
					if(cursor.moveToNext()){
						isJUYU_back = true;
					}
				}

				if(isJUYU_back)
				{
					cursor.moveToFirst();

					JUYU_backDistance = (int)cursor.getFloat(1);

					}
			}
			if(rif.isfetchList_REPAIR_TBL(mDbHelper.mDb)){
				cursor = 
						DbAdapter.mDb.query(
								"REPAIR_TBL", 
								new String[]  { "WDATE", "TEMPDISTANCE"}, 
								"WDATE > ? AND idMYCAR_TBL = ?", 
								new String[] { String.valueOf(inputDate), String.valueOf(dbMemory.myCarTbl) }, 
								null, 
								null, 
								"WDATE", 
								"1" ); 

				if(cursor != null)
				{
					if(cursor.moveToNext()){
						isREPAIR_back = true;
					}
				}

				if(isREPAIR_back)
				{
					cursor.moveToFirst();

					REPAIR_backDistance = (int)cursor.getFloat(1);

				}
			}
			
			// Picks the smaller of the two distances, ignoring a 0 that means no record: fuel
			// 60000 and repair 55000 give 55000; fuel 60000 and repair 0 give 60000; equal values
			// give that value, and two zeros give 0.
			if(JUYU_backDistance > REPAIR_backDistance)
				if(REPAIR_backDistance != 0)
	        {
	            backDistance =REPAIR_backDistance;
	        } else {
	        	backDistance = JUYU_backDistance;
	        }
			else if(JUYU_backDistance < REPAIR_backDistance)
				if(JUYU_backDistance != 0)
	        {
	            backDistance = JUYU_backDistance;
	        } else {
	        	backDistance =REPAIR_backDistance;
	        }
			else {
				backDistance = REPAIR_backDistance;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			// Runs even when a query throws, so the helper is closed on every path.
			mDbHelper.close();
		}

	}

	/**
	 * Shows the message as the dialog title; pressing OK also closes the database helper.
	 */
	public void wrongInput(String str) {
		new AlertDialog.Builder(this)
				.setTitle(str)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								mDbHelper.close();
							}

						}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);

		BitmapFactory.Options options;
        try {
			// If no intent came back, calling getData throws and the catch below returns without
			// changing the image.
			if(intent.getData().equals(null)) {
				if(intent.getData().equals(null)) {
				imageBtn.setImageResource(R.drawable.icon);
			}
			return;
	}
			  selPhotoUri = intent.getData();
			  // From here on Input saves the newly picked URI instead of the one from the extras.
			  bool_onActivityResult = true;
	        options = new BitmapFactory.Options();
	        // Decodes at half width and half height, as in onCreate.
	        options.inSampleSize = 2;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
        try {
	        //Image Loading while reducing down the width and height by 1/2
	        Bitmap bt = BitmapFactory.decodeStream(getContentResolver().openInputStream(selPhotoUri), null, options);
	        imageBtn.setImageBitmap(bt);
		} catch (Exception e) {
			// a picture that can't be loaded is ignored
		}
        

        
	}

	/**
	 * Collects the form into a bundle, updates the car row in the database, returns the bundle as
	 * the activity result and opens SM5 on the car tab.
	 */
	public void Input() {

		Bundle bundle = new Bundle();

		bundle.putString("TITLE", carName.getText().toString());

		carOil_selected = (RadioButton) findViewById(carOil
				.getCheckedRadioButtonId());

		// For an ArrayAdapter the item id is the position, matching the
		// setSelection(idMAKECOMPANY_TBL) done in onCreate.
		bundle.putInt("idMAKECOMPANY_TBL",
				(int) carCompany.getSelectedItemId());
		// The fuel type id comes from the checked button's label.
		bundle.putInt("idFUELTYPE_TBL",
				selectedFuelType.selectedFUELTYPE(carOil_selected.getText()
						.toString()));

		bundle.putInt("MAKEYEAR",
				Integer.parseInt(carModel_year.getText().toString()));
		bundle.putInt("MAKEMONTH",
				Integer.parseInt(carModel_month.getText().toString()));
		bundle.putString("NUMBER", carNumber.getText().toString());

		if (bool_onActivityResult == true) {
			// Stores the picked URI as a string, the same form that onCreate later parses back
			// with Uri.parse.
			bundle.putString("PICTURE", "" + selPhotoUri);

		} else if (bool_onActivityResult == false) {
			bundle.putString("PICTURE", PICTURE);
		}

		// current time
		bundle.putString("UDATE",  currentTime.getCurrentTime());

		String strCarMileage = carMileage.getText().toString();

		bundle.putFloat("DISTANCE", Float.parseFloat(strCarMileage.replaceAll(
				",", "")));

		// idMYCAR_TBL is only set to null in onCreate, so this key is not added; the update uses
		// _id from DbMemory.
		if (idMYCAR_TBL != null) {
			bundle.putLong("_id", idMYCAR_TBL);
		}

		try {
			// save to db
			mDbHelper.open();

			// Updates the row _id with the bundle values, then passes the new distance to
			// updateREPAIR_TBL_LIST.
			UpdateState = mif.updateCar(mDbHelper.mDb, _id, bundle
					.getInt("idMAKECOMPANY_TBL"), bundle
					.getInt("idFUELTYPE_TBL"), bundle.getString("TITLE"),
					bundle.getInt("MAKEYEAR"), bundle.getInt("MAKEMONTH"),
					bundle.getString("NUMBER"), bundle.getString("UDATE"),
					bundle.getString("PICTURE"), bundle.getFloat("DISTANCE"));

			mif.updateREPAIR_TBL_LIST(mDbHelper.mDb, bundle.getFloat("DISTANCE"));

			} catch (Exception e) {
			e.printStackTrace();
		} finally {

			mDbHelper.close();
		}

		Intent mIntent = new Intent();
		mIntent.putExtras(bundle);
		setResult(RESULT_OK, mIntent);

		// Points SM5 at the car tab and records the edited name as the selected car.
		dbMemory.selectTab=0;

		String selectedMycar = carName.getText().toString();
		dbMemory.selectedCar = selectedMycar;

		Intent i = new Intent(context, SM5.class);
		startActivity(i);
		finish();

	}
}
