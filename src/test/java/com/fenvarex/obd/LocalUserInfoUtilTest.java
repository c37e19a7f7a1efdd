/*
 * Checks the stored-login helpers against a fresh Robolectric application. With no user saved,
 * reads give null or the empty string. After user JSON is saved, the car id is rewritten while the
 * user id stays. A car list's dealer id is then changed by its car id.
 */
package com.fenvarex.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.fenvarex.obd.login.bean.CarsBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored user that every job reads: saved JSON, and the current car id rewritten in place, a car's dealer changed. */
@RunWith(RobolectricTestRunner.class)
public class LocalUserInfoUtilTest {

	@Test
	public void storedUserAndCarIdUpdate() {
		Context context = RuntimeEnvironment.getApplication();
		assertNull(LocalUserInfoUtil.getLoginUser(context));
		// With no user saved, the update must not create one, so the stored info stays the empty
		// string.
		LocalUserInfoUtil.updateUserCarId(context, "7");
		assertEquals("", LocalUserInfoUtil.getLoginUserInfo(context));

		LocalUserInfoUtil.setLoginUserInfo(context, "{\"USER_ID\":\"5\",\"CAR_ID\":\"1\"}");
		LocalUserInfoUtil.updateUserCarId(context, "12");
		assertEquals("12", LocalUserInfoUtil.getLoginUser(context).getCAR_ID());
		assertEquals("5", LocalUserInfoUtil.getLoginUser(context).getUSER_ID());

		// A non-numeric id leaves the stored car id at 12.
		LocalUserInfoUtil.updateUserCarId(context, "abc");
		assertEquals("12", LocalUserInfoUtil.getLoginUser(context).getCAR_ID());

		LocalUserInfoUtil.setLoginCarInfo(context, "[{\"CAR_ID\":\"12\",\"4S_ID\":\"1\"}]");
		LocalUserInfoUtil.modifyFoursCarShop(context, "9", "12");
		assertEquals("9", new Gson().fromJson(LocalUserInfoUtil.getLoginCarInfo(context), CarsBean[].class)[0].get_4S_ID());
	}
}
