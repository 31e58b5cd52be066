/*
 * Each time the service is started, it analyses the quote history in AppConfig.historyList and
 * posts status-bar alerts for new trade signals, reversals, stop levels and price targets. Each
 * pass runs analyzeAndNotify, then computeIndicators, then the moving-average calculator, then
 * buildTrade for every bar (which calls calcTargetPrice and calcTrailingStop), then flagReversals,
 * and finally checkSignals, which calls showNotification. The three public lists are rebuilt on
 * every pass and share indices. Labels of signals already announced are kept in the "IdentifyTag"
 * preferences, so each alert fires once per signal. onCreate must run first, because it builds the
 * Notification, manager and PendingIntent that showNotification reuses.
 */
package com.he.hswinner.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.he.hswinner.R;
import com.he.hswinner.activity.HomeActivity;
import com.he.hswinner.chart.ChartDataBuilder;
import com.he.hswinner.chart.ChartDrawer;
import com.he.hswinner.chart.analysis.SignalCodes;
import com.he.hswinner.chart.analysis.SignalDetector;
import com.he.hswinner.chart.analysis.model.Candle;
import com.he.hswinner.chart.analysis.model.SignalResult;
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.BandPoint;
import com.he.hswinner.model.GoodsItem;
import com.he.hswinner.model.MovingAverageCalculator;
import com.he.hswinner.model.ParamKeys;
import com.he.hswinner.until.MyApplication;
import com.he.hswinner.until.SettingsStore;

import java.util.ArrayList;
import java.util.List;

public class NotificationService extends Service
{

    private MyApplication app;
    private String defenseTag,multiDefenseTag,shortDefenseTag,reversalTag,target1Tag,target2Tag,target3Tag;
    private NotificationBinder binder;
    private Context context;
    private NotificationManager mNM;
    private Notification mNotify;
    private PendingIntent pi;
    /**
     * Used both as the PendingIntent request code and as the notification id, so every alert
     * replaces the one shown before it.
     */
    private int NOTIFY_ID = 1;
    private boolean isrun = false;
    private ChartDataBuilder mMarket=new ChartDataBuilder();
    private ChartDrawer mStorage=new ChartDrawer();
    private SignalDetector mTrendBuilder=new SignalDetector();
    private SettingsStore mCommon=new SettingsStore();
    private MovingAverageCalculator mMaCalculator=new MovingAverageCalculator();
    /**
     * Entry i of mBandList, mTrendList and mQuoteList all describe the same bar; checkSignals and
     * flagReversals index one list with positions taken from another.
     */
    public List<BandPoint> mBandList=new ArrayList<BandPoint>();
    public List<SignalResult> mTrendList=new ArrayList<SignalResult>();
    public List<GoodsItem> mQuoteList=new ArrayList<GoodsItem>();
    
    /**
     * For any AppConfig.mode from 0 to 8 this keeps the first 16 characters of the "unit remark"
     * text; any other mode gives an empty string. An input shorter than 16 characters makes
     * substring throw StringIndexOutOfBoundsException.
     */
    private String intTimerToTime(String irType){
		String ret="";
		switch(AppConfig.mode){
			case 0:
			case 1:
			case 2:
			case 3:
				ret=irType.substring(0, 16);
	    		break;
	        case 4:
	        case 5:
	        	ret=irType.substring(0, 16);
	    		break;
	        case 6:
	        case 7:
	        case 8:
	          	ret=irType.substring(0, 16);
	            break;
	        default:
	            break;
	    }
	    return ret;
	}
    
