// Stand-in for XCL-Charts' MathHelper: decimal division rounded to ten places.
package org.xclcharts.common;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class MathHelper {
    private static final MathHelper INSTANCE = new MathHelper();

    private MathHelper() {
    }

    public static MathHelper getInstance() {
        return INSTANCE;
    }

    /** v1 / v2 rounded half up to ten decimal places; 0 when v2 is 0. */
    public double div(double v1, double v2) {
        if (v2 == 0) {
            return 0;
        }
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), 10, RoundingMode.HALF_UP).doubleValue();
    }
}
