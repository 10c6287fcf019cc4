/*
 * Search icon handler. What it does depends on whether the search field holds text.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.text.TextUtils;
import android.view.View;

/**
 * The search icon: with text it clears it (it shows the close icon then), else toggles the keyboard.
 */
class SearchIconClickListener implements View.OnClickListener {
    final FloorplanSearch search;

    SearchIconClickListener(FloorplanSearch search) {
        this.search = search;
    }

    @Override
    public void onClick(View view) {
        // TextUtils.isEmpty treats null and zero-length text alike, so either case toggles the
        // keyboard.
        if (!TextUtils.isEmpty(search.searchEditText.getText())) {
            search.searchEditText.setText("");
        } else {
            search.toggleKeyboard();
        }
    }
}
