/*
 * Holds five identifying strings: code, name, market, industry and region. Each has its own getter
 * and setter with no checks, and each stays null until set.
 */
package com.he.hswinner.model;

import java.util.ArrayList;

public class StockInfo {
	private String code;
	private String name;
	private String market;
	private String industry;
	private String region;
	private boolean loaded = false;
	private boolean ready=false;
	private ArrayList entries=new ArrayList();
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMarket() {
		return market;
	}
	public void setMarket(String market) {
		this.market = market;
	}
	public String getIndustry() {
		return industry;
	}
	public void setIndustry(String industry) {
		this.industry = industry;
	}
}
