// Stand-in for the Umeng share service's ShareBoardConfig: how the share board looks.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {

	public static final int SHAREBOARD_POSITION_BOTTOM = 3;
	public static final int BG_SHAPE_ROUNDED_SQUARE = 2;

	/**
	 * These board settings are dropped in this stub, unlike Umeng, which applies them to the
	 * board.
	 */
	public void setShareboardPostion(int position) {
	}

	public void setMenuItemBackgroundShape(int shape) {
	}

	public void setCancelButtonVisibility(boolean visible) {
	}
}
