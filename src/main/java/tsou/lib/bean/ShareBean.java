package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * Item the user shared; type is its content type.
 */
public class ShareBean extends TsouBean {
	private String des;
	private String regtime;
	private String typeid;
	private String chid;

	public String getDes() {
		return des;
	}

	public String getRegtime() {
		return regtime;
	}

	public String getTypeid() {
		return typeid;
	}

	public String getChid() {
		return chid;
	}
}