    /**
     * The type picks the sound: 0 and 1 share one, 4 to 6 share another, and 2 and 3 each have
     * their own. Sound and the vibrate bit are only ever set on the shared Notification, never
     * cleared, so once set they carry over to later alerts.
     */
    private void showNotification(String ntitle,String content,int type) {
	    //添加声音
	    switch(type){
	    case 0: //多单
	    	if (AppConfig.enableHaptics) {
	    		mNotify.sound =  Uri.parse("android.resource://" + getPackageName() + "/"+R.raw.couple_duo);
			}
	    	break;
	    case 1: //空单
	    	if (AppConfig.enableHaptics) {
	    		mNotify.sound =  Uri.parse("android.resource://" + getPackageName() + "/"+R.raw.couple_duo);
			}
	    	break;
	    case 2: //  转折单
	    	if (AppConfig.enableHaptics) {
	    		mNotify.sound =  Uri.parse("android.resource://" + getPackageName() + "/"+R.raw.zhuanzhe_duo);
			}
	    	break;
	    case 3:  //  防控单
	    	if (AppConfig.enableHaptics) {
	    		mNotify.sound =  Uri.parse("android.resource://" + getPackageName() + "/"+R.raw.couple_fangkong);
			}
	    	break;
	    case 4:  //  目标一
	    	if (AppConfig.enableHaptics) {
	    		mNotify.sound =  Uri.parse("android.resource://" + getPackageName() + "/"+R.raw.couple_mubiao);
			}
	    	break;
	    case 5:  //  目标二
	    	if (AppConfig.enableHaptics) {
	    		mNotify.sound =  Uri.parse("android.resource://" + getPackageName() + "/"+R.raw.couple_mubiao);
			}
	    	break;
	    case 6:  //  目标三
	    	if (AppConfig.enableHaptics) {
	    		mNotify.sound =  Uri.parse("android.resource://" + getPackageName() + "/"+R.raw.couple_mubiao);
			}
	    	break;
	    }
	    // 添加震动
	    if (AppConfig.enableAnimation) {
	    	mNotify.defaults |= Notification.DEFAULT_VIBRATE;
		}
	    // FLAG_ONLY_ALERT_ONCE, set in onCreate, means a repeat post under the same id does not
	    // sound or vibrate again while the earlier one is still showing.
	    mNotify.setLatestEventInfo(this, ntitle, content, pi);
    	mNM.notify(NOTIFY_ID, mNotify);
	}
    
