// Stand-in for Umeng share (com.umeng.socialize): how the share board looks. The plain dialog
// shown here has no page indicator, item background or cancel button (back or a touch outside
// dismisses it), so the settings are accepted and have no effect.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {

    public static final int BG_SHAPE_NONE = 0;

    public void setIndicatorVisibility(boolean visible) {
    }

    public void setMenuItemBackgroundShape(int shape) {
    }

    public void setCancelButtonVisibility(boolean visible) {
    }
}
