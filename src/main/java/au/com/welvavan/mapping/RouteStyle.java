/*
 * Two settings passed to route drawing; strokeUnit starts at 1.
 */
package au.com.welvavan.mapping;

/**
 * How a route is drawn: the map image (a media file name) and the unit its line sizes scale with.
 */
public class RouteStyle
{
    public int strokeUnit = 1;
    public String mapImage;
}
