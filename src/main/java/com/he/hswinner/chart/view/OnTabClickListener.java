/*
 * Empty callback type with no methods, accepted by GridChartView.setOnTabClickListener.
 */
package com.he.hswinner.chart.view;

public interface OnTabClickListener {

}
