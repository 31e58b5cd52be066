/*
 * Draws a two-line price chart: a red line through each point's weight1 and a blue line through
 * its weight2, stepping 2 px per point from the left, over dashed grid rows with price labels in a
 * right-hand column. setData copies the points and derives maxPrice from weight1 and minPrice from
 * weight2. onDraw then sizes the plot from the view, sets showNum to how many 2 px steps fit,
 * draws the grid and then the lines, and ends with boxed labels for the last point's two values.
 */
package com.he.hswinner.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.he.hswinner.model.IndicatorPoint;
import com.he.hswinner.until.SettingsStore;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 实时价格图
 */
public class RealPriceView extends View {

	/**
	 * Number of 2 px steps across the plot, recomputed on every onDraw; the line loop runs this
	 * many times even when there are fewer points.
	 */
	private int showNum;
	private double maxPrice;
	private double minPrice;

	private float labelWidth;// 价格部分的宽度
	private float rowHeight;

	/**
	 * Raw list of IndicatorPoint items, cast on every read.
	 */
	private List data;
	private float chartWidth;
	private float chartHeight;
	public static int gridCount = 6;
	/**
	 * Inset in px on all four sides of the plot.
	 */
	private static int padding = 22;
	private DecimalFormat decimalFormat = new DecimalFormat("#.##");
	private SettingsStore helper = new SettingsStore();

	private static final PathEffect dashEffect = new DashPathEffect(
			new float[] { 2, 3, 2, 3 }, 1);

	public RealPriceView(Context context) {
		super(context);
		init();
	}

