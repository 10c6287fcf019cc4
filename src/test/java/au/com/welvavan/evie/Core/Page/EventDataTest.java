/*
 * Robolectric tests that the sample event data drives the floorplan screen. The data sets the
 * visibility of the position and QR controls, the event colour on the header and icons, the map
 * scale, the floor list and the search panel's rows. The settings test overrides values through
 * installSampleData's key and value pairs. Favourites are seeded in the "favourites" shared
 * preferences, keyed by template id with a set of module ids.
 */
package au.com.welvavan.evie.Core.Page;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;

import au.com.eventium.parnterconf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static au.com.welvavan.evie.Core.Page.FloorplanScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventDataTest {
    /**
     * This must equal the event colour in the sample data; the header, the search icon and
     * favourite row icons are all compared with it.
     */
    static final int EVENT_COLOUR = Color.parseColor("#1565C0");

    @Test
    public void sampleSettingsShowPositionAndQrInTheEventColour() throws Exception {
        installSampleData();
        CorePageFloorplan screen = start();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.current_position_layout).getVisibility());
        assertEquals(View.VISIBLE, screen.footer.findViewById(R.id.scan_qr).getVisibility());
        assertEquals(EVENT_COLOUR, ((ColorDrawable) screen.findViewById(R.id.header).getBackground()).getColor());
        assertEquals(new PorterDuffColorFilter(EVENT_COLOUR, PorterDuff.Mode.SRC_IN),
                screen.footer.findViewById(R.id.search_icon).getBackground().getColorFilter());
        // 1.5 is the sample data's scale value, read as a float.
        assertEquals(1.5f, screen.scale, 0);
    }

    @Test
    public void settingsOffHidePositionAndQrAndABadScaleLeavesOne() throws Exception {
        // Three overrides: position set to "0", QR set to empty, and the scale set to a
        // non-number. Each of them must fall back to hidden or to a scale of 1.
        installSampleData("710.1.5", "0", "710.1.4", "", "710.1.9", "big");
        CorePageFloorplan screen = start();

        assertEquals(View.GONE, screen.findViewById(R.id.current_position_layout).getVisibility());
        assertEquals(View.GONE, screen.footer.findViewById(R.id.scan_qr).getVisibility());
        // With the QR button gone, the footer's weight sum drops to 2, so the remaining buttons
        // fill its width.
        assertEquals(2, ((LinearLayout) screen.footer.findViewById(R.id.container)).getWeightSum(), 0);
        assertEquals(View.GONE, screen.search.findViewById(R.id.qrLayout).getVisibility());
        assertEquals(1, screen.scale, 0);
    }

    @Test
    public void floorsAreListedInDataOrderAndTheChosenOneLoads() throws Exception {
        installSampleData();
        CorePageFloorplan screen = start();
        MaterialSpinner floors = (MaterialSpinner) screen.findViewById(R.id.floor_dropdown);

        assertEquals(Arrays.asList("Ground floor", "Level 1"), floors.getItems());
        // Position 0 of the drop-down list opens the level1 page, as the URL below shows; list
        // positions are not the same as data order.
        floors.getListView().performItemClick(null, 0, 0);

        String url = shadowOf(screen.webView).getLastLoadedUrl();
        assertTrue(url, url.matches("file:///.*/app_media/event/floorplan/level1/index.html"));
    }

    @Test
    public void searchListsBothSourcesSortedWithTheirRowDetails() throws Exception {
        installSampleData();
        // Stores module 1 of template 86, the registration desk, as a favourite, so its row gets
        // the event-coloured bookmark.
        RuntimeEnvironment.getApplication().getSharedPreferences("favourites", Context.MODE_PRIVATE).edit()
                .putStringSet("86", Collections.singleton("1")).commit();
        CorePageFloorplan screen = start();
        screen.footer.findViewById(R.id.search).performClick();
        idle(500);
        RecyclerView list = (RecyclerView) screen.search.findViewById(R.id.search_list);
        int defaultColour = screen.getResources().getColor(R.color.floorplan_default_icon);

        // "coffee cart" sorts between "Breakout" and "Main", so the sort ignores case.
        String[] titles = { "Breakout room A", "coffee cart", "Main hall", "Registration desk" };
        assertEquals(titles.length, list.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        // Rows are picked by their sorted position: 3 is the registration desk, 1 is the coffee
        // cart and 2 is the main hall.
        View registration = list.getChildAt(3), coffee = list.getChildAt(1), hall = list.getChildAt(2);
        assertEquals("Collect your badge", ((TextView) registration.findViewById(R.id.subtitle)).getText().toString());
        assertEquals(View.VISIBLE, registration.findViewById(R.id.icon).getVisibility());
        assertTint(EVENT_COLOUR, registration, R.id.bookmark);
        assertTint(EVENT_COLOUR, registration, R.id.tick);
        assertEquals(View.GONE, coffee.findViewById(R.id.subtitle).getVisibility());
        assertEquals(View.GONE, coffee.findViewById(R.id.icon).getVisibility());
        assertTint(defaultColour, coffee, R.id.bookmark);
        assertTint(defaultColour, coffee, R.id.tick);
        // For the main hall, both icons keep their space but are not shown.
        assertEquals(View.INVISIBLE, hall.findViewById(R.id.bookmark).getVisibility());
        assertEquals(View.INVISIBLE, hall.findViewById(R.id.tick).getVisibility());
    }

    /**
     * Checks that the icon is visible and tinted with SRC_ATOP in the given colour; SRC_IN, as
     * used on the footer icon, would not match.
     */
    static void assertTint(int colour, View row, int id) {
        assertEquals(View.VISIBLE, row.findViewById(id).getVisibility());
        assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_ATOP), ((ImageView) row.findViewById(id)).getColorFilter());
    }
}
