/*
 * Holds one day of market data: open, high, low and close prices, six moving averages and an
 * integer pattern code, all read by PatternIndexer to rate trends and extremes.
 */
package com.he.hswinner.chart.analysis.model;

public class Candle {
    private double open;
    private double high;
    private double low;
    private double close;
    /**
     * computeExtremes compares these in declared order as positions 0 to 5, so position 0 always
     * means ma5.
     */
    private double ma5, ma10, ma20, ma30, ma60, ma120;
    /**
     * The default -1 lies outside the open range countStreak treats specially (above
     * PATTERN_THRESHOLD and below -1), so a candle whose pattern was never set counts on its trend
     * alone.
     */
    private int pattern=-1;
    
    public double getOpen() {
        return open;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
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

    public double getMa5() {
        return ma5;
    }

    public void setMa5(double ma5) {
        this.ma5 = ma5;
    }

    public double getMa10() {
        return ma10;
    }

    public void setMa10(double ma10) {
        this.ma10 = ma10;
    }

    public double getMa20() {
        return ma20;
    }

    public void setMa20(double ma20) {
        this.ma20 = ma20;
    }

    public double getMa30() {
        return ma30;
    }

    public void setMa30(double ma30) {
        this.ma30 = ma30;
    }

    public double getMa60() {
        return ma60;
    }

    public void setMa60(double ma60) {
        this.ma60 = ma60;
    }

    public double getMa120() {
        return ma120;
    }

    public void setMa120(double ma120) {
        this.ma120 = ma120;
    }

    public int getPattern() {
        return pattern;
    }
}
