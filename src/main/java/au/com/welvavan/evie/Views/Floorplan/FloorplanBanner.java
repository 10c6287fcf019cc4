/*
 * An overlay that shows one event item's details and passes its button presses to a
 * FloorplanBannerInterface. setupViews inflates the layout and wires the buttons. load stores the
 * template and item ids and fills the title and subtitle from fields 1 and 2 and the image from
 * media field 1. Those stored ids are used later to find the item's position and to tell the
 * listener which item a photo belongs to, so load must run before either. The listener must be set
 * before any button is pressed.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.ImageUtils;
import au.com.welvavan.evie.Models.data.FloorplanItem;
import au.com.welvavan.evie.Models.data.ItemRepository;
import au.com.eventium.parnterconf.R;

/**
 * Info banner for one item: its title, subtitle and image, with close, directions and camera
 * buttons.
 */
public class FloorplanBanner extends FloorplanBaseView implements View.OnClickListener {

    /**
     * Set by load and read by getSelectedPosition and onPhotoTaken. Both are 0 until load runs.
     */
    public int templateId;
    public int itemId;
    private TextView title, subtitle;
    private ImageView image;
    private FloorplanBannerInterface listener;

    public FloorplanBanner(Context context) {
        super(context);
    }

    public FloorplanBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloorplanBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void setupViews() {
        // Inflated into this view and attached, so v is this banner itself.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.floorplan_banner, this);
        title = (TextView) v.findViewById(R.id.title);
        subtitle = (TextView) v.findViewById(R.id.subtitle);
        image = (ImageView) v.findViewById(R.id.image);
        v.findViewById(R.id.close).setOnClickListener(this);
        v.findViewById(R.id.directions).setOnClickListener(this);
        v.findViewById(R.id.camera).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close) {
            listener.close();
        } else if (view.getId() == R.id.directions) {
            listener.setDirections();
        } else {
            listener.showCamera();
        }
    }

    /**
     * Shows one item of a template: its title, subtitle and image.
     */
    public void load(int templateId, int itemId) {
        this.templateId = templateId;
        this.itemId = itemId;
        AppSettings settings = AppSettings.getInstance(getContext());
        title.setText(settings.getString(templateId, itemId, 1));
        subtitle.setText(settings.getString(templateId, itemId, 2));
        // When the item has no image file, loadBitmap returns null and the image view is given
        // that null.
        image.setImageBitmap(ImageUtils.loadBitmap(getContext(), settings.getMediaFileName(templateId, itemId, 1)));
    }

    /**
     * The shown item's place on the plan; (0, 0) for an item that has none.
     */
    public FloorplanItemPosition getSelectedPosition() {
        // Looks among items of the stored template, whose id is passed for both types, and returns
        // the first one with the stored item id. The module isn't compared.
        for (FloorplanItem item : ItemRepository.getItemsForTemplates(getContext(), templateId, templateId)) {
            if (item.getItemId() == itemId) {
                return item.getPosition();
            }
        }
        // Reached when nothing matches, for example before load or for an id that isn't in the
        // data.
        return new FloorplanItemPosition(0, 0);
    }

    @Override
    public void onPhotoTaken(Dialog dialog) {
        // Called by CameraDialog after the photo is written. The ids from the last load name the
        // item.
        listener.updateForm(dialog, templateId, itemId);
    }

    public void setFloorplanBannerInterface(FloorplanBannerInterface listener) {
        this.listener = listener;
    }
}
