// Stand-in for the Android beacon library (org.altbeacon:android-beacon-library, not served by the
// registry) and the Bluetooth radio behind it: only the members the floorplan screen calls, plus
// BeaconManager.onAdvertisement, where the radio hands in an advertisement's bytes.
package org.altbeacon.beacon;

import java.util.Arrays;
import java.util.List;

/**
 * The beacons to range: those whose identifiers equal the given ones; null matches any.
 */
public class Region {
    private final List<Identifier> identifiers;

    /**
     * uniqueId is dropped here; the library bases region equality on it.
     */
    public Region(String uniqueId, Identifier id1, Identifier id2, Identifier id3) {
        this.identifiers = Arrays.asList(id1, id2, id3);
    }

    boolean matchesBeacon(Beacon beacon) {
        for (int i = 0; i < identifiers.size(); i++) {
            Identifier wanted = identifiers.get(i);
            if (wanted != null && (i >= beacon.identifiers.size() || !wanted.equals(beacon.identifiers.get(i)))) {
                return false;
            }
        }
        return true;
    }
}
