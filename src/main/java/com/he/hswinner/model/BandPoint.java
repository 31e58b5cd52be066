package com.he.hswinner.model;

import com.he.hswinner.chart.analysis.model.Candle;

/**
 * One Heikin-Ashi (HN, 平均K线) bar built from a GoodsItem bar: close is the mean of the four
 * prices, open the mean of the previous open and the previous bar's close, high/low widened to
 * include open and close. The same four prices as the detector's Candle.
 */
public class BandPoint extends Candle {
}
