/*
 * Draws and edits straight lines over the candle chart of a KChartsView; each line is a
 * QuoteRecord in the shared productList whose tag and note are the keys ("unit remark") of its
 * start and end bars, whose high and low are the start and end prices, and whose index is the
 * upper (0) or lower (1 or 2) chart. onDraw maps flagged records to pixels through findIndex and
 * priceToY and adds a square button right of the plot. A press on the button clears all flags; any
 * other press adds a new flagged line (nightMode) or lets pickAnchor choose the part to drag. Move
 * events rewrite flagged records; up or cancel clears flags and sends message 20.
 */
package com.he.hswinner.chart.drawing;

import static com.he.hswinner.model.AppConfig.colorWarning;
import static com.he.hswinner.model.AppConfig.defaultProduct;
import static com.he.hswinner.model.AppConfig.nightMode;
import static com.he.hswinner.model.AppConfig.productList;
import static com.he.hswinner.model.AppConfig.useCache;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.he.hswinner.chart.data.QuoteRecord;
import com.he.hswinner.chart.view.KChartsView;

import java.text.DecimalFormat;
import java.util.HashMap;

public class TrendLineView extends View {
    private Paint linePaint;
    private Paint textPaint;
    private Paint pointPaint;
    /**
     * Source of all geometry (margins, chart heights, candle width), the visible window (start,
     * end, shown count) and the bar list whose unit and remark form the keys stored in each line.
     */
    private KChartsView chartView;
    private Paint boxPaint;
    private Paint crossPaint;
    /**
     * Last move position, with y clamped into the chart area by clampY.
     */
    private float touchX, touchY;
    private float downX, downY;
    /**
     * Receives message 20 whenever the flags are cleared, on a button press and on every up or
     * cancel.
     */
    private Handler handler;
    private DecimalFormat priceFormat = new DecimalFormat("#.###");

    /**
     * Line and point paints take colorWarning here and again on every draw; the box paint is a
     * fixed blue, and the cross paint is white with a 5 px stroke.
     */
    public TrendLineView(Context context, KChartsView kchartsZhishu, Handler mHandler) {
        super(context);
        chartView=kchartsZhishu;
        handler = mHandler;
        setBackgroundColor(Color.TRANSPARENT);
        linePaint = new Paint(Paint.DITHER_FLAG);
        linePaint.setColor(colorWarning);
        textPaint = createPaint(Color.WHITE);
        pointPaint = createPaint(colorWarning);
        textPaint.setTextSize(22);
        pointPaint.setTextSize(22);
        boxPaint = createPaint(Color.rgb(1, 143, 231));
        crossPaint = createPaint(Color.WHITE);
        crossPaint.setStrokeWidth(5);

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
    }

