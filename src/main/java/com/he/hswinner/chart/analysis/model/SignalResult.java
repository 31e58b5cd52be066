/*
 * Bundles what detectSignal returns: the signal code in index and the PriceRange in range.
 */
package com.he.hswinner.chart.analysis.model;

public class SignalResult {
    /**
     * detectSignal sets only index and range, so valid stays false, label null and value 0.0
     * unless a caller sets them.
     */
    private boolean valid = false;
    private int index;
    private PriceRange range;
    private String label;
    private double value;
    
    public void setValue(double value) {
        this.value = value;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRange(PriceRange range) {
        this.range = range;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public double getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public boolean getValid() {
        return valid;
    }

    public int getIndex() {
        return index;
    }

    public PriceRange getRange() {
        return range;
    }
}
