package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * Item of a news list; iid is the content id.
 */
public class NewsListBean extends TsouBean {
	private String iid;
	private String des;
	private String chid;
	private String typeid;
	private String regtime;

	public String getIid() {
		return iid;
	}

	public String getDes() {
		return des;
	}

	public String getChid() {
		return chid;
	}

	public String getTypeid() {
		return typeid;
	}

	public String getRegtime() {
		return regtime;
	}
}