    /**
     * Judges the bar before the newest one and fires at most one kind of alert per call: a new
     * long, a new short, a reversal, or else stop and target hits for the open signal.
     */
    private void checkSignals(List prices){
		// 对K线的交易信号、防控位及目标价进行提示
		if(prices.size()>1&&mQuoteList.size()>1){
			// mTrendList is indexed with the size of prices, so the list passed in must be as long
			// as mTrendList.
			SignalResult mlastSignal = mTrendList.get(prices.size()-1-1);
			String unit=mQuoteList.get(mQuoteList.size()-1-1).getUnit()+" "+mQuoteList.get(mQuoteList.size()-1-1).getRemark();
			unit=intTimerToTime( unit);
			int lastEntrySignalType=mlastSignal.getIndex();
			double mStopValue=mlastSignal.getValue();
			boolean mReachReversalPoint=mlastSignal.getValid();
			// 计算目标价
			double mGoal1,mGoal2,mGoal3;
			double upPrice=mlastSignal.getRange().getStartPrice();
			double downPrice=mlastSignal.getRange().getEndPrice();
			
            // Goals extend past the range start by multiples of its span. Example: start 110 and
            // end 100 give a span of 10, so the goals are 116.18, 126.18 and 142.36; start 100 and
            // end 110 give 93.82, 83.82 and 67.64.
            if (downPrice < upPrice) {
                mGoal3 = upPrice + (upPrice - downPrice) * 3.236;
                mGoal1 = upPrice + (upPrice - downPrice) * 0.618;
                mGoal2 = upPrice + (upPrice - downPrice) * 1.618;
            } else {
                mGoal3 = upPrice - (downPrice - upPrice) * 3.236;
                mGoal1 = upPrice - (downPrice - upPrice) * 0.618;
                mGoal2 = upPrice - (downPrice - upPrice) * 1.618;
            }
			 
            // 读取已提示过的信号标签，避免重复提示
             multiDefenseTag=mCommon.getStringPreference("IdentifyTag", ParamKeys.mDuoTag, "", context);
             shortDefenseTag=mCommon.getStringPreference("IdentifyTag", ParamKeys.mKongTag, "", context);
             reversalTag=mCommon.getStringPreference("IdentifyTag", ParamKeys.mTransTag, "", context);
             defenseTag=mCommon.getStringPreference("IdentifyTag", ParamKeys.mStopTag, "", context);
             target1Tag=mCommon.getStringPreference("IdentifyTag", ParamKeys.mGoal1Tag, "", context);
             target2Tag=mCommon.getStringPreference("IdentifyTag", ParamKeys.mGoal2Tag, "", context);
             target3Tag=mCommon.getStringPreference("IdentifyTag", ParamKeys.mGoal3Tag, "", context);
			// A new long beats a new short, both beat a reversal, and stops and targets are
			// checked only when none of these fired. Each tag is stored before its alert, so the
			// same label is never announced twice.
			if(((lastEntrySignalType==SignalCodes.LONG_ENTRY)||(lastEntrySignalType==SignalCodes.LONG_CONFIRM))&&!multiDefenseTag.equals(mlastSignal.getLabel())){
				mCommon.putStringPreference("IdentifyTag", ParamKeys.mDuoTag, mlastSignal.getLabel(), context);
				showNotification("多单", unit+"多单：防控位："+mCommon.formatDouble(mStopValue, 2), 0);
			}else if(((lastEntrySignalType==SignalCodes.SHORT_ENTRY)||(lastEntrySignalType==SignalCodes.SHORT_CONFIRM))&&!shortDefenseTag.equals(mlastSignal.getLabel())){
				mCommon.putStringPreference("IdentifyTag", ParamKeys.mKongTag, mlastSignal.getLabel(), context);
				showNotification("空单", unit+"空单：防控位："+mCommon.formatDouble(mStopValue, 2), 1);
			}else if(mReachReversalPoint&&!reversalTag.equals(mlastSignal.getLabel())){
				// 达到转折点：向前查找最近的开仓信号
				mCommon.putStringPreference("IdentifyTag", ParamKeys.mTransTag, mlastSignal.getLabel(), context);
				int lasttrendtype=lastEntrySignalType;
				// Scans back from the bar before the reversal bar, stopping above index 0, and
				// reassigns unit at each step so the message carries the time of the entry bar
				// found. If the scan finds no entry code, lasttrendtype keeps the code of index 1,
				// which is not an entry, so no alert is shown even though the reversal tag is
				// already stored. With three bars or fewer the loop does not run and the judged
				// bar's own code decides.
				for (int ij = prices.size() - 3; ij > 0; ij--) {
					lasttrendtype=mTrendList.get(ij).getIndex();
					unit=mQuoteList.get(ij).getUnit()+" "+mQuoteList.get(ij).getRemark();
					unit=intTimerToTime( unit);
					if(lasttrendtype==SignalCodes.LONG_ENTRY||lasttrendtype==SignalCodes.LONG_CONFIRM||lasttrendtype==SignalCodes.SHORT_ENTRY||lasttrendtype==SignalCodes.SHORT_CONFIRM){
						Log.e("", "仓单类型"+lasttrendtype);
						break;
					}
				}
				if(lasttrendtype==SignalCodes.LONG_ENTRY||lasttrendtype==SignalCodes.LONG_CONFIRM){
					showNotification("多单", unit+"多单："+"已到达转折点", 2);
				}
				if(lasttrendtype==SignalCodes.SHORT_ENTRY||lasttrendtype==SignalCodes.SHORT_CONFIRM){
					showNotification("空单", unit+"空单："+"已到达转折点", 2);
				}
			}else{ // 处理防控位 目标价提示
				int lasttrendtype=lastEntrySignalType,ij=0;
            	// Walks back from the judged bar itself. A bar marked as a reversal ends the
            	// method with no alert, so stops and targets are never reported after a reversal,
            	// nor when the judged bar's reversal was already announced.
            	for ( ij = prices.size() - 2; ij > 0; ij--) {
    				mlastSignal = mTrendList.get(ij);
    				lasttrendtype=mlastSignal.getIndex();
    				unit=mQuoteList.get(ij).getUnit()+" "+mQuoteList.get(ij).getRemark();
    				unit=intTimerToTime( unit);
    				if(mlastSignal.getValid()){
    					return;
    				}
    				if(lasttrendtype==SignalCodes.LONG_ENTRY||lasttrendtype==SignalCodes.LONG_CONFIRM||lasttrendtype==SignalCodes.SHORT_ENTRY||lasttrendtype==SignalCodes.SHORT_CONFIRM){
    					// Stop and goals are rebuilt from the entry bar found, and mlastSignal
    					// stays on that bar, so its label keys the stop and target tags.
    					mStopValue=mlastSignal.getValue();
    					 upPrice=mlastSignal.getRange().getStartPrice();
    					 downPrice=mlastSignal.getRange().getEndPrice();
    		            if (downPrice < upPrice) {
    		                mGoal3 = upPrice + (upPrice - downPrice) * 3.236;
    		                mGoal1 = upPrice + (upPrice - downPrice) * 0.618;
    		                mGoal2 = upPrice + (upPrice - downPrice) * 1.618;
    		            } else {
    		                mGoal3 = upPrice - (downPrice - upPrice) * 3.236;
    		                mGoal1 = upPrice - (downPrice - upPrice) * 0.618;
    		                mGoal2 = upPrice - (downPrice - upPrice) * 1.618;
    		            }
    		            break;
    				}
            	}
            	// The live price is the grossWeight of the newest quote, one bar after the judged
            	// bar.
            	double  dqquote=mQuoteList.get(mQuoteList.size()-1).getGrossWeight();
				if((lasttrendtype==SignalCodes.LONG_ENTRY||lasttrendtype==SignalCodes.LONG_CONFIRM)){
					// 判断防控位
					if(dqquote<=mStopValue&&!(defenseTag.equals(mlastSignal.getLabel()))){
						mCommon.putStringPreference("IdentifyTag", ParamKeys.mStopTag, mlastSignal.getLabel(), context);
						showNotification("多单", unit+"多单：已到达防控位"+mCommon.formatDouble(mStopValue, 2), 3);
					}
					if (dqquote >= mGoal1&&!(target1Tag.equals(mlastSignal.getLabel()))) {
						mCommon.putStringPreference("IdentifyTag", ParamKeys.mGoal1Tag, mlastSignal.getLabel(), context);
						showNotification("多单", unit+"多单："+"已到达目标一"+mCommon.formatDouble(mGoal1, 2), 4);
					}
					if (dqquote >= mGoal2&&!(target2Tag.equals(mlastSignal.getLabel()))) {
						mCommon.putStringPreference("IdentifyTag", ParamKeys.mGoal2Tag, mlastSignal.getLabel(), context);
						showNotification("多单", unit+"多单："+"已到达目标二"+mCommon.formatDouble(mGoal2, 2), 5);
					}
					if (dqquote >= mGoal3&&!(target3Tag.equals(mlastSignal.getLabel()))) {
						mCommon.putStringPreference("IdentifyTag", ParamKeys.mGoal3Tag, mlastSignal.getLabel(), context);
						showNotification("多单", unit+"多单："+"已到达目标三"+mCommon.formatDouble(mGoal3, 2), 6);
					}
				}
				if(lasttrendtype==SignalCodes.SHORT_ENTRY||lasttrendtype==SignalCodes.SHORT_CONFIRM){
					// 判断防控位
					if(dqquote>=mStopValue&&!(defenseTag.equals(mlastSignal.getLabel()))){
						mCommon.putStringPreference("IdentifyTag", ParamKeys.mStopTag, mlastSignal.getLabel(), context);
						showNotification("空单", unit+"空单：已到达防控位"+mCommon.formatDouble(mStopValue, 2), 3);
					}
					if (dqquote <= mGoal1&&!(target1Tag.equals(mlastSignal.getLabel()))) {
						mCommon.putStringPreference("IdentifyTag", ParamKeys.mGoal1Tag, mlastSignal.getLabel(), context);
						showNotification("空单", unit+"空单："+"已到达目标一"+mCommon.formatDouble(mGoal1, 2), 4);
					}
					if (dqquote <= mGoal2&&!(target2Tag.equals(mlastSignal.getLabel()))) {
						mCommon.putStringPreference("IdentifyTag", ParamKeys.mGoal2Tag, mlastSignal.getLabel(), context);
						showNotification("空单", unit+"空单："+"已到达目标二"+mCommon.formatDouble(mGoal2, 2), 5);
					}
					if (dqquote <= mGoal3&&!(target3Tag.equals(mlastSignal.getLabel()))) {
						mCommon.putStringPreference("IdentifyTag", ParamKeys.mGoal3Tag, mlastSignal.getLabel(), context);
						showNotification("空单", unit+"空单："+"已到达目标三"+mCommon.formatDouble(mGoal3, 2), 6);
					}
				}
			}
    	}
	}
    
    
    
