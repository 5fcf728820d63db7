// Stand-in for the maker's billing library: the stored subscription; none is ever bought here, so it answers unpaid unless a test stores one.
package com.payment.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.payment.model.PMTSubscribePlanDataModel;

public class PMTPreferences {

    private static final String PREFS = "pmt_preferences";
    private static final String KEY_PLAN = "subscribe_plan";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The subscription feature is on; the user is simply unpaid. */
    public static boolean isPMTFeatureDisable(Context context) {
        return false;
    }

    /** Null when no subscription is stored: unpaid. */
    public static PMTSubscribePlanDataModel getPmtSubscribePlanDataModel(Context context) {
        String json = prefs(context).getString(KEY_PLAN, null);
        return json == null ? null : new Gson().fromJson(json, PMTSubscribePlanDataModel.class);
    }

    /** Only a test calls this: no purchase is possible in the stand-in. */
    public static void setPmtSubscribePlanDataModel(Context context, PMTSubscribePlanDataModel model) {
        prefs(context).edit().putString(KEY_PLAN, model == null ? null : new Gson().toJson(model)).apply();
    }

    static boolean isUserSubscribed(Context context) {
        PMTSubscribePlanDataModel model = getPmtSubscribePlanDataModel(context);
        return model != null && model.isUserSubscribed();
    }
}
