/*
 * Robolectric tests for the camera on the floorplan screen. Without the camera permission, the
 * footer's QR button only asks for it. With the permission, the banner's camera button opens a
 * CameraDialog. The tests click the dialog's capture view and check that one photo file lands in
 * the media folder and the banner's title is filled again.
 */
package au.com.welvavan.evie.Core.Page;

import android.Manifest;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.eventium.parnterconf.R;
import au.com.welvavan.evie.Models.MediaStorage;
import au.com.welvavan.evie.Views.CameraDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static au.com.welvavan.evie.Core.Page.FloorplanScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    @Test
    public void withoutCameraPermissionTheDialogAsksAndDoesNotOpen() throws Exception {
        installSampleData();
        CorePageFloorplan screen = start();

        screen.footer.findViewById(R.id.scan_qr).performClick();

        // No dialog opens; the screen asks for the camera permission alone, under request code 3.
        assertNull(ShadowDialog.getLatestDialog());
        assertArrayEquals(new String[] { Manifest.permission.CAMERA }, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        assertEquals(3, shadowOf(screen).getLastRequestedPermission().requestCode);
    }

    @Test
    public void aPhotoFromTheBannerIsSavedAndTheBannerReloads() throws Exception {
        installSampleData();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CorePageFloorplan screen = start();
        // templateId 86 with moduleId 1 is the sample's registration desk item; showing it opens
        // the info banner.
        page(screen).showItem("{\"templateId\":86,\"moduleId\":1}");
        idle(500);
        TextView title = (TextView) screen.banner.findViewById(R.id.title);
        // The title is blanked so that its return to "Registration desk" proves the banner was
        // reloaded after the photo.
        title.setText("");

        screen.banner.findViewById(R.id.camera).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CameraDialog);
        assertTrue(dialog.isShowing());
        ViewGroup layout = (ViewGroup) dialog.findViewById(android.R.id.content);
        ((ViewGroup) layout.getChildAt(0)).getChildAt(1).performClick();
        idle(0);

        // Photos are saved as photo_*.jpg in the media folder; a count of exactly one rules out
        // duplicate saves.
        File[] photos = MediaStorage.getMediaDirectory(screen).listFiles((dir, name) -> name.startsWith("photo_") && name.endsWith(".jpg"));
        assertEquals(1, photos.length);
        assertFalse(dialog.isShowing());
        assertEquals("Registration desk", title.getText().toString());
    }
}
