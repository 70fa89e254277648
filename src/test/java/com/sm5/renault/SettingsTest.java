/*
 * Covers the settings screen and the password screens, checking the CONFIG_TBL row they write and
 * which screen start opens afterwards. A row with FLAG "0" and a PASSWORD_2 makes start open
 * MainPassword; after FLAG becomes "1", start opens SM5, as turnPasswordOnThenOff shows. Every
 * test first resets memory and runs start. The helper password seeds the CONFIG_TBL row directly,
 * and opens clicks a button and names the class of the activity it started. A WebView shadow
 * supplies zoom controls for the info and web screens.
 */
package com.sm5.renault;

import static com.sm5.renault.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	DbMemory mem = DbMemory.instance;

	@Before
	public void fresh() throws Exception {
		resetMemory();
		start();
	}

	static String opens(Activity a, int button) {
		// nextIntent can give null, as passwordSettingStoresTheFlag shows, so this throws
		// NullPointerException when the click starts nothing.
		click(a, button);
		return nextIntent(a).getComponent().getClassName();
	}

	static void check(Activity a, int radio) {
		((RadioButton) a.findViewById(radio)).setChecked(true);
	}

	static void password(String flag, String value) {
		// FLAG "0" marks the lock as on in these tests.
		insert("CONFIG_TBL", "PASSWORD_2", value, "FLAG", flag);
	}

	@Test
	public void settingsScreenOpensItsScreensAndResets() throws Exception {
		registerCar("출근차", "10000");
		Activity mycar = tab(0);
		// The menu item with id Menu.FIRST opens the settings screen.
		assertTrue(shadowOf(mycar).clickMenuItem(Menu.FIRST));
		Activity setting = next(mycar);
		// With no CONFIG_TBL row, the password label reads OFF.
		assertEquals("암호 설정       OFF", text(setting, R.id.btn_password));
		assertEquals(PASSWORD_ACTIVITY.class.getName(), opens(setting, R.id.btn_password));
		assertEquals(MyInfo_Activity.class.getName(), opens(setting, R.id.btn_myinfo));
		assertEquals(Sm5_web.class.getName(), opens(setting, R.id.btn_sm5));
		assertEquals(SM5InfoActivity.class.getName(), opens(setting, R.id.btn_sm5info));

		click(setting, R.id.btn_reset);
		// Confirming the reset deletes the cars and their repair list rows, then passes through
		// one screen to SM5.
		confirm();
		assertEquals(0, count("MYCAR_TBL", null));
		assertEquals(0, count("REPAIR_TBL_LIST", null));
		Activity sm5 = next(next(setting));
		assertTrue(sm5 instanceof SM5);
		// The reset restores the 11 built-in categories, and the car tab shows its sign-up button
		// because no car is left.
		assertEquals(11, count("REPAIR_CATEGORY", null));
		assertNotNull(tab(sm5).findViewById(R.id.btn_mycarSingUp));

		password("0", "1234");
		assertEquals("암호 설정       ON", text(open(Setting_ACTIVITY.class), R.id.btn_password));
	}

	@Test
	public void turnPasswordOnThenOff() throws Exception {
		Activity screen = open(PASSWORD_ACTIVITY.class);
		assertTrue(((RadioButton) screen.findViewById(R.id.pass_off)).isChecked());
		check(screen, R.id.pass_on);
		// The screen checks the first field, then the second, then whether they match.
		click(screen, R.id.submit);
		assertEquals("비밀번호를 입력 하세요.", alert());
		type(screen, R.id.password1, "1234");
		click(screen, R.id.submit);
		assertEquals("비밀번호를 한번 더 입력 하세요.", alert());
		type(screen, R.id.password2, "9999");
		click(screen, R.id.submit);
		assertEquals("비밀번호가 틀렸습니다.", alert());
		type(screen, R.id.password2, "1234");
		click(screen, R.id.submit);
		assertArrayEquals(new String[] { "1234", "0" }, row("SELECT PASSWORD_2, FLAG FROM CONFIG_TBL"));
		assertTrue(next(screen) instanceof SM5);
		// With the lock on, start now opens the lock screen.
		assertTrue(start() instanceof MainPassword);

		screen = open(PASSWORD_ACTIVITY.class);
		assertTrue(((RadioButton) screen.findViewById(R.id.pass_on)).isChecked());
		type(screen, R.id.password1, "4321");
		type(screen, R.id.password2, "4321");
		click(screen, R.id.submit);
		// With the lock already on, a new password typed twice is rejected because it does not
		// match the stored 1234.
		assertEquals("비밀번호가 틀렸습니다.", alert());
		check(screen, R.id.pass_off);
		click(screen, R.id.submit);
		// turning the lock off also takes the stored password
		assertArrayEquals(new String[] { "1234", "0" }, row("SELECT PASSWORD_2, FLAG FROM CONFIG_TBL"));
		type(screen, R.id.password1, "1234");
		type(screen, R.id.password2, "1234");
		click(screen, R.id.submit);
		// Turning the lock off writes FLAG "1", and start then opens SM5 directly.
		assertEquals("1", row("SELECT FLAG FROM CONFIG_TBL")[0]);
		assertTrue(start() instanceof SM5);
	}

	@Test
	public void resetAndChangePasswordButtons() throws Exception {
		Activity screen = open(PASSWORD_ACTIVITY.class);
		click(screen, R.id.change_password);
		// The change button needs a stored password.
		assertEquals("기존 암호가 존재하지 않습니다.", alert());
		password("0", "1234");
		assertEquals(ChangePassword.class.getName(), opens(screen, R.id.change_password));
		click(screen, R.id.reset_password);
		confirm();
		// Confirming the reset deletes the CONFIG_TBL row.
		assertEquals(0, count("CONFIG_TBL", null));
		assertTrue(next(screen) instanceof SM5);
	}

	@Test
	public void changePassword() throws Exception {
		password("0", "1234");
		Activity screen = open(ChangePassword.class);
		click(screen, R.id.submit);
		assertEquals("비밀번호를 입력 하세요.", alert());
		type(screen, R.id.ori_password, "1234");
		type(screen, R.id.new_password1, "5678");
		type(screen, R.id.new_password2, "5670");
		click(screen, R.id.submit);
		// New passwords that do not match give the same message as a wrong original password.
		assertEquals("비밀번호를 틀렸습니다.", alert());
		type(screen, R.id.ori_password, "0000");
		type(screen, R.id.new_password2, "5678");
		click(screen, R.id.submit);
		assertEquals("비밀번호를 틀렸습니다.", alert());
		// Neither failed attempt changed the stored password.
		assertEquals("1234", row("SELECT PASSWORD_2 FROM CONFIG_TBL")[0]);
		type(screen, R.id.ori_password, "1234");
		click(screen, R.id.submit);
		assertEquals("5678", row("SELECT PASSWORD_2 FROM CONFIG_TBL")[0]);
		assertTrue(next(screen) instanceof SM5);
	}

	@Test
	public void lockScreenAsksForThePassword() throws Exception {
		password("0", "1234");
		Activity lock = start();
		click(lock, R.id.submit);
		assertEquals("암호를 입력하세요.", alert());
		type(lock, R.id.password1, "1111");
		click(lock, R.id.submit);
		assertEquals("암호가 틀렸습니다.", alert());
		// A wrong password leaves the lock screen open; the right one finishes it and opens SM5.
		assertFalse(lock.isFinishing());
		type(lock, R.id.password1, "1234");
		click(lock, R.id.submit);
		assertTrue(lock.isFinishing());
		assertTrue(next(lock) instanceof SM5);
	}

	@Test
	public void passwordSettingStoresTheFlag() throws Exception {
		password("0", "1234");
		Activity screen = open(PASSWORD_Setting.class);
		click(screen, R.id.submit);
		// Submitting without changing the radio buttons starts no screen.
		assertNull(nextIntent(screen));
		check(screen, R.id.pass_off);
		click(screen, R.id.submit);
		// This screen writes FLAG "2" when the lock is turned off, unlike the "1" that
		// PASSWORD_ACTIVITY writes.
		assertEquals("2", row("SELECT FLAG FROM CONFIG_TBL WHERE _id = 1")[0]);
		assertTrue(next(screen) instanceof SM5);
		assertEquals(PASSWORD_Change.class.getName(), opens(screen, R.id.btn_password));
	}

	@Test
	public void passwordChangeTakesTheDigitsTwice() throws Exception {
		password("0", "0000");
		Activity first = open(PASSWORD_Change.class);
		assertEquals("암호를 입력 해주세요", text(first, R.id.passwordTitle));
		int[] digits = { R.id.pass1, R.id.pass2, R.id.pass3, R.id.pass4 };
		for (int i = 0; i < 4; i++) {
			type(first, digits[i], String.valueOf(i + 1));
		}
		click(first, R.id.submit);
		// The first entry is kept in DbMemory, and a second PASSWORD_Change screen asks for the
		// digits again.
		assertEquals("1234", mem.initPassword);
		Activity second = next(first);
		assertTrue(second instanceof PASSWORD_Change);
		for (int i = 0; i < 4; i++) {
			type(second, digits[i], String.valueOf(4 - i));
		}
		click(second, R.id.submit);
		assertEquals("비밀번호가 틀립니다", alert());
		// The second entry 4321 does not match the first, so the stored password stays unchanged.
		assertEquals("0000", row("SELECT PASSWORD_2 FROM CONFIG_TBL")[0]);

		for (int i = 0; i < 4; i++) {
			type(second, digits[i], String.valueOf(i + 1));
		}
		click(second, R.id.submit);
		assertEquals("1234", row("SELECT PASSWORD_2 FROM CONFIG_TBL WHERE _id = 1")[0]);
		// Matching entries save 1234 and start SM5.
		assertEquals(SM5.class.getName(), nextIntent(second).getComponent().getClassName());

		assertTopButtons(second);
	}

	/** A device's WebView hands out a zoom-controls view; Robolectric's gives none. */
	@Implements(WebView.class)
	public static class DeviceWebView extends ShadowWebView {
		@Implementation
		protected View getZoomControls() {
			return new View(RuntimeEnvironment.getApplication());
		}
	}

	@Test
	@Config(shadows = DeviceWebView.class)
	public void infoAndWebScreens() throws Exception {
		Activity info = open(MyInfo_Activity.class);
		// Opening the info screen creates the MYINFO row with _id 1; opening the web screen
		// afterwards leaves still one row.
		assertEquals(1, count("MYINFO", "_id = 1"));
		assertNotNull(shadowOf((WebView) info.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals(Intro.class.getName(), opens(info, R.id.goto_main));
		Activity web = open(Sm5_web.class);
		assertEquals(1, count("MYINFO", null));
		assertNotNull(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		Activity about = open(SM5InfoActivity.class);
		StringBuilder texts = new StringBuilder();
		// The about text must appear somewhere among the texts collected from the window's decor
		// view.
		StartApp.collect(about.getWindow().getDecorView(), texts);
		assertTrue(texts.toString().contains(about.getString(R.string.info_text)));
	}
}
