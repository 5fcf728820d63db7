/*
 * Checks that a type-7 tile in the Ref Book fragment starts the mock-test chooser for its
 * category. The started intent must carry the category id and a CategoryProperty with the default
 * host, and the chooser it starts must show its Individual option and a title beginning "Mock
 * Test". The fragment sits in a bare AppCompatActivity, and the tile's item is built from JSON
 * with Gson instead of being found in the grid.
 */
package letest.ncertbooks.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import letest.ncertbooks.McqApplication;
import letest.ncertbooks.mcq.activity.MCQIntermediateActivity;
import letest.ncertbooks.model.CategoryProperty;
import letest.ncertbooks.model.HomeBeanData;
import telangana.board.textbooks.R;

@RunWith(RobolectricTestRunner.class)
public class MockTestTilesTest {

    @Test
    public void mockTestTilesOpenTheTestChooserOfTheirCategory() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SolutionFragment fragment = SolutionFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Both ids are checked in one loop. Each pass pops the next started intent, so one id's
        // assertions never see the other's intent.
        for (int id : new int[]{4742, 4747}) {
            // Gson's default parsing accepts the unquoted keys of this JSON.
            fragment.handleItemClick(host, fragment.requireView(), new Gson().fromJson("{id:" + id + ",type:7}", HomeBeanData.class));
            Intent chooser = shadowOf(host).getNextStartedActivity();
            assertEquals(MCQIntermediateActivity.class.getName(), chooser.getComponent().getClassName());
            assertEquals(id, chooser.getIntExtra("cat_id", 0));
            assertEquals(McqApplication.DEFAULT_HOST, ((CategoryProperty) chooser.getSerializableExtra("cat_property")).getHost());
            // The captured intent really builds the chooser, which proves its extras are enough
            // for the screen to start.
            MCQIntermediateActivity screen = Robolectric.buildActivity(MCQIntermediateActivity.class, chooser).setup().get();
            assertEquals("Individual", ((TextView) screen.findViewById(R.id.tv_mcq_one)).getText().toString());
            assertTrue(screen.getSupportActionBar().getTitle().toString().startsWith("Mock Test"));
        }
    }
}
