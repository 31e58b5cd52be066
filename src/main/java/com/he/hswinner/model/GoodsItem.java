/*
 * Holds one item's measurements, a float rate and three text fields behind plain accessors; the
 * two constructors that take arguments fill different subsets, and every field they skip keeps its
 * default of 0 or null.
 */
package com.he.hswinner.model;

public class GoodsItem {
    private double weight;
    private double length;   // 长
    private double width;    // 宽
    private double grossWeight;// 毛重
    private float rate;
    private String unit;
    private String remark;
    private String code;

    public GoodsItem() {
    }


   /**
    * Copies grossWeight, rate, unit and code from item and puts num in remark, leaving weight,
    * length and width at 0.0; a null item throws NullPointerException.
    */
   public GoodsItem(GoodsItem item,String num) {
       this.grossWeight=item.grossWeight;
       this.rate=item.rate;
       this.unit=item.unit;
       this.remark=num;
       this.code=item.code;
    }

    /**
     * Sets only code and the two dimensions; weight, grossWeight and rate stay 0, and unit and
     * remark stay null.
     */
    public GoodsItem(String code,double length,double width) {
        this.code=code;
        this.length=length;
        this.width=width;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
    }



    public void setRemark(String remark) {
        this.remark = remark;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public double getGrossWeight() {
        return grossWeight;
    }

    public void setGrossWeight(double grossWeight) {
        this.grossWeight = grossWeight;
    }

    public String getUnit() {
        return unit;
    }

    public String getRemark() {
        return remark;
    }

    public String getCode() {
        return code;
    }

    public float getRate() {
        return rate;
    }
}
