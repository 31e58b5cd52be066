package com.he.hswinner.chart.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.he.hswinner.chart.data.PriceRecord;
import com.he.hswinner.chart.view.KChartsView;
import com.he.hswinner.model.AppConfig;

import java.text.DecimalFormat;
import java.util.HashMap;

public class ChartDrawView extends View {
	/**
	 * linePaint strokes the segments and level lines, and labelPaint fills the handle circles and
	 * level labels. Both get their color from AppConfig.colorDanger again on every onDraw.
	 * fillPaint paints the button square, and gridPaint draws the 5 px icon lines on it.
	 */
	private Paint linePaint, textPaint, labelPaint, fillPaint, gridPaint;
	private KChartsView chartView;
	/**
	 * Receives message 21 when a touch lands below the upper pane, when the button square is
	 * tapped, and when a gesture ends.
	 */
	private Handler handler;
	/**
	 * touchX and touchY hold the latest move position, and downX and downY hold the press
	 * position. Both Y values are clamped into the chart by clampY.
	 */
	private float touchX, touchY, downX, downY;
	/**
	 * Prints at most three decimals and drops trailing zeros, so 12.3600 is labelled "12.36".
	 */
	private DecimalFormat priceFormat = new DecimalFormat("#.###");
	/**
	 * Keeps references to the chart, whose geometry every conversion reads, and to the handler
	 * that is notified when a gesture ends.
	 */
	public ChartDrawView(Context context, KChartsView chartView, Handler handler) {

		super(context);
		this.chartView = chartView;
		this.handler = handler;
		// A transparent background lets the KChartsView beneath show through, so only the overlay
		// strokes are visible.
		setBackgroundColor(Color.TRANSPARENT);
		//初始化画笔对象
		linePaint = new Paint(Paint.DITHER_FLAG);
		linePaint.setColor(AppConfig.colorDanger);
		textPaint = createPaint(Color.WHITE);
		labelPaint = createPaint(AppConfig.colorDanger);
		textPaint.setTextSize(22f);
		labelPaint.setTextSize(22f);

		fillPaint = createPaint(Color.rgb(1, 143, 231));
		gridPaint = createPaint(Color.WHITE);
		gridPaint.setStrokeWidth(5f);
		linePaint.setStyle(Paint.Style.STROKE);//空心
		linePaint.setStrokeWidth(2.0f);//线宽
		linePaint.setAntiAlias(true);//抗锯齿
		linePaint.setDither(true);//使用抖动
	}

	/**
	 * 根据Y坐标得到对应的价格
	 * 
	 * @param y
	 *            坐标点
	 * @param r
	 *            价格记录（用于判断所属区域）
	 * @return double 返回坐标位置的价格
	 * */
	private double priceAt(float y, PriceRecord r) {
		// Converts a screen Y into a price on the pane chosen by r.getIndex(), linearly between
		// that pane's min and max prices. Pane 0 works from the upper pane's bottom edge, and
		// panes 1 and 2 work from the view's bottom margin. Any other index returns 0.
		double price = 0;
		// 判断 是属于上图区域，下图区域还是空白分割区域
		float upHeight_top = chartView.getMarginTop();
		float upHeight_bottom = chartView.getMarginTop() + chartView.getUPChartHeight();
		float lowHeight_top = chartView.getMarginTop() + chartView.getUPChartHeight() + chartView.getUPToLow();
		float lowHeight_bottom = this.getHeight() - chartView.getMarginBottom();

		// 上图区域
		if (r.getIndex() == 0) {
			double maxPrice = chartView.getMaxPrice();
			double minPrice = chartView.getMinPrice();
			// 一个像素点代表的价格单位
			double priceUnit = (maxPrice - minPrice) / chartView.getUPChartHeight();
			//chartView.getUPChartHeight() 上图区域高（像素)
			float value = -(y - (chartView.getMarginTop() + chartView.getUPChartHeight()));
			if (y < upHeight_top) {
				price = maxPrice - minPrice;
			} else {
				price = value * priceUnit;
			}
			// This if/else sets the result. Below the pane's bottom the offset is 0, so the price
			// ends up at minPrice; otherwise the linear value is kept, which can exceed maxPrice
			// when y is above the pane.
			if (y > upHeight_bottom) {
				price = 0;
			} else {
				price = value * priceUnit;
			}
			// A flat range yields 0 instead of minPrice. The unit is also 0 in that case, so the
			// offset adds nothing.
			if (maxPrice - minPrice == 0) {
				price = 0;
			} else {
				price = price + minPrice;
			}
		} else if (r.getIndex() == 1 || r.getIndex() == 2) {
			double lowMaxPrice = chartView.getLowMaxPrice();
			double lowMinPrice = chartView.getLowMinPrice();
			double lowPriceUnit = (lowMaxPrice - lowMinPrice) / chartView.getDownChartHeight();
			float lowValue = -(y - (getHeight() - chartView.getMarginBottom()));
			if (y <= lowHeight_bottom) {
				price = lowValue * lowPriceUnit;
			}
			// This if/else decides the lower pane's result. Above the lower pane's top the price
			// is the whole range, so it becomes lowMaxPrice after the shift below; anywhere else
			// it is the linear value.
			if (y < lowHeight_top) {
				price = lowMaxPrice - lowMinPrice;
			} else {
				price = lowValue * lowPriceUnit;
			}
			if (lowMaxPrice - lowMinPrice == 0) {
				price = 0;
			} else {
				price = price + lowMinPrice;
			}
		}
		return price;
	}

