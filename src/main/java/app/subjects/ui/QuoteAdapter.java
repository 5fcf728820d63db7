/*
 * Pages QuoteData entries in a ViewPager, inflating item_quote for each page with the quote text
 * and a dash-prefixed author line. Building the page at the last index calls onCustomLoadMore, so
 * the caller can append to the same list and notify the adapter. Because getItemPosition makes
 * every page rebuild after that notification, the added quotes appear and paging can go on.
 */
package app.subjects.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import letest.ncertbooks.model.QuoteData;
import telangana.board.textbooks.R;

/**
 * Pages of home quotes over the given list; making the last page asks the listener for more.
 */
public class QuoteAdapter extends PagerAdapter {

    public interface Listener {
        void onCustomLoadMore();
    }

    private final Context context;
    private final ArrayList<QuoteData> quotes;
    private final Listener listener;

    public QuoteAdapter(Context context, ArrayList<QuoteData> quotes, Listener listener) {
        this.context = context;
        this.quotes = quotes;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return quotes.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page view itself is returned as the key from instantiateItem, so identity is the
        // whole match.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_quote, container, false);
        // An empty or null author gives an empty line rather than a lone "- "; author "X" shows as
        // "- X".
        QuoteData quote = quotes.get(position);
        ((TextView) view.findViewById(R.id.tv_quote)).setText(quote.getQuote());
        ((TextView) view.findViewById(R.id.tv_author)).setText(TextUtils.isEmpty(quote.getAuthor()) ? "" : "- " + quote.getAuthor());
        container.addView(view);
        // ViewPager also builds pages next to the one shown. With the default offscreen limit of
        // one and 10 quotes, page 9 is made, and this call fires, while page 8 is on screen. It
        // fires again whenever page 9 is rebuilt, such as after each notifyDataSetChanged.
        if (position == quotes.size() - 1 && listener != null) {
            listener.onCustomLoadMore();
        }
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Every page is made again after notifyDataSetChanged, as the list is refilled in place.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
