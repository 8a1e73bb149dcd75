/*
 * Holds one order as sent by the server. The two status methods turn the raw status codes into
 * display text for OrderAdapter.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * Order of the user.
 */
public class OrderBean extends TsouBean {
	private String ordernum;
	private String regtime;
	private String price;
	private String num;
	private String paystatus;
	private String sendstatus;
	private String payinfo;
	private String paytime;
	private String addr;

	public String getOrdernum() {
		return ordernum;
	}

	public String getRegtime() {
		return regtime;
	}

	public String getPrice() {
		return price;
	}

	public String getNum() {
		return num;
	}

	public String getSendStatus() {
		return sendstatus;
	}

	public String getPayInfo() {
		return payinfo;
	}

	public String getPayTime() {
		return paytime;
	}

	public String getAddr() {
		return addr;
	}

	/**
	 * Only "1" counts as paid, and null or any other code reads as unpaid.
	 */
	public String getPayStatusString() {
		return "1".equals(paystatus) ? "已付款" : "未付款";
	}

	/**
	 * Example: "0" gives not shipped and "1" gives shipped. Any other value, null included, gives
	 * received.
	 */
	public String getSendStatusString() {
		if ("0".equals(sendstatus))
			return "未发货";
		return "1".equals(sendstatus) ? "已发货" : "已收货";
	}
}
