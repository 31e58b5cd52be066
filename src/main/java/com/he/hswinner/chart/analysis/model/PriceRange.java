/*
 * Describes the price move behind a signal from a start index to an end index; detectSignal fills
 * all four fields, swapping the prices between primary and secondary signals and writing zeros
 * when there is no signal.
 */
package com.he.hswinner.chart.analysis.model;

public class PriceRange {
    private int startIndex=0, endIndex=0;
    private double startPrice=0.0, endPrice=0.0;
    
    public double getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(double startPrice) {
        this.startPrice = startPrice;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public double getEndPrice() {
        return endPrice;
    }

    public void setEndPrice(double endPrice) {
        this.endPrice = endPrice;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }
}
