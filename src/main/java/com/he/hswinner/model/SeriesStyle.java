/*
 * Holds display settings as plain fields: label, title, name, symbol and unit strings, enabled and
 * visible flags, a float width, a float value range and a decimal precision. The accessors hold no
 * logic.
 */
package com.he.hswinner.model;

public class SeriesStyle
{
	private String label;
	private String title;
	private String name;
	/**
	 * enabled and visible are separate flags. Setting one never changes the other, and both start
	 * false.
	 */
	private boolean enabled;
	
	private float width;
	
	private String symbol;
	private String unit;
	private boolean visible;//是否显示
	/**
	 * minValue and maxValue are set independently with no check that min stays at or below max;
	 * both start at 0.
	 */
	private float minValue;
	private float maxValue;
	private int precision;//显示小数位
	
	public String getName() {
		return name;
	}
	
	
	public void setWidth(float width) {
		this.width = width;
	}
	
	public void setPrecision(int precision) {
		this.precision = precision;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	public void setMinValue(float minValue) {
		this.minValue = minValue;
	}
	
	public void setLabel(String label){
		this.label=label;
	}
	
	
	public void setEnabled(boolean t){
		this.enabled=t;
	}
	
	public boolean isVisible() {
		return visible;
	}
	public String getLabel() {
		return label;
	}
	
	
	public void setMaxValue(float maxValue) {
		this.maxValue = maxValue;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}


	public String getTitle() {
		return title;
	}
	
	
	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
	public String getSymbol() {
		return symbol;
	}
	
	
	public void setUnit(String unit) {
		this.unit = unit;
	}

	


	public String getUnit() {
		return unit;
	}


	public float getWidth() {
		return width;
	}


	public float getMinValue() {
		return minValue;
	}


	public float getMaxValue() {
		return maxValue;
	}


	public int getPrecision() {
		return precision;
	}
	
	
	public boolean isEnabled(){
		return enabled;
	}

}
