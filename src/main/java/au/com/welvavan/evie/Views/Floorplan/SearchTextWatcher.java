/*
 * Refilters the search list on every text change. It keeps the items whose string 1 contains the
 * typed text, ignoring case, and shows the no-data view when none match. It switches the search
 * icon to a close icon while text is present, then gives the new list to the adapter and refreshes
 * it.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.data.FloorplanItem;
import au.com.eventium.parnterconf.R;

import java.util.ArrayList;

class SearchTextWatcher implements TextWatcher {
    final FloorplanSearch search;

    SearchTextWatcher(FloorplanSearch search) {
        this.search = search;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A new list is built each time, so the adapter never holds a list that is being changed
        // in place.
        search.filteredItems = new ArrayList<>();
        AppSettings appSettings = AppSettings.getInstance(search.getContext());
        for (FloorplanItem item : search.allItems) {
            // Both sides are lowercased, so a query "AB" matches the title "cab"; an empty query
            // matches every item and keeps the sorted order.
            if (appSettings.getItemString(item, 1).toLowerCase().contains(search.searchEditText.getText().toString().toLowerCase())) {
                search.filteredItems.add(item);
            }
        }
        if (search.filteredItems.size() == 0) {
            search.noDataView.setVisibility(View.VISIBLE);
        } else {
            search.noDataView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(search.searchEditText.getText().toString())) {
            // With text present the search icon turns into a close icon, which tells the icon's
            // click listener what to do.
            search.searchIcon.setImageDrawable(search.getResources().getDrawable(R.drawable.close));
        } else {
            search.searchIcon.setImageDrawable(search.getResources().getDrawable(R.drawable.icon_search_light));
        }
        search.adapter.setItems(search.filteredItems);
        search.adapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
