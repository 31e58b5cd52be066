/*
 * Turns chart data into screen geometry and drawings for a KChartsView: prices map to Y pixels in
 * the upper or lower chart, and candle times map to X pixels within the visible window. User-drawn
 * lines live in the static lists AppConfig.returnList, customerList, productList and printQueue.
 * hitTestLine flags the first record under a touch, hitTest then searches only flagged records and
 * reports their list code and position, and handleTouch removes a record by that same code and
 * position. computeSignal builds a 25-candle window with six PBX series values for SignalDetector
 * and attaches a target price; updateSignals labels AppConfig.saleList entries and flags turn
 * points, and drawSignals and drawTrendBands read saleList by candle index. drawFibonacci draws
 * retracement and extension levels, and checkPeriodMatch and isSamePeriod compare time strings
 * against the current bar for nine period types.
 */
package com.he.hswinner.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import com.he.hswinner.chart.analysis.SignalCodes;
import com.he.hswinner.chart.analysis.SignalDetector;
import com.he.hswinner.chart.analysis.model.Candle;
import com.he.hswinner.chart.analysis.model.SignalResult;
import com.he.hswinner.chart.data.LabelRecord;
import com.he.hswinner.chart.data.PriceRecord;
import com.he.hswinner.chart.data.QuoteRecord;
import com.he.hswinner.chart.data.VolumeRecord;
import com.he.hswinner.chart.indicator.PbxChart;
import com.he.hswinner.chart.view.KChartsView;
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.BandPoint;
import com.he.hswinner.model.GoodsItem;
import com.he.hswinner.until.DateTimeUtil;
import com.he.hswinner.until.SettingsStore;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Instances hold only formatters and helper objects; every chart position comes from the
 * KChartsView argument, and every line or signal list comes from static AppConfig fields, so calls
 * from different instances see and change the same lists.
 */
public class ChartDrawer {
	
	private SettingsStore textHelper;
	EmptyMarker chartHelper;
	/**
	 * Orders two time strings for findDataIndexOrLast when a time has no matching visible candle.
	 */
	private DateTimeUtil timeComparator;
	/**
	 * Formats with up to three decimals and drops trailing zeros, so 1234.5 prints as "1234.5";
	 * used for the Fibonacci level labels.
	 */
	private DecimalFormat preciseFormat;
	/**
	 * Formats with up to two decimals; used for the target and defense prices printed by
	 * drawSignals.
	 */
	private DecimalFormat roundFormat;
	/**
	 * Receives the 25-candle window built by computeSignal and returns the SignalResult that
	 * computeSignal completes with a target price.
	 */
	SignalDetector signalBuilder;
	
	public ChartDrawer(){
		timeComparator=new DateTimeUtil();
		textHelper=new SettingsStore();	
		preciseFormat=new DecimalFormat("#.###");	
		roundFormat=new DecimalFormat("#.##");
		
		signalBuilder=new SignalDetector();
		chartHelper=new EmptyMarker();		
	}
	
	/**
	 * Returns the width of the tight bounding box from getTextBounds, not the advance width.
	 * drawSignals uses it to center or right-align labels on a marker's X.
	 */
	private int getTextWidth(String text, Paint paint) {
		Rect rect = new Rect();
		paint.getTextBounds(text, 0, text.length(), rect);
		return rect.width();
	}
	
	/**
	 * Draws the text one character per row, top to bottom. Row i sits at y + i*(10 + that
	 * character's bounds height); with height 20 and y=100 the rows fall at 100, 130 and 160. The
	 * string is split by UTF-16 units, so a surrogate pair would be split.
	 */
	private void drawVerticalText(String text,float x,float y,Paint mPaint,Canvas canvas){
		String[] dz=new String[text.length()];
		for(int i=0;i<text.length();i++){
			dz[i]=text.substring(i, i+1);
		}
		for(int i=0;i<dz.length;i++){
			canvas.drawText(dz[i], x, (10+getTextHeight(dz[i],mPaint))*i+y, mPaint);
		}		
	}
	
	/**
	 * Argument order is (max, min, value). Returns true for min <= value <= max, bounds included;
	 * if max is below min the result is false for every value.
	 */
	private boolean isInRange(double a,double b,double c){
		if(c<=a&&c>=b){
			return true;
		}else{
			return false;
		}	
	}
	
	/**
	 * Tests only against the upper chart's price range, whatever chart the caller's record belongs
	 * to.
	 */
	private boolean isPriceVisible(double price, KChartsView view) {
		if(price<=view.getMaxPrice()&&price>=view.getMinPrice()){
			return true;
		}else{
			return false;
		}
    }
	
	/**
	 * Maps a price to a Y pixel: index 0 uses the upper chart, which starts at marginTop; indices
	 * 1 and 2 use the lower chart, measured up from height - marginBottom. Any other index returns
	 * 0. Example: max 110, min 100, upper height 200 gives p = 0.05, and price 105 lands
	 * (105-100)/0.05 = 100 px above the chart bottom, at marginTop + 100. If max equals min, p is
	 * 0 and the division yields an infinite or NaN position.
	 */
	private float priceToY2(PriceRecord linePrice, double price, KChartsView kchartsView) {
		float y2=0;
		if(linePrice.getIndex()==0){
			double maxPrice=kchartsView.getMaxPrice();
			double minPrice=kchartsView.getMinPrice();
			// p is price units per pixel, so dividing a price offset by p gives pixels.
			double p=(maxPrice-minPrice)/kchartsView.getUPChartHeight();
			y2=(float)(kchartsView.getMarginTop()+kchartsView.getUPChartHeight()-((price-minPrice)/p));
		}else if(linePrice.getIndex()==1){
			double lowCharMaxPrice=kchartsView.getLowMaxPrice();
			double lowChartMinPrice=kchartsView.getLowMinPrice();
			double p=(lowCharMaxPrice-lowChartMinPrice)/kchartsView.getDownChartHeight();
			// The lower chart's bottom edge is height - marginBottom, and larger prices move up
			// from it.
			y2=(float)(kchartsView.getHeight()-kchartsView.getMarginBottom()-((price-lowChartMinPrice)/p));
		}else if(linePrice.getIndex()==2){
			double lowCharMaxPrice=kchartsView.getLowMaxPrice();
			double lowChartMinPrice=kchartsView.getLowMinPrice();
			double p=(lowCharMaxPrice-lowChartMinPrice)/kchartsView.getDownChartHeight();
			y2=(float)(kchartsView.getHeight()-kchartsView.getMarginBottom()-((price-lowChartMinPrice)/p));
		}
		return y2;
    }
	
    /**
     * Same mapping as the PriceRecord overload, chosen by the QuoteRecord's index; it matches the
     * public priceToY for quotes.
     */
    private float priceToY2(QuoteRecord quoteRecord, double price, KChartsView kchartsView) {
    	float y2=0;
		if(quoteRecord.getIndex()==0){
			double maxPrice=kchartsView.getMaxPrice();
			double minPrice=kchartsView.getMinPrice();
			double p=(maxPrice-minPrice)/kchartsView.getUPChartHeight();
			y2=(float)(kchartsView.getMarginTop()+kchartsView.getUPChartHeight()-((price-minPrice)/p));
		}else if(quoteRecord.getIndex()==1){
			double lowCharMaxPrice=kchartsView.getLowMaxPrice();
			double lowChartMinPrice=kchartsView.getLowMinPrice();
			double p=(lowCharMaxPrice-lowChartMinPrice)/kchartsView.getDownChartHeight();
			y2=(float)(kchartsView.getHeight()-kchartsView.getMarginBottom()-((price-lowChartMinPrice)/p));
		}else if(quoteRecord.getIndex()==2){
			double lowCharMaxPrice=kchartsView.getLowMaxPrice();
			double lowChartMinPrice=kchartsView.getLowMinPrice();
			double p=(lowCharMaxPrice-lowChartMinPrice)/kchartsView.getDownChartHeight();
			y2=(float)(kchartsView.getHeight()-kchartsView.getMarginBottom()-((price-lowChartMinPrice)/p));
		}
		return y2;
    }
    
    /**
     * Height of the tight bounding box, used to place labels just below a line or to step rows in
     * drawVerticalText.
     */
    private int getTextHeight(String text, Paint paint) {
		Rect rect = new Rect();
		paint.getTextBounds(text, 0, text.length(), rect);
		return rect.height();
	}
    
    /**
     * Returns the 1-based position, within the visible window, of the candle whose "unit remark"
     * string equals time. Only indices from start up to getmDataEndIndex-1 are scanned, and a
     * later match overwrites an earlier one. Example: start 100 with a match at 104 gives 5;
     * multiplied by candle width, this is the X offset of that candle's right edge from the left
     * margin.
     */
    private int findDataIndex(String time, KChartsView kchartsView){
    	int num=0;
    	int end=kchartsView.getmDataEndIndex();
		for (int i = kchartsView.getmDataStartIndext(); i < end; i++) {
			if(time.equals(kchartsView.getOHLCData().get(i).getUnit()+" "+kchartsView.getOHLCData().get(i).getRemark())){
				num=(i-kchartsView.getmDataStartIndext()+1);
			}			
		}
		//当选中数据大于或等于最后一条时，显示为最后一条数据
		if(num>=kchartsView.getmShowDataNum()){
			num=kchartsView.getmShowDataNum();
		}
		//当选中数据小于第一条时，显示为第一条数据
		if(num<1){
			num=1;
		}
		return num;
	}
    
    /**
     * Same price-to-Y mapping, but the value comes from getVolume and the chart is chosen by
     * getCount: 0 means upper, 1 or 2 means lower, and anything else yields 0.
     */
    private float lineToY2(VolumeRecord returnLine,KChartsView kchartsView){
    	float y2=0;
		if(returnLine.getCount()==0){
			double maxPrice=kchartsView.getMaxPrice();
			double minPrice=kchartsView.getMinPrice();
			double p=(maxPrice-minPrice)/kchartsView.getUPChartHeight();
			double price=returnLine.getVolume();
			y2=(float)(kchartsView.getMarginTop()+kchartsView.getUPChartHeight()-((price-minPrice)/p));
		}else if(returnLine.getCount()==1){
			double lowCharMaxPrice=kchartsView.getLowMaxPrice();
			double lowChartMinPrice=kchartsView.getLowMinPrice();
			double p=(lowCharMaxPrice-lowChartMinPrice)/kchartsView.getDownChartHeight();
			double price=returnLine.getVolume();
			y2=(float)(kchartsView.getHeight()-kchartsView.getMarginBottom()-((price-lowChartMinPrice)/p));
		}else if(returnLine.getCount()==2){
			double lowCharMaxPrice=kchartsView.getLowMaxPrice();
			double lowChartMinPrice=kchartsView.getLowMinPrice();
			double p=(lowCharMaxPrice-lowChartMinPrice)/kchartsView.getDownChartHeight();
			double price=returnLine.getVolume();
			y2=(float)(kchartsView.getHeight()-kchartsView.getMarginBottom()-((price-lowChartMinPrice)/p));
		}
		return y2;   	
    }
    
	/**
	 * Returns the right edge of the candle whose time matches the label title, measured from the
	 * left margin: (position within window + 1) * candle width. A title outside the visible window
	 * yields 0. The loop reads start..start+showDataNum-1, so the data list must hold that many
	 * entries from start.
	 */
	private float timeToX2(LabelRecord labelLine,KChartsView kchartsView){
		float x2=0;
		String time=labelLine.getTitle();
		int dataStartIndex=kchartsView.getmDataStartIndext();
		int iShowdataNum=kchartsView.getmShowDataNum();
		for(int i=dataStartIndex;i<dataStartIndex+iShowdataNum;i++){
			if(time.equals(kchartsView.getOHLCData().get(i).getUnit()+" "+kchartsView.getOHLCData().get(i).getRemark())){
				x2=(float)((i-dataStartIndex+1)*kchartsView.getCandleWidth());
			}
		}
		return x2;
	}
   
