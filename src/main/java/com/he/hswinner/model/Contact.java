/*
 * Plain holder of six contact text fields, each with a getter and setter and no other logic; a
 * Contact made by the no-argument constructor has every field null until it is set.
 */
package com.he.hswinner.model;

public class Contact {
    /** 名称 */
    private String name;
    /** 电话 */
    private String phone;
    /** 地址 */
    private String address;
    /** 邮箱 */
    private String email;
    /** 公司 */
    private String company;
    /** 备注 */
    private String note;

    // 构造函数
    public Contact() {}

    // Getters and Setters
    /** 获取名称 */
    public String getName() {
        return name;
    }

    /** 设置名称 */
    public void setName(String name) {
        // Setters store the given reference as is, with no trimming or checking, so null and empty
        // strings are both accepted and getters return exactly what was last set.
        this.name = name;
    }

    /** 获取电话 */
    public String getPhone() {
        return phone;
    }

    /** 设置电话 */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /** 获取地址 */
    public String getAddress() {
        return address;
    }

    /** 设置地址 */
    public void setAddress(String address) {
        this.address = address;
    }

    /** 获取邮箱 */
    public String getEmail() {
        return email;
    }

    /** 设置邮箱 */
    public void setEmail(String email) {
        this.email = email;
    }

    /** 获取公司 */
    public String getCompany() {
        return company;
    }

    /** 设置公司 */
    public void setCompany(String company) {
        this.company = company;
    }

    /** 获取备注 */
    public String getNote() {
        return note;
    }

    /** 设置备注 */
    public void setNote(String note) {
        this.note = note;
    }
}
