/*
 * Holds forty-one numbered double values, three strings, two float weights, a float ratio and two
 * int indexes as plain fields. The accessors hold no logic. The no-argument constructor leaves
 * every number at zero and every string null. The copy constructor carries over only three fields,
 * so on a copy every other field starts at its default. Declarations and accessors are not in
 * numeric order, so find a member by its name rather than by position.
 */
package com.he.hswinner.model;

public class IndicatorPoint
{
	/**
	 * value17, value20 and value41 are declared ahead of the rest but behave like every other
	 * numbered double; value41 is the only double the copy constructor copies.
	 */
	private double value17;
	private double value20;
	private double value41;
	
	private double value21;
	private double value18;
	private double value22;
	private double value24;
	private double value25;
	private double value26;
	private double value27;
	private double value28;
	private double value1;
	private double value2;
	private double value3;
	private double value4;
	private double value5;
	private double value6;
	private double value7;
	private double value8;
	private double value9;
	private double value10;
	private double value11;
	private double value12;
	private double value13;
	private double value14;
	private double value15;

	private double value16;
	
	private double value19;
	
	/**
	 * text1 to text3 start as null, unlike the numeric fields, so code reading them from a fresh
	 * or copied instance must allow for null.
	 */
	private String text1;
	private String text2;
	private String text3;
	
	private double value23;

	private double value29;
	private double value30;
	private double value31;
	private double value32;
	
	private double value33;
	private double value34;
	private double value35;
	private double value36;
	private double value37;
	private double value38;
	private double value39;
	private double value40;
	
	/**
	 * weight1, weight2 and ratio are float, not double, and their setters take float, so a double
	 * has to be cast down before it is stored and loses precision beyond float range.
	 */
	private float weight1;
	private float weight2;
	
	/**
	 * index1 and index2 start at 0, so a zero read back cannot be told apart from one stored
	 * explicitly by its setter.
	 */
	private int index1;
	private int index2;
	
	private float ratio;
	
	/**
	 * Every field keeps its Java default here: 0.0 for doubles and floats, 0 for ints, null for
	 * strings.
	 */
	public IndicatorPoint()
	{
		
	}
	public double getValue17() {
		return value17;
	}
	public void setValue20(double value20) {
		this.value20 = value20;
	}
	public double getValue41() {
		return value41;
	}
	public void setValue21(double value21) {
		this.value21 = value21;
	}
	public String getText1() {
		return text1;
	}
	public void setValue22(double value22) {
		this.value22 = value22;
	}
	public String getText2() {
		return text2;
	}
	public void setValue24(double value24) {
		this.value24 = value24;
	}
	public double getValue20() {
		return value20;
	}
	public void setValue25(double value25) {
		this.value25 = value25;
	}
	public double getValue21() {
		return value21;
	}
	public void setValue26(double value26) {
		this.value26 = value26;
	}
	public double getValue22() {
		return value22;
	}
	public void setValue27(double value27) {
		this.value27 = value27;
	}
	public double getValue24() {
		return value24;
	}
	public void setValue28(double value28) {
		this.value28 = value28;
	}
	public double getValue25() {
		return value25;
	}
	public void setValue29(double value29) {
		this.value29 = value29;
	}
	public double getValue26() {
		return value26;
	}
	public void setValue30(double value30) {
		this.value30 = value30;
	}
	public double getValue27() {
		return value27;
	}
	public void setValue31(double value31) {
		this.value31 = value31;
	}
	public double getValue28() {
		return value28;
	}
	public void setValue32(double value32) {
		this.value32 = value32;
	}
	public double getValue29() {
		return value29;
	}
	public void setValue33(double value33) {
		this.value33 = value33;
	}
	public double getValue30() {
		return value30;
	}
	public void setValue34(double value34) {
		this.value34 = value34;
	}
	public double getValue31() {
		return value31;
	}
	public void setValue1(double value1) {
		this.value1 = value1;
	}
	public double getValue32() {
		return value32;
	}
	public double getValue33() {
		return value33;
	}
	public double getValue34() {
		return value34;
	}
	public double getValue1() {
		return value1;
	}
	public String getText3() {
		return text3;
	}
	public float getRatio() {
		return ratio;
	}
	public int getIndex2() {
		return index2;
	}
	public double getValue18() {
		return value18;
	}
	public void setText1(String text1) {
		this.text1 = text1;
	}
	public void setValue18(double value18) {
		this.value18 = value18;
	}
	public void setWeight1(float weight1) {
		this.weight1 = weight1;
	}
	public void setIndex1(int index1) {
		this.index1 = index1;
	}
	public double getValue19() {
		return value19;
	}
	public void setText2(String text2) {
		this.text2 = text2;
	}
	public void setValue19(double value19) {
		this.value19 = value19;
	}
	public void setWeight2(float weight2) {
		this.weight2 = weight2;
	}
	public void setIndex2(int index2) {
		this.index2 = index2;
	}
	public double getValue23() {
		return value23;
	}
	public void setText3(String text3) {
		this.text3 = text3;
	}
	public void setValue23(double value23) {
		this.value23 = value23;
	}
	public void setRatio(float ratio) {
		this.ratio = ratio;
	}
	public double getValue35() {
		return value35;
	}
	public void setValue35(double value35) {
		this.value35 = value35;
	}
	public double getValue36() {
		return value36;
	}
	public void setValue36(double value36) {
		this.value36 = value36;
	}
	public double getValue37() {
		return value37;
	}
	public void setValue37(double value37) {
		this.value37 = value37;
	}
	public double getValue38() {
		return value38;
	}
	public void setValue38(double value38) {
		this.value38 = value38;
	}
	public double getValue39() {
		return value39;
	}
	public void setValue39(double value39) {
		this.value39 = value39;
	}
	public double getValue40() {
		return value40;
	}
	public void setValue40(double value40) {
		this.value40 = value40;
	}
	
