/*
 * Renders IndicatorPoint quotes as item_market_data rows, each with a name column and a horizontal
 * CHScrollView holding dozens of figures. Each inflated scroller is registered in the shared
 * scrollViews list through addScrollView. That method aligns a new scroller to the last one's
 * horizontal offset, so rows stay scrolled together. getView fills the figures in a digit typeface
 * and colours prices red, green or black against value22. Taps on the row or its scroll area
 * select the product and switch the parent HomeActivity to tab 2.
 */
package com.he.hswinner.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.activity.MarketActivity;
import com.he.hswinner.model.IndicatorPoint;
import com.he.hswinner.view.CHScrollView;

import java.util.List;

public class MarketDataAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;

    /**
     * The caller supplies this list and shares it with the adapter; getView appends one entry per
     * inflated row, never per rebind.
     */
    private List scrollViews;
    /**
     * Used only to post deferred scroll alignment onto the UI thread.
     */
    private ListView listView;
    /**
     * Package-private so the click listeners can reach the activity's parent.
     */
    MarketActivity activity;
    private List entries;
    private Typeface digitTypeface;

    /**
     * Resolved colour ints: red for above the reference value, green for below, black for equal.
     */
    private int redColor;
    private int greenColor;
    private int blackColor;

    /**
     * Entries may be null, which getCount reports as zero rows.
     */
    public MarketDataAdapter(MarketActivity act, List scrollViews, ListView listView, List entries) {

        this.activity = act;
        this.inflater = LayoutInflater.from(act);
        this.scrollViews = scrollViews;
        this.listView = listView;
        this.entries = entries;
        // Loaded from assets once per adapter and reused for every figure column on every bind; a
        // missing asset makes createFromAsset throw during construction.
        this.digitTypeface = Typeface.createFromAsset(act.getAssets(), "font/digit.ttf");

        // 获取数字的颜色
        this.greenColor = act.getResources().getColor(R.color.green);
        this.redColor = act.getResources().getColor(R.color.red);
        this.blackColor = act.getResources().getColor(R.color.black);
    }

    public IndicatorPoint getEntry(int index) {
        // Casts without checking, so an element of another type throws ClassCastException.
        return (IndicatorPoint) entries.get(index);
    }

    /**
     * Aligns a new scroller with those already registered, then appends it to the shared list.
     */
    public void addScrollView(CHScrollView scrollView) {
        // 新加入的滑动布局滚动到与上一个滑动布局相同的水平位置
        if (!scrollViews.isEmpty() == true) {
            int size = scrollViews.size();
            CHScrollView scrollView_ = (CHScrollView) scrollViews.get(size - 1);

            // Example: if the last registered row sits at scrollX 240, the new row gets
            // scrollTo(240, 0). At 0 nothing is posted, because a fresh scroller already starts
            // there.
            int disX = scrollView_.getScrollX();
            if (disX != 0) {
                ScrollSyncRunnable r = new ScrollSyncRunnable(this, scrollView, disX);
                // The scroll is posted rather than called directly, so it runs from the UI message
                // queue after the current getView call returns, not on a view still being built.
                listView.post(r);
            }
        }
        // Added only after the last offset has been read, so the new scroller never copies its own
        // zero offset.
        scrollViews.add(scrollView);
    }

    public int getCount() {
        // Zero rows when no list was supplied.
        return entries != null ? entries.size() : 0;
    }

    public Object getItem(int position) {
        return getEntry(position);
    }

    public long getItemId(int arg0) {
        // The position serves as the row id.
        return arg0;
    }

    /**
     * Returns the row for position, inflating item_market_data only when no recycled view is
     * offered.
     */
    public View getView(final int position, View view, ViewGroup parent) {
        MarketItemHolder itemView;
        // Inflation path: look up every child once, register the scroller and cache the holder;
        // the recycle path below only reads the tag.
        if (view == null) {
            // 获取list_item布局文件的视图
            view = inflater.inflate(R.layout.item_market_data, null);

            CHScrollView scroll = (CHScrollView) view.findViewById(R.id.item_scroll);
            // 加入滑动布局
            addScrollView(scroll);

            itemView = new MarketItemHolder(this);
            itemView.nameText = (TextView) view.findViewById(R.id.item_text_name);
            itemView.newestText = (TextView) view.findViewById(R.id.item_text_newst);
            itemView.increaseText = (TextView) view.findViewById(R.id.item_text_increase);
            itemView.upDownText = (TextView) view.findViewById(R.id.item_text_updown);
            itemView.lastEntryText = (TextView) view.findViewById(R.id.item_text_lastentry);
            itemView.lastSettleText = (TextView) view.findViewById(R.id.item_lastsettle);
            itemView.amountText = (TextView) view.findViewById(R.id.item_text_amount);
            itemView.volumeText = (TextView) view.findViewById(R.id.item_text_volume);
            itemView.highestText = (TextView) view.findViewById(R.id.item_text_highest);
            itemView.lowestText = (TextView) view.findViewById(R.id.item_text_lowest);
            itemView.amplitudeText = (TextView) view.findViewById(R.id.item_text_amplitude);
            itemView.speedText = (TextView) view.findViewById(R.id.item_text_speed);
            itemView.turnoverText = (TextView) view.findViewById(R.id.item_text_turnover);

            itemView.amountRateText = (TextView) view.findViewById(R.id.item_text_amount_rate);
            itemView.commitRateText = (TextView) view.findViewById(R.id.item_text_commit_rate);
            itemView.marketProfitText = (TextView) view.findViewById(R.id.item_text_market_profit);
            itemView.netValueText = (TextView) view.findViewById(R.id.item_text_netvalue);
            itemView.starLevelText = (TextView) view.findViewById(R.id.item_starlevl);

            itemView.circulateMarketText = (TextView) view.findViewById(R.id.item_circulate_market);
            itemView.sumMarketText = (TextView) view.findViewById(R.id.item_sum_market);
            itemView.moneyText = (TextView) view.findViewById(R.id.item_money);
            itemView.sumOrderText = (TextView) view.findViewById(R.id.item_sum_order);
            itemView.presentOrderText = (TextView) view.findViewById(R.id.item_present_order);
            itemView.buyPriceText = (TextView) view.findViewById(R.id.item_buy_price);
            itemView.salePriceText = (TextView) view.findViewById(R.id.item_sale_price);
            itemView.buyAmountText = (TextView) view.findViewById(R.id.item_buy_amount);
            itemView.saleAmountText = (TextView) view.findViewById(R.id.item_sale_amount);
            itemView.barginAmountText = (TextView) view.findViewById(R.id.item_bargin_amount);
            itemView.positionAmountText = (TextView) view.findViewById(R.id.item_position_amount);
            itemView.dayAdditionText = (TextView) view.findViewById(R.id.item_day_addition);
            itemView.openText = (TextView) view.findViewById(R.id.item_open);
            itemView.sixtySecondsText = (TextView) view.findViewById(R.id.item_60s);

            itemView.nowRiseText = (TextView) view.findViewById(R.id.item_now_rise);
            itemView.nowAdditionText = (TextView) view.findViewById(R.id.item_now_addition);
            itemView.trendsText = (TextView) view.findViewById(R.id.item_trends);
            itemView.sedimentMoneyText = (TextView) view.findViewById(R.id.item_sediment_money);
            itemView.moneyFlowText = (TextView) view.findViewById(R.id.item_money_flow);
            itemView.tendencyText = (TextView) view.findViewById(R.id.item_tendency);
            itemView.speculateText = (TextView) view.findViewById(R.id.item_speculate);
            itemView.offerUnitText = (TextView) view.findViewById(R.id.item_offer_unit);
            itemView.tradeUnitText = (TextView) view.findViewById(R.id.item_treade_unit);
            // 设置控件集到view
            view.setTag(itemView);
        } else {
            // A recycled row keeps the scroller it registered when first inflated, so scrollViews
            // does not grow on rebinding.
            itemView = (MarketItemHolder) view.getTag();
        }
        // Fetched fresh on each bind; an index past the end of the list throws
        // IndexOutOfBoundsException.
        IndicatorPoint indicatorPoint = (IndicatorPoint) entries.get(position);
        LinearLayout scrollLayout = (LinearLayout) view.findViewById(R.id.scroll_layout);
        // Both listeners are rebuilt on each bind to carry the current entry. The scroll area
        // needs its own listener: a view with a click listener becomes clickable and consumes taps
        // inside it, so the row listener would not receive them there.
        scrollLayout.setOnClickListener(new ScrollLayoutClickListener(this, indicatorPoint));

        view.setOnClickListener(new RowClickListener(this, indicatorPoint));

        /**
         * 设置数字模式
         */
        itemView.nameText.setText(indicatorPoint.getText1() + ""); // 品种名称

        // Typefaces are reapplied on every bind; the name column keeps the layout's font.
        itemView.newestText.setTypeface(digitTypeface);
        itemView.increaseText.setTypeface(digitTypeface);
        itemView.upDownText.setTypeface(digitTypeface);

        itemView.lastEntryText.setTypeface(digitTypeface);
        itemView.lastSettleText.setTypeface(digitTypeface);
        itemView.amountText.setTypeface(digitTypeface);
        itemView.volumeText.setTypeface(digitTypeface);
        itemView.highestText.setTypeface(digitTypeface);
        itemView.lowestText.setTypeface(digitTypeface);
        itemView.amplitudeText.setTypeface(digitTypeface);
        itemView.speedText.setTypeface(digitTypeface);
        itemView.turnoverText.setTypeface(digitTypeface);

        itemView.amountRateText.setTypeface(digitTypeface);
        itemView.commitRateText.setTypeface(digitTypeface);
        itemView.marketProfitText.setTypeface(digitTypeface);
        itemView.netValueText.setTypeface(digitTypeface);
        itemView.starLevelText.setTypeface(digitTypeface);

        itemView.circulateMarketText.setTypeface(digitTypeface);
        itemView.sumMarketText.setTypeface(digitTypeface);
        itemView.moneyText.setTypeface(digitTypeface);
        itemView.sumOrderText.setTypeface(digitTypeface);
        itemView.presentOrderText.setTypeface(digitTypeface);
        itemView.buyPriceText.setTypeface(digitTypeface);
        itemView.salePriceText.setTypeface(digitTypeface);
        itemView.buyAmountText.setTypeface(digitTypeface);
        itemView.saleAmountText.setTypeface(digitTypeface);
        itemView.barginAmountText.setTypeface(digitTypeface);
        itemView.positionAmountText.setTypeface(digitTypeface);
        itemView.dayAdditionText.setTypeface(digitTypeface);
        itemView.openText.setTypeface(digitTypeface);
        itemView.sixtySecondsText.setTypeface(digitTypeface);
        itemView.nowRiseText.setTypeface(digitTypeface);
        itemView.nowAdditionText.setTypeface(digitTypeface);
        itemView.trendsText.setTypeface(digitTypeface);
        itemView.moneyFlowText.setTypeface(digitTypeface);
        itemView.sedimentMoneyText.setTypeface(digitTypeface);
        itemView.tendencyText.setTypeface(digitTypeface);
        itemView.speculateText.setTypeface(digitTypeface);
        itemView.offerUnitText.setTypeface(digitTypeface);
        itemView.tradeUnitText.setTypeface(digitTypeface);

        // The + "" concatenation turns each value into its string form; for a reference value,
        // null shows as the word null.
        itemView.newestText.setText(indicatorPoint.getValue41() + ""); //最新
        // The sign of value20 colours newestText, increaseText and upDownText together: 1.5 gives
        // red, -1.5 green, 0 black.
        if (indicatorPoint.getValue20() > 0) {// 涨跌
            itemView.newestText.setTextColor(redColor);
            itemView.increaseText.setTextColor(redColor);
            itemView.upDownText.setTextColor(redColor);
        } else if (indicatorPoint.getValue20() < 0) {
            itemView.newestText.setTextColor(greenColor);
            itemView.increaseText.setTextColor(greenColor);
            itemView.upDownText.setTextColor(greenColor);
        } else {
            itemView.newestText.setTextColor(blackColor);
            itemView.increaseText.setTextColor(blackColor);
            itemView.upDownText.setTextColor(blackColor);
        }

        itemView.increaseText.setText(indicatorPoint.getRatio() + "");// 涨跌幅
        itemView.upDownText.setText(indicatorPoint.getValue20() + "");// 涨跌额

        itemView.lastEntryText.setText(indicatorPoint.getValue22() + "");// 昨收

        // The same three-way rule always compares against value22: here for value23, and below for
        // value26, value27, weight1, weight2 and value7. With value22 at 100, 101 is red, 99 green
        // and 100 black.
        if (indicatorPoint.getValue23() > indicatorPoint.getValue22()) { // 结算价  >  昨收  显示红色
            itemView.lastSettleText.setTextColor(redColor);
        } else if (indicatorPoint.getValue23() < indicatorPoint.getValue22()) { // 结算价  <  昨收  显示绿色
            itemView.lastSettleText.setTextColor(greenColor);
        } else {
            itemView.lastSettleText.setTextColor(blackColor);
        }

        itemView.lastSettleText.setText(indicatorPoint.getValue23() + ""); // 结算价
        itemView.amountText.setText(indicatorPoint.getValue24() + ""); // 成交额
        itemView.volumeText.setText(indicatorPoint.getValue25() + ""); // 成交量
        // 显示今最高
        if (indicatorPoint.getValue26() > indicatorPoint.getValue22()) { //今最高>昨收  显示红色
            itemView.highestText.setTextColor(redColor);
        } else if (indicatorPoint.getValue26() < indicatorPoint.getValue22()) { // 今最高<昨收  显示绿色
            itemView.highestText.setTextColor(greenColor);
        } else {
            itemView.highestText.setTextColor(blackColor);
        }
        itemView.highestText.setText(indicatorPoint.getValue26() + ""); // 今最高
        // 显示今最低
        if (indicatorPoint.getValue27() > indicatorPoint.getValue22()) { //今最低>昨收  显示红色
            itemView.lowestText.setTextColor(redColor);
        } else if (indicatorPoint.getValue27() < indicatorPoint.getValue22()) { // 今最低<昨收  显示绿色
            itemView.lowestText.setTextColor(greenColor);
        } else {
            itemView.lowestText.setTextColor(blackColor);
        }
        itemView.lowestText.setText(indicatorPoint.getValue27() + ""); // 今最低

        // Amplitude is always red. The columns from speedText through presentOrderText keep the
        // layout's colour, because nothing here sets one.
        itemView.amplitudeText.setTextColor(redColor);
        itemView.amplitudeText.setText(indicatorPoint.getValue28() + ""); // 振幅
        // speedText through presentOrderText show value29 to value40 in order, with no colour
        // rule.
        itemView.speedText.setText(indicatorPoint.getValue29() + "");
        itemView.turnoverText.setText(indicatorPoint.getValue30() + "");
        itemView.amountRateText.setText(indicatorPoint.getValue31() + "");
        itemView.commitRateText.setText(indicatorPoint.getValue32() + "");
        itemView.marketProfitText.setText(indicatorPoint.getValue33() + "");
        itemView.netValueText.setText(indicatorPoint.getValue34() + "");// 净值
        itemView.starLevelText.setText(indicatorPoint.getValue35() + "");
        itemView.circulateMarketText.setText(indicatorPoint.getValue36() + "");
        itemView.sumMarketText.setText(indicatorPoint.getValue37() + "");
        itemView.moneyText.setText(indicatorPoint.getValue38() + "");
        itemView.sumOrderText.setText(indicatorPoint.getValue39() + "");//总委托笔数
        itemView.presentOrderText.setText(indicatorPoint.getValue40() + "");//现委托笔数
        // 买入价
        if (indicatorPoint.getWeight1() - (float) indicatorPoint.getValue22() > 0) { // 买入价 - 昨收>0  显示红色
            itemView.buyPriceText.setTextColor(redColor);
        } else if (indicatorPoint.getWeight1() - (float) indicatorPoint.getValue22() < 0) {
            itemView.buyPriceText.setTextColor(greenColor);
        } else {
            itemView.buyPriceText.setTextColor(blackColor);
        }
        itemView.buyPriceText.setText(indicatorPoint.getWeight1() + "");

        // 卖出价
        if (indicatorPoint.getWeight2() - (float) indicatorPoint.getValue22() > 0) { // 卖出价 - 昨收>0  显示红色
            itemView.salePriceText.setTextColor(redColor);
        } else if (indicatorPoint.getWeight2() - (float) indicatorPoint.getValue22() < 0) {
            itemView.salePriceText.setTextColor(greenColor);
        } else {
            itemView.salePriceText.setTextColor(blackColor);
        }
        itemView.salePriceText.setText(indicatorPoint.getWeight2() + "");

        // Counts from value2 to value6 carry no colour rule.
        itemView.buyAmountText.setText(indicatorPoint.getValue2() + ""); // 买量
        itemView.saleAmountText.setText(indicatorPoint.getValue3() + "");
        itemView.barginAmountText.setText(indicatorPoint.getValue4() + "");
        itemView.positionAmountText.setText(indicatorPoint.getValue5() + "");
        itemView.dayAdditionText.setText(indicatorPoint.getValue6() + "");

        // 显示今开
        if (indicatorPoint.getValue7() > indicatorPoint.getValue22()) { //今开>昨收  显示红色
            itemView.openText.setTextColor(redColor);
        } else if (indicatorPoint.getValue7() < indicatorPoint.getValue22()) { // 今开<昨收  显示绿色
            itemView.openText.setTextColor(greenColor);
        } else {
            itemView.openText.setTextColor(blackColor);
        }
        itemView.openText.setText(indicatorPoint.getValue7() + ""); //今开

        // The remaining columns map value8 to value17 straight to text with no colour rule;
        // sedimentMoneyText takes value12 and moneyFlowText takes value13.
        itemView.sixtySecondsText.setText(indicatorPoint.getValue8() + ""); //60秒

        itemView.nowRiseText.setText(indicatorPoint.getValue9() + ""); //现涨
        itemView.nowAdditionText.setText(indicatorPoint.getValue10() + "");// 现增仓
        itemView.trendsText.setText(indicatorPoint.getValue11() + ""); //趋势
        itemView.moneyFlowText.setText(indicatorPoint.getValue13() + ""); // 现资金流
        itemView.sedimentMoneyText.setText(indicatorPoint.getValue12() + ""); // 沉淀资金
        itemView.tendencyText.setText(indicatorPoint.getValue14() + ""); //趋向指标
        itemView.speculateText.setText(indicatorPoint.getValue15() + ""); // 投机
        itemView.offerUnitText.setText(indicatorPoint.getValue16() + ""); // 报价单位
        itemView.tradeUnitText.setText(indicatorPoint.getValue17() + ""); // 交易单位

        // Every TextView in the holder has been rewritten for this position, so no text from a
        // recycled row's previous entry remains.
        return view;
    }

}
