/*
 * Robolectric tests of the refuel tab and its add, edit and select screens. Each test starts with
 * a fresh DbMemory and one car registered at 10,000 km. Refuel rows are seeded through
 * AppHost.refuel with dates relative to the current month, so the tab's month view includes them.
 * The tests check the monthly list and its total, month navigation, and the rule that an odometer
 * reading must lie between the readings of records dated before and after it. They also check the
 * tab index left in DbMemory.
 */
package com.sm5.renault;

import static com.sm5.renault.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import java.util.Calendar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JuyuTest {

	DbMemory mem = DbMemory.instance;
	long car;

	@Before
	public void carRegistered() throws Exception {
		resetMemory();
		registerCar("출근차", "10000");
		car = carId("출근차");
	}


	/**
	 * Shifts now by offset months and formats the result, so seeded dates fall in the month the
	 * tab shows by default (offset 0) or in the one before it (-1).
	 */
	static String month(int offset, String pattern) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, offset);
		return new java.text.SimpleDateFormat(pattern, java.util.Locale.US).format(c.getTime());
	}

	@Test
	public void tabListsRefuelsOfTheShownMonth() throws Exception {
		refuel(car, month(0, "yyyy-MM") + "-01", 50000, 30, 10300);
		refuel(car, month(0, "yyyy-MM") + "-02", 70000, 40, 10700);
		// Dated in the previous month, so it is left out of the first view and its total.
		refuel(car, month(-1, "yyyy-MM") + "-15", 20000, 12, 10100);
		Activity juyu = tab(1);
		assertEquals("출근차", text(juyu, R.id.selectedCar));
		// The header shows year and month in the pattern yyyy년M월, starting at the current month.
		assertEquals(month(0, "yyyy년M월"), text(juyu, R.id.date_Display));
		assertEquals(2, list(juyu).getCount());
		// Newest first: the second-day refuel is row 0.
		assertEquals(month(0, "yyyy-MM") + "-02", rowText(juyu, 0, R.id.juyu_list_DATE).trim());
		assertEquals("70,000 원", rowText(juyu, 0, R.id.juyu_list_MONEY).trim());
		// Litres are shown with one decimal place.
		assertEquals("40.0 L", rowText(juyu, 0, R.id.juyu_list_LITER).trim());
		// The month total is the sum of the shown amounts: 50,000 + 70,000 = 120,000.
		assertEquals("120,000", text(juyu, R.id.total_juyu_list_text));

		// This button steps one month back, to the previous month.
		click(juyu, R.id.btn_forwardDate);
		assertEquals(month(-1, "yyyy년M월"), text(juyu, R.id.date_Display));
		assertEquals(1, list(juyu).getCount());
		assertEquals("20,000", text(juyu, R.id.total_juyu_list_text));
		// Stepping forward again restores the current month's two rows and its total.
		click(juyu, R.id.btn_backDate);
		assertEquals(2, list(juyu).getCount());
		assertEquals("120,000", text(juyu, R.id.total_juyu_list_text));
	}

	@Test
	public void addRefuelFromTab() throws Exception {
		Activity juyu = tab(1);
		click(juyu, R.id.btn_addJUYU);
		// The intent is kept so the add screen's result can be delivered to it later.
		Intent request = nextIntent(juyu);
		Activity add = open(request);
		// The date display keeps a trailing space after today's date.
		assertEquals(today("yyyy-MM-dd") + " ", text(add, R.id.date_Display));
		// The hint shows the car's current mileage, here the 10,000 km it was registered with.
		assertEquals("현재 10,000km", ((EditText) add.findViewById(R.id.input_total_mileage)).getHint().toString());
		((RadioButton) add.findViewById(R.id.refuel_full)).setChecked(true);
		type(add, R.id.input_refuel_cash, "70000");
		type(add, R.id.input_refuel_amount, "40");
		type(add, R.id.input_total_mileage, "10500");
		click(add, R.id.submit);
		// A null alert means the input was accepted.
		assertNull(alert());
		assertArrayEquals(new String[] { "F", today("yyyy-MM-dd"), "70000", "40", "10500" },
				row("SELECT JUYUTYPE, JUYUDATE, MONEY, LITER, DISTANCE FROM JUYU_TBL WHERE idMYCAR_TBL = ?", car));
		assertEquals(1, mem.selectTab);
		// The add screen finishes itself after saving and leaves a result intent.
		assertTrue(add.isFinishing());

		// Delivers that result as the system would; the tab then lists the new refuel.
		shadowOf(juyu).receiveResult(request, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		assertEquals("70,000 원", rowText(juyu, 0, R.id.juyu_list_MONEY).trim());
		// Besides returning a result, the add screen also starts SM5 on the refuel tab.
		Activity sm5 = next(add);
		assertEquals(1, ((SM5) sm5).getTabHost().getCurrentTab());
		assertEquals("70,000", text(tab(sm5), R.id.total_juyu_list_text));
	}

	@Test
	public void addRefusesMissingValuesAndOdometerOutsideRecords() throws Exception {
		// Two refuels bracket the date picked below, so a reading for it must lie between 11,000
		// and 12,000.
		refuel(car, "2026-01-10", 1, 1, 11000);
		refuel(car, "2026-03-10", 1, 1, 12000);
		Activity add = open(JUYU_add_view.class);
		// Missing values are checked in order: amount, then litres, then odometer.
		click(add, R.id.submit);
		assertEquals("금액을 입력해주세요.", alert());
		type(add, R.id.input_refuel_cash, "50000");
		click(add, R.id.submit);
		assertEquals("주유량을 입력해주세요.", alert());
		type(add, R.id.input_refuel_amount, "30");
		click(add, R.id.submit);
		assertEquals("주행거리를  입력해주세요.", alert());

		pickDate(add, R.id.pickDate, 2026, 2, 1);
		type(add, R.id.input_total_mileage, "10900");
		click(add, R.id.submit);
		// 10,900 is below the 11,000 of the earlier refuel, so it is refused.
		assertEquals("주행거리가 잘못 되었습니다.", alert());
		type(add, R.id.input_total_mileage, "12100");
		click(add, R.id.submit);
		// 12,100 exceeds the 12,000 of the later refuel; that refusal also wrote nothing.
		assertEquals("주행거리가 잘못 되었습니다.", alert());
		assertEquals(2, count("JUYU_TBL", null));
		type(add, R.id.input_total_mileage, "11500");
		click(add, R.id.submit);
		assertEquals("2026-02-01", row("SELECT JUYUDATE FROM JUYU_TBL WHERE DISTANCE = 11500")[0]);
	}

	@Test
	public void editAndDeleteRefuel() throws Exception {
		refuel(car, month(0, "yyyy-MM") + "-01", 50000, 30, 10300);
		Activity juyu = tab(1);
		clickRow(juyu, 0);
		Activity edit = next(juyu);
		assertEquals("50,000", text(edit, R.id.input_refuel_cash));
		// The edit field shows litres without the decimal the list uses.
		assertEquals("30", text(edit, R.id.input_refuel_liter));
		assertEquals("10,300", text(edit, R.id.input_total_mileage_juyu));
		// A stored type of F checks the full-refuel button; the half button saves as P.
		assertTrue(((RadioButton) edit.findViewById(R.id.refuel_full)).isChecked());
		type(edit, R.id.input_refuel_cash, "55000");
		((RadioButton) edit.findViewById(R.id.refuel_half)).setChecked(true);
		click(edit, R.id.submit);
		assertArrayEquals(new String[] { "P", "55000" }, row("SELECT JUYUTYPE, MONEY FROM JUYU_TBL"));

		// The tab is reused; its list still has the one row to open.
		clickRow(juyu, 0);
		edit = next(juyu);
		click(edit, R.id.delete);
		confirm();
		assertEquals(0, count("JUYU_TBL", null));
	}

	@Test
	public void editAcceptsRightOdometerAfterRefusal() throws Exception {
		// The refuel's reading is 10,500, and the later repair record carries 11,000, so repair
		// readings bound refuel edits as well.
		refuel(car, "2026-01-10", 1, 1, 10500);
		insert("REPAIR_TBL", "idMYCAR_TBL", car, "idREPAIR_CATEGORY", 1, "WDATE", "2026-03-01", "PRICE", 1, "STORE", "s", "TEMPDISTANCE", 11000);
		int id = Integer.parseInt(row("SELECT _id FROM JUYU_TBL")[0]);
		// Built by hand with the extras the edit screen reads: MONEY as an int, and LITER and
		// DISTANCE as floats.
		Intent edit = new Intent(tab(1), JUYU_edit_view.class).putExtra("_id", id).putExtra("JUYUTYPE", "F")
				.putExtra("JUYUDATE", "2026-01-10").putExtra("MONEY", 1).putExtra("LITER", 1f).putExtra("DISTANCE", 10500f);
		Activity screen = open(edit);
		type(screen, R.id.input_total_mileage_juyu, "11500");
		click(screen, R.id.submit);
		// 11,500 on the original date exceeds the later repair's 11,000 and is refused.
		assertEquals("주행거리가 잘못 되었습니다.", alert());
		// Moving the date past the repair leaves no later record above 11,500, so the same typed
		// reading is accepted.
		pickDate(screen, R.id.pickDate, 2026, 4, 1);
		click(screen, R.id.submit);
		assertEquals("11500", row("SELECT DISTANCE FROM JUYU_TBL WHERE _id = ?", id)[0]);
	}

	@Test
	public void moveRefuelToAnEarlierDate() throws Exception {
		refuel(car, month(-1, "yyyy-MM") + "-10", 1, 1, 10400);
		refuel(car, month(0, "yyyy-MM") + "-01", 1, 1, 10800);
		refuel(car, month(0, "yyyy-MM") + "-02", 1, 1, 11450);
		String id = row("SELECT _id FROM JUYU_TBL WHERE DISTANCE = 10800")[0];
		Activity juyu = tab(1);
		// Row 1 is the refuel at 10,800, because the newest refuel, at 11,450, is row 0.
		clickRow(juyu, 1);
		Activity edit = next(juyu);
		// its own old reading (10,800) is no bound; the next refuel's (11,450) is
		pickDate(edit, R.id.pickDate, Integer.parseInt(month(-1, "yyyy")), Integer.parseInt(month(-1, "M")), 28);
		type(edit, R.id.input_total_mileage_juyu, "10900");
		click(edit, R.id.submit);
		assertNull(alert());
		// Both the moved date and the new reading are saved on the same row id.
		assertArrayEquals(new String[] { month(-1, "yyyy-MM") + "-28", "10900" },
				row("SELECT trim(JUYUDATE), DISTANCE FROM JUYU_TBL WHERE _id = ?", id));
	}

	@Test
	public void selectCarFromRefuelTab() throws Exception {
		// A second registered car becomes current, so selecting position 0 must switch back to the
		// first.
		registerCar("둘째차", "500");
		Activity juyu = tab(1);
		Activity sm5 = selectFirstCar(juyu, R.id.btn_selectMyCar);
		assertEquals(car, mem.myCarTbl);
		assertEquals(1, ((SM5) sm5).getTabHost().getCurrentTab());
		assertEquals("출근차", text(tab(sm5), R.id.selectedCar));
	}

	@Test
	public void topButtonsAndMenuOfRefuelScreens() throws Exception {
		// Both screens are opened without extras.
		assertTopButtons(open(JUYU_add_view.class));
		assertTopButtons(open(JUYU_select_view.class));
		assertMenuOpensSettings(tab(1));
	}
}