	/**
     * 根据信号类型计算防控价
     * @param qushiType  信号类型（30~33 时计算，其他为 0）
     * @param i             当前K线索引 
     * @param MaCalc		当前均线
     * @param maPeriod1		第一条均线周期
     * @param maPeriod2		第二条均线周期
     * @param maPeriod3		第三条均线周期
     * @param maPeriod4		第四条均线周期
     * @param maPeriod5		第五条均线周期
     * @param maPeriod6		第六条均线周期
     * @return 防控价
     */
    public double calcTargetPrice(
    		int qushiType,int i,MovingAverageCalculator MaCalc
    		,int maPeriod1,int maPeriod2,int maPeriod3,int maPeriod4,int maPeriod5,int maPeriod6){
    	double defenseCode=0.0d;
    	// This offset is added to or subtracted from the averages: 5 price units, or 0.5 when the
    	// default product is MOIL or OIL.
    	double defenseParmas=5d;
		if(AppConfig.defaultProduct.equals("MOIL")||AppConfig.defaultProduct.equals("OIL")){
    			defenseParmas=0.5d;
    	}
    	double   ma5=0d,ma10=0d,ma20=0d,ma30=0d,ma60=0d,ma120=0d,ma120Hig=0d,ma120Low=0d;
    	// For NONE the method skips the average lookups and returns 0; any code other than the
    	// four handled below also returns 0.
    	if(qushiType!=SignalCodes.NONE){
    			// Each average line starts at bar period*4-1, so bar i is read at i-(period*4-1).
    			// With period 5, bar 19 is entry 0 of the main line.
    			ma5=(Double)MaCalc.getMainLine().get(i-(maPeriod1*4-1));
				ma10=(Double)MaCalc.getSecondLine().get(i-(maPeriod2*4-1));
				ma20=(Double)MaCalc.getThirdLine().get(i-(maPeriod3*4-1));
				ma30=(Double)MaCalc.getFourthLine().get(i-(maPeriod4*4-1));
				ma60=(Double)MaCalc.getFifthLine().get(i-(maPeriod5*4-1));
				ma120=(Double)MaCalc.getSixthLine().get(i-(maPeriod6*4-1));
				// ma120Hig and ma120Low are the highest and lowest of all six averages at bar i.
				// Example: 100, 102, 98, 101, 99 and 97 give 102 and 97, so with offset 5
				// BOTTOM_PRIMARY returns 92 and BOTTOM_SECONDARY returns 107.
				ma120Hig=ma5>ma10?ma5:ma10;
				ma120Hig=ma120Hig>ma20?ma120Hig:ma20;
				ma120Hig=ma120Hig>ma30?ma120Hig:ma30;
				ma120Hig=ma120Hig>ma60?ma120Hig:ma60;
				ma120Hig=ma120Hig>ma120?ma120Hig:ma120;
				ma120Low=ma5<ma10?ma5:ma10;
				ma120Low=ma120Low<ma20?ma120Low:ma20;
				ma120Low=ma120Low<ma30?ma120Low:ma30;
				ma120Low=ma120Low<ma60?ma120Low:ma60;
				ma120Low=ma120Low<ma120?ma120Low:ma120;
			switch(qushiType){
				case SignalCodes.BOTTOM_PRIMARY:
					defenseCode= ma120Low-defenseParmas;
					break;
				case SignalCodes.BOTTOM_SECONDARY:
					defenseCode= ma120Hig+defenseParmas;
					break;
				case SignalCodes.TOP_PRIMARY:
					// The top codes use calcTrailingStop instead: long for TOP_PRIMARY, short for
					// TOP_SECONDARY.
					defenseCode= calcTrailingStop(i, true, MaCalc, maPeriod1, maPeriod2, maPeriod3, maPeriod4, maPeriod5, maPeriod6);
					break;
				case SignalCodes.TOP_SECONDARY:
					defenseCode= calcTrailingStop(i, false, MaCalc, maPeriod1, maPeriod2, maPeriod3, maPeriod4, maPeriod5, maPeriod6);
					break;
				default:
					defenseCode=0.0d;
					break;
			}
    	}
    	return defenseCode;
    }
    
