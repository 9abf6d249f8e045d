/*
 * Checks the ad path against the test host. The MIDlet's startup AdManager must fill both bars and
 * call the beacon, and the user agent is fetched once and then kept in storage. A reply with no
 * ad, or one that is not JSON, leaves the bars empty.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Collections;

import org.junit.Test;

import selroRix.Assets;
import selroRix.Emulator;
import selroRix.Emulator.AdHost;
import selroRix.Storage;

/**
 * The ad job: the MIDlet's AdManager against a small HTTP server in the test, reached through
 * the JVM's proxy setting.
 */
public class AdJobTest {

	/** What the bars held once the MIDlet's own AdManager had delivered its ad. */
	private static Object topBar, bottomBar, topLink, bottomLink;

	/**
	 * Copies the bars on each round until the top link is set, for up to 250 rounds of 20 ms. The
	 * copies keep the startup ad after a later test clears Assets.
	 */
	private static synchronized void awaitStartupAd() throws Exception {
		Emulator.title();
		for (int i = 0; i < 250 && topLink == null; i++) {
			Thread.sleep(20);
			topBar = Assets.topBarImage;
			bottomBar = Assets.bottomBarImage;
			topLink = Assets.topLinkUrl;
			bottomLink = Assets.bottomLinkUrl;
		}
	}

	private static AdManager newAdManager() {
		return new AdManager(Emulator.midlet, "selroRix", 240, 320, Emulator.midlet, "other", "");
	}

	@Test
	public void startupAdFillsBothBarsAndTheUserAgentIsLookedUpOnce() throws Exception {
		awaitStartupAd();
		assertNotNull(topBar);
		assertSame(topBar, bottomBar);
		assertEquals(AdHost.CLICK_URL, topLink);
		assertEquals(AdHost.CLICK_URL, bottomLink);
		assertTrue(AdHost.requests.contains("/beacon/1"));
		// The host's user agent, URL-encoded, with '/', ' ' and '-' as percent codes.
		String stored = "TestPhone%2F1.0%20Profile%2FMIDP%2D2.0";
		assertEquals(stored, Storage.read("deviceuseragent"));
		// The value in storage is reused, so the host still counts a single GetUserAgent request.
		AdManager.fetchUserAgent(newAdManager());
		assertEquals(1, Collections.frequency(AdHost.requests, "/Advertisement/1.1/GetUserAgent"));
		assertEquals(stored, AdManager.userAgent);
	}

	@Test
	public void noAdOrAReplyThatIsNotJsonGivesNoBars() throws Exception {
		awaitStartupAd();
		for (String reply : new String[] {"notFound", "notJson"}) {
			// The bars are cleared first, so they stay null only if this reply set nothing.
			Assets.topBarImage = Assets.bottomBarImage = null;
			Assets.topLinkUrl = Assets.bottomLinkUrl = null;
			AdHost.adReply = reply;
			AdManager.fetchAds(newAdManager());
			assertNull(reply, Assets.topBarImage);
			assertNull(reply, Assets.bottomLinkUrl);
		}
		AdHost.adReply = "found";
	}
}
