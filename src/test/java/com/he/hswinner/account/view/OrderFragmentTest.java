package com.he.hswinner.account.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.he.hswinner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

import kankan.wheel.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest {

    @Test
    public void pendingOrderDeadlineFollowsTheWheels() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderFragment fragment = new OrderFragment();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();

        // 低价买入 → 截止时间 → 选择具体时间
        root.findViewById(R.id.menu_text_1).performClick();
        root.findViewById(R.id.deadline_text).performClick();
        root.findViewById(R.id.deadline_pick_selected_tv).performClick();
        TextView label = (TextView) root.findViewById(R.id.deadline_text);
        WheelView year = (WheelView) root.findViewById(R.id.id_year);
        WheelView month = (WheelView) root.findViewById(R.id.id_month);
        WheelView day = (WheelView) root.findViewById(R.id.id_date);
        WheelView hour = (WheelView) root.findViewById(R.id.id_hour);
        WheelView minute = (WheelView) root.findViewById(R.id.id_min);
        int base = Calendar.getInstance().get(Calendar.YEAR);
        // The label shows the time the wheels start at.
        assertEquals(String.format("%d年%02d月%02d日  %02d:%02d", base + year.getCurrentItem(),
                month.getCurrentItem() + 1, day.getCurrentItem() + 1, hour.getCurrentItem(),
                minute.getCurrentItem()), label.getText().toString());

        // 31 January, then April: the day drops to the 30th and the month stays April.
        month.setCurrentItem(0);
        day.setCurrentItem(30);
        hour.setCurrentItem(9);
        minute.setCurrentItem(5);
        month.setCurrentItem(3);
        assertEquals(base + "年04月30日  09:05", label.getText().toString());

        // February has a 29th only in a leap year.
        GregorianCalendar gregorian = new GregorianCalendar();
        int leap = 0;
        while (!gregorian.isLeapYear(base + leap)) leap++;
        int common = leap == 0 ? 1 : 0;
        year.setCurrentItem(leap);
        month.setCurrentItem(1);
        day.setCurrentItem(28);
        assertEquals((base + leap) + "年02月29日  09:05", label.getText().toString());
        year.setCurrentItem(common);
        assertEquals((base + common) + "年02月28日  09:05", label.getText().toString());
    }
}
