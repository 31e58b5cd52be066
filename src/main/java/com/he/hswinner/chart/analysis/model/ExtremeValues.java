/*
 * Carries the result of computeExtremes: the highest and lowest of a candle's six moving averages
 * and their positions 0 to 5; only the positions have getters.
 */
package com.he.hswinner.chart.analysis.model;

public class ExtremeValues {
    private int highIndex, lowIndex;
    private double high, low;
    
    public int getHighIndex() {
        return highIndex;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public void setHighIndex(int highIndex) {
        this.highIndex = highIndex;
    }

    public int getLowIndex() {
        return lowIndex;
    }

    public void setLow(double low) {
        this.low = low;
    }

    public void setLowIndex(int lowIndex) {
        this.lowIndex = lowIndex;
    }
}
