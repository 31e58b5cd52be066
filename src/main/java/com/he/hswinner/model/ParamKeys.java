/*
 * Collects the string keys that name indicator and chart display settings, as public static String
 * fields grouped per indicator. Most groups follow one pattern: one or more period keys, a colour
 * key and a width key for each line, and a draw key. Six groups (cost, Bollinger, fall, MACD, RSI
 * and BIAS) also have a price-type key. The key text is the field value, not the field name, and
 * case and separators vary between groups, so a lookup matches only with the exact string shown.
 * The fields are not final, so assigning one changes the key that every later reader gets.
 */
package com.he.hswinner.model;

public class ParamKeys {
	/**
	 * The cost group has five numbered keys each for period, colour, width and draw, with the same
	 * suffix 1 to 5 in field name and value.
	 */
	public static String costPeroid1 = "cost_peroid1";
	public static String costPeroid2 = "cost_peroid2";
	public static String costPeroid3 = "cost_peroid3";
	public static String costPeroid4 = "cost_peroid4";
	public static String costPeroid5 = "cost_peroid5";
	public static String costColor1 = "cost_color1";
	public static String costColor2 = "cost_color2";
	public static String costColor3 = "cost_color3";
	public static String costColor4 = "cost_color4";
	public static String costColor5 = "cost_color5";

	public static String costWidth1 = "cost_width1";
	public static String costWidth2 = "cost_width2";
	public static String costWidth3 = "cost_width3";
	public static String costWidth4 = "cost_width4";
	public static String costWidth5 = "cost_width5";

	/**
	 * costDraw's value starts with an upper-case C, while cost_draw1 to cost_draw5 are lower case.
	 * Keys compare exactly, so these name different entries.
	 */
	public static String costDraw = "Cost_draw";
	public static String costDraw1 = "cost_draw1";
	public static String costDraw2 = "cost_draw2";
	public static String costDraw3 = "cost_draw3";
	public static String costDraw4 = "cost_draw4";
	public static String costDraw5 = "cost_draw5";

	/**
	 * costIndexType and gubiIndexType are the only index-type keys here.
	 */
	public static String costIndexType = "cost_indexType";
	public static String costPriceType = "cost_priceType";

	/**
	 * Bollinger keys are one period key and a BollingerSD key, then a colour and a width for each
	 * of the up, mid and down lines.
	 */
	public static String bollingerPeriod = "BollingerPeriod";
	public static String bollingerSd = "BollingerSD";

	public static String bollingerUpColor = "BollingerUpColor";
	public static String bollingerMidColor = "BollingerMidColor";
	public static String bollingerDownColor = "BollingerDownColor";

	public static String bollingerUpWidth = "BollingerUpWidth";
	public static String bollingerMidWidth = "BollingerMidWidth";
	public static String bollingerDownWidth = "BollingerDownWidth";

	public static String bollingerDraw = "Bollinger_draw";
	public static String bollingerPriceType = "Bollinger_priceType";

	/**
	 * Three lines, each with its own period, speed, colour and width key. They share one draw key
	 * and have no price-type key.
	 */
	public static String jawPeriod = "JawPeriod";
	public static String teethPeriod = "TeethPeriod";
	public static String lipsPeriod = "LipsPeriod";

	public static String jawSpeed = "JawSpeed";
	public static String teethSpeed = "TeethSpeed";
	public static String lipsSpeed = "LipsSpeed";

	public static String jawColor = "JawColor";
	public static String teethColor = "TeethColor";
	public static String lipsColor = "LipsColor";

	public static String jawWidth = "JawWidth";
	public static String teethWidth = "TeethWidth";
	public static String lipsWidth = "LipsWidth";

	public static String alligatorDraw = "Alligator_draw";

	/**
	 * Two lines, DKX and MADKX, each with a period, colour and width key, and one shared draw key.
	 */
	public static String dkxPeriod = "DKXPeriod";
	public static String madkxPeriod = "MADKXPeriod";

	public static String dkxColor = "DKXColor";
	public static String madkxColor = "MADKXColor";

	public static String dkxWidth = "DKXWidth";
	public static String madkxWidth = "MADKXWidth";

	public static String dkxDraw = "DKX_draw";

	/**
	 * The fall group has six numbered keys per property, one more than the cost group, plus one
	 * draw key and one price-type key.
	 */
	public static String fallPeroid1 = "fall_peroid1";
	public static String fallPeroid2 = "fall_peroid2";
	public static String fallPeroid3 = "fall_peroid3";
	public static String fallPeroid4 = "fall_peroid4";
	public static String fallPeroid5 = "fall_peroid5";
	public static String fallPeroid6 = "fall_peroid6";

