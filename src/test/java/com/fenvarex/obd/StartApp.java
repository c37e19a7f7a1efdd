package com.fenvarex.obd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start command of README (not part of the test run): the app as a new user starts it, from
 * MyApplication and the launcher WelcomelActivity against the backend stand-in, printing each
 * screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/**
	 * The title bar text is printed only when the screen has one.
	 */
	private static void print(Activity screen) {
		TextView title = screen.findViewById(R.id.tv_head_title);
		System.out.println("screen: " + screen.getClass().getSimpleName()
				+ (title == null ? "" : " \"" + title.getText() + "\""));
	}

	@Test
	public void start() {
		// The splash moves on only after a delay, so the looper's clock is moved 5 s before the
		// next screen is followed.
		Activity splash = Robolectric.buildActivity(WelcomelActivity.class).setup().get();
		print(splash);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Activity guide = TestSupport.next(splash);
		print(guide);
		ViewPager pager = guide.findViewById(R.id.viewpager);
		// Only the guide's last page shows the go-on button, so the pager jumps there first.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// Every loaded page is checked, and the button is clicked wherever it shows.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View go = pager.getChildAt(i).findViewById(R.id.img_go_now);
			if (go.getVisibility() == View.VISIBLE) {
				go.performClick();
			}
		}
		print(TestSupport.next(guide));
	}
}
