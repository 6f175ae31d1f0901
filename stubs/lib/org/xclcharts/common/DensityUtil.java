// Stand-in for XCL-Charts' DensityUtil: dp to pixels.
package org.xclcharts.common;

import android.content.Context;

public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        return Math.round(dpValue * context.getResources().getDisplayMetrics().density);
    }
}
