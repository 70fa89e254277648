/*
 * Seeds the default cost items and repair categories, then routes the user to the password screen
 * or the main tab screen. The database is opened through DbAdapter, whose static mDb handle is
 * handed to the InitDatabase and MYCAR_interface singletons. The handle is closed in a finally
 * block before navigation. Any exception during seeding or config reading leaves the route flag at
 * its default, so the app falls through to SM5.
 */
package com.sm5.renault;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Start screen. Seeds COST_List and REPAIR_CATEGORY on the first start, then opens MainPassword
 * when the password is on (FLAG 0) or SM5 otherwise.
 */
public class Intro extends Activity {

	private DbAdapter mDbHelper;
	InitDatabase idb = InitDatabase.getInstance();
	MYCAR_interface mif = MYCAR_interface.getInstance();
	util_COST costItem = util_COST.getInstance();

	// 기본 정비항목 : REPAIR_explanation.REPAIR_CATEGORY_TITLE 과 같은 순서
	private final String[] REPAIR_CATEGORY_DESCRIPTION = { "엔진오일과 오일필터를 교환합니다",
			"휠 밸런스를 점검합니다", "드라이브 벨트의 마모와 장력을 점검합니다", "배터리 상태를 점검하고 교환합니다",
			"브레이크패드의 마모를 점검하고 교환합니다", "휠 얼라인먼트를 점검합니다", "에어클리너 필터를 교환합니다",
			"에어컨 필터를 교환합니다", "브레이크 액을 교환합니다", "스파크 플러그를 교환합니다", "냉각수를 교환합니다" };
	/**
	 * Kilometre intervals, read at the same index as REPAIR_CATEGORY_DESCRIPTION, so both arrays
	 * must keep the order of the title array.
	 */
	private final int[] REPAIR_CATEGORY_PERIOD = { 5000, 20000, 40000, 50000, 30000, 20000,
			10000, 10000, 40000, 40000, 40000 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro_sm5);

		mDbHelper = new DbAdapter(this);
		// Any value other than 0 selects SM5, so this default sends the user to SM5 when opening
		// or querying the database throws.
		int flag = 3;
		try {
			mDbHelper.open();
			if (!idb.isfetchList_COST_List(DbAdapter.mDb)) {
				for (int i = 0; i < costItem.arr_cost_item.length; i++) {
					// Category ids are 1-based: arr_cost_item[0] is stored with id 1.
					idb.insertCOST_List(DbAdapter.mDb, costItem.arr_cost_item[i], i + 1);
				}
			}
			if (!idb.isfetchList_REPAIR_CATEGORY(DbAdapter.mDb)) {
				String[] title = REPAIR_explanation.REPAIR_CATEGORY_TITLE;
				for (int i = 0; i < title.length; i++) {
					// Reads both local arrays at the title index, so more titles than their 11
					// entries would throw, get caught below and skip the config read.
					idb.insertREPAIR_CATEGORY(DbAdapter.mDb, i + 1, title[i],
							REPAIR_CATEGORY_DESCRIPTION[i], REPAIR_CATEGORY_PERIOD[i]);
				}
			}
			// Runs only after seeding succeeds; an exception above jumps past it.
			flag = mif.isCONFIG_TBL_FLAG(DbAdapter.mDb);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closed before navigation, so the next screen opens its own connection.
			mDbHelper.close();
		}

		// 0 : 암호 사용
		if (flag == 0) {
			startActivity(new Intent(this, MainPassword.class));
		} else {
			startActivity(new Intent(this, SM5.class));
		}
		// Finishing removes this screen, so Back from the next screen does not return here.
		finish();
	}
}
