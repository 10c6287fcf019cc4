/*
 * Click handler for the footer's Search button. It looks up the footer's listener on each click,
 * so that listener must be set first.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.view.View;

/**
 * The footer's Search button: the screen opens the search panel over the plan.
 */
class FooterSearchClickListener implements View.OnClickListener {
    final FloorplanFooter footer;

    FooterSearchClickListener(FloorplanFooter footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View view) {
        footer.listener.showSearch();
    }
}
