/*
 * Holds chart drawing settings as plain mutable fields with no behaviour of its own: three
 * periods, upper and lower limits, a step size, line style and width, a colour name, several text
 * strings and two flags. Nothing is validated or derived. Each getter returns exactly what its
 * same-named setter last stored. Fields never set keep Java defaults: 0, 0.0, false or null.
 */
package com.he.hswinner.model;

public class DrawOptions {
    private boolean fillEnabled;
    private int lineStyle;
    private boolean labelVisible;
    private String colorName;
    /**
     * The three periods are plain ints with no check, so zero or negative values are stored as
     * given and reach any reader unchanged.
     */
    private int periodShort;
    private int periodLong;
    private int periodSignal;
    /**
     * upperLimit and lowerLimit are set independently, and nothing keeps upper above lower or ties
     * either to stepSize; both read 0.0 until set.
     */
    private double upperLimit;
    private double lowerLimit;
    private int stepSize;
    /**
     * Every text field starts as null, so a reader of a fresh instance gets null rather than an
     * empty string.
     */
    private String titleText;
    private String subtitleText;
    private String footerText;
    private int lineWidth;
    private String labelText;
    private String tooltipText;
    private String hintText;

    public int getLineStyle() {
        return lineStyle;
    }

    public void setUpperLimit(double upperLimit) {
        this.upperLimit = upperLimit;
    }

    public void setLineStyle(int lineStyle) {
        this.lineStyle = lineStyle;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    /**
     * setNeedRefresh writes fillEnabled, and that is the only field it touches.
     */
    public void setNeedRefresh(boolean fillEnabled) {
        this.fillEnabled = fillEnabled;
    }

    public void setLowerLimit(double lowerLimit) {
        this.lowerLimit = lowerLimit;
    }

    public void setPeriodShort(int periodShort) {
        this.periodShort = periodShort;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setLabelVisible(boolean labelVisible) {
        this.labelVisible = labelVisible;
    }

    public boolean isLabelVisible() {
        return labelVisible;
    }

    public String getColorName() {
        return colorName;
    }

    public void setPeriodLong(int periodLong) {
        this.periodLong = periodLong;
    }

    public void setSubtitleText(String subtitleText) {
        this.subtitleText = subtitleText;
    }

    public int getPeriodShort() {
        return periodShort;
    }

    public void setPeriodSignal(int periodSignal) {
        this.periodSignal = periodSignal;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public int getPeriodSignal() {
        return periodSignal;
    }

    public void setStepSize(int stepSize) {
        this.stepSize = stepSize;
    }

    public void setTooltipText(String tooltipText) {
        this.tooltipText = tooltipText;
    }

    public double getUpperLimit() {
        return upperLimit;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public double getLowerLimit() {
        return lowerLimit;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public int getStepSize() {
        return stepSize;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getSubtitleText() {
        return subtitleText;
    }

    public String getFooterText() {
        return footerText;
    }

    public String getTooltipText() {
        return tooltipText;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public String getLabelText() {
        return labelText;
    }

    public String getHintText() {
        return hintText;
    }
}