    /**
     * Returns 0 for SignalCodes.NONE without touching the series. Otherwise it reads the six PBX
     * series at candle columnRight and picks a price by signal type: the lowest of the six minus
     * step, the highest plus step, or getExtremePrice for the two top types. Any other type gives
     * 0. Example: values 10, 12, 11, 13, 9, 14 with step 0.5 give 8.5 for BOTTOM_PRIMARY and 14.5
     * for BOTTOM_SECONDARY.
     */
    public double getTargetPrice(int signalType,int columnRight,PbxChart pbxChar){
    	double targetPrice=0;
    	double step=5;
		// Price margin added to or subtracted from the chosen series value: 0.5 for the two oil
		// products, 5 for every other product.
		if(AppConfig.defaultProduct.equals("MOIL")||AppConfig.defaultProduct.equals("OIL")){
			step=0.5;
		}
		if(signalType!=SignalCodes.NONE){
			// Entry 0 of series n lines up with candle n*4-1, so candle j maps to entry j-(n*4-1).
			// columnRight must be at least the largest such offset. Example: pbxPeriod1*4 = 20
			// makes candle 19 entry 0 of series 1.
			double a=(Double)pbxChar.getSeries1().get(columnRight-((AppConfig.pbxPeriod1*4)-1));
			double b=(Double)pbxChar.getSeries2().get(columnRight-((AppConfig.pbxPeriod2*4)-1));
			double c=(Double)pbxChar.getSeries3().get(columnRight-((AppConfig.pbxPeriod3*4)-1));
			double d=(Double)pbxChar.getSeries4().get(columnRight-((AppConfig.pbxPeriod4*4)-1));
			double e=(Double)pbxChar.getSeries5().get(columnRight-((AppConfig.pbxPeriod5*4)-1));
			double f=(Double)pbxChar.getSeries6().get(columnRight-((AppConfig.pbxPeriod6*4)-1));
			//计算均线最高值
			double value1=a>b?a:b;
			value1=value1>c?value1:c;
			value1=value1>d?value1:d;
			value1=value1>e?value1:e;
			value1=value1>f?value1:f;
			//计算均线最低值
			double value0=a<b?a:b;
			value0=value0<c?value0:c;
			value0=value0<d?value0:d;
			value0=value0<e?value0:e;
			value0=value0<f?value0:f;
			switch (signalType) {
			case SignalCodes.BOTTOM_PRIMARY:
				targetPrice=value0-step;
				break;
			case SignalCodes.BOTTOM_SECONDARY:
				targetPrice=value1+step;
				break;
			case SignalCodes.TOP_PRIMARY:
	            targetPrice =getExtremePrice(columnRight,true,pbxChar);
				break;
			case SignalCodes.TOP_SECONDARY:
	            targetPrice = getExtremePrice(columnRight, false, pbxChar);
				break;
			default:
				targetPrice=0;
				break;
			}				
		}
    	return targetPrice;
    }
    
    /**
     * Looks at the five candles index-1 down to index-5, compares each candle's low with series 1
     * or series 6, and keeps in logChar the largest code seen. It then returns a series value at
     * index, shifted by step. Each of those five candles, and index itself, must be at or past
     * every series' offset (period*4-1), or the get calls go out of range.
     */
    public double getExtremePrice(int index, boolean isUp,PbxChart pbxChar) {
    	double step=5;
		if(AppConfig.defaultProduct.equals("MOIL")||AppConfig.defaultProduct.equals("OIL")){
			step=0.5;
		}
        double price =0;
        //用于标记参考均线的序号
        int logChar=-1;
        // 向前检查5根K线
        for (int i =index-1; i > index - 6; i--) {
        	double current=((BandPoint)(AppConfig.itemList.get(i))).getLow();
			double a=(Double)pbxChar.getSeries1().get(i-((AppConfig.pbxPeriod1*4)-1));
			double b=(Double)pbxChar.getSeries2().get(i-((AppConfig.pbxPeriod2*4)-1));
			double c=(Double)pbxChar.getSeries3().get(i-((AppConfig.pbxPeriod3*4)-1));
			double d=(Double)pbxChar.getSeries4().get(i-((AppConfig.pbxPeriod4*4)-1));
			double e=(Double)pbxChar.getSeries5().get(i-((AppConfig.pbxPeriod5*4)-1));
			double f=(Double)pbxChar.getSeries6().get(i-((AppConfig.pbxPeriod6*4)-1));
			double temp =0;
			// Going up, a low above series 6 scores 5 and any other low scores 6. Because 5 and 6
			// both select series 6 below, the up result is series 6 at index minus step.
			if(isUp){
				//向上
				if(current>f){
					temp=5;
				}else{
					temp=6;
				}
			}else{
				//向下
				if(current>a){
					temp=0;
				}else{
					temp=6;
				}
			}
			// Keeps the largest code, so a single 6 among the five candles decides the result.
			if(temp>logChar){
				logChar=(int)temp;
			}
        }
        if(isUp){
        	switch (logChar) {
			case 0:
				price=(Double)pbxChar.getSeries1().get(index-((AppConfig.pbxPeriod1*4)-1));
				break;
			case 1:
				price=(Double)pbxChar.getSeries2().get(index-((AppConfig.pbxPeriod2*4)-1));
				break;
			case 2:
				price=(Double)pbxChar.getSeries3().get(index-((AppConfig.pbxPeriod3*4)-1));
				break;
			case 3:
				price=(Double)pbxChar.getSeries4().get(index-((AppConfig.pbxPeriod4*4)-1));
				break;
			case 4:
				price=(Double)pbxChar.getSeries5().get(index-((AppConfig.pbxPeriod5*4)-1));
				break;
			case 5:
				price=(Double)pbxChar.getSeries6().get(index-((AppConfig.pbxPeriod6*4)-1));
				break;
			case 6:
				price=(Double)pbxChar.getSeries6().get(index-((AppConfig.pbxPeriod6*4)-1));
				break;				
			}
        	price=price-step;
        }else{
        	switch (logChar) {
			case 0:
				price=(Double)pbxChar.getSeries1().get(index-((AppConfig.pbxPeriod1*4)-1));
				break;
			case 1:
				price=(Double)pbxChar.getSeries2().get(index-((AppConfig.pbxPeriod2*4)-1));
				break;
			case 2:
				price=(Double)pbxChar.getSeries3().get(index-((AppConfig.pbxPeriod3*4)-1));
				break;
			case 3:
				price=(Double)pbxChar.getSeries4().get(index-((AppConfig.pbxPeriod4*4)-1));
				break;
			case 4:
				price=(Double)pbxChar.getSeries5().get(index-((AppConfig.pbxPeriod5*4)-1));
				break;
			case 5:
			case 6:
				price=(Double)pbxChar.getSeries6().get(index-((AppConfig.pbxPeriod6*4)-1));
				break;
			default:
				break;
			}
        	price=price+step;
        }
        return price;
    }
	
	/**
	 * Public form of the PriceRecord price-to-Y mapping used by drawFibonacci. For the upper chart
	 * it also logs the input price and the computed Y.
	 */
	public float priceToY(PriceRecord linePrice, double price, KChartsView kchartsView) {
		float y2=0;
		if(linePrice.getIndex()==0){
			double maxPrice=kchartsView.getMaxPrice();
			double minPrice=kchartsView.getMinPrice();
			double p=(maxPrice-minPrice)/kchartsView.getUPChartHeight();
			y2=(float)(kchartsView.getMarginTop()+kchartsView.getUPChartHeight()-((price-minPrice)/p));
			Log.i("", "传入的价格："+price);
			Log.i("", "计算出的Y："+y2);
		}else if(linePrice.getIndex()==1){
			double lowCharMaxPrice=kchartsView.getLowMaxPrice();
			double lowChartMinPrice=kchartsView.getLowMinPrice();
			double p=(lowCharMaxPrice-lowChartMinPrice)/kchartsView.getDownChartHeight();
			y2=(float)(kchartsView.getHeight()-kchartsView.getMarginBottom()-((price-lowChartMinPrice)/p));
		}else if(linePrice.getIndex()==2){
			double lowCharMaxPrice=kchartsView.getLowMaxPrice();
			double lowChartMinPrice=kchartsView.getLowMinPrice();
			double p=(lowCharMaxPrice-lowChartMinPrice)/kchartsView.getDownChartHeight();
			y2=(float)(kchartsView.getHeight()-kchartsView.getMarginBottom()-((price-lowChartMinPrice)/p));
		}
		return y2;
	}
	
	/**
	 * Public form of the QuoteRecord mapping; chart selection and scaling are as in the
	 * PriceRecord version.
	 */
	public float priceToY(QuoteRecord quoteRecord, double price, KChartsView kchartsView) {
		float y2=0;
		if(quoteRecord.getIndex()==0){
			//跟k线最上面及最下面坐标对应的值
			double maxPrice=kchartsView.getMaxPrice();
			double minPrice=kchartsView.getMinPrice();
			double p=(maxPrice-minPrice)/kchartsView.getUPChartHeight();
			y2=(float)(kchartsView.getMarginTop()+kchartsView.getUPChartHeight()-((price-minPrice)/p));
		}else if(quoteRecord.getIndex()==1){
			double lowCharMaxPrice=kchartsView.getLowMaxPrice();
			double lowChartMinPrice=kchartsView.getLowMinPrice();
			double p=(lowCharMaxPrice-lowChartMinPrice)/kchartsView.getDownChartHeight();
			y2=(float)(kchartsView.getHeight()-kchartsView.getMarginBottom()-((price-lowChartMinPrice)/p));
		}else if(quoteRecord.getIndex()==2){
			double lowCharMaxPrice=kchartsView.getLowMaxPrice();
			double lowChartMinPrice=kchartsView.getLowMinPrice();
			double p=(lowCharMaxPrice-lowChartMinPrice)/kchartsView.getDownChartHeight();
			y2=(float)(kchartsView.getHeight()-kchartsView.getMarginBottom()-((price-lowChartMinPrice)/p));
		}
		return y2;
	}
	
	/**
	 * Public form of the VolumeRecord mapping, with getVolume as the value and getCount selecting
	 * the chart.
	 */
	public float lineToY(VolumeRecord returnLine,KChartsView kchartsView){
		float y2=0;
		if(returnLine.getCount()==0){
			double maxPrice=kchartsView.getMaxPrice();
			double minPrice=kchartsView.getMinPrice();
			double p=(maxPrice-minPrice)/kchartsView.getUPChartHeight();
			double price=returnLine.getVolume();
			y2=(float)(kchartsView.getMarginTop()+kchartsView.getUPChartHeight()-((price-minPrice)/p));
		}else if(returnLine.getCount()==1){
			double lowCharMaxPrice=kchartsView.getLowMaxPrice();
			double lowChartMinPrice=kchartsView.getLowMinPrice();
			double p=(lowCharMaxPrice-lowChartMinPrice)/kchartsView.getDownChartHeight();
			double price=returnLine.getVolume();
			y2=(float)(kchartsView.getHeight()-kchartsView.getMarginBottom()-((price-lowChartMinPrice)/p));
		}else if(returnLine.getCount()==2){
			double lowCharMaxPrice=kchartsView.getLowMaxPrice();
			double lowChartMinPrice=kchartsView.getLowMinPrice();
			double p=(lowCharMaxPrice-lowChartMinPrice)/kchartsView.getDownChartHeight();
			double price=returnLine.getVolume();
			y2=(float)(kchartsView.getHeight()-kchartsView.getMarginBottom()-((price-lowChartMinPrice)/p));
		}
		return y2;
	}
	
