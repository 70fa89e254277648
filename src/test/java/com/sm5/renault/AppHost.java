package com.sm5.renault;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TabActivity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Test helper: drives the app the way its host does and reads its database. */
class AppHost {

	/** DbMemory is a process-wide singleton: every test starts from a fresh one. */
	static void resetMemory() throws Exception {
		// the app leaves its cursors open; leak reports would drown the test output
		dalvik.system.CloseGuard.setEnabled(false);
		DbMemory fresh = new DbMemory();
		for (Field f : DbMemory.class.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers())) {
				f.setAccessible(true);
				f.set(DbMemory.instance, f.get(fresh));
			}
		}
	}

	/** Starts the launcher activity and follows what it starts; returns the screen reached. */
	static Activity start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.sm5.renault");
		return next(open(launch));
	}

	static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/** Opens the activity that the given one started last, or null when it started none. */
	static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : open(intent);
	}

	static Intent nextIntent(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	/** The activity of SM5's current tab, started as the TabHost would. */
	static Activity tab(Activity sm5) throws Exception {
		return open(shadowOf(shadowOf(((TabActivity) sm5).getTabHost()).getCurrentTabSpec()).getContentAsIntent());
	}

	/** Starts the app and opens SM5 on the given tab. */
	static Activity tab(int index) throws Exception {
		DbMemory.instance.selectTab = index;
		return tab(start());
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The title of the latest alert, or null when none is showing. */
	static String alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null || !d.isShowing() ? null : shadowOf(d).getTitle().toString();
	}

	/** Presses OK on the latest alert. */
	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	static SQLiteDatabase db() {
		String path = RuntimeEnvironment.getApplication().getDatabasePath("data").getPath();
		return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
	}

	/** One row of a query as strings, or null when it finds none. */
	static String[] row(String sql, Object... args) {
		SQLiteDatabase db = db();
		String[] values = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			values[i] = String.valueOf(args[i]);
		}
		Cursor c = db.rawQuery(sql, values);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			String[] out = new String[c.getColumnCount()];
			for (int i = 0; i < out.length; i++) {
				out[i] = c.getString(i);
			}
			return out;
		} finally {
			c.close();
			db.close();
		}
	}

	static int count(String table, String where, Object... args) {
		return Integer.parseInt(row("SELECT COUNT(*) FROM " + table + (where == null ? "" : " WHERE " + where), args)[0]);
	}

	static long insert(String table, Object... pairs) {
		ContentValues v = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			v.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		}
		SQLiteDatabase db = db();
		try {
			return db.insert(table, null, v);
		} finally {
			db.close();
		}
	}

	/** Fills MYCAR_add_view's form; the fields left null stay empty. */
	static void fillCar(Activity add, String name, String year, String month, String mileage) {
		if (name != null) type(add, R.id.input_car_name, name);
		if (year != null) type(add, R.id.input_car_model_year, year);
		if (month != null) type(add, R.id.input_car_model_month, month);
		type(add, R.id.input_car_number, "12가3456");
		if (mileage != null) type(add, R.id.input_car_mileage, mileage);
	}

	/** Registers a car from the MYCAR tab as a user would; returns the SM5 that opens after it. */
	static Activity registerCar(String name, String mileage) throws Exception {
		Activity mycar = tab(0);
		click(mycar, mycar.findViewById(R.id.btn_addMyCar) != null ? R.id.btn_addMyCar : R.id.btn_mycarSingUp);
		Activity add = next(mycar);
		fillCar(add, name, "2010", "3", mileage);
		click(add, R.id.submit);
		return next(add);
	}

	static long carId(String title) {
		return Long.parseLong(row("SELECT _id FROM MYCAR_TBL WHERE TITLE = ?", title)[0]);
	}

	static ListView list(Activity a) {
		ListView lv = (ListView) a.findViewById(android.R.id.list);
		shadowOf(lv).populateItems();
		return lv;
	}

	static String rowText(Activity a, int position, int id) {
		return text(list(a).getChildAt(position), id);
	}

	static void clickRow(Activity a, int position) {
		shadowOf(list(a)).performItemClick(position);
	}

	/** Opens the date dialog of the given button and sets a date (month 1-based). */
	static void pickDate(Activity a, int button, int year, int month, int day) {
		click(a, button);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(year, month - 1, day);
		d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	static String today(String pattern) {
		return new java.text.SimpleDateFormat(pattern, java.util.Locale.US).format(new java.util.Date());
	}

	/** A JUYU_TBL row of a full refuel. */
	static void refuel(long car, String date, int money, int liter, int distance) {
		insert("JUYU_TBL", "idMYCAR_TBL", car, "JUYUTYPE", "F", "JUYUDATE", date, "MONEY", money, "LITER", liter, "DISTANCE", distance);
	}

	static void exec(String sql, Object... args) {
		SQLiteDatabase db = db();
		try {
			db.execSQL(sql, args);
		} finally {
			db.close();
		}
	}

	/** The five top buttons of a screen reopen SM5 on their tab. */
	static void assertTopButtons(Activity a) {
		int[] buttons = { R.id.tab_mycar, R.id.tab_juyu, R.id.tab_repair, R.id.tab_cost, R.id.tab_report };
		for (int i = 0; i < buttons.length; i++) {
			click(a, buttons[i]);
			org.junit.Assert.assertEquals(i, DbMemory.instance.selectTab);
			org.junit.Assert.assertEquals(SM5.class.getName(), nextIntent(a).getComponent().getClassName());
		}
	}

	/** The options menu item of a tab opens Setting_ACTIVITY. */
	static void assertMenuOpensSettings(Activity tab) {
		org.junit.Assert.assertTrue(shadowOf(tab).clickMenuItem(android.view.Menu.FIRST));
		org.junit.Assert.assertEquals(Setting_ACTIVITY.class.getName(), nextIntent(tab).getComponent().getClassName());
	}

	/** Chooses the first car in a select screen opened by the given button; returns the SM5 it opens. */
	static Activity selectFirstCar(Activity tab, int button) throws Exception {
		click(tab, button);
		Activity select = next(tab);
		((android.widget.Spinner) select.findViewById(R.id.select_mycar)).setSelection(0);
		click(select, R.id.submit);
		return next(select);
	}
}
