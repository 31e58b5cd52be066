/*
 * Holds one ticket's text, numeric and flag fields, can be copied field by field, and turns a
 * ticket created with saving true into a SeriesStyle record. buildRecord fills the record with the
 * ticket's values, the supplied total and the current date-time, computes a signed width from
 * (total − price) × quantity × contract size, then lowers the ticket's count by the recorded
 * quantity. A ticket with saving false gets null from buildRecord and is left unchanged.
 */
package com.he.hswinner.model;

import com.he.hswinner.until.DateFormats;
import com.he.hswinner.until.ProductSpecs;

import java.util.Date;

public class Ticket {
    private String name;
    private String productType;
    private String unit;
    private String remark;

    private String spec;
    private int count;
    private float weight;
    private float price;
    private float rate;
    private float discount;
    private float amount;
    private int quantity;
    private boolean taxed;
    private boolean settled;

    private boolean saving;
    private boolean checked;
    private String memo;
    private int stage;
    private int status;

    /**
     * Copies all nineteen fields through the source's getters; the strings are shared references,
     * and a null fix throws NullPointerException.
     */
    public Ticket(Ticket fix) {
        this.name = fix.getName();
        this.productType = fix.getProductType();
        this.unit = fix.getUnit();
        this.remark = fix.getRemark();
        this.spec = fix.getSpec();
        this.count = fix.getCount();
        this.weight = fix.getWeight();
        this.price = fix.getPrice();
        this.rate = fix.getRate();
        this.discount = fix.getDiscount();
        this.amount = fix.getAmount();
        this.quantity = fix.getQuantity();
        this.taxed = fix.isTaxed();
        this.settled = fix.isSettled();
        this.saving = fix.isSaving();
        this.checked = fix.isChecked();
        this.memo = fix.getMemo();
        this.stage = fix.getStage();
        this.status = fix.getStatus();

    }


    /**
     * Sets saving from the argument and status to 1; every other field stays at 0, false or null
     * until a setter runs.
     */
    public Ticket(boolean saveOrSpend) {
        this.saving = saveOrSpend;
        this.status = 1;
    }

    // 规范访问器和修改器
    public String getName() {
        return name;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTaxed(boolean taxed) {
        this.taxed = taxed;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setSettled(boolean settled) {
        this.settled = settled;
    }

    public boolean isTaxed() {
        return taxed;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setSaving(boolean saving) {
        this.saving = saving;
    }

    public boolean isSettled() {
        return settled;
    }

    public String getProductType() {
        return productType;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getUnit() {
        return unit;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getRemark() {
        return remark;
    }


    public SeriesStyle buildRecord(float total) {
        SeriesStyle record = null;

        // With saving false no record is built and count and quantity are left untouched, so
        // callers must handle a null return.
        if (saving) {
            record = new SeriesStyle();
            // taxed becomes the record's enabled flag, which later sets the sign of the width:
            // positive when true, negated when false.
            record.setEnabled(taxed);
            record.setTitle(unit);
            record.setLabel(productType);
            record.setMinValue(price);
            record.setSymbol(spec);
            record.setName(this.name);
            record.setMaxValue(total);
            // The time stamp comes from the clock at the moment of the call, not from any ticket
            // field.
            record.setUnit(DateFormats.formatDateTime(new Date()));
            record.setPrecision(quantity);
            int digit = 100;
            // productType must be non-null here or equals throws NullPointerException; only the
            // exact codes MOIL and OIL take the hundredths path.
            if (this.productType.equals("MOIL") || this.productType.equals("OIL")) {
                // prices are read to thousandths and compared as whole hundredths, the result is
                // scaled back
                int delta = (Math.round(record.getMaxValue() * digit * 10) / 10 - Math.round(record.getMinValue() * digit * 10) / 10) * record.getPrecision() * ProductSpecs.getContractSize(this.productType);
                // The divisions by 10 in delta drop digits past the second decimal. Example: total
                // 5.678, price 5.5, quantity 3 and contract size 1 give (567 − 550) × 3 = 51. The
                // product is an int and wraps past Integer.MAX_VALUE. Casting to float before
                // dividing keeps the hundredths, so the width here is 0.51 rather than 0.
                record.setWidth(((record.isEnabled() ? 1 : -1) * delta) / (float) digit);
            } else {
                // Plain float arithmetic with no rounding: with the inputs from the example above
                // (total 5.678, price 5.5, quantity 3, contract size 1) this branch gives about
                // 0.534, or −0.534 when taxed is false.
                float delta = (record.getMaxValue() - record.getMinValue()) * record.getPrecision() * ProductSpecs.getContractSize(this.productType);
                record.setWidth((record.isEnabled() ? 1 : -1) * delta);

            }
            // the recorded quantity is taken off the remaining count
            this.count -= quantity;
            // quantity follows the new count, so a second call records what is left. Example:
            // count 5 and quantity 3 leave count 2 and quantity 2, and a second call records 2 and
            // leaves both at 0. If quantity is larger than count, both become negative.
            this.quantity = this.count;
        }
        return record;
    }

    public String getSpec() {
        return spec;
    }

    public int getCount() {
        return count;
    }

    public float getWeight() {
        return weight;
    }

    public float getPrice() {
        return price;
    }

    public float getRate() {
        return rate;
    }

    public float getDiscount() {
        return discount;
    }

    public float getAmount() {
        return amount;
    }

    public int getQuantity() {
        return quantity;
    }

    public boolean isSaving() {
        return saving;
    }

    public String getMemo() {
        return memo;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getStage() {
        return stage;
    }

    public int getStatus() {
        return status;
    }


}