	/**
	 * 将Y坐标限制在图表区域内
	 * 
	 * @param y
	 *            原始Y坐标位置
	 * @return float Y坐标
	 * */	
	private float clampY(float y) {

		// Keeps y between the top margin and the bottom margin of the whole view. It does not
		// account for the gap between the upper and lower panes.
		if (y > this.getHeight() - chartView.getMarginBottom()) {
			y = this.getHeight() - chartView.getMarginBottom();
		}
		if (y < chartView.getMarginTop()) {
			y = chartView.getMarginTop();
		}
		return y;
	}

	// 根据picerecode的索引（01）和价格 返回Y的坐标位置
	private float toPixelY(PriceRecord r, double price) {
		// Inverse of priceAt. It measures (price - min) / unit pixels up from the bottom of the
		// record's pane. Example: prices 10..20, pane height 200, marginTop 20, and price 15 give
		// val 100, so y = 120. Any other index returns 0.
		float y = 0;
		if (r.getIndex() == 0) {
			double maxPrice = chartView.getMaxPrice();
			double minPrice = chartView.getMinPrice();
			// 一个像素点代表的价格单位
			double priceUnit = (maxPrice - minPrice) / chartView.getUPChartHeight();
			// 价格为中间值除以每单位价格
			double val = (price - minPrice) / priceUnit;
			// chartView.getUPChartHeight()是上图区域的高度（像素）
			y = (float) (chartView.getMarginTop() + chartView.getUPChartHeight() - val);
		} else if (r.getIndex() == 1) {
			// 得到最高价格
			double lowMaxPrice = chartView.getLowMaxPrice();
			double lowMinPrice = chartView.getLowMinPrice();
			double priceUnit = (lowMaxPrice - lowMinPrice) / chartView.getDownChartHeight();
			double val = (price - lowMinPrice) / priceUnit;
			y = (float) (this.getHeight() - chartView.getMarginBottom() - val);
		} else if (r.getIndex() == 2) {
			double lowMaxPrice = chartView.getLowMaxPrice();
			double lowMinPrice = chartView.getLowMinPrice();
			double priceUnit = (lowMaxPrice - lowMinPrice) / chartView.getDownChartHeight();
			double val = (price - lowMinPrice) / priceUnit;
			y = (float) (this.getHeight() - chartView.getMarginBottom() - val);
		}
		return y;
	}

	// 根据K线唯一标识得到其在当前显示区域中的位置（从1开始）
	private int findIndex(String str) {
		// Returns the 1-based slot of the candle whose "unit remark" key equals str, searching the
		// visible window from the start index for showDataNum bars. The end of the search is cut
		// to the data size. If several candles match, the last one wins. Example: window start 100
		// and a match at 103 give 4. The result is capped at showDataNum, and a key that is not
		// found yields 1.
		int count = 0;
		int num = 0;
		int mDataStartIndext = chartView.getmDataStartIndext();
		int start = chartView.getmDataStartIndext() + chartView.getmShowDataNum();

		if (start > chartView.getOHLCData().size()) {
			Log.i("", "start:" + mDataStartIndext + "  count" + start);
			Log.i("", "越界时K线数组大小:" + chartView.getOHLCData().size());
			start = chartView.getOHLCData().size();
		}
		for (int i = mDataStartIndext; i < start; i++) {
			String unique = new StringBuilder().append(chartView.getOHLCData().get(i).getUnit()).append(" ")
					.append(chartView.getOHLCData().get(i).getRemark()).toString();
			if (str.equals(unique)) {
				count = i - mDataStartIndext + 1;
			}
		}
		if (count >= chartView.getmShowDataNum()) {
			count = chartView.getmShowDataNum();
		}
		num = count < 1 ? 1 : count;
		return num;
	}
	// 该方法用来得到当前文字的宽度
	private int textWidth(String str, Paint p) {
		// Reports the pixel width of the text's tight bounds, which is used to right-align labels
		// that end at the anchor X.
		Rect bounds = new Rect();
		p.getTextBounds(str, 0, str.length(), bounds);	
		return bounds.width();
	}
		
