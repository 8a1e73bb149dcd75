/*
 * Holds one delivery address read from the server: the recipient's name, phone, postcode and
 * address text. The id and title come from TsouBean, and the class offers getters only.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * Delivery address of the user.
 */
public class AddressBean extends TsouBean {
	private String realname;
	private String tel;
	private String postcode;
	private String address;

	public String getRealname() {
		return realname;
	}

	public String getTel() {
		return tel;
	}

	public String getPostcode() {
		return postcode;
	}

	public String getAddress() {
		return address;
	}
}
