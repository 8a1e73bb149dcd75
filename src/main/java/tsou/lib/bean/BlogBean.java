package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * Item of a blog list.
 */
public class BlogBean extends TsouBean {
	private String des;
	private String regtime;

	public String getDes() {
		return des;
	}

	public String getRegtime() {
		return regtime;
	}
}
