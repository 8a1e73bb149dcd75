/*
 * One item shape shared by several list kinds. Fields that the server omits for a given list stay
 * null, because Gson leaves absent fields unset.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * Item of image, company, product, group and txt lists.
 */
public class ImageListBean extends TsouBean {
	private String des;
	private String price1;
	/**
	 * ProductAdapter shows price2 and treats the text "0.0" as no offer yet.
	 */
	private String price2;
	private String address;
	private String tel;
	private String regtime;
	private String endtime;
	private String gid;

	public String getDes() {
		return des;
	}

	public String getPrice1() {
		return price1;
	}

	public String getPrice2() {
		return price2;
	}

	public String getAddress() {
		return address;
	}

	public String getTel() {
		return tel;
	}

	public String getRegtime() {
		return regtime;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getGid() {
		return gid;
	}
}
