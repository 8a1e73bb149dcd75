/*
 * Holds one channel node from the server. Because son nests channels of this same class, one
 * parsed list can hold the whole channel tree.
 */
package tsou.lib.bean;

import java.util.List;

import tsou.lib.base.TsouBean;

/**
 * Channel; son holds its sub-channels.
 */
public class ChannelBean extends TsouBean {
	private String chid;
	private String typeid;
	private String area;
	private String chstep;
	private String chid1;
	/**
	 * Gson leaves this null when the server sends no son field.
	 */
	private List<ChannelBean> son;

	public String getChid() {
		return chid;
	}

	public String getTypeid() {
		return typeid;
	}

	public String getArea() {
		return area;
	}

	public String getChstep() {
		return chstep;
	}

	public String getChid1() {
		return chid1;
	}

	public List<ChannelBean> getSon() {
		return son;
	}
}
