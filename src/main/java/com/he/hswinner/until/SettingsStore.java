/*
 * Saves and restores the chart's settings between the static fields of AppConfig and four
 * SharedPreferences files named "boolean", "int", "double" and "string", and also offers small
 * drawing helpers for paints, text size and number formatting. Saving first builds a key-to-value
 * map from the current fields and then writes every entry with one editor commit. Loading reads
 * each key back with a hard-coded default and assigns it to the same field. Boolean, int and
 * double keys carry the SocketManager session id as a suffix, so each session keeps its own
 * values. loadBooleanSettings also checks the login state and the app's market data, and may reset
 * four switches.
 */
package com.he.hswinner.until;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.DrawOptions;
import com.he.hswinner.model.ParamKeys;
import com.he.hswinner.database.StockDao;
import com.he.hswinner.socket.SocketManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds no fields of its own. Every method works only on AppConfig's static fields, on
 * SharedPreferences or on the objects passed in, so an instance can be created wherever a call is
 * needed.
 */
public class SettingsStore {

    /**
     * Decides whether the market data held by the app counts as active. It returns a raw map with
     * "active" set to "1" or "0", and "time" set to the label text, or null when there is no data.
     * loadBooleanSettings reads only the "active" entry.
     */
    private HashMap buildStatusMap(MyApplication app) {
        // 从 App 取出已经存好的对象，可能是 null
        DrawOptions quote = app.getMarketData();
        // Declared without a value, but every branch below assigns it, so the map never holds null
        // under "active".
        String activeStr;
        String endTime = null;
        if(quote!=null) {
            // A positive line width counts as switched on, and zero or a negative width gives "0".
            // The expiry check below runs only for "1", so it can never raise a "0" to "1".
            activeStr = (quote.getLineWidth() > 0) ? "1" : "0";
            // 如果激活状态不为"0"且有结束时间
            endTime = quote.getLabelText();
            // The expiry check runs only when the status is active and the end time is a real
            // value; an empty string, null or the literal text "NULL" keeps the line-width result.
            // compareTo orders the two strings character by character: "12:30:00" sorts after
            // "09:15:00" because '1' comes after '0'. That order matches time order only when both
            // strings use the same fixed-width layout.
            if (!activeStr.equals("0") &&
                    endTime != null && !endTime.equals("") && !endTime.equals("NULL")) {
                // 比较结束时间和当前时间
                if (endTime.compareTo(quote.getTooltipText()) > 0) {
                    // 如果结束时间还没过期，保持激活
                    activeStr = "1";  // 保持激活状态
                } else {
                    // 结束时间已过
                    activeStr = "0";  // 保持关闭状态
                }
            }
        }else {
            activeStr="0";
        }
        // Returned as a raw HashMap, so callers must cast the values; loadBooleanSettings casts
        // "active" to String.
        HashMap result = new HashMap();
        result.put("active", activeStr);
        result.put("time", endTime);
        return result;
    }

    /**
     * 测量文字宽度
     * 原理：
     * 1. 把文字放进一把"尺子"（Rect）
     * 2. 尺子会自动量出文字的长度
     * 3. 返回尺子的宽度
     *
     * 类比：你用尺子量桌子的长度
     */
    public int measureTextWidth(String text, Paint paint) {
        // Step 1：创建一把"尺子"
        Rect bounds = new Rect();

        // Step 2：让画笔用这种文字样式，量一下这个字符串
        // 0, text.length() → 表示从第0个字符量到最后一个
        paint.getTextBounds(text, 0, text.length(), bounds);

        // Step 3：返回尺子的宽度
        return bounds.width();
    }

    /**
     * Reads an int from the file named env, under the key with the session id appended, and
     * returns defaultValue when nothing is stored there. Java string concatenation turns a null id
     * into "null": key K with session S is read as "KS", and with no session as "Knull".
     */
    public int getIntPreference(String env, String key, int defaultValue, Context context) {
        // MODE_PRIVATE limits the file to this app. The writer must pass the same file name ("int"
        // for putIntPreferences) for a load to find what was saved.
        SharedPreferences preferences = context.getSharedPreferences(env, Context.MODE_PRIVATE);
        return preferences.getInt(key + SocketManager.getInstance().getSessionId(), defaultValue);
    }

