// Stand-in for the Android beacon library (org.altbeacon:android-beacon-library, not served by the
// registry) and the Bluetooth radio behind it: only the members the floorplan screen calls, plus
// BeaconManager.onAdvertisement, where the radio hands in an advertisement's bytes.
package org.altbeacon.beacon;

/**
 * Unlike the library's interface, no getApplicationContext, bindService or unbindService.
 */
public interface BeaconConsumer {
    void onBeaconServiceConnect();
}
