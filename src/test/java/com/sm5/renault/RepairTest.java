/*
 * Drives the repair tab and the screens it opens under Robolectric, and checks both what they show
 * and what they write to REPAIR_CATEGORY, REPAIR_TBL_LIST and REPAIR_TBL. Each test starts from
 * resetMemory in the @Before method, registers one or more cars, and may seed rows with insert or
 * exec so the screens read that state. The tests then walk the screens with the AppHost helpers:
 * tab opens a tab screen, next gives the screen a click opened, and click, type and clickRow act
 * on views. They read results back through row and count. The static helpers addItem, throughItem,
 * icon and hint hold the walks that several tests here share.
 */
package com.sm5.renault;

import static com.sm5.renault.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class RepairTest {

	/**
	 * Shared DbMemory singleton; tests read selectTab and myCarTbl from it to see which tab and
	 * which car the app recorded.
	 */
	DbMemory mem = DbMemory.instance;

	@Before
	public void fresh() throws Exception {
		// Runs before every test, so each test starts from the state resetMemory sets rather than
		// from rows or selections left by the previous test.
		resetMemory();
	}

	/**
	 * Gives the resource id that the row's icon drawable was created from, read through
	 * Robolectric's shadow, so tests can compare it with R.drawable constants; position indexes
	 * the list's child views.
	 */
	static int icon(Activity a, int position) {
		ImageView img = (ImageView) list(a).getChildAt(position).findViewById(R.id.icon);
		return shadowOf(img.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void tabListsDueRepairsThenAll() throws Exception {
		registerCar("출근차", "45000");
		Activity repair = tab(2);
		assertEquals("출근차", text(repair, R.id.selectedCar_));
		// at 45,000 km every built-in item but the battery (50,000) is due
		assertEquals(10, list(repair).getCount());
		assertEquals("엔진오일", rowText(repair, 0, R.id.repair_list));
		assertEquals("주기: 5,000 Km / ", rowText(repair, 0, R.id.repair_period));
		// The 45,000 km reading less engine oil's 5,000 km period gives the 40,000 km overrun.
		assertEquals("40,000 Km 초과", rowText(repair, 0, R.id.extra_period));
		// Overdue rows do not all share one icon: engine oil at row 0 gets ppt04_change, while the
		// drive belt at row 2 gets check.
		assertEquals(R.drawable.ppt04_change, icon(repair, 0));
		assertEquals("드라이브 벨트", rowText(repair, 2, R.id.repair_list));
		assertEquals(R.drawable.check, icon(repair, 2));

		// The all-items button adds the items that are not yet due, so the battery now appears at
		// row 3.
		click(repair, R.id.btn_repairAllList);
		assertEquals(11, list(repair).getCount());
		assertEquals("베터리", rowText(repair, 3, R.id.repair_list));
		// The battery's 50,000 km period less the 45,000 km reading leaves 5,000 km, shown as
		// remaining, with the ppt04_ok icon.
		assertEquals("5,000 Km 남음", rowText(repair, 3, R.id.extra_period));
		assertEquals(R.drawable.ppt04_ok, icon(repair, 3));
	}

	@Test
	public void repairAndRefuelReadingsAreEqual() throws Exception {
		registerCar("출근차", "10000");
		// The refuel is at the registration reading, so the repair data and the refuel data agree
		// on 10,000 km.
		refuel(carId("출근차"), "2026-01-05", 1, 1, 10000);
		Activity repair = tab(2);
		// Engine oil, air cleaner filter and air conditioner filter are due at 10,000 km.
		assertEquals(3, list(repair).getCount());
		assertEquals("현재 10,000km", hint(throughItem(repair, 0, R.id.submit), R.id.input_repair_ditance));
		Activity juyu = tab(1);
		click(juyu, R.id.btn_addJUYU);
		assertEquals("현재 10,000km", hint(next(juyu), R.id.input_total_mileage));
		// The report tab's fourth summary row must carry the same reading as the two form hints
		// above.
		assertEquals("10,000 Km", rowText(tab(4), 3, R.id.juyu_value_list));
	}

	@Test
	public void newItemTakesTheReadingThatRepairAndRefuelShare() throws Exception {
		registerCar("출근차", "10000");
		long car = carId("출근차");
		// Raises engine oil's TEMPDISTANCE and records a refuel at that reading, so both sources
		// agree on 10,500 while the registration says 10,000.
		exec("UPDATE REPAIR_TBL_LIST SET TEMPDISTANCE = 10500 WHERE idMYCAR_TBL = ? AND idREPAIR_CATEGORY = 1", car);
		refuel(car, "2026-01-05", 1, 1, 10500);
		addItem(tab(2), "1000");
		// The new item gets _id 12, one past the 11 built-in categories, and its DISTANCE must be
		// the shared 10,500. The CAST makes the check hold whether the column stores 10500 as an
		// integer or as a real value.
		assertEquals("10500", row("SELECT CAST(DISTANCE AS INTEGER) FROM REPAIR_TBL_LIST WHERE idREPAIR_CATEGORY = 12")[0]);
	}

	/** Adds the item 타이어 교체 with the given period from the REPAIR tab. */
	static void addItem(Activity repair, String period) throws Exception {
		// repair must be the repair tab screen; submit saves only if the name and the period are
		// filled, as addCategoryForEveryCar checks.
		click(repair, R.id.btn_addRepair);
		Activity add = next(repair);
		type(add, R.id.input_repair_name, "타이어 교체");
		type(add, R.id.input_repair_memo, "타이어를 교체합니다");
		type(add, R.id.input_repair_period, period);
		click(add, R.id.submit);
	}

	/** Taps an item of the REPAIR tab, then a button of its explanation; returns the screen that opens. */
	static Activity throughItem(Activity repair, int position, int button) throws Exception {
		// position indexes the repair list. The button picks the next screen: submit opens the
		// record form and btn_forward opens the records list, as used below.
		clickRow(repair, position);
		Activity explanation = next(repair);
		click(explanation, button);
		return next(explanation);
	}

	static String hint(Activity a, int id) {
		// A view without a hint gives null from getHint(), and toString() then throws
		// NullPointerException.
		return ((TextView) a.findViewById(id)).getHint().toString();
	}

	@Test
	public void addCategoryForEveryCar() throws Exception {
		registerCar("첫차", "20000");
		registerCar("출근차", "10000");
		Activity repair = tab(2);
		click(repair, R.id.btn_addRepair);
		Activity add = next(repair);
		// The form checks the name first and the period second; the memo is not required before
		// the period message.
		click(add, R.id.submit);
		assertEquals("정비 항목을 입력해주세요.", alert());
		type(add, R.id.input_repair_name, "타이어 교체");
		click(add, R.id.submit);
		assertEquals("알람주기를  입력해주세요.", alert());
		type(add, R.id.input_repair_memo, "타이어를 교체합니다");
		type(add, R.id.input_repair_period, "1000");
		click(add, R.id.submit);
		assertEquals("1000", row("SELECT PERIOD FROM REPAIR_CATEGORY WHERE TITLE = '타이어 교체'")[0]);
		// The new category gets one REPAIR_TBL_LIST row for each registered car, here two.
		assertEquals(2, count("REPAIR_TBL_LIST", "idREPAIR_CATEGORY = 12"));
		// Saving stores tab 2 as the selected tab, and the next screen reopens on the repair tab.
		assertEquals(2, mem.selectTab);
		Activity tab = tab(next(add));
		int last = list(tab).getCount() - 1;
		assertEquals("타이어 교체", rowText(tab, last, R.id.repair_list));
		// The current car reads 10,000 km, and 10,000 less the new 1,000 km period gives the 9,000
		// km overrun.
		assertEquals("9,000 Km 초과", rowText(tab, last, R.id.extra_period));
	}

	@Test
	public void explanationEditsPeriodAndDeletesOnlyUserCategories() throws Exception {
		registerCar("출근차", "10000");
		long car = carId("출근차");
		// Seeds category 12 as a user item. REPAIR_TBL row _id 12 belongs to category 1, so the
		// delete at the end is checked to match by category and not by record id.
		insert("REPAIR_CATEGORY", "_id", 12, "TITLE", "타이어", "DESCRIPTION", "교체", "PERIOD", 100);
		insert("REPAIR_TBL_LIST", "idMYCAR_TBL", car, "idREPAIR_CATEGORY", 12, "DISTANCE", 10000, "TEMPDISTANCE", 0);
		insert("REPAIR_TBL", "_id", 12, "idMYCAR_TBL", car, "idREPAIR_CATEGORY", 1, "WDATE", "2026-01-01", "PRICE", 1, "STORE", "a", "TEMPDISTANCE", 9000);
		insert("REPAIR_TBL", "idMYCAR_TBL", car, "idREPAIR_CATEGORY", 12, "WDATE", "2026-01-02", "PRICE", 2, "STORE", "b", "TEMPDISTANCE", 9500);

		Activity repair = tab(2);
		clickRow(repair, 0);
		Activity explanation = next(repair);
		assertEquals("엔진오일", text(explanation, R.id.selectedRepairName));
		assertEquals("엔진오일과 오일필터를 교환합니다", text(explanation, R.id.explan));
		assertEquals("5,000", text(explanation, R.id.period));
		type(explanation, R.id.period, "6000");
		// Saving the edited period writes 6000 to engine oil's REPAIR_CATEGORY row.
		click(explanation, R.id.btn_edit);
		assertEquals("알람주기가 수정 되었습니다.", alert());
		assertEquals("6000", row("SELECT PERIOD FROM REPAIR_CATEGORY WHERE _id = 1")[0]);
		click(explanation, R.id.delete);
		confirm();
		// Built-in items refuse deletion, so all 12 categories remain.
		assertEquals("기본 정비항목은 삭제 할수 없습니다", alert());
		assertEquals(12, count("REPAIR_CATEGORY", null));

		// The user item is listed last.
		int position = list(repair).getCount() - 1;
		assertEquals("타이어", rowText(repair, position, R.id.repair_list));
		clickRow(repair, position);
		explanation = next(repair);
		click(explanation, R.id.delete);
		confirm();
		assertEquals(0, count("REPAIR_CATEGORY", "_id = 12"));
		assertEquals(0, count("REPAIR_TBL", "idREPAIR_CATEGORY = 12"));
		assertEquals(0, count("REPAIR_TBL_LIST", "idREPAIR_CATEGORY = 12"));
		// The engine-oil record that happens to have _id 12 survives the delete of category 12.
		assertEquals(1, count("REPAIR_TBL", "_id = 12"));
	}

	@Test
	public void recordRepairUnderTheTappedCategory() throws Exception {
		registerCar("출근차", "10000");
		long car = carId("출근차");
		Activity repair = tab(2);
		// due at 10,000 km: engine oil, air cleaner filter, air conditioner filter
		assertEquals("에어클리너필터", rowText(repair, 1, R.id.repair_list));
		Activity add = throughItem(repair, 1, R.id.submit);
		assertEquals("현재 10,000km", hint(add, R.id.input_repair_ditance));
		// The form checks in this order: service center, price, empty reading, then a reading
		// below the current 10,000 km.
		click(add, R.id.submit);
		assertEquals("정비소를 입력해주세요.", alert());
		type(add, R.id.input_repair_center, "동네 카센터");
		click(add, R.id.submit);
		assertEquals("비용을 입력해주세요.", alert());
		type(add, R.id.input_repair_price, "30000");
		click(add, R.id.submit);
		assertEquals("주행거리를  입력해주세요.", alert());
		type(add, R.id.input_repair_ditance, "9000");
		click(add, R.id.submit);
		assertEquals("주행거리가 잘못 되었습니다.", alert());
		type(add, R.id.input_repair_ditance, "10200");
		click(add, R.id.submit);

		// The tapped air cleaner filter is category 7; WDATE is stored as today's date followed by
		// one space.
		assertArrayEquals(new String[] { "7", "동네 카센터", "30000", "10200", today("yyyy-MM-dd") + " " },
				row("SELECT idREPAIR_CATEGORY, STORE, PRICE, TEMPDISTANCE, WDATE FROM REPAIR_TBL WHERE idMYCAR_TBL = ?", car));
		assertEquals("10200", row("SELECT TEMPDISTANCE FROM REPAIR_TBL_LIST WHERE idMYCAR_TBL = ? AND idREPAIR_CATEGORY = 7", car)[0]);
		repair = tab(next(add));
		// After the 10,200 km repair, only two items are still due; the air conditioner filter now
		// shows 10,200 less its period as a 200 km overrun.
		assertEquals(2, list(repair).getCount());
		assertEquals("에어컨 필터", rowText(repair, 1, R.id.repair_list));
		assertEquals("200 Km 초과", rowText(repair, 1, R.id.extra_period));
	}

	@Test
	@Config(qualifiers = "de")
	public void periodAndRecordFieldsGroupWithCommasInAnyLocale() throws Exception {
		registerCar("출근차", "10000");
		Activity repair = tab(2);
		addItem(repair, "20000");
		// The period is stored as plain digits, without a grouping sign.
		assertEquals("20000", row("SELECT PERIOD FROM REPAIR_CATEGORY WHERE _id = 12")[0]);

		clickRow(repair, 1);
		Activity explanation = next(repair);
		type(explanation, R.id.period, "12345678901");
		// Of the 11 digits typed, the field keeps only the first nine and shows them grouped with
		// commas.
		assertEquals("123,456,789", text(explanation, R.id.period));
		click(explanation, R.id.submit);
		Activity add = next(explanation);
		type(add, R.id.input_repair_center, "동네 카센터");
		type(add, R.id.input_repair_price, "30000");
		type(add, R.id.input_repair_ditance, "10500");
		assertEquals("30,000", text(add, R.id.input_repair_price));
		click(add, R.id.submit);
		// The price and the reading are saved without the commas that the price field displays.
		assertArrayEquals(new String[] { "30000", "10500" }, row("SELECT PRICE, CAST(TEMPDISTANCE AS INTEGER) FROM REPAIR_TBL"));

		// Adds an engine-oil record so that the records list reached through btn_forward has a row
		// to edit.
		insert("REPAIR_TBL", "idMYCAR_TBL", carId("출근차"), "idREPAIR_CATEGORY", 1, "WDATE", "2026-01-10", "PRICE", 45000, "STORE", "카센터", "TEMPDISTANCE", 10200);
		Activity records = throughItem(tab(2), 0, R.id.btn_forward);
		clickRow(records, 0);
		Activity edit = next(records);
		type(edit, R.id.input_repair_price, "50000");
		click(edit, R.id.repair_submit);
		assertEquals("50000", row("SELECT PRICE FROM REPAIR_TBL WHERE idREPAIR_CATEGORY = 1")[0]);
	}

	@Test
	public void recordsListEditAndDelete() throws Exception {
		// The other car's refuel at 5,100 km must not bound this car's readings.
		registerCar("다른차", "5000");
		refuel(carId("다른차"), "2026-02-01", 1, 1, 5100);
		registerCar("출근차", "10000");
		long car = carId("출근차");
		insert("REPAIR_TBL", "idMYCAR_TBL", car, "idREPAIR_CATEGORY", 1, "WDATE", "2026-01-10", "PRICE", 45000, "STORE", "카센터", "TEMPDISTANCE", 10500);
		// The later category-2 repair at 11,000 km is this car's next record after the engine-oil
		// one.
		insert("REPAIR_TBL", "idMYCAR_TBL", car, "idREPAIR_CATEGORY", 2, "WDATE", "2026-03-01", "PRICE", 1, "STORE", "b", "TEMPDISTANCE", 11000);

		Activity records = throughItem(tab(2), 0, R.id.btn_forward);
		assertEquals("엔진오일", text(records, R.id.repairTitle));
		// The engine-oil records list shows only category 1's record, not the category-2 one.
		assertEquals(1, list(records).getCount());
		assertEquals("2026-01-10", rowText(records, 0, R.id.repair_date));
		assertEquals("카센터", rowText(records, 0, R.id.repair_store));
		assertEquals("45,000원", rowText(records, 0, R.id.repair_won));

		clickRow(records, 0);
		Activity edit = next(records);
		assertEquals("카센터", text(edit, R.id.input_repair_center));
		// The edit form shows the stored reading grouped as 10,500.
		assertEquals("10,500", text(edit, R.id.input_repair_ditance));
		// a later repair of this car at 11,000 km bounds the reading; the other car's refuel does not
		type(edit, R.id.input_repair_ditance, "11500");
		click(edit, R.id.repair_submit);
		assertEquals("주행거리가 잘못 되었습니다.", alert());
		// Moving the record past the 11,000 km repair removes that bound, so 11,500 is accepted;
		// pickDate takes the month counted from 1.
		pickDate(edit, R.id.repairpickDate, 2026, 4, 1);
		type(edit, R.id.input_repair_price, "50000");
		click(edit, R.id.repair_submit);
		assertArrayEquals(new String[] { "50000", "11500" },
				row("SELECT PRICE, TEMPDISTANCE FROM REPAIR_TBL WHERE idREPAIR_CATEGORY = 1"));
		// After saving, the edit screen starts REPAIR_list_view.
		assertEquals(REPAIR_list_view.class.getName(), nextIntent(edit).getComponent().getClassName());
		// the list that opened the edit shows the saved record when it is back on top
		shadowOf(records).receiveResult(new android.content.Intent(records, REPAIR_list_edit.class), Activity.RESULT_OK, null);
		assertEquals("50,000원", rowText(records, 0, R.id.repair_won));

		clickRow(records, 0);
		edit = next(records);
		click(edit, R.id.repair_delete);
		confirm();
		assertEquals(0, count("REPAIR_TBL", "idREPAIR_CATEGORY = 1"));
	}

	@Test
	public void moveRepairRecordToAnEarlierDate() throws Exception {
		registerCar("출근차", "10000");
		long car = carId("출근차");
		insert("REPAIR_TBL", "idMYCAR_TBL", car, "idREPAIR_CATEGORY", 2, "WDATE", "2026-01-10", "PRICE", 1, "STORE", "a", "TEMPDISTANCE", 10300);
		insert("REPAIR_TBL", "idMYCAR_TBL", car, "idREPAIR_CATEGORY", 1, "WDATE", "2026-02-01", "PRICE", 1, "STORE", "b", "TEMPDISTANCE", 10600);
		insert("REPAIR_TBL", "idMYCAR_TBL", car, "idREPAIR_CATEGORY", 2, "WDATE", "2026-02-10", "PRICE", 1, "STORE", "c", "TEMPDISTANCE", 11000);
		Activity records = throughItem(tab(2), 0, R.id.btn_forward);
		clickRow(records, 0);
		Activity edit = next(records);
		// its own old reading (10,600) is no bound; the next record's (11,000) is
		pickDate(edit, R.id.repairpickDate, 2026, 1, 20);
		type(edit, R.id.input_repair_ditance, "10700");
		click(edit, R.id.repair_submit);
		// No alert: 10,700 lies above the earlier 10,300 record and below the later 11,000 one.
		assertNull(alert());
		// trim removes the trailing space that WDATE carries.
		assertArrayEquals(new String[] { "2026-01-20", "10700" }, row("SELECT trim(WDATE), TEMPDISTANCE FROM REPAIR_TBL WHERE STORE = 'b'"));
	}

	@Test
	public void allListShowsItemsExactlyDue() throws Exception {
		// at 20,000 km the two wheel items (20,000 km period) are exactly due
		registerCar("출근차", "20000");
		Activity repair = tab(2);
		click(repair, R.id.btn_repairAllList);
		// 11 rows means the items that are exactly due are listed as well.
		assertEquals(11, list(repair).getCount());
	}

	@Test
	public void selectCarTopButtonsAndMenu() throws Exception {
		registerCar("첫차", "1000");
		registerCar("둘째차", "2000");
		Activity repair = tab(2);
		// selectFirstCar picks the first registered car; the app must store its id and keep the
		// tab host on the repair tab.
		Activity sm5 = selectFirstCar(repair, R.id._btn_selectMyCar);
		assertEquals(carId("첫차"), mem.myCarTbl);
		assertEquals(2, ((SM5) sm5).getTabHost().getCurrentTab());
		assertEquals("첫차", text(tab(sm5), R.id.selectedCar_));

		// The two repair screens must both show the shared top buttons; the repair tab's menu must
		// open the settings screen.
		assertTopButtons(open(repair_select_view.class));
		assertTopButtons(open(REPAIR_add_view.class));
		assertMenuOpensSettings(repair);
	}
}
