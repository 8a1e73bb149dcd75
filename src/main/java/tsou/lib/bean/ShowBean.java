package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * Item of a show list.
 */
public class ShowBean extends TsouBean {
	private String des;
	private String regtime;

	public String getDes() {
		return des;
	}

	public String getRegtime() {
		return regtime;
	}
}