	/**
	 * Moves a whole segment vertically so that its middle price follows the touch Y, which is
	 * first clamped into the record's pane. Both ends shift by (touch price - middle price) and
	 * are then clamped one by one into the pane's price range, so clamping can shrink the gap
	 * between them. Example: high 18, low 12 (middle 15) and a touch price of 16 give 19 and 13;
	 * with maxPrice 18.5 the start becomes 18.5. The result holds Double values under the keys
	 * "start" and "end".
	 */
	private HashMap rangeOfPrices(PriceRecord r, float y) {
		HashMap result = new HashMap();
		double sourceStart = r.getHigh();
		double sourceEnd = r.getLow();
		double orginY = 0;
		if (sourceEnd > sourceStart) {
			orginY = (sourceEnd - sourceStart) / 2 + sourceStart;
		} else {
			orginY = (sourceStart - sourceEnd) / 2 + sourceEnd;
		}
		float upHeight_top = chartView.getMarginTop();// 上图区域最顶点
		float upHeight_bottom = chartView.getMarginTop() + chartView.getUPChartHeight(); // 上图区域底（像素）
		float lowHeight_top = chartView.getMarginTop() + chartView.getUPChartHeight() + chartView.getUPToLow();				
		float lowHeight_bottom = this.getHeight() - chartView.getMarginBottom(); // 下图区域底

		if (r.getIndex() == 0) { // 上图区域
			if (y < upHeight_top) {
				y = upHeight_top;
			}
			if (y > upHeight_bottom) {
				y = upHeight_bottom;
			}
			double maxPrice = chartView.getMaxPrice();// 上图实际绘制最大价格
			double minPrice = chartView.getMinPrice();// 上图实际绘制最小价格
			double yPriceUnit = (maxPrice - minPrice) / chartView.getUPChartHeight();// 一个像素点对应的价格单位
																			
			double priceY = this.priceAt(y, r); // 返回实际价格点
			double space = priceY - orginY; // 相对于线段中间价格的偏移
			sourceStart = sourceStart + space; // 按数值返回的实际开始数值
			sourceEnd = sourceEnd + space;
			if (sourceStart > maxPrice) {
				sourceStart = maxPrice;
			}
			if (sourceStart < minPrice) {
				sourceStart = minPrice;
			}
			if (sourceEnd > maxPrice) {
				sourceEnd = maxPrice;
			}
			if (sourceEnd < minPrice) {
				sourceEnd = minPrice;
			}
		}

		if (r.getIndex() == 1 || r.getIndex() == 2) {
			if (y < lowHeight_top) {
				y = lowHeight_top;
			}
			if (y > lowHeight_bottom) { // 下图区域
				y = lowHeight_bottom;
			}
			double maxPrice = chartView.getLowMaxPrice();
			double minPrice = chartView.getLowMinPrice();
			double yPriceUnit = (maxPrice - minPrice) / chartView.getDownChartHeight();// 一个像素点对应的价格单位
			double priceY = this.priceAt(y, r); // 返回实际价格点
			double space = priceY - orginY; // 相对于线段中间价格的偏移
			sourceStart = sourceStart + space; // 按数值返回的实际开始数值
			sourceEnd = sourceEnd + space;
			if (sourceStart > maxPrice) {
				sourceStart = maxPrice;
			}
			if (sourceStart < minPrice) {
				sourceStart = minPrice;
			}
			if (sourceEnd > maxPrice) {
				sourceEnd = maxPrice;
			}
			if (sourceEnd < minPrice) {
				sourceEnd = minPrice;
			}
		}
		result.put("start", sourceStart);
		result.put("end", sourceEnd);
		return result;
	}

