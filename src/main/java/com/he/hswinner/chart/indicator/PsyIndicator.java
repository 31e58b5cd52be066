/*
 * Computes the PSY series and its moving average from a list of data points. Both are drawn on a
 * fixed 0 to 100 scale, with dashed guides at 25 and 70 and a legend. calculateValues rebuilds
 * both lists, and updateValues rewrites their tails through TechnicalIndicators.psychologicalLine.
 * drawChart reads the lists by index, using AppConfig.psyPeriod and AppConfig.psyMaPeriod as
 * offsets.
 */
package com.he.hswinner.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;

import com.he.hswinner.chart.TechnicalIndicators;
import com.he.hswinner.model.AppConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 
 * PSY绘制类
 * 
 */

public class PsyIndicator {
	/**
	 * A single dash pattern shared by all instances: 2 px drawn, 3 px gap, repeated, starting 1 px
	 * into the pattern.
	 */
	private static final PathEffect dashEffect = new DashPathEffect(new float[] {2,3,2,3}, 1);
	
	private Double minValue = 0.0;
	private Double maxValue = 0.0;
	private DecimalFormat formatter = new DecimalFormat("#.###");
	private TechnicalIndicators calculator = new TechnicalIndicators();
	
	private List psyValues = new ArrayList();
	private List psyMaValues = new ArrayList();

	public Paint createPaint(int color) {
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
		return paint;
	}
	
	/**
	 * The plot area runs from topScaleHeight down to height - offsetY, and a value v maps to y =
	 * height - offsetY - v * rate. With height 300, topScaleHeight 20 and offsetY 30, the area is
	 * 250 px high and rate is 2.5, so a PSY of 40 lands at y 170.
	 */
	public void drawChart(Canvas canvas, int height, int width, 
			int offset, int fix, double dataWidth, int index, 
			int offsetX, int offsetY, float topScaleHeight, float offS) {
		float dataHeight = height - topScaleHeight - offsetY;
		Paint pPSY = createPaint(AppConfig.colorRedPure);
		Paint pPSYMA = createPaint(AppConfig.colorYellowBright);
		Paint textPainter = createPaint(AppConfig.colorBorder);
		Paint dashPainter=createPaint(Color.GRAY);
		dashPainter.setPathEffect(dashEffect);
		dashPainter.setStyle(Style.STROKE);
		dashPainter.setStrokeWidth(1.0f);
		pPSY.setStrokeWidth(AppConfig.cornerSizes[0]);
		pPSYMA.setStrokeWidth(AppConfig.cornerSizes[1]);
		textPainter.setTextSize(22.0f);
		
		double rate=dataHeight/100.0f;
		
		//绘制 25，70 两条虚线
		Path path1=new Path();
		float y25=(float)(height-offsetY-dataHeight*0.25);
		float y70=(float)(height-offsetY-dataHeight*0.7);
		path1.moveTo(offsetX, y25);
		// The guides stop offS short of the right margin, which is the x where the right-hand
		// labels start.
		path1.lineTo(width-offsetX-offS, y25);
		canvas.drawPath(path1, dashPainter);
		
		// path1 still holds the 25 segment, so this drawPath draws both guides.
		path1.moveTo(offsetX, y70);
		path1.lineTo(width-offsetX-offS, y70);
		canvas.drawPath(path1, dashPainter);
		
		// With sortOrder 1, the labels start at the guides' right end with their baseline 11 px
		// below each line, and 100.00 is added at the top. Otherwise the labels sit at offsetX on
		// their lines, with no 100.00 label.
		if(AppConfig.sortOrder==1){
			canvas.drawText("25.00",width-offsetX-offS,y25+11.0f,textPainter);
			canvas.drawText("70.00",width-offsetX-offS,y70+11.0f,textPainter);
			canvas.drawText("0.00",width-offsetX-offS, height-offsetY,textPainter);
			canvas.drawText("100.00",width-offsetX-offS,topScaleHeight+22.0f,textPainter);
		}else{
			canvas.drawText("25.00",offsetX,y25,textPainter);
			canvas.drawText("70.00",offsetX,y70,textPainter);
			canvas.drawText("0.00",offsetX, height-offsetY,textPainter);
		}
		for (int i = offset; i < (offset + fix); i++) {
			float startX = (float) (offsetX + (i - offset) * dataWidth + dataWidth);
			float stopX = (float) (offsetX + ((i - offset + 1) < fix ? (i - offset + 1)
					: (i - offset)) * dataWidth + dataWidth);
			// Entry k of psyValues belongs to data index k + psyPeriod - 1, and entry k of
			// psyMaValues to k + psyPeriod + psyMaPeriod - 1. This matches calculateValues only with
			// N1 equal to psyPeriod and N2 equal to psyMaPeriod.
			if (i >= (AppConfig.psyPeriod - 1)) {
				int next = (i - offset + 1) < fix ? i - (AppConfig.psyPeriod - 1) + 1
						: i - (AppConfig.psyPeriod - 1);
				canvas.drawLine(startX, 
						(float) (height-offsetY-((Double) psyValues.get(i
								- (AppConfig.psyPeriod - 1)))*rate), 
						stopX,
						(float) (height-offsetY-((Double) psyValues.get(next))*rate),						
								pPSY);
			}
			
			if (i >= (AppConfig.psyPeriod + AppConfig.psyMaPeriod - 1)) {
				int next = (i - offset + 1) < fix ? i - (AppConfig.psyPeriod + AppConfig.psyMaPeriod - 1) + 1
						: i - (AppConfig.psyPeriod + AppConfig.psyMaPeriod - 1);
				canvas
						.drawLine(startX, (float) (height-offsetY-((Double) psyMaValues
								.get(i
										- (AppConfig.psyPeriod + AppConfig.psyMaPeriod - 1)))*rate), stopX,
								(float) (height-offsetY-((Double) psyMaValues.get(next))*rate),
								pPSYMA);
			}
			
			if(i == ( offset + fix-1)) {
				String ps="0.000";
				String pp="0.000";
				if (offset + fix >= AppConfig.psyPeriod) {
					ps=formatter.format(psyValues.get(i-(AppConfig.psyPeriod-1)));
				}
				if (offset + fix >= (AppConfig.psyPeriod + AppConfig.psyMaPeriod)) {
					pp=formatter.format(psyMaValues.get(i-(AppConfig.psyPeriod + AppConfig.psyMaPeriod-1)));
				}
				
				canvas.drawText(
						"PSY("+AppConfig.psyPeriod+" , "+AppConfig.psyMaPeriod+") (psy:"
								+ ps
								+ " , payMa:"
								+ pp
								+ ")",
								offsetX,
						22.0f + topScaleHeight + 5.0f, textPainter);
			}
		}
	}
	
