/*
 * Click handler for the footer's Scan QR button. It reads the footer's listener when clicked, so
 * the listener must be in place by then.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.view.View;

/**
 * The footer's Scan QR button: the screen opens the camera for the footer.
 */
class FooterScanQrClickListener implements View.OnClickListener {
    final FloorplanFooter footer;

    FooterScanQrClickListener(FloorplanFooter footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View view) {
        footer.listener.scanQr();
    }
}
