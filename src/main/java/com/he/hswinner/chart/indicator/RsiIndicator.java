/*
 * Computes an RSI-style percentage from one chosen measurement of GoodsItem records and draws it
 * on a 0 to 100 scale, with dashed guides at 30 and 70 and a legend. calculate builds the series
 * itself from the per-index differences that calculateDelta picks. update rewrites the tail
 * through TechnicalIndicators.relativeStrength. drawChart reads entries by index, with
 * AppConfig.rsiPeriod as the offset.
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
import com.he.hswinner.model.GoodsItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/** 
 *RSI绘制类
 */

public class RsiIndicator {
	private static final PathEffect dashEffect = new DashPathEffect(new float[] {2,3,2,3}, 1);
	
	private Double minValue = 0.0;
	private Double maxValue = 0.0;
	private DecimalFormat formatter = new DecimalFormat("#.###");
	private TechnicalIndicators calculator = new TechnicalIndicators();
	private List rsiValues = new ArrayList();
	
	//根据计算方式不同，计算当前和上一个位置上的指定数值，并计算两者的差值
	private double calculateDelta(List value,int u,int v,int N,int compute){
		double delta = 0.0;
		switch (compute) {
			case 0: //重量
				delta = ((GoodsItem) value.get(u+v-(N-1))).getWeight()-((GoodsItem) value.get(u+v-(N-1)-1)).getWeight();
				break;
			case 1: //长度
				delta = ((GoodsItem) value.get(u+v-(N-1))).getLength()-((GoodsItem) value.get(u+v-(N-1)-1)).getLength();
				break;
			case 2: //毛重
				delta = ((GoodsItem) value.get(u+v-(N-1))).getGrossWeight()-((GoodsItem) value.get(u+v-(N-1)-1)).getGrossWeight();
				break;
			case 3: //宽度
				delta = ((GoodsItem) value.get(u+v-(N-1))).getWidth()-((GoodsItem) value.get(u+v-(N-1)-1)).getWidth();
				break;
			case 4: //平均值
				// Compares the mean of length and width: a current (10 + 6) / 2 = 8 against a
				// previous (9 + 5) / 2 = 7 gives 1.
				delta = (((GoodsItem) value.get(u+v-(N-1))).getLength()+((GoodsItem) value.get(u+v-(N-1))).getWidth())/2.0
							-(((GoodsItem) value.get(u+v-(N-1)-1)).getLength()+((GoodsItem) value.get(u+v-(N-1)-1)).getWidth())/2.0;
				break;
		}
		return delta;
	}
	
	public Paint createPaint(int color) {
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
		return paint;
	}
	
