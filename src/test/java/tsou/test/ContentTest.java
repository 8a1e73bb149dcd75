/*
 * Drives one news item's detail screen against the stub server, from opening it to each of its
 * actions. The item is the second row of the first home grid's first channel; its title and body
 * are read from the rendered page, then collect, comment and share are tried in that order. The
 * first collect happens logged out and goes to LoadOrRegister, and the login there sets
 * AppShareData.userId, which every later step depends on. Each action is checked both on screen (a
 * toast, a cleared field, a chooser intent) and on the server through serverList.
 */
package tsou.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tsou.test.App.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tsou.host.Host;
import tsou.lib.R;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.TsouDetailsActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.ServersPort;

/** A list item opens TsouDetailsActivity with its content; comment, collect and share reach the server. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest extends HostedTest {

	/** Titles of the user's list of type (comment, collect, share) as the server gives them. */
	static List<String> serverList(String type) throws Exception {
		String json = get(ServersPort.getInstance().Info_List(type, "", TypeConstant.ID_0, "", 1));
		// The page from Info_List is parsed as a JSON array of TsouBean and reduced to titles, so
		// the assertions compare only titles and their order.
		List<TsouBean> list = new Gson().fromJson(json, new TypeToken<List<TsouBean>>() {}.getType());
		return list.stream().map(TsouBean::getTitle).collect(Collectors.toList());
	}

	@Test
	public void itemShowsContentAndItsActionsReachTheServer() throws Exception {
		// Row index 1 is item 11, because the news list starts with item 12.
		Activity details = openItem(openChannel(0, 0), 1);
		String page = page(details);
		// The title must be the first line of the page, ending in a newline, before the body text.
		assertTrue(page, page.startsWith("秦皇岛新闻第11条\n"));
		assertTrue(page, page.contains("这是秦皇岛新闻第11条的正文。"));

		// Logged out, an action opens the login screen; logging in there comes back here.
		details.findViewById(R.id.content_collection).performClick();
		// Popping the started intent here also empties the queue, so the share step later sees
		// only the chooser.
		Intent login = shadowOf(details).getNextStartedActivity();
		assertEquals(LoadOrRegister.class.getName(), login.getComponent().getClassName());
		Activity form = Robolectric.buildActivity(LoadOrRegister.class, login).setup().get();
		login(form, "test", "123456");
		// The form finishes once the login round trip succeeds; "1" is the stub store's id for the
		// account test.
		Host.until(form::isFinishing);
		assertEquals("1", AppShareData.userId);

		EditText comment = (EditText) details.findViewById(R.id.et_comments);
		// Whitespace only counts as empty: send shows not_text at once, and the comments check
		// below finds only the later "好新闻".
		comment.setText("  ");
		details.findViewById(R.id.btn_send).performClick();
		assertEquals(string(R.string.not_text), toast());
		comment.setText("好新闻");
		details.findViewById(R.id.btn_send).performClick();
		// An emptied field is taken as the sign that the server accepted the comment.
		Host.until(() -> comment.getText().length() == 0);
		assertEquals("好新闻", Host.server.store().comments.get(0).content);
		assertEquals(List.of("秦皇岛新闻第11条"), serverList(TypeConstant.COMMENT));

		details.findViewById(R.id.content_collection).performClick();
		Host.until(() -> string(R.string.collect_succeed).equals(toast()));
		assertEquals(List.of("秦皇岛新闻第11条"), serverList("collect"));

		details.findViewById(R.id.content_share).performClick();
		// A one-element array lets the lambda keep the intent it pops, since each
		// getNextStartedActivity call removes what it returns.
		Intent[] chooser = new Intent[1];
		Host.until(() -> (chooser[0] = shadowOf(details).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
		Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is the title, a space, then a link.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("秦皇岛新闻第11条 http"));
		assertEquals(List.of("秦皇岛新闻第11条"), serverList(TypeConstant.SHARE));
	}
}
