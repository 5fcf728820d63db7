// Stand-in for the maker's billing library: no subscription screen; dates in the subscription's format.
package com.payment.util;

import android.content.Context;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PMTUtil {

    /** There is no subscription screen: a toast says whether a subscription is stored. */
    public static void openMySubscriptionActivity(Context context) {
        Toast.makeText(context, PMTPreferences.isUserSubscribed(context)
                ? "Your subscription is active." : "You have no active subscription.", Toast.LENGTH_SHORT).show();
    }

    /** For example 2025-03-07 gives "07 Mar 2025". */
    public static String formatCreationTime(Date date) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(date);
    }
}