	public RealPriceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RealPriceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}



	/**
	 * Returns the width of the text's tight glyph bounds as an int, used to size the label boxes.
	 */
	private int measureTextWidth(String text, Paint paint) {
		Rect rect = new Rect();
		paint.getTextBounds(text, 0, text.length(), rect);
		return rect.width();
	}

	private void init() {
		data = new ArrayList();
		// 显示数量
		showNum = 0;
	}

	private void drawPriceLine(Canvas canvas) {
		if (data.size() == 0)
			return;

		Paint paint1 = createPaint(Color.RED);
		Paint paint2 = createPaint(Color.WHITE);
		Paint paint3 = createPaint(Color.rgb(1, 143, 231));

		paint1.setStrokeWidth(2);
		paint3.setStrokeWidth(2);
		paint2.setTextSize(22);

		// Pixels per unit of price: max 10, min 8 and chartHeight 400 give 200, so price 9 lands
		// at y = 22 + (10 - 9) * 200 = 222. Equal max and min give 0, which puts every value on
		// the top padding.
		double priceHeightPerPixel = maxPrice == minPrice ? 0 : chartHeight / (maxPrice - minPrice);

		for (int i = 0; i < showNum; i++) {
			// Inside the loop this is always i + 1, so each segment spans 2 px starting at x = 22
			// + 2i.
			int j = i >= showNum ? showNum - 1 : i + 1;

			float x1 = padding + i * 2;
			float x2 = padding + j * 2;

			float y1, y2, y3, y4;
			int k;
			if (i < data.size()) {
				// Clamps to the last index, so the final point's segment ends at its own value.
				k = i + 1 >= data.size() ? data.size() - 1 : i + 1;
				y1 = (float) (padding + (maxPrice - ((IndicatorPoint) data
						.get(i)).getWeight1()) * priceHeightPerPixel);
				// 绘制mb主体线
				y2 = (float) (padding + (maxPrice - ((IndicatorPoint) data
						.get(i)).getWeight2()) * priceHeightPerPixel);
				y3 = (float) (padding + (maxPrice - ((IndicatorPoint) data
						.get(k)).getWeight1()) * priceHeightPerPixel);
				y4 = (float) (padding + (maxPrice - ((IndicatorPoint) data
						.get(k)).getWeight2()) * priceHeightPerPixel);

			} else {
				// Past the end of the data, each segment is flat at the last point's values,
				// extending both lines to the plot's right edge.
				y1 = (float) (padding + (maxPrice - ((IndicatorPoint) data
						.get(data.size() - 1)).getWeight1())
						* priceHeightPerPixel);
				y2 = (float) (padding + (maxPrice - ((IndicatorPoint) data
						.get(data.size() - 1)).getWeight2())
						* priceHeightPerPixel);
				y3 = (float) (padding + (maxPrice - ((IndicatorPoint) data
						.get(data.size() - 1)).getWeight1())
						* priceHeightPerPixel);
				y4 = (float) (padding + (maxPrice - ((IndicatorPoint) data
						.get(data.size() - 1)).getWeight2())
						* priceHeightPerPixel);
			}
			canvas.drawLine(x1, y1, x2, y3, paint1);

			canvas.drawLine(x1, y2, x2, y4, paint3);

		}

		String price1 =helper.formatDouble(
				((IndicatorPoint)data.get(data.size() - 1)).getWeight1(),2);
		String price2 =helper.formatDouble(
				((IndicatorPoint)data.get(data.size() - 1)).getWeight2(),2);
		float x1 = 0;
		float y1 = 0;
		// Labels start at the plot's right edge; each box is 44 px tall and centred on the last
		// value's y, with the baseline 11 px below that y.
		x1 = padding + showNum * 2;
		// 绘制mb按照四舍五入保留2位小数数值
		y1 = (float) (padding + (maxPrice - ((IndicatorPoint) data
				.get(data.size() - 1)).getWeight1()) * priceHeightPerPixel - 22);
		// The box is 10 px wider than the text, and the text is inset 3 px from the box's left
		// edge.
		float x2 = x1 + 10 + measureTextWidth(price1, paint2);
		float y2 = y1 + 44;
		float baseline = (float) (padding + (maxPrice - ((IndicatorPoint) data
				.get(data.size() - 1)).getWeight1())
				* priceHeightPerPixel + 11);
		canvas.drawRect(x1, y1, x2, y2, paint1);
		canvas.drawText(price1, x1 + 3, baseline, paint2);

		x1 = padding + showNum * 2;
		// 绘制mb按照四舍五入保留2位小数数值
		y1 = (float) (padding + (maxPrice - ((IndicatorPoint) data
				.get(data.size() - 1)).getWeight2()) * priceHeightPerPixel - 22);
		x2 = x1 + 10 + measureTextWidth(price2, paint2);
		y2 = y1 + 44;
		baseline = (float) (padding + (maxPrice - ((IndicatorPoint) data
				.get(data.size() - 1)).getWeight2())
				* priceHeightPerPixel + 11);
		canvas.drawRect(x1, y1, x2, y2, paint3);
		canvas.drawText(price2, x1 + 3, baseline, paint2);
	}

	// 绘制表格网格
	private void drawGrid(Canvas canvas, int height, int width) {
		
		// 网格线
		Paint gridPaint = new Paint();
		gridPaint.setColor(Color.BLACK);
		gridPaint.setPathEffect(dashEffect);
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setAntiAlias(true);
		gridPaint.setStrokeWidth(1);
		// 文字
		Paint gridPaint2 = createPaint(Color.BLACK);
		gridPaint2.setTextSize(22);

		// Draws gridCount - 1 interior lines; no line is drawn at the top and bottom edges.
		for (int i = 1; i < gridCount; i++) {
			Path path = new Path();
			path.moveTo(padding, padding + rowHeight * i);
			path.lineTo(width - padding - labelWidth, padding + rowHeight * i);
			canvas.drawPath(path, gridPaint);
		}

		// Label i shows minPrice + i * v and is placed i rows up from the bottom, next to line
		// gridCount - i: height 644 gives rowHeight 100, so label 5 has baseline 133 beside the
		// line at y = 122. Before setData both prices are 0.
		double v = (maxPrice - minPrice) / gridCount;
		for (int i = 1; i < gridCount; i++) {
			canvas.drawText(helper.formatDouble(minPrice + v * i, 2), padding
					+ chartWidth, height - padding - rowHeight * i + 11,
					gridPaint2);

		}

	}

	public Paint createPaint(int color) {
		Paint p = new Paint();
		p.setColor(color);
		p.setStyle(Paint.Style.FILL);
		p.setAntiAlias(true);
		return p;
	}

	public int getShowNum() {
		return showNum;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		Paint priceLabelPaint = new Paint();
		priceLabelPaint.setTextSize(24);
		labelWidth = priceLabelPaint.measureText("00000000");
		// All ints, so rowHeight truncates; when height - 44 is not a multiple of gridCount, the
		// rows fall short of the plot's bottom.
		rowHeight = (height - padding * 2) / (gridCount);
		chartWidth = width - padding * 2 - labelWidth;
		chartHeight = height - padding * 2;
		// Each point takes 2 px, so a plot 600 px wide shows 300 steps whatever the list size.
		showNum = (int) (chartWidth / 2);
		drawGrid(canvas, height, width);
		drawPriceLine(canvas);
	}

	public void setData(List data) {
		// An empty list is ignored, and the previous data and range stay in place.
		if (data.size() == 0)
			return;
		this.data.clear();
		this.data.addAll(data);

		 // 最大值，最小值
		maxPrice = ((IndicatorPoint) this.data.get(0)).getWeight1();
		minPrice = ((IndicatorPoint) this.data.get(0)).getWeight2();

		for (int i = 1; i < this.data.size(); i++) {
			IndicatorPoint  item = (IndicatorPoint)this.data.get(i);
			maxPrice = maxPrice > item.getWeight1() ? maxPrice : item
					.getWeight1();
			minPrice = minPrice < item.getWeight2() ? minPrice : item
					.getWeight2();
		}
	}
}
