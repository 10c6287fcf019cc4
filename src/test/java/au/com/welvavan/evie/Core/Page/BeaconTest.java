/*
 * Robolectric tests for beacon scanning on the floorplan screen. Each test fakes an iBeacon
 * advertisement, hands it to the app's BeaconManager, and then reads the last script sent to the
 * web view. The tests check that a location is sent only when the nearest beacon changes, and that
 * scanning follows the coarse location permission and pause and resume. They also check that a
 * destroyed screen gets nothing and that the search panel's Bluetooth option asks for location.
 */
package au.com.welvavan.evie.Core.Page;

import android.Manifest;
import android.view.View;

import au.com.eventium.parnterconf.R;

import org.altbeacon.beacon.BeaconManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.UUID;

import static au.com.welvavan.evie.Core.Page.FloorplanScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BeaconTest {
    /**
     * The asserted scripts carry these ids in upper case, so the screen must send the UUID's
     * upper-cased string form.
     */
    static final UUID HALL = UUID.fromString("f7826da6-4fa2-4e98-8024-bc5b71e0893e");
    static final UUID DESK = UUID.fromString("e2c56db5-dffb-48d2-b060-d0f5a71096e0");

    CorePageFloorplan screen;

    @Before
    public void startScreen() throws Exception {
        installSampleData();
    }

    /**
     * An iBeacon advertisement as the radio hands it in: company id, 0x02 0x15, UUID, major,
     * minor, power.
     */
    static byte[] iBeacon(UUID uuid, int type) {
        // The buffer is 2 + 1 + 1 + 16 + 2 + 2 + 1 = 25 bytes: company id, 0x02, type, UUID as two
        // longs, major 1, minor 2 and power -59. With type 0x15 the tests get a location script,
        // and with 0x16 they get none.
        return ByteBuffer.allocate(25).putShort((short) 0x4c00).put((byte) 0x02).put((byte) type)
                .putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits())
                .putShort((short) 1).putShort((short) 2).put((byte) -59).array();
    }

    void advertise(UUID uuid, int type) {
        // The advertisement goes to the application-wide manager, not to screen.beaconManager, so
        // it can be delivered even while the screen holds no manager.
        BeaconManager.getInstanceForApplication(screen).onAdvertisement(iBeacon(uuid, type));
        // Runs the tasks this posted to the main looper, so the resulting script has been
        // evaluated before the assertions.
        idle(0);
    }

    @Test
    public void theNearestBeaconIsSentToThePageWhenItChanges() {
        // The permission is granted before start so that loading the floorplan starts scanning at
        // once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        screen = start();
        page(screen).onFloorplanLoaded();
        idle(0);

        advertise(HALL, 0x15);
        assertEquals("setCurrentBeaconLocation('F7826DA6-4FA2-4E98-8024-BC5B71E0893E', 0);", lastScript(screen));

        // This leaves getStepsForDirection as the last script, so any later location script would
        // replace it. Its survival proves a repeat of the same nearest beacon, and a 0x16
        // advertisement, send nothing.
        screen.requestDirectionSteps();
        advertise(HALL, 0x15);
        advertise(DESK, 0x16);
        assertEquals("getStepsForDirection();", lastScript(screen));

        advertise(DESK, 0x15);
        assertEquals("setCurrentBeaconLocation('E2C56DB5-DFFB-48D2-B060-D0F5A71096E0', 0);", lastScript(screen));
    }

    @Test
    public void pausingStopsScanningAndARefusedLocationNeverStartsIt() {
        screen = start();
        page(screen).onFloorplanLoaded();
        idle(0);
        // Without the permission no manager is created; instead the screen requests coarse
        // location.
        assertNull(screen.beaconManager);
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Granting alone does not start scanning; the pause and resume cycle does.
        controller.pause();
        controller.resume();
        assertNotNull(screen.beaconManager);
        controller.pause();
        screen.requestDirectionSteps();
        advertise(HALL, 0x15);
        // After a pause the manager is dropped, and the marker script below shows the
        // advertisement reached no page.
        assertNull(screen.beaconManager);
        assertEquals("getStepsForDirection();", lastScript(screen));
    }

    @Test
    public void scanningStaysOffWhileTheCurrentPositionSettingIsOff() throws Exception {
        // The sample's 710.1.5 value is replaced by "0", which is the current position setting
        // named in the test.
        installSampleData("710.1.5", "0");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        screen = start();
        assertNull(screen.beaconManager);
    }

    @Test
    public void aClosedScreenGetsNoMoreBeaconLocations() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        CorePageFloorplan closed = start();
        // The closed screen's last script is recorded after destroy, so the later comparison shows
        // the new screen's beacon did not reach it.
        controller.pause().stop().destroy();
        String closedScript = lastScript(closed);

        screen = start();
        advertise(HALL, 0x15);
        assertEquals("setCurrentBeaconLocation('F7826DA6-4FA2-4E98-8024-BC5B71E0893E', 0);", lastScript(screen));
        assertEquals(closedScript, lastScript(closed));
    }

    @Test
    public void withoutQrTheSearchPanelOffersBluetoothWhichAsksForLocation() throws Exception {
        // Turning 710.1.4 off hides the QR option, so the panel offers Bluetooth in its place.
        installSampleData("710.1.4", "0");
        screen = start();
        screen.footer.findViewById(R.id.search).performClick();
        // 500 ms of clock lets the panel's delayed opening run before its views are checked.
        idle(500);
        assertEquals(View.GONE, screen.search.findViewById(R.id.qrLayout).getVisibility());
        assertEquals(View.VISIBLE, screen.search.findViewById(R.id.bluetoothLayout).getVisibility());

        screen.search.findViewById(R.id.bluetoothLayout).performClick();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
    }
}