    /**
     * 根据前几根K线相对均线的位置计算防控价
     * 
     * @param qushiCode     当前K线索引
     * @param forMaLong     true 为多单，false 为空单
     * @param MaCalc		当前均线
     * @param maPeriod1		第一条均线周期
     * @param maPeriod2		第二条均线周期
     * @param maPeriod3		第三条均线周期
     * @param maPeriod4		第四条均线周期
     * @param maPeriod5		第五条均线周期
     * @param maPeriod6		第六条均线周期
     * @return 防控价
     */
    public double calcTrailingStop(int qushiCode,boolean forMaLong, MovingAverageCalculator MaCalc,
    		int maPeriod1,int maPeriod2,int maPeriod3,int maPeriod4,int maPeriod5,int maPeriod6) {
        double fangkongCode =0.0d;
    	double defenseParmas=5d;
		if(AppConfig.defaultProduct.equals("MOIL")||AppConfig.defaultProduct.equals("OIL")){
    			defenseParmas=0.5d;
    	}
    	double   ma5=0d,ma10=0d,ma20=0d,ma30=0d,ma60=0d,ma120=0d;
    	int flag=-1;
    	// 检查前 5 根K线，取最大的均线序号
        for (int i = qushiCode-1; i > qushiCode - 6; --i) {
            int qushitagcode = 0;
            double close=mBandList.get(i).getClose();
    		ma5=(Double)MaCalc.getMainLine().get(i-(maPeriod1*4-1));
			ma10=(Double)MaCalc.getSecondLine().get(i-(maPeriod2*4-1));
			ma20=(Double)MaCalc.getThirdLine().get(i-(maPeriod3*4-1));
			ma30=(Double)MaCalc.getFourthLine().get(i-(maPeriod4*4-1));
			ma60=(Double)MaCalc.getFifthLine().get(i-(maPeriod5*4-1));
			ma120=(Double)MaCalc.getSixthLine().get(i-(maPeriod6*4-1));
			if (forMaLong) {
                if (close > ma120) {
                    qushitagcode = 5;
                } else qushitagcode = 6;
            } else {
                if (close > ma5) {
                    qushitagcode = 0;
                } else qushitagcode = 6;
            }
            if (qushitagcode >flag)
                flag = qushitagcode;
        }
        // The chosen line is read at qushiCode itself, not at the scanned bars. Example: a short
        // with all five closes above the main line, which is 50 at qushiCode, gives 55 with offset
        // 5; a long with the sixth line at 80 gives 75.
        switch (flag) {
        case 0:
        	fangkongCode =(Double)MaCalc.getMainLine().get(qushiCode-(maPeriod1*4-1));
            break;
        case 1:
        	fangkongCode =(Double)MaCalc.getSecondLine().get(qushiCode-(maPeriod2*4-1));
            break;
        case 2:
        	fangkongCode =(Double)MaCalc.getThirdLine().get(qushiCode-(maPeriod3*4-1));
            break;
        case 3:
        	fangkongCode =(Double)MaCalc.getFourthLine().get(qushiCode-(maPeriod4*4-1));
            break;
        case 4:
        	fangkongCode =(Double)MaCalc.getFifthLine().get(qushiCode-(maPeriod5*4-1));
            break;
        case 5:
        case 6:
        	fangkongCode =(Double)MaCalc.getSixthLine().get(qushiCode-(maPeriod6*4-1));
            break;
        	default:
        		fangkongCode =0d;
        		break;
        }
        // A long stop sits below the chosen average and a short stop above it, by the same product
        // offset that calcTargetPrice uses.
        if (forMaLong) {
        	fangkongCode =fangkongCode-defenseParmas;
        }else {
        	fangkongCode =fangkongCode+defenseParmas;
        }
        return fangkongCode;
    }
    /**
     * 取当前K线及之前共 25 根K线检测交易信号
     * @param prices  平均K线集合
     * @param i       当前K线索引
     * @param MaCalc	已经计算好 的均线
     * @param maPeriod1		第一条均线周期
     * @param maPeriod2		第二条均线周期
     * @param maPeriod3		第三条均线周期
     * @param maPeriod4		第四条均线周期
     * @param maPeriod5		第五条均线周期
     * @param maPeriod6		第六条均线周期
     * @return 信号结果
     */
    public SignalResult buildTrade(List prices,int i ,MovingAverageCalculator MaCalc,
    		int maPeriod1,int maPeriod2,int maPeriod3,int maPeriod4,int maPeriod5,int maPeriod6) {
    	List barList=new ArrayList();
    	
    	// Requires a full 25-bar window whose first bar is at least maPeriod6*4-1, so the sixth
    	// line has a value for every bar. With maPeriod6 of 30 that means i of at least 143,
    	// giving the window 119 to 143. Below that, barList stays empty and detectSignal receives
    	// zero candles.
    	if(i>=(maPeriod6*4-1+25-1)){
    		int startIndex = i - 24;
    		for (int j2 = startIndex; j2 <= i; j2++) {
    			 Candle aBar=new Candle();
    			 double open=((BandPoint)prices.get(j2)).getOpen();
    			 double high=((BandPoint)prices.get(j2)).getHigh();
    			 double close=((BandPoint)prices.get(j2)).getClose();
    			 double low=((BandPoint)prices.get(j2)).getLow();
    			 double ma5=(Double)MaCalc.getMainLine().get(j2-(maPeriod1*4-1));
    			 double ma10=(Double)MaCalc.getSecondLine().get(j2-(maPeriod2*4-1));
    			 double ma20=(Double)MaCalc.getThirdLine().get(j2-(maPeriod3*4-1));
    			 double ma30=(Double)MaCalc.getFourthLine().get(j2-(maPeriod4*4-1));
    			 double ma60=(Double)MaCalc.getFifthLine().get(j2-(maPeriod5*4-1));
    			 double ma120=(Double)MaCalc.getSixthLine().get(j2-(maPeriod6*4-1));
    			 aBar.setOpen(open);
    			 aBar.setHigh(high);
    			 aBar.setClose(close);
    			 aBar.setLow(low);
    			 aBar.setMa5(ma5);
    			 aBar.setMa10(ma10);
    			 aBar.setMa20(ma20);
    			 aBar.setMa30(ma30);
    			 aBar.setMa60(ma60);
    			 aBar.setMa120(ma120);
    			 aBar.setPattern(SignalCodes.NONE);
    			 barList.add(aBar);
			}
    	}
    	SignalResult pg=mTrendBuilder.detectSignal( barList);
    	// 防控价添加
    	pg.setValue(calcTargetPrice(pg.getIndex(),i, MaCalc, maPeriod1, maPeriod2, maPeriod3, maPeriod4, maPeriod5, maPeriod6));
    	return pg;
    }
	/**
	 * Gives every signal a label made of the product plus its bar's unit and remark; checkSignals
	 * compares its stored tags against these labels. Each long or short entry then marks one later
	 * bar as a reversal.
	 */
	public void flagReversals(MovingAverageCalculator MaCalc,
    		int maPeriod1,int maPeriod2,int maPeriod3,int maPeriod4,int maPeriod5,int maPeriod6){
		
		// 取到当前的开仓信号仓单类型
		int  labelCode;
		for (int i = 0; i < mTrendList.size(); i++) {
			// 标签：品种 + 日期时间
			mTrendList.get(i).setLabel(AppConfig.defaultProduct+mQuoteList.get(i).getUnit()+" "+mQuoteList.get(i).getRemark());
			labelCode=mTrendList.get(i).getIndex();
			// 检测多单信号 是否反转
			if(labelCode==SignalCodes.LONG_ENTRY||labelCode==SignalCodes.LONG_CONFIRM){
				for (int j = i+1; j <  mTrendList.size(); j++) {
					 double ma5=(Double)MaCalc.getMainLine().get(j-(maPeriod1*4-1));
					 double ma10=(Double)MaCalc.getSecondLine().get(j-(maPeriod2*4-1));
					 double ma20=(Double)MaCalc.getThirdLine().get(j-(maPeriod3*4-1));
					 double ma30=(Double)MaCalc.getFourthLine().get(j-(maPeriod4*4-1));
					 double ma60=(Double)MaCalc.getFifthLine().get(j-(maPeriod5*4-1));
					 double ma120=(Double)MaCalc.getSixthLine().get(j-(maPeriod6*4-1));
					// For a long, the first later bar where the main average is no longer strictly
					// above all five others gets setValid(true), and the scan stops. Example: a
					// long at bar 40 with ma5 highest through bar 43 and ma5 ≤ ma20 at bar 44
					// marks bar 44. If no such bar exists, nothing is marked.
					if(ma5<=ma10||ma5<=ma20||ma5<=ma30||ma5<=ma60||ma5<=ma120){
						mTrendList.get(j).setValid(true);
						// 找到下一根达到反转的K线，结束
						break;
					}
				}
				
			}
			// 检测空单信号 是否反转
			if(labelCode==SignalCodes.SHORT_ENTRY||labelCode==SignalCodes.SHORT_CONFIRM){
				for (int j = i+1; j <  mTrendList.size(); j++) {
					double ma5=(Double)MaCalc.getMainLine().get(j-(maPeriod1*4-1));
					 double ma10=(Double)MaCalc.getSecondLine().get(j-(maPeriod2*4-1));
					 double ma20=(Double)MaCalc.getThirdLine().get(j-(maPeriod3*4-1));
					 double ma30=(Double)MaCalc.getFourthLine().get(j-(maPeriod4*4-1));
					 double ma60=(Double)MaCalc.getFifthLine().get(j-(maPeriod5*4-1));
					 double ma120=(Double)MaCalc.getSixthLine().get(j-(maPeriod6*4-1));
					// For a short, the mirror rule applies: the first later bar where the main
					// average is no longer strictly below all five others.
					if(ma5>=ma10||ma5>=ma20||ma5>=ma30||ma5>=ma60||ma5>=ma120){
						mTrendList.get(j).setValid(true);
						// 找到下一根达到反转的K线，结束
						break;
					}
				}
			}
		}
	}
    
