package tsou.lib.bean;

/**
 * Newest app version (Ver_Android); version is the version code.
 */
public class Ver_AndroidBean {
	private String version;
	private String name;
	private String url;
	private String des;

	public String getVersion() {
		return version;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getDes() {
		return des;
	}
}
