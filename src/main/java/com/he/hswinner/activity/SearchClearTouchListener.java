/*
 * Empties the search box when a touch is released over the right-hand compound drawable of the
 * box.
 */
package com.he.hswinner.activity;

import android.view.MotionEvent;
import android.view.View;

class SearchClearTouchListener implements View.OnTouchListener {
    final SearchActivity activity;

    SearchClearTouchListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Action 1 is ACTION_UP, and index 2 of the compound drawables is the right one. For width
        // 300, total right padding 60 and right padding 10, a release with x between 240 and 290
        // clears the text.
        if (event.getAction() == 1) {
            // 判断是否显示
            if (activity.searchEdit.getCompoundDrawables()[2] != null) {
                boolean tactile = event.getX() > activity.searchEdit.getWidth()
                        - activity.searchEdit.getTotalPaddingRight()
                        && event.getX() < activity.searchEdit.getWidth() - activity.searchEdit.getPaddingRight();
                if (tactile) {
                    activity.searchEdit.setText("");
                }
            }
        }
        // Returns false so the EditText still handles the touch itself.
        return false;
    }
}
