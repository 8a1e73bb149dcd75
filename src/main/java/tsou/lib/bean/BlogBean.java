package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * Item of a blog list.
 */
public class BlogBean extends TsouBean {
	private String regtime;

	public String getRegtime() {
		return regtime;
	}
}
