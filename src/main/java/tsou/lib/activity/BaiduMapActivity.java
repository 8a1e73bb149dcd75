// Stands in for the Baidu map screen: the Baidu map renderer cannot run here, so this plain
// screen (layout baidu_map) only shows the title bar and a note.
package tsou.lib.activity;

import android.os.Bundle;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;

/**
 * 地图标签（占位）
 */
public class BaiduMapActivity extends TsouProtocolActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidu_map);
		mMainTitleView.setText(R.string.map_work);
	}
}
