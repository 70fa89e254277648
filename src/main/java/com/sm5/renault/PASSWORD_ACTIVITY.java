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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class PASSWORD_ACTIVITY extends Activity
{

	Context c = this;

	DbMemory dbMemory = DbMemory.getInstance();

	private boolean isCONFIG_TBL = false; // 현재 CONFIG_TBL 에 password가
											// 있는지 없는지 판별
	private String password = ""; // 사용자가 현재 editText 뷰에 입력한 password
	private RadioGroup pass_Radiogroup;
	private RadioButton pass_checked;
	private RadioButton pass_on;
	private RadioButton pass_off;

	private EditText password1;
	private EditText password2;

	private String passFlag = "";
	private int passState = 3;
	private TextView passwordTitle;

	private Cursor cursor;
	private DbAdapter mDbHelper;
	private String realPass = ""; // 현재 사용중인 비밀번호

	MYCAR_interface mif = MYCAR_interface.getInstance();

	private static final int ACTIVITY_CREATE = 0;
	private static final int ACTIVITY_EDIT = 1;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_activity);
		mDbHelper = new DbAdapter(this); // 데이터 베이스 생성
		// Password state 가져오기

		pass_Radiogroup = (RadioGroup) findViewById(R.id.pass_Radiogroup);
		

		pass_on = (RadioButton) findViewById(R.id.pass_on);
		pass_off = (RadioButton) findViewById(R.id.pass_off);

		password1 = (EditText) findViewById(R.id.password1);
		password2 = (EditText) findViewById(R.id.password2);

		try
		{
			mDbHelper.open();

			cursor = mif.Password(mDbHelper.mDb);

			if (cursor.moveToNext())
			{
				cursor.moveToFirst();
				int flag = cursor.getInt(2);
				if (flag == 0)
				{ // flag == 0 -> 암호 on
					pass_on.setChecked(true);
				}
				else if (flag == 1)
				{// flag == 1 -> 암호 off
					pass_off.setChecked(true);
				}
			}
			else
			{
				pass_off.setChecked(true);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			mDbHelper.close();
		}

		Button selelct_bt = (Button) findViewById(R.id.submit);
		Button reset_password = (Button) findViewById(R.id.reset_password);
		Button change_password = (Button) findViewById(R.id.change_password);

		reset_password.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ResetAlert();

			}
		});

		change_password.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try
					{
						mDbHelper.open();
						
						if (mif.isCONFIG_TBL(mDbHelper.mDb))
						{// 비밀번호가 존재할 경우 바로 비밀번호 변경 화면으로 넘어간다
							moveChangePassword();							
						}
						else
						{// 비밀번호 없을 경우 오류 메시지를 출력한다.
							wrongInput("기존 암호가 존재하지 않습니다.");
						}
						
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					finally
					{
						mDbHelper.close();
					}
					
				}
			});

		// 설정버튼에 click event listener 등록
		selelct_bt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// 설정버튼을 눌렀을 시에 radioButton을 누르게 되면 그 버튼의 text 정보를 가져온다.
				pass_checked = (RadioButton) findViewById(pass_Radiogroup
						.getCheckedRadioButtonId());
				passFlag = pass_checked.getText().toString();
				System.out.println("****pass_checked : "
						+ pass_checked.getText().toString());
				try
				{
					mDbHelper.open(); // 데이터 베이스 열기

					// 바뀔 비밀번호 저장
					String p1 = password1.getText().toString();
					String p2 = password2.getText().toString();

					// 테이블 CONFIG_TBL 존재할 때

					// 저장된 비밀번호를 가져온다.
					if (mif.isCONFIG_TBL(mDbHelper.mDb))
					{ // 테이블 존재할 경우 비밀번호 찾아옴

						Cursor mCursor = mDbHelper.mDb.query("CONFIG_TBL",
								new String[] { "_id", "PASSWORD_2", "FLAG" },
								null, null, null, null, null);
						mCursor.moveToFirst();
						realPass = mCursor.getString(1);

						passState = mCursor.getInt(2);

						if (passState == 0)
						{
							if (passFlag.equals("OFF"))
							{ // 암호 ON 상태 & OFF 버튼 눌렀을 때
								// EditText의 유무 확인
								if (p1.equals(""))
								{ // 비밀번호 입력해라
									wrongInput("비밀번호를 입력 하세요.");
								}
								else if (p2.equals(""))
								{ // 비밀번호 한 번 더 입력해라
									wrongInput("비밀번호를 한번 더 입력 하세요.");
								}
								else if (!p1.equals(realPass))
								{ // 비밀번호 틀림
									wrongInput("비밀번호가 틀렸습니다.");
								}
								else if (!p1.equals(p2))
								{ // 비밀번호 틀림
									wrongInput("비밀번호가 틀렸습니다.");
								}
								else
								{
									ContentValues args = new ContentValues();
									args.put("PASSWORD_2", p1);
									args.put("FLAG", 1);

									mDbHelper.mDb.update("CONFIG_TBL", args, null,
											null);

									dbMemory.selectTab = 0;
									Intent i = new Intent(c, SM5.class);
									startActivity(i);
									finish();
								}
							}
							else if (passFlag.equals("ON"))
							{ // 암호 ON 상태 & ON 버튼 눌렀을 때
								if (p1.equals(""))
								{ // 비밀번호 입력해라
									wrongInput("비밀번호를 입력하세요.");
								}
								else if (p2.equals(""))
								{ // 비밀번호 한 번 더 입력해라
									wrongInput("비밀번호를 한번 더 입력 하세요.");
								}
								else if (!p1.equals(realPass))
								{ // 비밀번호 틀림
									wrongInput("비밀번호가 틀렸습니다.");
								}
								else if (!p1.equals(p2))
								{
									wrongInput("비밀번호가 틀렸습니다.");
								}
								else
								{ // 비밀번호 일치함
									ContentValues args = new ContentValues();
									args.put("PASSWORD_2", p1);
									args.put("FLAG", 0);

									mDbHelper.mDb.update("CONFIG_TBL", args, null,
											null);

									dbMemory.selectTab = 0;
									Intent i = new Intent(c, SM5.class);
									startActivity(i);
									finish();
								}
							}
						}
						else if (passState == 1 || passState == 3)
						{// 암호 OFF 상태
							if (passFlag.equals("OFF"))
							{
								// EditText의 유무 확인
								if (p1.equals(""))
								{ // 비밀번호 입력해라
									wrongInput("비밀번호를 입력 하세요.");
								}
								else if (p2.equals(""))
								{ // 비밀번호 한 번 더 입력해라
									wrongInput("비밀번호를 한번 더 입력 하세요.");
								}
								else if (!p1.equals(realPass))
								{ // 비밀번호 틀림
									wrongInput("비밀번호가 틀렸습니다.");
								}
								else if (!p1.equals(p2))
								{// 비밀번호 틀림
									wrongInput("비밀번호가 틀렸습니다.");
								}
								else
								{// 비밀번호 일치
									ContentValues args = new ContentValues();
									args.put("PASSWORD_2", p1);
									args.put("FLAG", 1);

									mDbHelper.mDb.update("CONFIG_TBL", args, null,
											null);

									dbMemory.selectTab = 0;
									Intent i = new Intent(c, SM5.class);
									startActivity(i);
									finish();
								}
							}
							else if (passFlag.equals("ON"))
							{ // 암호 OFF 상태 & ON 버튼 눌렀을 때

								if (p1.equals(""))
								{ // 비밀번호 입력해라
									wrongInput("비밀번호를 입력 하세요.");
								}
								else if (p2.equals(""))
								{ // 비밀번호 한 번 더 입력해라
									wrongInput("비밀번호를 한번 더 입력 하세요.");
								}
								else if (!p1.equals(realPass))
								{ // 비밀번호 틀림
									wrongInput("비밀번호가 틀렸습니다.");
								}
								else if (!p1.equals(p2))
								{// 비밀번호 틀림
									wrongInput("비밀번호가 틀렸습니다.");
								}
								else
								{ // 비밀번호 일치OFF->ON
									ContentValues args = new ContentValues();
									args.put("PASSWORD_2", p1);
									args.put("FLAG", 0);

									mDbHelper.mDb.update("CONFIG_TBL", args, null,
											null);

									dbMemory.selectTab = 0;
									Intent i = new Intent(c, SM5.class);
									startActivity(i);
									finish();
								}
							}
						}
					}
					else
					{ // 테이블 CONFIG_TBL이 존재하지 않을 때 현재 타입 OFF -> ON
						if (passFlag.equals("OFF"))
						{ // OFF 버튼 눌렀을 때는 setting 화면으로 그냥 이동
							finish();
						}
						else if (passFlag.equals("ON"))
						{ // ON 버튼 눌렀을 때
							if (p1.equals(""))
							{ // 비밀번호 입력해라
								wrongInput("비밀번호를 입력 하세요.");
							}
							else if (p2.equals(""))
							{ // 비밀번호 한 번 더 입력해라
								wrongInput("비밀번호를 한번 더 입력 하세요.");
							}
							else if (!p1.equals(p2))
							{ // 비밀번호 일치하지 않을 때
								wrongInput("비밀번호가 틀렸습니다.");
							}
							else
							{ // 비밀번호 일치 OFF -> ON

								ContentValues args = new ContentValues();
								args.put("PASSWORD_2", p1);
								args.put("FLAG", 0);

								mDbHelper.mDb.insert("CONFIG_TBL", null, args);

								dbMemory.selectTab = 0;
								Intent i = new Intent(c, SM5.class);
								startActivity(i);
								finish();
							}
						}
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					mDbHelper.close();
				}
			}

		});

	}

	// 초기화 alert
	public void ResetAlert()
	{
		new AlertDialog.Builder(this)
				.setTitle("초기화 하시겠습니까?")
				.setMessage("이 작업은 비밀번호를 초기화 합니다")
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,
									int which)
							{
								try
								{
									mDbHelper.open();
									mDbHelper.mDb.delete("CONFIG_TBL", null,
											null);
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
								finally
								{
									mDbHelper.close();
									Intent i = new Intent(c, SM5.class);
									startActivity(i);
									finish();
								}
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,
									int which)
							{
							}
						}).show();
	}

	private void moveChangePassword() {
		Intent i = new Intent (this, ChangePassword.class);
		startActivityForResult(i, ACTIVITY_CREATE);
	}

	private void wrongInput(String title)
	{// 비밀번호 틀렸을때 보여줄 alert
		new AlertDialog.Builder(this).setTitle(title)
				.setPositiveButton("OK", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						mDbHelper.close();
					}
				}).show();
	}

}
