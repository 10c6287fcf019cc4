/*
 * One route step, as the steps banner parses it from a plugin's JSON. Its direction picks the
 * arrow icon.
 */
package au.com.welvavan.evie.Views.Floorplan;

/**
 * One step of a route: what to do, and which way ("up", "down", ...).
 */
public class DirectionsStep {
    public String text;
    public String direction;

    public DirectionsStep(String text, String direction) {
        this.text = text;
        this.direction = direction;
    }
}
