/*
 * Declares a class with no members; ChartDataBuilder holds one instance of it.
 */
package com.he.hswinner.chart;

public class EmptyMarker {
}
