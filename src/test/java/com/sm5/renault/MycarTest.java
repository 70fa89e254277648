/*
 * Robolectric tests of car registration, editing, deletion and selection, and of the car tab's
 * summary. Each test resets DbMemory and registers cars through the add screen or seeds the app by
 * starting it. Tests then insert refuel and category rows directly. Assertions read MYCAR_TBL,
 * REPAIR_TBL_LIST and JUYU_TBL, the alerts shown, and the current car held in DbMemory.
 */
package com.sm5.renault;

import static com.sm5.renault.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageButton;
import android.widget.Spinner;
import java.io.ByteArrayInputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MycarTest {

	DbMemory mem = DbMemory.instance;

	@Before
	public void fresh() throws Exception {
		// No car is registered here; tests that need one register it themselves or call start to
		// seed the database first.
		resetMemory();
	}

	@Test
	public void registerCarFromSignUp() throws Exception {
		Activity sm5 = registerCar("출근차", "10000");
		assertTrue(sm5 instanceof SM5);
		long id = carId("출근차");
		// The mileage is stored as the digits typed.
		assertEquals("10000", row("SELECT DISTANCE FROM MYCAR_TBL WHERE _id = ?", id)[0]);
		// A new car gets one REPAIR_TBL_LIST row per repair category, and eleven is the count of
		// default categories in this test.
		assertEquals(11, count("REPAIR_TBL_LIST", "idMYCAR_TBL = ?", id));
		// Registering makes the new car the current one.
		assertEquals(id, mem.myCarTbl);
		assertEquals("출근차", rowText(tab(sm5), 0, R.id.result_car_name));
	}

	@Test
	@Config(qualifiers = "de")
	public void registerCarInALocaleThatGroupsWithPeriods() throws Exception {
		// Even in a locale that groups digits with periods, the stored mileage has no separator.
		registerCar("출근차", "12345");
		assertEquals("12345", row("SELECT DISTANCE FROM MYCAR_TBL")[0]);
	}

	@Test
	public void selectScreensWithoutACarStayOpen() throws Exception {
		// Starting the app seeds the tables but registers no car.
		start();
		for (Class<? extends Activity> type : java.util.Arrays.asList(MYCAR_select_view.class, JUYU_select_view.class,
				repair_select_view.class, COST_select_view.class, report_select_view.class)) {
			Activity select = open(type);
			click(select, R.id.submit);
			// With no car to pick, submit starts no screen.
			assertNull(nextIntent(select));
		}
	}

	@Test
	public void newCarGetsARowForEachCategoryLeft() throws Exception {
		start();
		// a user category was added as 12 and 13, and 12 was deleted
		insert("REPAIR_CATEGORY", "_id", 13, "TITLE", "타이어", "DESCRIPTION", "", "PERIOD", 1000);
		registerCar("출근차", "10000");
		long id = carId("출근차");
		assertEquals(1, count("REPAIR_TBL_LIST", "idMYCAR_TBL = ? AND idREPAIR_CATEGORY = 13", id));
		// Rows follow the categories that exist, so id 12 gets none while 13 gets one.
		assertEquals(0, count("REPAIR_TBL_LIST", "idMYCAR_TBL = ? AND idREPAIR_CATEGORY = 12", id));
	}

	@Test
	public void registerRefusesWrongInput() throws Exception {
		start();
		Activity add = open(MYCAR_add_view.class);
		// Each case gives name, year, month and mileage, followed by the expected alert; a null
		// field is left empty.
		String[][] cases = { { null, "2010", "3", "100", "차량 이름을 입력해주세요." },
				{ "a", "1949", "3", "100", "차량 연식이 잘못 되었습니다." },
				{ "a", "2101", "3", "100", "차량 연식이 잘못 되었습니다." },
				{ "a", "2010", "13", "100", "월을 다시 입력해주세요." },
				{ "a", "2010", "0", "100", "월을 다시 입력해주세요." },
				{ "a", "2010", "3", null, "차량  주행거리를 입력해주세요." } };
		for (String[] c : cases) {
			// A fresh screen per case keeps one case's input out of the next.
			add = open(MYCAR_add_view.class);
			fillCar(add, c[0], c[1], c[2], c[3]);
			click(add, R.id.submit);
			assertEquals(c[4], alert());
		}
		for (int i = 1; i <= 5; i++) {
			registerCar("car" + i, "100");
		}
		add = open(MYCAR_add_view.class);
		fillCar(add, "car1", "2010", "3", "100");
		click(add, R.id.submit);
		// The duplicate name is reported before the car limit is checked.
		assertEquals("같은 이름의 차량이 있습니다", alert());
		fillCar(add, "car6", "2010", "3", "100");
		click(add, R.id.submit);
		// Five cars are the limit, so a sixth is refused, and the count stays at five.
		assertEquals("더이상 등록이 불가능 합니다", alert());
		assertEquals(5, count("MYCAR_TBL", null));
	}

	@Test
	public void tabShowsPhotoEfficiencyAndDueRepairs() throws Exception {
		start();
		Activity add = open(MYCAR_add_view.class);
		fillCar(add, "출근차", "2010", "3", "10000");
		click(add, R.id.image_car_bt);
		Intent pick = nextIntent(add);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// Registers a stream for the URI, so the content resolver can open the picked image.
		shadowOf(add.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[64]));
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		click(add, R.id.submit);
		// The picture is stored as the URI string, not as image bytes.
		assertEquals(photo.toString(), row("SELECT PICTURE FROM MYCAR_TBL")[0]);

		long id = carId("출근차");
		refuel(id, "2026-01-05", 70000, 40, 10500);
		Activity mycar = tab(0);
		// (10,500 − 10,000) km over 40 L gives 12.50 km/l, followed by trailing spaces.
		assertEquals("12.50 km/l   ", text(mycar, R.id.input_meterForRefuel));
		// 10,500 km: engine oil (every 5,000 km) and the two filters (every 10,000 km) are due
		assertEquals("3 건   ", text(mycar, R.id.input_repair));
		// The stored URI is loaded back into the button as a bitmap.
		assertTrue(((ImageButton) mycar.findViewById(R.id.imagebtn)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void tabWithoutRefuelsSaysSo() throws Exception {
		registerCar("출근차", "1000");
		Activity mycar = tab(0);
		assertEquals("     주유 내역이 없습니다", text(mycar, R.id.input_meterForRefuel));
		assertEquals("필요 정비 내역이 없습니다", text(mycar, R.id.input_repair));
	}

	@Test
	public void efficiencyWhenRepairAndRefuelReadingsAreEqual() throws Exception {
		registerCar("출근차", "10000");
		long id = carId("출근차");
		refuel(id, "2026-01-05", 70000, 40, 10000);
		// No distance has been driven since registration, so the efficiency is 0 km over 40 L,
		// which is 0.00.
		assertEquals("0.00 km/l   ", text(tab(0), R.id.input_meterForRefuel));
	}

	@Test
	public void editCarUpdatesMileageWithinLaterRecords() throws Exception {
		registerCar("다른차", "5000");
		// This refuel belongs to the other car, so its late 5,100 reading must not bound the edit
		// of the second car.
		refuel(carId("다른차"), "2099-01-01", 1, 1, 5100);
		registerCar("출근차", "10000");
		long id = carId("출근차");

		Activity mycar = tab(0);
		// The first row of the car tab opens the edit screen of the current car.
		clickRow(mycar, 0);
		Activity edit = next(mycar);
		assertEquals("출근차", text(edit, R.id.input_car_name));
		assertEquals("10,000", text(edit, R.id.input_car_mileage));
		type(edit, R.id.input_car_mileage, "12000");
		click(edit, R.id.submit);
		assertNull(alert());
		assertEquals("12000", row("SELECT DISTANCE FROM MYCAR_TBL WHERE _id = ?", id)[0]);
		// Saving also moves all eleven REPAIR_TBL_LIST rows of the car to the new mileage.
		assertEquals(11, count("REPAIR_TBL_LIST", "idMYCAR_TBL = ? AND DISTANCE = 12000", id));
		assertTrue(next(edit) instanceof SM5);

		// A later refuel at 12,500 now caps the car's mileage, so 13,000 is refused and 12,000
		// stays.
		refuel(id, "2099-01-01", 1, 1, 12500);
		click(mycar, R.id.imagebtn);
		edit = next(mycar);
		type(edit, R.id.input_car_mileage, "13000");
		click(edit, R.id.submit);
		assertEquals("주행거리가 잘못 되었습니다.", alert());
		assertEquals("12000", row("SELECT DISTANCE FROM MYCAR_TBL WHERE _id = ?", id)[0]);
	}

	@Test
	public void deleteCarRemovesItsRecordsOnly() throws Exception {
		registerCar("첫차", "1000");
		registerCar("둘째차", "2000");
		registerCar("셋째차", "3000");
		long first = carId("첫차"), third = carId("셋째차");
		refuel(first, "2026-01-05", 1, 1, 1100);
		refuel(third, "2026-01-05", 1, 1, 3100);

		Activity mycar = tab(0);
		// The car image button opens the same edit screen, here for the last-registered and so
		// current car.
		click(mycar, R.id.imagebtn);
		Activity edit = next(mycar);
		click(edit, R.id.delete);
		confirm();
		assertEquals(0, count("MYCAR_TBL", "_id = ?", third));
		assertEquals(0, count("JUYU_TBL", "idMYCAR_TBL = ?", third));
		assertEquals(0, count("REPAIR_TBL_LIST", "idMYCAR_TBL = ?", third));
		// Only the deleted car's rows go; the first car's refuel remains.
		assertEquals(1, count("JUYU_TBL", "idMYCAR_TBL = ?", first));
		// After the delete, the current car is the second one.
		assertEquals("둘째차", mem.selectedCar);
		Activity sm5 = next(edit);
		assertEquals("둘째차", rowText(tab(sm5), 0, R.id.result_car_name));

		for (String title : new String[] { "둘째차", "첫차" }) {
			// Setting selectedCar chooses which car the tab's edit screen will delete.
			mem.selectedCar = title;
			mycar = tab(0);
			click(mycar, R.id.imagebtn);
			edit = next(mycar);
			click(edit, R.id.delete);
			confirm();
		}
		assertEquals(0, count("MYCAR_TBL", null));
		// With no cars left, both tabs show the sign-up button in place of the usual screens.
		assertNotNull(tab(0).findViewById(R.id.btn_mycarSingUp));
		assertNotNull(tab(1).findViewById(R.id.btn_mycarSingUp));
	}

	@Test
	public void selectCarMakesItCurrent() throws Exception {
		registerCar("첫차", "1000");
		registerCar("둘째차", "2000");
		Activity mycar = tab(0);
		click(mycar, R.id.btn_selectMyCar);
		Activity select = next(mycar);
		Spinner spinner = (Spinner) select.findViewById(R.id.select_mycar);
		// The spinner lists the cars in registration order.
		assertEquals(2, spinner.getCount());
		assertEquals("둘째차", spinner.getItemAtPosition(1));
		spinner.setSelection(0);
		click(select, R.id.submit);
		assertEquals(carId("첫차"), mem.myCarTbl);
		// Selecting a car from the car tab keeps tab 0 for the SM5 that opens.
		assertEquals(0, mem.selectTab);
		Activity sm5 = next(select);
		assertEquals(0, ((SM5) sm5).getTabHost().getCurrentTab());
		assertEquals("첫차", rowText(tab(sm5), 0, R.id.result_car_name));
	}

	@Test
	public void topButtonsAndMenuNavigate() throws Exception {
		registerCar("첫차", "1000");
		Activity select = open(MYCAR_select_view.class);
		assertTopButtons(select);
		assertTopButtons(open(MYCAR_add_view.class));
		assertMenuOpensSettings(tab(0));
	}
}
