/*
 * Holds the TextViews of one inflated market row, one field per quote column. A recycled row can
 * then be rebound by setting texts, without looking its views up again. Every view field is
 * package-visible and null until assigned.
 */
package com.he.hswinner.adapter;

import android.widget.TextView;

/**
 * Caches a market row's TextViews in the row's tag.
 */
class MarketItemHolder {

    /**
     * The MarketDataAdapter that created this holder, fixed at construction.
     */
    final MarketDataAdapter adapter;

    TextView nameText;
    TextView newestText;
    TextView increaseText;
    TextView upDownText;
    TextView lastEntryText;
    TextView lastSettleText;
    TextView amountText;
    TextView volumeText;
    TextView highestText;
    TextView lowestText;
    TextView amplitudeText;
    TextView speedText;
    TextView turnoverText;
    TextView amountRateText;
    TextView commitRateText;
    TextView marketProfitText;
    TextView netValueText;
    TextView starLevelText;
    TextView circulateMarketText;
    TextView sumMarketText;
    TextView moneyText;
    TextView sumOrderText;
    TextView presentOrderText;
    TextView buyPriceText;
    TextView salePriceText;
    TextView buyAmountText;
    TextView saleAmountText;
    TextView barginAmountText;
    TextView positionAmountText;
    TextView dayAdditionText;
    TextView openText;
    TextView sixtySecondsText;
    TextView nowRiseText;
    TextView nowAdditionText;
    TextView trendsText;
    TextView sedimentMoneyText;
    TextView moneyFlowText;
    TextView tendencyText;
    TextView speculateText;
    TextView offerUnitText;
    TextView tradeUnitText;

    MarketItemHolder(MarketDataAdapter adapter) {
        this.adapter = adapter;
    }
}
