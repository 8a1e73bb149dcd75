/*
 * Lists every channel in AppShareData.channelList by title and opens the tapped channel's list
 * through Skip. The titles are copied once in onCreate and a tap looks the channel up again by
 * position in the same shared list, so the two match only while that list is unchanged.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.ChannelBean;
import tsou.lib.util.Skip;

/**
 * "更多"标签（SPECIAL 类）：全部频道的列表，点击进入频道
 */
public class SpecialMoreActivity extends TsouProtocolActivity implements AdapterView.OnItemClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_more);
		mMainTitleView.setText(R.string.title_activity_special_more);
		List<String> titles = new ArrayList<String>();
		for (ChannelBean bean : AppShareData.channelList) {
			titles.add(bean.getTitle());
		}
		ListView listView = (ListView) findViewById(R.id.lvOther);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// No main-search flags are set here, so the channel opens as a plain list.
		new Skip(this).skipToListActivity(AppShareData.channelList.get(position));
	}
}