	/**
     * 由行情数据计算平均K线
     */
    public void computeIndicators(List items){
    		// Close is the mean of the item's weight, length, grossWeight and width. High is the
    		// largest of length, close and open, and low is the smallest of width, close and open.
    		// Example: 10, 14, 12 and 8 give a close of 11; as the first item, open is (10+12)/2 =
    		// 11, high is 14 and low is 8.
    		double ma5=0,lowM=0,hiM=0,low=0;
    		mBandList.clear();
    		BandPoint pg;
    		for (int i = 0; i < items.size(); i++) {
    			pg=new BandPoint();
    			 ma5=((GoodsItem)items.get(i)).getWeight()+((GoodsItem)items.get(i)).getLength()
    					 +((GoodsItem)items.get(i)).getGrossWeight()
    					 +((GoodsItem)items.get(i)).getWidth();
    			 ma5=ma5/4.0d;
    			  if(i==0){
    					lowM=((GoodsItem)items.get(i)).getWeight()+((GoodsItem)items.get(i)).getGrossWeight();
    					lowM=lowM/2.0d;   
    			  }else{
    					// Open chains from the previous candle's open and the previous item's
    					// grossWeight, so candles must be built in list order, and each open
    					// depends on every earlier one.
    					lowM=(mBandList.get(i-1).getOpen()+((GoodsItem)items.get(i-1)).getGrossWeight())/2.0d;
    			  }
    			  hiM=((GoodsItem)items.get(i)).getLength()>ma5?((GoodsItem)items.get(i)).getLength():ma5;
    			  hiM=hiM>lowM?hiM:lowM;
    			  low=((GoodsItem)items.get(i)).getWidth()<ma5?((GoodsItem)items.get(i)).getWidth():ma5;
    			  low=low<lowM?low:lowM;
    			pg.setClose(ma5);
    			pg.setOpen(lowM);
  				pg.setHigh(hiM);
    			pg.setLow(low);
    			mBandList.add(pg);
    		}
    }
	