	/**
	 * Like timeToX2, but adds marginLeft, giving an absolute X. Example: start 100, match at 103,
	 * candle width 12 and marginLeft 40 give 4*12 + 40 = 88. A title outside the visible window
	 * returns 0, not a margin-based value.
	 */
	public float timeToX(LabelRecord labelLine,KChartsView kchartsView){
		//根据时间字符串找到数据中的索引
		float x=0;
		String time=labelLine.getTitle();
		int dataStartIndex=kchartsView.getmDataStartIndext();
		int iShowdataNum=kchartsView.getmShowDataNum();
		//将对应时间之前的宽度累加就是终点坐标
		for(int i=dataStartIndex;i<dataStartIndex+iShowdataNum;i++){
			if(time.equals(kchartsView.getOHLCData().get(i).getUnit()+" "+kchartsView.getOHLCData().get(i).getRemark())){
				x=(float)((i-dataStartIndex+1)*kchartsView.getCandleWidth())+kchartsView.getMarginLeft();
			}
		}
		return x;
	}
	
	/**
	 * Returns the longest lookback among the indicators whose AppConfig switch is on, so callers
	 * know how many candles must precede the first computed value. Each if/else pair keeps the
	 * larger of a and the candidate. Example: jaw 13+8, teeth 8+5 and lips 5+3 give 21. With every
	 * switch off, the result is 0.
	 */
	public int getMaxPeriod(){
		int a=0;
		// The three period-plus-speed sums are gated by playSound.
		if(AppConfig.playSound){
			if(a>AppConfig.jawPeriod+AppConfig.jawSpeed){
			}else{
				a=AppConfig.jawPeriod+AppConfig.jawSpeed;
			}
			if(a>AppConfig.teethPeriod+AppConfig.teethSpeed){
				
			}else{
				a=AppConfig.teethPeriod+AppConfig.teethSpeed;
			}
			if(a>AppConfig.lipsPeriod+AppConfig.lipsSpeed){
				
			}else{
				a=AppConfig.lipsPeriod+AppConfig.lipsSpeed;
			}
		}
		// The five maPeriod values are gated by logToFile.
		if(AppConfig.logToFile){
			if(a>AppConfig.maPeriod1){
				
			}else{
				a=AppConfig.maPeriod1;
			}
			if(a>AppConfig.maPeriod2){
				
			}else{
				a=AppConfig.maPeriod2;
			}
			if(a>AppConfig.maPeriod3){
				
			}else{
				a=AppConfig.maPeriod3;
			}
			if(a>AppConfig.maPeriod4){
				
			}else{
				a=AppConfig.maPeriod4;
			}
			if(a>AppConfig.maPeriod5){
				
			}else{
				a=AppConfig.maPeriod5;
			}
		}
		if(AppConfig.verboseLog){
			if(a>AppConfig.dkxPeriod){
				
			}else{
				a=AppConfig.dkxPeriod;
			}
			if(a>AppConfig.madkxPeriod){
				
			}else{
				a=AppConfig.madkxPeriod;
			}
		}
		if(AppConfig.useCompression){
			if(a>AppConfig.bollPeriod){
				
			}else{
				a=AppConfig.bollPeriod;
			}
		}
		// PBX periods count four times here, matching the period*4-1 offsets used to index the PBX
		// series elsewhere in this class.
		if(AppConfig.vibrateOnScan){
			if(a>AppConfig.pbxPeriod1*4){
				
			}else{
				a=AppConfig.pbxPeriod1*4;
			}
			if(a>AppConfig.pbxPeriod2*4){
				
			}else{
				a=AppConfig.pbxPeriod2*4;
			}
			if(a>AppConfig.pbxPeriod3*4){
				
			}else{
				a=AppConfig.pbxPeriod3*4;
			}
			if(a>AppConfig.pbxPeriod4*4){
				
			}else{
				a=AppConfig.pbxPeriod4*4;
			}
			if(a>AppConfig.pbxPeriod5*4){
				
			}else{
				a=AppConfig.pbxPeriod5*4;
			}
			if(a>AppConfig.pbxPeriod6*4){
				
			}else{
				a=AppConfig.pbxPeriod6*4;
			}
		}
		// The MACD candidates are the signal period plus the slow period, and the slow period
		// alone.
		if(AppConfig.useCache){
			if(a>AppConfig.macdSignalPeriod+AppConfig.macdSlowPeriod){
				
			}else{
				a=AppConfig.macdSignalPeriod+AppConfig.macdSlowPeriod;
			}
			if(a>AppConfig.macdSlowPeriod){
				
			}else{
				a=AppConfig.macdSlowPeriod;
			}
		}
		if(AppConfig.showDmi){
			if(a>AppConfig.dmiPeriod){
				
			}else{
				a=AppConfig.dmiPeriod;
			}
		}
		if(AppConfig.showRsi){
			if(a>AppConfig.rsiPeriod){
				
			}else{
				a=AppConfig.rsiPeriod;
			}
		}
		// TRIX and PSY each add their MA period to the base period, then also compare the base
		// period alone.
		if(AppConfig.showTrix){
			if(a>AppConfig.trixMaPeriod+AppConfig.trixPeriod){
				
			}else{
				a=AppConfig.trixMaPeriod+AppConfig.trixPeriod;
			}
			if(a>AppConfig.trixPeriod){
				
			}else{
				a=AppConfig.trixPeriod;
			}
		}
		if(AppConfig.showPsy){
			if(a>AppConfig.psyMaPeriod+AppConfig.psyPeriod){
				
			}else{
				a=AppConfig.psyMaPeriod+AppConfig.psyPeriod;
			}
			if(a>AppConfig.psyPeriod){
				
			}else{
				a=AppConfig.psyPeriod;
			}
		}
		if(AppConfig.showAtr){
			if(a>AppConfig.atrPeriod){
				
			}else{
				a=AppConfig.atrPeriod;
			}
		}
		if(AppConfig.showBias){
			if(a>AppConfig.biasPeriod1){
				
			}else{
				a=AppConfig.biasPeriod1;
			}
			if(a>AppConfig.biasPeriod2){
				
			}else{
				a=AppConfig.biasPeriod2;
			}
			if(a>AppConfig.biasPeriod3){
				
			}else{
				a=AppConfig.biasPeriod3;
			}
		}
		if(AppConfig.showCci){
			if(a>AppConfig.cciPeriod){
				
			}else{
				a=AppConfig.cciPeriod;
			}
		}
		if(AppConfig.showKdj){
			if(a>AppConfig.kdjPeriod){
				
			}else{
				a=AppConfig.kdjPeriod;
			}
		}
		if(AppConfig.showWr){
			if(a>AppConfig.wrPeriod1){
				
			}else{
				a=AppConfig.wrPeriod1;
			}
			if(a>AppConfig.wrPeriod2){
				
			}else{
				a=AppConfig.wrPeriod2;
			}
		}
		if(AppConfig.showWatermark){
			if(a>AppConfig.mikePeriod){
				
			}else{
				a=AppConfig.mikePeriod;
			}
		}
		// Twelve gumaPeriod values are compared in turn, all gated by showLogo.
		if(AppConfig.showLogo){
			if(a>AppConfig.gumaPeriod1){
				
			}else{
				a=AppConfig.gumaPeriod1;
			}
			if(a>AppConfig.gumaPeriod2){
				
			}else{
				a=AppConfig.gumaPeriod2;
			}
			if(a>AppConfig.gumaPeriod3){
				
			}else{
				a=AppConfig.gumaPeriod3;
			}
			if(a>AppConfig.gumaPeriod4){
				
			}else{
				a=AppConfig.gumaPeriod4;
			}
			if(a>AppConfig.gumaPeriod5){
				
			}else{
				a=AppConfig.gumaPeriod5;
			}
			if(a>AppConfig.gumaPeriod6){
				
			}else{
				a=AppConfig.gumaPeriod6;
			}
			if(a>AppConfig.gumaPeriod7){
				
			}else{
				a=AppConfig.gumaPeriod7;
			}
			if(a>AppConfig.gumaPeriod8){
				
			}else{
				a=AppConfig.gumaPeriod8;
			}
			if(a>AppConfig.gumaPeriod9){
				
			}else{
				a=AppConfig.gumaPeriod9;
			}
			if(a>AppConfig.gumaPeriod10){
				
			}else{
				a=AppConfig.gumaPeriod10;
			}
			if(a>AppConfig.gumaPeriod11){
				
			}else{
				a=AppConfig.gumaPeriod11;
			}
			if(a>AppConfig.gumaPeriod12){
				
			}else{
				a=AppConfig.gumaPeriod12;
			}
		}
		return a;
	}
	
	/**
	 * Checks in a fixed priority: returnList horizontal lines (±10 px in Y), then customerList
	 * vertical lines (±10 px in X), then segments in productList, then printQueue. The first hit
	 * marks its record and returns its list code 0–3, the same codes handleTouch takes, and -1
	 * means no hit. Flags set by earlier calls are not cleared here.
	 */
	public int hitTestLine(MotionEvent event,KChartsView kChartsView){
		float x2=event.getX();
		float y2=event.getY();
		for(int i=0;i<AppConfig.returnList.size();i++){
			// Horizontal lines test only Y, so a touch at any X within 10 px of the line's Y
			// selects it.
			float a=lineToY2(AppConfig.returnList.get(i),kChartsView);
			if(y2>=a-10&&y2<=a+10){
				AppConfig.returnList.get(i).setValid(true);
				return 0;
			}
		}
		for(int j=0;j<AppConfig.customerList.size();j++){
			// Vertical lines test only X, against the label's candle right edge measured from the
			// left margin.
			float b=timeToX2(AppConfig.customerList.get(j),kChartsView);
			if(x2>=b-10&&x2<=b+10){
				AppConfig.customerList.get(j).setSelected(true);
				return 1;
			}
		}
		for (int i = 0; i < AppConfig.productList.size(); i++) {
    		// Segment endpoints: the high price at the tag time and the low price at the note
    		// time, with X taken as window position times candle width and no left margin added.
    		float productHigh=priceToY2(AppConfig.productList.get(i),AppConfig.productList.get(i).getHigh(),kChartsView);
    		float productLow=priceToY2(AppConfig.productList.get(i),AppConfig.productList.get(i).getLow(),kChartsView);
    		float startX=(float)((findDataIndex(AppConfig.productList.get(i).getTag(),kChartsView))*kChartsView.getCandleWidth());
    		float endX=(float)((findDataIndex(AppConfig.productList.get(i).getNote(),kChartsView))*kChartsView.getCandleWidth());
    		//线段的包围范围
    		float minStartX=startX<endX?startX:endX;
    		float maxEndX=startX<endX?endX:startX;
    		float minHigh=productHigh<productLow?productHigh:productLow;
    		float maxLow=productHigh<productLow?productLow:productHigh;
    		//两点X相同时斜率无穷，k和b不使用
    		float k=(startX!=endX)?(productHigh-productLow)/(startX-endX):0;
    		float b=(startX!=endX)?productHigh-(k*startX):0;
    		
    		// A vertical segment tests X only, within 10 px either side; Y is not checked.
    		if(startX==endX){
    			if(x2<startX+10&&x2>startX-10){
        			AppConfig.productList.get(i).setFlag(true);
        			return 2;
        		}
    		}else{
    			// The distance is measured vertically, not perpendicular to the segment, and the
    			// bounding-box test keeps touches on the line's extension from counting.
    			if(Math.abs((k*x2+b)-y2)<15&&x2>=minStartX&&x2<=maxEndX&&y2>=minHigh&&y2<=maxLow){
            		AppConfig.productList.get(i).setFlag(true);
            		return 2;
            	}
    		}
    	}
		// printQueue segments use the same test, but their X values include the left margin, and a
		// hit returns code 3.
		for (int i = 0; i < AppConfig.printQueue.size(); i++) {
    		float productHigh=priceToY2(AppConfig.printQueue.get(i),AppConfig.printQueue.get(i).getHigh(),kChartsView);
    		float productLow=priceToY2(AppConfig.printQueue.get(i),AppConfig.printQueue.get(i).getLow(),kChartsView);
    		float startX=(float)((findDataIndex(AppConfig.printQueue.get(i).getTag(),kChartsView))*kChartsView.getCandleWidth()+kChartsView.getMarginLeft());
    		float endX=(float)((findDataIndex(AppConfig.printQueue.get(i).getNote(),kChartsView))*kChartsView.getCandleWidth()+kChartsView.getMarginLeft());
    		float minStartX=startX<endX?startX:endX;
    		float maxEndX=startX<endX?endX:startX;
    		float minHigh=productHigh<productLow?productHigh:productLow;
    		float maxLow=productHigh<productLow?productLow:productHigh;
    		float k=(startX!=endX)?(productHigh-productLow)/(startX-endX):0;
    		float b=(startX!=endX)?productHigh-(k*startX):0;
    		if(startX==endX){
        		if(x2<startX+10&&x2>startX-10){
        			AppConfig.printQueue.get(i).setFlag(true);
        			return 3;
        		}
    		}else{
    			if(Math.abs((k*x2+b)-y2)<15&&x2>=minStartX&&x2<=maxEndX&&y2>=minHigh&&y2<=maxLow){
            		AppConfig.printQueue.get(i).setFlag(true);
            		return 3;
            	}
    		}
    	}
		//未命中
		return -1;
	}
	
