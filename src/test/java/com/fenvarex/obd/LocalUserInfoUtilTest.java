package com.fenvarex.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored user that every job reads: saved JSON, and the current car id rewritten in place. */
@RunWith(RobolectricTestRunner.class)
public class LocalUserInfoUtilTest {

	@Test
	public void storedUserAndCarIdUpdate() {
		Context context = RuntimeEnvironment.getApplication();
		assertNull(LocalUserInfoUtil.getLoginUser(context));
		LocalUserInfoUtil.updateUserCarId(context, "7");
		assertEquals("", LocalUserInfoUtil.getLoginUserInfo(context));

		LocalUserInfoUtil.setLoginUserInfo(context, "{\"USER_ID\":\"5\",\"CAR_ID\":\"1\"}");
		LocalUserInfoUtil.updateUserCarId(context, "12");
		assertEquals("12", LocalUserInfoUtil.getLoginUser(context).getCAR_ID());
		assertEquals("5", LocalUserInfoUtil.getLoginUser(context).getUSER_ID());

		LocalUserInfoUtil.updateUserCarId(context, "abc");
		assertEquals("12", LocalUserInfoUtil.getLoginUser(context).getCAR_ID());
	}
}
