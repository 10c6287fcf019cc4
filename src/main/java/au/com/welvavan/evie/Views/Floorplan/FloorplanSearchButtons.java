/*
 * Holds the QR and Bluetooth option buttons for the search panel, with both icons tinted in
 * settings colour 8. showBluetoothOnly and showQrOnly hide the other option and give the remaining
 * one the single-option background. Click handling is attached by FloorplanSearch, which finds the
 * two layouts by id.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import au.com.welvavan.evie.Models.AppSettings;
import au.com.eventium.parnterconf.R;

public class FloorplanSearchButtons extends FloorplanBaseView {

    private ConstraintLayout qrLayout, bluetoothLayout;

    public FloorplanSearchButtons(Context context) {
        super(context);
    }

    public FloorplanSearchButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloorplanSearchButtons(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void setupViews() {
        // The base class setup runs before this layout is inflated into the view.
        super.setupViews();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.floorplan_search_buttons, this);

        qrLayout = (ConstraintLayout) v.findViewById(R.id.qrLayout);
        bluetoothLayout = (ConstraintLayout) v.findViewById(R.id.bluetoothLayout);

        ImageView bluetoothIcon = (ImageView) v.findViewById(R.id.bluetooth_icon);
        bluetoothIcon.setColorFilter(AppSettings.getInstance(getContext()).getColour(8));

        ImageView qrIcon = (ImageView) v.findViewById(R.id.qr_icon);
        qrIcon.setColorFilter(AppSettings.getInstance(getContext()).getColour(8));

    }

    /**
     * Calling this and showQrOnly together leaves both options hidden, since neither makes
     * anything visible again.
     */
    public void showBluetoothOnly() {
        qrLayout.setVisibility(GONE);
        bluetoothLayout.setBackground(getResources().getDrawable(R.drawable.floorplan_option_single));
    }

    public void showQrOnly() {
        bluetoothLayout.setVisibility(GONE);
        qrLayout.setBackground(getResources().getDrawable(R.drawable.floorplan_option_single));
    }

}
