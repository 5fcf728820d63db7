// Stand-in for the maker's billing library: the premium card shows for unpaid users; no subscription popup is shown.
package com.payment.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

public class PMTGetPremiumUIUtil {

    private final Activity activity;

    public PMTGetPremiumUIUtil(Activity activity, String source) {
        this.activity = activity;
    }

    /** Unpaid: the card invites to subscribe and the expiry text is hidden. Paid: the card is hidden. */
    public void handleCardAndHomeActivity(View premiumCard, TextView expiryView) {
        boolean subscribed = PMTPreferences.isUserSubscribed(activity);
        if (premiumCard != null) {
            premiumCard.setVisibility(subscribed ? View.GONE : View.VISIBLE);
        }
        if (expiryView != null && !subscribed) {
            expiryView.setVisibility(View.GONE);
        }
    }

    /** No plans can be bought in the stand-in, so no popup is shown. */
    public void handleDailySubscribePopup(String source) {
    }
}