	/**
	 * A value v maps to y = height - offsetY - v * rate inside the area between topScaleHeight and
	 * height - offsetY, so with a 250 px area, 50 lands 125 px above the bottom. Each visible
	 * index draws one segment to the next index's entry. The legend is drawn on the last visible
	 * index.
	 */
	public void drawChart(Canvas canvas, int height, int width, 
			int offset, int dataCount, double dataWidth, int i, 
			int offsetX, int offsetY, float topScaleHeight, float offS) {
		float dataHeight = height - topScaleHeight - offsetY;
		Paint pRSI = createPaint(AppConfig.colorYellowOrange);
		Paint textPainter = createPaint(AppConfig.colorBorder);
		Paint dashPainter=createPaint(Color.GRAY);
		dashPainter.setPathEffect(dashEffect);
		dashPainter.setStyle(Style.STROKE);
		dashPainter.setStrokeWidth(1.0f);
		pRSI.setStrokeWidth(AppConfig.defaultScale);
		textPainter.setTextSize(22.0f);
		
		double rate=dataHeight/100.0f;
		
		//绘制 30，70 两条虚线
		Path path1=new Path();
		float y30=(float)(height-offsetY-dataHeight*0.3);
		float y70=(float)(height-offsetY-dataHeight*0.7);
		path1.moveTo(offsetX, y30);
		path1.lineTo(width-offsetX-offS, y30);
		canvas.drawPath(path1, dashPainter);
		
		// path1 still holds the 30 segment, so the second drawPath draws both guides.
		path1.moveTo(offsetX, y70);
		path1.lineTo(width-offsetX-offS, y70);
		canvas.drawPath(path1, dashPainter);
		
		if(AppConfig.sortOrder==1){
			canvas.drawText("30.00",width-offsetX-offS,y30+11.0f,textPainter);
			canvas.drawText("70.00",width-offsetX-offS,y70+11.0f,textPainter);
			canvas.drawText("0.00",width-offsetX-offS, height-offsetY,textPainter);
			canvas.drawText("100.00",width-offsetX-offS,topScaleHeight+22.0f,textPainter);
		}else{
			canvas.drawText("30.00",offsetX,y30,textPainter);
			canvas.drawText("70.00",offsetX,y70,textPainter);
			canvas.drawText("0.00",offsetX, height-offsetY,textPainter);
		}		
		
		for (int u = offset; u < (offset + dataCount); u++) {
			float startX = (float) (offsetX + (u - offset) * dataWidth + dataWidth);
			float stopX = (float) (offsetX + ((u - offset + 1) < dataCount ? (u - offset + 1)
					: (u - offset)) * dataWidth + dataWidth);
			// Entry k belongs to data index k + rsiPeriod - 1. This matches calculate
			// only when it ran with N equal to AppConfig.rsiPeriod.
			if (u>= (AppConfig.rsiPeriod - 1)) {
				int v = (u - offset + 1) < dataCount ? u - (AppConfig.rsiPeriod - 1) + 1
						: u - (AppConfig.rsiPeriod - 1);
				canvas.drawLine(
						startX,
						(float) (height-offsetY-((Double)rsiValues.get(u-(AppConfig.rsiPeriod - 1)))*rate), 
						stopX,
						(float) (height-offsetY-((Double) rsiValues.get(v))*rate),
						pRSI);
			}
			
			if(u == ( offset +dataCount-1)) {
				String rs="0.000";
				if (offset + dataCount >= AppConfig.rsiPeriod) {
					rs=formatter.format(rsiValues.get(u-(AppConfig.rsiPeriod-1)));
				}
				
				canvas.drawText("RSI("+AppConfig.rsiPeriod+") (" + rs +")",
								offsetX,
						22.0f + topScaleHeight + 5.0f, textPainter);
			}
		}
	}
	
	/**
	 * For each position u from N - 1, window steps 1 to N - 1 give the N - 1 differences inside
	 * indexes u - N + 1 to u. With N 6 and u 10, these run from index 6 minus 5 up to index 10
	 * minus 9. Gains and losses are both divided by N, which cancels in the ratio, so the result
	 * equals gains / (gains + losses) * 100.
	 */
	public void calculate(List values,int N,int compute) {
		rsiValues.clear();
		
		if (values != null && values.size() != 0) {
			for (int u = N - 1; u < values.size(); u++) {
				//位置u往前最近N个数据来计算
				double upCloseSum = 0;
				double downCloseSum = 0;
				for(int i=0;i<N;i++){
					if(i>=1){
						double delta = calculateDelta(values,i,u,N,compute);
						if(delta>=0){
							upCloseSum += delta;
						}else{
							downCloseSum += Math.abs(delta);
						}
					}
				}
				double avgUp = upCloseSum / N;
				double avgDown = downCloseSum / N;
				boolean b1 = Float.isNaN((float)avgUp);
				boolean b2 = Float.isNaN((float)avgDown);
				//如果计算出来不是数字，则赋值为 0
				double v = !b1 && !b2 && (avgDown + avgUp) != 0 ? avgUp / (avgDown + avgUp)* 100 : 0.0;
				rsiValues.add(v);
			}
		}
	}

	/**
	 * Drops the last entry and appends relativeStrength results for the last step data indexes.
	 * The list is left unchanged when it is empty or when the newest index yields
	 * Double.MAX_VALUE.
	 */
	public void update(List values, int N, int compute, int step) {
		if (rsiValues.size() != 0){
			double v = calculator.relativeStrength(values, N,compute, values.size()-1);
			if (v != Double.MAX_VALUE) {
				rsiValues.remove(rsiValues.size()-1);
				for (int i = step; i > 0; i--) {
					v = calculator.relativeStrength(values, N,compute, values.size()-i);
					Double rsi = v;
					rsiValues.add(rsi);
				}
			}
		}
	}
}
