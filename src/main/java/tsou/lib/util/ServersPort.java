/*
 * Builds the full request URL for each server endpoint by putting the endpoint name after the
 * configured server address and adding URL-encoded query pairs. Every public method goes through
 * url, which reads NetworkConstant.sPortServe when it is called, so a changed sServer applies to
 * URLs built afterwards. Many requests carry the user id from AppShareData or the client id from
 * TsouConfig. These are also read when the URL is built, so a URL built before login keeps the
 * user id of that moment.
 */
package tsou.lib.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import tsou.lib.base.AppShareData;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TsouConfig;

/**
 * Builds the full URL of each server request.
 */
public class ServersPort {
	/**
	 * The class holds no state, so one eagerly created instance serves every caller.
	 */
	private static ServersPort sInstance = new ServersPort();

	public static ServersPort getInstance() {
		return sInstance;
	}

	/** name?key=value&... with the values URL-encoded; keysValues alternate key, value. */
	private static String url(String name, String... keysValues) {
		// The name follows the server address directly, so the server string must end with a
		// slash; HOST does.
		StringBuilder sb = new StringBuilder(NetworkConstant.sPortServe()).append(name);
		// keysValues must have an even length, because each step reads a key and the value after
		// it. For example url("User_Login", "name", "a b") ends in User_Login?name=a+b.
		for (int i = 0; i < keysValues.length; i += 2) {
			sb.append(i == 0 ? "?" : "&").append(keysValues[i]).append("=").append(enc(keysValues[i + 1]));
		}
		return sb.toString();
	}

	private static String enc(String value) {
		try {
			// A null value becomes an empty string, so its key still appears as "key=". Java
			// always supports UTF-8, so the catch branch is not reached in practice.
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	public String Channel_List(String chid) {
		return url("Channel_List", "cid", TsouConfig.CID, "chid", chid);
	}

	public String Adv_List(String chid) {
		return url("Adv_List", "cid", TsouConfig.CID, "chid", chid, "size", TsouConfig.ADV_SIZE + "");
	}

	/** One page of type's list (News_List, Image_List, ...); an empty type gives a page of the sub-channels. */
	public String Info_List(String type, String chid, String typeId, String extra, int page) {
		if (HelpClass.isEmpty(type)) {
			// With no type, the request falls back to a paged Channel_List for the channel and
			// leaves out typeid, extra and uid.
			return url("Channel_List", "cid", TsouConfig.CID, "chid", chid, "page", page + "", "size", "10");
		}
		// Only the first letter is upper-cased and "_List" is added, so "news" becomes News_List.
		// A null type never gets here, because isEmpty catches it.
		String name = type.substring(0, 1).toUpperCase() + type.substring(1) + "_List";
		// Pages always hold 10 items. A null typeId or extra is sent as an empty value.
		return url(name, "cid", TsouConfig.CID, "chid", chid, "typeid", typeId, "extra", extra,
				"page", page + "", "size", "10", "uid", AppShareData.userId);
	}

	public String Help_List() {
		return url("Help_List", "cid", TsouConfig.CID);
	}

	public String Ver_Android() {
		return url("Ver_Android", "cid", TsouConfig.CID);
	}

	public String User_Login(String name, String pwd) {
		return url("User_Login", "cid", TsouConfig.CID, "name", name, "pwd", pwd);
	}

	public String User_Reg(String name, String pwd) {
		return url("User_Reg", "cid", TsouConfig.CID, "name", name, "pwd", pwd);
	}

	public String User_Json() {
		return url("User_Json", "id", AppShareData.userId);
	}

	/** params is already encoded and starts with "&". */
	public String User_Update(String params) {
		// params is appended as it is, with no encoding, so it must begin with "&" to join the id
		// pair.
		return url("User_Update", "id", AppShareData.userId) + params;
	}

	public String User_Pwd(String oldPwd, String newPwd) {
		return url("User_Pwd", "id", AppShareData.userId, "oldpwd", oldPwd, "newpwd", newPwd);
	}

	public String Comment_Add(String id, String type, String content) {
		// Comment text is free user input and relies on enc to escape characters such as & and =.
		return url("Comment_Add", "cid", TsouConfig.CID, "uid", AppShareData.userId, "id", id, "type", type, "content", content);
	}

	public String Comment_Del(String logo, String id) {
		return url("Comment_Del", "uid", AppShareData.userId, "id", id, "logo", logo);
	}

	public String Collect_Add(String id, String type) {
		return url("Collect_Add", "uid", AppShareData.userId, "id", id, "type", type);
	}

	public String Share_Add(String id, String type) {
		return url("Share_Add", "uid", AppShareData.userId, "id", id, "type", type);
	}

	public String Feedback_Add(String content, String contact) {
		return url("Feedback_Add", "cid", TsouConfig.CID, "uid", AppShareData.userId, "content", content, "contact", contact);
	}

	public String Bbs_Add(String chid, String title, String content) {
		return url("Bbs_Add", "cid", TsouConfig.CID, "uid", AppShareData.userId, "chid", chid, "title", title, "content", content);
	}

	/** kind: "1" supply, "2" demand. */
	public String Needs_Add(String chid, String typeId, String kind, String title, String content) {
		// kind is passed through unchecked, so the server alone decides what values other than "1"
		// and "2" mean.
		return url("Needs_Add", "cid", TsouConfig.CID, "uid", AppShareData.userId, "chid", chid, "typeid", typeId,
				"kind", kind, "title", title, "content", content);
	}

	/** Messages of the cid with an id above lastId. */
	public String Msg_List(String lastId) {
		return url("Msg_List", "cid", TsouConfig.CID, "id", lastId);
	}

	public String Shopping_Add(String isGroup, String gid) {
		return url("Shopping_Add", "uid", AppShareData.userId, "isgroup", isGroup, "gid", gid);
	}

	public String Shopping_Num(String id, String num) {
		return url("Shopping_Num", "uid", AppShareData.userId, "id", id, "num", num);
	}

	public String Shopping_Del(String id) {
		return url("Shopping_Del", "uid", AppShareData.userId, "id", id);
	}

	public String Address_Add(String realname, String tel, String postcode, String address) {
		return url("Address_Add", "uid", AppShareData.userId, "realname", realname, "tel", tel,
				"postcode", postcode, "address", address);
	}

	public String Order_Add(String addressId) {
		return url("Order_Add", "uid", AppShareData.userId, "addressid", addressId);
	}

	public String Order_Status(String orderId) {
		return url("Order_Status", "uid", AppShareData.userId, "id", orderId);
	}
}
