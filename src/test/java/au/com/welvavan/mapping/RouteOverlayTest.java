/*
 * Tests for RouteOverlay.renderRoute, using Robolectric's native graphics so that pixels can be
 * read. Each test writes a 100 by 100 white PNG into the media folder as the map named by the
 * style, then adds route points, with (10, 50) always first. It samples colours on the line, at
 * the start dot, beside the end and at the destination pin. It also checks that a single point
 * draws nothing and that a missing map file gives null.
 */
package au.com.welvavan.mapping;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import au.com.welvavan.evie.Models.MediaStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RouteOverlayTest {
    /**
     * The opaque colour expected on the line and on the start dot.
     */
    static final int ROUTE = 0xFF39B54A;

    Context context = RuntimeEnvironment.getApplication();
    RouteOverlay route = new RouteOverlay();

    @Before
    public void writeMap() throws Exception {
        // An all-white map makes any drawn pixel show up against its background.
        Bitmap map = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        map.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(new File(MediaStorage.getMediaDirectory(context), "map.png"))) {
            map.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        route.style = new RouteStyle();
        route.style.mapImage = "map.png";
        // Every test starts from this point, so the start dot is always at 10, 50.
        route.points.add(new RoutePoint(10, 50));
    }

    @Test
    public void theRouteIsDrawnWithItsStartDotAndArrow() {
        route.points.add(new RoutePoint(90, 50));
        route.points.add(new RoutePoint(90, 90));
        Bitmap drawn = route.renderRoute(context);

        // 50, 50 lies on the segment from 10, 50 to 90, 50, and 8, 52 lies in the start dot two
        // pixels off the first point.
        assertEquals(ROUTE, drawn.getPixel(50, 50));
        assertEquals(ROUTE, drawn.getPixel(8, 52));
        assertEquals(Color.WHITE, drawn.getPixel(50, 70));
        // 50, 70 lies on no segment and stays white; 90, 92, just past the last point, is in the
        // end arrow's colour.
        assertEquals(0xFF1E88E5, drawn.getPixel(90, 92));
    }

    @Test
    public void aDestinationGetsThePinAboveItsLastPoint() {
        route.points.add(new RoutePoint(50, 90));
        route.isDestination = true;
        Bitmap drawn = route.renderRoute(context);

        // The pin is drawn above the last point, 50, 90, so 50, 72 is pin red and 50, 95 below the
        // point is not.
        assertEquals(0xFFE53935, drawn.getPixel(50, 72));
        assertNotEquals(0xFFE53935, drawn.getPixel(50, 95));
    }

    @Test
    public void onePointLeavesTheMapUndrawnAndAMissingMapGivesNothing() {
        Bitmap undrawn = route.renderRoute(context);
        // With a single point the map comes back unchanged.
        assertEquals(Color.WHITE, undrawn.getPixel(10, 50));

        route.style.mapImage = "none.png";
        // renderRoute returns null when the map file is absent from the media folder.
        assertNull(route.renderRoute(context));
    }
}
