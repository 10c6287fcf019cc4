// Stand-in for the Android beacon library (org.altbeacon:android-beacon-library, not served by the
// registry) and the Bluetooth radio behind it: only the members the floorplan screen calls, plus
// BeaconManager.onAdvertisement, where the radio hands in an advertisement's bytes.
package org.altbeacon.beacon;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * One identifier field of a beacon: 16 bytes read as a UUID, others as an unsigned number.
 */
public class Identifier {
    private final byte[] bytes;

    Identifier(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public String toString() {
        if (bytes.length != 16) {
            // Any length but 16 prints as decimal here; the library prints decimal only for 2
            // bytes, else 0x hex.
            return new BigInteger(1, bytes).toString();
        }
        String hex = String.format("%032x", new BigInteger(1, bytes));
        return hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16) + "-" + hex.substring(16, 20) + "-" + hex.substring(20);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Identifier && Arrays.equals(bytes, ((Identifier) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
