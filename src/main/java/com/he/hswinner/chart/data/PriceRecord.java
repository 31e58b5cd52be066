/*
 * Stores a high and a low value together with an index, label, flag, tag, note and status; its
 * members and defaults match QuoteRecord field for field.
 */
package com.he.hswinner.chart.data;

public class PriceRecord {
    /**
     * Numeric fields start at zero and flag at false, while label, tag and note stay null until
     * set.
     */
    private int index=0;
    private String label;
    private double high=0.0;
    private double low=0.0;
    private boolean flag=false;

    private String tag;
    private String note;

    /**
     * Status starts at -1 rather than 0, so a record whose status was never set can be told apart
     * from one set to 0.
     */
    private int status = -1; 

    public String getLabel() {
        return label;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getIndex() {
        return index;
    }

    public void setLow(double low) {
        this.low = low;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public double getHigh() {
        return high;
    }

    public String getNote() {
        return note;
    }

    public double getLow() {
        return low;
    }

    public boolean getFlag() {
        return flag;
    }

    public int getStatus() {
        return status;
    }
}
