// Stand-in for the Umeng share service's UMShareListener: told the platform a share went to.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

	void onResult(SHARE_MEDIA platform);
}
