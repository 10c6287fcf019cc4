/*
 * A mutable x and y position in map-image pixels.
 */
package au.com.welvavan.mapping;

/**
 * A point of a route, in the map image's pixels.
 */
public class RoutePoint
{
    public float x;
    public float y;

    public RoutePoint(float x, float y)
    {
        this.x = x;
        this.y = y;
    }
}
