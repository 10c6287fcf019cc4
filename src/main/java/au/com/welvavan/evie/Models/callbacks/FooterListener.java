/*
 * Callbacks the floorplan footer raises. Each of its button listeners calls one of these through
 * the footer's listener field.
 */
package au.com.welvavan.evie.Models.callbacks;

/**
 * What the floorplan footer's buttons ask of the screen.
 */
public interface FooterListener {
    void onViewSizeChanged(int width, int height);

    void showInfo();

    void showDirections();

    void showSearch();

    void scanQr();
}
