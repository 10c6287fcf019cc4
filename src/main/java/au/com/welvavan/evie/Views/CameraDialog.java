/*
 * A dialog that previews a chosen camera and saves one JPEG photo into the media directory. The
 * camera is opened in onStart and released in onStop. The preview surface's creation callback
 * attaches the camera and starts the preview, relying on onStart having opened it first. The
 * button calls takePicture with this dialog as the JPEG callback. onPictureTaken then writes the
 * bytes, runs the subclass hook onComplete, notifies the FloorplanBaseView that opened the dialog,
 * and dismisses.
 */
package au.com.welvavan.evie.Views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import au.com.welvavan.evie.Models.AppLog;
import au.com.welvavan.evie.Models.MediaStorage;
import au.com.welvavan.evie.Views.Floorplan.FloorplanBaseView;
import au.com.eventium.parnterconf.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the device camera. Its button takes a photo into a new file in the media directory, then
 * onComplete runs, the view that opened the dialog is told, and the dialog closes.
 */
public abstract class CameraDialog extends Dialog implements SurfaceHolder.Callback, Camera.PictureCallback {

    private final boolean frontCamera;
    private final FloorplanBaseView view;
    /**
     * Null until onStart. Replaced by a new open camera each time the dialog starts.
     */
    private Camera camera;

    public CameraDialog(Context context, Activity owner, boolean frontCamera, FloorplanBaseView view) {
        super(context);
        setOwnerActivity(owner);
        this.frontCamera = frontCamera;
        this.view = view;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        SurfaceView preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        // A height of 0 with weight 1 lets the preview fill whatever space the button leaves.
        layout.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button takePhoto = new Button(context);
        takePhoto.setText(R.string.take_photo);
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // Only the third, JPEG, callback is given, so onPictureTaken receives compressed
                // JPEG bytes.
                camera.takePicture(null, null, CameraDialog.this);
            }
        });
        layout.addView(takePhoto);
        setContentView(layout);
    }

    public abstract void onComplete();

    @Override
    protected void onStart() {
        super.onStart();
        Camera.CameraInfo info = new Camera.CameraInfo();
        int id = 0;
        // Scanning from the highest id down and overwriting id leaves the lowest-numbered camera
        // that faces the requested way. For example, back cameras 0 and 2 and front camera 1 with
        // frontCamera false picks 0. If no camera matches, id stays 0.
        for (int i = Camera.getNumberOfCameras() - 1; i >= 0; i--) {
            Camera.getCameraInfo(i, info);
            if ((info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) == frontCamera) {
                id = i;
            }
        }
        // Camera.open throws a RuntimeException when the camera can't be opened, for example while
        // another app holds it.
        camera = Camera.open(id);
    }

    @Override
    protected void onStop() {
        // Released on every stop, so the camera is free while the dialog isn't started. onStart
        // opens it again.
        camera.release();
        super.onStop();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Failures here are only logged, which leaves the preview blank.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception ex) {
            AppLog.error(ex.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // createTempFile puts a unique part between the prefix and the suffix, so photos never
        // overwrite each other. The file is created even when data is null.
        try (FileOutputStream out = new FileOutputStream(File.createTempFile("photo_", ".jpg", MediaStorage.getMediaDirectory(getContext())))) {
            if (data != null) {
                out.write(data);
            }
        } catch (Exception ex) {
            AppLog.error(ex.getMessage());
        }
        // These three steps run even if saving failed, in this order: the subclass hook, then the
        // opening view, then dismissal, which stops the dialog and releases the camera.
        onComplete();
        view.onPhotoTaken(this);
        dismiss();
    }
}
