package tsou.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.view.TsouListView;

/**
 * 列表页面：标题栏下承载一个 TsouListView，列表的参数都来自本页的 intent
 */
public class TsouListActivity extends TsouProtocolActivity {
	private TsouListView mListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mListView = new TsouListView(this, getIntent());
		// type_other is a plain LinearLayout container under the title bar.
		setContentView(R.layout.type_other);
		((ViewGroup) findViewById(R.id.container)).addView(mListView.getView(),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// The list labels and handles the right button itself (post, orders, new address, pay).
		mListView.setMainRightView(mMainRightView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mListView.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		mListView.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return mListView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
	}
}
