package com.he.hswinner.model;

/**
 * One Heikin-Ashi (HN, 平均K线) bar built from a GoodsItem bar: close is the mean of the four
 * prices, open the mean of the previous open and the previous bar's close, high/low widened to
 * include open and close.
 */
public class BandPoint {
    private double open;
    private double high;
    private double low;
    private double close;

    public double getOpen() {
        return open;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public double getHigh() {
        return high;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public double getLow() {
        return low;
    }

    public void setLow(double low) {
        this.low = low;
    }

    public double getClose() {
        return close;
    }

    public void setClose(double close) {
        this.close = close;
    }
}
