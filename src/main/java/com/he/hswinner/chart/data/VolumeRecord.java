/*
 * Holds a code with a count, a volume and a valid flag; count and volume start at zero, valid at
 * false, and code stays null until setCode runs.
 */
package com.he.hswinner.chart.data;

public class VolumeRecord {
    private String code;
    private int count = 0;
    private double volume = 0.0;
    private boolean valid = false;

    public String getCode() {
        return code;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public int getCount() {
        return count;
    }

    public double getVolume() {
        return volume;
    }

    public boolean getValid() {
        return valid;
    }

}
