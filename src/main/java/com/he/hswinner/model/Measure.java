/*
 * Mutable record of an index, three weight values and a locked flag that starts false; the weights
 * start at -1 rather than 0 until a setter runs, and index can be set but has no getter.
 */
package com.he.hswinner.model;

public class Measure {
    private int index;
    private double startWeight = -1;
    private double endWeight = -1;
    private double targetWeight = -1;
    private boolean locked = false;

    public double getStartWeight() {
        return startWeight;
    }

    public void setStartWeight(double startWeight) {
        this.startWeight = startWeight;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }


    public double getEndWeight() {
        return endWeight;
    }

    public void setEndWeight(double endWeight) {
        this.endWeight = endWeight;
    }

    public double getTargetWeight() {
        return targetWeight;
    }

    public void setTargetWeight(double targetWeight) {
        this.targetWeight = targetWeight;
    }


    public boolean isLocked() {
        return locked;
    }
}
