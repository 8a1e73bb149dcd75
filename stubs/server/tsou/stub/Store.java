// Stands in for the app's backend server (which cannot be had): the data that StubServer keeps,
// a fresh copy of data.json per server. Tests read and change these lists directly.
package tsou.stub;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

public class Store {
	public String cid;
	/** Last id handed out; every new record takes the next one. */
	public int lastId;
	public List<Channel> channels = new ArrayList<>();
	/** Every list item (news, product, image, company, group, blog, show, needs, txt); new ones go first. */
	public List<Item> items = new ArrayList<>();
	public List<Ad> ads = new ArrayList<>();
	public List<Help> helps = new ArrayList<>();
	public Version version = new Version();
	public List<User> users = new ArrayList<>();
	public List<Message> messages = new ArrayList<>();
	public List<City> weather = new ArrayList<>();
	public List<Comment> comments = new ArrayList<>();
	public List<Mark> collects = new ArrayList<>();
	public List<Mark> shares = new ArrayList<>();
	public List<Feedback> feedback = new ArrayList<>();
	public List<Cart> carts = new ArrayList<>();
	public List<Address> addresses = new ArrayList<>();
	public List<Order> orders = new ArrayList<>();

	public static class Channel {
		/** parent: the chid of the parent channel, "" for a root channel. */
		public String chid, parent = "", title = "", logo = "", type = "", typeid = "", area = "";
	}

	public static class Item {
		/** type: the list it belongs to; kind: "1" supply / "2" demand for needs. */
		public String id, chid = "", type = "", typeid = "", title = "", logo = "", des = "", content = "", regtime = "",
				endtime = "", price1 = "", price2 = "", address = "", tel = "", kind = "";
	}

	public static class Ad {
		public String id, chid = "", title = "", logo = "", content = "";
	}

	public static class Help {
		public String id, title = "", content = "";
	}

	public static class Version {
		/** version: the version code announced; file: the package under upload/. */
		public String version = "", file = "";
	}

	public static class User {
		/** logo: the head image as base64 PNG text, "" when none; info: the UserInfoBean fields. */
		public String id, name, pwd, logo = "";
		public Map<String, String> info = new LinkedHashMap<>();
	}

	public static class Message {
		/** id is the id of the item it announces. */
		public String id, cid = "", title = "", type = "", typeid = "", chid = "";
	}

	public static class City {
		public String city;
		public List<Day> days = new ArrayList<>();
	}

	public static class Day {
		public String week = "", status = "", high = "", low = "", wind = "", logo = "";
	}

	public static class Comment {
		/** item: the id of the commented item. */
		public String id, uid, item, content, regtime;
	}

	/** A collected or shared item. */
	public static class Mark {
		public String uid, item, regtime;
	}

	public static class Feedback {
		public String content, contact;
	}

	/** A cart line (one per user and goods item), also a line of an order. */
	public static class Cart {
		public String uid, gid, num, isGroup;
	}

	public static class Address {
		public String id, uid, realname, tel, postcode, address;
	}

	public static class Order {
		/** sendstatus: "0" not shipped, "1" shipped, "2" received; addr: the address id. */
		public String id, uid, ordernum, regtime, addr, paystatus = "0", sendstatus = "0", payinfo = "", paytime = "";
		public List<Cart> lines = new ArrayList<>();
	}

	/** A fresh copy of the seed data: data.json from the class path, else from the source tree. */
	public static Store load() throws IOException {
		InputStream in = Store.class.getResourceAsStream("data.json");
		if (in == null)
			in = new FileInputStream("stubs/server/tsou/stub/data.json");
		try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return new Gson().fromJson(reader, Store.class);
		}
	}

	public String newId() {
		return String.valueOf(++lastId);
	}

	public User user(String id) {
		for (User u : users)
			if (u.id.equals(id))
				return u;
		return null;
	}

	public Item item(String id) {
		for (Item i : items)
			if (i.id.equals(id))
				return i;
		return null;
	}

	public Channel channel(String chid) {
		for (Channel c : channels)
			if (c.chid.equals(chid))
				return c;
		return null;
	}
}
