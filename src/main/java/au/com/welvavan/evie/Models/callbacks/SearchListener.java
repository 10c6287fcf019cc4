/*
 * Callbacks the floorplan search panel raises. Result rows pass a position, and the Bluetooth and
 * QR buttons ask for scans.
 */
package au.com.welvavan.evie.Models.callbacks;

import au.com.welvavan.evie.Views.Floorplan.FloorplanItemPosition;

/**
 * What the floorplan search panel asks of the screen.
 */
public interface SearchListener {
    void onViewSizeChanged(int width, int height);

    void setResultPosition(FloorplanItemPosition position);

    void scanQr();

    void startBeaconScanning();
}
