/*
 * Holds the app's shared settings as public static fields with no accessors, so every reader and
 * writer in the process sees the same values and the same list instances. The fields cover display
 * and device toggles, indicator periods, decimal places, a palette of RGB colours, small integer
 * layout arrays, lists of drawn chart objects and the server host names. Most values are fixed
 * here at class initialization, and anything else changes them by direct assignment. The only
 * behaviour is the domain toggle, which works out the other of two fixed domain names from the
 * current one without storing it.
 */
package com.he.hswinner.model;

import android.graphics.Color;

import com.he.hswinner.chart.analysis.model.SignalResult;
import com.he.hswinner.chart.data.LabelRecord;
import com.he.hswinner.chart.data.PriceRecord;
import com.he.hswinner.chart.data.QuoteRecord;
import com.he.hswinner.chart.data.VolumeRecord;

import java.util.ArrayList;
import java.util.List;

public class AppConfig {
    public static boolean autoPrint = true;
    public static boolean printPreview = false;
    public static boolean debugMode = true; // product changed: true at start so the first chart visit loads its bars
    public static boolean printEnabled = false;
    public static boolean allowDiscount = false;
    public static boolean useFastPrint = false;
    public static boolean bottomIndexSelected = true;
    public static boolean roundPrices = false;
    public static boolean showTotal = true;
    public static boolean showUnit = true;
    public static int periodCode = 1;
    public static int offsetX = 0;
    public static int copyCount = 0;
    public static int currentPage = 0;
    public static int selectedIndex = 0;
    /**
     * defaultProduct equals the first entry of productCodes, but the two are separate fields, so
     * changing the array does not update it.
     */
    public static String defaultProduct = "LSAG15";
    public static int mode = 0;
    public static double candleWidth = 27;
    /**
     * Fifteen product codes; MOIL and OIL are the two codes that Ticket.buildRecord prices in
     * whole hundredths instead of as plain float differences.
     */
    public static String[] productCodes = {
            "LSAG15", "LSAG50", "AG200", "LSAL", "LSCU",
            "OIL10", "OIL50", "OIL200", "AG1KG", "AG15KG",
            "AG100KG", "CU1T", "CU5T", "MOIL", "OIL"
    };
    /**
     * Together with macdFastPeriod (12) and macdSignalPeriod (9), which are declared apart from
     * it, this sets the MACD periods; nothing here checks that the fast period stays below the
     * slow one.
     */
    public static int macdSlowPeriod = 26;
    public static int dmiPeriod = 12;
    public static int macdSignalPeriod = 9;
    public static int rsiPeriod = 14;
    public static int trixPeriod = 12;
    public static int bollPeriod = 21;
    public static float bollDeviation = 2f;
    public static int dkxPeriod = 20;
    public static int madkxPeriod = 10;
    public static int maPeriod1 = 5;
    public static int maPeriod2 = 14;
    /**
     * As set, maPeriod4 is twice maPeriod3 and maPeriod5 is twice maPeriod4 (30, 60, 120). The
     * fields are independent, so changing one does not move the others.
     */
    public static int maPeriod3 = 30;
    public static int maPeriod4 = 60;
    public static int maPeriod5 = 120;
    /**
     * The six pbx periods rise 4, 6, 9, 13, 18, 24; each is a separate field, so keeping them in
     * ascending order is up to whoever changes them.
     */
    public static int pbxPeriod1 = 4;
    public static int pbxPeriod2 = 6;
    public static int pbxPeriod3 = 9;
    public static int pbxPeriod4 = 13;
    public static int pbxPeriod5 = 18;
    public static int pbxPeriod6 = 24;
    /**
     * Jaw, teeth and lips each pair a period with a speed, and both numbers fall from jaw to lips:
     * 13/8, 8/5, 5/3.
     */
    public static int jawPeriod = 13;
    public static int jawSpeed = 8;
    public static int teethPeriod = 8;
    public static int teethSpeed = 5;
    public static int lipsPeriod = 5;
    public static int lipsSpeed = 3;
    public static int macdFastPeriod = 12;
    public static int trixMaPeriod = 9;
    public static int kdjM1 = 3;
    public static int kdjM2 = 3;
    public static int wrPeriod1 = 10;
    public static int wrPeriod2 = 6;
    public static int cciPeriod = 14;
    public static int atrPeriod = 14;
    public static int biasPeriod1 = 6;
    public static int biasPeriod2 = 12;
    public static int biasPeriod3 = 24;
    public static int psyPeriod = 12;
    public static int psyMaPeriod = 6;
    public static int mikePeriod = 12;
    public static int kdjPeriod = 9;
    /**
     * Twelve guma periods ascending from 3 to 60; as with the other period groups, nothing keeps
     * them ordered or positive.
     */
    public static int gumaPeriod1 = 3;
    public static int gumaPeriod2 = 5;
    public static int gumaPeriod3 = 8;
    public static int gumaPeriod4 = 10;
    public static int gumaPeriod5 = 12;
    public static int gumaPeriod6 = 15;
    public static int gumaPeriod7 = 30;
    public static int gumaPeriod8 = 35;
    public static int gumaPeriod9 = 40;
    public static int gumaPeriod10 = 45;
    public static int gumaPeriod11 = 50;
    public static int gumaPeriod12 = 60;

