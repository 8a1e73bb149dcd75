/*
 * Shows the base class's mTitle both in the title bar and in the page's one text view.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;

/**
 * 招商电话页：显示传入的 ExtraTitle
 */
public class TempActivity extends TsouProtocolActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temp);
		mMainTitleView.setText(mTitle);
		((TextView) findViewById(R.id.tv)).setText(mTitle);
	}
}
