// Stand-in for the maker's ads SDK: an activity base that shows no ads.
package com.adssdk;

import com.util.ParentAppCompatActivity;

public class AdsAppCompactActivity extends ParentAppCompatActivity {
}
