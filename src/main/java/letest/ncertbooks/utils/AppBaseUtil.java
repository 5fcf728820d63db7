/*
 * A lazily created helper that shows or hides a subscription card from the plan the payment
 * library keeps in its preferences.
 */
package letest.ncertbooks.utils;

import android.app.Activity;
import android.view.View;

import com.payment.model.PMTSubscribePlanDataModel;
import com.payment.util.PMTPreferences;

/**
 * Screen helpers shared by the app's pages (one instance).
 */
public class AppBaseUtil {

    private static AppBaseUtil instance;

    /**
     * Not synchronized; the class holds no state, so a second instance from a race would act the
     * same.
     */
    public static AppBaseUtil getInstance() {
        if (instance == null) {
            instance = new AppBaseUtil();
        }
        return instance;
    }

    /**
     * The prime card shows only to a subscribed user; the premium card invites the others.
     */
    public void handlePrimeLayout(Activity activity, View primeCard) {
        // A null card is ignored, so pages without one can still call this.
        if (primeCard != null) {
            PMTSubscribePlanDataModel model = PMTPreferences.getPmtSubscribePlanDataModel(activity);
            // A missing plan model counts as not subscribed, and the card is hidden.
            primeCard.setVisibility(model != null && model.isUserSubscribed() ? View.VISIBLE : View.GONE);
        }
    }
}
