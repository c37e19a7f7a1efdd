/*
 * Robolectric tests that drive ArticleDetailActivity against Backend data, which each test resets
 * first. The open helpers start the activity from an intent, let the WebView report a finished
 * page and wait for the related-articles header. The other helpers read the comment list through
 * its adapter, with comment positions counted after the header views. The tests cover the
 * following: reading and paging comments while logged out; posting, liking, favouriting and
 * sharing while signed in; sharing an article that failed to load; content-less articles; and
 * blank comment text.
 */
package com.fenvarex.obd.app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarex.obd.R;
import com.fenvarex.obd.TestSupport;
import com.fenvarex.obd.login.LoginMainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.State;

/** J11b: read an article (detail page, related articles, comment pages), comment, like, favourite, share. */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {

	/** Opens the article as a discover tap does, waits for its page and lets the WebView report it finished. */
	private static ArticleDetailActivity open(Intent intent) {
		// setup() runs the activity through create, start and resume; the page URL is only known
		// once the activity has asked the WebView to load it, hence the wait.
		ArticleDetailActivity a = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
		WebView web = a.findViewById(R.id.webview);
		TestSupport.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		// Robolectric's WebView records the URL but fetches nothing, so the client's
		// onPageFinished is called by hand with that same URL to let the activity react as if the
		// page loaded.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		// Returns only once the header is visible and the related list has rows, so this helper
		// suits articles that have related entries.
		TestSupport.waitFor(() -> header(a).getVisibility() == View.VISIBLE && related(a).getAdapter().getCount() > 0);
		return a;
	}

	private static ArticleDetailActivity open(int artId) {
		Intent intent = new Intent().putExtra("art_id", artId);
		// An explicit component makes this intent match the shape of one the activity itself
		// starts, so both kinds go through the same open(Intent).
		intent.setClassName("com.fenvarex.obd", ArticleDetailActivity.class.getName());
		return open(intent);
	}

	/** The second list header: related articles and the no-comment prompt, shown once comments are known. */
	private static View header(Activity a) {
		ListView lv = comments(a);
		// A ListView adapter with headers lists them first, so the last header is at count − 1;
		// for a header position getView hands back the header view itself, which is why its
		// visibility is meaningful.
		return lv.getAdapter().getView(lv.getHeaderViewsCount() - 1, null, lv);
	}

	private static ListView related(Activity a) {
		return header(a).findViewById(R.id.list_view);
	}

	private static ListView comments(Activity a) {
		// getRefreshableView gives the inner ListView that holds both the header views and the
		// comment rows.
		return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_listview)).getRefreshableView();
	}

	/** The row view of the comment at adapter position i, laid out as the list does. */
	private static View commentRow(Activity a, int i) {
		ListView lv = comments(a);
		// Adapter positions include the headers, so comment i sits at getHeaderViewsCount() + i; a
		// null convertView makes getView build a row from the adapter's current data on each call.
		return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void j11bReadArticleRelatedAndOlderComments() {
		Backend.reset();
		ArticleDetailActivity a = open(1);
		WebView web = a.findViewById(R.id.webview);
		// The detail page is loaded with from=app, unlike the share link checked in the next test.
		assertEquals(Backend.url() + "Article/share.jsp?id=1&from=app", shadowOf(web).getLastLoadedUrl());
		ListView related = related(a);
		assertEquals(5, related.getAdapter().getCount());
		View first = related.getAdapter().getView(0, null, related);
		assertEquals("电瓶亏电怎么办？三招自救", text(first, R.id.tv_article_name));
		assertEquals("12", text(a, R.id.id_comment_msg));
		// The adapter count is the 10 comments of the first page plus 3 rows that are not
		// comments, while the counter shows all 12 the article has.
		assertEquals(10 + 3, comments(a).getAdapter().getCount());
		assertEquals("顶一个", text(commentRow(a, 0), R.id.assess_tv));
		PullToRefreshListView pull = a.findViewById(R.id.pull_refresh_listview);
		// Pulling from the end asks for the next page; the count reaching 12 + 3 means the 2
		// remaining comments were appended, so the last one is comment 11.
		assertTrue(pull.pull(PullToRefreshBase.Mode.PULL_FROM_END));
		TestSupport.waitFor(() -> comments(a).getAdapter().getCount() == 12 + 3);
		assertEquals("学到了，原来高速开窗更费油", text(commentRow(a, 11), R.id.assess_tv));
		// logged out: writing a comment asks to log in
		a.findViewById(R.id.id_btn_edit_layout).performClick();
		assertEquals(LoginMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// a related article opens its own detail
		first.performClick();
		ArticleDetailActivity b = open(shadowOf(a).getNextStartedActivity());
		assertEquals(Backend.url() + "Article/share.jsp?id=5&from=app", shadowOf((WebView) b.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void j11bCommentLikeFavouriteShare() {
		Backend.reset();
		// Signing in first makes the edit bar open the comment popup instead of the login screen.
		TestSupport.signIn("13800000001", "123456");
		ArticleDetailActivity a = open(1);
		a.findViewById(R.id.id_btn_edit_layout).performClick();
		View pop = latestPopup();
		((EditText) pop.findViewById(R.id.id_et_comment)).setText("胎压也要常查");
		pop.findViewById(R.id.id_submit_comment).performClick();
		TestSupport.waitFor(() -> "发表评论成功!".equals(ShadowToast.getTextOfLatestToast()));
		// The counter goes from 12 to 13 once the post succeeds.
		assertEquals("13", text(a, R.id.id_comment_msg));
		// The new comment is shown at position 0, yet in the backend list it is the last element,
		// so display order is the reverse of list order.
		View mine = commentRow(a, 0);
		assertEquals("138****0001", text(mine, R.id.assess_name));
		assertEquals("胎压也要常查", text(mine, R.id.assess_tv));
		assertEquals("刚刚", text(mine, R.id.assess_time));
		State.Article art = Backend.state().article(1);
		State.Comment posted = art.list.get(art.list.size() - 1);
		assertEquals("1001", posted.user);
		assertEquals("胎压也要常查", posted.text);

		// Row 1 is the newest comment that existed before the post, which is why its backend entry
		// is at size − 2.
		commentRow(a, 1).findViewById(R.id.assess_img).performClick();
		State.Comment liked = art.list.get(art.list.size() - 2);
		TestSupport.waitFor(() -> liked.likes.contains("1001"));
		// The row is rebuilt after the like so the count and the icon come from the updated data.
		View row = commentRow(a, 1);
		assertEquals("1", text(row, R.id.assess_num));
		assertEquals(R.drawable.icon_article_zan2, shadowOf(((ImageView) row.findViewById(R.id.assess_img)).getDrawable()).getCreatedFromResId());

		a.findViewById(R.id.iv_favorites).performClick();
		TestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(art.fans.contains("1001"));
		assertEquals(R.drawable.icon_favo_acrt, shadowOf(((ImageView) a.findViewById(R.id.iv_favorites)).getDrawable()).getCreatedFromResId());
		a.findViewById(R.id.img_title_right).performClick();
		// In the title-bar popup, the layout_copy entry is what removes the favourite added just
		// before.
		latestPopup().findViewById(R.id.layout_copy).performClick();
		TestSupport.waitFor(() -> "移除收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(art.fans.contains("1001"));

		a.findViewById(R.id.iv_share).performClick();
		ShareAction share = ShareAction.getLast();
		// The shared link carries no from=app suffix, and the title and text come from article 1.
		assertEquals(Backend.url() + "Article/share.jsp?id=1", share.getTargetUrl());
		assertEquals("夏季用车：空调这样开更省油", share.getTitle());
		assertTrue(share.getText().startsWith("上车先开窗通风"));
	}

	@Test
	public void j11bShareOfAnArticleWhoseDetailFailedDoesNothing() {
		Backend.reset();
		// Article 99 is absent from the backend, so the detail load fails with a toast; open() is
		// not used because it waits for a page that never comes.
		ArticleDetailActivity a = Robolectric.buildActivity(ArticleDetailActivity.class, new Intent().putExtra("art_id", 99)).setup().get();
		TestSupport.waitFor(() -> "该信息可能被删除".equals(ShadowToast.getTextOfLatestToast()));
		// Kept to compare by identity: neither the share button nor the popup's share entry may
		// create a new ShareAction.
		ShareAction before = ShareAction.getLast();
		a.findViewById(R.id.iv_share).performClick();
		a.findViewById(R.id.img_title_right).performClick();
		latestPopup().findViewById(R.id.layout_share).performClick();
		assertSame(before, ShareAction.getLast());
	}

	@Test
	public void j11bArticleWithoutContentClosesTheSpinner() {
		Backend.reset();
		// The Backend state is edited under the Backend.class lock, as all of these tests' state
		// edits are.
		synchronized (Backend.class) {
			Backend.state().article(1).content = "";
		}
		ArticleDetailActivity a = Robolectric.buildActivity(ArticleDetailActivity.class, new Intent().putExtra("art_id", 1)).setup().get();
		// The spinner is the fragment tagged "dialog"; the test passes only if it is removed even
		// though there is no content to show.
		TestSupport.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("dialog") == null);
	}

	@Test
	public void j11bEmptyCommentCannotBeSent() {
		Backend.reset();
		TestSupport.signIn("13800000001", "123456");
		ArticleDetailActivity a = open(1);
		a.findViewById(R.id.id_btn_edit_layout).performClick();
		View pop = latestPopup();
		assertFalse(pop.findViewById(R.id.id_submit_comment).isEnabled());
		((EditText) pop.findViewById(R.id.id_et_comment)).setText("   ");
		// Whitespace alone keeps submit disabled, while text with spaces around it enables it, so
		// the check looks at the trimmed text.
		assertFalse(pop.findViewById(R.id.id_submit_comment).isEnabled());
		((EditText) pop.findViewById(R.id.id_et_comment)).setText(" 好 ");
		assertTrue(pop.findViewById(R.id.id_submit_comment).isEnabled());
	}

	private static View latestPopup() {
		// The content of the popup window shown most recently in the app, either the comment
		// editor or the title-bar menu.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
