// Stand-in for the Umeng share service's UMShareListener: the app's share callback type (the app
// passes none).
package com.umeng.socialize;

public interface UMShareListener {
}
