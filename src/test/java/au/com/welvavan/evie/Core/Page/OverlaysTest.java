/*
 * Robolectric tests for the overlays stacked over the map: the info banner, the directions banner
 * and the directions steps banner. Each overlay is pushed on screen.overlayStack. Back and close
 * pop the stack, and pushing an overlay already in the stack drops everything above it. The tests
 * also check how the mode button cycles FloorplanMode and the position control, and the one-second
 * delay before the current position is sent to the page.
 */
package au.com.welvavan.evie.Core.Page;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.eventium.parnterconf.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static au.com.welvavan.evie.Core.Page.FloorplanScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OverlaysTest {
    CorePageFloorplan screen;

    @Before
    public void startScreen() throws Exception {
        installSampleData();
        screen = start();
    }

    void showRegistration() {
        // The page's own call opens the info banner for the registration desk, and the clock then
        // passes its opening delay.
        page(screen).showItem("{\"templateId\":86,\"moduleId\":1}");
        idle(500);
    }

    @Test
    public void infoBannerShowsTheItemClosesAndGivesDirectionsToIt() {
        showRegistration();
        assertEquals("Collect your badge", ((TextView) screen.banner.findViewById(R.id.subtitle)).getText().toString());
        // 16 is the width of the registration desk's image in the sample data, so the banner
        // loaded that file.
        assertEquals(16, ((BitmapDrawable) ((ImageView) screen.banner.findViewById(R.id.image)).getDrawable()).getBitmap().getWidth());
        screen.banner.findViewById(R.id.close).performClick();
        idle(500);
        assertTrue(screen.overlayStack.isEmpty());

        showRegistration();
        screen.banner.findViewById(R.id.directions).performClick();
        idle(500);
        // The banner's directions button sends the item's coordinates, 120, 45, closes the banner
        // and switches to directions mode.
        assertEquals("setDestination(120, 45);", lastScript(screen));
        assertTrue(screen.overlayStack.isEmpty());
        assertEquals(FloorplanMode.DIRECTIONS, screen.mode);
        // In directions mode, the position control is tinted with the directions banner's colour
        // using SRC_IN.
        assertEquals(new PorterDuffColorFilter(screen.directionsBanner.getColor(), PorterDuff.Mode.SRC_IN),
                screen.findViewById(R.id.current_position_layout).getBackground().getColorFilter());
        screen.findViewById(R.id.current_position_layout).performClick();
        // In directions mode a tap on the position control asks for directions at once, with none
        // of the one-second delay seen in the last test.
        assertEquals("requestDirections();", lastScript(screen));
    }

    @Test
    public void stepsBannerMovesThroughTheStepsAndCloseClearsTheRoute() {
        // Three steps: up, down and up.
        page(screen).showDirectionSteps(PageBridgeTest.STEPS);
        idle(500);
        TextView count = (TextView) screen.directionsStepsBanner.findViewById(R.id.step_count);
        ImageView icon = (ImageView) screen.findViewById(R.id.directions_icon);

        screen.directionsStepsBanner.findViewById(R.id.next).performClick();
        idle(500);
        // Next moves from step 1 to step 2 and shows that step's text and its down arrow.
        assertEquals("Step 2/3", count.getText().toString());
        assertEquals("Go down one floor", ((TextView) screen.findViewById(R.id.directions_popup_text)).getText().toString());
        assertEquals(R.drawable.mapping_arrow_down, shadowOf(icon.getDrawable()).getCreatedFromResId());

        screen.directionsStepsBanner.findViewById(R.id.previous).performClick();
        // Two clicks on previous from step 2 still end on step 1, so previous never goes below the
        // first step.
        screen.directionsStepsBanner.findViewById(R.id.previous).performClick();
        idle(500);
        assertEquals("Step 1/3", count.getText().toString());
        assertEquals(R.drawable.mapping_arrow_up, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The mode is forced to directions so that close's return to CURRENT can be seen.
        screen.mode = FloorplanMode.DIRECTIONS;
        screen.directionsStepsBanner.findViewById(R.id.close).performClick();
        idle(500);
        // The assertion expects this exact string, with the doubled semicolon.
        assertEquals("clearRoute();;", lastScript(screen));
        assertEquals(FloorplanMode.CURRENT, screen.mode);
        assertTrue(screen.overlayStack.isEmpty());
    }

    @Test
    public void backPopsTheTopOverlayFirstAndPushingAnOpenOneReturnsToIt() {
        showRegistration();
        page(screen).showDirectionSteps(PageBridgeTest.STEPS);
        idle(500);
        assertEquals(2, screen.overlayStack.size());

        showRegistration();
        // Showing the banner again while it is at index 0 pops the steps banner above it rather
        // than pushing a second copy.
        assertEquals(1, screen.overlayStack.size());
        assertSame(screen.banner, screen.overlayStack.get(0));

        page(screen).showDirectionSteps(PageBridgeTest.STEPS);
        idle(500);
        // The screen's back button pops only the top overlay.
        screen.findViewById(R.id.back).performClick();
        idle(500);
        assertEquals(1, screen.overlayStack.size());
        // The system back key pops overlays the same way and does not finish the activity while
        // any remain.
        screen.onBackPressed();
        idle(500);
        assertTrue(screen.overlayStack.isEmpty());
        assertFalse(screen.isFinishing());

        // With the stack empty, back finishes the activity.
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void modeButtonCyclesAsItsCommentSays() {
        View position = screen.findViewById(R.id.current_position_layout);
        // The mode button is the screen's own search id, not the footer's search button.
        View modeButton = screen.findViewById(R.id.search);

        // From CURRENT, one click goes to NONE and hides the position control, and the next goes
        // back to CURRENT and shows it.
        modeButton.performClick();
        assertEquals(FloorplanMode.NONE, screen.mode);
        assertEquals(View.GONE, position.getVisibility());
        modeButton.performClick();
        assertEquals(FloorplanMode.CURRENT, screen.mode);
        assertEquals(View.VISIBLE, position.getVisibility());

        screen.footer.findViewById(R.id.direct).performClick();
        // From DIRECTIONS, a click returns to CURRENT but leaves the position control hidden.
        modeButton.performClick();
        assertEquals(FloorplanMode.CURRENT, screen.mode);
        assertEquals(View.GONE, position.getVisibility());
    }

    @Test
    public void currentPositionIsSentOneSecondAfterATap() {
        screen.findViewById(R.id.current_position_layout).performClick();
        // At 900 ms nothing has been sent; the script appears once the clock reaches 1000 ms.
        idle(900);
        assertNotEquals("setCurrentLocation(200, 200);", lastScript(screen));
        idle(100);
        assertEquals("setCurrentLocation(200, 200);", lastScript(screen));
    }
}
