/*
 * Click handler for the footer's Directions button. It reads the footer's listener when clicked,
 * so that listener must be set before any click.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.view.View;

/**
 * The footer's Directions button: the screen starts directions.
 */
class FooterDirectClickListener implements View.OnClickListener {
    final FloorplanFooter footer;

    FooterDirectClickListener(FloorplanFooter footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View view) {
        footer.listener.showDirections();
    }
}
