/*
 * Settings menu: shows whether a password is set, opens the password, personal-info, web and info
 * screens, and can wipe all stored data. onCreate reads the stored flag through passWordFlag
 * before labelling the password button, and the reset dialog deletes every row of the listed
 * tables, then returns to the intro screen.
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

public class Setting_ACTIVITY extends Activity {
	Context c = this;
	Button btn_password;

	private DbAdapter mDbHelper;
	/**
	 * 1 means the password is off and 0 means on; any other value leaves the button label without
	 * a suffix.
	 */
	private int int_passWordState = 1;
	DbMemory dbMemory = DbMemory.getInstance();
	REPORT_interface reportif = REPORT_interface.getInstance();

	// 초기화 때 모든 행을 지울 테이블 목록
	String[] arr_TableName = { "CONFIG_TBL", "COST_TBL",
			"JUYU_TBL", "MYCAR_TBL", "REPAIR_TBL", "REPAIR_TBL_LIST",
			"REPORT_DATE", "REPAIR_CATEGORY" };
	MYCAR_interface mif = MYCAR_interface.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		mDbHelper = new DbAdapter(this);
		// Must run after mDbHelper is created, since passWordFlag opens it.
		int_passWordState = passWordFlag();
		// 패스워드 플래그가 Off일때 -> 즉, 기본 상태 1로 초기화,
		btn_password = (Button) findViewById(R.id.btn_password);
		Button btn_myinfo = (Button) findViewById(R.id.btn_myinfo);
		Button btn_reset = (Button) findViewById(R.id.btn_reset);
		Button btn_sm5info = (Button) findViewById(R.id.btn_sm5info);
		Button btn_sm5 = (Button) findViewById(R.id.btn_sm5);

		btn_password.setText("암호 설정");
		// E.g. a stored flag of 0 yields "암호 설정       ON", while no config row yields the same
		// text ending in "OFF".
		if (int_passWordState == 1) {
			btn_password.append("       OFF");
		} else if (int_passWordState == 0) {
			btn_password.append("       ON");
		}

		btn_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(c, PASSWORD_ACTIVITY.class);
				startActivity(i);

			}
		});

		btn_myinfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(c, MyInfo_Activity.class);
				startActivity(i);

			}
		});
		
		btn_sm5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 버튼 SM5
				Intent i = new Intent(c, Sm5_web.class);
				startActivity(i);

			}
		});

		btn_reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 초기화
				ResetAlert();
			}
		});

		btn_sm5info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(c, SM5InfoActivity.class);
				startActivity(i);

			}
		});
	}

	// Function : Config 테이블이 정말로 존재하는지 그 유무 확인.
	public boolean passWordState() {
		// The query asks for at most one _id, highest first; any returned row makes the result
		// true, and an exception leaves it false.
		boolean isExist = false;
		Cursor mCursor;
		try {
			mDbHelper.open();
			mCursor = DbAdapter.mDb.query(true, "CONFIG_TBL",
					new String[] { "_id" }, null, null, null, null,
					"_id desc", "1");
			if (mCursor != null) {
				if (mCursor.moveToNext()) {
					isExist = true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDbHelper.close();
		}
		return isExist;
	}

	public int passWordFlag() {
		int state = 0;
		try {
			mDbHelper.open();
			Cursor cursor = mif.Password(DbAdapter.mDb);
			// On a fresh cursor moveToNext lands on the first row when one exists; column 2 of
			// that row is then read as the flag.
			if (cursor.moveToNext()) {
				cursor.moveToFirst();
				int getFLAG = cursor.getInt(2);
				if (getFLAG == 0) {
					state = 0;
				} else if (getFLAG == 1) {
					state = 1;
				}
			} else {
				// With no config row the password counts as off; an exception instead returns 0,
				// which onCreate labels ON.
				state = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDbHelper.close();
		}
		return state;
	}
	
	public void ResetAlert() {

		new AlertDialog.Builder(Setting_ACTIVITY.this)
				.setTitle("초기화 하시겠습니까?")
				.setMessage("이 작업은 모든 데이터를 삭제하고 초기화 합니다")
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								try {
									mDbHelper.open();
									// Deletes rows table by table; if one delete throws, the
									// tables after it are not cleared.
									for (int i = 0; i < arr_TableName.length; i++) {
										reportif.deleteAllRow(DbAdapter.mDb,
												arr_TableName[i]);
									}

								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									// Runs even after a failed delete: the in-memory car flag is
									// cleared and the intro screen is started regardless.
									dbMemory.isMycar = false;
									mDbHelper.close();
									Intent i = new Intent(c, Intro.class);
									startActivity(i);
								}

							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();

	}


}
