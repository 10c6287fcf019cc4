/*
 * Back-arrow handler for the search panel. It casts the panel's context to an Activity to call
 * onBackPressed, so the panel must live directly in an Activity.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.app.Activity;
import android.view.View;

/**
 * The search panel's back button: hides the keyboard and closes the panel as Back does.
 */
class SearchBackClickListener implements View.OnClickListener {
    final FloorplanSearch search;

    SearchBackClickListener(FloorplanSearch search) {
        this.search = search;
    }

    @Override
    public void onClick(View view) {
        search.hideKeyboard();
        ((Activity) search.getContext()).onBackPressed();
    }
}
