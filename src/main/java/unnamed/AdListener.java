package unnamed;

import java.util.Vector;

/**
 * Receives what AdManager fetched.
 */
public interface AdListener {
	/**
	 * ad is empty when no ad was found; else it holds the image, the click url, the beacon url
	 * and the text.
	 */
	void adsReceived(Vector ad);

	void adsReceivedError(int code);
}
