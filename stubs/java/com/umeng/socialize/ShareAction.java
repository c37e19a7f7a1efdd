// Stand-in for the Umeng share service's ShareAction: open() opens the share board and the share goes to the first
// platform shown; the last share is kept for reading.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {

	private static ShareAction last;

	private String text;
	private UMImage media;
	private String targetUrl;
	private String title;
	private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
	private SHARE_MEDIA platform;

	public ShareAction(Activity activity) {
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		this.media = media;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... displayList) {
		this.displayList = displayList;
		return this;
	}

	/**
	 * The listener is ignored and never called in this stub, unlike Umeng, which reports each
	 * share's result to it.
	 */
	public ShareAction setCallback(UMShareListener listener) {
		return this;
	}

	public void open(ShareBoardConfig config) {
		platform = displayList.length > 0 ? displayList[0] : null;
		last = this;
	}

	/** The last share whose board was opened, or null. */
	public static ShareAction getLast() {
		return last;
	}

	public String getText() {
		return text;
	}

	public UMImage getMedia() {
		return media;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public String getTitle() {
		return title;
	}

	public SHARE_MEDIA getPlatform() {
		return platform;
	}
}