	/**
	 * Like findDataIndex, a match gives its 1-based window position, clamped to showDataNum. An
	 * unmatched time is compared with the first and last visible candle times instead of being
	 * forced to 1.
	 */
	public int findDataIndexOrLast(String time, KChartsView kchartsView){
		int num=0;
		int end=kchartsView.getmDataEndIndex();
		for (int i = kchartsView.getmDataStartIndext(); i < end; i++) {
			if(time.equals(kchartsView.getOHLCData().get(i).getUnit()+" "+kchartsView.getOHLCData().get(i).getRemark())){
				num=(i-kchartsView.getmDataStartIndext()+1);
			}			
		}
		//当选中数据大于或等于最后一条时，显示为最后一条数据
		if(num>=kchartsView.getmShowDataNum()){
			num=kchartsView.getmShowDataNum();
		}
		//没有匹配到时，将第一条和最后一条时间与选中的时间比较
		if(num==0){
			String firstUnit=kchartsView.getOHLCData().get(kchartsView.getmDataStartIndext()).getUnit()+" "
					+kchartsView.getOHLCData().get(kchartsView.getmDataStartIndext()).getRemark();
			String lastUnit=kchartsView.getOHLCData().get(end-1).getUnit()+" "
					+kchartsView.getOHLCData().get(end-1).getRemark();
			if(timeComparator.compareDateTimes(lastUnit, time)==1){
				num=kchartsView.getmShowDataNum();
			}
			if(timeComparator.compareDateTimes(time, firstUnit)==1){
				num=1;
			}
		}
		return num;
	}
	
	/**
	 * Returns the first full-list index whose "unit remark" equals title. A miss also returns 0,
	 * which cannot be told apart from a match at index 0.
	 */
	public int findIndexByTime(String title,List<GoodsItem> dataList){
		int index = 0;
		for(int i=0;i<dataList.size();i++){
			String unit=dataList.get(i).getUnit()+" "+dataList.get(i).getRemark();
			if(unit.equals(title)){
				index=i;
				break;
			}					
		}
		return index;
	}
	