	public static String fallColor1 = "fall_color1";
	public static String fallColor2 = "fall_color2";
	public static String fallColor3 = "fall_color3";
	public static String fallColor4 = "fall_color4";
	public static String fallColor5 = "fall_color5";
	public static String fallColor6 = "fall_color6";

	public static String fallWidth1 = "fall_width1";
	public static String fallWidth2 = "fall_width2";
	public static String fallWidth3 = "fall_width3";
	public static String fallWidth4 = "fall_width4";
	public static String fallWidth5 = "fall_width5";
	public static String fallWidth6 = "fall_width6";

	public static String fallDraw = "fall_draw";
	public static String fallPriceType = "fall_priceType";

	/**
	 * MACD has three period keys (long, short and plain) and four colour and four width keys for
	 * the long, short, up and down lines.
	 */
	public static String macdLongPeroid = "macd_long_peroid";
	public static String macdShortPeroid = "macd_short_peroid";
	public static String macdPeroid = "macd_peroid";

	public static String macdUpColor = "macd_up_color";
	public static String macdDownColor = "macd_down_color";
	public static String macdLongColor = "macd_long_color";
	public static String macdShortColor = "macd_short_color";

	public static String macdLongWidth = "macd_long_width";
	public static String macdShortWidth = "macd_short_width";
	public static String macdUpWidth = "macd_up_width";
	public static String macdDownWidth = "macd_down_width";

	public static String macdDraw = "macd_draw";
	public static String macdPriceType = "macd_priceType";

	/**
	 * DMI has one period and three lines. The colour values have no underscore (dmiUPColor), while
	 * the width values do (dmiUP_width).
	 */
	public static String dmiPeroid = "dmi_peroid";

	public static String dmiUpColor = "dmiUPColor";
	public static String dmiDownColor = "dmiDownColor";
	public static String dmiAdxColor = "dmiADXColor";

	public static String dmiUpWidth = "dmiUP_width";
	public static String dmiDownWidth = "dmiDown_width";
	public static String dmiAdxWidth = "dmiADX_width";

	public static String dmiDraw = "DMI_draw";

	/**
	 * KDJ has a period key plus KDJ_M1 and KDJ_M2, with a colour and width key for each of K, D
	 * and J.
	 */
	public static String kdjPeroid = "KDJ_peroid";
	public static String kdjM1 = "KDJ_M1";
	public static String kdjM2 = "KDJ_M2";

	public static String kdjKColor = "KDJ_KColor";
	public static String kdjDColor = "KDJ_DColor";
	public static String kdjJColor = "KDJ_JColor";
	
	public static String kdjKwidth = "KDJ_Kwidth";
	public static String kdjDwidth = "KDJ_Dwidth";
	public static String kdjJwidth = "KDJ_Jwidth";
	
	public static String kdjDraw = "KDJ_draw";
	
	/**
	 * RSI is a single line: one period, colour, width, draw and price-type key.
	 */
	public static String rsiPeroid = "RSI_peroid";
	public static String rsiColor = "RSIColor";
	public static String rsiWidth = "RSI_width";
	public static String rsiDraw = "RSI_draw";
	public static String rsiPriceType = "RSI_priceType";
	
	
	/**
	 * WR has two periods, and each has its own colour and width key, numbered 1 and 2.
	 */
	public static String wrPeroid1 = "WR_peroid1";
	public static String wrPeroid2 = "WR_peroid2";
	public static String wr1Color = "WR1_Color";
	public static String wr2Color = "WR2_Color";
	public static String wr1Width = "WR1_width";
	public static String wr2Width = "WR2_width";
	public static String wrDraw = "WR_draw";
	
	
	
	public static String cciPeroid = "CCI_peroid";
	public static String cciColor = "CCI_Color";
	public static String cciWidth = "CCI_width";
	public static String cciDraw = "CCI_draw";
	
	/**
	 * ATR has one period but two colour keys, ATR_WR1_Color and ATR_Color, and two width keys,
	 * ATR_width and TR_width. The field names do not pair with the values one to one.
	 */
	public static String atrPeroid = "ATR_peroid";
	public static String atrWr1Color = "ATR_WR1_Color";
	public static String atrColor = "ATR_Color";
	
	public static String atrWidth = "ATR_width";
	public static String trWidth = "TR_width";
	public static String atrDraw = "ATR_draw";
	
