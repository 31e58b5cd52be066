/*
 * Switches the home TabHost when a bottom radio button is checked. It picks the tab by its tag,
 * then sets the requested orientation and calls dragLayout.setChange(false). All five cases repeat
 * these steps with a different tag, and four of them write the kick extra on mainIntent first.
 */
package com.he.hswinner.activity;

import android.content.pm.ActivityInfo;
import android.widget.RadioGroup;

import com.he.hswinner.R;

class HomeTabListener implements RadioGroup.OnCheckedChangeListener {
    final HomeActivity homeActivity;

    HomeTabListener(HomeActivity _pti)
    {
        homeActivity =_pti;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id not listed here leaves the tab, the orientation and the intent as they are.
        switch (checkedId) {
            case R.id.home_tab_main:
                homeActivity.tabHost.setCurrentTabByTag("MAIN_ACTIVITY");
                homeActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                homeActivity.dragLayout.setChange(false);
                break;
            case R.id.home_tab_market:
                // The main tab leaves the kick extra untouched; the market, chart, trade and news tabs
                // set it to false before switching.
                homeActivity.mainIntent.putExtra("kick", false);
                homeActivity.tabHost.setCurrentTabByTag("MARKET_ACTIVITY");
                homeActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                homeActivity.dragLayout.setChange(false);
                break;
            case R.id.home_tab_chart:
                homeActivity.mainIntent.putExtra("kick", false);
                homeActivity.tabHost.setCurrentTabByTag("CHART_ACTIVITY");
                // Only the chart tab asks for sensor orientation, so the chart can turn with the
                // device; every other case locks portrait.
                homeActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                homeActivity.dragLayout.setChange(false);
                break;
            case R.id.home_tab_trade:
                homeActivity.mainIntent.putExtra("kick", false);
                homeActivity.tabHost.setCurrentTabByTag("TRADE_ACTIVITY");
                homeActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                homeActivity.dragLayout.setChange(false);
                break;
            case R.id.home_tab_news:
                homeActivity.mainIntent.putExtra("kick", false);
                homeActivity.tabHost.setCurrentTabByTag("NEWS_ACTIVITY");
                homeActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                homeActivity.dragLayout.setChange(false);
                break;
        }//end switch
    }//end method onCheckedChanged
}//end listener HomeTabListener
