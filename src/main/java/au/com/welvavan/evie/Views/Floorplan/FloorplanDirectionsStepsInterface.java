/*
 * The one request the steps banner makes of its host: close all overlays.
 */
package au.com.welvavan.evie.Views.Floorplan;

public interface FloorplanDirectionsStepsInterface {
    void clearOverlays();
}
