package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * Item the user shared; type is its content type.
 */
public class ShareBean extends TsouBean {
	private String regtime;

	public String getRegtime() {
		return regtime;
	}
}
