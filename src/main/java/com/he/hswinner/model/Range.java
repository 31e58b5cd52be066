package com.he.hswinner.model;

/**
 * Holds a start and end index with their labels. Nothing checks that the start precedes the end or
 * that the labels match the indexes.
 */
public class Range {
    private int startIndex, endIndex;
    private String startLabel, endLabel;

    // Getters and setters
    public int getStartIndex() { return startIndex; }

    public void setStartLabel(String startLabel) {
        this.startLabel = startLabel;
    }

    public void setStartIndex(int startIndex) { this.startIndex = startIndex; }
    public int getEndIndex() { return endIndex; }

    public void setEndLabel(String endLabel) {
        this.endLabel = endLabel;
    }

    public void setEndIndex(int endIndex) { this.endIndex = endIndex; }
    public String getStartLabel() { return startLabel; }
    public String getEndLabel() { return endLabel; }
}