	/**
	 * Fill-style, anti-aliased paint in the given color; drawSignals and drawTrendBands build
	 * every paint through this.
	 */
	public Paint createPaint(int color) {
        Paint mPaint = new Paint();
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);// 抗锯齿
        return mPaint;
    }
	
	/**
	 * Candle i is the last of a 25-candle window i-24..i, and each window candle carries OHLC plus
	 * the six series values. Series 6 entry 0 belongs to candle pbxPeriod6*4-1, so the guard needs
	 * i-24 to be at or past that candle. Example: pbxPeriod6 = 30 requires i >= 143. The other
	 * series must have offsets no larger than series 6. Below the guard an empty list is passed to
	 * the detector.
	 */
	public SignalResult computeSignal(List dataList,int i,PbxChart pbxChar){
		//每次预测取25根K线及其对应的均线值
		List candleList=new ArrayList();//(i-24,i)最近25根的价格和均线
		//i是最后一根K线的坐标，要求这25根K线都有均线数据
		if(i>=AppConfig.pbxPeriod6*4-1+25-1){
			for(int j=i-24;j<=i;j++){
				Candle candle=new Candle();
				double open=((BandPoint)dataList.get(j)).getOpen();
				double high=((BandPoint)dataList.get(j)).getHigh();
				double low=((BandPoint)dataList.get(j)).getLow();
				double close=((BandPoint)dataList.get(j)).getClose();
				double ma5=(Double)pbxChar.getSeries1().get(j-((AppConfig.pbxPeriod1*4)-1));
				double ma10=(Double)pbxChar.getSeries2().get(j-((AppConfig.pbxPeriod2*4)-1));
				double ma20=(Double)pbxChar.getSeries3().get(j-((AppConfig.pbxPeriod3*4)-1));
				double ma30=(Double)pbxChar.getSeries4().get(j-((AppConfig.pbxPeriod4*4)-1));
				double ma60=(Double)pbxChar.getSeries5().get(j-((AppConfig.pbxPeriod5*4)-1));
				double ma120=(Double)pbxChar.getSeries6().get(j-((AppConfig.pbxPeriod6*4)-1));
				candle.setOpen(open);
				candle.setHigh(high);
				candle.setLow(low);
				candle.setClose(close);
				candle.setMa5(ma5);
				candle.setMa10(ma10);
				candle.setMa20(ma20);
				candle.setMa30(ma30);
				candle.setMa60(ma60);
				candle.setMa120(ma120);
				// Each window candle starts with pattern NONE before detection.
				candle.setPattern(SignalCodes.NONE);
				candleList.add(candle);
			}				
		}
		SignalResult signalResult=signalBuilder.detectSignal(candleList);
		//根据信号计算目标预测值，无信号时为0
		signalResult.setValue(getTargetPrice(signalResult.getIndex(),i,pbxChar));
		return signalResult;
	}
	
	/**
	 * type uses the list codes returned by hitTestLine and held in hitTest's "line" entry: 0
	 * returnList, 1 customerList, 2 productList, 3 printQueue. position is a list index; later
	 * entries shift down by one, and an out-of-range position throws IndexOutOfBoundsException.
	 * Any other type does nothing.
	 */
	public void handleTouch(int position,int type){
		switch (type) {
		case 0:
			AppConfig.returnList.remove(position);
			break;
		case 1:
			AppConfig.customerList.remove(position);
			break;
		case 2:
			AppConfig.productList.remove(position);
			break;
		case 3:
			AppConfig.printQueue.remove(position);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Markers are drawn only from index pbxPeriod6*4+24, one above the first index computeSignal
	 * accepts. saleList is read with candle indices, so it must cover the drawn range of itemList.
	 * The last visible candle is skipped.
	 */
	public void drawSignals(Canvas mPaint, int startIndex, int visibleCount,
            double itemWidth, double maxValue, double minValue,
            int totalItems, int x, int y, float viewHeight) {
		// Returns early without drawing when the visible window starts before the first candle
		// that can hold a full signal window, or when no candles are loaded.
		if((AppConfig.itemList.size()==0)||(startIndex<AppConfig.pbxPeriod6*4+25-1)){
			return;
		}
		if(AppConfig.saleList.size()==0){
			return;
		}
        // Pixels per price unit. A price maps to y + (maxValue - price) * itemValueHeight, so
        // maxValue sits at y and minValue at y + viewHeight.
        double itemValueHeight = viewHeight / (maxValue - minValue);
        // Signals are numbered from 1 in drawing order across this call, so the same signal can
        // get a different number after scrolling.
        int signalNum=1;
        // 绘制配置
        Paint longSignalPaint = createPaint(Color.rgb(242, 85, 85)); // 多头信号
        Paint shortSignalPaint = createPaint(Color.rgb(91, 205, 91)); // 空头信号
        Paint defenseLinePaint = createPaint(Color.rgb(255, 133, 13)); // 防控位
        Paint textPaint = createPaint(Color.WHITE); // 文字
        Paint targetLinePaint = createPaint(Color.rgb(24, 140, 212)); // 目标位
        Paint signalPointPaint = createPaint(Color.rgb(198, 0, 255)); // 信号点
        
        textPaint.setTextSize(22);
        longSignalPaint.setTextSize(22);
        shortSignalPaint.setTextSize(22);
        // 遍历数据
        for (int i = startIndex; i < startIndex + visibleCount-1; i++) {
            BandPoint item=(BandPoint)AppConfig.itemList.get(i);
            // The high is used here, so short markers sit above the candle's high, while long
            // markers hang below the close.
            double openValue = item.getHigh();
            double closeValue = item.getClose();

            float openY = (float) ((maxValue - openValue) * itemValueHeight + y);
            float closeY = (float) ((maxValue - closeValue) * itemValueHeight + y);
            // X is the right edge of candle i's slot: x + (i - startIndex + 1) * itemWidth.
            float midX=(float) (x + (i - startIndex) * itemWidth + itemWidth);
            // 绘制信号
            if (i >= AppConfig.pbxPeriod6*4+25-1) {
            	SignalResult foot=(SignalResult)AppConfig.saleList.get(i);
            	int signalType=foot.getIndex();
            	double signalValue=foot.getValue();
            	boolean isValid=foot.getValid();
            	double outerInterval=foot.getRange().getStartPrice();
            	double innerInterval=foot.getRange().getEndPrice();
            	double targetPrice1=0;
            	double targetPrice2=0;
            	double targetPrice3=0;
            	// The range's start price is the reference and the gap to its end price is
            	// extended past it by 0.618, 1.618 and 3.236. Example: start 100 and end 90 give
            	// targets 106.18, 116.18 and 132.36; if end is above start, the targets fall below
            	// start instead.
            	if(innerInterval<outerInterval){
            		targetPrice1=(outerInterval-innerInterval)*0.618+outerInterval;
            		targetPrice2=outerInterval+(outerInterval-innerInterval)*1.618;
            		targetPrice3=outerInterval+(outerInterval-innerInterval)*3.236;
            	}else{
            		targetPrice1=outerInterval-(innerInterval-outerInterval)*0.618;
            		targetPrice2=outerInterval-(innerInterval-outerInterval)*1.618;
            		targetPrice3=outerInterval-(innerInterval-outerInterval)*3.236;
            	}
            	
            	float targetPrice1Y= (float) ((maxValue - targetPrice1) * itemValueHeight + y);
                float targetPrice2Y= (float) ((maxValue - targetPrice2) * itemValueHeight + y);
                float targetPrice3Y= (float) ((maxValue - targetPrice3) * itemValueHeight + y);
                float protectPriceY= (float) ((maxValue - signalValue) * itemValueHeight + y);	
            	// A long marker is a pentagon pointing up at the close, spanning 40 px wide and 40
            	// px tall below it. Its signal number is drawn inside and "多" is drawn under it.
            	if(signalType==SignalCodes.LONG_SIGNAL||signalType==SignalCodes.LONG_CONFIRM){
            		//绘制多头信号：K线下方画五边形 + “多”字
            		Path signalPath=new Path();
            		signalPath.moveTo(midX, closeY);
            		signalPath.lineTo(midX-20, closeY+20);
            		signalPath.lineTo(midX-20, closeY+40);
            		signalPath.lineTo(midX+20, closeY+40);
            		signalPath.lineTo(midX+20, closeY+20);
            		signalPath.close();
            		mPaint.drawPath(signalPath, longSignalPaint);
            		mPaint.drawText("多", midX-getTextWidth("多", longSignalPaint)/2, closeY+40+getTextHeight("多", longSignalPaint), longSignalPaint);
            		mPaint.drawText(signalNum+"", midX-getTextWidth(signalNum+"", textPaint)/2, closeY+35, textPaint);
            		
            		// 绘制三个目标位
            		if(isInRange(maxValue,minValue,targetPrice1)){
            			String target1="目标一";
                		String numTarget1=roundFormat.format(targetPrice1);
                		float targetHeight1=getTextHeight(signalNum+"."+target1, textPaint);
                		float targetWidth1=getTextWidth(signalNum+"."+target1, textPaint);
                		// 目标线
                		mPaint.drawLine(midX, targetPrice1Y, midX - targetWidth1, targetPrice1Y, targetLinePaint);
                		mPaint.drawText(numTarget1, midX-getTextWidth(numTarget1, targetLinePaint), targetPrice1Y-2, targetLinePaint);
                		RectF targetRect=new RectF(midX - targetWidth1*2.5f, targetPrice1Y - targetHeight1, midX-targetWidth1, targetPrice1Y + targetHeight1);
                		mPaint.drawRoundRect(targetRect, 5, 5, targetLinePaint);
                		mPaint.drawText(signalNum+"."+target1, midX - targetWidth1 *2.2f, targetPrice1Y+(targetHeight1*0.5f), textPaint);
            		}
            		if(isInRange(maxValue,minValue,targetPrice2)){
            			String target2="目标二";
                		String numTarget2=roundFormat.format(targetPrice2);
                		float targetHeight2=getTextHeight(signalNum+"."+target2, textPaint);
                		float targetWidth2=getTextWidth(signalNum+"."+target2, textPaint);
                		mPaint.drawLine(midX, targetPrice2Y, midX - targetWidth2, targetPrice2Y, targetLinePaint);
	                	mPaint.drawText(numTarget2, midX-getTextWidth(numTarget2, targetLinePaint), targetPrice2Y-2, targetLinePaint);
	                	RectF targetRect2=new RectF(midX-targetWidth2*2.5f, targetPrice2Y - targetHeight2, midX-targetWidth2, targetPrice2Y + targetHeight2);
	                	mPaint.drawRoundRect(targetRect2, 5, 5, targetLinePaint);
	                	mPaint.drawText(signalNum+"."+target2, midX - targetWidth2 * 2.2f, targetPrice2Y+(targetHeight2*0.5f), textPaint);
            		}
            		if(isInRange(maxValue,minValue,targetPrice3)){
            			String target3="目标三";
                		String numTarget3=roundFormat.format(targetPrice3);
                		float targetHeight3=getTextHeight(signalNum+"."+target3, textPaint);
                		float targetWidth3=getTextWidth(signalNum+"."+target3, textPaint);
                		// 绘制目标位
                		mPaint.drawLine(midX, targetPrice3Y, midX - targetWidth3, targetPrice3Y, targetLinePaint);
                		mPaint.drawText(numTarget3, midX-getTextWidth(numTarget3, targetLinePaint), targetPrice3Y-2, targetLinePaint);
	                	RectF targetRect3=new RectF(midX-targetWidth3*2.5f, targetPrice3Y - targetHeight3, midX-targetWidth3, targetPrice3Y + targetHeight3);
	                	mPaint.drawRoundRect(targetRect3, 5, 5, targetLinePaint);
	                	mPaint.drawText(signalNum+"."+target3, midX - targetWidth3 * 2.2f, targetPrice3Y+(targetHeight3*0.5f), textPaint);
            		}
            		
            		// The defense level is the SignalResult value, which computeSignal fills from
            		// getTargetPrice.
            		if(isInRange(maxValue,minValue,signalValue)){
            			String defense="防控位";
                		String numProtect=roundFormat.format(signalValue);
                		float defenseHeight=getTextHeight(signalNum+"."+defense, textPaint);
                		float defenseWidth=getTextWidth(signalNum+"."+defense, textPaint);
                		mPaint.drawLine(midX, protectPriceY, midX - defenseWidth, protectPriceY, defenseLinePaint);
	                	mPaint.drawText(numProtect, midX-getTextWidth(numProtect, defenseLinePaint), protectPriceY-2, defenseLinePaint);
	                	RectF defenseRect=new RectF(midX - defenseWidth*2.5f, protectPriceY - defenseHeight, midX - defenseWidth, protectPriceY + defenseHeight);
	                	mPaint.drawRoundRect(defenseRect, 5, 5, defenseLinePaint);
	                	mPaint.drawText(signalNum+"."+defense, midX - defenseWidth * 2.2f, protectPriceY+(defenseHeight*0.5f), textPaint);
            		}
            		signalNum++;
	        	}
            	// A short marker mirrors the long one, pointing down at the high with "空" above
            	// it. The "空" width is measured with the long paint, which shares the 22 px text
            	// size.
            	if(signalType==SignalCodes.SHORT_SIGNAL||signalType==SignalCodes.SHORT_CONFIRM){
            		//绘制空头信号：K线上方画五边形 + “空”字
            		Path signalPath=new Path();
            		signalPath.moveTo(midX, openY);
            		signalPath.lineTo(midX-20, openY-20);
            		signalPath.lineTo(midX-20, openY-40);
            		signalPath.lineTo(midX+20, openY-40);
            		signalPath.lineTo(midX+20, openY-20);
            		signalPath.close();
            		mPaint.drawPath(signalPath, shortSignalPaint);
            		mPaint.drawText("空", midX-getTextWidth("空", longSignalPaint)/2, openY-40, shortSignalPaint);
            		mPaint.drawText(signalNum+"", midX-getTextWidth(signalNum+"", textPaint)/2, openY-30+getTextHeight(signalNum+"", textPaint), textPaint);
            		
            		// 绘制三个目标位
            		if(isInRange(maxValue,minValue,targetPrice1)){
            			String target1="目标一";
                		String numTarget1=roundFormat.format(targetPrice1);
                		float targetHeight1=getTextHeight(signalNum+"."+target1, textPaint);
                		float targetWidth1=getTextWidth(signalNum+"."+target1, textPaint);
                		// 目标线
                		mPaint.drawLine(midX, targetPrice1Y, midX - targetWidth1, targetPrice1Y, targetLinePaint);
                		mPaint.drawText(numTarget1, midX-getTextWidth(numTarget1, targetLinePaint), targetPrice1Y-2, targetLinePaint);
                		RectF targetRect=new RectF(midX - targetWidth1*2.5f, targetPrice1Y - targetHeight1, midX-targetWidth1, targetPrice1Y + targetHeight1);
                		mPaint.drawRoundRect(targetRect, 5, 5, targetLinePaint);
                		mPaint.drawText(signalNum+"."+target1, midX - targetWidth1 *2.2f, targetPrice1Y+(targetHeight1*0.5f), textPaint);
            		}
            		if(isInRange(maxValue,minValue,targetPrice2)){
            			String target2="目标二";
                		String numTarget2=roundFormat.format(targetPrice2);
                		float targetHeight2=getTextHeight(signalNum+"."+target2, textPaint);
                		float targetWidth2=getTextWidth(signalNum+"."+target2, textPaint);
                		mPaint.drawLine(midX, targetPrice2Y, midX - targetWidth2, targetPrice2Y, targetLinePaint);
	                	mPaint.drawText(numTarget2, midX-getTextWidth(numTarget2, targetLinePaint), targetPrice2Y-2, targetLinePaint);
	                	RectF targetRect2=new RectF(midX - targetWidth2*2.5f, targetPrice2Y - targetHeight2, midX-targetWidth2, targetPrice2Y + targetHeight2);
	                	mPaint.drawRoundRect(targetRect2, 5, 5, targetLinePaint);
	                	mPaint.drawText(signalNum+"."+target2, midX - targetWidth2 * 2.2f, targetPrice2Y+(targetHeight2*0.5f), textPaint);
            		}
            		if(isInRange(maxValue,minValue,targetPrice3)){
            			String target3="目标三";
                		String numTarget3=roundFormat.format(targetPrice3);
                		float targetHeight3=getTextHeight(signalNum+"."+target3, textPaint);
                		float targetWidth3=getTextWidth(signalNum+"."+target3, textPaint);
                		// 绘制目标位
                		mPaint.drawLine(midX, targetPrice3Y, midX - targetWidth3, targetPrice3Y, targetLinePaint);
                		mPaint.drawText(numTarget3, midX-getTextWidth(numTarget3, targetLinePaint), targetPrice3Y-2, targetLinePaint);
	                	RectF targetRect3=new RectF(midX-targetWidth3*2.5f, targetPrice3Y - targetHeight3, midX-targetWidth3, targetPrice3Y + targetHeight3);
	                	mPaint.drawRoundRect(targetRect3, 5, 5, targetLinePaint);
	                	mPaint.drawText(signalNum+"."+target3, midX - targetWidth3 * 2.2f, targetPrice3Y+(targetHeight3*0.5f), textPaint);
            		}
            		
            		if(isInRange(maxValue,minValue,signalValue)){
            			String defense="防控位";
                		String numProtect=roundFormat.format(signalValue);
                		float defenseHeight=getTextHeight(signalNum+"."+defense, textPaint);
                		float defenseWidth=getTextWidth(signalNum+"."+defense, textPaint);
                		mPaint.drawLine(midX, protectPriceY, midX - defenseWidth, protectPriceY, defenseLinePaint);
	                	mPaint.drawText(numProtect, midX-getTextWidth(numProtect, defenseLinePaint), protectPriceY-2, defenseLinePaint);
	                	RectF defenseRect=new RectF(midX - defenseWidth*2.5f, protectPriceY - defenseHeight, midX - defenseWidth, protectPriceY + defenseHeight);
	                	mPaint.drawRoundRect(defenseRect, 5, 5, defenseLinePaint);
	                	mPaint.drawText(signalNum+"."+defense, midX - defenseWidth * 2.2f, protectPriceY+(defenseHeight*0.5f), textPaint);
            		}
            		signalNum++;
	        	}
            	// A turn-point triangle with "!" is drawn below the close whenever the entry is
            	// flagged valid, independent of the signal type, so a candle can carry both
            	// markers.
            	if(isValid){
            		Path turnPath=new Path();
            		turnPath.moveTo(midX, closeY);
            		turnPath.lineTo(midX-20, closeY+40);
            		turnPath.lineTo(midX+20, closeY+40);
            		turnPath.close();
            		mPaint.drawPath(turnPath, signalPointPaint);
            		mPaint.drawText("!", midX, closeY+35, textPaint);
            		//先画一个三角形，里面填一个！
            		drawVerticalText("转折点", midX-getTextWidth("转", signalPointPaint)/2, closeY+40+getTextHeight("转折点", signalPointPaint), signalPointPaint,mPaint);
            	}
            }
        }
    }
	
	/**
	 * Fills the band between the lowest and highest of the six PBX series, colored by trend. A
	 * segment runs from one signal or turn point to the next, and its color depends on the entry
	 * where it starts. It needs the same window guard as drawSignals, and every drawn index must
	 * be present in saleList and at or past every series offset.
	 */
	public void drawTrendBands(Canvas mPaint, int startIndex, int visibleCount,
            double itemWidth, double maxValue, double minValue,
            int totalItems, int x, int y, float viewHeight,PbxChart pbxChar) {
		if((AppConfig.itemList.size()==0)||(startIndex<AppConfig.pbxPeriod6*4+25-1)){
			return;
		}
		if(AppConfig.saleList.size()==0){
			return;
		}
		Paint trendPaint=null;
		double itemValueHeight = viewHeight / (maxValue - minValue);
		Paint longTrendPaint = createPaint(Color.rgb(255, 0, 0));//多头趋势
		Paint shortTrendPaint = createPaint(Color.rgb(0, 255, 0));//空头趋势
		Paint trendPaint2 = createPaint(Color.rgb(0,0,255));//没有信号或最后一条为转折点
		longTrendPaint.setAlpha(90);
		shortTrendPaint.setAlpha(90);
		trendPaint2.setAlpha(90);
		if (startIndex>=0) {
			//向前查找最近的信号，确定可见区域开头的趋势颜色
			for (int i =startIndex; i >=0;  i--){
				SignalResult curSignal=(SignalResult)AppConfig.saleList.get(i);
				int curSignalType=curSignal.getIndex();
				boolean curSignalValid=curSignal.getValid();
				if(curSignalType==SignalCodes.LONG_SIGNAL||curSignalType==SignalCodes.LONG_CONFIRM){
					//多头
					trendPaint=longTrendPaint;
					break;
				}
				if(curSignalType==SignalCodes.SHORT_SIGNAL||curSignalType==SignalCodes.SHORT_CONFIRM){
					//空头
					trendPaint=shortTrendPaint;
					break;
				}
				if(curSignalValid){
					//转折点
					trendPaint=trendPaint2;
					break;
				}
				trendPaint=trendPaint2;
			}
		}
		
		//将符合条件的日期所在索引保存到一个数组中
		List dates=new ArrayList();
		for(int i=startIndex;i<startIndex+visibleCount-1;i++){
			SignalResult sd=(SignalResult)AppConfig.saleList.get(i);
			int tt=sd.getIndex();
			boolean tb=sd.getValid();
			if(tt==SignalCodes.LONG_SIGNAL||tt==SignalCodes.LONG_CONFIRM){
				//多头
				dates.add(i);
				continue;
			 }
			if(tt==SignalCodes.SHORT_SIGNAL||tt==SignalCodes.SHORT_CONFIRM){
				//空头
				dates.add(i);
				continue;
			}
			if(tb){
				//转折点
				dates.add(i);
				continue;
			}
		}
		// 按信号分段绘制
		for(int i=0;i<=dates.size();i++){
			Paint rangePaint=null;
			int start=0;
			int end=0;
			if(i==0){
				start=startIndex;
				if(dates.size()==0){
					end=startIndex+visibleCount-2;
				}else{
					end=(int) dates.get(i);
				}
				
			}else if(i==dates.size()){
				start=(int) dates.get(i-1);
				end=startIndex+visibleCount-2;
			}else{
				start=(int) dates.get(i-1);
				end=(int) dates.get(i);
			}
			// A segment starting at the window edge keeps the carried-in color. Otherwise the
			// starting entry decides: a turn-point flag gives blue ahead of any signal type, then
			// long gives red and short gives green.
			if(start==startIndex){
				//区间从可见的第一根开始，沿用之前的趋势颜色
				rangePaint=trendPaint;
			}else{
				int curveSignalType=((SignalResult) AppConfig.saleList.get(start)).getIndex();
				if(((SignalResult) AppConfig.saleList.get(start)).getValid()){
					//转折点
					rangePaint=trendPaint2;
				}else if(curveSignalType==SignalCodes.LONG_SIGNAL||curveSignalType==SignalCodes.LONG_CONFIRM){
					//多头
					rangePaint=longTrendPaint;
				}else if(curveSignalType==SignalCodes.SHORT_SIGNAL||curveSignalType==SignalCodes.SHORT_CONFIRM){
					//空头
					rangePaint=shortTrendPaint;
				}else{
					rangePaint=trendPaint2;
				}
			}
			// Each step adds the quadrilateral from the previous candle's high, to this candle's
			// high, to this candle's low, back to the previous low. close() returns to the last
			// moveTo point, which is the previous high.
			Path trendPath = new Path();
			float lastX = 0, lastY = 0;
	        for (int j = start; j <= end; j++) {
	        	float left = (float) (x + (j - startIndex) * itemWidth + itemWidth);
	        	double a=(Double)pbxChar.getSeries1().get(j-((AppConfig.pbxPeriod1*4)-1));
				double b=(Double)pbxChar.getSeries2().get(j-((AppConfig.pbxPeriod2*4)-1));
				double c=(Double)pbxChar.getSeries3().get(j-((AppConfig.pbxPeriod3*4)-1));
				double d=(Double)pbxChar.getSeries4().get(j-((AppConfig.pbxPeriod4*4)-1));
				double e=(Double)pbxChar.getSeries5().get(j-((AppConfig.pbxPeriod5*4)-1));
				double f=(Double)pbxChar.getSeries6().get(j-((AppConfig.pbxPeriod6*4)-1));
				//计算均线最低值
				double value1=a<b?a:b;
				value1=value1<c?value1:c;
				value1=value1<d?value1:d;
				value1=value1<e?value1:e;
				value1=value1<f?value1:f;
				//计算均线最高值
				double value2=a>b?a:b;
				value2=value2>c?value2:c;
				value2=value2>d?value2:d;
				value2=value2>e?value2:e;
				value2=value2>f?value2:f;
				// The series maximum maps to the smaller Y, so high is the top of the band.
				float high = (float) ((maxValue - value2) * itemValueHeight + y);
            	float low = (float) ((maxValue - value1) * itemValueHeight + y);
	        	if (j == start) {
	        		//最高点
	        		trendPath.moveTo(left, high);
	        		//最低点
	                trendPath.lineTo(left, low);
	                trendPath.moveTo(left, high);
	            } else {
	            	//画右上，画右下
	            	trendPath.lineTo(left,high);
	            	trendPath.lineTo(left, low);
	            	//连回上一根的最低点
	                trendPath.lineTo(lastX, lastY);
	                trendPath.close();
	                //然后从当前最高点继续
	                trendPath.moveTo(left, high);
	            }
	            	lastX = left;
	                lastY = low;
	        }
	        //填充面积
	        trendPath.close();
	        mPaint.drawPath(trendPath, rangePaint);
		}
    }
	
	/**
	 * Draws horizontal levels starting at the tag time's X, with the record's high as the 100
	 * level and its low as the 0 level. d is the signed line length: three times the tag-to-note X
	 * distance, clamped so the lines stay between the left margin and the chart's right edge. Any
	 * status other than 0, 1 or 2 leaves d at 0.
	 */
	public void drawFibonacci(Canvas mCanvas, PriceRecord priceRecord, KChartsView kchartsView,Paint targetTextPaint,Paint targetLinePaint) {
		float firstPointY=priceToY(priceRecord, priceRecord.getHigh(), kchartsView);
		float endPointY=priceToY(priceRecord, priceRecord.getLow(), kchartsView);
		
		float firstPointX=(float) (findDataIndex(priceRecord.getTag() ,kchartsView)*kchartsView.getCandleWidth()+kchartsView.getMarginLeft());
		float endPointX=(float) (findDataIndex(priceRecord.getNote(), kchartsView)*kchartsView.getCandleWidth()+kchartsView.getMarginLeft());
		
		double P1=priceRecord.getHigh();
		double P2=priceRecord.getLow();
		
		// Room to the left of the start point and room to its right up to marginLeft +
		// KChartWidth; these are the clamp limits for negative and positive d.
		float leftColumn=firstPointX-kchartsView.getMarginLeft();
		float rightColumn=kchartsView.getMarginLeft()+kchartsView.getKChartWidth()-firstPointX;
		float d=0;
	    // mirrored ends up as -length in both branches, that is (endPointX - firstPointX) * 3, the
	    // same value statuses 1 and 2 compute. Example: first X 300, end X 340, marginLeft 40 and
	    // chart width 600 give d = 120, within the room of 340.
	    if(priceRecord.getStatus()==0){
			float length=(firstPointX-endPointX)*3f;
			float mirrored;
			if(length<=0){
				mirrored=Math.abs(length);
			}else{
				mirrored=-length;
			}
			if(mirrored<=0){
				d=Math.abs(mirrored)>leftColumn?-leftColumn:mirrored;
			}else{
				d=mirrored>rightColumn?rightColumn:mirrored;
			}
		}else if(priceRecord.getStatus()==1){
			//线段延长三倍长度，不超出图表左右边界
			d=(endPointX-firstPointX)*3f;
			if(d<=0){
				d=Math.abs(d)>leftColumn?-leftColumn:d;
			} else{
				d=d>rightColumn?rightColumn:d;
			}
		}else if(priceRecord.getStatus()==2){
			//线段延长三倍长度，不超出图表左右边界
	    	d=(endPointX-firstPointX)*3f;
			if(d<=0){
				d=Math.abs(d)>leftColumn?-leftColumn:d;
			} else{
				d=d>rightColumn?rightColumn:d;
			}
		}
		
		double P236=0;
		double P382=0;
		double P50=0;
		double P618=0;
		double P1618=0;
		double P2618=0;
		double P4236=0;
        // Retracements are measured from the low and extensions from the high. Because the
        // extensions add 0.618, 1.618 and 3.236 ranges to the high, they equal 161.8, 261.8 and
        // 423.6 percent of the range from the low. Example: high 110 and low 100 give 102.36,
        // 103.82, 105, 106.18, 116.18, 126.18 and 142.36.
        if (P2 < P1) {
            P236 = P2 + (P1 - P2) * 0.236;
            P50 = P2 + (P1 - P2) * 0.5 - 0;
            P618 = P2 + (P1 - P2) * 0.618;
            P382=P2 + (P1 - P2) * 0.382;
            P1618 = P1 + (P1 - P2) * 0.618;
            P2618 = P1 + (P1 - P2) * 1.618;
            P4236 = P1 + (P1 - P2) * 3.236;
        } else {
            P236 = P2 - (P2 - P1) * 0.236;
            P50 = P2 - (P2 - P1) * 0.5;
            P618 = P2 - (P2 - P1) * 0.618;
            P382=P2 - (P2 - P1) * 0.382;
            P1618 = P1 - (P2 - P1) * 0.618;
            P2618 = P1 - (P2 - P1) * 1.618;
            P4236 = P1 - (P2 - P1) * 3.236;
        }
	        
        	// Every level is checked against the upper chart's price range, and its label sits
        	// just below the line: right of the start point when d >= 0, ending at it otherwise.
        	if(isPriceVisible(P1, kchartsView)){
	        	mCanvas.drawLine(firstPointX, firstPointY, firstPointX+d, firstPointY, targetLinePaint);
				String P01="100("+preciseFormat.format(P1)+")";
				int height=getTextHeight(P01, targetTextPaint);
	        	int width=getTextWidth(P01, targetTextPaint);
	        	if(d>=0){
	        		mCanvas.drawText(P01, firstPointX, firstPointY+height, targetTextPaint);
	        	}else{
	        		mCanvas.drawText(P01, firstPointX-width, firstPointY+height, targetTextPaint);
	        	}
        	}
			
			if(isPriceVisible(P2, kchartsView)){
	        	mCanvas.drawLine(firstPointX, endPointY, firstPointX+d, endPointY, targetLinePaint);
	        	String P00="0.0("+preciseFormat.format(P2)+")";
	        	int height=getTextHeight(P00, targetTextPaint);
	        	int width=getTextWidth(P00, targetTextPaint);
	        	if(d>=0){
	        		mCanvas.drawText(P00, firstPointX, height+endPointY, targetTextPaint);
	        	}else{
	        		mCanvas.drawText(P00, firstPointX-width, height+endPointY, targetTextPaint);
	        	}
        	}
			
			
			if(isPriceVisible(P236, kchartsView)){
	        	float lineY = priceToY(priceRecord, P236, kchartsView);
	        	mCanvas.drawLine(firstPointX, lineY, firstPointX+d, lineY, targetLinePaint);
				String P001="23.6("+preciseFormat.format(P236)+")";
				int height=getTextHeight(P001, targetTextPaint);
	        	int width=getTextWidth(P001, targetTextPaint);
	        	if(d>=0){
	        		mCanvas.drawText(P001, firstPointX, lineY+height, targetTextPaint);
	        	}else{
	        		mCanvas.drawText(P001, firstPointX-width, lineY+height, targetTextPaint);
	        	}
        	}
			
			if(isPriceVisible(P382, kchartsView)){
	        	float lineY = priceToY(priceRecord, P382, kchartsView);
	        	mCanvas.drawLine(firstPointX, lineY, firstPointX+d, lineY, targetLinePaint);
				String P002="38.2("+preciseFormat.format(P382)+")";
				int height=getTextHeight(P002, targetTextPaint);
	        	int width=getTextWidth(P002, targetTextPaint);
	        	if(d>=0){
	        		mCanvas.drawText(P002, firstPointX, lineY+height, targetTextPaint);
	        	}else{
	        		mCanvas.drawText(P002, firstPointX-width, lineY+height, targetTextPaint);
	        	}
        	}
			
			
			if(isPriceVisible(P50, kchartsView)){
	        	float lineY = priceToY(priceRecord,P50, kchartsView);
	        	mCanvas.drawLine(firstPointX, lineY, firstPointX+d, lineY, targetLinePaint);
				String P002="50.0("+preciseFormat.format(P50)+")";
				int height=getTextHeight(P002, targetTextPaint);
	        	int width=getTextWidth(P002, targetTextPaint);
	        	if(d>=0){
	        		mCanvas.drawText(P002, firstPointX, lineY+height, targetTextPaint);
	        	}else{
	        		mCanvas.drawText(P002, firstPointX-width, lineY+height, targetTextPaint);
	        	}
        	}
			
			if(isPriceVisible(P618, kchartsView)){
	        	float lineY = priceToY(priceRecord, P618, kchartsView);
	        	mCanvas.drawLine(firstPointX, lineY, firstPointX+d, lineY, targetLinePaint);
				String P003="61.8("+preciseFormat.format(P618)+")";
				int height=getTextHeight(P003, targetTextPaint);
	        	int width=getTextWidth(P003, targetTextPaint);
	        	if(d>=0){
	        		mCanvas.drawText(P003, firstPointX, lineY+height, targetTextPaint);
	        	}else{
	        		mCanvas.drawText(P003, firstPointX-width, lineY+height, targetTextPaint);
	        	}
        	}
			
			if(isPriceVisible(P1618, kchartsView)){
	        	float lineY = priceToY(priceRecord,P1618, kchartsView);
	        	mCanvas.drawLine(firstPointX, lineY, firstPointX+d, lineY, targetLinePaint);
				String P004="161.8("+preciseFormat.format(P1618)+")";
				int height=getTextHeight(P004, targetTextPaint);
	        	int width=getTextWidth(P004, targetTextPaint);
	        	if(d>=0){
	        		mCanvas.drawText(P004, firstPointX, lineY+height, targetTextPaint);
	        	}else{
	        		mCanvas.drawText(P004, firstPointX-width, lineY+height, targetTextPaint);
	        	}
        	}
			
			if(isPriceVisible(P2618, kchartsView)){
	        	float lineY = priceToY(priceRecord, P2618, kchartsView);
	        	mCanvas.drawLine(firstPointX, lineY, firstPointX+d, lineY, targetLinePaint);
				String P005="261.8("+preciseFormat.format(P2618)+")";
				int height=getTextHeight(P005, targetTextPaint);
	        	int width=getTextWidth(P005, targetTextPaint);
	        	if(d>=0){
	        		mCanvas.drawText(P005, firstPointX, lineY+height, targetTextPaint);
	        	}else{
	        		mCanvas.drawText(P005, firstPointX-width, lineY+height, targetTextPaint);
	        	}
        	}
			
			if(isPriceVisible(P4236, kchartsView)){
	        	float lineY = priceToY(priceRecord, P4236, kchartsView);
	        	mCanvas.drawLine(firstPointX, lineY, firstPointX+d, lineY, targetLinePaint);
				String P006="423.6("+preciseFormat.format(P4236)+")";
				int height=getTextHeight(P006, targetTextPaint);
	        	int width=getTextWidth(P006, targetTextPaint);
	        	if(d>=0){
	        		mCanvas.drawText(P006, firstPointX, lineY+height, targetTextPaint);
	        	}else{
	        		mCanvas.drawText(P006, firstPointX-width, lineY+height, targetTextPaint);
	        	}
        	}
	}
	
	/**
	 * Sets every entry's label to product + time from dataList at the same index, so dataList must
	 * be at least as long as saleList. For each long or short signal, it then flags as valid the
	 * first later candle where series 1 stops being strictly above (long) or strictly below
	 * (short) all five other series. Flags are only set here, never cleared.
	 */
	public void updateSignals(PbxChart pbxChar,List dataList){
		for(int i=0;i<AppConfig.saleList.size();i++){
			//设置标签：品种+时间
			((SignalResult) AppConfig.saleList.get(i)).setLabel(AppConfig.
					defaultProduct+((GoodsItem)dataList.get(i)).getUnit()+" "+((GoodsItem)dataList.get(i)).getRemark());
			int index=((SignalResult) AppConfig.saleList.get(i)).getIndex();
			if(index==SignalCodes.LONG_SIGNAL||index==SignalCodes.LONG_CONFIRM){
				//向后找第一根均线不再多头排列的K线并标记
				for(int j=i+1;j<AppConfig.saleList.size();j++){
					double a=(Double)pbxChar.getSeries1().get(j-((AppConfig.pbxPeriod1*4)-1));
					double b=(Double)pbxChar.getSeries2().get(j-((AppConfig.pbxPeriod2*4)-1));
					double c=(Double)pbxChar.getSeries3().get(j-((AppConfig.pbxPeriod3*4)-1));
					double d=(Double)pbxChar.getSeries4().get(j-((AppConfig.pbxPeriod4*4)-1));
					double e=(Double)pbxChar.getSeries5().get(j-((AppConfig.pbxPeriod5*4)-1));
					double f=(Double)pbxChar.getSeries6().get(j-((AppConfig.pbxPeriod6*4)-1));
					// Example: series 1 at 10 with the rest at 9 keeps the long order and the
					// search continues; series 1 at 9 with series 2 at 9.5 breaks it and flags
					// that candle.
					if(a<=b||a<=c||a<=d||a<=e||a<=f){
						((SignalResult) AppConfig.saleList.get(j)).setValid(true);
						break;
					}
				}
			}
			if(index==SignalCodes.SHORT_SIGNAL||index==SignalCodes.SHORT_CONFIRM){
				//向后找第一根均线不再空头排列的K线并标记
				for(int j=i+1;j<AppConfig.saleList.size();j++){
					double a=(Double)pbxChar.getSeries1().get(j-((AppConfig.pbxPeriod1*4)-1));
					double b=(Double)pbxChar.getSeries2().get(j-((AppConfig.pbxPeriod2*4)-1));
					double c=(Double)pbxChar.getSeries3().get(j-((AppConfig.pbxPeriod3*4)-1));
					double d=(Double)pbxChar.getSeries4().get(j-((AppConfig.pbxPeriod4*4)-1));
					double e=(Double)pbxChar.getSeries5().get(j-((AppConfig.pbxPeriod5*4)-1));
					double f=(Double)pbxChar.getSeries6().get(j-((AppConfig.pbxPeriod6*4)-1));
					if(a>=b||a>=c||a>=d||a>=e||a>=f){
						((SignalResult) AppConfig.saleList.get(j)).setValid(true);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * True only if both prices lie in the record's chart range and both times fall in the visible
	 * window, ends included. Index 0 selects the upper chart and any other index the lower. Times
	 * are found by scanning the whole data list, with the last match winning. An unmatched time
	 * stays at index 0, which passes the window test only when the window starts at 0.
	 */
	public boolean isLineVisible(PriceRecord line, KChartsView kchartsView) {
		String time1=line.getTag();
		String time2=line.getNote();
		boolean visibleFlag=true;//默认显示
		int dataStartIndex=kchartsView.getmDataStartIndext();
		int iShowdataNum=kchartsView.getmShowDataNum();
		
		int num1=dataStartIndex+iShowdataNum-1;
		int num2=dataStartIndex;
		
		double pricePoint1=line.getHigh();
		double pricePoint2=line.getLow();
		
		//得知所在图表的Y轴范围
		double maxPrice=0,minPrice=0;
		if(line.getIndex()==0){
			maxPrice=kchartsView.getMaxPrice();
			minPrice=kchartsView.getMinPrice();
		}else{
			maxPrice=kchartsView.getLowMaxPrice();
			minPrice=kchartsView.getLowMinPrice();
		}
		int tempNum1=0,tempNum2=0;
		for(int j=0;j<kchartsView.getOHLCData().size();j++){
			String temp=kchartsView.getOHLCData().get(j).getUnit()+" "+kchartsView.getOHLCData().get(j).getRemark();
			if(temp.equals(time1)){
				tempNum1=j;
			}
			if(temp.equals(time2)){
				tempNum2=j;
			}
		}
		if(!(pricePoint1>=minPrice&&pricePoint1<=maxPrice&&pricePoint2>=minPrice&&pricePoint2<=maxPrice)){
			return false;
		}
		
		if(!(tempNum1>=num2&&tempNum1<=num1)||!(tempNum2>=num2&&tempNum2<=num1)){
			return false;
		}
		
		return visibleFlag;
	}
	
	/**
	 * Same test as the PriceRecord overload, applied to a QuoteRecord's high, low, tag and note.
	 */
	public boolean isLineVisible(QuoteRecord line, KChartsView kchartsView) {
		String time1=line.getTag();
		String time2=line.getNote();
		boolean visibleFlag=true;//默认显示
		int dataStartIndex=kchartsView.getmDataStartIndext();
		int iShowdataNum=kchartsView.getmShowDataNum();
		
		int num1=dataStartIndex+iShowdataNum-1;
		int num2=dataStartIndex;
		
		double pricePoint1=line.getHigh();
		double pricePoint2=line.getLow();
		
		//得知所在图表的Y轴范围
		double maxPrice=0,minPrice=0;
		if(line.getIndex()==0){
			maxPrice=kchartsView.getMaxPrice();
			minPrice=kchartsView.getMinPrice();
		}else{
			maxPrice=kchartsView.getLowMaxPrice();
			minPrice=kchartsView.getLowMinPrice();
		}
		int tempNum1=0,tempNum2=0;
		for(int j=0;j<kchartsView.getOHLCData().size();j++){
			String temp=kchartsView.getOHLCData().get(j).getUnit()+" "+kchartsView.getOHLCData().get(j).getRemark();
			if(temp.equals(time1)){
				tempNum1=j;
			}
			if(temp.equals(time2)){
				tempNum2=j;
			}
		}
		if(!(pricePoint1>=minPrice&&pricePoint1<=maxPrice&&pricePoint2>=minPrice&&pricePoint2<=maxPrice)){
			return false;
		}
		
		if(!(tempNum1>=num2&&tempNum1<=num1)||!(tempNum2>=num2&&tempNum2<=num1)){
			return false;
		}
		
		return visibleFlag;
	}
	
	/**
	 * Returns false when the time no longer belongs to the current bar for periodType. time2 and
	 * currentPeriod are read as HH:mm:ss, with the hour at 0-2, minute at 3-5 and seconds at 6-8;
	 * time1 and currentTime are read with the month at 5-7 and the day at 8-10. Unknown period
	 * types return true.
	 */
	public boolean checkPeriodMatch(String time1, String time2, String currentTime, String currentPeriod,
            int periodType,DateTimeUtil timeUtil) {
		switch (periodType) {
		case 0: {
			// 1分钟周期：秒数不为00时归入下一分钟
			int minute=Integer.parseInt(time2.substring(3, 5));
			int periodMinute=Integer.parseInt(currentPeriod.substring(3, 5));
			if(!currentPeriod.substring(6, 8).equals("00")){
				periodMinute=(periodMinute+1)%60;
			}
			if (minute!=periodMinute)
				return false;
			break;
		}
		case 1: {
			// 5分钟周期
			int minute=Integer.parseInt(time2.substring(3, 5));
			// The current minute is moved forward by the period, wrapped at 60, then bucketed.
			// Example: 10:12 becomes 17, bucket 3; time2 at 10:15 is also in bucket 3 and matches,
			// while 10:20 is in bucket 4 and does not.
			int periodMinute=Integer.parseInt(currentPeriod.substring(3, 5))+5;
			if(periodMinute>=60){
				periodMinute=periodMinute-60;
			}
            if (minute/5 != periodMinute/5)
                return false;
			break;
		}
		case 2: {
			// 15分钟周期
			int minute=Integer.parseInt(time2.substring(3, 5));
			int periodMinute=Integer.parseInt(currentPeriod.substring(3, 5))+15;
			if(periodMinute>=60){
				periodMinute=periodMinute-60;
			}
            if (minute/15 != periodMinute/15)
                return false;
			break;
		}
		case 3: {
			// 30分钟周期
			int minute=Integer.parseInt(time2.substring(3, 5));
			int periodMinute=Integer.parseInt(currentPeriod.substring(3, 5))+30;
			if(periodMinute>=60){
				periodMinute=periodMinute-60;
			}
            if (minute/30 != periodMinute/30)
                return false;
			break;
		}
		case 4:
			// 1小时周期
			if(Integer.parseInt(time2.substring(0, 2))!=(Integer.parseInt(currentPeriod.substring(0, 2))+1)%24)
                return false;
			break;
		case 5: {
			// 交易时段周期: sessions 02-10, 10-14, 14-18, 18-22 and 22-02; the quote starts a new bar
			// when its hour lies outside the session of the last bar's hour
			int s1=Integer.parseInt(time2.substring(0, 2));
			int s2=Integer.parseInt(currentPeriod.substring(0, 2));
			
			if((s1>=10&&s1<14&&(s2<10||s2>=14))||
					(s1>=14&&s1<18&&(s2<14||s2>=18))||
					(s1>=18&&s1<22&&(s2<18||s2>=22))||
					(s1>=2&&s1<10&&(s2<2||s2>=10))||
					((s1>=22&&s1<24||s1>=0&&s1<2)&&s2<22&&s2>=2)){
				return false;
			}
			break;
		}
		case 6:
			// 日周期
			if(Integer.parseInt(time1.substring(8, 10))!=Integer.parseInt(currentTime.substring(8, 10)))
                return false;
			break;
		case 7:
			// 周周期
			if(time1.equals(currentTime)){
				
			}else{
				int end8=timeUtil.getWeekdayIndex(currentTime);
				if(end8==1)
	                return false;
			}
			break;
		case 8:
			// 月周期
			if(Integer.parseInt(time1.substring(5, 7))!=Integer.parseInt(currentTime.substring(5, 7)))
                return false;
			break;
		default:
			break;
		}
		
        return true;
    }
	
	/**
	 * Searches only records flagged by an earlier hitTestLine, in the same priority order and with
	 * the same geometry. The map holds "line" (list code 0-3, as handleTouch takes) and "index"
	 * (position in that list), both -1 on a miss.
	 */
	public HashMap hitTest(MotionEvent event, KChartsView kChartsView) {
		HashMap result = new HashMap<>();
        float x2=event.getX();
		float y2=event.getY();
		for(int i=0;i<AppConfig.returnList.size();i++){
			if(AppConfig.returnList.get(i).getValid()){
				float a=lineToY2(AppConfig.returnList.get(i),kChartsView);
				if(y2>=a-10&&y2<=a+10){
					result.put("line", 0);
					result.put("index", i);
					return result;
				}
			}
		}
		for(int j=0;j<AppConfig.customerList.size();j++){
			if(AppConfig.customerList.get(j).getSelected()){
				float b=timeToX2(AppConfig.customerList.get(j),kChartsView);
				if(x2>=b-10&&x2<=b+10){
					result.put("line", 1);
					result.put("index", j);
					return result;
				}
			}
		}
    	for(int i=0;i<AppConfig.productList.size();i++){
    		if(AppConfig.productList.get(i).getFlag()){
    			float cYPosteionNum=priceToY2(AppConfig.productList.get(i),AppConfig.productList.get(i).getHigh(),kChartsView);
    			float dYPosteionNum=priceToY2(AppConfig.productList.get(i),AppConfig.productList.get(i).getLow(),kChartsView);
    			// As in hitTestLine, productList X values omit the left margin and printQueue X
    			// values include it.
    			float cDataIndex=(float)((findDataIndex(AppConfig.productList.get(i).getTag(),kChartsView))*kChartsView.getCandleWidth());
    			float dDataIndex=(float)((findDataIndex(AppConfig.productList.get(i).getNote(),kChartsView))*kChartsView.getCandleWidth());
    			//线段的包围范围
    			float leftLinePositionX=cDataIndex<dDataIndex?cDataIndex:dDataIndex;
    			float rightLinePositionX=cDataIndex<dDataIndex?dDataIndex:cDataIndex;
    			float lineTopPositionY=cYPosteionNum<dYPosteionNum?cYPosteionNum:dYPosteionNum;
    			float lineBottomPositionY=cYPosteionNum<dYPosteionNum?dYPosteionNum:cYPosteionNum;
    			//两点X相同时斜率无穷，k和b不使用
    			float k=(cDataIndex!=dDataIndex)?(cYPosteionNum-dYPosteionNum)/(cDataIndex-dDataIndex):0;
    			float b=(cDataIndex!=dDataIndex)?cYPosteionNum-(k*cDataIndex):0;
    			if(cDataIndex==dDataIndex){
    				if(x2<cDataIndex+10&&x2>cDataIndex-10){
            			result.put("line", 2);
    					result.put("index", i);
    					return result;
            		}
    			}else{
    				if(Math.abs((k*x2+b)-y2)<15&&x2>=leftLinePositionX&&x2<=rightLinePositionX&&y2>=lineTopPositionY&&y2<=lineBottomPositionY){
    					result.put("line", 2);
    					result.put("index", i);
    					return result;
                	}
    			}
    		}
    	}
    	for(int i=0;i<AppConfig.printQueue.size();i++){
    		if(AppConfig.printQueue.get(i).getFlag()){
    			float cYPosteionNum=priceToY2(AppConfig.printQueue.get(i),AppConfig.printQueue.get(i).getHigh(),kChartsView);
    			float dYPosteionNum=priceToY2(AppConfig.printQueue.get(i),AppConfig.printQueue.get(i).getLow(),kChartsView);
    			float cDataIndex=(float)((findDataIndex(AppConfig.printQueue.get(i).getTag(),kChartsView))*kChartsView.getCandleWidth()+kChartsView.getMarginLeft());
    			float dDataIndex=(float)((findDataIndex(AppConfig.printQueue.get(i).getNote(),kChartsView))*kChartsView.getCandleWidth()+kChartsView.getMarginLeft());
    			float leftLinePositionX=cDataIndex<dDataIndex?cDataIndex:dDataIndex;
    			float rightLinePositionX=cDataIndex<dDataIndex?dDataIndex:cDataIndex;
    			float lineTopPositionY=cYPosteionNum<dYPosteionNum?cYPosteionNum:dYPosteionNum;
    			float lineBottomPositionY=cYPosteionNum<dYPosteionNum?dYPosteionNum:cYPosteionNum;
    			float k=(cDataIndex!=dDataIndex)?(cYPosteionNum-dYPosteionNum)/(cDataIndex-dDataIndex):0;
    			float b=(cDataIndex!=dDataIndex)?cYPosteionNum-(k*cDataIndex):0;
    			if(cDataIndex==dDataIndex){
            		if(x2<cDataIndex+10&&x2>cDataIndex-10){
            			result.put("line", 3);
    					result.put("index", i);
    					return result;
            		}
    			}else{
    				if(Math.abs((k*x2+b)-y2)<15&&x2>=leftLinePositionX&&x2<=rightLinePositionX&&y2>=lineTopPositionY&&y2<=lineBottomPositionY){
    					result.put("line", 3);
    					result.put("index", i);
    					return result;
                	}
    			}
    		}
    	}
    	//未命中
    	result.put("line", -1);
    	result.put("index", -1);
        return result;
    }
	
	/**
	 * Tests getVolume against the chart chosen by getCount, bounds included: 0 means upper, 1 or 2
	 * means lower; any other count returns false.
	 */
	public boolean isLineInRange(VolumeRecord line, KChartsView kchartsView) {
		if(line.getCount()==0){
			double maxPrice=kchartsView.getMaxPrice();
			double minPrice=kchartsView.getMinPrice();
			double price=line.getVolume();
			if(price>=minPrice&&price<=maxPrice){
				return true;
			}else{
				return false;
			}
		}else if(line.getCount()==1){
			double lowCharMaxPrice=kchartsView.getLowMaxPrice();
			double lowChartMinPrice=kchartsView.getLowMinPrice();
			double price=line.getVolume();
			if(price>=lowChartMinPrice&&price<=lowCharMaxPrice){
				return true;
			}else{
				return false;
			}
		}else if(line.getCount()==2){
			double lowCharMaxPrice=kchartsView.getLowMaxPrice();
			double lowChartMinPrice=kchartsView.getLowMinPrice();
			double price=line.getVolume();
			if(price>=lowChartMinPrice&&price<=lowCharMaxPrice){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}

	/**
	 * True when the label's time matches any candle from start through start+showDataNum-1; the
	 * scan does not stop at the first match.
	 */
	public boolean isTimeVisible(LabelRecord line, KChartsView kchartsView) {
		boolean isEqual=false;
		//根据时间判断是否在可见数据范围内
		String time=line.getTitle();
		int dataStartIndex=kchartsView.getmDataStartIndext();
		int iShowdataNum=kchartsView.getmShowDataNum();
		for(int i=dataStartIndex;i<dataStartIndex+iShowdataNum;i++){
			if(time.equals(kchartsView.getOHLCData().get(i).getUnit()+" "+kchartsView.getOHLCData().get(i).getRemark())){
				isEqual=true;
			}
		}
		return isEqual;
	}
	
	/**
	 * Same string layout and return meaning as checkPeriodMatch, but compares the time with the
	 * current bar's own minute bucket or hour, with no forward shift. Example: in the 15-minute
	 * case, 10:17 is in bucket 1 and 10:14 in bucket 0, so it returns false.
	 */
	public boolean isSamePeriod(String time1, String time2, String currentTime, String currentPeriod,
            int periodType,DateTimeUtil timeUtil) {
		switch (periodType) {
		case 0: {
			// 1分钟周期
			int minute=Integer.parseInt(time2.substring(3, 5));
			int periodMinute=Integer.parseInt(currentPeriod.substring(3, 5));
			// 秒位须存在
			currentPeriod.substring(6, 8);
	        if (minute != periodMinute)
	            return false;
			break;
		}
		case 1:
			// 5分钟周期
            if (Integer.parseInt(time2.substring(3, 5))/5 != Integer.parseInt(currentPeriod.substring(3, 5))/5)
                return false;
			break;
		case 2:
			// 15分钟周期
            if (Integer.parseInt(time2.substring(3, 5))/15 != Integer.parseInt(currentPeriod.substring(3, 5))/15)
                return false;
			break;
		case 3:
			// 30分钟周期
            if (Integer.parseInt(time2.substring(3, 5))/30 != Integer.parseInt(currentPeriod.substring(3, 5))/30)
                return false;
			break;
		case 4:
			// 1小时周期
			if(Integer.parseInt(time2.substring(0, 2))!=Integer.parseInt(currentPeriod.substring(0, 2)))
                return false;
			break;
		case 5: {
			// 交易时段周期: sessions 02-10, 10-14, 14-18, 18-22 and 22-02; the quote starts a new bar
			// when its hour lies outside the session of the last bar's hour
			int s1=Integer.parseInt(time2.substring(0, 2));
			int s2=Integer.parseInt(currentPeriod.substring(0, 2));
			
			if((s1>=10&&s1<14&&(s2<10||s2>=14))||
					(s1>=14&&s1<18&&(s2<14||s2>=18))||
					(s1>=18&&s1<22&&(s2<18||s2>=22))||
					(s1>=2&&s1<10&&(s2<2||s2>=10))||
					((s1>=22&&s1<24||s1>=0&&s1<2)&&s2<22&&s2>=2)){
				return false;
			}
			break;
		}
		case 6:
			// 日周期
			if(Integer.parseInt(time1.substring(8, 10))!=Integer.parseInt(currentTime.substring(8, 10)))
                return false;
			break;
		case 7:
			// 周周期
			if(time1.equals(currentTime)){
				
			}else{
				int end8=timeUtil.getWeekdayIndex(currentTime);
				if(end8==1)
	                return false;
			}
			break;
		case 8:
			// 月周期
			if(Integer.parseInt(time1.substring(5, 7))!=Integer.parseInt(currentTime.substring(5, 7)))
                return false;
			break;
		default:
			break;
		}
		
        return true;
    }

}
