/*
 * Checks a double for exact zero through its BigDecimal value, so both 0.0 and -0.0 match.
 */
package com.fennovel.hddparent.tools.utils;

import java.math.BigDecimal;

public class MathUtil {

    public static boolean isZero(double target) {
        BigDecimal targetDecimal = new BigDecimal(target);
        return BigDecimal.ZERO.compareTo(targetDecimal) == 0;
    }

}
