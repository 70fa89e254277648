/*
 * Robolectric tests of the cost tab and its list, add and edit screens. Before each test, the
 * DbMemory singleton is reset and a car is registered through the UI. Rows are then seeded
 * straight into COST_TBL, and the screens are driven through AppHost. Assertions read back the
 * SQLite rows, the visible texts and the DbMemory fields that choose SM5's tab. In these tests a
 * row's position in the cost tab list equals the idCOST_CATEGORY its list shows.
 */
package com.sm5.renault;

import static com.sm5.renault.AppHost.*;
import static org.junit.Assert.*;

import android.app.Activity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CostTest {

	/**
	 * Shared singleton that the app reads and writes, so a test can check the selected tab and car
	 * that a screen leaves behind.
	 */
	DbMemory mem = DbMemory.instance;
	long car;

	@Before
	public void carRegistered() throws Exception {
		resetMemory();
		registerCar("출근차", "10000");
		car = carId("출근차");
	}

	/**
	 * Writes the same value to WDATE and UDATE, bypassing the add screen's own date handling.
	 */
	void cost(long car, int category, String date, int price, String memo) {
		insert("COST_TBL", "idMYCAR_TBL", car, "idCOST_CATEGORY", category, "WDATE", date, "UDATE", date, "PRICE", price, "MEMO", memo);
	}

	/** Opens COST_list_view of the given category from the COST tab. */
	static Activity category(int position) throws Exception {
		// Index 3 is the cost tab; the row clicked opens that category's COST_list_view.
		Activity tab = tab(3);
		clickRow(tab, position);
		return next(tab);
	}

	@Test
	public void tabShowsCarAndCategories() throws Exception {
		Activity cost = tab(3);
		assertEquals("출근차", text(cost, R.id.selectedCar_));
		String[] names = util_COST.getInstance().arr_cost_item;
		// One row per entry of arr_cost_item, in the same order.
		assertEquals(names.length, list(cost).getCount());
		for (int i = 0; i < names.length; i++) {
			// Trimmed because the row text may carry padding around the name.
			assertEquals(names[i], rowText(cost, i, R.id.cost_list).trim());
		}
	}

	@Test
	public void categoryListsTheCarsCostsNewestFirst() throws Exception {
		cost(car, 2, "2026-01-05", 30000, "");
		cost(car, 2, "2026-02-07", 120000, "");
		cost(car, 3, "2026-02-08", 5000, "");
		// This id belongs to no registered car, so the row must not appear in the current car's
		// list.
		cost(car + 1, 2, "2026-02-09", 7000, "");
		Activity list = category(2);
		assertEquals("수리비", text(list, R.id.costTitle));
		// Two rows: the category 3 row and the other car's row are both left out.
		assertEquals(2, list(list).getCount());
		// Newest first, so the later of the two category 2 rows comes first.
		assertEquals("2026-02-07", rowText(list, 0, R.id.cost_row_date).trim());
		assertEquals("120,000 원", rowText(list, 0, R.id.cost_row_price));
		assertEquals("2026-01-05", rowText(list, 1, R.id.cost_row_date).trim());
	}

	@Test
	public void addCostToCategory() throws Exception {
		Activity list = category(2);
		click(list, R.id.btn_addCOST);
		Activity add = next(list);
		assertEquals("수리비", text(add, R.id.cost_type));
		// A new cost defaults to today's date.
		assertEquals(today("yyyy-MM-dd"), text(add, R.id.cost_date_Display).trim());
		click(add, R.id.submit);
		// An empty amount is refused with an alert, and nothing is written.
		assertEquals("비용을 입력해주세요.", alert());
		pickDate(add, R.id.cost_pickDate, 2026, 3, 5);
		type(add, R.id.input_cost_cash, "120000");
		type(add, R.id.input_cost_memo, "범퍼 수리");
		click(add, R.id.submit);
		// UDATE takes the picked date, while WDATE records the day of entry.
		assertArrayEquals(new String[] { "2", "2026-03-05", today("yyyy-MM-dd"), "120000", "범퍼 수리" },
				row("SELECT idCOST_CATEGORY, UDATE, WDATE, PRICE, MEMO FROM COST_TBL WHERE idMYCAR_TBL = ?", car));
		// selectTab 3 makes the SM5 that opens next show the cost tab.
		assertEquals(3, mem.selectTab);
		assertEquals(3, ((SM5) next(add)).getTabHost().getCurrentTab());
	}

	@Test
	@Config(qualifiers = "de")
	public void amountIsGroupedWithCommasInAnyLocaleAndKeepsNineDigits() throws Exception {
		Activity list = category(2);
		click(list, R.id.btn_addCOST);
		Activity add = next(list);
		type(add, R.id.input_cost_cash, "12345678901");
		assertEquals("123,456,789", text(add, R.id.input_cost_cash));
		click(add, R.id.submit);
		// Stored without separators, as the nine digits that survived the cap.
		assertEquals("123456789", row("SELECT PRICE FROM COST_TBL WHERE idMYCAR_TBL = ?", car)[0]);

		list = category(2);
		clickRow(list, 0);
		Activity edit = next(list);
		type(edit, R.id.input_cost_cash, "98765432109");
		// The edit screen applies the same nine-digit cap on its own submit button.
		click(edit, R.id.cost_submit);
		assertEquals("987654321", row("SELECT PRICE FROM COST_TBL WHERE idMYCAR_TBL = ?", car)[0]);
	}

	@Test
	public void editAndDeleteCost() throws Exception {
		cost(car, 1, "2026-01-05", 3000, "시내");
		Activity list = category(1);
		clickRow(list, 0);
		Activity edit = next(list);
		assertEquals("주차비", text(edit, R.id.text_cost_list));
		assertEquals("2026-01-05", text(edit, R.id.cost_date_Display).trim());
		// The stored 3000 is shown grouped as 3,000.
		assertEquals("3,000", text(edit, R.id.input_cost_cash));
		assertEquals("시내", text(edit, R.id.input_cost_memo));
		pickDate(edit, R.id.cost_pickDate, 2026, 1, 6);
		type(edit, R.id.input_cost_cash, "4000");
		type(edit, R.id.input_cost_memo, "공항");
		click(edit, R.id.cost_submit);
		// trim lets the comparison ignore any spaces stored around the date.
		assertArrayEquals(new String[] { "2026-01-06", "4000", "공항" }, row("SELECT trim(UDATE), PRICE, MEMO FROM COST_TBL"));
		// Saving an edit goes back to the category list, not to SM5.
		assertEquals(COST_list_view.class.getName(), nextIntent(edit).getComponent().getClassName());

		// Reuses the list activity opened earlier to reach the edited row again.
		clickRow(list, 0);
		edit = next(list);
		click(edit, R.id.cost_delete);
		// Presses OK on the delete confirmation; the row is removed only after it.
		confirm();
		assertEquals(0, count("COST_TBL", null));
		// After a delete, SM5 reopens on the cost tab.
		assertEquals(3, ((SM5) next(edit)).getTabHost().getCurrentTab());
	}

	@Test
	public void selectCarTopButtonsAndMenu() throws Exception {
		// Registering a second car makes it current, so picking position 0 has to switch back to
		// the first.
		registerCar("둘째차", "2000");
		Activity cost = tab(3);
		Activity sm5 = selectFirstCar(cost, R.id.btn_selectMyCar);
		assertEquals(car, mem.myCarTbl);
		assertEquals(3, ((SM5) sm5).getTabHost().getCurrentTab());
		// The reopened tab shows the car that was just picked.
		assertEquals("출근차", text(tab(sm5), R.id.selectedCar_));

		assertTopButtons(category(0));
		// Opened without extras, so its top buttons must work without a category.
		assertTopButtons(open(COST_add_view.class));
		assertMenuOpensSettings(cost);
	}
}
