/*
 * Actions that the item banner's buttons and its camera callback ask of the host screen.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.app.Dialog;

public interface FloorplanBannerInterface {
    void close();

    void setDirections();

    void showCamera();

    void updateForm(Dialog dialog, int templateId, int itemId);
}