    public static boolean maLine1Shown = true;
    public static boolean maLine3Shown = false;
    public static boolean useBluetooth = false;
    public static boolean maLine2Shown = true;
    public static boolean useUsb = false;
    public static boolean logToFile = false;
    public static boolean showClock = true;
    public static boolean showDate = true;
    public static boolean verboseLog = false;
    /**
     * The indicator visibility flags showKdj, showRsi, showDmi, showWr, showCci, showAtr, and
     * further down showBias, showTrix and showPsy, all start false.
     */
    public static boolean showKdj = false;
    public static boolean maLine5Shown = true;
    public static boolean showRsi = false;
    public static boolean nightMode = false;
    public static boolean testMode = false;
    public static boolean useWifi = false;
    public static boolean maLine4Shown = false;
    public static boolean vibrateOnScan = false;
    public static boolean playSound = false;
    public static boolean showDmi = false;
    public static boolean showWr = false;
    public static boolean showCci = false;
    public static boolean showAtr = false;

    public static int sortOrder = 0;
    /**
     * All six decimal-place settings default to 2 and are independent ints with no bounds, so a
     * negative value is accepted here.
     */
    public static int priceDecimals = 2;     // 单价小数位
    public static int weightDecimals = 2;
    public static int amountDecimals = 2;    // 金额小数位
    public static int rateDecimals = 2;
    public static int discountDecimals = 2;  // 折扣小数位
    public static int quantityDecimals = 2; // 数量小数位
    public static int selectedCount = 0;
    public static boolean allowCredit = false;

    /**
     * Colours are packed ARGB ints built by Color.rgb, which sets alpha to 255.
     */
    public static int colorBackground = Color.rgb(115, 137, 138);
    public static int colorError = Color.RED;
    public static int colorSuccess = Color.GREEN;
    public static int colorText = Color.BLACK;
    public static int colorAccent = Color.rgb(1, 143, 231);
    public static int colorBorder = Color.BLACK;
    public static int colorWhite = Color.WHITE;
    /**
     * colorAlert, colorWarning and colorDanger hold the same opaque red as Color.RED; they are
     * separate fields, so one can be changed without affecting the others.
     */
    public static int colorAlert = Color.rgb(255, 0, 0);
    public static int colorWarning = Color.rgb(255, 0, 0);
    public static int colorDanger = Color.rgb(255, 0, 0);
    public static int colorNegative = Color.RED;

    public static boolean useCache = true;
    public static boolean useCompression = true;
    public static boolean showBias = false;
    public static boolean showTrix = false;
    public static boolean showWatermark = false;
    public static boolean showLogo = false;
    public static boolean showBarcode = false;
    public static boolean showQrCode = false;
    public static boolean showPsy = false;