	/**
	 * PSY entries start at index N1 - 1. Moving-average entries start at N1 + N2 - 1, and each
	 * averages the N2 ratios ending at its index. Those ratios are recomputed through upDayRatio
	 * rather than read from psyValues. For example, with N1 12 and N2 6, the first average, at
	 * index 17, covers the ratios at indexes 12 to 17.
	 */
	public void calculateValues(List values, int N1, int N2,int forward) {
		psyValues.clear();
		psyMaValues.clear();
		
		if (values != null && values.size() != 0) {
			for (int i = N1 - 1; i < values.size(); i++) {
				double v = calculator.upDayRatio(values, N1, i);
				psyValues.add(v);
			}
			for (int i = N1 + N2 - 1; i < values.size(); i++) {
				double sum = 0;
				for (int j = i - N2 + 1; j <= i; j++) {
					sum += calculator.upDayRatio(values, N1, j);
				}
				sum /= N2;
				psyMaValues.add(sum);
			}
		}
	}
	

	/**
	 * Drops the last entry of both lists, then appends the PSY and PSYMA values for the last step
	 * data indexes, so step 1 recomputes the newest index in place. Nothing changes while either
	 * list is empty or psychologicalLine returns null for the newest index.
	 */
	public void updateValues(List values, int N1, int N2,int forward, int step) {
		if (psyValues.size() != 0 && psyMaValues.size() != 0) {
			HashMap map = calculator.psychologicalLine(values,N1, N2, values.size()-1);
			if (map != null) {
				psyValues.remove(psyValues.size()-1);
				psyMaValues.remove(psyMaValues.size()-1);
				for (int i = step; i > 0; i--) {
					map = calculator.psychologicalLine(values,N1, N2, values.size()-i);
					double psy = (Double) map.get("PSY");
					double psyMa = (Double) map.get("PSYMA");
					psyValues.add(psy);
					psyMaValues.add(psyMa);
				}
			}
		}
	}
	
}
