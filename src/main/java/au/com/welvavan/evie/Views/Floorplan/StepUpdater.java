package au.com.welvavan.evie.Views.Floorplan;

import android.widget.ImageView;
import android.widget.TextView;

import au.com.eventium.parnterconf.R;

import java.util.Locale;

/**
 * Updates the directions banner to show the current step's text and direction icon and a step
 * counter, then fades the popup in. currentStep must be a valid index into steps.
 */
class StepUpdater implements Runnable {
    final FloorplanDirectionsStepsBanner banner;

    StepUpdater(FloorplanDirectionsStepsBanner banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        ((TextView) banner.directionsPopup.findViewById(R.id.directions_popup_text)).setText(banner.steps.get(banner.currentStep).text);
        ((ImageView) banner.directionsPopup.findViewById(R.id.directions_icon)).setImageDrawable(banner.getDirectionIcon(banner.steps.get(banner.currentStep).direction));
        // currentStep counts from zero, so step 0 of 3 reads "Step 1/3"; Locale.ENGLISH keeps the
        // digits the same on every device locale.
        banner.stepCountText.setText(String.format(Locale.ENGLISH, "Step %s/%s", banner.currentStep + 1, banner.steps.size()));
        // Fades to full opacity over 150 ms, after a 100 ms delay.
        banner.directionsPopup.animate().alpha(1.0f).setStartDelay(100).setDuration(150).start();
    }
}
