package unnamed;

final class UserAgentThread extends Thread {
	private final AdManager adManager;
	UserAgentThread(AdManager adManager) {
		this.adManager = adManager;
	}
	/**
	 * Looks the device's user agent up off the caller's thread.
	 */
	public final void run() {
		AdManager.fetchUserAgent(adManager);
	}
}
