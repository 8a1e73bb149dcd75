package tsou.lib.config;

/**
 * Address of the server.
 */
public class NetworkConstant {
	/** The address the code names. */
	public static final String HOST = "http://appserver.example/";
	/** The server actually used; the "tsou.server" system property points it elsewhere. */
	public static String sServer = System.getProperty("tsou.server", HOST);

	public static String sPortServe() {
		return sServer;
	}
}
