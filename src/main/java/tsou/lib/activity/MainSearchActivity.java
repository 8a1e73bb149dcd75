/*
 * Search screen: onCreate adds the configured search view to the container and lists every loaded
 * channel's title in a grid; tapping a channel sets the shared main-search flags and opens that
 * channel's list. Grid positions match AppShareData.channelList, which is read again on click.
 */
package tsou.lib.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;

/**
 * 搜索：搜索框（TsouConfig.SEARCH_VIEW）和可选的频道
 */
public class MainSearchActivity extends TsouProtocolActivity implements AdapterView.OnItemClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_search);
		if (HelpClass.isEmpty(mTitle)) {
			mMainTitleView.setText(R.string.grabble);
		}
		if (TsouConfig.IS_SEARCH_IN_BODY_BG) {
			mContainerLayout.setBackgroundResource(TsouRescourse.drawable.bg_inbody);
		}
		// SEARCH_VIEW is built by reflection through its Context constructor; if that throws, the
		// stack trace is printed and the screen shows only the channel grid.
		try {
			((ViewGroup) findViewById(R.id.container)).addView(TsouConfig.SEARCH_VIEW
					.getConstructor(Context.class).newInstance(this).getView());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Titles are copied once, so the grid shows channelList as it stood in onCreate.
		List<String> titles = new ArrayList<String>();
		for (ChannelBean bean : AppShareData.channelList) {
			titles.add(bean.getTitle());
		}
		GridView gridView = (GridView) findViewById(R.id.mGridView);
		gridView.setNumColumns(TsouConfig.SEARCH_SHOW_COLUMN);
		gridView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		gridView.setOnItemClickListener(this);
	}

	/** A channel opens its list as a main search in that channel's type; the list clears both flags. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes channelList directly, so it must still be in the order the titles
		// were copied from.
		ChannelBean bean = AppShareData.channelList.get(position);
		AppShareData.isMainSearch = true;
		AppShareData.currentType = bean.getType();
		new Skip(this).skipToListActivity(bean);
	}
}
