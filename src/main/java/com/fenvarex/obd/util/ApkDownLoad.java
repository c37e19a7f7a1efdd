/*
 * Queues an apk download with the system DownloadManager into the app's external Downloads
 * directory, named after the URL's last path segment. It then registers a receiver for completion
 * broadcasts. On the broadcast for its own download id, the receiver unregisters and, if a file is
 * there, starts the package installer on it.
 */
package com.fenvarex.obd.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads an apk through the system DownloadManager and opens the installer when it is done.
 */
public class ApkDownLoad {
	private Context context;
	private String url;
	private String title;
	private String description;

	public ApkDownLoad(Context context, String url, String title, String description) {
		this.context = context.getApplicationContext();
		this.url = url;
		this.title = title;
		this.description = description;
	}

	public void execute() {
		final DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(title);
		request.setDescription(description);
		request.setMimeType("application/vnd.android.package-archive");
		request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,
				Uri.parse(url).getLastPathSegment());
		final long id = dm.enqueue(request);
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				// Completions of other downloads also match the filter; they are skipped and the
				// receiver stays registered.
				if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
					return;
				}
				context.unregisterReceiver(this);
				Uri apk = dm.getUriForDownloadedFile(id);
				if (apk != null) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(apk, "application/vnd.android.package-archive");
					// NEW_TASK is needed because the start comes from a non-activity context; the
					// grant lets the installer read the uri.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					context.startActivity(install);
				}
			}
		}, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}
}
