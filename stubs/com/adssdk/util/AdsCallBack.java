// Stand-in for the maker's ads SDK: told when native ads are ready (never, as this stand-in shows no ads).
package com.adssdk.util;

public interface AdsCallBack {
    void onNativeAdsCache();
}
