/*
 * Forwards a tap on the search panel's QR button to the panel's callback, whose scanQr is what
 * opens the camera.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.view.View;

/**
 * The search panel's QR button: the screen opens the camera for the panel.
 */
class SearchQrClickListener implements View.OnClickListener {
    final FloorplanSearch search;

    SearchQrClickListener(FloorplanSearch search) {
        this.search = search;
    }

    @Override
    public void onClick(View view) {
        search.callback.scanQr();
    }
}
