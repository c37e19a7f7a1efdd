package com.fenvarex.obd;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * Shared by the job tests (TestMyApplication has started the backend stand-in): waits on the main
 * looper for Volley's answers, and follows the screens an activity starts.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/** Idles the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
		// Wall-clock time, not looper time: Volley's answers come from other threads, so the loop
		// sleeps between idles.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling before the check lets a condition that posted work has already met return
			// without sleeping.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws, so the loop ends here.
				fail("condition not met within 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets pending network answers arrive and runs what they post, for a short while. */
	public static void settle() {
		// A fixed 1.5 s of wall time. It is used where a test checks that nothing happens, so
		// there is no condition to wait on.
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The screen the activity started last, waited for and brought up as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) {
		// A one-element array, because the lambda may only write into an effectively final holder.
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so it is kept as it is read.
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		try {
			Class<T> type = (Class<T>) Class.forName(started[0].getComponent().getClassName());
			// Built from the started intent, so the extras reach the new screen.
			return Robolectric.buildActivity(type, started[0]).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static void type(Activity activity, int id, String text) {
		EditText edit = activity.findViewById(id);
		assertNotNull(edit);
		edit.setText(text);
	}

	/** Signs in through the login screen, as a user does, and returns the home screen it opens. */
	public static <T extends Activity> T signIn(String user, String password) {
		Activity login = Robolectric.buildActivity(com.fenvarex.obd.login.LoginMainActivity.class).setup().get();
		type(login, R.id.edt_username, user);
		type(login, R.id.edt_passwrod, password);
		login.findViewById(R.id.btn_login).performClick();
		// Returns whatever login starts next, which is home on a good sign-in.
		return next(login);
	}
}
