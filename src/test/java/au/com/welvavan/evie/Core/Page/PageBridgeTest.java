/*
 * Robolectric tests for the calls the floorplan page makes into the app through the PluginHandler
 * bridge. They cover onFloorplanLoaded, showItem, selectFloor, showDirectionSteps and
 * closeOverlays, and check the views or overlay stack each call changes. Bad input, such as a
 * missing moduleId or an unknown floor, is shown to leave the screen as it was. STEPS is shared
 * with OverlaysTest.
 */
package au.com.welvavan.evie.Core.Page;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;

import au.com.eventium.parnterconf.R;
import au.com.welvavan.evie.Models.plugin.PluginHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static au.com.welvavan.evie.Core.Page.FloorplanScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PageBridgeTest {
    /**
     * Three steps with up, down and up arrows; OverlaysTest relies on this count and order.
     */
    static final String STEPS = "{\"steps\":[{\"text\":\"Walk to the lift\",\"direction\":\"up\"},"
            + "{\"text\":\"Go down one floor\",\"direction\":\"down\"},{\"text\":\"The hall is ahead\",\"direction\":\"up\"}]}";

    CorePageFloorplan screen;
    PluginHandler page;

    @Before
    public void startScreen() throws Exception {
        installSampleData();
        screen = start();
        page = page(screen);
    }

    @Test
    public void floorplanLoadedShowsThePageAndStartsBeaconScanning() {
        // Loading alone does not create a manager; the permission is granted only after this, so
        // scanning can start when the page reports it has loaded.
        assertNull(screen.beaconManager);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);

        page.onFloorplanLoaded();
        idle(0);

        assertEquals(View.GONE, screen.findViewById(R.id.loading).getVisibility());
        assertEquals(View.VISIBLE, screen.webView.getVisibility());
        assertNotNull(screen.beaconManager);
    }

    @Test
    public void showItemOpensTheBannerAndAMissingIdOpensNothing() {
        // Without moduleId nothing opens, and the JSONException message is logged under the "Evie"
        // tag.
        page.showItem("{\"templateId\":86}");
        idle(0);
        assertTrue(screen.overlayStack.isEmpty());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Evie");
        assertEquals("No value for moduleId", logs.get(logs.size() - 1).msg);

        page.showItem("{\"templateId\":86,\"moduleId\":1}");
        idle(500);
        assertEquals(1, screen.overlayStack.size());
        assertSame(screen.banner, screen.overlayStack.get(0));
        assertEquals("Registration desk", ((TextView) screen.banner.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void selectFloorShowsThatFloorAndAnUnknownOneChangesNothing() {
        MaterialSpinner floors = (MaterialSpinner) screen.findViewById(R.id.floor_dropdown);

        // moduleId 2 is the second floor in data order, so the spinner moves to index 1.
        page.selectFloor("{\"moduleId\":2}");
        idle(0);
        assertEquals(1, floors.getSelectedIndex());

        // An id with no matching floor leaves the selection at 1.
        page.selectFloor("{\"moduleId\":99}");
        idle(0);
        assertEquals(1, floors.getSelectedIndex());
    }

    @Test
    public void showDirectionStepsOpensTheStepsAtTheFirstOne() {
        page.showDirectionSteps(STEPS);
        idle(500);

        assertSame(screen.directionsStepsBanner, screen.overlayStack.get(0));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.directions_popup).getVisibility());
        assertEquals("Walk to the lift", ((TextView) screen.findViewById(R.id.directions_popup_text)).getText().toString());
        assertEquals("Step 1/3", ((TextView) screen.directionsStepsBanner.findViewById(R.id.step_count)).getText().toString());
    }

    @Test
    public void closeOverlaysClosesEveryOverlayAndBringsBackTheFooter() {
        page.showItem("{\"templateId\":86,\"moduleId\":1}");
        // Both overlays are pushed in one turn of the clock, and the footer hides as soon as one
        // is open.
        page.showDirectionSteps(STEPS);
        idle(500);
        assertEquals(2, screen.overlayStack.size());
        assertEquals(View.GONE, screen.footer.getVisibility());

        page.closeOverlays();
        idle(500);
        assertTrue(screen.overlayStack.isEmpty());
        assertEquals(View.VISIBLE, screen.footer.getVisibility());
    }

    @Test
    public void featuresAreEnabledOnlyWhereTheDataSetsThem() {
        // The sample data sets 710.1.4 and does not set 710.1.3.
        assertTrue(screen.isFeatureEnabled("710.1.4"));
        assertFalse(screen.isFeatureEnabled("710.1.3"));
    }
}