    /**
     * Drawn lines and chart state: horizontal (returnList), vertical (customerList), oblique
     * (productList) and golden-section (printQueue) lines, tower blocks (pendingItems), HN bars
     * (itemList) and smart signals (saleList).
     */
    public static List<Measure> pendingItems = new ArrayList<>();
    /**
     * Each list is a single ArrayList created when the class loads; clearing or replacing one
     * changes what every other user of AppConfig sees.
     */
    public static List<BandPoint> itemList = new ArrayList<>();
    /**
     * Declared without a type argument, so the compiler lets any object type be added and reads
     * come back as Object.
     */
    public static List historyList = new ArrayList<>();
    public static List<SignalResult> saleList = new ArrayList<>();
    public static List<VolumeRecord> returnList = new ArrayList<>();
    public static List<LabelRecord> customerList = new ArrayList<>();
    public static List<QuoteRecord> productList = new ArrayList<>();
    public static List<PriceRecord> printQueue = new ArrayList<>();

    public static int colorGrey = Color.rgb(106, 106, 106); // grey
    public static int colorPurple = Color.rgb(154, 3, 254);
    public static int colorOrange = Color.rgb(255, 180, 0);   // orange
    public static int colorTeal = Color.rgb(0, 174, 131);
    public static int colorIndigo = Color.rgb(66, 51, 255);    // indigo
    public static int colorBlue = Color.rgb(0, 0, 255);
    public static int colorRed = Color.rgb(255, 0, 0);
    public static int colorLime = Color.rgb(0, 227, 0);        // lime
    public static int colorAmber = Color.rgb(255, 180, 0);     // amber
    public static int colorViolet = Color.rgb(130, 0, 255);    // violet
    /**
     * Several names share one value: colorOrange, colorAmber, colorGold, colorSaffron,
     * colorMustard, colorYellowOrange and colorOrangeLight are all rgb(255, 180, 0), and
     * colorSkyBlue, colorCerulean and colorCyanBlue are all rgb(0, 132, 210).
     */
    public static int colorSkyBlue = Color.rgb(0, 132, 210);   // sky blue
    public static int colorGold = Color.rgb(255, 180, 0);      // yellowish
    public static int colorCerulean = Color.rgb(0, 132, 210);  // bluish
    public static int colorGreen = Color.rgb(0, 202, 0);
    public static int colorCrimson = Color.RED;
    public static int colorBlueDark = Color.BLUE;
    public static int colorLavender = Color.rgb(130, 0, 255);  // purplish
    public static int colorAzure = Color.rgb(0, 130, 255);     // lightBlue
    public static int colorSaffron = Color.rgb(255, 180, 0);   // yellowish
    public static int colorMustard = Color.rgb(255, 180, 0);   // warmish
    public static int colorCobalt = Color.rgb(0, 105, 249);    // blue

    public static int colorMaroon = Color.rgb(200, 0, 0);      // redish
    public static int colorForest = Color.rgb(0, 104, 0);
    public static int colorCornflower = Color.rgb(0, 89, 255);
    public static int colorScarlet = Color.rgb(236, 0, 0);     // red
    public static int colorEmerald = Color.rgb(0, 151, 0);     // green

