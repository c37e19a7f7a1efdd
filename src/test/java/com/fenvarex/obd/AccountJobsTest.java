/*
 * Robolectric tests that drive the account screens end to end against the test Backend and read
 * its state back. They cover registering with an SMS code and a city, the agreement link,
 * resetting a forgotten password, logging out, editing personal details, binding a new phone,
 * changing the password, sending feedback and the about screen. Most tests start with
 * Backend.reset, so accounts and codes come from a fresh state. The helpers click views, run the
 * main looper until queued work is done, and move between screens through the intents an activity
 * started or the results it set.
 */
package com.fenvarex.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarex.obd.app.personal.PersonalMsgActivity;
import com.fenvarex.obd.app.personal.bean.CityBean;
import com.fenvarex.obd.app.personal.fragment.CitySortDialogFragment;
import com.fenvarex.obd.app.setting.AboutUsActivity;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.home.HomeMainActivity;
import com.fenvarex.obd.login.LoginMainActivity;
import com.fenvarex.obd.login.NormalWebViewActivity;
import com.fenvarex.obd.login.RegisterActivity;
import com.fenvarex.obd.login.ResetPasswordActivity;
import com.fenvarex.obd.ui.dialog.NoticetDialogFragment;
import com.fenvarex.obd.util.TakePhotoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.Backend;
import backend.State;

