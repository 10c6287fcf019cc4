/*
 * Opens the floorplan screen on the sample data under Robolectric and prints the loaded page URL
 * and the floor names. It runs as a JUnit method and asserts nothing.
 */
package au.com.welvavan.evie.Core.Page;

import com.jaredrummler.materialspinner.MaterialSpinner;

import au.com.eventium.parnterconf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the floorplan screen on the sample event data and prints what it loaded. Not a test:
 * run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class FloorplanLauncher {

    @Test
    public void start() throws Exception {
        // Sample data must be in place before the screen starts, because the screen reads it while
        // it is being created.
        FloorplanScreen.installSampleData();
        CorePageFloorplan screen = FloorplanScreen.start();
        System.out.println("Loaded: " + shadowOf(screen.webView).getLastLoadedUrl());
        System.out.println("Floors: " + ((MaterialSpinner) screen.findViewById(R.id.floor_dropdown)).getItems());
    }
}
