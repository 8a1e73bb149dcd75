/*
 * One page of the home rotator: the channel list passed in "DATA" is shown as a grid of logo and
 * title with TsouConfig.GRID_COLUMN columns, and a tap opens that channel's list through Skip.
 * mData is shared by the adapter and the click handler, so grid positions map straight to
 * channels.
 */
package tsou.lib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;

/**
 * 首页轮转带的一屏：DATA 中的频道排成表格，点击进入频道
 */
public class TypePagerActivity extends Activity implements AdapterView.OnItemClickListener {
	private List<ChannelBean> mData;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.type_pager);
		// Unchecked cast: the caller must put a serializable List of ChannelBean under "DATA".
		mData = (List<ChannelBean>) getIntent().getSerializableExtra("DATA");
		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setNumColumns(TsouConfig.GRID_COLUMN);
		gridView.setAdapter(new TsouAdapter<ChannelBean>(this, mData) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Only a missing view is inflated; image and title are set on every call, so a
				// recycled cell never keeps the old channel.
				if (convertView == null) {
					convertView = View.inflate(TypePagerActivity.this, R.layout.grid_item, null);
				}
				((XImageView) convertView.findViewById(R.id.item_image)).setImageURL(mData.get(position).getLogo(), true);
				TextView title = (TextView) convertView.findViewById(R.id.item_title);
				title.setVisibility(View.VISIBLE);
				title.setText(mData.get(position).getTitle());
				return convertView;
			}
		});
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		new Skip(this).skipToListActivity(mData.get(position));
	}
}