	/**
	 * Copies only value41, weight1 and weight2 from ip. For example, a source with value1 5.0,
	 * value41 7.0 and weight1 0.5 gives a copy with value1 0.0, value41 7.0 and weight1 0.5.
	 * Strings stay null and ratio and the indexes stay 0. A null ip throws NullPointerException on
	 * the first field read.
	 */
	public IndicatorPoint(IndicatorPoint ip){
		this.value41=ip.value41;
		this.weight1=ip.weight1;
		this.weight2=ip.weight2;
	}
	public float getWeight1() {
		return weight1;
	}
	public void setValue2(double value2) {
		this.value2 = value2;
	}
	public float getWeight2() {
		return weight2;
	}
	public void setValue3(double value3) {
		this.value3 = value3;
	}
	public double getValue2() {
		return value2;
	}
	public void setValue4(double value4) {
		this.value4 = value4;
	}
	public double getValue3() {
		return value3;
	}
	public void setValue5(double value5) {
		this.value5 = value5;
	}
	public double getValue4() {
		return value4;
	}
	public void setValue6(double value6) {
		this.value6 = value6;
	}
	public double getValue5() {
		return value5;
	}
	public void setValue7(double value7) {
		this.value7 = value7;
	}
	public double getValue6() {
		return value6;
	}
	public void setValue8(double value8) {
		this.value8 = value8;
	}
	public double getValue7() {
		return value7;
	}
	public void setValue9(double value9) {
		this.value9 = value9;
	}
	public double getValue8() {
		return value8;
	}
	public void setValue10(double value10) {
		this.value10 = value10;
	}
	public double getValue9() {
		return value9;
	}
	public void setValue11(double value11) {
		this.value11 = value11;
	}
	public double getValue10() {
		return value10;
	}
	public void setValue12(double value12) {
		this.value12 = value12;
	}
	public double getValue11() {
		return value11;
	}
	public void setValue13(double value13) {
		this.value13 = value13;
	}
	public double getValue12() {
		return value12;
	}
	public void setValue14(double value14) {
		this.value14 = value14;
	}
	public double getValue13() {
		return value13;
	}
	public void setValue15(double value15) {
		this.value15 = value15;
	}
	public double getValue14() {
		return value14;
	}
	public void setValue16(double value16) {
		this.value16 = value16;
	}
	public double getValue15() {
		return value15;
	}
	public void setValue17(double value17) {
		this.value17 = value17;
	}
	public double getValue16() {
		return value16;
	}
	public void setValue41(double value41) {
		this.value41 = value41;
	}
	
}
