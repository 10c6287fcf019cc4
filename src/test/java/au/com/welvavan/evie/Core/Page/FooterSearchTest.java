/*
 * Robolectric tests for the footer and search panel. The footer's directions button asks the page
 * for directions, and its search button opens the panel as the first overlay. Typing filters the
 * result list without regard to case, and tapping a result places it on the map and opens a
 * directions banner above the panel. The list and the screen are set up in startScreen, and most
 * tests open the panel first with openSearch.
 */
package au.com.welvavan.evie.Core.Page;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.eventium.parnterconf.R;
import au.com.welvavan.evie.Views.CameraDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static au.com.welvavan.evie.Core.Page.FloorplanScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FooterSearchTest {
    CorePageFloorplan screen;
    RecyclerView list;

    @Before
    public void startScreen() throws Exception {
        installSampleData();
        screen = start();
        // The list view is fetched once; the search panel exists before it is opened.
        list = (RecyclerView) screen.search.findViewById(R.id.search_list);
    }

    void openSearch() {
        screen.footer.findViewById(R.id.search).performClick();
        // Opening is delayed, so the clock is moved on by 500 ms.
        idle(500);
    }

    @Test
    public void footerDirectionsAsksThePageForDirections() {
        screen.footer.findViewById(R.id.direct).performClick();
        // The mode is switched and the page is asked for directions in the same click, with no
        // delay.
        assertEquals(FloorplanMode.DIRECTIONS, screen.mode);
        assertEquals("requestDirections();", lastScript(screen));
    }

    @Test
    public void footerSearchOpensThePanelAndItsBackButtonClosesIt() {
        openSearch();
        // The panel becomes the bottom overlay, and the footer is hidden while any overlay is
        // open.
        assertSame(screen.search, screen.overlayStack.get(0));
        assertEquals(View.VISIBLE, screen.search.getVisibility());
        assertEquals(View.GONE, screen.footer.getVisibility());

        screen.search.findViewById(R.id.back).performClick();
        idle(500);
        assertTrue(screen.overlayStack.isEmpty());
        assertEquals(View.VISIBLE, screen.footer.getVisibility());
        // The panel's back button only pops the panel; the activity keeps running.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void typingNarrowsTheListAndTheIconClearsTheText() {
        openSearch();
        TextView text = (TextView) screen.search.findViewById(R.id.search_edit_text);
        ImageView icon = (ImageView) screen.search.findViewById(R.id.search);
        View noData = screen.search.findViewById(R.id.no_data);

        // "HALL" matches only "Main hall", so the filter ignores case; a non-empty query turns the
        // icon into a close button.
        text.setText("HALL");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(R.drawable.close, shadowOf(icon.getDrawable()).getCreatedFromResId());
        text.setText("zzz");
        assertEquals(View.VISIBLE, noData.getVisibility());
        // "a" occurs in all four sample titles, so every row returns and the no-data view hides
        // again.
        text.setText("a");
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.GONE, noData.getVisibility());

        // Clicking the icon while it shows close empties the query and restores the search
        // drawable.
        icon.performClick();
        assertEquals("", text.getText().toString());
        assertEquals(R.drawable.icon_search_light, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tappingAResultShowsItAndOffersDirectionsToIt() {
        openSearch();
        // Row 0 is "Breakout room A" in sorted order; its map position is 420, 310.
        list.getChildAt(0).performClick();
        idle(500);
        assertEquals("setSearchResultPosition(420, 310);", lastScript(screen));
        // The directions banner is pushed above the search panel, making it overlay 1.
        assertSame(screen.directionsBanner, screen.overlayStack.get(1));

        screen.directionsBanner.findViewById(R.id.go).performClick();
        // Go stores the result's coordinates as the destination before asking the page for steps.
        assertEquals(420, screen.destinationX);
        assertEquals(310, screen.destinationY);
        assertEquals("getStepsForDirection();", lastScript(screen));

        // Closing the directions banner empties the whole stack, the search panel under it
        // included.
        screen.directionsBanner.findViewById(R.id.close).performClick();
        idle(500);
        assertTrue(screen.overlayStack.isEmpty());
    }

    @Test
    public void panelShowsOnlyTheQrButtonWhichOpensTheCamera() {
        // The camera permission is granted so that the QR option opens the dialog rather than a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        openSearch();
        // The sample data turns QR on, so the Bluetooth option is hidden.
        assertEquals(View.GONE, screen.search.findViewById(R.id.bluetoothLayout).getVisibility());

        screen.search.findViewById(R.id.qrLayout).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CameraDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
