// Stand-in for the maker's ads SDK: an activity base for paged screens that shows no ads.
package com.adssdk;

import com.util.ParentAppCompatActivity;

public class PageAdsAppCompactActivity extends ParentAppCompatActivity {
}
