/*
 * Formats a number truncated to two decimals, dropping a trailing ".0" and optionally adding a
 * percent sign.
 */
package com.jalvidor.base.common.util;

/**
 * Desc : 百分比格式化
 */
public class PercentFormatter {

    public static final int FORMAT_HAS_PER = 1;

    public static String formatPercent(float input, int style) {
        // Truncates rather than rounds: 12.5 gives 1250, then "12.5"; 50 gives "50.0", trimmed to
        // "50".
        String finalResult = Float.toString(((int) (input * 100)) / (float)100 );
        if (finalResult.endsWith(".0")) {
            finalResult = finalResult.substring(0, finalResult.length() - 2);
        } else if (finalResult.endsWith(".00")) {
            finalResult = finalResult.substring(0, finalResult.length() - 3);
        }
        if (style == FORMAT_HAS_PER) {
            finalResult = finalResult + "%";
        }
        return finalResult;
    }
}
