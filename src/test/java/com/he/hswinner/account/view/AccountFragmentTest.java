package com.he.hswinner.account.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.model.DrawOptions;
import com.he.hswinner.model.IndicatorPoint;
import com.he.hswinner.model.Ticket;
import com.he.hswinner.until.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

    private static List<IndicatorPoint> quote(String code, float ask, float bid) {
        IndicatorPoint point = new IndicatorPoint();
        point.setText2(code);
        point.setWeight1(ask);
        point.setWeight2(bid);
        List<IndicatorPoint> list = new ArrayList<IndicatorPoint>();
        list.add(point);
        return list;
    }

    @Test
    public void qianhaiQuoteUpdatesOpenPositionProfit() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.setMarketData(new DrawOptions());
        app.setBalance(10000);
        // Bought 2 lots of 前海油20 (contract 20) at 500.
        Ticket position = new Ticket(true);
        position.setName("p1");
        position.setProductType("QHO20S");
        position.setTaxed(true);
        position.setPrice(500f);
        position.setCount(2);
        position.setQuantity(2);
        app.getPositions().add(position);
        app.setStockList(1, quote("QHO20S", 501f, 499f));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AccountFragment fragment = new AccountFragment();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView total = (TextView) fragment.getView().findViewById(R.id.tv_name);
        // A buy is valued at the bid: (499 − 500) × 2 × 20.
        assertEquals("-40.00", total.getText().toString());

        // A 前海 quote (message 7) revalues it: (510 − 500) × 2 × 20.
        fragment.getHandler().obtainMessage(7, quote("QHO20S", 512f, 510f)).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("400.00", total.getText().toString());
        TextView net = (TextView) fragment.listView.getAdapter().getView(0, null, fragment.listView)
                .findViewById(R.id.trade_net);
        assertEquals("10400.00", net.getText().toString());
    }
}
