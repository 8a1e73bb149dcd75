package tsou.lib.bean;

/**
 * Newest app version (Ver_Android); version is the version code.
 */
public class Ver_AndroidBean {
	private String version;
	private String url;

	public String getVersion() {
		return version;
	}

	public String getUrl() {
		return url;
	}
}