	private void analyzeAndNotify() {
		// 历史行情集合大小大于0时执行分析
		if(AppConfig.historyList.size()>0){
			// Copies the history into this service's own list before analysing it, so entry i
			// stays aligned with the other two lists during the pass.
			mQuoteList.clear();
			mQuoteList.addAll(AppConfig.historyList);
			Log.e("", "后台计算集合大小："+mQuoteList.size());
	    	computeIndicators(mQuoteList);
	    	// The averages must exist before buildTrade reads them, and mBandList must be filled
	    	// before the loop below walks it.
	    	mMaCalculator.compute(mQuoteList, AppConfig.pbxPeriod1, AppConfig.pbxPeriod2, AppConfig.pbxPeriod3, AppConfig.pbxPeriod4, AppConfig.pbxPeriod5, AppConfig.pbxPeriod6, AppConfig.amountDecimals);
			mTrendList.clear();
			SignalResult trendStruct;
			for (int i = 0; i < mBandList.size(); i++) {
				trendStruct=buildTrade(mBandList, i, mMaCalculator, AppConfig.pbxPeriod1, AppConfig.pbxPeriod2, AppConfig.pbxPeriod3, AppConfig.pbxPeriod4, AppConfig.pbxPeriod5, AppConfig.pbxPeriod6);
				mTrendList.add(trendStruct);
			}
			// Runs after every bar has a SignalResult, because it scans forward through later
			// bars. checkSignals then depends on the labels and reversal marks set here.
			flagReversals(mMaCalculator, AppConfig.pbxPeriod1, AppConfig.pbxPeriod2, AppConfig.pbxPeriod3, AppConfig.pbxPeriod4, AppConfig.pbxPeriod5, AppConfig.pbxPeriod6);
			checkSignals(mBandList);
		}
	}
    
