/*
 * Checks the report tab and the report screens against one car that @Before seeds with two
 * refuels, one repair and one cost entry, all dated in the current year so that the default year
 * filter includes them. Tests switch between the refuel, repair and cost lists with the tab's
 * buttons, and change the year and month spinners with choose. They then read summary rows, the
 * bottom line, button background art and the graph screens. Most asserted figures come straight
 * from the seeded rows, for example 70,000 + 50,000 = 120,000 won on 40 + 30 = 70 L.
 */
package com.sm5.renault;

import static com.sm5.renault.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.Spinner;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

	DbMemory mem = DbMemory.instance;
	long car;
	/**
	 * The current year, so the seeded dates fall inside the year the report opens on.
	 */
	String year = today("yyyy");

	@Before
	public void carWithRecords() throws Exception {
		resetMemory();
		registerCar("출근차", "10000");
		car = carId("출근차");
		// The refuel arguments are car, date, price in won, litres and odometer reading.
		refuel(car, year + "-01-10", 70000, 40, 10500);
		refuel(car, year + "-02-10", 50000, 30, 11000);
		insert("REPAIR_TBL", "idMYCAR_TBL", car, "idREPAIR_CATEGORY", 1, "WDATE", year + "-02-03", "PRICE", 45000, "STORE", "s", "TEMPDISTANCE", 10800);
		// Cost category 2 is listed as 수리비 below.
		insert("COST_TBL", "idMYCAR_TBL", car, "idCOST_CATEGORY", 2, "WDATE", year + "-01-05", "UDATE", year + "-01-05", "PRICE", 30000, "MEMO", "");
	}


	/**
	 * Gives the resource id of the view's background, so tests can see which report button is
	 * drawn as selected (the _2 art) and which is not (the _1 art).
	 */
	static int art(Activity a, int id) {
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * setSelection alone does not run the spinner's selection listener; idling the main looper
	 * runs the posted callback before the test asserts.
	 */
	static void choose(Activity a, int spinner, int position) {
		((Spinner) a.findViewById(spinner)).setSelection(position);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void tabListsRefuelRepairAndCostSummaries() throws Exception {
		Activity report = tab(4);
		assertEquals(year, row("SELECT YEAR FROM REPORT_DATE")[0]);
		assertEquals(year, ((Spinner) report.findViewById(R.id.spinner_report_year)).getSelectedItem());
		Spinner month = (Spinner) report.findViewById(R.id.spinner_report_month);
		// Position 0 is the whole-year entry and positions 1 to 12 are the months, so choose with
		// 2 picks February.
		assertEquals(13, month.getCount());
		assertEquals("전체보기", month.getSelectedItem());
		assertEquals("출근차", text(report, R.id.report_selectedCar));

		assertEquals("2 회", rowText(report, 0, R.id.juyu_value_list));
		assertEquals("70 L", rowText(report, 1, R.id.juyu_value_list));
		assertEquals("120,000 원", rowText(report, 2, R.id.juyu_value_list));
		assertEquals("11,000 Km", rowText(report, 3, R.id.juyu_value_list));
		assertEquals("14.29 Km/l  ", text(report, R.id.bottom_value));
		assertEquals(R.drawable.report_juyu_2, art(report, R.id.mbtn_juyu));

		click(report, R.id.btn_report_repiar);
		assertEquals(year + "-02-03", rowText(report, 0, R.id.report_repair_date));
		assertEquals("엔진오일", rowText(report, 0, R.id.report_repair_list));
		assertEquals("45,000 원", rowText(report, 0, R.id.report_repair_won));
		assertEquals("45,000 원 ", text(report, R.id.bottom_value));
		// The repair list's bottom lines give the sum of the repairs, with a trailing space, and
		// their count.
		assertEquals("1 회", text(report, R.id.bottom_title));
		assertEquals(R.drawable.report_juyu_1, art(report, R.id.mbtn_juyu));
		assertEquals(R.drawable.report_repair_2, art(report, R.id.btn_report_repiar));
		// the tab opens again on the repair list, counted once
		assertEquals("45,000 원 ", text(tab(4), R.id.bottom_value));

		// The cost button switches to the cost list, and the tab reopens on it the same way.
		click(report, R.id.btn_report_cost);
		assertEquals("수리비", rowText(report, 0, R.id.report_cost_list));
		assertEquals("30,000 원", rowText(report, 0, R.id.report_cost_won));
		assertEquals("30,000 원 ", text(report, R.id.bottom_value));
		assertEquals(R.drawable.report_cost_2, art(report, R.id.btn_report_cost));
		assertEquals("30,000 원 ", text(tab(4), R.id.bottom_value));
	}

	@Test
	public void emptyListsSayTheyAreEmpty() throws Exception {
		// The newly registered car becomes current and has no repairs or costs.
		registerCar("새차", "100");
		Activity report = tab(4);
		click(report, R.id.btn_report_repiar);
		assertEquals("정비 내역이 없습니다.", text(report, R.id.bottom_value));
		click(report, R.id.btn_report_cost);
		assertEquals("유지비 내역이 없습니다.", text(report, R.id.bottom_value));
	}

	@Test
	public void periodChangeRefillsTheList() throws Exception {
		// Opening the tab first writes the current year to REPORT_DATE, so the year inserted next
		// becomes the year spinner's second entry (position 1).
		tab(4);
		insert("REPORT_DATE", "YEAR", Integer.parseInt(year) - 1);
		refuel(car, (Integer.parseInt(year) - 1) + "-05-01", 20000, 10, 10100);
		Activity report = tab(4);
		choose(report, R.id.spinner_report_month, 2);
		// February holds only the second seeded refuel.
		assertEquals("1 회", rowText(report, 0, R.id.juyu_value_list));
		assertEquals("30 L", rowText(report, 1, R.id.juyu_value_list));

		click(report, R.id.btn_report_repiar);
		// The repair list follows the month too: January has no repair, and February has the
		// 45,000 won one.
		choose(report, R.id.spinner_report_month, 1);
		assertEquals("정비 내역이 없습니다.", text(report, R.id.bottom_value));
		choose(report, R.id.spinner_report_month, 2);
		assertEquals("45,000 원 ", text(report, R.id.bottom_value));

		click(report, R.id.mbtn_juyu);
		choose(report, R.id.spinner_report_month, 0);
		// Position 1 is the previous year; the choice is kept in DbMemory, and only that year's 10
		// L refuel counts.
		choose(report, R.id.spinner_report_year, 1);
		assertEquals(String.valueOf(Integer.parseInt(year) - 1), mem.selectedReportSpinnerYear);
		assertEquals("1 회", rowText(report, 0, R.id.juyu_value_list));
		assertEquals("10 L", rowText(report, 1, R.id.juyu_value_list));
	}

	@Test
	public void monthShowsItsOwnDistanceAndEfficiency() throws Exception {
		// The new car becomes current, so only its three refuels are counted.
		registerCar("새차", "30000");
		long car = carId("새차");
		refuel(car, year + "-03-05", 1, 40, 30400);
		refuel(car, year + "-03-20", 1, 30, 30850);
		refuel(car, year + "-05-10", 1, 50, 31500);
		Activity report = tab(4);
		// March: 30,850 less the registered 30,000 on 70 L
		choose(report, R.id.spinner_report_month, 3);
		assertEquals("850 Km", rowText(report, 3, R.id.juyu_value_list));
		assertEquals("12.14 Km/l  ", text(report, R.id.bottom_value));
		// May: 31,500 less March's 30,850 on 50 L
		choose(report, R.id.spinner_report_month, 5);
		assertEquals("650 Km", rowText(report, 3, R.id.juyu_value_list));
		assertEquals("13.00 Km/l  ", text(report, R.id.bottom_value));
		// April has no refuel; the screen shows zeros instead of dividing by zero litres.
		choose(report, R.id.spinner_report_month, 4);
		assertEquals("0 Km", rowText(report, 3, R.id.juyu_value_list));
		assertEquals("0.00 Km/l  ", text(report, R.id.bottom_value));
	}

	@Test
	public void graphsDrawTheYearsMonthlySums() throws Exception {
		// At 200,000 won, March becomes the largest monthly sum and sets the scale of the bars.
		refuel(car, year + "-03-10", 200000, 100, 12000);
		Activity report = tab(4);
		click(report, R.id.graph_bt);
		Activity graph = next(report);
		assertTrue(graph instanceof REPORT_graph_juyu);
		// March holds the largest sum: a full 400 px bar labelled on itself
		assertEquals(400, graph.findViewById(R.id.month3).getLayoutParams().width);
		assertEquals("200,000 원", text(graph, R.id.month3));
		// February: 50,000 * 40 / 200,000 = 10 steps of 10 px, labelled beside the bar
		assertEquals(100, graph.findViewById(R.id.month2).getLayoutParams().width);
		// February's short bar carries its label in the separate month2_2 view rather than on the
		// bar.
		assertEquals("50,000 원", text(graph, R.id.month2_2));
		// April has no sum and gets a zero-width bar.
		assertEquals(0, graph.findViewById(R.id.month4).getLayoutParams().width);
		// The graph's tab buttons store the chosen tab: 1 for refuel here, 4 for report below.
		click(graph, R.id.tab_juyu);
		assertEquals(1, mem.selectTab);

		click(report, R.id.btn_report_repiar);
		// On the repair list, tapping the bottom value also opens the graph.
		click(report, R.id.bottom_value);
		graph = next(report);
		assertTrue(graph instanceof REPORT_graph_repair);
		assertEquals(400, graph.findViewById(R.id.month2).getLayoutParams().width);
		assertEquals("45,000 원", text(graph, R.id.month2));

		click(report, R.id.btn_report_cost);
		click(report, R.id.graph_bt);
		graph = next(report);
		assertTrue(graph instanceof REPORT_graph_cost);
		assertEquals(400, graph.findViewById(R.id.month1).getLayoutParams().width);
		assertEquals("30,000 원", text(graph, R.id.month1));
		click(graph, R.id.tab_report);
		assertEquals(4, mem.selectTab);
	}

	@Test
	public void selectCarAndMenu() throws Exception {
		registerCar("둘째차", "2000");
		Activity report = tab(4);
		// The first car is the seeded one; the tab host must stay on the report tab.
		Activity sm5 = selectFirstCar(report, R.id.btn_selectMyCar);
		assertEquals(car, mem.myCarTbl);
		assertEquals(4, ((SM5) sm5).getTabHost().getCurrentTab());
		assertEquals("출근차", text(tab(sm5), R.id.report_selectedCar));
		assertMenuOpensSettings(report);
	}

	@Test
	public void reportScreensOpenOnTheStoredPeriod() throws Exception {
		// Opens the tab first so that the stored report period exists before the screens read it.
		tab(4);
		Activity juyu = open(REPORT_juyu.class);
		// This screen shows plain numbers without grouping.
		assertEquals("70", text(juyu, R.id.totalLiter));
		assertEquals("120000", text(juyu, R.id.totalMoney));
		// readings 10,500 and 11,000 km: 500 km driven on 70 L
		assertEquals("500", text(juyu, R.id.totalDistance));
		assertEquals("2", text(juyu, R.id.report_count));
		// 500 km on 70 L gives 7.14 km/l.
		assertEquals("7.14", text(juyu, R.id.avg_perMeter));

		Activity cost = open(REPORT_cost.class);
		assertEquals("수리비", rowText(cost, 0, R.id.report_cost_list));
		assertEquals("30,000원", rowText(cost, 0, R.id.report_cost_won));
		assertEquals("30,000", text(cost, R.id.cost_total));
		assertEquals("1회", text(cost, R.id.cost_number));

		Activity repair = open(REPORT_repair.class);
		assertEquals(11, list(repair).getCount());
		assertEquals("엔진오일", rowText(repair, 0, R.id.report_repair_list));
		assertEquals("11회", text(repair, R.id.report_number));
	}

	@Test
	public void reportScreensOfACarWithoutRecords() throws Exception {
		registerCar("새차", "100");
		tab(4);
		Activity cost = open(REPORT_cost.class);
		assertEquals(0, list(cost).getCount());
		assertEquals("0회", text(cost, R.id.cost_number));
	}

	@Test
	public void repairItemsOfTheChosenMonth() throws Exception {
		// after the first car goes, the second car's items are the only REPAIR_TBL_LIST rows
		registerCar("둘째차", "2000");
		long second = carId("둘째차");
		exec("DELETE FROM REPAIR_TBL_LIST WHERE idMYCAR_TBL <> ?", second);
		// Every remaining list row gets a November date, so month 11 should list all of them and
		// January none.
		exec("UPDATE REPAIR_TBL_LIST SET WDATE = ?", year + "-11-05");
		Activity report = tab(4);
		choose(report, R.id.spinner_report_month, 11);
		assertEquals(11, list(open(REPORT_repair.class)).getCount());
		choose(report, R.id.spinner_report_month, 1);
		assertEquals(0, list(open(REPORT_repair.class)).getCount());
	}
}
