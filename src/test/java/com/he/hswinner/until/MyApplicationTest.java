/*
 * Checks MyApplication.updatePosition against quote list 2. A tick for a code already in the list
 * updates that same IndicatorPoint. A tick for an unknown code appends a new one tagged with
 * index2 2. Change and ratio come from the previous close passed with the tick.
 */
package com.he.hswinner.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.he.hswinner.model.IndicatorPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A ZJ tick as QuoteThread hands it over: updatePosition(code, prevClose,
 * last, bid, ask, time) on quote list 2.
 */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void tickUpdatesItsProductInPlaceAndAddsAnUnknownOne() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        IndicatorPoint cu = new IndicatorPoint();
        cu.setText2("CU1T");
        List initial = new ArrayList();
        initial.add(cu);
        app.setStockList(2, initial);

        // CU1T: change is 50500 - 50000 = 500, ratio is 500 / 50000 * 100 = 1.0, and the ask 50510
        // goes to weight1.
        app.updatePosition("CU1T", 50000, 50500, 50500F, 50510F, "10:00:01");
        // MOIL is not in the list, so it is appended after CU1T and its change follows the oil
        // rule.
        app.updatePosition("MOIL", 45.12, 45.678, 45.678F, 45.7F, "10:00:02");

        List list = app.getListByIndex(2);
        assertEquals(2, list.size());
        IndicatorPoint first = (IndicatorPoint) list.get(0);
        // assertSame shows the update happened in place and did not replace the element.
        assertSame(cu, first);
        assertEquals(50500, first.getValue41(), 1e-9);
        assertEquals(50510F, first.getWeight1(), 0F);
        assertEquals(500, first.getValue20(), 1e-9);
        assertEquals(1.0F, first.getRatio(), 1e-6F);
        assertEquals("10:00:01", first.getText3());
        IndicatorPoint oil = (IndicatorPoint) list.get(1);
        assertEquals("MOIL", oil.getText2());
        assertEquals(2, oil.getIndex2());
        // Oil subtracts prices truncated to hundredths: 4567 - 4512.
        assertEquals(0.55, oil.getValue20(), 1e-9);
    }
}