    public Paint createPaint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Colors are reapplied from colorWarning on every draw, so a change to that shared value
        // shows on the next redraw.
        linePaint.setColor(colorWarning);
        pointPaint.setColor(colorWarning);
        // Only records with flag set are drawn, so lines whose flag was cleared by a press on the
        // button or by an up event stay in productList but are not shown.
        for (int i = 0; i < productList.size(); i++) {
            if (productList.get(i).getFlag()) {
                float tagHightY = priceToY(productList.get(i), productList.get(i).getHigh());
                float noteLowY = priceToY(productList.get(i), productList.get(i).getLow());
                // X is the 1-based position of the bar inside the visible window times the candle
                // width, with no left margin added; e.g. a key found at bar start+4 gives position
                // 5 and, with width 8, x 40.
                float tagX = (float) (findIndex(productList.get(i).getTag()) * chartView.getCandleWidth());
                float noteX = (float) (findIndex(productList.get(i).getNote()) * chartView.getCandleWidth());
                // Both branches give the midpoint of the two ends whatever their order, the same
                // middle handle that pickAnchor measures against.
                float textY = tagHightY < noteLowY ? (noteLowY - tagHightY) / 2 + tagHightY : (tagHightY - noteLowY) / 2 + noteLowY;
                float textX = tagX < noteX ? (noteX - tagX) / 2 + tagX : (tagX - noteX) / 2 + noteX;
                canvas.drawLine(tagX, tagHightY, noteX, noteLowY, linePaint);
                canvas.drawCircle(tagX, tagHightY, 8, pointPaint);
                canvas.drawCircle(textX, textY, 8, pointPaint);
                canvas.drawCircle(noteX, noteLowY, 8, pointPaint);
            }
        }
        float left, right, up, down;
        // left works out to the width of the strip right of the plot, and right to the full view
        // width.
        left = getWidth() - chartView.getChartWidth() - chartView.getMarginLeft();
        right = left + chartView.getChartWidth() + chartView.getMarginLeft();
        up = chartView.getMarginTop();
        // The bottom is the top plus that strip width, so the button is a square; e.g. view width
        // 1080, chart width 960 and margin 40 give an 80 by 80 square starting at x 1000.
        down = up + left;
        canvas.drawRect(chartView.getChartWidth() + chartView.getMarginLeft(), up, right, down, boxPaint);
        // The white stroke runs corner to corner from bottom-left to top-right, inset 10 px at
        // each end.
        canvas.drawLine(chartView.getChartWidth() + chartView.getMarginLeft() + 10, down - 10, right - 10, up + 10, crossPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // isInChart tests the same square that onDraw paints, so a press there only
                // releases the lines and never starts a drag.
                if (isInChart(event)){
                    for (int i = 0; i < productList.size(); i++) {
                        if (productList.get(i).getFlag()){
                            productList.get(i).setFlag(false);
                        }
                    }
                    handler.sendEmptyMessage(20);
                    break;
                }
                downX = event.getX();
                // Y is clamped between the top margin and the bottom margin, so presses outside
                // the charts still map to a price.
                downY = clampY(event.getY());
                // The index is 1-based inside the visible window, which is why the bar lookups
                // below subtract one; with start 200 and index 3 the bar is 202.
                int index = candleIndexAt((int) downX);
                if (nightMode) {
                    // A new line starts with both ends on the same bar and price, and status 2
                    // makes the following move events drag only its end point away from the start.
                    QuoteRecord SRItem = new QuoteRecord();
                    String NKtag = chartView.getOHLCData().get(index + chartView.getmDataStartIndext() - 1).getUnit() + " " + chartView.getOHLCData().get(index + chartView.getmDataStartIndext() - 1).getRemark();
                    SRItem.setLabel(defaultProduct);
                    // A press in the gap between the two charts gives region -1, for which priceAt
                    // returns 0 and priceToY returns y 0.
                    SRItem.setIndex(chartRegionAt(downY));
                    SRItem.setTag(NKtag);
                    SRItem.setHigh(priceAt(downY, SRItem));
                    SRItem.setNote(NKtag);
                    SRItem.setLow(priceAt(downY, SRItem));
                    SRItem.setStatus(2);
                    SRItem.setFlag(true);
                    productList.add(SRItem);
                } else {
                    // Outside nightMode no line is added; the flagged lines get a status that says
                    // which of their parts the move events will drag.
                    pickAnchor(downX, downY);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动
                touchX = event.getX();
                touchY = clampY(event.getY());
                // Recomputed on every move, so a dragged point snaps to whole bars as the finger
                // crosses them.
                int cont = candleIndexAt((int) touchX);
                for (int i = 0; i < productList.size(); i++) {
                    if (productList.get(i).getFlag()) {
                        String NKnote = chartView.getOHLCData().get(cont + chartView.getmDataStartIndext() - 1).getUnit() + " " + chartView.getOHLCData().get(cont + chartView.getmDataStartIndext() - 1).getRemark();
                        // Status 0 moves only the start point to the touched bar and price,
                        // leaving the end untouched.
                        if (productList.get(i).getStatus() == 0) {
                            productList.get(i).setTag(NKnote);
                            productList.get(i).setHigh(priceAt(touchY, productList.get(i)));
                        }
                        if (productList.get(i).getStatus() == 1) {
                            // Status 1 moves the whole line: the bar shift is measured from the
                            // line's current midpoint, and dragPriceRange moves both prices so the
                            // midpoint sits at the touched price. Because the shift is taken
                            // afresh from the midpoint on each event, the line follows the finger
                            // instead of piling up offsets.
                            int offacont = candleOffset(productList.get(i), touchX);
                            HashMap povoter = dragPriceRange(productList.get(i), touchY);
                            HashMap timeMap = dragKeyRange(productList.get(i), offacont);
                            String tag = (String) timeMap.get("start");
                            String note = (String) timeMap.get("end");
                            double high = (double) povoter.get("start");
                            double low = (double) povoter.get("end");
                            productList.get(i).setTag(tag);
                            productList.get(i).setHigh(high);
                            productList.get(i).setNote(note);
                            productList.get(i).setLow(low);
                        }
                        // Status 2 moves only the end point, as for lines just added by a
                        // nightMode press.
                        if (productList.get(i).getStatus() == 2) {
                            productList.get(i).setNote(NKnote);
                            productList.get(i).setLow(priceAt(touchY, productList.get(i)));
                        }
                    }
                }
                // Forces onDraw so the new keys and prices show during the drag.
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Every line is released at the end of a gesture, so a later drag needs a new
                // press to set status again.
                for (int i = 0; i < productList.size(); i++) {
                    if (productList.get(i).getFlag()) {
                        productList.get(i).setFlag(false);
                    }
                }
                handler.sendEmptyMessage(20);
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture after the down event.
        return true;
    }
 
    
    /**
     * Converts a bar key into a 1-based position in the visible window. The scan end is cut to the
     * data size when the window runs past the list.
     */
    private int findIndex(String time) {
        int offacont = 0;
        int start = chartView.getmDataStartIndext();
        int count = chartView.getmDataStartIndext() + chartView.getmShowDataNum();
        if(count > chartView.getOHLCData().size()){
            Log.i("","start:"+start+"  count"+count);
            Log.i("","越界时K线数组大小:"+chartView.getOHLCData().size());
            count = chartView.getOHLCData().size();
        }
        for (int i = start; i < count; i++) {
            String NKtime = chartView.getOHLCData().get(i).getUnit() + " " + chartView.getOHLCData().get(i).getRemark();
            // The last matching bar wins; when nothing matches the value stays 0.
            offacont = time.equals(NKtime) ? i - start + 1 : offacont;
        }
        // The result is forced into 1..shown count, so a key outside the window, or not found,
        // pins the point to the first or last slot instead of leaving the screen.
        offacont = offacont >= chartView.getmShowDataNum() ? chartView.getmShowDataNum() : offacont;
        offacont = offacont < 1 ? 1 : offacont;
        return offacont;
    }

    /**
     * Returns the start and end prices after a whole-line drag under keys "start" and "end". The
     * midpoint of the two prices is moved to the price under y and both ends get the same shift;
     * e.g. prices 10 and 6 have midpoint 8, and a touch at price 9 gives 11 and 7.
     */
    private HashMap dragPriceRange(QuoteRecord item, float y) {
        HashMap pos = new HashMap();
        double tagHigh = item.getHigh();
        double noteLow = item.getLow();
        double flay;
        if (noteLow > tagHigh) {
            flay = (noteLow - tagHigh) / 2 + tagHigh;
        } else {
            flay = (tagHigh - noteLow) / 2 + noteLow;
        }

        float noteLowY = 0;
        float tagHightY = y;
        float upMinY = chartView.getMarginTop();
        float upMaxY = chartView.getMarginTop() + chartView.getUPChartHeight();
        float lowMinY = chartView.getMarginTop() + chartView.getUPChartHeight() + chartView.getUPToLow();
        float lowMaxY = getHeight() - chartView.getMarginBottom();
        // For the upper chart, y is first held inside the upper chart's pixel range, so the
        // touched price stays within its scale.
        if (item.getIndex() == 0) {
            tagHightY = tagHightY < upMinY ? upMinY : tagHightY;
            tagHightY = tagHightY > upMaxY ? upMaxY : tagHightY;
            double high = chartView.getMaxPrice();
            double min = chartView.getMinPrice();
            double unit = (high - min) / (double) chartView.getUPChartHeight();
            double pov = priceAt(tagHightY, item);
            double shift = pov - flay;
            tagHigh = tagHigh + shift;
            noteLow = noteLow + shift;
            // Each end is clamped to the chart's price range on its own, so near the top or bottom
            // one end stops while the other keeps moving; with a maximum of 10.5 the example above
            // gives 10.5 and 7.
            tagHigh = tagHigh > high ? high : tagHigh;
            tagHigh = tagHigh < min ? min : tagHigh;
            noteLow = noteLow > high ? high : noteLow;
            noteLow = noteLow < min ? min : noteLow;
        } else {
            noteLowY = y;
        }
        // For the lower charts, y is held inside the lower chart's pixel range before its price is
        // read; for the upper chart the clamped value goes unused.
        noteLowY = noteLowY < lowMinY ? lowMinY : noteLowY;
        noteLowY = noteLowY > lowMaxY ? lowMaxY : noteLowY;
        if (item.getIndex() == 1 || item.getIndex() == 2) {
            double high = chartView.getLowMaxPrice();
            double min = chartView.getLowMinPrice();
            double unit = (high - min) / (double) chartView.getDownChartHeight();
            double pov = priceAt(noteLowY, item);
            double shift = pov - flay;
            tagHigh = tagHigh + shift;
            noteLow = noteLow + shift;
            tagHigh = tagHigh > high ? high : tagHigh;
            tagHigh = tagHigh < min ? min : tagHigh;
            noteLow = noteLow > high ? high : noteLow;
            noteLow = noteLow < min ? min : noteLow;
        }
        pos.put("start", tagHigh);
        pos.put("end", noteLow);
        return pos;
    }

    /**
     * Shifts both bar keys of a line by sun bars and returns the new keys under "start" and "end";
     * e.g. a start key at bar 105 with sun 2 becomes the key of bar 107.
     */
    private HashMap dragKeyRange(QuoteRecord item, int sun) {
        int tagtime = 0;
        int notetime = 0;
        HashMap timeMap = new HashMap();
        String tag = item.getTag();
        String note = item.getNote();
        int start = chartView.getmDataStartIndext();
        int count = chartView.getmDataEndIndex();
        for (int i = start; i < count; i++) {
            String NKtime = chartView.getOHLCData().get(i).getUnit() + " " + chartView.getOHLCData().get(i).getRemark();
            // These are absolute list indexes, not window positions; a key not found in the window
            // leaves 0, which the clamp below turns into the window start.
            tagtime = tag.equals(NKtime) ? i + sun : tagtime;
            notetime = note.equals(NKtime) ? i + sun : notetime;
        }
        // Both ends are kept within start..end-1, so a drag past either edge of the window stops
        // the end at the edge and the line can shorten.
        tagtime = tagtime >= count ? count - 1 : tagtime;
        tagtime = tagtime < start ? start : tagtime;
        notetime = notetime >= count ? count - 1 : notetime;
        notetime = notetime >= start ? notetime : start;

        String starttime = chartView.getOHLCData().get(tagtime).getUnit() + " " + chartView.getOHLCData().get(tagtime).getRemark();
        String endtime = chartView.getOHLCData().get(notetime).getUnit() + " " + chartView.getOHLCData().get(notetime).getRemark();
        timeMap.put("start", starttime);
        timeMap.put("end", endtime);
        return timeMap;
    }

    // Picks the part of the selected line nearest to the touch: 0 start point, 1 middle, 2 end point.
    private void pickAnchor(float sX, float sY) {
        // Positions are found the same way as in findIndex, but without its clamp, so a key
        // outside the window gives x 0.
        for (int i = 0; i < productList.size(); i++) {
            if (productList.get(i).getFlag()) {
                String tag = productList.get(i).getTag();
                double tagHigh = productList.get(i).getHigh();
                String note = productList.get(i).getNote();
                double noteLow = productList.get(i).getLow();
                int tagtime = 0;
                int notetime = 0;
                int start = chartView.getmDataStartIndext();
                int count = chartView.getmDataEndIndex();
                for (int j = start; j < count; j++) {
                    String NKtime = chartView.getOHLCData().get(j).getUnit() + " " + chartView.getOHLCData().get(j).getRemark();
                    tagtime = tag.equals(NKtime) ? j - start + 1 : tagtime;
                    notetime = note.equals(NKtime) ? j - start + 1 : notetime;
                }
                float tagX = (float) (tagtime * chartView.getCandleWidth());
                float noteX = (float) (notetime * chartView.getCandleWidth());

                float tagHightY = priceToY(productList.get(i), tagHigh);
                float noteLowY = priceToY(productList.get(i), noteLow);

                float contX = noteX > tagX ? (noteX - tagX) / 2 + tagX : (tagX - noteX) / 2 + noteX;
                float contY = tagHightY < noteLowY ? (noteLowY - tagHightY) / 2 + tagHightY : (tagHightY - noteLowY) / 2 + noteLowY;

                // Plain Euclidean pixel distances from the touch to the start, middle and end
                // handles drawn by onDraw.
                double dragTagHight = Math.sqrt(Math.pow(sX - tagX, 2) + Math.pow(sY - tagHightY, 2));
                double dragContHight = Math.sqrt(Math.pow(sX - contX, 2) + Math.pow(sY - contY, 2));
                double dragNoteLow = Math.sqrt(Math.pow(sX - noteX, 2) + Math.pow(sY - noteLowY, 2));
                // Strict comparisons: if two distances tie for the smallest, none of the three
                // tests passes and the record keeps its earlier status.
                if (dragTagHight < dragContHight && dragTagHight < dragNoteLow) {
                    productList.get(i).setStatus(0);
                }
                if (dragContHight < dragTagHight && dragContHight < dragNoteLow) {
                    productList.get(i).setStatus(1);
                }
                if (dragNoteLow < dragTagHight && dragNoteLow < dragContHight) {
                    productList.get(i).setStatus(2);
                }
            }
        }
    }

    /**
     * True when the touch falls in the square button painted by onDraw; the bounds are inclusive
     * on every side.
     */
    private boolean isInChart(MotionEvent event){
        float touchX = event.getX();
        float touchY = event.getY();
        float left, right, up, down,hx;
        left = getWidth() - chartView.getChartWidth() - chartView.getMarginLeft();
        right = left + chartView.getChartWidth() + chartView.getMarginLeft();
        up = chartView.getMarginTop();
        down = up + left;
        hx = chartView.getChartWidth();
        if (touchX >= hx + chartView.getMarginLeft() && touchX <= right && touchY >= up && touchY <= down) {
            return true;
        }
        return false;
    }

    /**
     * Maps a screen y to a price on the scale of the record's chart, linear between min at the
     * chart bottom and max at the chart top. Example: top margin 20, upper height 400, range 100
     * to 110 gives 0.025 per pixel, and y 120 is 300 px above the bottom, so 107.5.
     */
    private double priceAt(float yPosition, QuoteRecord item) {
        double high0 = 0;
        double min0 = 0;
        double unit0 = 0;
        float upMinY = chartView.getMarginTop();
        float upMaxY = chartView.getMarginTop() + chartView.getUPChartHeight();
        float lowMinY = chartView.getMarginTop() + chartView.getUPChartHeight() + chartView.getUPToLow();
        float lowMaxY = getHeight() - chartView.getMarginBottom();
        if (item.getIndex() == 0) {
            high0 = chartView.getMaxPrice();
            min0 = chartView.getMinPrice();
            unit0 = (high0 - min0) / (double) chartView.getUPChartHeight();
            float nLowPosition = chartView.getUPChartHeight() + chartView.getMarginTop() - yPosition;
            double v0 = yPosition < upMinY ? high0 - min0 : nLowPosition * unit0;
            // In effect a y below the upper chart's bottom gives its minimum price, and any other
            // y takes the linear value.
            v0 = yPosition > upMaxY ? 0 : nLowPosition * unit0;
            // A flat price range gives 0 instead of the minimum price.
            return (high0 - min0 == 0 ? 0 : v0 + (min0));
        } else if (item.getIndex() == 1 || item.getIndex() == 2) {
            high0 = chartView.getLowMaxPrice();
            min0 = chartView.getLowMinPrice();
            unit0 = (high0 - min0) / (double) chartView.getDownChartHeight();
            float nMaxPosition = getHeight() - chartView.getMarginBottom() - yPosition;
            double v0 = yPosition > lowMaxY ? 0 : nMaxPosition * unit0;
            // In effect a y above the lower chart's top gives its maximum price, and any other y
            // takes the linear value measured up from the view's bottom margin.
            v0 = yPosition < lowMinY ? high0 - min0 : nMaxPosition * unit0;
            return (high0 - min0 == 0 ? 0 : v0 + (min0));
        }
        return 0;
    }

    /**
     * Classifies a y into a chart region: 0 for anything down to the upper chart's bottom, 1 or 2
     * for the lower chart depending on useCache, and -1 for the gap between them.
     */
    private int chartRegionAt(float yPosition) {
        float upMinY = chartView.getMarginTop();
        float upMaxY = chartView.getMarginTop() + chartView.getUPChartHeight();
        float lowMinY = chartView.getMarginTop() + chartView.getUPChartHeight() + chartView.getUPToLow();
        float lowMaxY = getHeight() - chartView.getMarginBottom();
        if (yPosition <= upMaxY) {
            return 0;
        } else if (yPosition >= lowMinY) {
            if (useCache) {
                return 2;
            } else {
                return 1;
            }
        } else if (yPosition > upMaxY && yPosition < lowMinY) {
            return -1;
        }
        return 0;
    }

    /**
     * Holds y between the top margin and the view height minus the bottom margin; if those two
     * cross, the top margin wins because it is applied last.
     */
    private float clampY(float y) {
        y = y > getHeight() - chartView.getMarginBottom() ? getHeight() - chartView.getMarginBottom() : y;
        y = y < chartView.getMarginTop() ? chartView.getMarginTop() : y;
        return y;
    }

    /**
     * Inverse of priceAt: the pixel y of a price on the record's chart. With the example there,
     * price 107.5 is 300 px above the bottom, so 420 minus 300 gives y 120. Indexes 1 and 2 share
     * the lower chart's scale; any other index gives 0.
     */
    private float priceToY(QuoteRecord item, double price) {
        float y = 0;
        if (item.getIndex() == 0) {
            double high0 = chartView.getMaxPrice();
            double min0 = chartView.getMinPrice();
            double unit0 = (high0 - min0) / (double) chartView.getUPChartHeight();
            double nLowPosition = (price - min0) / unit0;
            y = (float) (chartView.getUPChartHeight() + chartView.getMarginTop() - nLowPosition);
        } else if (item.getIndex() == 1) {
            double high0 = chartView.getLowMaxPrice();
            double min0 = chartView.getLowMinPrice();
            double unit0 = (high0 - min0) / (double) chartView.getDownChartHeight();
            double nMaxPosition = (price - min0) / unit0;
            y = (float) (getHeight() - chartView.getMarginBottom() - nMaxPosition);
        } else if (item.getIndex() == 2) {
            double high0 = chartView.getLowMaxPrice();
            double min0 = chartView.getLowMinPrice();
            double unit0 = (high0 - min0) / (double) chartView.getDownChartHeight();
            double nMaxPosition = (price - min0) / unit0;
            y = (float) (getHeight() - chartView.getMarginBottom() - nMaxPosition);
        }
        return y;
    }

    /**
     * Turns a screen x into a 1-based bar position in the visible window.
     */
    private int candleIndexAt(int sX) {
        double k = (sX - chartView.getMarginLeft()) % chartView.getCandleWidth();
        int cont0 = (int) ((sX - chartView.getMarginLeft()) / chartView.getCandleWidth());
        int cont1 = (int) ((sX - chartView.getMarginLeft()) / chartView.getCandleWidth() + 1);
        // The integer part of the remainder decides: an x less than one pixel past a bar boundary
        // keeps that bar, any other x rounds up. With margin 10 and width 8, x 26 gives 2 and x 30
        // gives 3.
        int cont = ((int) k == 0 ? cont0 : cont1);
        cont = cont < 1 ? 1 : cont;
        cont = cont > chartView.getmShowDataNum() ? chartView.getmShowDataNum() : cont;
        // With fewer bars than the shown count, a touch past the last bar takes the last bar.
        cont = Math.min(cont, chartView.getmDataEndIndex() - chartView.getmDataStartIndext());
        return cont;
    }

    /**
     * Returns how many whole bars the touch lies right (positive) or left (negative) of the line's
     * middle x, used to slide both keys in a whole-line drag.
     */
    private int candleOffset(QuoteRecord item, float sX) {
        int tagtime = 0;
        int notetime = 0;
        String tag = item.getTag();
        String note = item.getNote();
        int start = chartView.getmDataStartIndext();
        int count = chartView.getmDataEndIndex();
        for (int i = start; i < count; i++) {
            String NKtime = chartView.getOHLCData().get(i).getUnit() + " " + chartView.getOHLCData().get(i).getRemark();
            tagtime = tag.equals(NKtime) ? i - start + 1 : tagtime;
            notetime = note.equals(NKtime) ? i - start + 1 : notetime;
        }
        // Together with the next two lines this covers every ordering of the two positions, so
        // cach always ends up as the midpoint x of the line.
        float cach = tagtime < notetime ? (float) (tagtime * chartView.getCandleWidth() + (double) (notetime * chartView.getCandleWidth() - tagtime * chartView.getCandleWidth()) / 2) : sX;
        cach = tagtime > notetime ? (float) (notetime * chartView.getCandleWidth() + (double) (tagtime * chartView.getCandleWidth() - notetime * chartView.getCandleWidth()) / 2) : cach;
        cach = tagtime == notetime ? (float) (notetime * chartView.getCandleWidth() + (double) (tagtime * chartView.getCandleWidth() - notetime * chartView.getCandleWidth()) / 2) : cach;
        // The cast truncates toward zero, so the line moves only once the finger is a full bar
        // away from its midpoint; e.g. positions 4 and 10 with width 8 put the midpoint at 56, and
        // a touch at 75 gives 2.
        int offacont = (int) ((sX - cach) / chartView.getCandleWidth());
        return offacont;
    }
}
