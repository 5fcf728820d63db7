package letest.ncertbooks;

import com.adssdk.AdsAppCompactActivity;

/**
 * The base activity of the app's screens: the ads activity, whose Back goes through
 * OnBackPressedCustom().
 */
public class BaseActivity extends AdsAppCompactActivity {
}
