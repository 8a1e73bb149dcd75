/*
 * Shows the user's collected items: onCreate sets up a plain list of titles and starts
 * CollectTask, which reads every page in the background and then fills the list. mData keeps the
 * beans in the same order as the adapter's titles, so a tap at a position opens that bean's
 * content through Skip.
 */
package tsou.lib.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.R;
import tsou.lib.base.TsouBean;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;

/**
 * 我的收藏：用户收藏的条目，点击打开内容
 */
public class MainCollectionActivity extends TsouProtocolActivity implements AdapterView.OnItemClickListener {
	/**
	 * Replaced whole by the loaded list; until then it and the adapter are empty, so no row can be
	 * tapped.
	 */
	private List<TsouBean> mData = new ArrayList<TsouBean>();
	private ArrayAdapter<String> mAdapter;
	private TextView mHelpView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_collection);
		if (HelpClass.isEmpty(mTitle)) {
			mMainTitleView.setText(R.string.collection_title);
		}
		ListView listView = (ListView) findViewById(R.id.listView);
		mHelpView = (TextView) findViewById(R.id.listHelpText);
		// The help text stands in for the list while it has no rows; onPostExecute sets it to
		// failed or empty.
		listView.setEmptyView(mHelpView);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		new CollectTask().execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TsouBean bean = mData.get(position);
		new Skip(this).skipToContentActivity(bean.getType(), "", bean);
	}

	/** Reads every page of Collect_List (10 items a page). */
	class CollectTask extends AsyncTask<Void, Void, List<TsouBean>> {
		@Override
		protected List<TsouBean> doInBackground(Void... params) {
			List<TsouBean> all = new ArrayList<TsouBean>();
			try {
				// Pages start at 1 and the loop ends at the first page with fewer than 10 items:
				// 23 items take pages of 10, 10 and 3, and with 20 items a third, empty page ends
				// it.
				for (int page = 1;; page++) {
					String json = mProtocol.getJsonData(mServersPort.Info_List("collect", "", "", "", page));
					List<TsouBean> list = new Gson().fromJson(json, new TypeToken<ArrayList<TsouBean>>() {
					}.getType());
					all.addAll(list);
					if (list.size() < 10) {
						return all;
					}
				}
			} catch (Exception e) {
				// Any failure on any page, in the request or in parsing, drops the pages already
				// read and returns null.
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<TsouBean> result) {
			if (result == null) {
				mHelpView.setText(R.string.data_load_failed);
				return;
			}
			// Set before rows are added, so the empty note is seen only when the result has no
			// items.
			mHelpView.setText(R.string.data_load_empty);
			mData = result;
			for (TsouBean bean : result) {
				mAdapter.add(bean.getTitle());
			}
		}
	}
}
