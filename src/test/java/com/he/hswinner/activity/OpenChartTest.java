/*
 * Starts the app, waits for the Cu row on Main, clicks it, and then checks through opensChartOn
 * that the Chart tab is current. It also checks that the shared AppConfig fields name the product
 * and that the chart shows its code. The same is then done on Market with Oil50.
 */
package com.he.hswinner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.host.AppHost;
import com.he.hswinner.model.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A tap on a product's row on Main or Market opens the Chart tab on that product.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenChartTest {
    private ActivityController<HomeActivity> home;

    @Rule
    public final StandInSession session = new StandInSession();

    /**
     * code is what the chart shows. legacy and index are what AppConfig.defaultProduct and
     * selectedIndex must then hold, e.g. Cu gives LSCU and 4.
     */
    private void opensChartOn(String code, String legacy, int index) {
        // 300 ms lets the tab switch finish before the current tag is read.
        AppHost.run(300);
        assertEquals("CHART_ACTIVITY", home.get().getTabHost().getCurrentTabTag());
        assertEquals(legacy, AppConfig.defaultProduct);
        assertEquals(index, AppConfig.selectedIndex);
        ChartActivity chart = QuoteApp.tab(home.get(), "CHART_ACTIVITY");
        assertEquals(code, ((TextView) chart.findViewById(R.id.tv_code)).getText().toString());
    }

    @Test
    public void tappingARowOpensTheChartOnThatProduct() throws Exception {
        home = QuoteApp.start();
        ListView mainList = QuoteApp.<MainActivity>tab(home.get(), "MAIN_ACTIVITY").findViewById(R.id.main_listview);
        assertTrue(StandInSession.until(() -> QuoteApp.codes(QuoteApp.rows(mainList)).contains("Cu"), 15000));
        // The row's position is looked up by its code, since the list order follows the arriving
        // data.
        int cu = QuoteApp.codes(QuoteApp.rows(mainList)).indexOf("Cu");
        mainList.performItemClick(QuoteApp.rowView(mainList, cu), cu, cu);
        opensChartOn("Cu", "LSCU", 4);

        ((RadioButton) home.get().findViewById(R.id.home_tab_market)).performClick();
        MarketActivity market = QuoteApp.tab(home.get(), "MARKET_ACTIVITY");
        ListView marketList = market.findViewById(R.id.scroll_listview);
        assertTrue(StandInSession.until(() -> QuoteApp.codes(QuoteApp.rows(marketList)).contains("Oil50"), 5000));
        int oil = QuoteApp.codes(QuoteApp.rows(marketList)).indexOf("Oil50");
        // On Market the row view itself is clicked, not the list through performItemClick as on
        // Main.
        QuoteApp.rowView(marketList, oil).performClick();
        opensChartOn("Oil50", "OIL50", 6);
    }
}
