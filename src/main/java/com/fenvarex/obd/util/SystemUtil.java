package com.fenvarex.obd.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenvarex.obd.global.BaseInterfaceCallBack;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Small system services: version name, keyboard, camera, clipboard and screen sharing.
 */
public class SystemUtil {

	/**
	 * Returns "" when the package cannot be read.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		return "";
	}

	public static void hideSoftInput(Context context, IBinder windowToken) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The token comes from a view in the window that holds the keyboard.
		imm.hideSoftInputFromWindow(windowToken, 0);
	}

	/**
	 * Opens the camera writing to a new file and returns that file's path without a scheme; "" when
	 * there is no camera or no file can be made.
	 */
	public static String takePicture(Activity activity, int requestCode) {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With no camera app, returns "" before any file path is handed out.
			if (intent.resolveActivity(activity.getPackageManager()) == null) {
				return "";
			}
			// The timestamp name gives every shot a new file.
			File file = new File(getPictureDir(activity), "IMG_" + System.currentTimeMillis() + ".jpg");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			activity.startActivityForResult(intent, requestCode);
			// This is only the planned location. The file exists once the camera has written it.
			return file.getAbsolutePath();
		} catch (Exception e) {
		}
		return "";
	}

	public static void copyText(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// "text" is the clip's label, not its content.
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
	}

	/**
	 * Takes a picture of the screen, saves it off the main thread and opens the share board with it.
	 * The callback always runs on the handler, with the file path or null on failure.
	 */
	public static void takePhotoAndShare(final Activity activity, final Handler handler,
			final BaseInterfaceCallBack callBack) {
		final Bitmap bitmap;
		try {
			View view = activity.getWindow().getDecorView();
			// Draws the decor view into a bitmap of its own size. This reads the view, so it runs
			// on the calling thread.
			bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
		} catch (Exception e) {
			callBack.onCallBack(null);
			return;
		}
		// Compression and the file write happen off the calling thread.
		new Thread() {
			public void run() {
				String path = null;
				try {
					File file = new File(getPictureDir(activity), "SHARE_" + System.currentTimeMillis() + ".png");
					FileOutputStream out = new FileOutputStream(file);
					// PNG is lossless, so the quality value 100 has no effect.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
					path = file.getAbsolutePath();
				} catch (Exception e) {
				}
				// A final copy of the path for the Runnable.
				final String result = path;
				handler.post(new Runnable() {
					public void run() {
						// A failure to open the share board still reaches the callback with the
						// path.
						try {
							if (result != null) {
								new ShareAction(activity).withMedia(new UMImage(activity, new File(result)))
										.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE)
										.open(new ShareBoardConfig());
							}
						} catch (Exception e) {
						}
						callBack.onCallBack(result);
					}
				});
			}
		}.start();
	}

	private static File getPictureDir(Context context) {
		File dir = context.getExternalCacheDir();
		// The external cache may be unavailable. Falls back to the internal cache.
		if (dir == null) {
			dir = context.getCacheDir();
		}
		// An existing folder is fine. The result of mkdirs is not checked.
		dir.mkdirs();
		return dir;
	}
}
