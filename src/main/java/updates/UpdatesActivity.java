/*
 * Shows UpdatesFragment under a toolbar. The incoming "tab" and "ids" extras are passed straight
 * to the fragment, and the "title" extra becomes the toolbar title. The toolbar's up button goes
 * back through BaseActivity.
 */
package updates;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import letest.ncertbooks.BaseActivity;
import telangana.board.textbooks.R;

/**
 * UpdatesFragment in a screen of its own, such as "Article Bookmarks"; opened by
 * SupportUtil.openUpdatesActivity with the extras "ids", "title" and "tab".
 */
public class UpdatesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books_holder);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar is not null
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        // After a rotation the FragmentManager restores the existing fragment itself. Adding one
        // again would stack a second list over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, UpdatesFragment.newInstance(getIntent().getIntExtra("tab", 0),
                            getIntent().getStringExtra("ids")))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and is handled like a back press.
        if (item.getItemId() == android.R.id.home) {
            OnBackPressedCustom();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
