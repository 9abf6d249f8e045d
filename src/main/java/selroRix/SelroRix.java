package selroRix;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.AdListener;
import unnamed.AdManager;

/**
 * The MIDlet: it shows the game canvas and hands the ads it receives to the top and bottom bars.
 */
public final class SelroRix extends MIDlet implements AdListener {
	/**
	 * "true" lets SoundPlayer create its players.
	 */
	public static String isSoundOn = "true";
	private static final String APP_ID = "selroRix";
	private static final String RATE_URL = "http://www.example.com/rate/selroRix";
	private static final String RATE_KEY = "RateMe";
	private Display display;
	private GameCanvas canvas;

	protected final void startApp() {
		if (canvas == null) {
			display = Display.getDisplay(this);
			try {
				ImageScaler.backImage = Image.createImage("/res/item/decorator/back.png");
			} catch (IOException e) {
				System.out.println("Exception in loading back image " + e);
			}
			canvas = new GameCanvas(this);
			display.setCurrent(canvas);
			new AdManager(this, APP_ID, canvas.getWidth(), canvas.getHeight(), this, "other", "").start();
		} else {
			display.setCurrent(canvas);
		}
	}

	protected final void pauseApp() {
		// The canvas pauses itself in hideNotify.
	}

	protected final void destroyApp(boolean unconditional) {
		// Nothing to release: storage is closed after every read and write.
	}

	/**
	 * Called once per lost game. The first lost game asks for a rating; storage remembers that
	 * it asked.
	 */
	final void checkRateMe() {
		if (Storage.read(RATE_KEY).length() == 0) {
			Storage.write(RATE_KEY, "asked");
			try {
				platformRequest(RATE_URL);
			} catch (Exception ignored) {
			}
		}
	}

	final void leaveGame() {
		notifyDestroyed();
	}

	/**
	 * Screen 1 is the game: the canvas is reset to its title and shown.
	 */
	final void showScreen(int screen) {
		if (screen == 1) {
			canvas.reset();
			display.setCurrent(canvas);
		}
	}

	public final void adsReceived(Vector ad) {
		if (!ad.isEmpty()) {
			Assets.topBarImage = Assets.bottomBarImage = (Image) ad.elementAt(0);
			Assets.topLinkUrl = Assets.bottomLinkUrl = (String) ad.elementAt(1);
		}
	}

	public final void adsReceivedError(int code) {
		System.out.println("Ads error " + code);
	}
}
