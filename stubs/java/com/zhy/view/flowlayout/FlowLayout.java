// Stand-in for zhy flowlayout's FlowLayout (com.zhy:flowlayout-lib, not served): children in rows
// that wrap at its width, as the liangfeizc FlowLayout stand-in lays them out.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

public class FlowLayout extends com.liangfeizc.flowlayout.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
