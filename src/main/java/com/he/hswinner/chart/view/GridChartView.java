/*
 * Draws the background grid for a price chart in one of two layouts, chosen on every onDraw by
 * AppConfig.enableZoom. When zoom is on, it draws a frame inset by measured left and right margins
 * and, optionally, two horizontal lines bounding a bottom strip. Otherwise it draws a full frame
 * that leaves a strip at the right, dashed horizontal rows, and, when
 * AppConfig.bottomIndexSelected is set, two dividers around a lower section. onDraw computes every
 * spacing, height and divider position before calling the draw helpers, and those helpers read the
 * fields it just set, so that order must hold. The row counts and divider positions are static, so
 * all instances share them and they reflect the most recent onDraw of any instance.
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
import android.view.MotionEvent;
import android.view.View;

import com.he.hswinner.R;
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.until.SettingsStore;

public class GridChartView extends View {
    private OnTabClickListener tabClickListener;
    //网格周围边框颜色
    private int borderColor;
    private int axisColor;
    private int longiLatitudeColor;
    private int backGround;
    //经线,纬线
    public static int columnCount = 3, rowCount = 7;
    public static int sectionCount = 3;
    private float longitudeSpacing, latitudeSpacing;
    private float upperChartHeight, lowerChartHeight, chartWidth;
    //右边空隙,主要用于显示价格
    private float rightArea = -1;
    /**
     * Horizontal insets of the zoomed frame, measured in onDraw from sample strings.
     */
    private float timeMarginLeft, timeMarginRight;
    private float rowSpacing;
    private SettingsStore helper = new SettingsStore();
    //分割线坐标
    public static float upperDividerY;//中间第一分割线（指标线上方）
    public static float lowerDividerY;//中间第二分割线（指标线下方）
    /**
     * Top and bottom y of the zoomed layout's lower strip; onDraw sets both just before
     * drawLowerLines reads them.
     */
    public static float lowerDividerBottomY;
    public static float lowerLineY;
    //虚线
    private PathEffect dashEffect;
    /**
     * Dash pattern of 2 px on and 3 px off with phase 1, used as the default dashEffect.
     */
    public static final PathEffect dashPathEffect = new DashPathEffect(new float[] {2, 3, 2, 3}, 1);
    //画笔
    private Paint gridPaint;//网格颜色
    private Paint textPaint;//文字颜色
    private Paint linePaint;//线颜色
    //上方分区行数
    public static int upperRowCount = 4;
    private static int lowerRowCount = 1;//底部分区行数
    /**
     * When false, the zoomed layout reserves no bottom strip and draws no lower lines.
     */
    public static boolean showLowerGrid = true;

    public static int defaultColor = Color.BLACK;

    public GridChartView(Context context) {
        super(context);
        initDefaults();
    }

    public GridChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public GridChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefaults();
    }

    /**
     * Called by all three constructors; the paints are built once here and recoloured before each
     * use.
     */
    private void initDefaults() {
        backGround = R.color.white;
        axisColor = Color.BLACK;
        longiLatitudeColor = Color.BLACK;
        dashEffect = dashPathEffect;
        borderColor = defaultColor;
        tabClickListener = null;
        textPaint = helper.createPaint(Color.BLACK);
        gridPaint = helper.createPaint(AppConfig.colorBorder);
        linePaint = helper.createPaint(AppConfig.colorText);
    }

    //画上下左右边框
    private void drawBorder(Canvas canvas, int height, int width) {
        // setColor also replaces the alpha, which undoes the alpha of 150 left on this paint by
        // drawMiddleLines or drawLowerLines on an earlier draw.
        gridPaint.setColor(AppConfig.colorBorder);
        // The frame spans x from 2 to width - 2 - rightArea and y from 4 to height - 44, leaving a
        // 44 px band below it undrawn.
        gridPaint.setStrokeWidth(2);
        //上横
        canvas.drawLine(2, 4, width - 2 - rightArea, 4, gridPaint);
        //左纵
        canvas.drawLine(2, 4, 2, height - 44, gridPaint);
        //右纵
        canvas.drawLine(width - 2 - rightArea, height - 44, width - 2 - rightArea, 4, gridPaint);//右纵
        //下横
        canvas.drawLine(width - 2 - rightArea, height - 44, 2, height - 44, gridPaint);//下横
    }

    //画横向中间线
    private void drawLatitudeLines(Canvas canvas, int height, int width, float spacing) {
        linePaint.setColor(AppConfig.colorText);
        linePaint.setPathEffect(dashEffect);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(1);
        // Rows start one spacing below the top edge at y = 4; with spacing 114 and 4 rows they
        // fall at 118, 232, 346 and 460.
        for (int i = 1; i <= upperRowCount; i++) {
            Path path = new Path();
            path.moveTo(2, 4 + i * spacing);
            path.lineTo(width - 2 - rightArea, 4 + i * spacing);
            canvas.drawPath(path, linePaint);
        }
    }

    //画留出左右边距的边框
    private void drawTimeBorder(Canvas canvas, int height, int width) {
        // Same frame as drawBorder, but inset by the measured time margins instead of the
        // right-hand area.
        gridPaint.setColor(AppConfig.colorBorder);
        gridPaint.setStrokeWidth(2);
        canvas.drawLine(timeMarginLeft, 4, width - timeMarginRight, 4, gridPaint);//上横
        canvas.drawLine(timeMarginLeft, 4, timeMarginLeft, height - 44, gridPaint);//左纵
        canvas.drawLine(width - timeMarginRight, height - 44, width - timeMarginRight, 4, gridPaint);//右纵
        canvas.drawLine(width - timeMarginRight, height - 44, timeMarginLeft, height - 44, gridPaint);//下横
    }

    //画中间分割线
    private void drawMiddleLines(Canvas canvas, int height, int width) {
        // Dividers appear only with bottomIndexSelected, matching the extra spacing reserved in onDraw.
        if (AppConfig.bottomIndexSelected) {
            gridPaint.setColor(AppConfig.colorBorder);
            gridPaint.setStrokeWidth(2);
            // Set after setColor, which would otherwise reset it, so the dividers are drawn
            // semi-transparent.
            gridPaint.setAlpha(150);
            canvas.drawLine(2, upperDividerY, width - 2 - rightArea, upperDividerY, gridPaint);
            canvas.drawLine(2, lowerDividerY, width - 2 - rightArea, lowerDividerY, gridPaint);
        }
    }

    //底部画上下边框
    private void drawLowerLines(Canvas canvas, int height, int width) {
        // Skipped together with the bottom spacing in onDraw, which is 0 when this flag is false.
        if (showLowerGrid) {
            gridPaint.setColor(AppConfig.colorBorder);
            gridPaint.setStrokeWidth(2);
            gridPaint.setAlpha(150);
            canvas.drawLine(timeMarginLeft, lowerLineY, width - timeMarginRight, lowerLineY, gridPaint);
            canvas.drawLine(timeMarginLeft, lowerDividerBottomY, width - timeMarginRight, lowerDividerBottomY, gridPaint);
        }
    }


    public int getAxisColor() {
        return axisColor;
    }

    public int getBackGround() {
        return backGround;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public float getChartWidth() {
        return chartWidth;
    }

    public PathEffect getDashEffect() {
        return dashEffect;
    }

    public float getLatitudeSpacing() {
        return latitudeSpacing;
    }

    public int getLongiLatitudeColor() {
        return longiLatitudeColor;
    }

    public float getLongitudeSpacing() {
        return longitudeSpacing;
    }

    public float getLowerChartHeight() {
        return lowerChartHeight;
    }


    public float getRightArea() {
        return rightArea;
    }

    public float getTimeMarginLeft() {
        return timeMarginLeft;
    }

    public float getTimeMarginRight() {
        return timeMarginRight;
    }


    /**
     * Upper section height, latitudeSpacing times upperRowCount + 1, as of the last unzoomed
     * onDraw.
     */
    public float getUperChartHeight() {
        return upperChartHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fills the whole canvas first, so every frame is drawn over a fresh background.
        canvas.drawColor(AppConfig.colorWhite);
        int height = getHeight();
        int width = getWidth();
        if (AppConfig.enableZoom) {
            // The size must be set before measuring, because the margins are the widths of sample
            // strings at size 24.
            textPaint.setTextSize(24);//左右保留空间
            if (AppConfig.sortOrder == 1) {
                timeMarginLeft = textPaint.measureText("00000000");
                timeMarginRight = textPaint.measureText("0.00%");
            } else {
                timeMarginLeft = 2;
                timeMarginRight = 2;
            }
            // Height and rowCount are ints, so the division truncates before the multiply by 3:
            // height 848 gives (800 / 8) * 3 = 300, then lowerLineY = 504 and lowerDividerBottomY
            // = 544, a 40 px band.
            rowSpacing = showLowerGrid ? ((getHeight() - 44 - 4) / (rowCount + 1)) * 3 : 0;
            lowerLineY = getHeight() - rowSpacing - 44;
            lowerDividerBottomY = getHeight() - rowSpacing - 44 + 40;
            drawTimeBorder(canvas, height, width);
            drawLowerLines(canvas, height, width);
        } else {
            // Both row counts switch together with bottomIndexSelected, which also decides whether the
            // dividers are drawn.
            upperRowCount = AppConfig.bottomIndexSelected ? 4 : 6;
            lowerRowCount = AppConfig.bottomIndexSelected ? 1 : 0;
            textPaint.setTextSize(24);//右边保留空间
            if (AppConfig.sortOrder == 1) {
                // Reserves the width of eight digits at size 24; otherwise the frame reaches width
                // - 2.
                rightArea = textPaint.measureText("00000000");
            } else {
                rightArea = 0;
            }
            //画经线
            longitudeSpacing = (width - 4 - rightArea) / (columnCount + 1);
            //画纬线
            latitudeSpacing = AppConfig.bottomIndexSelected
                    ? (height - 4 - 44 - 5) / (upperRowCount + lowerRowCount + 2)
                    : (height - 4 - 44) / (upperRowCount + 1);
            upperChartHeight = latitudeSpacing * (upperRowCount + 1);
            lowerChartHeight = latitudeSpacing * (lowerRowCount + 1);
            chartWidth = longitudeSpacing * (columnCount + 1);
            // Measured up from the bottom edge at height - 44, so the lower section ends on the
            // frame, while upperDividerY is measured down from the top edge.
            lowerDividerY = height - 44 - latitudeSpacing*(lowerRowCount + 1);
            upperDividerY = 4 + latitudeSpacing * (upperRowCount + 1);
            drawBorder(canvas, height, width);
            drawLatitudeLines(canvas, height, width, latitudeSpacing);
            drawMiddleLines(canvas, height, width);

        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reads the view bounds and raw screen coordinates but always returns false, so this view
        // never consumes touches.
        Rect globalVisibleRect = new Rect();
        this.getGlobalVisibleRect(globalVisibleRect);
        float x = event.getRawX();
        float y = event.getRawY();
        return false;
    }

    public void setAxisColor(int axisColor) {
        this.axisColor = axisColor;
    }

    public void setBackGround(int backGround) {
        this.backGround = backGround;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setChartWidth(float chartWidth) {
        this.chartWidth = chartWidth;
    }

    public void setDashEffect(PathEffect dashEffect) {
        this.dashEffect = dashEffect;
    }

    public void setLatitudeSpacing(float latitudeSpacing) {
        this.latitudeSpacing = latitudeSpacing;
    }

    public void setLongiLatitudeColor(int longiLatitudeColor) {
        this.longiLatitudeColor = longiLatitudeColor;
    }

    public void setLongitudeSpacing(float longitudeSpacing) {
        this.longitudeSpacing = longitudeSpacing;
    }

    public void setLowerChartHeight(float lowerChartHeight) {
        this.lowerChartHeight = lowerChartHeight;
    }

    /**
     * Only stores the listener; the listener type declares no methods.
     */
    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public void setRightArea(float rightArea) {
        this.rightArea = rightArea;
    }

    public void setTimeMarginLeft(float timeMarginLeft) {
        this.timeMarginLeft = timeMarginLeft;
    }

    public void setTimeMarginRight(float timeMarginRight) {
        this.timeMarginRight = timeMarginRight;
    }

    public void setUperChartHeight(float h) {
        this.upperChartHeight = h;
    }
}
