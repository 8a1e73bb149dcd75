package tsou.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tsou.host.Host;
import tsou.lib.R;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.TsouDetailsActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;
import tsou.widget.XListView;

/** J4: a list item opens TsouDetailsActivity with its content; comment, collect and share reach the server. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

	@Before
	public void setUp() {
		Host.prepare();
	}

	/** Clicks item i of a list screen; returns the detail screen it opened. */
	static Activity openItem(Activity list, int i) {
		XListView xList = ChannelListTest.xList(list);
		int position = xList.getHeaderViewsCount() + i;
		View row = xList.getChildAt(position);
		if (!row.performClick()) {
			xList.performItemClick(row, position, position);
		}
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(TsouDetailsActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(TsouDetailsActivity.class, intent).setup().get();
	}

	/** What the detail screen shows: its title and the page its web view loads from the server. */
	static String page(Activity details) throws Exception {
		String url = shadowOf((WebView) details.findViewById(R.id.webview)).getLastLoadedUrl();
		return ((TextView) details.findViewById(R.id.main_title_tv)).getText() + "\n" + get(url);
	}

	static String get(String url) throws Exception {
		return Protocol.getInstance(RuntimeEnvironment.getApplication()).getJsonData(url);
	}

	/** Titles of the user's list of type (comment, collect, share) as the server gives them. */
	static List<String> serverList(String type) throws Exception {
		String json = get(ServersPort.getInstance().Info_List(type, "", TypeConstant.ID_0, "", 1));
		List<TsouBean> list = new Gson().fromJson(json, new TypeToken<List<TsouBean>>() {}.getType());
		return list.stream().map(TsouBean::getTitle).collect(Collectors.toList());
	}

	@Test
	public void itemShowsContentAndItsActionsReachTheServer() throws Exception {
		Activity details = openItem(ChannelListTest.openChannel(0, 0), 1);
		String page = page(details);
		assertTrue(page, page.startsWith("秦皇岛新闻第11条\n"));
		assertTrue(page, page.contains("这是秦皇岛新闻第11条的正文。"));

		// Logged out, an action opens the login screen; logging in there comes back here.
		details.findViewById(R.id.content_collection).performClick();
		Intent login = shadowOf(details).getNextStartedActivity();
		assertEquals(LoadOrRegister.class.getName(), login.getComponent().getClassName());
		Activity form = Robolectric.buildActivity(LoadOrRegister.class, login).setup().get();
		((EditText) form.findViewById(R.id.load_userName_edit)).setText("test");
		((EditText) form.findViewById(R.id.load_userPw_edit)).setText("123456");
		form.findViewById(R.id.userload_login).performClick();
		Host.until(form::isFinishing);
		assertEquals("1", AppShareData.userId);

		EditText comment = (EditText) details.findViewById(R.id.et_comments);
		comment.setText("  ");
		details.findViewById(R.id.btn_send).performClick();
		assertEquals(ChannelListTest.string(R.string.not_text), ShadowToast.getTextOfLatestToast());
		comment.setText("好新闻");
		details.findViewById(R.id.btn_send).performClick();
		Host.until(() -> comment.getText().length() == 0);
		assertEquals("好新闻", Host.server.store().comments.get(0).content);
		assertEquals(List.of("秦皇岛新闻第11条"), serverList(TypeConstant.COMMENT));

		details.findViewById(R.id.content_collection).performClick();
		Host.until(() -> ChannelListTest.string(R.string.collect_succeed).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(List.of("秦皇岛新闻第11条"), serverList("collect"));

		details.findViewById(R.id.content_share).performClick();
		Intent[] chooser = new Intent[1];
		Host.until(() -> (chooser[0] = shadowOf(details).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
		Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("秦皇岛新闻第11条 http"));
		assertEquals(List.of("秦皇岛新闻第11条"), serverList(TypeConstant.SHARE));
	}
}
