/*
 * Wraps text in an html anchor, and renders html into a TextView after swapping each link's span
 * for one that hands its href to a callback.
 */
package com.fenvarex.obd.util;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Shows html text whose links call back into the app instead of opening a browser.
 */
public class LinkTextOnClickUitl {

	public static String sethtmlText(String href, String text) {
		return "<a href=\"" + href + "\">" + text + "</a>";
	}

	/**
	 * Each link of html calls callBack.onTextClick with its href.
	 */
	public void setLinkText(TextView textView, String html, final OnTextCilckCallBack callBack) {
		Spanned spanned = Html.fromHtml(html);
		SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
		for (final URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
			int start = builder.getSpanStart(span);
			int end = builder.getSpanEnd(span);
			// The URLSpan is removed and a ClickableSpan is set over the same range, so a tap no
			// longer opens the URL itself; the removed span is still kept to read its href.
			builder.removeSpan(span);
			builder.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					if (callBack != null) {
						callBack.onTextClick(span.getURL());
					}
				}
			}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(builder);
		// Without this movement method the spans are drawn but taps on them do nothing.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public interface OnTextCilckCallBack {
		void onTextClick(String url);
	}
}