	/**
	 * Shifts both anchor candles by z bars and returns their new "unit remark" keys under "start"
	 * and "end". The searched indices run from the window start up to, but not including, the data
	 * end index. Each shifted index is clamped into that range. Example: tag at 105 and z = 7
	 * gives 112, which with limit 110 becomes 109. An anchor that is not found keeps index 0
	 * unshifted and is then raised to the window start.
	 */
	private HashMap rangeOfDates(PriceRecord r, int z) {
		int start = 0; // 保存起始K线位置
		int end = 0; // 保存结束K线位置
		HashMap result = new HashMap();
		String tag = r.getTag(); // 保存起始K线tag
		String note = r.getNote();// 保存结束K线tag
		int mDataStartIndext = chartView.getmDataStartIndext();
		int limit = chartView.getmDataEndIndex();
		for (int i = mDataStartIndext; i < limit; i++) {
			String unique = new StringBuilder().append(chartView.getOHLCData().get(i).getUnit()).append(" ")
					.append(chartView.getOHLCData().get(i).getRemark()).toString();
			if (tag.equals(unique)) { // 如果等于一样的唯一标识则把下标存进去
				start = i + z;
			}
			if (note.equals(unique)) { // 如果等于一样的唯一标识则把下标存进去
				end = i + z;
			}
		}

		if (start >= limit) {
			start = limit - 1;
		}
		if (start < mDataStartIndext) {
			start = mDataStartIndext;
		}
		if (end >= limit) {
			end = limit - 1;
		}
		if (end < mDataStartIndext) {
			end = mDataStartIndext;
		}
		String startTag = new StringBuilder().append(chartView.getOHLCData().get(start).getUnit()).append(" ")
				.append(chartView.getOHLCData().get(start).getRemark()).toString();
		String endTag = new StringBuilder().append(chartView.getOHLCData().get(end).getUnit()).append(" ")
				.append(chartView.getOHLCData().get(end).getRemark()).toString();
		result.put("start", startTag); // 存入起始位置K线tag
		result.put("end", endTag); // 在存入结束位置K线tag
		return result;
	}
	/**
	 * 根据点击位置选出离点击点最近的操作点（起点、中点、终点）
	 */
	private void selectHandle(float x, float y) {
		// Sets each flagged record's status to the handle nearest (x, y): 0 for the start, 1 for
		// the middle, 2 for the end. Distances are Euclidean pixel distances. A tie for nearest
		// leaves the status unchanged, because every comparison is strict.
		for (int i = 0; i < AppConfig.printQueue.size(); i++) {
			if (AppConfig.printQueue.get(i).getFlag()) {
				String startTag = AppConfig.printQueue.get(i).getTag();
				double startPrice = AppConfig.printQueue.get(i).getHigh();
				String endTag = AppConfig.printQueue.get(i).getNote();
				double endPrice = AppConfig.printQueue.get(i).getLow();
				int mDataStartIndext = chartView.getmDataStartIndext();
				int start = chartView.getmDataEndIndex();
				int startIndex = 0;
				int endIndex = 0;
				for (int j = mDataStartIndext; j < start; j++) {
					String unique = new StringBuilder().append(chartView.getOHLCData().get(j).getUnit()).append(" ")
							.append(chartView.getOHLCData().get(j).getRemark()).toString();
					if (startTag.equals(unique)) {
						// 1-based slot within the window. An anchor that is not found keeps 0,
						// which puts its X at marginLeft.
						startIndex = j - mDataStartIndext + 1; // 起始点K线的下标
					}
					if (endTag.equals(unique)) {
						endIndex = j - mDataStartIndext + 1; // 终点K线的下标
					}
				}
				float startX = (float) (startIndex * chartView.getCandleWidth() + chartView.getMarginLeft());
				float nodeX = (float) (endIndex * chartView.getCandleWidth() + chartView.getMarginLeft());
				float startY = toPixelY(AppConfig.printQueue.get(i), startPrice);
				float endY = toPixelY(AppConfig.printQueue.get(i), endPrice);
				float moveX, moveY;
				// 中间点X为两点X坐标的中点
				if (nodeX > startX) {
					moveX = (nodeX - startX) / 2 + startX;
				} else {
					moveX = (startX - nodeX) / 2 + nodeX;
				}
				// 中间点Y为两点Y坐标的中点
				if (endY > startY) {
					moveY = (endY - startY) / 2 + startY;
				} else {
					moveY = (startY - endY) / 2 + endY;
				}
				// 判断当停止后手指停止在交易记录三个点上或者移动交易记录三个点
				double startSquare = Math.pow((x - startX), 2) + Math.pow((y - startY), 2);// 点击点与起始点距离的平方
				double opearSquare = Math.sqrt(startSquare); // 点击点与起始点距离
				double moveSquare = Math.sqrt(Math.pow((x - moveX), 2) + Math.pow((y - moveY), 2));// 点击点与中间点距离
				double endSquare = Math.sqrt(Math.pow((x - nodeX), 2) + Math.pow((y - endY), 2));// 点击点与结束点距离

				if (opearSquare < moveSquare && opearSquare < endSquare) { // 操作点小于中间点和结束点
					AppConfig.printQueue.get(i).setStatus(0);
				}
				if (moveSquare < opearSquare && moveSquare < endSquare) { // 操作点小于开始点和结束点
					AppConfig.printQueue.get(i).setStatus(1);
				}
				if (endSquare < opearSquare && endSquare < moveSquare) { // 操作点小于开始点和中间点
					AppConfig.printQueue.get(i).setStatus(2);
				}
			}
		}
	}
	//为画线绘制斐波那契线段
	private void drawFibonacci(Canvas canvas, PriceRecord r) {
		// Each level line starts at the start anchor's X and runs horizontally for lineToLength
		// pixels. Prices are converted with the record's own pane, but a level is drawn only when
		// isPriceVisible accepts its price.
		float startY = this.toPixelY(r, r.getHigh());
		float endY = this.toPixelY(r, r.getLow());

		float startX = (float) (this.findIndex(r.getTag()) * chartView.getCandleWidth() + chartView.getMarginLeft());
		float endX = (float) (this.findIndex(r.getNote()) * chartView.getCandleWidth() + chartView.getMarginLeft());

		float lineToLength = 0; // 线上折线的长度
		double sourceStart = r.getHigh();
		double sourceEnd = r.getLow();
		float distance_left = startX - chartView.getMarginLeft(); // 离左边缘的距离
		float distance_right = (chartView.getMarginLeft() + chartView.getKChartWidth()) - startX; // 离右边缘的距离

		// In every status the length works out to 3 × (endX - startX), cut at the chart's right
		// edge when it is positive or at its left edge when it is negative. Example: startX 100,
		// endX 150, marginLeft 20 and chart width 200 give 150, cut to distance_right 120. Any
		// other status leaves the length at 0.
		switch (r.getStatus()) {
		case 0:
			float len;
			float len_0 = 3 * (startX - endX); // 起始K柱到结束K柱距离的三倍
			if (len_0 <= 0) {
				len = Math.abs(len_0);
			} else {
				len = -len_0;
			}
			if (len > 0) {
				if (len > distance_right) { // 超出右边缘时截取到右边缘
					lineToLength = len = distance_right;
				}
			} else {
				if (Math.abs(len) > distance_left) { // 超出左边缘时截取到左边缘
					lineToLength = len = -distance_left;
				}
			}
			lineToLength = len;
			break;
		case 1:
			float len_1 = 3 * (endX - startX);
			if (len_1 <= 0) {

				if (Math.abs(len_1) > distance_left) {
					lineToLength = len_1 = -distance_left;
				}
				lineToLength = len_1;
			} else {
				if (len_1 > distance_right) {
					lineToLength = len_1 = distance_right;
				} else {
					lineToLength = len_1;
				}
			}

			break;
		case 2:
			float len_2 = 3 * (endX - startX);
			if (len_2 <= 0) { // 向左延伸
				if (Math.abs(len_2) > distance_left) {// 超出左边缘
					lineToLength = len_2 = -distance_left;
				}
				lineToLength = len_2;
			} else { // 向右延伸
				if (len_2 > distance_right) {// 超出右边缘
					lineToLength = len_2 = distance_right;
				} else {
					lineToLength = len_2;
				}
			}

			break;
		}

		// 得到各倍率的数值
		double percent_1 = 0;
		double percent_2 = 0;
		double percent_3 = 0;
		double percent_4 = 0;
		double percent_5 = 0;
		double percent_6 = 0;
		double percent_7 = 0;
		// Levels are measured from the end price toward the start price (23.6% to 61.8%) and then
		// past the start price by 0.618, 1.618 and 3.236 times the range. Those last three are
		// labelled 161.8, 261.8 and 423.6. Example: high 20 and low 10 give 12.36, 13.82, 15,
		// 16.18, 26.18, 36.18 and 52.36.
		if (sourceEnd < sourceStart) {
			percent_1 = sourceEnd + (sourceStart - sourceEnd) * 0.236;
			percent_2 = sourceEnd + (sourceStart - sourceEnd) * 0.382;
			percent_3 = sourceEnd + (sourceStart - sourceEnd) * 0.5;
			percent_4 = sourceEnd + (sourceStart - sourceEnd) * 0.618;
			percent_5 = sourceStart + (sourceStart - sourceEnd) * 0.618;
			percent_6 = sourceStart + (sourceStart - sourceEnd) * 1.618;
			percent_7 = sourceStart + (sourceStart - sourceEnd) * 3.236;

		} else {
			// When the end price is at or above the start price, the same ratios are applied
			// downward, so the extensions fall below the start price.
			percent_1 = sourceEnd - (sourceEnd - sourceStart) * 0.236;
			percent_2 = sourceEnd - (sourceEnd - sourceStart) * 0.382;
			percent_3 = sourceEnd - (sourceEnd - sourceStart) * 0.5;
			percent_4 = sourceEnd - (sourceEnd - sourceStart) * 0.618;
			percent_5 = sourceStart - (sourceEnd - sourceStart) * 0.618;
			percent_6 = sourceStart - (sourceEnd - sourceStart) * 1.618;
			percent_7 = sourceStart - (sourceEnd - sourceStart) * 3.236;
		}
		if (isPriceVisible(sourceStart)) { // 判断起始点是否在显示范围
			canvas.drawLine(startX, startY, startX + lineToLength, startY, linePaint);
			String lineFont = "100(" + priceFormat.format(sourceStart) + ")";
			int h = textHeight(lineFont, labelPaint); 
			int w = textWidth(lineFont, labelPaint);
			// Labels sit one text height below their line. When the line extends to the right, the
			// label starts at startX; when it extends to the left, the label ends at startX.
			if(lineToLength>=0){
				canvas.drawText(lineFont, startX, startY + h, labelPaint);
			}else{
				canvas.drawText(lineFont, startX-w, startY + h, labelPaint);
			}
		}
		if (isPriceVisible(sourceEnd)) { // 判断终点是否在显示范围
			canvas.drawLine(startX, endY, startX + lineToLength, endY, linePaint);
			String lineFont = "0.0(" + priceFormat.format(sourceEnd) + ")";
			int h = textHeight(lineFont, labelPaint);
			int w = textWidth(lineFont, labelPaint);
			if(lineToLength>=0){
				canvas.drawText(lineFont, startX, h + endY, labelPaint);
			}else{
				canvas.drawText(lineFont, startX-w, h + endY, labelPaint);
			}
		}

		if (isPriceVisible(percent_1)) { // 判断该价格是否在显示范围
			float Y = this.toPixelY(r, percent_1);
			canvas.drawLine(startX, Y, startX + lineToLength, Y, linePaint);
			String lineFont = "23.6(" + priceFormat.format(percent_1) + ")";
			int h = textHeight(lineFont, labelPaint);
			int w = textWidth(lineFont, labelPaint);
			if(lineToLength>=0){
				canvas.drawText(lineFont, startX, Y + h, labelPaint);
			}else{
				canvas.drawText(lineFont, startX-w, Y + h, labelPaint);
			}
		}

		if (isPriceVisible(percent_2)) { // 判断该价格是否在显示范围
			float Y = this.toPixelY(r, percent_2);
			canvas.drawLine(startX, Y, startX + lineToLength, Y, linePaint);
			String lineFont = "38.2(" + priceFormat.format(percent_2) + ")";
			int h = textHeight(lineFont, labelPaint);
			int w = textWidth(lineFont, labelPaint);
			if(lineToLength>=0){
				canvas.drawText(lineFont, startX, Y + h, labelPaint);
			}else{
				canvas.drawText(lineFont, startX-w, Y + h, labelPaint);
			}
		}

		if (isPriceVisible(percent_3)) { // 判断该价格是否在显示范围
			float Y = this.toPixelY(r, percent_3);
			canvas.drawLine(startX, Y, startX + lineToLength, Y, linePaint);
			String lineFont = "50.0(" + priceFormat.format(percent_3) + ")";
			int h = textHeight(lineFont, labelPaint);
			int w = textWidth(lineFont, labelPaint);
			if(lineToLength>=0){
				canvas.drawText(lineFont, startX, Y + h, labelPaint);
			}else{
				canvas.drawText(lineFont, startX-w, Y + h, labelPaint);
			}
		}
		if (isPriceVisible(percent_4)) { // 判断该价格是否在显示范围
			float Y = this.toPixelY(r, percent_4);
			canvas.drawLine(startX, Y, startX + lineToLength, Y, linePaint);
			String lineFont = "61.8(" + priceFormat.format(percent_4) + ")";
			int h = textHeight(lineFont, labelPaint);
			int w = textWidth(lineFont, labelPaint);
			if(lineToLength>=0){
				canvas.drawText(lineFont, startX, Y + h, labelPaint);
			}else{
				canvas.drawText(lineFont, startX-w, Y + h, labelPaint);
			}
		}
		if (isPriceVisible(percent_5)) { // 判断该价格是否在显示范围
			float Y = this.toPixelY(r, percent_5);
			canvas.drawLine(startX, Y, startX + lineToLength, Y, linePaint);
			String lineFont = "161.8(" + priceFormat.format(percent_5) + ")";
			int h = textHeight(lineFont, labelPaint);
			int w = textWidth(lineFont, labelPaint);
			if(lineToLength>=0){
				canvas.drawText(lineFont, startX, Y + h, labelPaint);
			}else{
				canvas.drawText(lineFont, startX-w, Y + h, labelPaint);
			}
		}
		if (isPriceVisible(percent_6)) { // 判断该价格是否在显示范围
			float Y = this.toPixelY(r, percent_6);
			canvas.drawLine(startX, Y, startX + lineToLength, Y, linePaint);
			String lineFont = "261.8(" + priceFormat.format(percent_6) + ")";
			int h = textHeight(lineFont, labelPaint);
			int w = textWidth(lineFont, labelPaint);
			if(lineToLength>=0){
				canvas.drawText(lineFont, startX, Y + h, labelPaint);
			}else{
				canvas.drawText(lineFont, startX-w, Y + h, labelPaint);
			}
		}
		if (isPriceVisible(percent_7)) { // 判断该价格是否在显示范围
			float Y = this.toPixelY(r, percent_7);
			canvas.drawLine(startX, Y, startX + lineToLength, Y, linePaint);
			String lineFont = "423.6(" + priceFormat.format(percent_7) + ")";
			int h = textHeight(lineFont, labelPaint);
			int w = textWidth(lineFont, labelPaint);
			if(lineToLength>=0){
				canvas.drawText(lineFont, startX, Y + h, labelPaint);
			}else{
				canvas.drawText(lineFont, startX-w, Y + h, labelPaint);
			}
		}

	}
	/**
	 * 判断价格是否在上图显示范围内
	 */
	private boolean isPriceVisible(double price) {
		// Checks the upper pane's inclusive price bounds, whichever pane the record belongs to.
		boolean result = false;
		if (price <= chartView.getMaxPrice() && price >= chartView.getMinPrice()) {
			result = true;
		}
		return result;
	}
	/**
	 * 判断点击位置是否在右侧按钮区域内
	 * 
	 * */
	private boolean isInChart(MotionEvent event) {
		// Tests the square button area to the right of the chart. It spans horizontally from the
		// chart's right edge to the view's right edge and runs down from marginTop by that same
		// width. Example: view width 1000, chart width 900 and marginLeft 40 give a 60 px square
		// at x 940..1000.
		boolean result = false;
		float ex = event.getX();
		float ey = event.getY();
		float excursion = this.getWidth() - chartView.getChartWidth() - chartView.getMarginLeft(); // 图形偏移宽度总和
		float startX = chartView.getChartWidth() + chartView.getMarginLeft(); // 起始x坐标
		float startY = chartView.getMarginTop(); // 起始Y坐标  
		float endX = chartView.getChartWidth() + excursion + chartView.getMarginLeft(); // 结束X坐标
		float endY = excursion + chartView.getMarginTop(); // 结束Y坐标
		if (ex >= startX && ex <= endX) { // 在起始X和结束X坐标中间
			if (ey >= startY && ey <= endY) // 在起始Y和结束Y坐标中间
				result = true;
		}

		return result;
	}
	/**
	 * 判断当前位置点击是在 上图区域（0）,还是下图区域(1或2),分割区域返回-1
	 * 
	 * */
	private int handleAt(float y) {
		// In this method the lower pane's top is the upper pane's bottom plus marginTop plus the
		// gap. That is one marginTop lower than the top used in priceAt and rangeOfPrices.
		int index = 0;
		// 判断 是属于上图区域，下图区域还是空白分割区域
		float upHeight_top = chartView.getMarginTop();
		float upHeight_bottom = chartView.getMarginTop() + chartView.getUPChartHeight();
		float lowHeight_top = upHeight_bottom + chartView.getMarginTop() + chartView.getUPToLow();
		float lowHeight_bottom = this.getHeight() - chartView.getMarginBottom();

		if (y <= upHeight_bottom) { // 如果Y坐标小于等于上图区域底部返回零
			index = 0;
		} else if (y >= lowHeight_top) {
			// The lower pane is reported as 1 when AppConfig.useCache is false and as 2 when it is
			// true. priceAt treats both values the same way.
			if (!AppConfig.useCache) {
				index = 1;
			} else {
				index = 2;
			}
		} else if (y > upHeight_bottom && y < lowHeight_top) {
			index = -1;
		}
		return index;
	}
	/**
	 * 判断当前K线面板点击了第几根K线 从K线左边开始
	 * 
	 * */
	private int candleIndex(int x) {
		// Returns the 1-based slot under x: ceil((x - marginLeft) / candleWidth), where an exact
		// multiple is not rounded up. Example: marginLeft 20 and width 10 give 3 for x = 45 and 2
		// for x = 40. The result is never below 1.
		int index = 0;
		if ((int) ((x - chartView.getMarginLeft()) % chartView.getCandleWidth()) == 0) {
			index = (int) ((x - chartView.getMarginLeft()) / chartView.getCandleWidth());
		} else {
			index = (int) ((x - chartView.getMarginLeft()) / chartView.getCandleWidth() + 1);
		}
		if (index < 1) {
			index = 1;
		}
		// With fewer bars than the shown count, a touch past the last bar takes the last bar.
		index = Math.min(index, chartView.getmDataEndIndex() - chartView.getmDataStartIndext());
		return index > chartView.getmShowDataNum() ? chartView.getmShowDataNum() : index;
	}
	/**
	 * 计算点击位置相对于线段中间点偏移了几根K线
	 * 
	 * */
	private int candleOffset(PriceRecord r, float x) {
		// Returns how many whole candles x lies right (positive) or left (negative) of the
		// segment's middle, truncated toward zero. Slot positions here leave out marginLeft, so it
		// is taken off x. Example: slots 3 and 7 with width 10 put the middle at 50, and x = 78
		// past the margin gives 2.
		int start = 0;
		// Anchor slots are 1-based within the visible window. An anchor that is not found stays 0.
		int end = 0;
		String tag = r.getTag();
		String note = r.getNote();
		int mDataStartIndext = chartView.getmDataStartIndext();
		int limit = chartView.getmDataEndIndex();
		for (int i = mDataStartIndext; i < limit; i++) {
			String unique = new StringBuilder().append(chartView.getOHLCData().get(i).getUnit()).append(" ")
					.append(chartView.getOHLCData().get(i).getRemark()).toString();
			if (tag.equals(unique)) { // 如果等于一样的唯一标识则把下标存进去
				start = i - mDataStartIndext + 1;
			}
			if (note.equals(unique)) { // 如果等于一样的唯一标识则把下标存进去
				end = i - mDataStartIndext + 1;
			}
		}
		float moveX = x;
		if (start < end) {
			// All three branches reduce to the midpoint (start + end) × candleWidth / 2, so moveX
			// never keeps the raw x.
			moveX = (float) (start * chartView.getCandleWidth() + (((end * chartView.getCandleWidth()) - (start * chartView.getCandleWidth())) / 2));
		}
		if (start > end) {
			moveX = (float) (end * chartView.getCandleWidth() + (((start * chartView.getCandleWidth()) - (end * chartView.getCandleWidth())) / 2));
		}
		if (start == end) {
			moveX = (float) ((end * chartView.getCandleWidth()) + (((start * chartView.getCandleWidth()) - (end * chartView.getCandleWidth())) / 2));
		}
		int i = (int) ((x - chartView.getMarginLeft() - moveX) / chartView.getCandleWidth());
		return i;
	}
	// 该方法用来得到当前文字的高度
	private int textHeight(String str, Paint p) {
		// Reports the pixel height of the text's tight bounds, which is used to place each label
		// just below its level line.
		int h = 0;
		Rect bounds = new Rect();
		p.getTextBounds(str, 0, str.length(), bounds);
		h = bounds.height();
		return h;
	}
	/**
	 * 创造画笔
	 */
	public Paint createPaint(int color) {
		// Returns a filled, anti-aliased paint in the given color.
		Paint p = new Paint();
		p.setColor(color);
		p.setStyle(Paint.Style.FILL);
		p.setAntiAlias(true);
		return p;
	}

