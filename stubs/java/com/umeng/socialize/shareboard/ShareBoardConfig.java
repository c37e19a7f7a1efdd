// Stand-in for the Umeng share service's ShareBoardConfig: how the share board looks.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {

	public static final int SHAREBOARD_POSITION_BOTTOM = 3;
	public static final int BG_SHAPE_ROUNDED_SQUARE = 2;

	private int position;
	private int menuItemBackgroundShape;
	private boolean cancelButtonVisible = true;

	public void setShareboardPostion(int position) {
		this.position = position;
	}

	public void setMenuItemBackgroundShape(int shape) {
		menuItemBackgroundShape = shape;
	}

	public void setCancelButtonVisibility(boolean visible) {
		cancelButtonVisible = visible;
	}
}
