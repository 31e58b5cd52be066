/*
 * Computes six MIKE band series from a list of data points and draws them as line segments, with a
 * one-line legend, on an Android canvas. calculateValues rebuilds all six lists from scratch, one
 * entry per data index from N1 - 1 onward, using the HashMap that TechnicalIndicators.mikeLines
 * returns. updateValues rewrites only the tail of the lists. drawChart reads the lists by index,
 * so it has to run after they are filled. The getters return the field lists themselves, so
 * callers see every later change.
 */
package com.he.hswinner.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.he.hswinner.chart.TechnicalIndicators;
import com.he.hswinner.model.AppConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 
* MIKE指标绘制类
*/

public class MikeIndicator {
		
	/**
	 * Legend values get up to three decimals with trailing zeros dropped, so 12.5 prints as 12.5
	 * and 1.23456 as 1.235.
	 */
	private DecimalFormat formatter = new DecimalFormat("#.###");
	private TechnicalIndicators calculator = new TechnicalIndicators();
	
	/**
	 * All six lists stay the same length, because every add or remove below touches all six
	 * together. Entry k holds the value for data index k + N1 - 1.
	 */
	private List wrValues = new ArrayList();
	private List mrValues = new ArrayList();
	private List srValues = new ArrayList();
	private List wsValues = new ArrayList();
	private List msValues = new ArrayList();
	private List ssValues = new ArrayList();

	/**
	 * drawChart sets each paint's stroke width after this call, since drawLine uses the stroke
	 * width.
	 */
	public Paint createPaint(int color) {
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
		return paint;
	}
	
	public List<Double> getWrValues() {
		return wrValues;
	}
	
	/**
	 * Draws the visible indexes offset to offset + fix - 1, one segment per series from an index's
	 * value to the next index's value. A value v maps to y = (maxValue - v) * rate + offsetY, so
	 * maxValue sits at offsetY and minValue sits offS pixels below it. For example, with maxValue
	 * 20, minValue 10, offS 200 and offsetY 5, a value of 15 lands at y 105.
	 */
	public void drawChart(Canvas canvas, int offset, int fix, double dataWidth, 
			double maxValue, double minValue, int index, int offsetX, int offsetY, float offS) {
		Paint pWR = createPaint(AppConfig.colorYellowSoft);
		Paint pMR = createPaint(AppConfig.colorMagentaAlt);
		Paint pSR = createPaint(AppConfig.colorGreenAlt);
		Paint pWS = createPaint(AppConfig.colorBlueAlt);
		Paint pMS = createPaint(AppConfig.colorOrangeDeep);
		Paint pSS = createPaint(AppConfig.colorOlive);
		Paint textPainter = createPaint(AppConfig.colorBorder);
		pWR.setStrokeWidth(AppConfig.gapSizes[0]);
		pMR.setStrokeWidth(AppConfig.gapSizes[1]);
		pSR.setStrokeWidth(AppConfig.gapSizes[2]);
		pWS.setStrokeWidth(AppConfig.gapSizes[3]);
		pMS.setStrokeWidth(AppConfig.gapSizes[4]);
		pSS.setStrokeWidth(AppConfig.gapSizes[5]);
		textPainter.setTextSize(22.0f);		
		
		Paint redFill=new Paint();
		redFill.setColor(Color.RED);
		redFill.setAlpha(70);
		redFill.setAntiAlias(true);//抗锯齿
		double rate = offS / (maxValue - minValue);
		
		for (int i = offset; i < (offset + fix); i++) {
			// With offsetX 10 and dataWidth 8, the index at i - offset = 2 starts at x 34 and its
			// segment ends at x 42. The last visible index reuses its own column and its own
			// entry, so its segment has zero length.
			float startX = (float) (offsetX + (i - offset) * dataWidth + dataWidth);
			float stopX = (float) (offsetX + ((i - offset + 1) < fix ? (i - offset + 1)
					: (i - offset)) * dataWidth + dataWidth);


			// Entry k of each list belongs to data index k + mikePeriod - 1. This matches
			// calculateValues only when it ran with N1 equal to AppConfig.mikePeriod.
			if (i >= (AppConfig.mikePeriod - 1)) {
				int next = (i - offset + 1) < fix ? i - (AppConfig.mikePeriod - 1) + 1
						: i - (AppConfig.mikePeriod - 1);
				// Once the lists run out before the visible range does, the loop ends at that
				// index. The legend is drawn inside the loop, so it is skipped as well.
				if (next < wrValues.size()) {
					canvas.drawLine(startX, (float) ((maxValue - (Double) wrValues.get(i
							- (AppConfig.mikePeriod - 1)))
							* rate + offsetY), stopX,
							(float) ((maxValue - (Double) wrValues.get(next))
							* rate + offsetY), pWR);
					canvas.drawLine(startX, (float) ((maxValue - (Double) mrValues.get(i
							- (AppConfig.mikePeriod - 1)))
							* rate + offsetY), stopX,
							(float) ((maxValue - (Double) mrValues.get(next))
							* rate + offsetY), pMR);
					canvas.drawLine(startX, (float) ((maxValue - (Double) srValues.get(i
							- (AppConfig.mikePeriod - 1)))
							* rate + offsetY), stopX,
							(float) ((maxValue - (Double) srValues.get(next))
							* rate + offsetY), pSR);
					canvas.drawLine(startX, (float) ((maxValue - (Double) wsValues.get(i
							- (AppConfig.mikePeriod - 1)))
							* rate + offsetY), stopX,
							(float) ((maxValue - (Double) wsValues.get(next))
							* rate + offsetY), pWS);
					canvas.drawLine(startX, (float) ((maxValue - (Double) msValues.get(i
							- (AppConfig.mikePeriod - 1)))
							* rate + offsetY), stopX,
							(float) ((maxValue - (Double) msValues.get(next))
							* rate + offsetY), pMS);
					canvas.drawLine(startX, (float) ((maxValue - (Double) ssValues.get(i
							- (AppConfig.mikePeriod - 1)))
							* rate + offsetY), stopX,
							(float) ((maxValue - (Double) ssValues.get(next))
							* rate + offsetY), pSS);
				} else {
					break;
				}
			}
			
			if(i == ( offset + fix-1)) {
				String wr="0.000";
				String mr="0.000";
				String sr="0.000";
				String ws="0.000";
				String ms="0.000";
				String ss="0.000";
				// Values show only when the last visible index is at least mikePeriod - 1; otherwise
				// every field reads 0.000.
				if (offset + fix >= AppConfig.mikePeriod) {
					wr=formatter.format(wrValues.get(i-(AppConfig.mikePeriod-1)));
					mr=formatter.format(mrValues.get(i-(AppConfig.mikePeriod-1)));
					sr=formatter.format(srValues.get(i-(AppConfig.mikePeriod-1)));
					ws=formatter.format(wsValues.get(i-(AppConfig.mikePeriod-1)));
					ms=formatter.format(msValues.get(i-(AppConfig.mikePeriod-1)));
					ss=formatter.format(ssValues.get(i-(AppConfig.mikePeriod-1)));
				}
				
				// The legend's baseline sits 27 px below offsetY: the 22 px text size plus a 5 px
				// gap.
				canvas.drawText(
						"MIKE("+AppConfig.mikePeriod+") "
								+ "(WR:"
								+ wr
								+ ", MR:"
								+ mr
								+ ", SR:"
								+ sr
								+ ", WS:"
								+ ws
								+ ", MS:"
								+ ms
								+ ", "
								+ "SS:" + ss +")",
								offsetX,
						offsetY + 22 + 5, textPainter);
			}
		}
	}
	
