/*
 * Hosts the book list screen. It checks the extras, sets up the toolbar and adds a BooksFragment
 * that gets the same extras bundle. A download tag is required unless the screen is opened to show
 * recent downloads. Being offline only shows a toast, and the list still loads.
 */
package letest.ncertbooks;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.payment.util.PMTGetPremiumUIUtil;

import letest.ncertbooks.fragments.BooksFragment;
import letest.ncertbooks.utils.AppNetworkStatus;
import letest.ncertbooks.utils.SupportUtil;
import telangana.board.textbooks.R;

public class BooksActivity extends BaseActivity {
    String tagDownload;
    private boolean showBackButton;
    private String subjectName;


    private void init() {
        if (!AppNetworkStatus.getInstance(this).isOnline())
            SupportUtil.customToast(this, "Check Internet connection to Download Files");
        initFragment();
    }

    private void initFragment() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // In recent-downloads mode the tag check is skipped, so tagDownload may be null there.
            boolean isShowRecentDownloaded = extras.getBoolean("isShowRecentDownloaded", false);
            String tagDownload = extras.getString("tag_download");
            if (!isShowRecentDownloaded) {
                if (tagDownload == null || tagDownload.equals("")) {
                    Toast.makeText(this, "Please send Tag", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
            }
            this.tagDownload = tagDownload;
            // Writes the tag back into the bundle that becomes the fragment's arguments.
            extras.putString("tag_download", tagDownload);


            subjectName = extras.getString("subjectName");
            // The back arrow is shown unless the caller passes false.
            showBackButton = extras.getBoolean("back_button", true);

            setUpToolBar();

            // The post runs after onCreate returns. A recreated screen keeps its restored
            // fragment.
            new Handler(Looper.myLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (getSupportFragmentManager().findFragmentById(com.adssdk.R.id.content) != null) {
                        return;
                    }
                    Fragment fragment = new BooksFragment();
                    fragment.setArguments(extras);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.add(com.adssdk.R.id.content, fragment);
                    fragmentTransaction.commit();
                }
            });
        } else {
            finish();
        }
    }

    private void setUpToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            if (showBackButton) {
                ab.setDisplayHomeAsUpEnabled(true);
            }
            SupportUtil.actionBarColor(this, ab);
            // Without a subject name the toolbar keeps its default title.
            if (!TextUtils.isEmpty(subjectName)) {
                ab.setTitle(subjectName);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books_holder);
        init();
        // The daily subscription popup appears only in apps with the payment feature, under the
        // "chapter" key.
        if (SupportUtil.isPaymentSubscribeFeatureApp()) {
            new PMTGetPremiumUIUtil(this, "chapter").handleDailySubscribePopup("chapter");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_classes, menu);
        return true;
    }
}
