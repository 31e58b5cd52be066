package com.he.hswinner.chart.analysis;

/**
 * Signal codes returned by PatternIndexer/SignalDetector and compared by ChartDrawer
 * (getTargetPrice switches on 30..33: 30/32 put the defence price below, so they are long
 * signals; 31/33 above, short) and NotificationService.
 */
public final class SignalCodes {
    /** No signal (PatternIndexer returns -1). */
    public static final int NO_SIGNAL = -1;
    public static final int NONE = NO_SIGNAL;

    /** Bottom signal, first moving average the highest: long entry. */
    public static final int BOTTOM_PRIMARY = 30;
    /** Bottom signal, first moving average the lowest: short entry. */
    public static final int BOTTOM_SECONDARY = 31;
    /** Top signal, first moving average the highest: long confirmation. */
    public static final int TOP_PRIMARY = 32;
    /** Top signal, first moving average the lowest: short confirmation. */
    public static final int TOP_SECONDARY = 33;

    public static final int LONG_ENTRY = BOTTOM_PRIMARY;
    public static final int LONG_SIGNAL = LONG_ENTRY;
    public static final int SHORT_ENTRY = BOTTOM_SECONDARY;
    public static final int SHORT_SIGNAL = SHORT_ENTRY;
    public static final int LONG_CONFIRM = TOP_PRIMARY;
    public static final int SHORT_CONFIRM = TOP_SECONDARY;

    /** Lower bound (exclusive) of the pattern band countStreak treats specially (patterns above it and below -1). */
    public static final int PATTERN_THRESHOLD = -10;

    private SignalCodes() {
    }
}
