/*
 * Item-click listener that OptionalFragment registers on its list; it keeps the owning fragment
 * and receives each tap's view, position and row id.
 */
package com.he.hswinner.account.view;

import android.view.View;
import android.widget.AdapterView;

class OptionalItemClickListener implements AdapterView.OnItemClickListener {
    final OptionalFragment fragment;
    
    OptionalItemClickListener(final OptionalFragment optionalFragment) {
        this.fragment = optionalFragment;
    }
    
    public void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
    }
}