/** Issue 7, the account jobs: J4 register, J4a agreement, J5 forgot password, J11 log out, J13 personal info, J14 feedback, J15 about. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/** Taps a view as a user does: a second apart, so the screens' double-tap guard lets it through. */
	private static void tap(View v) {
		try {
			// The sleep is real wall-clock time, so each tap adds a second to the test.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		v.performClick();
		// Idling the main looper runs whatever the click posted, such as dialog transactions,
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitToast(String text) {
		// The toast can appear only after a request answers, so a plain assertion right after the
		// click could run too early; TestSupport.waitFor holds the test until the newest toast has
		// this text.
		TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The view of the dialog the activity shows under this tag. */
	private static View dialog(FragmentActivity a, String tag) {
		// Fragment transactions are posted, so the dialog is in the manager only after the looper
		// runs.
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
		assertNotNull(tag, f);
		return f.getView();
	}

	/** Picks a city in the picker: a side-bar letter, then a search, then the one row left. */
	private static void pickCity(View picker, char letter, String search, String city) {
		ListView list = picker.findViewById(R.id.listview);
		View sideBar = picker.findViewById(R.id.sidebar);
		// Divides the bar into 27 rows, the count of SideBar's LETTERS, and aims at a row's
		// centre: for G, (6 + 0.5) / 27 of the height, which SideBar's int cast maps back to index
		// 6.
		float y = (letter - 'A' + 0.5f) * sideBar.getHeight() / 27;
		// One ACTION_DOWN at x 5 is enough, because a SideBar acts on any action other than UP or
		// CANCEL; with no UP following, the floating letter stays visible for the next assertion.
		sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals("" + letter, ((TextView) picker.findViewById(R.id.floating_header)).getText().toString());
		// The list's selected row must carry that initial, so the letter also moved the list.
		assertEquals("" + letter, ((CityBean) list.getItemAtPosition(list.getSelectedItemPosition())).getInitial());
		((EditText) picker.findViewById(R.id.city_search)).setText(search);
		// The search text must filter the adapter down to exactly one city.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(city, ((CityBean) list.getItemAtPosition(0)).getCity());
		// Clicking row 0 with a freshly built row view picks the city; the idle lets the dialog
		// close and the screen update.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Hands the result a finished screen set back to the screen that started it for a result. */
	private static void returnResult(Activity from, Activity finished) {
		ShadowActivity done = shadowOf(finished);
		// ShadowActivity keeps the result the finished screen set; receiveResult feeds it to the
		// starter's onActivityResult under the request code used when that intent was started.
		shadowOf(from).receiveResult(finished.getIntent(), done.getResultCode(), done.getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void j4RegisterWithSmsCodeAndCityThenAutoLogin() {
		Backend.reset();
		LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
		login.findViewById(R.id.btn_register).performClick();
		RegisterActivity register = TestSupport.next(login);

		// The first number is one the app rejects on its own: a toast appears at once and no code
		// reaches the backend.
		TestSupport.type(register, R.id.edt_register_phone, "12345678901");
		tap(register.findViewById(R.id.btn_getregverifycode));
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		assertNull(Backend.lastSmsCode("12345678901"));

		String phone = "13700000007";
		TestSupport.type(register, R.id.edt_register_phone, phone);
		tap(register.findViewById(R.id.btn_getregverifycode));
		waitToast("短信已经下发,请注意查收验证码");
		// The code typed in is the one the backend recorded for this phone.
		TestSupport.type(register, R.id.edt_auth_code, Backend.lastSmsCode(phone));
		TestSupport.type(register, R.id.edt_passwrod, "secret77");
		TestSupport.type(register, R.id.edt_passwrod2, "secret77");
		tap(register.findViewById(R.id.tv_select_city));
		// The register screen adds its city dialog under the empty tag.
		pickCity(dialog(register, ""), 'G', "广州", "广州市");
		assertEquals("广州市", ((TextView) register.findViewById(R.id.tv_select_city)).getText().toString());
		// With the agreement unchecked, this step must stop at a toast and keep the screen open.
		tap(register.findViewById(R.id.btn_registe_step1_next));
		waitToast("请勾选用户许可协议");
		assertFalse(register.isFinishing());
		((CheckBox) register.findViewById(R.id.checkbox_register_agreement)).setChecked(true);
		tap(register.findViewById(R.id.btn_registe_step1_next));
		// The screen finishes only once registration succeeds, so the test waits for that before
		// reading the backend.
		TestSupport.waitFor(register::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		State.User user = Backend.state().login(phone);
		assertEquals("广州市", user.city);
		assertEquals("secret77", user.password);

		// Passing the register result back makes the login screen fill in the new phone and then
		// sign in by itself; the 200 ms idle lets that start run.
		returnResult(login, register);
		assertEquals(phone, ((TextView) login.findViewById(R.id.edt_username)).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Activity home = TestSupport.next(login);
		assertTrue(home instanceof HomeMainActivity);
		// The locally stored login user must be the backend's new account.
		assertEquals(user.id, LocalUserInfoUtil.getLoginUser(home).getUSER_ID());
	}

	@Test
	public void j4aAgreementLinkOpensTheAgreementPage() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		TextView box = register.findViewById(R.id.checkbox_register_agreement);
		ClickableSpan[] links = ((Spanned) box.getText()).getSpans(0, box.length(), ClickableSpan.class);
		// The agreement checkbox text carries two clickable links, and the first opens the user
		// agreement page.
		assertEquals(2, links.length);
		links[0].onClick(box);
		NormalWebViewActivity page = TestSupport.next(register);
		assertEquals("用户许可协议", ((TextView) page.findViewById(R.id.tv_title_back)).getText().toString());
		// The agreement URL constant must point at the backend's protocol page, and the web view
		// must load exactly that.
		assertEquals(Backend.url() + "protocol.jsp", Constant.URL_AGREEMENT);
		assertEquals(Constant.URL_AGREEMENT, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void j5ForgotPasswordResetBySms() {
		Backend.reset();
		LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
		login.findViewById(R.id.tv_login_forget_password).performClick();
		Activity forget = TestSupport.next(login);
		TestSupport.type(forget, R.id.edt_username, "13800000001");
		forget.findViewById(R.id.btn_get_auth_code).performClick();
		waitToast("短信已经下发,请注意查收验证码");
		TestSupport.type(forget, R.id.edt_auth_code, Backend.lastSmsCode("13800000001"));
		forget.findViewById(R.id.btn_next).performClick();
		ResetPasswordActivity reset = TestSupport.next(forget);

		TestSupport.type(reset, R.id.edt_passwrod, "newpass1");
		// Different passwords are refused at once and leave the screen open.
		TestSupport.type(reset, R.id.edt_passwrod2, "newpass2");
		reset.findViewById(R.id.btn_ok).performClick();
		assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
		assertFalse(reset.isFinishing());

		TestSupport.type(reset, R.id.edt_passwrod2, "newpass1");
		reset.findViewById(R.id.btn_ok).performClick();
		TestSupport.waitFor(reset::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		returnResult(forget, reset);
		// Returning the reset result closes the forgot-password screen too.
		assertTrue(forget.isFinishing());

		// A fresh login screen shows that the old password now fails and the new one signs in.
		Activity again = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
		TestSupport.type(again, R.id.edt_username, "13800000001");
		TestSupport.type(again, R.id.edt_passwrod, "123456");
		again.findViewById(R.id.btn_login).performClick();
		waitToast("用户名或密码错误");
		assertTrue(TestSupport.signIn("13800000001", "newpass1") instanceof HomeMainActivity);
	}

	@Test
	public void j11LogOutFromTheSideMenu() {
		Backend.reset();
		HomeMainActivity home = TestSupport.signIn("13800000001", "123456");
		// A notification is posted first so the test can check that cancelling the log-out leaves
		// it in place under id 4001.
		com.fenvarex.obd.jpush.JpushNotificationUtil.show4SMsg(home, "4S店", "保养预约成功", new android.os.Bundle());
		NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		home.findViewById(R.id.layout_loginout).performClick();
		dialog(home, NoticetDialogFragment.class.getName()).findViewById(R.id.btn_cancle).performClick(); // 取消
		assertNotNull(LocalUserInfoUtil.getLoginUser(home));
		assertNotNull(shadowOf(nm).getNotification(4001));
		home.findViewById(R.id.layout_loginout).performClick();
		View confirm = dialog(home, NoticetDialogFragment.class.getName());
		assertEquals("您确定要退出登录吗？", ((TextView) confirm.findViewById(R.id.tv_notice_content)).getText().toString());
		confirm.findViewById(R.id.btn_ok).performClick();
		// Confirming clears the local login user, finishes the home screen and then starts the
		// login screen.
		assertNull(LocalUserInfoUtil.getLoginUser(home));
		assertTrue(home.isFinishing());
		TestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		assertEquals(LoginMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", Backend.state().login("13800000001").licenseKey);
	}

	/** The spinner every request shows: asked for twice at once it is added once; hidden at once, it goes. */
	@Test
	public void progressDialogShownTwiceOrHiddenBeforeItsTransactionRuns() {
		LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
		// The second show arrives before the first transaction has run, and still only one
		// fragment tagged dialog may result.
		login.showProgressDialog();
		login.showProgressDialog();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(login.getSupportFragmentManager().findFragmentByTag("dialog"));
		// A dismiss, a show and another dismiss, all queued before idling, must leave no dialog.
		login.dissProgressDialog();
		login.showProgressDialog();
		login.dissProgressDialog();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(login.getSupportFragmentManager().findFragmentByTag("dialog"));
	}

	@Test
	public void j13PersonalInfoAvatarCityNickname() throws Exception {
		Backend.reset();
		HomeMainActivity home = TestSupport.signIn("13800000001", "123456");
		home.findViewById(R.id.layout_img).performClick();
		PersonalMsgActivity personal = TestSupport.next(home);
		assertEquals("13800000001", ((TextView) personal.findViewById(R.id.tv_acount)).getText().toString());

		personal.findViewById(R.id.layout_user_icon).performClick();
		// In the take-photo dialog, btn_02 picks an existing image, started as ACTION_GET_CONTENT
		// for a result.
		dialog(personal, TakePhotoDialog.class.getName()).findViewById(R.id.btn_02).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(personal).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		File image = new File(personal.getCacheDir(), "avatar.png");
		// The image handed back is a 120 by 120 red PNG written to the cache directory.
		Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(image)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(personal).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		waitToast("上传头像成功");
		State.User user = Backend.state().login("13800000001");
		byte[] jpeg = Backend.state().uploads.get(user.avatar);
		// FF D8 is the JPEG start-of-image marker, so the PNG was re-encoded as JPEG before
		// upload.
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
		// The local avatar is the backend URL followed by the stored upload path.
		assertEquals(Backend.url() + user.avatar, LocalUserInfoUtil.getLoginUser(personal).getAVATAR());

		tap(personal.findViewById(R.id.tv_setting_city));
		pickCity(dialog(personal, CitySortDialogFragment.class.getName()), 'H', "杭州", "杭州市");
		View ok = personal.findViewById(R.id.btn_ok);
		// Picking a new city reveals the confirm button, and the change is sent only when it is
		// pressed.
		assertEquals(View.VISIBLE, ok.getVisibility());
		ok.performClick();
		waitToast("修改城市成功");
		assertEquals("浙江省", user.prov);
		assertEquals("杭州市", LocalUserInfoUtil.getLoginUser(personal).getCITY());

		TestSupport.type(personal, R.id.edt_nickname, "老司机");
		// user is the backend's live record, so its fields change as requests land; going back
		// sends the nickname, which arrives later, hence the wait.
		personal.findViewById(R.id.tv_title_back).performClick();
		assertTrue(personal.isFinishing());
		TestSupport.waitFor(() -> "老司机".equals(user.nickname));
	}

	@Test
	public void j13BindNewPhoneAndChangePassword() {
		Backend.reset();
		HomeMainActivity home = TestSupport.signIn("13800000001", "123456");
		home.findViewById(R.id.layout_img).performClick();
		PersonalMsgActivity personal = TestSupport.next(home);

		personal.findViewById(R.id.img_setting_mobile_phone).performClick();
		Activity bind = TestSupport.next(personal);
		// The bind screen shows the current phone as the old number.
		assertEquals("13800000001", ((TextView) bind.findViewById(R.id.edt_old_tel)).getText().toString());
		TestSupport.type(bind, R.id.edt_new_tel, "13512345678");
		bind.findViewById(R.id.btn_getregverifycode).performClick();
		waitToast("短信已经下发,请注意查收验证码");
		TestSupport.type(bind, R.id.edt_auth_code, Backend.lastSmsCode("13512345678"));
		bind.findViewById(R.id.btn_ok).performClick();
		TestSupport.waitFor(bind::isFinishing);
		// The backend account, still found under its login name, and the local user must both
		// carry the new phone.
		assertEquals("13512345678", Backend.state().login("13800000001").tel);
		assertEquals("13512345678", LocalUserInfoUtil.getLoginUser(bind).getTEL());

		personal.findViewById(R.id.setting_change_password).performClick();
		Activity modify = TestSupport.next(personal);
		TestSupport.type(modify, R.id.edt_oldpassword, "123456");
		TestSupport.type(modify, R.id.edt_password1, "changed9");
		TestSupport.type(modify, R.id.edt_password2, "changed9");
		modify.findViewById(R.id.btn_ok).performClick();
		TestSupport.waitFor(modify::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(TestSupport.signIn("13800000001", "changed9") instanceof HomeMainActivity);
	}

	@Test
	public void j14SendFeedback() {
		Backend.reset();
		HomeMainActivity home = TestSupport.signIn("13800000001", "123456");
		home.findViewById(R.id.slide_menu_opinion_layout).performClick();
		Activity feedback = TestSupport.next(home);
		// Submitting with no content is refused with a toast.
		feedback.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		TestSupport.type(feedback, R.id.edt_content, "油耗统计很准");
		TestSupport.type(feedback, R.id.edt_email, "me@example.com");
		feedback.findViewById(R.id.btn_ok).performClick();
		waitToast("提交成功,感谢您的支持");
		assertTrue(feedback.isFinishing());
		// Feedback is stored as a map keyed CONTENT and EMAIL.
		assertEquals("油耗统计很准", Backend.state().feedback.get(0).get("CONTENT"));
		assertEquals("me@example.com", Backend.state().feedback.get(0).get("EMAIL"));
	}

	@Test
	public void j15AboutUs() {
		Backend.reset();
		HomeMainActivity home = TestSupport.signIn("13800000001", "123456");
		home.findViewById(R.id.slide_menu_about_layout).performClick();
		AboutUsActivity about = TestSupport.next(home);
		assertEquals("版本号:1.0", ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());

		// Tapping the account text copies it to the clipboard.
		about.findViewById(R.id.tv_weixin).performClick();
		ClipboardManager clip = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("example_account", clip.getPrimaryClip().getItemAt(0).getText().toString());

		about.findViewById(R.id.tv_tel).performClick();
		View ask = dialog(about, "telDialog");
		// Dialing waits for the confirm dialog: nothing is started until its ok button is pressed.
		assertNull(shadowOf(about).peekNextStartedActivity());
		ask.findViewById(R.id.btn_ok).performClick();
		assertEquals(Uri.parse("tel:0000-12345678"), shadowOf(about).getNextStartedActivity().getData());

		about.findViewById(R.id.tv_website).performClick();
		// The website opens through a plain ACTION_VIEW intent for its URL.
		Intent site = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals(Uri.parse("http://www.company.example"), site.getData());
	}
}
