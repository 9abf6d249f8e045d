/*
 * Runs AdManager.fetchAds for one ad manager on its own thread and silently discards any exception
 * it throws.
 */
package unnamed;

final class UpdateThread extends Thread {
	private final AdManager adManager;
	UpdateThread(AdManager adManager) {
		this.adManager = adManager;
	}
	public final void run() {
		try {
			AdManager.fetchAds(adManager);
		} catch (Exception e) {
		}
	}
}
