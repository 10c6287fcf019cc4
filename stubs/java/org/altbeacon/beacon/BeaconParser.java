// Stand-in for the Android beacon library (org.altbeacon:android-beacon-library, not served by the
// registry) and the Bluetooth radio behind it: only the members the floorplan screen calls, plus
// BeaconManager.onAdvertisement, where the radio hands in an advertisement's bytes.
package org.altbeacon.beacon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads beacons out of advertisement bytes by a layout such as
 * "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24": m is a byte range that must hold the given hex,
 * each i an identifier's range, p the power byte. Ranges are inclusive offsets into the bytes.
 */
public class BeaconParser {
    private final List<int[]> identifierRanges = new ArrayList<>();
    private int matchStart;
    private byte[] match = new byte[0];
    private int length;

    public BeaconParser setBeaconLayout(String layout) {
        // Bad layouts throw plain parse errors here, not the library's BeaconLayoutException;
        // fields other than m and i only raise the minimum length.
        for (String field : layout.split(",")) {
            String[] parts = field.substring(2).split("=");
            String[] range = parts[0].split("-");
            int start = Integer.parseInt(range[0]);
            int end = Integer.parseInt(range[1]);
            length = Math.max(length, end + 1);
            if (field.startsWith("m:")) {
                matchStart = start;
                match = new byte[end - start + 1];
                for (int i = 0; i < match.length; i++) {
                    match[i] = (byte) Integer.parseInt(parts[1].substring(2 * i, 2 * i + 2), 16);
                }
            } else if (field.startsWith("i:")) {
                identifierRanges.add(new int[] { start, end });
            }
        }
        return this;
    }

    /**
     * The beacon these bytes advertise, or null when they do not follow this layout.
     */
    Beacon fromScanData(byte[] data) {
        // The match bytes must sit at their fixed offset here; the library searches the
        // advertisement for them at any start.
        if (data.length < length || !Arrays.equals(match, Arrays.copyOfRange(data, matchStart, matchStart + match.length))) {
            return null;
        }
        List<Identifier> identifiers = new ArrayList<>();
        for (int[] range : identifierRanges) {
            identifiers.add(new Identifier(Arrays.copyOfRange(data, range[0], range[1] + 1)));
        }
        return new Beacon(identifiers);
    }
}
