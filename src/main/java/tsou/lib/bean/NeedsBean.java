package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * Supply/demand item; type is "1" supply or "2" demand.
 */
public class NeedsBean extends TsouBean {
	private String des;
	private String regtime;

	public String getDes() {
		return des;
	}

	public String getRegtime() {
		return regtime;
	}
}
