/*
 * Drives the first three user jobs through real activities under Robolectric, against the backend
 * that TestMyApplication starts. The jobs are splash routing by first run and login state, the
 * guide's last page, and login with a missing, wrong and right password. splashRoute builds the
 * launcher, moves the main looper's clock on 5 s so the delayed routing runs, and returns the
 * intent it started. Network answers are waited for with TestSupport, which idles the main looper
 * until a condition holds.
 */
package com.fenvarex.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenvarex.obd.app.personal.UseGuideActivity;
import com.fenvarex.obd.home.HomeMainActivity;
import com.fenvarex.obd.login.LoginMainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

/** J1 splash routing, J2 the first-run guide, J3 log in. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	private Intent splashRoute() {
		Activity splash = Robolectric.buildActivity(WelcomelActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// getNextStartedActivity also removes the intent, so each splashRoute call sees only its
		// own launch.
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertTrue(splash.isFinishing());
		return next;
	}

	@Test
	public void j1SplashRoutesFirstRunToGuideThenLoginThenHome() {
		Backend.reset();
		// The first launch goes to the guide. The second, with no user stored yet, goes to login.
		// Only once signIn has stored a user does the same splash open home.
		assertEquals(UseGuideActivity.class.getName(), splashRoute().getComponent().getClassName());
		assertEquals(LoginMainActivity.class.getName(), splashRoute().getComponent().getClassName());
		TestSupport.signIn("13800000001", "123456");
		assertEquals(HomeMainActivity.class.getName(), splashRoute().getComponent().getClassName());
	}

	@Test
	public void j2GuideLastPageOpensLogin() {
		UseGuideActivity guide = Robolectric.buildActivity(UseGuideActivity.class).setup().get();
		ViewPager pager = guide.findViewById(R.id.viewpager);
		// Four pages, so index 3 is the last one.
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		View go = null;
		// Every page the pager has built is searched for a visible go button; the assert fails if
		// a second page shows one.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i).findViewById(R.id.img_go_now);
			if (page.getVisibility() == View.VISIBLE) {
				assertNull("only the last page offers to go on", go);
				go = page;
			}
		}
		go.performClick();
		assertEquals(LoginMainActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void j3LogIn() throws Exception {
		Backend.reset();
		Activity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
		TestSupport.type(login, R.id.edt_username, "13800000001");
		login.findViewById(R.id.btn_login).performClick();
		// An empty password is caught before any request is made: a toast shows, and after
		// settling no screen has started.
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		TestSupport.settle();
		assertNull(shadowOf(login).getNextStartedActivity());

		TestSupport.type(login, R.id.edt_passwrod, "wrong-password");
		login.findViewById(R.id.btn_login).performClick();
		// The wrong password goes to the backend. waitFor idles the looper until its error toast
		// arrives, and no user is stored.
		TestSupport.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
		assertNull(MyApplication.getInstance().getLoginUser());

		TestSupport.type(login, R.id.edt_passwrod, "123456");
		login.findViewById(R.id.btn_login).performClick();
		TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(HomeMainActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertNotNull(LocalUserInfoUtil.getLoginUser(login));
		// The stored user carries the licence key the backend issued for this login, and the
		// stored car list holds more than one car.
		assertEquals(Backend.state().login("13800000001").licenseKey,
				LocalUserInfoUtil.getLoginUser(login).getLICENSE_KEY());
		assertTrue(new JSONArray(LocalUserInfoUtil.getLoginCarInfo(login)).length() > 1);
	}
}
