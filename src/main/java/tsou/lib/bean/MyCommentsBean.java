package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * Comment of the user; logo is the key Comment_Del needs.
 */
public class MyCommentsBean extends TsouBean {
	private String content;
	private String regtime;

	public String getContent() {
		return content;
	}

	public String getRegtime() {
		return regtime;
	}
}
