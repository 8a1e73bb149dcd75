/*
 * Carries the user's profile fields as text, with getters only. Unlike the list items it does not
 * extend TsouBean, so it has no id or title and is not Serializable.
 */
package tsou.lib.bean;

/**
 * Profile of the user (User_Json).
 */
public class UserInfoBean {
	/**
	 * The score is kept as text, like every field here, so it must be parsed before any
	 * arithmetic.
	 */
	private String score;
	private String realname;
	private String postcode;
	private String sex;
	private String company;
	private String phone;
	private String email;
	private String address;
	private String qq;
	private String web;
	private String des;

	public String getScore() {
		return score;
	}

	public String getRealname() {
		return realname;
	}

	public String getPostcode() {
		return postcode;
	}

	public String getSex() {
		return sex;
	}

	public String getCompany() {
		return company;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

	public String getAddress() {
		return address;
	}

	public String getQq() {
		return qq;
	}

	public String getWeb() {
		return web;
	}

	public String getDes() {
		return des;
	}
}
