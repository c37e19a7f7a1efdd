// Stand-in for the Umeng share service's UMImage: the image of a share, by URL or local file.
package com.umeng.socialize.media;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class UMImage {

	private final String imageUrl;

	public UMImage(Context context, String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public UMImage(Context context, File file) {
		this(context, Uri.fromFile(file).toString());
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
