// Stand-in for the Android beacon library (org.altbeacon:android-beacon-library, not served by the
// registry) and the Bluetooth radio behind it: only the members the floorplan screen calls, plus
// BeaconManager.onAdvertisement, where the radio hands in an advertisement's bytes.
package org.altbeacon.beacon;

import java.util.List;

public class Beacon {
    final List<Identifier> identifiers;

    Beacon(List<Identifier> identifiers) {
        this.identifiers = identifiers;
    }

    public Identifier getId1() {
        return identifiers.get(0);
    }
}
