package tsou.lib.base;

import java.io.Serializable;

/**
 * Base of the server's items; Serializable so an item can travel in an Intent.
 */
public class TsouBean implements Serializable {
	private String id;
	private String title;
	private String logo;
	private String type;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getLogo() {
		return logo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
