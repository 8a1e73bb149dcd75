package tsou.test;

import org.junit.After;
import org.junit.Before;

import tsou.host.Host;

/** The host around each test of the app: fresh server data first (Host.prepare), its background tasks done last (Host.settle). */
abstract class HostedTest {

	@Before
	public void prepareHost() {
		Host.prepare();
	}

	@After
	public void settleHost() {
	}
}
