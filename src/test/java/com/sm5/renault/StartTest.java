/*
 * Checks what the app does when it starts, using AppHost helpers to start it, read database rows
 * and follow the screens it opens. Memory is reset before each test. Tests cover the seeded cost
 * and repair category rows, the sign-up button on the first tab, the lock screen once a password
 * row exists, and that a second start adds no duplicate rows.
 */
package com.sm5.renault;

import static com.sm5.renault.AppHost.*;
import static org.junit.Assert.*;

import android.app.Activity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void fresh() throws Exception {
		resetMemory();
	}

	@Test
	public void firstStartSeedsCategoriesAndShowsSignUp() throws Exception {
		Activity sm5 = start();
		assertTrue(sm5 instanceof SM5);
		assertEquals(0, ((SM5) sm5).getTabHost().getCurrentTab());
		assertEquals(7, count("COST_List", null));
		assertEquals("세차비", row("SELECT TITLE FROM COST_List WHERE _id = 1")[0]);
		assertEquals("기타", row("SELECT TITLE FROM COST_List WHERE _id = 7")[0]);
		assertEquals(11, count("REPAIR_CATEGORY", null));
		assertEquals("냉각수", row("SELECT TITLE FROM REPAIR_CATEGORY WHERE _id = 11")[0]);

		Activity mycar = tab(sm5);
		assertTrue(mycar instanceof MYCAR);
		click(mycar, R.id.btn_mycarSingUp);
		assertEquals(MYCAR_add_view.class.getName(), nextIntent(mycar).getComponent().getClassName());
	}

	@Test
	public void passwordOnOpensLockScreen() throws Exception {
		start();
		// The row is added after a first start, so the next start() finds it and opens
		// MainPassword instead of SM5.
		insert("CONFIG_TBL", "PASSWORD_2", "1234", "FLAG", 0);
		assertTrue(start() instanceof MainPassword);
	}

	@Test
	public void secondStartDoesNotSeedTwice() throws Exception {
		start();
		// Same counts as a single start, so seeding must skip tables that already hold rows.
		start();
		assertEquals(7, count("COST_List", null));
		assertEquals(11, count("REPAIR_CATEGORY", null));
	}
}
