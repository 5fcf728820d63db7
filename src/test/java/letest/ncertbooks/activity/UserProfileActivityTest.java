/*
 * Robolectric tests of the profile screen, opened either directly with an editable flag or the way
 * the dashboard drawer's Profile item opens it. click taps a view and returns the intent that tap
 * started, or null. With it, the first test walks every menu row: the rows that need a login while
 * signed out, and what each of the others opens. The second test seeds saved classes and a
 * selection through UserPreferenceManager, then swaps in the explore fragment to check that only
 * the chosen class is listed.
 */
package letest.ncertbooks.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.login.fragment.BaseProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import letest.ncertbooks.App;
import letest.ncertbooks.HomeDashboard;
import letest.ncertbooks.fragments.UserProfileFragment;
import letest.ncertbooks.model.ClassModel;
import letest.ncertbooks.model.UserPreferencesEntity;
import letest.ncertbooks.utils.UserPreferenceManager;
import telangana.board.textbooks.R;

@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {

    private static UserProfileActivity open(boolean editable) {
        // Editable false gives the profile used by the explore test, and show_action_bar is passed
        // as true.
        Intent intent = new Intent(App.getAppContext(), UserProfileActivity.class)
                .putExtra(BaseProfileFragment.PROFILE_TYPE_EDITABLE, editable).putExtra("show_action_bar", true);
        return Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
    }

    /** As the dashboard's drawer item "Profile" opens it. */
    private static UserProfileActivity openFromTheDrawer() {
        HomeDashboard dashboard = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        Menu drawer = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu();
        // The item goes through the dashboard's own handler, so the profile is opened with the
        // extras the dashboard puts on its intent, not ones built here.
        dashboard.onNavigationItemSelected(drawer.findItem(R.id.nav_profile));
        return Robolectric.buildActivity(UserProfileActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
    }

    private static Intent click(UserProfileActivity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity pops the latest start, so each call sees only what this click
        // started, or null when it started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void signedOutProfileAsksToLoginForAccountMenusAndOpensTheOthers() {
        UserProfileActivity activity = openFromTheDrawer();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_action_bar).getVisibility());
        assertEquals("Login or Sign up", ((TextView) activity.findViewById(R.id.btn_profile_switch)).getText());
        for (int id : new int[]{R.id.menu_profile_1, R.id.menu_profile_2, R.id.menu_profile_3, R.id.menu_profile_my_subscribe}) {
            // The toast record is cleared first, so the message checked is the one this click
            // raised and not one left over from the row before.
            ShadowToast.reset();
            assertNull(click(activity, id));
            assertEquals("Please login first.", ShadowToast.getTextOfLatestToast());
        }
        // Rows 4 to 9 open screens even when signed out, and each check reads one value that tells
        // what was opened.
        assertEquals(1, click(activity, R.id.menu_profile_4).getIntExtra("mode", 0));
        assertEquals(2, click(activity, R.id.menu_profile_5).getIntExtra("mode", 0));
        assertEquals("Profile options", click(activity, R.id.menu_profile_6).getStringExtra("screen"));
        Intent bookmarks = click(activity, R.id.menu_profile_7);
        assertEquals("Article Bookmarks", bookmarks.getStringExtra("title"));
        assertEquals(1, bookmarks.getIntExtra("tab", 0));
        // Row 8 wraps its intent in a chooser, and row 9 opens data ending with the id
        // telangana.board.textbooks.
        assertEquals(Intent.ACTION_CHOOSER, click(activity, R.id.menu_profile_8).getAction());
        assertTrue(click(activity, R.id.menu_profile_9).getDataString().endsWith("id=telangana.board.textbooks"));

        // The edit button reopens the same activity with the editable flag set, and the editor
        // built from that intent shows the pin code message.
        Intent edit = click(activity, R.id.btn_profile_edit);
        assertTrue(edit.getBooleanExtra(BaseProfileFragment.PROFILE_TYPE_EDITABLE, false));
        UserProfileActivity editor = Robolectric.buildActivity(UserProfileActivity.class, edit).setup().get();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.tv_pin_code_message).getVisibility());
    }

    @Test
    public void exploreModeShowsTheSavedPreferences() {
        Context context = App.getAppContext();
        // Gson's fromJson accepts the unquoted keys and single quotes here; the list gives id 5002
        // the title Class 12.
        List<ClassModel> classes = new Gson().fromJson("[{id: 5001, title: 'Class 10'}, {id: 5002, title: 'Class 12'}]",
                new TypeToken<List<ClassModel>>() {
                }.getType());
        UserPreferenceManager.saveClassList(context, classes);
        // Only class 5002 is selected, so of the two saved classes the explore list should show
        // one row, titled Class 12.
        UserPreferenceManager.saveSelectionList(context, Collections.singletonList(new UserPreferencesEntity(5002, 500, "translater_host")));
        UserProfileActivity activity = open(false);
        // commitNow swaps in the explore fragment synchronously, so its views are present for the
        // asserts that follow.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, UserProfileFragment.newInstance(true)).commitNow();
        assertEquals(View.GONE, activity.findViewById(R.id.menu_user_profile).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.card_view_explore).getVisibility());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The measure and layout pass creates the rows; without it getChildCount would be 0.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(1, list.getChildCount());
        assertEquals("Class 12", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText());
    }
}
