/*
 * Plain unit checks, with no Robolectric runner, on the rules that the lists and screens share.
 * They cover the Gson list type TypeConstant.getListType returns for each list type and search
 * keyword, and how HelpClass treats empty strings, equality against several values, and server
 * date strings. Each expected type is built with listOf so that it compares equal to the type the
 * code hands to Gson.
 */
package tsou.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;

import tsou.lib.bean.AddressBean;
import tsou.lib.bean.BlogBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.MyCommentsBean;
import tsou.lib.bean.NeedsBean;
import tsou.lib.bean.NewsListBean;
import tsou.lib.bean.OrderBean;
import tsou.lib.bean.ShareBean;
import tsou.lib.bean.ShoppingBean;
import tsou.lib.bean.ShowBean;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;

/** The rules the lists and screens rest on: TypeConstant.getListType and HelpClass. */
public class RulesTest {

	private static Type listOf(Class<?> c) {
		// Builds ArrayList of c as a Gson Type; Gson's parameterized types compare by raw type and
		// type arguments, so equality with getListType's result holds.
		return TypeToken.getParameterized(ArrayList.class, c).getType();
	}

	/** Each list type parses into its bean; search takes the type after "||" (none: news); "" is sub-channels. */
	@Test
	public void listTypeOfEachListAndSearch() {
		// Each row is list type, keyword and bean class; for search, the part after "||" picks the
		// bean, so "海||blog" gives BlogBean and an empty suffix falls back to NewsListBean.
		Object[][] cases = { { "news", "", NewsListBean.class }, { "show", "", ShowBean.class },
				{ "blog", "", BlogBean.class }, { "company", "", ImageListBean.class }, { "image", "", ImageListBean.class },
				{ "group", "", ImageListBean.class }, { "product", "", ImageListBean.class }, { "txt", "", ImageListBean.class },
				{ "comment", "", MyCommentsBean.class }, { "share", "", ShareBean.class }, { "needs", "", NeedsBean.class },
				{ "shopping", "", ShoppingBean.class }, { "orderdetail", "", ShoppingBean.class }, { "order", "", OrderBean.class },
				{ "address", "", AddressBean.class }, { "", "", ChannelBean.class },
				{ "search", "海||blog", BlogBean.class }, { "search", "海||", NewsListBean.class } };
		for (Object[] c : cases) {
			// The message names the list type and keyword of the row that fails.
			assertEquals(c[0] + " " + c[1], listOf((Class<?>) c[2]), TypeConstant.getListType((String) c[0], (String) c[1]));
		}
		assertNull(TypeConstant.getListType(TypeConstant.MENU, ""));
	}

	@Test
	public void emptyAndEqual() {
		assertTrue(HelpClass.isEmpty(null));
		assertTrue(HelpClass.isEmpty(""));
		// A single space counts as not empty, so no trimming takes place.
		assertFalse(HelpClass.isEmpty(" "));
		// isEqual compares the first argument with each of the rest and is true when any one
		// matches.
		assertTrue(HelpClass.isEqual("2", "1", "2"));
		assertFalse(HelpClass.isEqual("3", "1", "2"));
		// A null first argument matches nothing.
		assertFalse(HelpClass.isEqual(null, "1"));
		// TsouConfig arrays that an app leaves null
		assertFalse(HelpClass.isEqual("news", (String[]) null));
		// isNotEquals is true only when the first argument equals none of the rest, and null
		// equals none.
		assertTrue(HelpClass.isNotEquals(null, "1", "2"));
		assertFalse(HelpClass.isNotEquals("1", "1", "2"));
	}

	/** "yyyy-MM-dd HH:mm:ss" as the server sends it; a time that cannot be read counts as now. */
	@Test
	public void dateByString() {
		Calendar c = Calendar.getInstance();
		c.setTime(HelpClass.getDateByString("2024-05-12 09:30:15"));
		assertEquals(2024, c.get(Calendar.YEAR));
		// Calendar months are zero-based, so May is compared through the constant.
		assertEquals(Calendar.MAY, c.get(Calendar.MONTH));
		assertEquals(12, c.get(Calendar.DAY_OF_MONTH));
		assertEquals(9, c.get(Calendar.HOUR_OF_DAY));
		assertEquals(15, c.get(Calendar.SECOND));
		long now = System.currentTimeMillis();
		// An empty string cannot be parsed, so the result must fall within 5 seconds of the
		// current time.
		assertTrue(Math.abs(HelpClass.getDateByString("").getTime() - now) < 5000);
	}
}