    /**
     * Builds an anti-aliased Paint that fills shapes with the given packed ARGB colour. Each call
     * returns a new object, so a caller may change its paint without touching anyone else's.
     */
    public Paint createPaint( int stockColor) {
        Paint paint = new Paint();
        paint.setColor(stockColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        return paint;
    }

    /**
     * Builds the pattern "%1$.Nf" from digits and rounds value to N places: (3.14159, 2) gives
     * "3.14", and digits 0 gives "3". String.format without a Locale uses the default locale, so
     * the decimal mark follows the device setting.
     */
    public String formatDouble(double value, int digits) {
        return String.format("%1$." + digits + "f", value);
    }

    /**
     * Gathers every int setting from AppConfig into a map keyed by ParamKeys names, for
     * putIntPreferences to save. Each pair here must match the key loadIntSettings reads into the
     * same field. A key saved here but never read is not restored, and a field read there but
     * missing here always gets its default.
     */
    public HashMap buildIntSettingMap() {
        HashMap<String, Integer> intSettingMap = new HashMap<String, Integer>();
        // The five cost-line periods; when nothing was saved for the session, loadIntSettings
        // gives them 5, 14, 30, 60 and 120.
        intSettingMap.put(ParamKeys.costPeroid1, AppConfig.maPeriod1);
        intSettingMap.put(ParamKeys.costPeroid2, AppConfig.maPeriod2);
        intSettingMap.put(ParamKeys.costPeroid3, AppConfig.maPeriod3);
        intSettingMap.put(ParamKeys.costPeroid4, AppConfig.maPeriod4);
        intSettingMap.put(ParamKeys.costPeroid5, AppConfig.maPeriod5);
        // Colours are stored as packed ARGB ints, the same form Color.rgb produces for the
        // defaults in loadIntSettings.
        intSettingMap.put(ParamKeys.costColor1, AppConfig.colorGrey);
        intSettingMap.put(ParamKeys.costColor2, AppConfig.colorPurple);
        intSettingMap.put(ParamKeys.costColor3, AppConfig.colorOrange);
        intSettingMap.put(ParamKeys.costColor4, AppConfig.colorTeal);
        intSettingMap.put(ParamKeys.costColor5,AppConfig.colorIndigo);
        // Widths are taken from array slots, and each index must match the slot loadIntSettings
        // fills: slotWidths[0] to [4] for costWidth1 to costWidth5.
        intSettingMap.put(ParamKeys.costWidth1, AppConfig.slotWidths[0]);
        intSettingMap.put(ParamKeys.costWidth2, AppConfig.slotWidths[1]);
        intSettingMap.put(ParamKeys.costWidth3, AppConfig.slotWidths[2]);
        intSettingMap.put(ParamKeys.costWidth4, AppConfig.slotWidths[3]);
        intSettingMap.put(ParamKeys.costWidth5, AppConfig.slotWidths[4]);
        // copyCount and priceDecimals go under the cost index-type and price-type keys. The field
        // names differ from the keys, but loadIntSettings reads the same pairs back.
        intSettingMap.put(ParamKeys.costIndexType, AppConfig.copyCount);
        intSettingMap.put(ParamKeys.costPriceType, AppConfig.priceDecimals);

        // Bollinger group: period, deviation, three band colours, three widths from gridCols[0] to
        // [2], and weightDecimals under the price-type key.
        intSettingMap.put(ParamKeys.bollingerPeriod,  AppConfig.bollPeriod);
        // bollDeviation is cast to int for storage, so any fraction is dropped (2.7 is saved as 2).
        // The load side reads it back as an int.
        intSettingMap.put(ParamKeys.bollingerSd,  (int) AppConfig.bollDeviation);
        intSettingMap.put(ParamKeys.bollingerUpColor,  AppConfig.colorSkyBlue);
        intSettingMap.put(ParamKeys.bollingerMidColor,  AppConfig.colorGold);

        // The lower band's default colour on load is the same Color.rgb value as the upper band's,
        // so the two differ only once a user changes one of them.
        intSettingMap.put(ParamKeys.bollingerDownColor,  AppConfig.colorCerulean);
        intSettingMap.put(ParamKeys.bollingerUpWidth,  AppConfig.gridCols[0]);
        intSettingMap.put(ParamKeys.bollingerMidWidth,  AppConfig.gridCols[1]);

        intSettingMap.put(ParamKeys.bollingerDownWidth,  AppConfig.gridCols[2]);
        intSettingMap.put(ParamKeys.bollingerPriceType,  AppConfig.weightDecimals);

        // Alligator group: three periods, then three shift values, with load defaults 13/8/5 and
        // 8/5/3.
        intSettingMap.put(ParamKeys.jawPeriod, AppConfig.jawPeriod);
        intSettingMap.put(ParamKeys.teethPeriod, AppConfig.teethPeriod);
        intSettingMap.put(ParamKeys.lipsPeriod, AppConfig.lipsPeriod);

        intSettingMap.put(ParamKeys.jawSpeed, AppConfig.jawSpeed);
        intSettingMap.put(ParamKeys.teethSpeed, AppConfig.teethSpeed);
        intSettingMap.put(ParamKeys.lipsSpeed, AppConfig.lipsSpeed);

        intSettingMap.put(ParamKeys.jawColor, AppConfig.colorBlue);
        intSettingMap.put(ParamKeys.teethColor, AppConfig.colorRed);
        intSettingMap.put(ParamKeys.lipsColor, AppConfig.colorLime);

        // The jaw, teeth and lips widths use slotHeights[0] to [2], an array separate from the
        // cost widths above.
        intSettingMap.put(ParamKeys.jawWidth, AppConfig.slotHeights[0]);
        intSettingMap.put(ParamKeys.teethWidth, AppConfig.slotHeights[1]);
        intSettingMap.put(ParamKeys.lipsWidth, AppConfig.slotHeights[2]);

        // DKX period and its moving-average period, with load defaults 20 and 10. Their widths
        // come from gridRows[0] and [1].
        intSettingMap.put(ParamKeys.dkxPeriod, AppConfig.dkxPeriod);
        intSettingMap.put(ParamKeys.madkxPeriod, AppConfig.madkxPeriod);
        intSettingMap.put(ParamKeys.dkxColor, AppConfig.colorAmber);
        intSettingMap.put(ParamKeys.madkxColor, AppConfig.colorViolet);

        intSettingMap.put(ParamKeys.dkxWidth, AppConfig.gridRows[0]);
        intSettingMap.put(ParamKeys.madkxWidth, AppConfig.gridRows[1]);

        // Six periods for the fall group, with load defaults 4, 6, 9, 13, 18 and 24.
        intSettingMap.put(ParamKeys.fallPeroid1, AppConfig.pbxPeriod1);
        intSettingMap.put(ParamKeys.fallPeroid2, AppConfig.pbxPeriod2);
        intSettingMap.put(ParamKeys.fallPeroid3, AppConfig.pbxPeriod3);
        intSettingMap.put(ParamKeys.fallPeroid4, AppConfig.pbxPeriod4);
        intSettingMap.put(ParamKeys.fallPeroid5, AppConfig.pbxPeriod5);
        intSettingMap.put(ParamKeys.fallPeroid6, AppConfig.pbxPeriod6);

        intSettingMap.put(ParamKeys.fallColor1, AppConfig.colorGreen);
        intSettingMap.put(ParamKeys.fallColor2, AppConfig.colorCrimson);
        intSettingMap.put(ParamKeys.fallColor3, AppConfig.colorBlueDark);
        intSettingMap.put(ParamKeys.fallColor4, AppConfig.colorLavender);
        intSettingMap.put(ParamKeys.fallColor5, AppConfig.colorAzure);
        intSettingMap.put(ParamKeys.fallColor6, AppConfig.colorSaffron);

        // buttonSizes must have at least six slots, because index 5 is read here and written on
        // load.
        intSettingMap.put(ParamKeys.fallWidth1, AppConfig.buttonSizes[0]);
        intSettingMap.put(ParamKeys.fallWidth2, AppConfig.buttonSizes[1]);
        intSettingMap.put(ParamKeys.fallWidth3, AppConfig.buttonSizes[2]);
        intSettingMap.put(ParamKeys.fallWidth4, AppConfig.buttonSizes[3]);
        intSettingMap.put(ParamKeys.fallWidth5, AppConfig.buttonSizes[4]);
        intSettingMap.put(ParamKeys.fallWidth6, AppConfig.buttonSizes[5]);

        // amountDecimals is saved under the fall price-type key.
        intSettingMap.put(ParamKeys.fallPriceType, AppConfig.amountDecimals);

        // Mike group: one period, six colours, then six widths from gapSizes[0] to [5].
        intSettingMap.put(ParamKeys.mikePeroid, AppConfig.mikePeriod);
        intSettingMap.put(ParamKeys.mikeWrColor, AppConfig.colorYellowSoft);
        intSettingMap.put(ParamKeys.mikeMrColor, AppConfig.colorMagentaAlt);
        intSettingMap.put(ParamKeys.mikeSrColor, AppConfig.colorGreenAlt);
        intSettingMap.put(ParamKeys.mikeWsColor, AppConfig.colorBlueAlt);

        intSettingMap.put(ParamKeys.mikeMsColor, AppConfig.colorOrangeDeep);
        intSettingMap.put(ParamKeys.mikeSsColor, AppConfig.colorOlive);

        intSettingMap.put(ParamKeys.mikeWrWidth, AppConfig.gapSizes[0]);
        intSettingMap.put(ParamKeys.mikeMrWidth, AppConfig.gapSizes[1]);
        intSettingMap.put(ParamKeys.mikeSrWidth, AppConfig.gapSizes[2]);

        intSettingMap.put(ParamKeys.mikeWsWidth,AppConfig.gapSizes[3]);
        intSettingMap.put(ParamKeys.mikeMsWidth, AppConfig.gapSizes[4]);
        intSettingMap.put(ParamKeys.mikeSsWidth,  AppConfig.gapSizes[5]);

        // Gubi group: two colours, two widths from borderSizes, and offsetX under the index-type
        // key, which defaults to 0 on load.
        intSettingMap.put(ParamKeys.gubiSColor, AppConfig.colorCyanPale);
        intSettingMap.put(ParamKeys.gubiLColor, AppConfig.colorYellowPaleAlt);
        intSettingMap.put(ParamKeys.gubiSWidth, AppConfig.borderSizes[0]);
        intSettingMap.put(ParamKeys.gubiLWidth, AppConfig.borderSizes[1]);
        intSettingMap.put(ParamKeys.gubiIndexType, AppConfig.offsetX);

        // The slow, fast and signal periods go under the long, short and plain period keys, with
        // load defaults 26, 12 and 9.
        intSettingMap.put(ParamKeys.macdLongPeroid, AppConfig.macdSlowPeriod);
        intSettingMap.put(ParamKeys.macdShortPeroid, AppConfig.macdFastPeriod);
        intSettingMap.put(ParamKeys.macdPeroid, AppConfig.macdSignalPeriod);

        intSettingMap.put(ParamKeys.macdUpColor, AppConfig.colorMaroon);
        intSettingMap.put(ParamKeys.macdDownColor, AppConfig.colorForest);
        intSettingMap.put(ParamKeys.macdLongColor, AppConfig.colorMustard);
        intSettingMap.put(ParamKeys.macdShortColor, AppConfig.colorCobalt);

        // The four MACD widths are layoutWeights[0] to [3], in the order long, short, up, down.
        intSettingMap.put(ParamKeys.macdLongWidth, AppConfig.layoutWeights[0]);
        intSettingMap.put(ParamKeys.macdShortWidth, AppConfig.layoutWeights[1]);
        intSettingMap.put(ParamKeys.macdUpWidth,  AppConfig.layoutWeights[2]);
        intSettingMap.put(ParamKeys.macdDownWidth,  AppConfig.layoutWeights[3]);

        intSettingMap.put(ParamKeys.macdPriceType, AppConfig.rateDecimals);

        // DMI period, then the ADX, up and down colours with widths from marginSizes[0] to [2].
        intSettingMap.put(ParamKeys.dmiPeroid, AppConfig.dmiPeriod);

        intSettingMap.put(ParamKeys.dmiAdxColor, AppConfig.colorCornflower);
        intSettingMap.put(ParamKeys.dmiUpColor, AppConfig.colorScarlet);
        intSettingMap.put(ParamKeys.dmiDownColor,  AppConfig.colorEmerald);

        intSettingMap.put(ParamKeys.dmiAdxWidth, AppConfig.marginSizes[0]);
        intSettingMap.put(ParamKeys.dmiUpWidth, AppConfig.marginSizes[1]);
        intSettingMap.put(ParamKeys.dmiDownWidth,  AppConfig.marginSizes[2]);

        // RSI: the line width is taken from defaultScale and the decimals from discountDecimals.
        intSettingMap.put(ParamKeys.rsiPeroid, AppConfig.rsiPeriod);

        intSettingMap.put(ParamKeys.rsiColor, AppConfig.colorYellowOrange);
        intSettingMap.put(ParamKeys.rsiWidth,  AppConfig.defaultScale);
        intSettingMap.put(ParamKeys.rsiPriceType,AppConfig.discountDecimals);

        // KDJ period and its two smoothing values, with load defaults 9, 3 and 3.
        intSettingMap.put(ParamKeys.kdjPeroid, AppConfig.kdjPeriod);
        intSettingMap.put(ParamKeys.kdjM1, AppConfig.kdjM1);
        intSettingMap.put(ParamKeys.kdjM2,  AppConfig.kdjM2);

        intSettingMap.put(ParamKeys.kdjKColor, AppConfig.colorYellow);
        intSettingMap.put(ParamKeys.kdjDColor, AppConfig.colorMagenta);
        intSettingMap.put(ParamKeys.kdjJColor, AppConfig.colorLimeBright);

        intSettingMap.put(ParamKeys.kdjKwidth, AppConfig.paddingSizes[0]);
        intSettingMap.put(ParamKeys.kdjDwidth, AppConfig.paddingSizes[1]);
        intSettingMap.put(ParamKeys.kdjJwidth,  AppConfig.paddingSizes[2]);

        // Two WR periods with load defaults 10 and 6; widths come from tabSizes[0] and [1].
        intSettingMap.put(ParamKeys.wrPeroid1, AppConfig.wrPeriod1);
        intSettingMap.put(ParamKeys.wrPeroid2, AppConfig.wrPeriod2);

        intSettingMap.put(ParamKeys.wr1Color, AppConfig.colorCyanBlue);
        intSettingMap.put(ParamKeys.wr2Color, AppConfig.colorOrangeLight);

        intSettingMap.put(ParamKeys.wr1Width, AppConfig.tabSizes[0]);
        intSettingMap.put(ParamKeys.wr2Width, AppConfig.tabSizes[1]);

        // CCI uses a single period, colour and width, the width taken from dividerSizes[0].
        intSettingMap.put(ParamKeys.cciPeroid, AppConfig.cciPeriod);

        intSettingMap.put(ParamKeys.cciColor,  AppConfig.colorPink);
        intSettingMap.put(ParamKeys.cciWidth,   AppConfig.dividerSizes[0]);

        // ATR: colorCyan goes under atrWr1Color and colorRedBright under atrColor; the ATR and TR
        // widths come from iconSizes[0] and [1].
        intSettingMap.put(ParamKeys.atrPeroid, AppConfig.atrPeriod);

        intSettingMap.put(ParamKeys.atrWr1Color, AppConfig.colorCyan);
        intSettingMap.put(ParamKeys.atrColor, AppConfig.colorRedBright);

        intSettingMap.put(ParamKeys.atrWidth, AppConfig.iconSizes[0]);
        intSettingMap.put(ParamKeys.trWidth, AppConfig.iconSizes[1]);

        // Three BIAS periods, with load defaults 6, 12 and 24, followed by colours, widths in
        // fontSizes and quantityDecimals.
        intSettingMap.put(ParamKeys.biasPeroid1, AppConfig.biasPeriod1);
        intSettingMap.put(ParamKeys.biasPeroid2, AppConfig.biasPeriod2);
        intSettingMap.put(ParamKeys.biasPeroid3, AppConfig.biasPeriod3);

        intSettingMap.put(ParamKeys.biasColor1, AppConfig.colorRedDeep);
        intSettingMap.put(ParamKeys.biasColor2, AppConfig.colorYellowPale);
        intSettingMap.put(ParamKeys.biasColor3, AppConfig.colorAqua);

        intSettingMap.put(ParamKeys.biasWidth1, AppConfig.fontSizes[0]);
        intSettingMap.put(ParamKeys.biasWidth2, AppConfig.fontSizes[1]);
        intSettingMap.put(ParamKeys.biasWidth3, AppConfig.fontSizes[2]);
        intSettingMap.put(ParamKeys.biasPriceType, AppConfig.quantityDecimals);

        // PSY and its moving average, with load defaults 12 and 6.
        intSettingMap.put(ParamKeys.psyPeroid, AppConfig.psyPeriod);
        intSettingMap.put(ParamKeys.psymaPeroid, AppConfig.psyMaPeriod);

        intSettingMap.put(ParamKeys.psyColor, AppConfig.colorRedPure);
        intSettingMap.put(ParamKeys.psymaColor, AppConfig.colorYellowBright);

        intSettingMap.put(ParamKeys.psyWidth, AppConfig.cornerSizes[0]);
        intSettingMap.put(ParamKeys.psymaWidth, AppConfig.cornerSizes[1]);

        // TRIX and its moving average, with load defaults 12 and 9.
        intSettingMap.put(ParamKeys.trixPeroid, AppConfig.trixPeriod);
        intSettingMap.put(ParamKeys.trixmaPeroid, AppConfig.trixMaPeriod);

        intSettingMap.put(ParamKeys.trixColor, AppConfig.colorRedAlt);
        intSettingMap.put(ParamKeys.trixmaColor, AppConfig.colorYellowAlt);

        intSettingMap.put(ParamKeys.trixWidth, AppConfig.offsetSizes[0]);
        intSettingMap.put(ParamKeys.trixmaWidth, AppConfig.offsetSizes[1]);

        // The time-period mode and the selected product index are saved alongside the indicator
        // settings, so they too are kept per session.
        intSettingMap.put(ParamKeys.timePeriod, AppConfig.mode);
        intSettingMap.put(ParamKeys.codeIndex, AppConfig.selectedIndex);
        // The log looks up productCodes[selectedIndex]. An index outside that array throws here,
        // before the map is returned.
        Log.e("","保存的的品种："+AppConfig.productCodes[AppConfig.selectedIndex]);

        // The drawing-tool, candle, grid, foreground and background colours close the map. Their
        // defaults on load are either raw ARGB ints or Color.rgb values.
        intSettingMap.put(ParamKeys.verticalColor,  AppConfig.colorNegative);
        intSettingMap.put(ParamKeys.transverseColor, AppConfig.colorAlert);
        intSettingMap.put(ParamKeys.obliqueColor, AppConfig.colorWarning);
        intSettingMap.put(ParamKeys.goldenColor, AppConfig.colorDanger);

        intSettingMap.put(ParamKeys.yangCandleColor, AppConfig.colorError);
        intSettingMap.put(ParamKeys.yingCandleColor, AppConfig.colorSuccess);
        intSettingMap.put(ParamKeys.downLeadColor,  AppConfig.colorBackground);
        intSettingMap.put(ParamKeys.girdColor, AppConfig.colorText);

                intSettingMap.put(ParamKeys.jumpColor, AppConfig.colorAccent);
                intSettingMap.put(ParamKeys.foreGroundColor,  AppConfig.colorBorder);

        intSettingMap.put(ParamKeys.backGroundColor, AppConfig.colorWhite);

        // Returned as a raw HashMap. saveAllSettings passes it to a HashMap<String, Integer>
        // parameter without a cast check, which matches because every value put here is an int.
        return intSettingMap;

    }



    //加载int类型的配置
    public void loadIntSettings(Context context) {

        // Each assignment reads one key from the "int" file, with the session suffix added. The
        // number given is the default used when this session has saved nothing yet, so a new
        // session starts from these values.
        AppConfig.maPeriod1 = getIntPreference("int", ParamKeys.costPeroid1,
                5, context);
        AppConfig.maPeriod2 = getIntPreference("int", ParamKeys.costPeroid2,
                14, context);
        AppConfig.maPeriod3 = getIntPreference("int", ParamKeys.costPeroid3,
                30, context);
        AppConfig.maPeriod4 = getIntPreference("int", ParamKeys.costPeroid4,
                60, context);
        AppConfig.maPeriod5 = getIntPreference("int", ParamKeys.costPeroid5,
                120, context);

        // Colour defaults come from Color.rgb, which gives opaque ARGB ints. Literals such as 03
        // and 00 are octal, but any digit below 8 has the same value in decimal.
        AppConfig.colorGrey = getIntPreference("int", ParamKeys.costColor1, Color.rgb(106, 106, 106), context);
        AppConfig.colorPurple = getIntPreference("int", ParamKeys.costColor2, Color.rgb(154, 03, 254), context);
        AppConfig.colorOrange = getIntPreference("int", ParamKeys.costColor3, Color.rgb(255, 180, 00), context);
        AppConfig.colorTeal = getIntPreference("int", ParamKeys.costColor4, Color.rgb(00, 174, 131), context);
        AppConfig.colorIndigo = getIntPreference("int", ParamKeys.costColor5, Color.rgb(66, 51, 255), context);

        // Every width defaults to 2.
        AppConfig.slotWidths[0] = getIntPreference("int", ParamKeys.costWidth1, 2, context);
        AppConfig.slotWidths[1] = getIntPreference("int", ParamKeys.costWidth2, 2, context);
        AppConfig.slotWidths[2] = getIntPreference("int", ParamKeys.costWidth3, 2, context);
        AppConfig.slotWidths[3] = getIntPreference("int", ParamKeys.costWidth4, 2, context);
        AppConfig.slotWidths[4] = getIntPreference("int", ParamKeys.costWidth5, 2, context);

        // copyCount defaults to 0 and priceDecimals to 2.
        AppConfig.copyCount = getIntPreference("int", ParamKeys.costIndexType, 0, context);
        AppConfig.priceDecimals = getIntPreference("int", ParamKeys.costPriceType, 2, context);
        // The Bollinger period defaults to 21 and the deviation to 2.
        AppConfig.bollPeriod = getIntPreference("int", ParamKeys.bollingerPeriod,
                21, context);
        AppConfig.bollDeviation = getIntPreference("int", ParamKeys.bollingerSd,
                2, context);

        // The upper and lower bands share the default Color.rgb(0, 132, 210); the middle band uses
        // a different one.
        AppConfig.colorSkyBlue = getIntPreference("int", ParamKeys.bollingerUpColor,
                Color.rgb(00, 132, 210), context);
        AppConfig.colorGold = getIntPreference("int", ParamKeys.bollingerMidColor,
                Color.rgb(255, 180, 00), context);
        AppConfig.colorCerulean = getIntPreference("int", ParamKeys.bollingerDownColor,
                Color.rgb(00, 132, 210), context);
        AppConfig.gridCols[0] = getIntPreference("int", ParamKeys.bollingerUpWidth,
                2, context);
        AppConfig.gridCols[1] = getIntPreference("int", ParamKeys.bollingerMidWidth,
                2, context);
        AppConfig.gridCols[2] = getIntPreference("int", ParamKeys.bollingerDownWidth,
                2, context);
        AppConfig.weightDecimals = getIntPreference("int", ParamKeys.bollingerPriceType,
                2, context);
        // Alligator periods and shifts are read in the same order buildIntSettingMap writes them.
        AppConfig.jawPeriod = getIntPreference("int", ParamKeys.jawPeriod,
                13, context);
        AppConfig.teethPeriod = getIntPreference("int", ParamKeys.teethPeriod,
                8, context);
        AppConfig.lipsPeriod = getIntPreference("int", ParamKeys.lipsPeriod,
                5, context);
        AppConfig.jawSpeed = getIntPreference("int", ParamKeys.jawSpeed,
                8, context);

        AppConfig.teethSpeed = getIntPreference("int", ParamKeys.teethSpeed,
                5, context);
        AppConfig.lipsSpeed = getIntPreference("int", ParamKeys.lipsSpeed,
                3, context);
        AppConfig.colorBlue = getIntPreference("int", ParamKeys.jawColor,
                Color.rgb(00, 00, 255), context);
        AppConfig.colorRed = getIntPreference("int", ParamKeys.teethColor,
                Color.rgb(255, 00, 00), context);
        AppConfig.colorLime = getIntPreference("int", ParamKeys.lipsColor,
                Color.rgb(00, 227, 00), context);
        // slotHeights[0] to [2] receive the jaw, teeth and lips widths.
        AppConfig.slotHeights[0] = getIntPreference("int", ParamKeys.jawWidth,
                2, context);
        AppConfig.slotHeights[1] = getIntPreference("int", ParamKeys.teethWidth,
                2, context);
        AppConfig.slotHeights[2] = getIntPreference("int", ParamKeys.lipsWidth,
                2, context);
        AppConfig.dkxPeriod = getIntPreference("int", ParamKeys.dkxPeriod,
                20, context);
        AppConfig.madkxPeriod = getIntPreference("int", ParamKeys.madkxPeriod,
                10, context);

        AppConfig.colorAmber = getIntPreference("int", ParamKeys.dkxColor,
                Color.rgb(255, 180, 0), context);
        AppConfig.colorViolet = getIntPreference("int", ParamKeys.madkxColor,
                Color.rgb(130, 0, 255), context);
        // gridRows[0] and [1] receive the DKX and MADKX widths.
        AppConfig.gridRows[0] = getIntPreference("int", ParamKeys.dkxWidth,
                2, context);
        AppConfig.gridRows[1] = getIntPreference("int", ParamKeys.madkxWidth,
                2, context);
        // The six fall periods default to 4, 6, 9, 13, 18 and 24.
        AppConfig.pbxPeriod1 = getIntPreference("int", ParamKeys.fallPeroid1,
                4, context);
        AppConfig.pbxPeriod2 = getIntPreference("int", ParamKeys.fallPeroid2,
                6, context);

        AppConfig.pbxPeriod3 = getIntPreference("int", ParamKeys.fallPeroid3,
                9, context);
        AppConfig.pbxPeriod4 = getIntPreference("int", ParamKeys.fallPeroid4,
                13, context);
        AppConfig.pbxPeriod5 = getIntPreference("int", ParamKeys.fallPeroid5,
                18, context);
        AppConfig.pbxPeriod6 = getIntPreference("int", ParamKeys.fallPeroid6,
                24, context);

        AppConfig.colorGreen = getIntPreference("int", ParamKeys.fallColor1, Color.rgb(00, 202, 00), context);
        AppConfig.colorCrimson = getIntPreference("int", ParamKeys.fallColor2, Color.rgb(255, 00, 00), context);
        AppConfig.colorBlueDark = getIntPreference("int", ParamKeys.fallColor3, Color.rgb(00, 00, 255), context);
        AppConfig.colorLavender = getIntPreference("int", ParamKeys.fallColor4, Color.rgb(130, 00, 255), context);
        AppConfig.colorAzure = getIntPreference("int", ParamKeys.fallColor5, Color.rgb(00, 130, 255), context);
        AppConfig.colorSaffron = getIntPreference("int", ParamKeys.fallColor6, Color.rgb(255, 180, 00), context);
        // The six fall widths fill buttonSizes[0] to [5].
        AppConfig.buttonSizes[0] = getIntPreference("int", ParamKeys.fallWidth1, 2, context);
        AppConfig.buttonSizes[1] = getIntPreference("int", ParamKeys.fallWidth2, 2, context);
        AppConfig.buttonSizes[2] = getIntPreference("int", ParamKeys.fallWidth3, 2, context);
        AppConfig.buttonSizes[3] = getIntPreference("int", ParamKeys.fallWidth4, 2, context);
        AppConfig.buttonSizes[4] = getIntPreference("int", ParamKeys.fallWidth5, 2, context);
        AppConfig.buttonSizes[5] = getIntPreference("int", ParamKeys.fallWidth6, 2, context);
        AppConfig.amountDecimals = getIntPreference("int", ParamKeys.fallPriceType,
                2, context);
        // The Mike period defaults to 12.
        AppConfig.mikePeriod = getIntPreference("int", ParamKeys.mikePeroid,
                12, context);

        AppConfig.colorYellowSoft = getIntPreference("int", ParamKeys.mikeWrColor,
                Color.rgb(255, 255, 0), context);
        AppConfig.colorMagentaAlt = getIntPreference("int", ParamKeys.mikeMrColor,
                Color.rgb(255, 0, 255), context);
        AppConfig.colorGreenAlt = getIntPreference("int", ParamKeys.mikeSrColor,
                Color.rgb(0, 255, 0), context);
        AppConfig.colorBlueAlt = getIntPreference("int", ParamKeys.mikeWsColor,
                Color.rgb(0, 0, 255), context);
        AppConfig.colorOrangeDeep = getIntPreference("int", ParamKeys.mikeMsColor,
                Color.rgb(255, 128, 0), context);
        AppConfig.colorOlive = getIntPreference("int", ParamKeys.mikeSsColor,
                Color.rgb(128, 128, 0), context);
        // gapSizes[0] to [5] receive the six Mike widths.
        AppConfig.gapSizes[0] = getIntPreference("int", ParamKeys.mikeWrWidth,
                2, context);
        AppConfig.gapSizes[1] = getIntPreference("int", ParamKeys.mikeMrWidth,
                2, context);
        AppConfig.gapSizes[2] = getIntPreference("int", ParamKeys.mikeSrWidth,
                2, context);
        AppConfig.gapSizes[3] = getIntPreference("int", ParamKeys.mikeWsWidth,
                2, context);
        AppConfig.gapSizes[4] = getIntPreference("int", ParamKeys.mikeMsWidth,
                2, context);
        AppConfig.gapSizes[5] = getIntPreference("int", ParamKeys.mikeSsWidth,
                2, context);

        // Gubi colours, then widths in borderSizes, then offsetX with default 0.
        AppConfig.colorCyanPale = getIntPreference("int", ParamKeys.gubiSColor,
                Color.rgb(3, 243, 243), context);
        AppConfig.colorYellowPaleAlt = getIntPreference("int", ParamKeys.gubiLColor,
                Color.rgb(243, 243, 3), context);
        AppConfig.borderSizes[0] = getIntPreference("int", ParamKeys.gubiSWidth,
                2, context);
        AppConfig.borderSizes[1] = getIntPreference("int", ParamKeys.gubiLWidth,
                2, context);
        AppConfig.offsetX = getIntPreference("int", ParamKeys.gubiIndexType,
                0, context);
        // MACD slow, fast and signal periods default to 26, 12 and 9.
        AppConfig.macdSlowPeriod = getIntPreference("int", ParamKeys.macdLongPeroid,
                26, context);
        AppConfig.macdFastPeriod = getIntPreference("int", ParamKeys.macdShortPeroid,
                12, context);
        AppConfig.macdSignalPeriod = getIntPreference("int", ParamKeys.macdPeroid,
                9, context);

        AppConfig.colorMaroon = getIntPreference("int", ParamKeys.macdUpColor,
                Color.rgb(200, 0, 0), context);
        AppConfig.colorForest = getIntPreference("int", ParamKeys.macdDownColor,
                Color.rgb(0, 104, 0), context);
        AppConfig.colorMustard = getIntPreference("int", ParamKeys.macdLongColor,
                Color.rgb(255, 180, 0), context);
        AppConfig.colorCobalt = getIntPreference("int", ParamKeys.macdShortColor,
                Color.rgb(0, 105, 249), context);
        // layoutWeights[0] to [3] receive the long, short, up and down widths.
        AppConfig.layoutWeights[0] = getIntPreference("int", ParamKeys.macdLongWidth,
                2, context);
        AppConfig.layoutWeights[1] = getIntPreference("int", ParamKeys.macdShortWidth,
                2, context);
        AppConfig.layoutWeights[2] = getIntPreference("int", ParamKeys.macdUpWidth,
                2, context);
        AppConfig.layoutWeights[3] = getIntPreference("int", ParamKeys.macdDownWidth,
                2, context);
        AppConfig.rateDecimals = getIntPreference("int", ParamKeys.macdPriceType,
                2, context);
        // DMI period defaults to 12; its widths fill marginSizes[0] to [2].
        AppConfig.dmiPeriod = getIntPreference("int", ParamKeys.dmiPeroid,
                12, context);

        AppConfig.colorCornflower = getIntPreference("int", ParamKeys.dmiAdxColor,
                Color.rgb(0, 89, 255), context);
        AppConfig.colorScarlet = getIntPreference("int", ParamKeys.dmiUpColor,
                Color.rgb(236, 0, 0), context);
        AppConfig.colorEmerald = getIntPreference("int", ParamKeys.dmiDownColor,
                Color.rgb(0, 151, 0), context);

        AppConfig.marginSizes[0] = getIntPreference("int", ParamKeys.dmiAdxWidth,
                2, context);
        AppConfig.marginSizes[1] = getIntPreference("int", ParamKeys.dmiUpWidth,
                2, context);
        AppConfig.marginSizes[2] = getIntPreference("int", ParamKeys.dmiDownWidth,
                2, context);
        // RSI period defaults to 14; defaultScale receives the RSI width.
        AppConfig.rsiPeriod = getIntPreference("int", ParamKeys.rsiPeroid,
                14, context);

        AppConfig.colorYellowOrange = getIntPreference("int", ParamKeys.rsiColor,
                Color.rgb(255, 180, 0), context);
        AppConfig.defaultScale = getIntPreference("int", ParamKeys.rsiWidth,
                2, context);
        AppConfig.discountDecimals = getIntPreference("int", ParamKeys.rsiPriceType,
                2, context);

        // The KDJ period and its two smoothing values default to 9, 3 and 3.
        AppConfig.kdjPeriod = getIntPreference("int", ParamKeys.kdjPeroid,
                9, context);
        AppConfig.kdjM1 = getIntPreference("int", ParamKeys.kdjM1,
                3, context);
        AppConfig.kdjM2 = getIntPreference("int", ParamKeys.kdjM2,
                3, context);

        AppConfig.colorYellow = getIntPreference("int", ParamKeys.kdjKColor,
                Color.rgb(255, 255, 0), context);
        AppConfig.colorMagenta = getIntPreference("int", ParamKeys.kdjDColor,
                Color.rgb(255, 0, 255), context);
        AppConfig.colorLimeBright = getIntPreference("int", ParamKeys.kdjJColor,
                Color.rgb(0, 255, 0), context);

        AppConfig.paddingSizes[0] = getIntPreference("int", ParamKeys.kdjKwidth,
                2, context);
        AppConfig.paddingSizes[1] = getIntPreference("int", ParamKeys.kdjDwidth,
                2, context);
        AppConfig.paddingSizes[2] = getIntPreference("int", ParamKeys.kdjJwidth,
                2, context);
        // WR periods default to 10 and 6; tabSizes receives their widths.
        AppConfig.wrPeriod1 = getIntPreference("int", ParamKeys.wrPeroid1,
                10, context);
        AppConfig.wrPeriod2 = getIntPreference("int", ParamKeys.wrPeroid2,
                6, context);

        AppConfig.colorCyanBlue = getIntPreference("int", ParamKeys.wr1Color,
                Color.rgb(0, 132, 210), context);
        AppConfig.colorOrangeLight = getIntPreference("int", ParamKeys.wr2Color,
                Color.rgb(255, 180, 0), context);
        AppConfig.tabSizes[0] = getIntPreference("int", ParamKeys.wr1Width,
                2, context);
        AppConfig.tabSizes[1] = getIntPreference("int", ParamKeys.wr2Width,
                2, context);

        // CCI period defaults to 14; its width fills dividerSizes[0].
        AppConfig.cciPeriod = getIntPreference("int", ParamKeys.cciPeroid,
                14, context);

        AppConfig.colorPink = getIntPreference("int", ParamKeys.cciColor,
                Color.rgb(255, 0, 255), context);
        AppConfig.dividerSizes[0] = getIntPreference("int", ParamKeys.cciWidth,
                2, context);
        // ATR period defaults to 14; iconSizes[0] and [1] receive the ATR and TR widths.
        AppConfig.atrPeriod = getIntPreference("int", ParamKeys.atrPeroid,
                14, context);

        AppConfig.colorCyan = getIntPreference("int", ParamKeys.atrWr1Color,
                Color.rgb(0, 255, 255), context);
        AppConfig.colorRedBright = getIntPreference("int", ParamKeys.atrColor,
                Color.rgb(255, 0, 0), context);
        AppConfig.iconSizes[0] = getIntPreference("int", ParamKeys.atrWidth,
                2, context);
        AppConfig.iconSizes[1] = getIntPreference("int", ParamKeys.trWidth,
                2, context);

        // BIAS periods default to 6, 12 and 24; fontSizes[0] to [2] receive their widths.
        AppConfig.biasPeriod1 = getIntPreference("int", ParamKeys.biasPeroid1,
                6, context);
        AppConfig.biasPeriod2 = getIntPreference("int", ParamKeys.biasPeroid2,
                12, context);
        AppConfig.biasPeriod3 = getIntPreference("int", ParamKeys.biasPeroid3,
                24, context);

        AppConfig.colorRedDeep = getIntPreference("int", ParamKeys.biasColor1,
                Color.rgb(255, 0, 0), context);
        AppConfig.colorYellowPale = getIntPreference("int", ParamKeys.biasColor2,
                Color.rgb(255, 255, 0), context);
        AppConfig.colorAqua = getIntPreference("int", ParamKeys.biasColor3,
                Color.rgb(0, 255, 255), context);

        AppConfig.fontSizes[0] = getIntPreference("int", ParamKeys.biasWidth1,
                2, context);
        AppConfig.fontSizes[1] = getIntPreference("int", ParamKeys.biasWidth2,
                2, context);
        AppConfig.fontSizes[2] = getIntPreference("int", ParamKeys.biasWidth3,
                2, context);
        AppConfig.quantityDecimals = getIntPreference("int", ParamKeys.biasPriceType,
                2, context);
        // PSY and its moving average default to 12 and 6; cornerSizes receives their widths.
        AppConfig.psyPeriod = getIntPreference("int", ParamKeys.psyPeroid,
                12, context);
        AppConfig.psyMaPeriod = getIntPreference("int", ParamKeys.psymaPeroid,
                6, context);

        AppConfig.colorRedPure = getIntPreference("int", ParamKeys.psyColor,
                Color.rgb(255, 0, 0), context);
        AppConfig.colorYellowBright = getIntPreference("int", ParamKeys.psymaColor,
                Color.rgb(255, 255, 0), context);
        AppConfig.cornerSizes[0] = getIntPreference("int", ParamKeys.psyWidth,
                2, context);
        AppConfig.cornerSizes[1] = getIntPreference("int", ParamKeys.psymaWidth,
                2, context);
        // TRIX and its moving average default to 12 and 9; offsetSizes receives their widths.
        AppConfig.trixPeriod = getIntPreference("int", ParamKeys.trixPeroid,
                12, context);
        AppConfig.trixMaPeriod = getIntPreference("int", ParamKeys.trixmaPeroid,
                9, context);

        AppConfig.colorRedAlt = getIntPreference("int", ParamKeys.trixColor,
                Color.rgb(255, 0, 0), context);
        AppConfig.colorYellowAlt = getIntPreference("int", ParamKeys.trixmaColor,
                Color.rgb(255, 255, 0), context);
        AppConfig.offsetSizes[0] = getIntPreference("int", ParamKeys.trixWidth,
                2, context);
        AppConfig.offsetSizes[1] = getIntPreference("int", ParamKeys.trixmaWidth,
                2, context);

        // mode defaults to 0 when no period was saved.
        AppConfig.mode = getIntPreference("int", ParamKeys.timePeriod,
                0, context);
        // Defaults to 0, so a first start picks productCodes[0]. The lookup on the next line
        // throws if the stored index is past the end of productCodes.
        AppConfig.selectedIndex = getIntPreference("int", ParamKeys.codeIndex, 0, context);
        String code=AppConfig.productCodes[AppConfig.selectedIndex];
        Log.e("","查询出的品种："+code);
        // Compared with equals, so a product counts as changed only when its code text differs. On
        // a change, defaultProduct takes the new code and debugMode is set to true; an unchanged
        // code leaves debugMode as it was.
        if (!code.equals(AppConfig.defaultProduct)) {
            // 品种变了
            AppConfig.defaultProduct = code;
            AppConfig.debugMode = true;
        }

        // These four defaults are written as raw ARGB ints rather than Color.rgb calls. They are
        // stored and read the same way as the other colours.
        AppConfig.colorNegative = getIntPreference("int", ParamKeys.verticalColor, -65536, context);
        AppConfig.colorAlert = getIntPreference("int", ParamKeys.transverseColor, -65536, context);
        AppConfig.colorWarning = getIntPreference("int", ParamKeys.obliqueColor, -65536, context);
        AppConfig.colorDanger = getIntPreference("int", ParamKeys.goldenColor, -65536, context);

        // Candle, lead and grid colours; girdColor defaults to a raw ARGB int.
        AppConfig.colorError = getIntPreference("int", ParamKeys.yangCandleColor, Color.rgb(255, 0, 0), context);
        AppConfig.colorSuccess = getIntPreference("int", ParamKeys.yingCandleColor, Color.rgb(0, 255, 0), context);
        AppConfig.colorBackground = getIntPreference("int", ParamKeys.downLeadColor, Color.rgb(115, 137, 138), context);
        AppConfig.colorText = getIntPreference("int", ParamKeys.girdColor, -16777216, context);

        // 0x8f and 0xe7 are hex literals for the green and blue parts.
        AppConfig.colorAccent = getIntPreference("int", ParamKeys.jumpColor, Color.rgb(1, 0x8f, 0xe7), context);
        AppConfig.colorBorder = getIntPreference("int", ParamKeys.foreGroundColor, -16777216, context);

        // The background default is also a raw ARGB int, and the value that was read is logged.
        AppConfig.colorWhite = getIntPreference("int", ParamKeys.backGroundColor, -1, context);
        Log.e("","背景色："+AppConfig.colorWhite);
    }


    //加载布尔类型的配置
    public void loadBooleanSettings(Context context,MyApplication app) {
        // Each switch is read from the "boolean" file under its key plus the session id, using the
        // default given second. The reset block below needs showQrCode, useFastPrint,
        // vibrateOnScan, showDate and useCompression loaded first.
        AppConfig.logToFile = getBooleanPreference("boolean", ParamKeys.costDraw,
                false, context);
        AppConfig.maLine1Shown = getBooleanPreference("boolean", ParamKeys.costDraw1,
                true, context);
        AppConfig.maLine2Shown = getBooleanPreference("boolean", ParamKeys.costDraw2,
                true, context);

        AppConfig.maLine3Shown = getBooleanPreference("boolean", ParamKeys.costDraw3,
                false, context);
        AppConfig.maLine4Shown = getBooleanPreference("boolean", ParamKeys.costDraw4,
                false, context);
        AppConfig.maLine5Shown = getBooleanPreference("boolean", ParamKeys.costDraw5,
                true, context);
        // useCompression defaults to true, and the reset below sets it back to true.
        AppConfig.useCompression = getBooleanPreference("boolean", ParamKeys.bollingerDraw,
                true, context);

        AppConfig.playSound = getBooleanPreference("boolean", ParamKeys.alligatorDraw,
                false, context);
        AppConfig.verboseLog = getBooleanPreference("boolean", ParamKeys.dkxDraw,
                false, context);
        AppConfig.vibrateOnScan = getBooleanPreference("boolean", ParamKeys.fallDraw,
                false, context);
        AppConfig.showWatermark = getBooleanPreference("boolean", ParamKeys.mikeDraw,
                false, context);
        AppConfig.showLogo = getBooleanPreference("boolean", ParamKeys.gubiDraw,
                false, context);
        AppConfig.useCache = getBooleanPreference("boolean", ParamKeys.macdDraw,
                true, context);
        AppConfig.showDmi = getBooleanPreference("boolean", ParamKeys.dmiDraw,
                false, context);
        AppConfig.showRsi = getBooleanPreference("boolean", ParamKeys.rsiDraw,
                false, context);
        AppConfig.showKdj = getBooleanPreference("boolean", ParamKeys.kdjDraw,
                false, context);
        AppConfig.showWr = getBooleanPreference("boolean", ParamKeys.wrDraw,
                false, context);
        AppConfig.showCci = getBooleanPreference("boolean", ParamKeys.cciDraw,
                false, context);

        AppConfig.showAtr = getBooleanPreference("boolean", ParamKeys.atrDraw,
                false, context);
        AppConfig.showBias = getBooleanPreference("boolean", ParamKeys.biasDraw,
                false, context);
        AppConfig.showPsy = getBooleanPreference("boolean", ParamKeys.psyDraw,
                false, context);
        AppConfig.showTrix = getBooleanPreference("boolean", ParamKeys.trixDraw,
                false, context);
        // useFastPrint is read from the smartOpen key, and showQrCode from the hnDraw key.
        AppConfig.useFastPrint = getBooleanPreference("boolean", ParamKeys.smartOpen,
                false, context);
        AppConfig.showQrCode = getBooleanPreference("boolean", ParamKeys.hnDraw,
                false, context);
        // showDate defaults to true; the reset below requires it to be false before running.
        AppConfig.showDate = getBooleanPreference("boolean", ParamKeys.candleDraw,
                true, context);
        AppConfig.showBarcode = getBooleanPreference("boolean", ParamKeys.towerDraw,
                false, context);
        AppConfig.enableZoom = getBooleanPreference("boolean", ParamKeys.fenshiDraw,
                false, context);
        // bottomIndexSelected is the last switch loaded, with default true.
        AppConfig.bottomIndexSelected = getBooleanPreference("boolean", ParamKeys.drawLower,
                true, context);
        // 未登录，或未激活且已到期时，恢复这几个开关的默认值
        if(AppConfig.showQrCode) {
            // Because of the nested checks, the login and expiry test runs only when showQrCode,
            // useFastPrint and vibrateOnScan are all true and showDate is false. Any other
            // combination is kept exactly as loaded.
            if(AppConfig.useFastPrint) {
                if(AppConfig.vibrateOnScan) {
                    if (!AppConfig.showDate) {
                        // When no user is logged in, the else branch further down resets the four
                        // switches and turns useCompression on.
                        if (SocketManager.getInstance().isLoggedIn()) {
                            // The status map is built first, so "active" reflects the line width
                            // and label-time check in buildStatusMap.
                            HashMap status = buildStatusMap(app);
                            // buildStatusMap always fills "active", so this value is never null
                            // when equals is called on it below.
                            String active = (String) status.get("active");
                            // 获取结束时间
                            DrawOptions quote = app.getMarketData();
                            // Starts as an empty string, so with no market data the empty-end-time
                            // reset below applies.
                            String endTime = "";
                            // Stays 0 when there is no data or parsing fails, and 0 counts as
                            // expired in the day <= 0 test.
                            int day = 0;
                            if (quote != null) {
                                // The end time here comes from the hint text, while buildStatusMap
                                // compared the label text. Both are read from the same market data
                                // object.
                                endTime = quote.getHintText();
                                String currentTimeStr = quote.getTooltipText();
                                // Both strings must match this pattern to parse. The formatter is
                                // created inside this call, so no instance is shared between
                                // callers.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try {
                                    Date endDate = sdf.parse(endTime);
                                    Date currentDate = sdf.parse(currentTimeStr);
                                    // Each time becomes a whole day number by integer division of
                                    // epoch milliseconds by 86,400,000, and the two numbers are
                                    // subtracted: end at 172,800,000 ms and now at 86,400,000 ms
                                    // gives 2 - 1 = 1. Division truncates each time separately, so
                                    // two times an hour apart across a UTC midnight differ by 1.
                                    // Two times 23 hours apart within one UTC day differ by 0.
                                    long diffInDays = endDate.getTime() / (1000 * 60 * 60 * 24)
                                        - currentDate.getTime() / (1000 * 60 * 60 * 24);
                                    day = (int) diffInDays;
                                } catch (Exception e) {
                                    // A parse failure is only printed. day keeps 0, so an
                                    // unreadable end time is treated as expired.
                                    e.printStackTrace();
                                }
                            }
                            // Only an inactive status leads to a reset; "1" keeps the switches as
                            // loaded.
                            if (active.equals("0")) {
                                // With no end time at all, the switches are reset.
                                if(endTime==null||endTime.equals("")){
                                    AppConfig.showQrCode = false;
                                    AppConfig.useFastPrint=false;
                                    AppConfig.vibrateOnScan=false;
                                    AppConfig.showDate = true;
                                    AppConfig.useCompression = true;
                                }
                                // An end time that is today or already past (day <= 0) also
                                // resets. An empty end time matches both checks and simply sets
                                // the same values twice.
                                if (endTime != null) {
                                    if (day <= 0) {
                                        AppConfig.showQrCode = false;
                                        AppConfig.useFastPrint=false;
                                        AppConfig.vibrateOnScan=false;
                                        AppConfig.showDate = true;
                                        AppConfig.useCompression = true;
                                    }
                                }
                            }

                        } else {
                            // Not logged in: the same four switches are reset and useCompression
                            // is turned on.
                            AppConfig.showQrCode = false;
                            AppConfig.useFastPrint=false;
                            AppConfig.vibrateOnScan=false;
                            AppConfig.showDate = true;
                            AppConfig.useCompression = true;
                        }
                    }


                }
            }
        }
        // The switches just loaded (another account's, or reset above) may turn series on that the
        // chart last computed long ago: it recomputes every series in full, as the smart switch asks.
        AppConfig.useHighDpi = true;
    }


