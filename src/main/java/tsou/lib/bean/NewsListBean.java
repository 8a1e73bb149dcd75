package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * Item of a news list; iid is the content id.
 */
public class NewsListBean extends TsouBean {
	private String iid;
	private String des;

	public String getIid() {
		return iid;
	}

	public String getDes() {
		return des;
	}
}