	public static String biasPeroid1="BIAS_peroid1";
	public static String biasPeroid2="BIAS_peroid2";
	public static String biasPeroid3="BIAS_peroid3";
	
	public static String biasColor1="BIAS_Color1";
	public static String biasColor2="BIAS_Color2";
	public static String biasColor3="BIAS_Color3";
	
	public static String biasWidth1="BIAS_width1";
	public static String biasWidth2="BIAS_width2";
	public static String biasWidth3="BIAS_width3";
	
	/**
	 * biasPriceType's value has two underscores between BIAS and priceType, and lookups must use
	 * it exactly.
	 */
	public static String biasPriceType="BIAS__priceType";
	public static String biasDraw="BIAS_draw";
	
	
	/**
	 * PSY and the TRIX group below share one shape: a base line and an MA line, each with a
	 * period, colour and width, plus one draw key.
	 */
	public static String psyPeroid="PSY_peroid";
	public static String psymaPeroid="PSYMA_peroid";
	
	public static String psyColor="PSY_Color";
	public static String psymaColor="PSYMA_Color";
	
	public static String psyWidth="PSY_width";
	public static String psymaWidth="PSYMA_width";
	
	public static String psyDraw="PSY_draw";
	
	public static String trixPeroid="TRIX_peroid";
	public static String trixmaPeroid="TRIXMA_peroid";

	public static String trixColor="TRIX_Color";
	public static String trixmaColor="TRIXMA_Color";
	
	public static String trixWidth="TRIX_width";
	public static String trixmaWidth="TRIXMA_width";
	
	public static String trixDraw="TRIX_draw";
	
	/**
	 * MIKE has one period key and six lines (WR, MR, SR, WS, MS and SS), each with its own colour
	 * and width key.
	 */
	public static String mikePeroid="MIKE_peroid";
	public static String mikeWrColor="MIKE_WR_Color";
	public static String mikeMrColor="MIKE_MR_Color";
	public static String mikeSrColor="MIKE_SR_Color";
	
	public static String mikeWsColor="MIKE_WS_Color";
	public static String mikeMsColor="MIKE_MS_Color";
	public static String mikeSsColor="MIKE_SS_Color";
	
	public static String mikeWrWidth="MIKE_WR_width";
	public static String mikeMrWidth="MIKE_MR_width";
	public static String mikeSrWidth="MIKE_SR_width";
	
	public static String mikeWsWidth="MIKE_WS_width";
	public static String mikeMsWidth="MIKE_MS_width";
	public static String mikeSsWidth="MIKE_SS_width";
	
	public static String mikeDraw="MIKE_draw";
	
	/**
	 * GUBI has no period key; it has colour and width keys for its S and L lines, an index-type
	 * key and a draw key.
	 */
	public static String gubiSColor="GUBI_S_Color";
	public static String gubiLColor="GUBI_L_Color";

	public static String gubiSWidth="GUBI_S_width";
	public static String gubiLWidth="GUBI_L_width";
	public static String gubiIndexType="GUBI_INDEX_TYPE";
	public static String gubiDraw="GUBI_draw";
	
	/**
	 * From here the keys are chart-wide and belong to no indicator group: draw flags, time period,
	 * candle width, code index, colours and two switches.
	 */
	public static String candleDraw="Candle_draw";
	public static String towerDraw="Tower_draw";
	public static String hnDraw="HN_draw";
	
	
	public static String timePeriod="Time_period";
	public static String candleWidth="Candle_width";
	public static String codeIndex="code_index";
	public static String fenshiDraw="fenshi_draw";
	public static String verticalColor="verticalColor";
	public static String transverseColor="transverseColor";
	public static String obliqueColor="ObliqueColor";
	public static String goldenColor="GoldenColor";
	public static String yangCandleColor="yangCandleColor";
	public static String yingCandleColor="yingCandleColor";
	public static String downLeadColor="downLeadColor";
	public static String girdColor="girdColor";
	public static String jumpColor="jumpColor";
	public static String foreGroundColor="foreGroundColor";
	public static String backGroundColor="backGroundColor";
	public static String drawLower="draw_lower";
	public static String smartOpen="smart_open";
	
	/**
	 * Each tag key's value is the same text as its field name.
	 */
	public static String mDuoTag="mDuoTag";
	public static String mKongTag="mKongTag";
	public static String mTransTag="mTransTag";
	public static String mStopTag="mStopTag";
	public static String mGoal1Tag="mGoal1Tag";
	public static String mGoal2Tag="mGoal2Tag";
	public static String mGoal3Tag="mGoal3Tag";
}