	/**
	 * Clears all six lists, then adds one entry per index from N1 - 1 through the last index, so
	 * 30 points with N1 10 give 21 entries. Null input, empty input, or input shorter than N1
	 * leaves the lists empty.
	 */
	public void calculateValues(List values,int N1,int forward) {
		
		wrValues.clear();
		mrValues.clear();
		srValues.clear();
		wsValues.clear();
		msValues.clear();
		ssValues.clear();
		
		if (values != null && values.size() != 0) {
			for (int i = N1-1; i < values.size(); i++) {
				HashMap map = calculator.mikeLines(values, N1, i);
				double wr = (Double) map.get("WR");
				double mr = (Double) map.get("MR");
				double sr = (Double) map.get("SR");
				double ws = (Double) map.get("WS");
				double ms = (Double) map.get("MS");
				double ss = (Double) map.get("SS");
				wrValues.add(wr);
				mrValues.add(mr);
				srValues.add(sr);
				wsValues.add(ws);
				msValues.add(ms);
				ssValues.add(ss);
			}
		}
	}

	/**
	 * Replaces the last entry of each list and appends step - 1 more, computed for the last step
	 * data indexes. With step 1 the newest index is recomputed in place. With step 3 the old last
	 * entry is dropped and indexes size - 3 to size - 1 are added. Nothing changes when any list
	 * is empty or mikeLines returns null for the newest index.
	 */
	public void updateValues(List values, int N1, int forward, int step) {
		if (wrValues.size() != 0 && mrValues.size() != 0 && srValues.size() != 0
				 && wsValues.size() != 0 && msValues.size() != 0 && ssValues.size() != 0){
			HashMap map = calculator.mikeLines(values,N1, values.size()-1);
			if (map != null) {
				wrValues.remove(wrValues.size()-1);
				mrValues.remove(mrValues.size()-1);
				srValues.remove(srValues.size()-1);
				wsValues.remove(wsValues.size()-1);
				msValues.remove(msValues.size()-1);
				ssValues.remove(ssValues.size()-1);
				for (int i = step; i > 0; i--) {
					map = calculator.mikeLines(values,N1, values.size()-i);
					double wr = (Double) map.get("WR");
					double mr = (Double) map.get("MR");
					double sr = (Double) map.get("SR");
					double ws = (Double) map.get("WS");
					double ms = (Double) map.get("MS");
					double ss = (Double) map.get("SS");
					wrValues.add(wr);
					mrValues.add(mr);
					srValues.add(sr);
					wsValues.add(ws);
					msValues.add(ms);
					ssValues.add(ss);
				}
			}
		}
	}
	
	public List<Double> getMrValues() {
		return mrValues;
	}

	public List<Double> getSrValues() {
		return srValues;
	}

	public List<Double> getWsValues() {
		return wsValues;
	}

	public List<Double> getMsValues() {
		return msValues;
	}

	public List<Double> getSsValues() {
		return ssValues;
	}
}