	/**
	 * Only records whose flag is set are drawn, so after ACTION_UP clears the flags they no longer
	 * appear on this view's next redraw. Handles are circles of radius 8 at the start, the
	 * midpoint and the end.
	 */
	@Override
	/**
	 * 重新设置参数后调用此方法重新绘制
	 */	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		linePaint.setColor(AppConfig.colorDanger);
		labelPaint.setColor(AppConfig.colorDanger);
		for (int i = 0; i < AppConfig.printQueue.size(); i++) {
			if (AppConfig.printQueue.get(i).getFlag()) {
				float startY = this.toPixelY(AppConfig.printQueue.get(i), AppConfig.printQueue.get(i).getHigh());
				float endY = this.toPixelY(AppConfig.printQueue.get(i), AppConfig.printQueue.get(i).getLow());
				float startX = (float) (this.findIndex(AppConfig.printQueue.get(i).getTag()) * chartView.getCandleWidth() + chartView.getMarginLeft());
				float endX = (float) (this.findIndex(AppConfig.printQueue.get(i).getNote()) * chartView.getCandleWidth() + chartView.getMarginLeft());
				float moveX, moveY;
				// 中间点X为两点X坐标的中点
				if (startX < endX) {
					moveX = (endX - startX) / 2 + startX;
				} else {
					moveX = (startX - endX) / 2 + endX;
				}
				// 中间点Y为两点Y坐标的中点
				if (startY < endY) {
					moveY = (endY - startY) / 2 + startY;
				} else {
					moveY = (startY - endY) / 2 + endY;
				}
				// 绘制直线及直线的点
				canvas.drawLine(startX, startY, endX, endY, linePaint);
				canvas.drawCircle(startX, startY, 8, labelPaint);
				canvas.drawCircle(moveX, moveY, 8, labelPaint);
				canvas.drawCircle(endX, endY, 8, labelPaint);

				this.drawFibonacci(canvas, AppConfig.printQueue.get(i)); // 绘制斐波拉契线
			}
		}

