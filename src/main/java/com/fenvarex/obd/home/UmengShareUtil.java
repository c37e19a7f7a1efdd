/*
 * Opens the Umeng share board at the bottom of the screen with three WEIXIN targets, sharing text,
 * an image loaded from a URL, a link and a title, and reports the result to the given listener.
 */
package com.fenvarex.obd.home;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;

/**
 * 第三方分享工具类 
 *
 */
public class UmengShareUtil {
	/**
	 * 友盟分享功能
	 * @param context               上下文context
	 * @param shareUrl              分享链接地址
	 * @param shareTitle            分享的标题
	 * @param shareSubject          分享的文字内容
	 * @param sgareImgUrl           分享的图标的 URL地址
	 * @param umShareListener              UMShareListener监听函数
	 */
	public static void shareFunction(Context context, String sgareImgUrl, String shareSubject, String shareUrl, String shareTitle, UMShareListener umShareListener){
		// Board settings: placed at the bottom, rounded-square item backgrounds, no cancel button.
		ShareBoardConfig config = new ShareBoardConfig();
		config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
		config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_ROUNDED_SQUARE);
		config.setCancelButtonVisibility(false);
		UMImage image = new UMImage(context, sgareImgUrl);
		// context must be an Activity, or this cast throws ClassCastException. Note the argument
		// order: image URL, text, link, title.
		new ShareAction((Activity) context).withText(shareSubject)
		.withMedia(image)
		.withTargetUrl(shareUrl)
		.withTitle(shareTitle)
		.setDisplayList(
				SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.WEIXIN_FAVORITE)
				.setCallback(umShareListener)
				.open(config);
	}
}
