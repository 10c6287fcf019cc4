/*
 * Click handler for one search result row. It finds the row's item through the adapter's list and
 * tells the search panel's callback where that item is.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.view.View;

/**
 * A search result row: hides the keyboard and hands the item's position to the screen.
 */
class ItemClickListener implements View.OnClickListener {
    final FloorplanSearchAdapter adapter;
    final ItemViewHolder holder;

    ItemClickListener(FloorplanSearchAdapter adapter, ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        adapter.search.hideKeyboard();
        // The adapter position is read when the row is clicked, not when it is bound, so a
        // recycled holder still maps to the item it now shows.
        adapter.search.callback.setResultPosition(adapter.items.get(holder.getAdapterPosition()).getPosition());
    }
}
