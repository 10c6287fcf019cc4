/*
 * Base for floorplan overlays. It provides hooks the screen calls for size changes, showing,
 * hiding, a close script and photo results, all empty by default.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * An overlay of the floorplan screen. Subclasses build their views in setupViews, which every
 * constructor calls last.
 */
public class FloorplanBaseView extends RelativeLayout {

    public FloorplanBaseView(Context context) {
        super(context);
        // setupViews runs from this superclass constructor, before any subclass field
        // initialisers. A subclass field given an initialiser would overwrite what setupViews set,
        // so subclasses assign their fields inside setupViews.
        setupViews();
    }

    public FloorplanBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public FloorplanBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews();
    }

    protected void setupViews() {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Passes every layout size change on to the two-argument hook, so subclasses can override
        // that instead of the framework method.
        onSizeChanged(w, h);
    }

    public void onSizeChanged(int w, int h) {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    /**
     * Script the page runs when this overlay closes; null for none.
     */
    public String getCloseJs() {
        return null;
    }

    /**
     * A camera dialog that this view opened took its photo.
     */
    public void onPhotoTaken(Dialog dialog) {
    }
}