	@Override 
    public IBinder onBind(Intent intent) {
		Log.e("", "NotificationService:onBind");
		// Returns the binder created in onCreate; it is null if onCreate has not run.
		return this.binder;
    }
    
    // Service创建时
	@Override 
    public void onCreate() {
         super.onCreate();
         context = this;
         app = (MyApplication) getApplication();
         binder = new NotificationBinder(this);
	    mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	    Intent intent = new Intent();
	    intent.setClass(this, HomeActivity.class);
	    intent.putExtra("TAG", 2);
	    // Tapping an alert opens HomeActivity with the extra TAG set to 2.
	    pi = PendingIntent.getActivity(this, NOTIFY_ID, intent, 0);
	    mNotify = new Notification();
	    mNotify.icon = R.drawable.ic_launcher;
	    mNotify.tickerText = "示例资讯三体决策智能提示";
	    mNotify.defaults |= Notification.DEFAULT_LIGHTS;
	    // FLAG_AUTO_CANCEL removes the alert when it is tapped, and FLAG_NO_CLEAR keeps it from
	    // being removed by clear-all.
	    mNotify.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
	    mNotify.flags |= Notification.FLAG_AUTO_CANCEL;
	    mNotify.flags |= Notification.FLAG_NO_CLEAR;
        Log.e("", "NotificationService:onCreate");
    }
    
	@Override 
    public void onDestroy() {
         super.onDestroy();
         isrun = false;
        Log.e("", "NotificationService:onDestroy");
    }
    
	// 已经过期，但可使用
	@Override 
	@Deprecated
     public void onStart(Intent intent, int startId) {
          super.onStart(intent, startId);
    	 // Every start request runs the whole analysis synchronously in the service callback,
    	 // which runs on the main thread, so its cost grows with the size of the history.
    	 analyzeAndNotify();
          Log.e("", "NotificationService:onStart");
    }
     
}
