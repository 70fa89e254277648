/*
 * Checks on a 480-pixel-wide screen that chosen views of each screen have a width and lie fully
 * inside the window. A single test registers a car and seeds one refuel, one repair and one cost
 * row so that every list has a first row to open. It then walks each tab and the screens their
 * buttons and first rows start.
 */
package com.sm5.renault;

import static com.sm5.renault.AppHost.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** On a phone-sized screen every button and figure of a row has room. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class LayoutTest {

	/**
	 * Checks each id against the decor view's width and fails with the resource name and screen
	 * class when a view has zero width or runs past either edge.
	 */
	static void assertShown(Activity a, int... ids) {
		int screen = a.getWindow().getDecorView().getWidth();
		// The qualifier asks for 480dp at mdpi, where one dp is one pixel, so the window is 480
		// pixels wide.
		assertEquals(480, screen);
		for (int id : ids) {
			View v = a.findViewById(id);
			int[] at = new int[2];
			v.getLocationInWindow(at);
			String name = a.getResources().getResourceEntryName(id) + " of " + a.getClass().getSimpleName();
			assertTrue(name + " has no width", v.getWidth() > 0);
			assertTrue(name + " lies off the screen", at[0] >= 0 && at[0] + v.getWidth() <= screen);
		}
	}

	/** Opens the screen that a button or a row of the given one starts, and checks its views. */
	static Activity shownAfter(Activity from, int button, int... ids) throws Exception {
		// Resource ids are never 0, so 0 serves as the signal to open the first list row instead
		// of clicking a button.
		if (button == 0) {
			clickRow(from, 0);
		} else {
			click(from, button);
		}
		Activity a = next(from);
		assertShown(a, ids);
		return a;
	}

	@Test
	public void rowsShowEveryButtonAndFigure() throws Exception {
		resetMemory();
		registerCar("출근차", "10000");
		long car = carId("출근차");
		// Dated today so it appears in the refuel tab's current month.
		refuel(car, today("yyyy-MM-dd"), 70000, 40, 10500);
		insert("REPAIR_TBL", "idMYCAR_TBL", car, "idREPAIR_CATEGORY", 1, "WDATE", "2026-01-10", "PRICE", 1, "STORE", "s", "TEMPDISTANCE", 10200);
		// Category 0 matches row 0 of the cost tab, so the list opened below has this row.
		insert("COST_TBL", "idMYCAR_TBL", car, "idCOST_CATEGORY", 0, "WDATE", "2026-01-05", "UDATE", "2026-01-05", "PRICE", 1, "MEMO", "");

		assertShown(tab(0), R.id.input_meterForRefuel, R.id.input_repair);
		Activity juyu = tab(1);
		assertShown(juyu, R.id.total_juyu_list_text);
		shownAfter(juyu, R.id.btn_addJUYU, R.id.pickDate);
		shownAfter(juyu, 0, R.id.pickDate);

		// Row 0 of the repair tab opens a screen whose buttons lead on to the add and list
		// screens.
		Activity explanation = shownAfter(tab(2), 0, R.id.btn_edit);
		shownAfter(explanation, R.id.submit, R.id.repairpickDate);
		// The list reached by btn_forward is checked for nothing itself; its first row opens a
		// screen with a date button.
		shownAfter(shownAfter(explanation, R.id.btn_forward), 0, R.id.repairpickDate);

		// No ids are given, so only the width of 480 is checked before the list is returned.
		Activity costs = shownAfter(tab(3), 0);
		shownAfter(costs, R.id.btn_addCOST, R.id.cost_pickDate);
		shownAfter(costs, 0, R.id.cost_pickDate);

		assertShown(tab(4), R.id.btn_selectMyCar, R.id.bottom_value, R.id.graph_bt);
		// nothing in the app starts these two; they are opened as the manifest declares them
		assertShown(open(REPORT_cost.class), R.id.cost_number);
		assertShown(open(REPORT_repair.class), R.id.report_number);
	}
}