    /**
     * Full-channel primaries repeat in this block: colorRedDeep, colorRedBright, colorRedPure and
     * colorRedAlt are all rgb(255, 0, 0), and the yellow, cyan, magenta, green and blue variants
     * repeat the same way.
     */
    public static int colorYellowOrange = Color.rgb(255, 180, 0);
    public static int colorYellow = Color.rgb(255, 255, 0);
    public static int colorMagenta = Color.MAGENTA;
    public static int colorLimeBright = Color.rgb(0, 255, 0);
    public static int colorCyanBlue = Color.rgb(0, 132, 210);
    public static int colorOrangeLight = Color.rgb(255, 180, 0);
    public static int colorPink = Color.rgb(255, 0, 255);      // vivid
    public static int colorCyan = Color.rgb(0, 255, 255);
    public static int colorRedDeep = Color.rgb(255, 0, 0);
    public static int colorRedBright = Color.rgb(255, 0, 0);
    public static int colorYellowPale = Color.rgb(255, 255, 0);
    public static int colorAqua = Color.rgb(0, 255, 255);
    public static int colorRedPure = Color.rgb(255, 0, 0);
    public static int colorYellowBright = Color.rgb(255, 255, 0);
    public static int colorRedAlt = Color.rgb(255, 0, 0);
    public static int colorYellowSoft = Color.rgb(255, 255, 0);
    public static int colorYellowAlt = Color.rgb(255, 255, 0);
    public static int colorMagentaAlt = Color.rgb(255, 0, 255);
    public static int colorGreenAlt = Color.rgb(0, 255, 0);
    public static int colorBlueAlt = Color.rgb(0, 0, 255);
    public static int colorOrangeDeep = Color.rgb(255, 128, 0);
    public static int colorOlive = Color.rgb(128, 128, 0);  // olive
    public static int colorCyanPale = Color.rgb(3, 243, 243);
    public static int colorYellowPaleAlt = Color.rgb(243, 243, 3);     // pale

    /**
     * Every layout array holds 2 except the last two entries of marginSizes, which are 3; lengths
     * range from 1 to 6, so an index past an array's length throws ArrayIndexOutOfBoundsException.
     */
    public static int[] slotWidths = {2, 2, 2, 2, 2};
    public static int[] slotHeights = {2, 2, 2};
    public static int[] tabSizes = {2, 2};
    public static int[] fontSizes = {2, 2, 2};
    public static int[] layoutWeights = {2, 2, 2, 2, 2, 2};
    public static int[] marginSizes = {2, 2, 3, 3};
    public static int[] paddingSizes = {2, 2, 2};
    public static int[] gridCols = {2, 2, 2};
    public static int[] iconSizes = {2, 2};
    public static int[] dividerSizes = {2};
    public static int[] cornerSizes = {2, 2};
    public static int[] gridRows = {2, 2, 2};
    public static int[] offsetSizes = {2, 2};
    public static int[] borderSizes = {2, 2};
    public static int[] buttonSizes = {2, 2, 2, 2, 2, 2};
    public static int[] gapSizes = {2, 2, 2, 2, 2, 2};
    public static int defaultScale = 2;

    public static boolean useHighDpi = false;
    public static boolean showPreviewPane = false;
    public static boolean offlineMode = false;
    public static boolean enableSwipe = true;
    public static boolean enableHaptics = true;
    public static boolean enableAnimation = true;
    public static boolean enableZoom = false;
    public static boolean klinePeriod = false;
    /**
     * realtimeStarted and the three returnedFrom flags start false and are plain shared booleans;
     * nothing in this class resets them after they are set.
     */
    public static boolean realtimeStarted = false;
    public static boolean returnedFromSmart = false;
    public static boolean returnedFromIndexPick = false;
    public static boolean returnedFromTrade = false;
    public static boolean showBuySellHint = true;

    public static double zeroRate = 0.0;
    /**
     * Starts as the first of the two names toggleDomain switches between, so a first
     * toggleServerDomain call returns the other one.
     */
    public static String serverDomain = "main-host.example"; // 服务器域名配置
    /**
     * Read once when the class initializes, using the market.host system property if it is set and
     * the built-in default otherwise; setting the property later does not change this field.
     */
    public static String marketHost = System.getProperty("market.host", "203.0.113.10"); // 行情服务器地址

    /** Get toggled server domain */
    public static String toggleServerDomain() {
        // Returns the other domain but leaves serverDomain unchanged, so a caller that wants the
        // switch to last must assign the result back to serverDomain.
        return toggleDomain(serverDomain);
    }

    /** Returns the other of the two server domains */
    public static String toggleDomain(String currentDomain) {
        // Only an exact, case-sensitive match on the main domain returns the alternate; null, the
        // alternate itself or any other string all give the main domain, so an unknown value falls
        // back to main.
        if (currentDomain != null && currentDomain.equals("main-host.example")) {
            return "alt-host.example";
        } else {
            return "main-host.example";
        }
    }
}
