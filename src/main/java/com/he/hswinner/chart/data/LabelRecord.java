/*
 * Pairs a name with a title and a selected flag; selected starts false, while name and title stay
 * null until their setters run.
 */
package com.he.hswinner.chart.data;

public class LabelRecord {
    private String name;
    private String title;
    private boolean selected=false;
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public boolean getSelected() {
        return selected;
    }
}