		// The button square is drawn every frame with the same bounds as isInChart, so taps and
		// the drawing match.
		float excursion = this.getWidth() - chartView.getChartWidth() - chartView.getMarginLeft(); // 图形偏移宽度总和
		float startX = chartView.getChartWidth() + chartView.getMarginLeft();
		float startY = chartView.getMarginTop();
		float endX = chartView.getChartWidth() + excursion + chartView.getMarginLeft();
		float endY = excursion + chartView.getMarginTop();
		canvas.drawRect(startX, startY, endX, endY, fillPaint);
		// Icon lines are inset 10 px from the sides. The last line is a diagonal from the top-left
		// line to the horizontal centre of the square.
		startX += 10;
		float lineEndX = endX - 10;
		canvas.drawLine(startX, (startY + 10), lineEndX, (startY + 10), gridPaint);
		canvas.drawLine(startX, (startY + 30), lineEndX, (startY + 30), gridPaint);
		canvas.drawLine(startX, (startY + 50), lineEndX, (startY + 50), gridPaint);
		canvas.drawLine(startX, (endY - 10), lineEndX, (endY - 10), gridPaint);
		canvas.drawLine(startX, (startY + 10), endX - excursion / 2, (startY + 50), gridPaint);
	}
	
	
	/**
	 * Every path returns true except a press below the upper pane. That path breaks out with
	 * false, so under Android's touch dispatch the rest of that gesture is not delivered to this
	 * view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result=false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: // 按下（触屏）
			if (!isInChart(event)) { // 不再此区域内
				// 获取点击的坐标
				float x = event.getX();
				float y = event.getY();
				downX = x; // X坐标
				downY = clampY(y); // Y坐标
				// 如果点击到K线面板
				int index = candleIndex((int) downX) - 1;
				float UPHeight_bottom = chartView.getMarginTop() + chartView.getUPChartHeight();
				if (downY > UPHeight_bottom) {
					handler.sendEmptyMessage(21);
					break;
				}
				// Outside test mode a press only chooses which handle of the flagged records to
				// drag. In test mode it creates a record whose start and end are both the touched
				// candle and price.
				if (!AppConfig.testMode) {
					this.selectHandle(downX, downY);
				} else {
					PriceRecord priceRecord = new PriceRecord();
					int i = index + chartView.getmDataStartIndext();
					String unique = new StringBuilder().append(chartView.getOHLCData().get(i).getUnit()).append(" ")
							.append(chartView.getOHLCData().get(i).getRemark()).toString();
					priceRecord.setLabel(AppConfig.defaultProduct);
					// This path is reached only when downY is within the upper pane, so handleAt
					// returns 0 here.
					priceRecord.setIndex(this.handleAt(downY));
					priceRecord.setTag(unique);
					priceRecord.setHigh(this.priceAt(downY, priceRecord));
					priceRecord.setNote(unique);
					priceRecord.setLow(this.priceAt(downY, priceRecord));
					// Status 2 makes the following ACTION_MOVE events drag the end point away from
					// the fixed start.
					priceRecord.setStatus(2);
					priceRecord.setFlag(true);
					// 添加到数组中用手指滑动时好调用该数组
					AppConfig.printQueue.add(priceRecord);
				}
			} else {
				// A tap on the button ends all editing by unflagging every record.
				for (int i = 0; i < AppConfig.printQueue.size(); i++) {
					if (AppConfig.printQueue.get(i).getFlag()) {
						AppConfig.printQueue.get(i).setFlag(false);
					}
				}
				handler.sendEmptyMessage(21);
			}
			result=true;
			break;
		case MotionEvent.ACTION_MOVE: // 移动（手指还是触屏）
			//获得手指移动坐标
			touchX = event.getX();
			touchY = event.getY();
			touchY = clampY(touchY);
			// 获取点击的K线位置
			int i = candleIndex((int) touchX) - 1;
			for (int j = 0; j < AppConfig.printQueue.size(); j++) {
				if (AppConfig.printQueue.get(j).getFlag()) {
					// 当前K线点击的K线数组地址
					int mDataStartIndext = chartView.getmDataStartIndext();
					// The data index of the candle under the finger. It is shared by every flagged
					// record.
					int number = mDataStartIndext + i;
					// 当前K线点击的K线唯一标识
					String unique = new StringBuilder().append(chartView.getOHLCData().get(number).getUnit()).append(" ")
							.append(chartView.getOHLCData().get(number).getRemark()).toString();
					if (AppConfig.printQueue.get(j).getStatus() == 0) {// 如果移动的是起始点
						AppConfig.printQueue.get(j).setTag(unique);
						AppConfig.printQueue.get(j).setHigh(this.priceAt(touchY, AppConfig.printQueue.get(j)));
					}
					if (AppConfig.printQueue.get(j).getStatus() == 1) { // 如果移动的是中间点
						// Dragging the middle shifts the whole segment: whole candles relative to
						// its middle horizontally, and by the price difference vertically.
						int z = this.candleOffset(AppConfig.printQueue.get(j), touchX);// 得到两个点的偏移量
						HashMap pricesRange = this.rangeOfPrices(AppConfig.printQueue.get(j), touchY);
						HashMap datesRange = this.rangeOfDates(AppConfig.printQueue.get(j), z);
						String startTag = (String) datesRange.get("start");
						String endTag = (String) datesRange.get("end");
						double startPrice = (Double) pricesRange.get("start");
						double endPrice = (Double) pricesRange.get("end");
						AppConfig.printQueue.get(j).setTag(startTag);
						AppConfig.printQueue.get(j).setHigh(startPrice);
						AppConfig.printQueue.get(j).setNote(endTag);
						AppConfig.printQueue.get(j).setLow(endPrice);
					}
					if (AppConfig.printQueue.get(j).getStatus() == 2) {// 如果移动的是结束点
						AppConfig.printQueue.get(j).setNote(unique);
						AppConfig.printQueue.get(j).setLow(this.priceAt(touchY, AppConfig.printQueue.get(j)));
					}
				}
			}
			// Redraws right away so the overlay follows the finger.
			invalidate(); // 重新绘制
			result=true;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {// 手指抬起还是触屏
			// Ending the gesture unflags every record, so none stays selected for the next press.
			for (int j = 0; j < AppConfig.printQueue.size(); j++) {
				if (AppConfig.printQueue.get(j).getFlag()) {
					AppConfig.printQueue.get(j).setFlag(false);
				}
			}
			handler.sendEmptyMessage(21);
			result=true;
			break;
		}
		default:
			result=true;
			break;
		}
		return result;
	}
}
