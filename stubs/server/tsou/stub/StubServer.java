// Stands in for the app's backend server (which cannot be had): an HTTP server on 127.0.0.1 that
// answers every endpoint of the app from its Store and the request.
package tsou.stub;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import tsou.stub.Store.Address;
import tsou.stub.Store.Cart;
import tsou.stub.Store.Channel;
import tsou.stub.Store.City;
import tsou.stub.Store.Comment;
import tsou.stub.Store.Day;
import tsou.stub.Store.Feedback;
import tsou.stub.Store.Item;
import tsou.stub.Store.Mark;
import tsou.stub.Store.Message;
import tsou.stub.Store.Order;
import tsou.stub.Store.User;

public class StubServer {
	/** An 8x8 solid PNG, served for every image named in the data that has no file of its own in upload/. */
	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mMwnnkGK2IYWhIAtNFmAS15QXgAAAAASUVORK5CYII=");

	private final HttpServer mServer;
	private final Store mStore;

	private StubServer(HttpServer server, Store store) {
		mServer = server;
		mStore = store;
	}

	/** Starts on a free port of 127.0.0.1 with a fresh copy of the seed data. */
	public static StubServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		StubServer s = new StubServer(server, Store.load());
		server.createContext("/", s::handle);
		server.start();
		return s;
	}

	public String base() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
	}

	/** The live data; requests are answered while holding its lock. */
	public Store store() {
		return mStore;
	}

	public void stop() {
		mServer.stop(0);
	}

	/** A reply: status, content type and body. */
	private static class Reply {
		final int code;
		final String type;
		final byte[] body;

		Reply(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Reply r;
		synchronized (mStore) {
			r = answer(ex.getRequestURI().getPath().substring(1), q, body);
		}
		ex.getResponseHeaders().set("Content-Type", r.type);
		ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(r.body);
		}
	}

	private Reply answer(String path, Map<String, String> q, String body) {
		String cid = q.get("cid"), uid = p(q, "uid"), id = p(q, "id");
		// Another app's CID has no data here.
		if (cid != null && !cid.equals(mStore.cid))
			return path.endsWith("_List") ? json(new ArrayList<>()) : text("0");
		User user = mStore.user(uid);
		switch (path) {
		case "Channel_List":
			return json(q.containsKey("page") ? page(channels(p(q, "chid")), q) : channels(p(q, "chid")));
		case "Adv_List": {
			List<Object> out = new ArrayList<>();
			for (Store.Ad a : mStore.ads)
				if (a.chid.equals(p(q, "chid")))
					out.add(bean(a.id, a.title, a.logo, ""));
			return json(page(out, q));
		}
		case "News_List": case "Image_List": case "Company_List": case "Product_List": case "Group_List":
		case "Txt_List": case "Blog_List": case "Show_List": case "Needs_List": {
			String type = path.substring(0, path.indexOf('_')).toLowerCase();
			List<Object> out = new ArrayList<>();
			for (Item i : mStore.items)
				if (i.type.equals(type) && any(q.get("chid"), i.chid) && any(q.get("typeid"), i.typeid)
						&& (!type.equals("needs") || any(q.get("extra"), i.kind)))
					out.add(item(i));
			return json(page(out, q));
		}
		case "Search_List": {
			// extra = "keyword||type"; the type may be missing.
			String[] extra = p(q, "extra").split("[|][|]");
			List<Object> out = new ArrayList<>();
			for (Item i : mStore.items)
				if (i.title.contains(extra[0]) && any(extra.length > 1 ? extra[1] : "", i.type))
					out.add(item(i));
			return json(page(out, q));
		}
		case "News_Content": {
			Item i = mStore.item(id);
			return i == null ? notFound() : html(i.title, i.content.isEmpty() ? i.des : i.content);
		}
		case "Adv_Page":
			for (Store.Ad a : mStore.ads)
				if (a.id.equals(id))
					return html(a.title, a.content);
			return notFound();
		case "Help_List": {
			List<Object> out = new ArrayList<>();
			for (Store.Help h : mStore.helps)
				out.add(bean(h.id, h.title, "", ""));
			return json(out);
		}
		case "Help_Page":
			for (Store.Help h : mStore.helps)
				if (h.id.equals(id))
					return html(h.title, h.content);
			return notFound();
		case "Ver_Android": {
			Store.Version v = mStore.version;
			return json(map("version", v.version, "url", base() + "upload/" + v.file));
		}
		case "User_Login":
			for (User u : mStore.users)
				if (u.name.equals(p(q, "name")) && u.pwd.equals(p(q, "pwd")))
					return text(u.id);
			return text("0");
		case "User_Reg": {
			String name = p(q, "name"), pwd = p(q, "pwd");
			if (name.isEmpty() || pwd.isEmpty())
				return text("0");
			for (User u : mStore.users)
				if (u.name.equals(name))
					return text("0");
			User u = new User();
			u.id = mStore.newId();
			u.name = name;
			u.pwd = pwd;
			for (String key : new String[] { "score", "realname", "postcode", "sex", "company", "phone", "email",
					"address", "qq", "web", "des" })
				u.info.put(key, key.equals("score") ? "0" : "");
			mStore.users.add(u);
			return text(u.id);
		}
		case "User_Json":
			user = mStore.user(id);
			return user == null ? text("") : json(user.info);
		case "User_Update":
			user = mStore.user(id);
			if (user == null)
				return text("0");
			for (Map.Entry<String, String> e : q.entrySet())
				if (e.getKey().startsWith("info."))
					user.info.put(e.getKey().substring(5), e.getValue());
			return text("1");
		case "User_Logo":
			user = mStore.user(id);
			return text(user == null ? "" : user.logo);
		case "User_UpLogo":
			user = mStore.user(id);
			if (user == null)
				return text("0");
			user.logo = body.trim();
			return text("1");
		case "User_Pwd":
			user = mStore.user(id);
			if (user == null || !user.pwd.equals(p(q, "oldpwd")) || p(q, "newpwd").isEmpty())
				return text("0");
			user.pwd = p(q, "newpwd");
			return text("1");
		case "Comment_Add": {
			if (user == null || mStore.item(id) == null || p(q, "content").isEmpty())
				return text("0");
			Comment c = new Comment();
			c.id = mStore.newId();
			c.uid = uid;
			c.item = id;
			c.content = p(q, "content");
			c.regtime = now();
			mStore.comments.add(0, c);
			return text("1");
		}
		case "Comment_List": {
			// The item's id, title and type open its content; logo carries the comment's own id.
			List<Object> out = new ArrayList<>();
			for (Comment c : mStore.comments)
				if (c.uid.equals(uid)) {
					Item i = mStore.item(c.item);
					out.add(bean(i.id, i.title, c.id, i.type, "content", c.content, "regtime", c.regtime));
				}
			return json(page(out, q));
		}
		case "Comment_Del":
			for (Iterator<Comment> it = mStore.comments.iterator(); it.hasNext();) {
				Comment c = it.next();
				if (c.uid.equals(uid) && c.item.equals(id) && c.id.equals(p(q, "logo"))) {
					it.remove();
					return text("1");
				}
			}
			return text("0");
		case "Collect_Add": case "Share_Add": {
			List<Mark> marks = path.startsWith("Collect") ? mStore.collects : mStore.shares;
			if (user == null || mStore.item(id) == null)
				return text("0");
			// An item is collected once; every share is kept.
			if (marks == mStore.collects)
				for (Mark m : marks)
					if (m.uid.equals(uid) && m.item.equals(id))
						return text("1");
			Mark m = new Mark();
			m.uid = uid;
			m.item = id;
			m.regtime = now();
			marks.add(0, m);
			return text("1");
		}
		case "Collect_List": case "Share_List": {
			List<Object> out = new ArrayList<>();
			for (Mark m : path.startsWith("Collect") ? mStore.collects : mStore.shares)
				if (m.uid.equals(uid)) {
					Item i = mStore.item(m.item);
					out.add(bean(i.id, i.title, i.logo, i.type, "regtime", m.regtime));
				}
			return json(page(out, q));
		}
		case "Feedback_Add": {
			if (p(q, "content").isEmpty())
				return text("0");
			Feedback f = new Feedback();
			f.content = p(q, "content");
			f.contact = p(q, "contact");
			mStore.feedback.add(0, f);
			return text("1");
		}
		case "Bbs_Add": case "Needs_Add": {
			Channel ch = mStore.channel(p(q, "chid"));
			if (ch == null || p(q, "title").isEmpty() || p(q, "content").isEmpty()
					|| path.equals("Needs_Add") && !p(q, "kind").equals("1") && !p(q, "kind").equals("2"))
				return text("0");
			Item i = new Item();
			i.id = mStore.newId();
			i.chid = ch.chid;
			i.type = path.equals("Bbs_Add") ? "blog" : "needs";
			i.typeid = path.equals("Bbs_Add") ? ch.typeid : p(q, "typeid");
			i.kind = p(q, "kind");
			i.title = p(q, "title");
			i.des = i.content = p(q, "content");
			i.regtime = now();
			mStore.items.add(0, i);
			return text("1");
		}
		case "Msg_List": {
			List<Object> out = new ArrayList<>();
			for (Message m : mStore.messages)
				if (m.cid.equals(mStore.cid) && number(m.id) > number(id))
					out.add(map("id", m.id, "title", m.title, "type", m.type, "typeid", m.typeid));
			return json(out);
		}
		case "Shopping_Add": {
			Item goods = mStore.item(p(q, "gid"));
			if (user == null || goods == null)
				return text("0");
			Cart line = cart(uid, goods.id);
			if (line != null) {
				line.num = String.valueOf(number(line.num) + 1);
				return text("1");
			}
			line = new Cart();
			line.uid = uid;
			line.gid = goods.id;
			line.num = "1";
			line.isGroup = p(q, "isgroup");
			mStore.carts.add(0, line);
			return text("1");
		}
		case "Shopping_List": {
			List<Cart> lines = new ArrayList<>();
			for (Cart c : mStore.carts)
				if (c.uid.equals(uid))
					lines.add(c);
			return json(page(lines(lines), q));
		}
		case "Shopping_Num": case "Shopping_Del": {
			Cart line = cart(uid, id);
			if (line == null)
				return text("0");
			if (path.equals("Shopping_Del"))
				mStore.carts.remove(line);
			else
				line.num = p(q, "num");
			return text("1");
		}
		case "Address_Add": {
			Address a = new Address();
			a.uid = uid;
			a.realname = p(q, "realname");
			a.tel = p(q, "tel");
			a.postcode = p(q, "postcode");
			a.address = p(q, "address");
			if (user == null || a.realname.isEmpty() || a.tel.isEmpty() || a.postcode.isEmpty() || a.address.isEmpty())
				return text("0");
			a.id = mStore.newId();
			mStore.addresses.add(0, a);
			return text("1");
		}
		case "Address_List": {
			List<Object> out = new ArrayList<>();
			for (Address a : mStore.addresses)
				if (a.uid.equals(uid))
					out.add(address(a));
			return json(page(out, q));
		}
		case "Address_Json":
			for (Address a : mStore.addresses)
				if (a.id.equals(id))
					return json(address(a));
			return text("");
		case "Order_Add": {
			// The user's whole cart becomes one order; an empty cart or unknown address gives "".
			Order o = new Order();
			for (Cart c : mStore.carts)
				if (c.uid.equals(uid))
					o.lines.add(c);
			boolean addressOk = false;
			for (Address a : mStore.addresses)
				addressOk |= a.id.equals(p(q, "addressid")) && a.uid.equals(uid);
			if (o.lines.isEmpty() || !addressOk)
				return text("");
			mStore.carts.removeAll(o.lines);
			o.id = mStore.newId();
			o.uid = uid;
			o.ordernum = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id;
			o.regtime = now();
			o.addr = p(q, "addressid");
			mStore.orders.add(0, o);
			return text(o.ordernum);
		}
		case "Order_List": {
			List<Object> out = new ArrayList<>();
			for (Order o : mStore.orders)
				if (o.uid.equals(uid)) {
					int num = 0;
					for (Cart c : o.lines)
						num += number(c.num);
					out.add(bean(o.id, o.ordernum, "", "order", "ordernum", o.ordernum, "regtime", o.regtime, "price",
							total(o), "num", String.valueOf(num), "paystatus", o.paystatus, "sendstatus", o.sendstatus,
							"payinfo", o.payinfo, "paytime", o.paytime, "addr", o.addr));
				}
			return json(page(out, q));
		}
		case "Orderdetail_List":
			for (Order o : mStore.orders)
				if (o.uid.equals(uid) && o.ordernum.equals(p(q, "chid")))
					return json(page(lines(o.lines), q));
			return json(new ArrayList<>());
		case "Order_Status":
			// Receipt can be confirmed once the order has been shipped.
			for (Order o : mStore.orders)
				if (o.uid.equals(uid) && o.id.equals(id) && !o.sendstatus.equals("0")) {
					o.sendstatus = "2";
					return text("1");
				}
			return text("0");
		case "Alipay_Send":
			for (Order o : mStore.orders)
				if (o.ordernum.equals(p(q, "str")))
					return html("订单 " + o.ordernum, "应付金额：" + total(o) + " 元");
			return notFound();
		case "Weather/Weather": {
			City c = city(p(q, "city"));
			if (c == null)
				return text("");
			Map<String, Object> out = new LinkedHashMap<>();
			out.put("city", map("city", c.city));
			for (int n = 0; n < c.days.size(); n++) {
				Day d = c.days.get(n);
				out.put("weather" + n, map("temperature", d.high + "℃~" + d.low + "℃", "wind", d.wind, "week", d.week,
						"status", d.status, "logo", d.logo));
			}
			return json(out);
		}
		case "Weather/Json": {
			City c = city(p(q, "city"));
			if (c == null)
				return text("");
			Day d = c.days.get(0);
			return json(map("cityName", c.city, "temp1", d.high + "℃", "weather", d.status));
		}
		}
		if (path.startsWith("upload/") && images().contains(path.substring(7)))
			return new Reply(200, "image/png", upload(path.substring(7)));
		return notFound();
	}

	/** The children of parent ("" = root), each with its own children under "son". */
	private List<Object> channels(String parent) {
		List<Object> out = new ArrayList<>();
		for (Channel c : mStore.channels)
			if (c.parent.equals(parent)) {
				Map<String, Object> m = bean(c.chid, c.title, c.logo, c.type, "chid", c.chid, "typeid", c.typeid, "area",
						c.area, "chstep", String.valueOf(step(c)), "chid1", c.parent);
				m.put("son", channels(c.chid));
				out.add(m);
			}
		return out;
	}

	/** The level of a channel: 1 for a root channel, 2 for its children and so on. */
	private int step(Channel c) {
		return c.parent.isEmpty() ? 1 : step(mStore.channel(c.parent)) + 1;
	}

	/** An item as the bean of its list; needs items carry their kind as type. */
	private static Map<String, Object> item(Item i) {
		switch (i.type) {
		case "news":
			return bean(i.id, i.title, i.logo, i.type, "iid", i.id, "des", i.des);
		case "blog":
			return bean(i.id, i.title, i.logo, i.type, "regtime", i.regtime);
		case "show":
			return bean(i.id, i.title, i.logo, i.type, "des", i.des, "regtime", i.regtime);
		case "needs":
			return bean(i.id, i.title, i.logo, i.kind, "des", i.des, "regtime", i.regtime);
		default:
			return bean(i.id, i.title, i.logo, i.type, "des", i.des, "price1", i.price1, "price2", i.price2, "address",
					i.address, "tel", i.tel, "regtime", i.regtime, "endtime", i.endtime, "gid", i.id);
		}
	}

	/** Cart or order lines as ShoppingBeans; the id is the goods item's id. */
	private List<Object> lines(List<Cart> lines) {
		List<Object> out = new ArrayList<>();
		for (Cart c : lines) {
			Item i = mStore.item(c.gid);
			out.add(bean(i.id, i.title, i.logo, i.type, "price", i.price2, "num", c.num, "isGroup", c.isGroup));
		}
		return out;
	}

	private static Map<String, Object> address(Address a) {
		return bean(a.id, a.realname, "", "address", "realname", a.realname, "tel", a.tel, "postcode", a.postcode,
				"address", a.address);
	}

	private Cart cart(String uid, String gid) {
		for (Cart c : mStore.carts)
			if (c.uid.equals(uid) && c.gid.equals(gid))
				return c;
		return null;
	}

	private String total(Order o) {
		BigDecimal sum = BigDecimal.ZERO;
		for (Cart c : o.lines)
			sum = sum.add(new BigDecimal(mStore.item(c.gid).price2).multiply(new BigDecimal(c.num)));
		return sum.stripTrailingZeros().toPlainString();
	}

	private City city(String name) {
		for (City c : mStore.weather)
			if (c.city.equals(name))
				return c;
		return null;
	}

	/** The image file of that name held beside the data (upload/, on the class path or in the source tree), else the plain PNG. */
	private static byte[] upload(String name) {
		File file = new File("stubs/server/upload", name);
		try (InputStream in = StubServer.class.getResourceAsStream("/upload/" + name)) {
			return in != null ? in.readAllBytes() : file.isFile() ? Files.readAllBytes(file.toPath()) : PNG;
		} catch (IOException e) {
			return PNG;
		}
	}

	/** Every image file name the data refers to. */
	private Set<String> images() {
		Set<String> names = new HashSet<>();
		for (Channel c : mStore.channels)
			names.add(c.logo);
		for (Item i : mStore.items)
			names.add(i.logo);
		for (Store.Ad a : mStore.ads)
			names.add(a.logo);
		names.remove("");
		return names;
	}

	/** The TsouBean keys (id, title, logo, type) followed by more key/value pairs. */
	private static Map<String, Object> bean(String id, String title, String logo, String type, Object... more) {
		Map<String, Object> m = map("id", id, "title", title, "logo", logo, "type", type);
		m.putAll(map(more));
		return m;
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int k = 0; k < kv.length; k += 2)
			m.put((String) kv[k], kv[k + 1]);
		return m;
	}

	/** One page: page counts from 1, size defaults to 10. */
	private static List<Object> page(List<Object> all, Map<String, String> q) {
		int size = q.containsKey("size") ? number(q.get("size")) : 10;
		int from = (Math.max(number(q.get("page")), 1) - 1) * size;
		return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
	}

	/** A filter value matches when it is missing or empty, or equal. */
	private static boolean any(String want, String have) {
		return want == null || want.isEmpty() || want.equals(have);
	}

	private static String p(Map<String, String> q, String key) {
		return q.getOrDefault(key, "");
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static Reply text(String s) {
		return new Reply(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}

	private static Reply json(Object o) {
		return new Reply(200, "application/json; charset=utf-8", new Gson().toJson(o).getBytes(StandardCharsets.UTF_8));
	}

	private static Reply html(String title, String content) {
		String page = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3><div>" + content + "</div></body></html>";
		return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	private static Reply notFound() {
		return new Reply(404, "text/plain; charset=utf-8", new byte[0]);
	}
}