    /**
     * Stores the value as a float under the key plus session id, so any precision beyond float is
     * lost: 27.0 comes back exactly, while 0.1 comes back as 0.10000000149011612.
     */
    public void putDoublePreference(String name, String key, double value, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        String key2 = key + SocketManager.getInstance().getSessionId();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key2, (float) value);
        // commit writes synchronously; its boolean result is not checked.
        editor.commit();
    }

    /**
     * Unlike the other writers, this one keeps the key as given, with no session suffix, so one
     * value is shared by every session. saveAllSettings uses it to remember which session saved
     * last.
     */
    public void putStringPreference(String name, String key, String value, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Writes every entry through one editor and one commit, so the file is updated in a single
     * write. The session id is fetched again for each entry and appended to its key.
     */
    public void putIntPreferences(String env, HashMap<String, Integer> intSettingMap, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(env, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        Iterator iter = intSettingMap.entrySet().iterator();

        while (iter.hasNext()) {

            Map.Entry entry = (Map.Entry) iter.next();

            Object key = entry.getKey();

            Object val = entry.getValue();

            // Values must be non-null Integers, because (int) val unboxes them.
            editor.putInt(key + SocketManager.getInstance().getSessionId(), (int) val);
        }

        editor.commit();
    }

    /**
     * Boolean reader matching putBooleanPreferences: the same file name, with the session id
     * appended to the key.
     */
    public boolean getBooleanPreference(String environment, String key, boolean defaultValue, Context context) {

        SharedPreferences preferences = context.getSharedPreferences(environment, Context.MODE_PRIVATE);

        return preferences.getBoolean(key + SocketManager.getInstance().getSessionId(), defaultValue);

    }

    /**
     * Reads the float stored by putDoublePreference and widens it to double. The default is
     * narrowed to float first, so it also loses any precision beyond float.
     */
    public double getDoublePreference(String env, String key, double defaultValue, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(env, Context.MODE_PRIVATE);
        return preferences.getFloat(key + SocketManager.getInstance().getSessionId(), (float) defaultValue);
    }

    /**
     * Returns the height of the tight box around the glyphs drawn with this paint, so it depends
     * on the characters: text with descenders comes out taller. text must not be null, since its
     * length is read.
     */
    public int measureTextHeight(String text, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    /**
     * Reads with the plain key, matching putStringPreference. loadAllSettings passes "null" as the
     * default, so a missing value compares like a missing session.
     */
    public String getStringPreference(String env, String key, String defaultValue, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(env, Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }


    /**
     * The boolean counterpart of buildIntSettingMap. Each key must match the one
     * loadBooleanSettings reads into the same field; for example, costDraw holds logToFile.
     */
    public HashMap buildBooleanSettingMap() {
        HashMap<String, Boolean> boolSettingMap = new HashMap<String, Boolean>();

        boolSettingMap.put(ParamKeys.costDraw, AppConfig.logToFile);
        boolSettingMap.put(ParamKeys.costDraw1, AppConfig.maLine1Shown);
        boolSettingMap.put(ParamKeys.costDraw2, AppConfig.maLine2Shown);
        boolSettingMap.put(ParamKeys.costDraw3, AppConfig.maLine3Shown);
        boolSettingMap.put(ParamKeys.costDraw4, AppConfig.maLine4Shown);
        boolSettingMap.put(ParamKeys.costDraw5, AppConfig.maLine5Shown);

        // useCompression is saved under bollingerDraw, so the value forced to true by the reset in
        // loadBooleanSettings is written back on the next save.
        boolSettingMap.put(ParamKeys.bollingerDraw, AppConfig.useCompression);
        boolSettingMap.put(ParamKeys.alligatorDraw, AppConfig.playSound);
        boolSettingMap.put(ParamKeys.dkxDraw, AppConfig.verboseLog);
        boolSettingMap.put(ParamKeys.fallDraw, AppConfig.vibrateOnScan);
        boolSettingMap.put(ParamKeys.mikeDraw, AppConfig.showWatermark);
        boolSettingMap.put(ParamKeys.gubiDraw, AppConfig.showLogo);
        boolSettingMap.put(ParamKeys.macdDraw, AppConfig.useCache);
        boolSettingMap.put(ParamKeys.dmiDraw, AppConfig.showDmi);
        boolSettingMap.put(ParamKeys.rsiDraw, AppConfig.showRsi);
        boolSettingMap.put(ParamKeys.kdjDraw, AppConfig.showKdj);
        boolSettingMap.put(ParamKeys.wrDraw, AppConfig.showWr);
        boolSettingMap.put(ParamKeys.cciDraw, AppConfig.showCci);

        boolSettingMap.put(ParamKeys.atrDraw, AppConfig.showAtr);
        boolSettingMap.put(ParamKeys.biasDraw, AppConfig.showBias);
        boolSettingMap.put(ParamKeys.psyDraw, AppConfig.showPsy);
        boolSettingMap.put(ParamKeys.trixDraw, AppConfig.showTrix);
        // The four switches that loadBooleanSettings may reset are saved under smartOpen, hnDraw,
        // candleDraw and fallDraw.
        boolSettingMap.put(ParamKeys.smartOpen, AppConfig.useFastPrint);
        boolSettingMap.put(ParamKeys.hnDraw, AppConfig.showQrCode);
        boolSettingMap.put(ParamKeys.candleDraw, AppConfig.showDate);
        boolSettingMap.put(ParamKeys.towerDraw, AppConfig.showBarcode);
        boolSettingMap.put(ParamKeys.fenshiDraw, AppConfig.enableZoom);
        boolSettingMap.put(ParamKeys.drawLower, AppConfig.bottomIndexSelected);

        // Returned as a raw HashMap; saveAllSettings passes it straight to putBooleanPreferences.
        return boolSettingMap;
    }

    /**
     * 保存所有设置到SharedPreferences
     *
     * @param context  Context对象
     */
    public void saveAllSettings(Context context) {
        // The time taken by the whole save is measured and logged in milliseconds.
        long wr = System.currentTimeMillis();  // 当前时间（毫秒）
        // Marks are saved through StockDao before any preference file is written.
        new StockDao(context).saveMarks();
        // Each helper commits its own file, so the four files are written one after another rather
        // than all at once.
        putBooleanPreferences("boolean",buildBooleanSettingMap(), context);
        putIntPreferences("int",buildIntSettingMap(), context);
        // candleWidth is stored as a float under its key plus the session id.
        putDoublePreference("double", ParamKeys.candleWidth, AppConfig.candleWidth, context);
        // Records the current session id, or the text "null" when there is none, under the fixed
        // key "account". loadAllSettings reads it back to compare.
        putStringPreference("string", "account", SocketManager.getInstance().getSessionId() == null ? "null" : SocketManager.getInstance().getSessionId(), context);
        long yj = System.currentTimeMillis();
        Log.e("","存入数据耗时："+(yj-wr));

    }

    //负责加载
    public void loadAllSettings(Context context,MyApplication app) {
        // Measures how long the whole load takes, for the log at the end.
        long ad = System.currentTimeMillis();  // 当前时间（毫秒）

        // Booleans load before ints. The reset inside loadBooleanSettings uses only the switches
        // and the market data, not the int settings.
        loadBooleanSettings(context,app);
        loadIntSettings(context);
        // candleWidth defaults to 27.0 when nothing was saved for this session.
        AppConfig.candleWidth = getDoublePreference("double", ParamKeys.candleWidth, 27.0, context);
        new StockDao(context).loadMarks();
        // Maps a missing session to "null" in the same way saveAllSettings does, so the two
        // strings compare alike.
        String ss = SocketManager.getInstance().getSessionId() == null ? "null" : SocketManager.getInstance().getSessionId();
        String account = getStringPreference("string", "account", "null", context);

        // The comparison only logs whether the last save came from this session; no setting is
        // changed.
        if (account.equals(ss)) {
            Log.e("", "没有切换了用户");
        } else {
            Log.e("", "切换了用户");
        }
        long yj = System.currentTimeMillis();
        Log.e("","查询数据耗时："+(yj-ad));
    }

    /**
     * Boolean writer: one editor, each key suffixed with the session id, and a single commit at
     * the end.
     */
    public void putBooleanPreferences(String env,HashMap<String, Boolean> boolSettingMap, Context context) {

        SharedPreferences preferences = context.getSharedPreferences(env, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        Iterator iter = boolSettingMap.entrySet().iterator();

        while (iter.hasNext()) {

            Map.Entry entry = (Map.Entry) iter.next();


            Object key = entry.getKey();

            Object val = entry.getValue();

            // (boolean) val unboxes the Boolean, so values must be non-null.
            editor.putBoolean(key + SocketManager.getInstance().getSessionId(), (boolean) val);



        }

        // A single commit writes every switch at once and blocks until the file is written.
        editor.commit();

    }
}
