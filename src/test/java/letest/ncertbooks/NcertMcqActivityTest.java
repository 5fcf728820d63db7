package letest.ncertbooks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import telangana.board.textbooks.R;

@RunWith(RobolectricTestRunner.class)
public class NcertMcqActivityTest {

    private static RecyclerView list(NcertMcqActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.itemsRecyclerView);
    }

    @Test
    public void articleListShowsTheCategorysArticlesAndTheBookmarkItemSwitchesToBookmarked() throws Exception {
        HttpServer server = TestServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        try {
            Intent intent = new Intent(App.getAppContext(), NcertMcqActivity.class).putExtra("type", 8).putExtra("cat_id", 4951);
            NcertMcqActivity activity = Robolectric.buildActivity(NcertMcqActivity.class, intent).setup().get();
            TestServer.waitFor(() -> list(activity).getAdapter().getItemCount() == 2);
            RecyclerView.ViewHolder second = list(activity).findViewHolderForAdapterPosition(1);
            assertEquals("How to prepare for board exams", ((TextView) second.itemView.findViewById(R.id.tv_update_title)).getText().toString());
            second.itemView.findViewById(R.id.iv_update_bookmark).performClick();
            shadowOf(activity).clickMenuItem(R.id.action_fav);
            assertEquals(1, list(activity).getAdapter().getItemCount());
            shadowOf(activity).clickMenuItem(R.id.action_fav);
            assertEquals(2, list(activity).getAdapter().getItemCount());
        } finally {
            server.stop(0);
        }
    }
}
