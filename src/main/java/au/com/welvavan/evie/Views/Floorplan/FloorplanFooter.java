/*
 * Builds the floorplan footer bar of direct, scan-QR and search buttons, and passes the view's
 * size changes on to a FooterListener. The setupViews override inflates the layout into this view,
 * tints every icon and label with the same settings colour, and attaches a separate click-listener
 * class to each button, each given this footer. The QR button is removed, and the container
 * re-weighted, unless its setting reads exactly "1". Size changes reach the listener only once
 * setFloorplanFooterInterface has supplied one.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.callbacks.FooterListener;
import au.com.eventium.parnterconf.R;

public class FloorplanFooter extends FloorplanBaseView {

    /**
     * Found once in setupViews and kept so the click listeners can be attached to them.
     */
    RelativeLayout directLayout, searchLayout, scanQrLayout;
    FooterListener listener;

    public FloorplanFooter(Context context) {
        super(context);
    }

    public FloorplanFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloorplanFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * mutate() gives this view its own copy of the drawable state, so the colour filter does not
     * spread to other views that share the same background. The image view must already have a
     * background from the layout.
     */
    private void tintIcon(ImageView imageView, int colour) {
        Drawable background = imageView.getBackground().mutate();
        background.setColorFilter(colour, PorterDuff.Mode.SRC_IN);
        imageView.setBackground(background);
    }

    @Override
    protected void setupViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.floorplan_footer, this);
        directLayout = (RelativeLayout) v.findViewById(R.id.direct);
        scanQrLayout = (RelativeLayout) v.findViewById(R.id.scan_qr);
        searchLayout = (RelativeLayout) v.findViewById(R.id.search);

        // Only the exact string "1" counts as enabled; any other value hides the QR button.
        String qrEnabled = AppSettings.getInstance(getContext()).getString(710, 1, 4);

        // QR is not enabled so let the remaining buttons fill the space
        if (!qrEnabled.equals("1"))
        {
            // set weight
            LinearLayout container = (LinearLayout) v.findViewById(R.id.container);
            // With the QR button gone, a weight sum of 2 lets the two remaining buttons share the
            // full width.
            container.setWeightSum(2);

            // hide the QR button
            scanQrLayout.setVisibility(View.GONE);
        }

        // ensure all the icons colours are correct
        int iconColour = AppSettings.getInstance(getContext()).getColour(8);
        // The QR icon and label are tinted even when the button is hidden, so they are already
        // coloured if it is shown later.
        tintIcon((ImageView) v.findViewById(R.id.direct_icon), iconColour);
        tintIcon((ImageView) v.findViewById(R.id.scan_qr_icon), iconColour);
        tintIcon((ImageView) v.findViewById(R.id.search_icon), iconColour);

        // set initial text colour
        ((TextView) v.findViewById(R.id.direct_text)).setTextColor(iconColour);
        ((TextView) v.findViewById(R.id.scan_qr_text)).setTextColor(iconColour);
        ((TextView) v.findViewById(R.id.search_text)).setTextColor(iconColour);

        // Each listener gets this footer rather than a callback, so it can reach the footer's
        // listener itself.
        directLayout.setOnClickListener(new FooterDirectClickListener(this));

        scanQrLayout.setOnClickListener(new FooterScanQrClickListener(this));

        searchLayout.setOnClickListener(new FooterSearchClickListener(this));
    }

    @Override
    public void onSizeChanged(int w, int h) {
        super.onSizeChanged(w, h);

        // Until setFloorplanFooterInterface is called, size changes are dropped instead of
        // forwarded.
        if (listener != null) {
            listener.onViewSizeChanged(w,h);
        }
    }

    public void setFloorplanFooterInterface(FooterListener listener) {
        this.listener = listener;
    }
}
