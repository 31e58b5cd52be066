/*
 * Holds two independent strings, first and second, each null until its setter stores a value.
 */
package com.he.hswinner.model;

public class StringPair {
	private String first;
	private String second;
	
	public String getFirst() {
		return first;
	}
	public void setFirst(String first) {
		this.first = first;
	}
	public String getSecond() {
		return second;
	}
	public void setSecond(String second) {
		this.second = second;
	}
}
