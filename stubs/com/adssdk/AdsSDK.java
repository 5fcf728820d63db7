// Stand-in for the maker's ads SDK: shows no ads, so it holds no ad callbacks.
package com.adssdk;

public class AdsSDK {

    private static final AdsSDK INSTANCE = new AdsSDK();

    public static AdsSDK getInstance() {
        return INSTANCE;
    }

    /** No callback is ever held under any key, so there is nothing to remove. */
    public void removeAdsCallBack(String key) {
    }
}
