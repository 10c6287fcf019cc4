/*
 * A mutable x/y pair on the floorplan. Items with missing coordinates and lookups that fail give
 * (0, 0).
 */
package au.com.welvavan.evie.Views.Floorplan;

/**
 * A point on the floorplan, in the page's coordinates.
 */
public class FloorplanItemPosition {
    public int x;
    public int y;

    public FloorplanItemPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
