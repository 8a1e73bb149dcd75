package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * Shopping cart or order detail row; isGroup "1" is a group buy.
 */
public class ShoppingBean extends TsouBean {
	private String price;
	private String num;
	private String isGroup;

	public String getPrice() {
		return price;
	}

	public String getNum() {
		return num;
	}

	public String getIsGroup() {
		return isGroup;
	}
}
