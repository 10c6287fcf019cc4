// Stand-in for the Android beacon library (org.altbeacon:android-beacon-library, not served by the
// registry) and the Bluetooth radio behind it: only the members the floorplan screen calls, plus
// BeaconManager.onAdvertisement, where the radio hands in an advertisement's bytes.
package org.altbeacon.beacon;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One per application. bind connects at once; ranging lasts until the last consumer unbinds, and
 * range notifiers stay with the manager until they are removed.
 */
public class BeaconManager {
    private static BeaconManager instance;

    private final Context context;
    /**
     * Starts empty here; the library's manager begins with the AltBeacon layout already
     * registered.
     */
    private final List<BeaconParser> parsers = new ArrayList<>();
    private final Set<BeaconConsumer> consumers = new HashSet<>();
    private final List<RangeNotifier> notifiers = new ArrayList<>();
    private final List<Region> rangedRegions = new ArrayList<>();

    private BeaconManager(Context context) {
        this.context = context;
    }

    public static synchronized BeaconManager getInstanceForApplication(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new BeaconManager(app);
        }
        return instance;
    }

    public List<BeaconParser> getBeaconParsers() {
        return parsers;
    }

    public void bind(BeaconConsumer consumer) {
        consumers.add(consumer);
        // Called at once inside bind here; the library calls it later, once its service connects.
        consumer.onBeaconServiceConnect();
    }

    public void unbind(BeaconConsumer consumer) {
        consumers.remove(consumer);
        if (consumers.isEmpty()) {
            rangedRegions.clear();
        }
    }

    public void addRangeNotifier(RangeNotifier notifier) {
        notifiers.add(notifier);
    }

    public void removeRangeNotifier(RangeNotifier notifier) {
        notifiers.remove(notifier);
    }

    public void startRangingBeaconsInRegion(Region region) throws RemoteException {
        rangedRegions.add(region);
    }

    /**
     * The radio received an advertisement: the first registered layout that reads a beacon from
     * it hands that beacon to the range notifiers of each ranged region it falls in.
     */
    public void onAdvertisement(byte[] data) {
        for (BeaconParser parser : parsers) {
            Beacon beacon = parser.fromScanData(data);
            if (beacon != null) {
                for (Region region : new ArrayList<>(rangedRegions)) {
                    if (region.matchesBeacon(beacon)) {
                        for (RangeNotifier notifier : new ArrayList<>(notifiers)) {
                            // One call per advertisement with one beacon; the library reports all
                            // beacons seen once per scan cycle, even when none.
                            notifier.didRangeBeaconsInRegion(Collections.singletonList(beacon), region);
                        }
                    }
                }
                return;
            }
        }
    }
}
