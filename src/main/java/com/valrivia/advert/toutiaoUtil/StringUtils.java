/*
 * Formats a byte count as readable text using 1024-based units from B to TB with at most two
 * decimals. bytesToHuman picks the largest unit not above the size, and format divides by it and
 * renders the result with DecimalFormat.
 */
package com.valrivia.advert.toutiaoUtil;

import java.text.DecimalFormat;

public class StringUtils {

    private static final long KILOBYTES = 1024;
    private static final long MEGABYTES = KILOBYTES * 1024;
    private static final long GIGABYTES = MEGABYTES * 1024;
    private static final long TERABYTES = GIGABYTES * 1024;

    public static String bytesToHuman(final long size) {
        // Zero and negative sizes both give "0 B".
        if (size < 1) return "0 B";
        long[] dividers = new long[] { TERABYTES, GIGABYTES, MEGABYTES, KILOBYTES, 1 };
        String[] units = new String[] { "TB", "GB", "MB", "KB", "B" };
        for (int i = 0; i < dividers.length; i++) {
            final long divider = dividers[i];
            // Example: for 1536, MB is too large and KB matches, giving 1.5 KB; "#.##" drops
            // trailing zeros, so 1024 gives "1 KB".
            if (size >= divider) return format(size, divider, units[i]);
        }
        return null;
    }

    private static String format(final long value, final long divider, final String unit) {
        final double result =
                divider > 1 ? (double) value / (double) divider : (double) value;
        return new DecimalFormat("#.##").format(result) + " " + unit;
    }
}
