/*
 * A plain holder that WaypointRepository fills from one waypoint entry of the event data.
 */
package au.com.welvavan.evie.Models.data;

/**
 * An item's place on the user's route: inPath when the route passes it.
 */
public class Waypoint {
    public int itemId;
    public boolean inPath;
}
