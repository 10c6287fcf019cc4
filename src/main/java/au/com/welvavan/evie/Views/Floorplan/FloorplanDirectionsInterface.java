/*
 * What the directions banner asks of its host: a route to a point, or closing.
 */
package au.com.welvavan.evie.Views.Floorplan;

public interface FloorplanDirectionsInterface {
    void getDirections(int destinationX, int destinationY);

    void close();
}
