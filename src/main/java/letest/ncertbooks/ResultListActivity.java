/*
 * Shows the stored results of one category, given as a CategoryBean in the "data" extra, in a list
 * with a share action and a banner ad. onCreate reads the category, titles the toolbar, builds the
 * list and fetches the database, in that order, because initView reads the title that setupToolbar
 * sets. The rows are read in loadResults from onResume, which needs the database fetched by
 * initData.
 */
package letest.ncertbooks;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.subjects.ui.ResultAdapter;

import com.helper.task.TaskRunner;

import database.AppDatabase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import letest.ncertbooks.model.CategoryBean;
import letest.ncertbooks.model.ResultBean;
import letest.ncertbooks.utils.SupportUtil;

/**
 * Lists the ResultBean rows stored for one category. They are reloaded from AppDatabase on
 * every onResume.
 */
public class ResultListActivity extends BaseActivity implements ResultAdapter.OnCustomItemClickListener {
	private CategoryBean category;
	private int categoryId;
	private String resultQuery;
	private Activity activity;
	/**
	 * Shared with the adapter and only ever cleared and refilled, never replaced, so the adapter
	 * keeps seeing the current rows.
	 */
	private ArrayList<ResultBean> results = new ArrayList<ResultBean>();
	ResultAdapter adapter;
	private AppDatabase database;
	private View noDataView;

	private void onItemAction(int position) {

	}
	private void initData() {
		database = App.getInstance().getDatabase();
	}

	private void initDataFromArg() {
		if (getIntent() != null) {
			category = (CategoryBean) getIntent().getSerializableExtra("data");
			if (category != null) {
				categoryId = category.getId();
				// The query is the filter key constant, then "=", then the id; for a category with
				// id 12 it ends in "=12".
				resultQuery = AppDatabase.CATEGORY_FILTER_KEY + "=" + categoryId;
			} else {
				SupportUtil.showToastCentre(this, "Error, please try later.");
				// finish() inside onCreate sends the activity straight to onDestroy, so onResume
				// and its database load do not run for a missing category.
				finish();
			}
		}
	}

	private void initView() {
		RecyclerView recyclerView = findViewById(telangana.board.textbooks.R.id.itemsRecyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		SwipeRefreshLayout swipeRefreshLayout = findViewById(telangana.board.textbooks.R.id.swipeRefreshLayout);
		swipeRefreshLayout.setEnabled(false);
		noDataView = findViewById(com.adssdk.R.id.ll_no_data);
		// getTitle() here depends on setupToolbar having run first.
		adapter = new ResultAdapter(results, this, getSupportActionBar().getTitle().toString());
		recyclerView.setAdapter(adapter);
	}

	private void setupToolbar() {
		getSupportActionBar().setTitle(category.getTitle());
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * getResultList fills a new list off the main thread. The adapter holds the results list, which
	 * takes the new rows in onComplete.
	 */
	public void loadResults() {
		// The background task writes only into this local list; results is touched only in
		// onComplete.
		final ArrayList<ResultBean> loaded = new ArrayList<ResultBean>();
		TaskRunner.getInstance().executeAsync(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				database.callDBFunction(new Callable<Void>() {
					@Override
					public Void call() {
						database.getResultList(loaded, resultQuery);
						return null;
					}
				});
				return null;
			}
		}, new TaskRunner.Callback<Void>() {
			@Override
			public void onComplete(Void result) {
				results.clear();
				results.addAll(loaded);
				// With rows, the ll_no_data view is hidden and the adapter refreshed. With none,
				// tv_no_data is shown and the progress bar is hidden.
				if (results.size() > 0) {
					noDataView.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
				} else {
					findViewById(com.mcq.R.id.tv_no_data).setVisibility(View.VISIBLE);
					findViewById(com.adssdk.R.id.player_progressbar).setVisibility(View.GONE);
				}
			}
		});
	}

	public void onItemClicked(int position, boolean edit) {
		ResultBean bean = results.get(position);
		// Only a non-edit click on a row whose data is null or empty shows the toast. For example,
		// mode 0 on a row with empty data shows it, while mode 1 on the same row does not.
		if ((edit || !SupportUtil.isEmptyOrNull(bean.getData()))) {

		} else {
			SupportUtil.showToastCentre(activity, "Sorry, This feature is not available on this.");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(telangana.board.textbooks.R.layout.layout_article_list);
		activity = this;
		initDataFromArg();
		// initDataFromArg has already called finish() when the category was missing; returning
		// skips the setup steps that would read it.
		if (category == null) {
			return;
		}
		setupToolbar();
		initView();
		initData();
		SupportUtil.initAds(findViewById(telangana.board.textbooks.R.id.adViewtop), this, "mcq_result");
	}

		@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(telangana.board.textbooks.R.menu.menu_result, menu);
		return true;
	}

	@Override
	public void onCustomItemClick(int position, int mode) {
		// Mode 2 goes to onItemAction, mode 1 counts as an edit click, and any other value is a
		// plain click.
		if (mode == 2) {
			onItemAction(position);
		} else {
			onItemClicked(position,mode==1);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		}else if (id == com.adssdk.R.id.action_share) {
			SupportUtil.share("", this);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		loadResults();
	}
}
