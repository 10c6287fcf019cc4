/*
 * Bluetooth button handler of the search panel. It only passes the request on to the panel's
 * callback, which must be set before any click.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.view.View;

/**
 * The search panel's Bluetooth button: the screen starts looking for beacons.
 */
class SearchBluetoothClickListener implements View.OnClickListener {
    final FloorplanSearch search;

    SearchBluetoothClickListener(FloorplanSearch search) {
        this.search = search;
    }

    @Override
    public void onClick(View view) {
        search.callback.startBeaconScanning();
    }
}
