package selroRix;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import unnamed.Bike;
import unnamed.Van;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Starts the real MIDlet once per test JVM (Surefire forks one for each test class) in
 * MicroEmulator's headless host at 240x320, with the ad host's requests sent through the JVM's
 * proxy setting to a small HTTP server here. The game timer is cancelled: tests drive the frames
 * themselves, as GameTask does, or paint into their own image to read the pixels.
 */
public final class Emulator {
	public static final List<String> platformRequests = new ArrayList<String>();
	public static SelroRix midlet;
	public static GameCanvas canvas;
	public static Display display;
	public static Image screen;

	static {
		try {
			start();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void start() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", AdHost::answer);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable throwable) {
				synchronized (platformRequests) {
					platformRequests.add(text);
				}
			}
		});
		Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320",
				SelroRix.class.getName()});
		for (int i = 0; i < 200 && !(MIDletBridge.getCurrentMIDlet() instanceof SelroRix); i++) {
			Thread.sleep(50);
		}
		midlet = (SelroRix) MIDletBridge.getCurrentMIDlet();
		display = Display.getDisplay(midlet);
		settle();
		canvas = (GameCanvas) display.getCurrent();
		((Timer) field("timer")).cancel();
		Thread.sleep(100);
		settle();
		screen = Image.createImage(240, 320);
	}

	/**
	 * Waits until the display has run every event queued so far, and those they queued in turn
	 * (showing a screen queues the hiding of the last one and a repaint).
	 */
	public static void settle() throws InterruptedException {
		for (int round = 0; round < 2; round++) {
			final CountDownLatch done = new CountDownLatch(1);
			display.callSerially(done::countDown);
			if (!done.await(5, TimeUnit.SECONDS)) {
				throw new AssertionError("the host has stopped running events");
			}
		}
	}

	/** One frame as the game timer runs it: GameTask repaints and the host paints. */
	public static void tick() throws InterruptedException {
		new GameTask(canvas).run();
		settle();
	}

	/** One frame painted into screen, whose pixels pixel() reads. */
	public static void frame() {
		canvas.paint(screen.getGraphics());
	}

	public static int pixel(int x, int y) {
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	/** A key pressed and released in the host: each press repaints, and so runs one frame. */
	public static void key(int code) throws InterruptedException {
		canvas.keyPressed(code);
		settle();
		canvas.keyReleased(code);
	}

	public static void tap(int x, int y) {
		canvas.pointerPressed(x, y);
		canvas.pointerReleased(x, y);
	}

	/** A new game at its title screen. */
	public static void title() throws InterruptedException {
		canvas.reset();
		settle();
	}

	/** From the title into play, with the hero driven in. */
	public static void play() throws Exception {
		title();
		key(-5);
		key(-5);
		for (int i = 0; i < 200 && (Boolean) field("laneActive", 0) == false; i++) {
			tick();
		}
	}

	public static Object field(String name) throws Exception {
		Field f = GameCanvas.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(canvas);
	}

	public static Object field(String name, int index) throws Exception {
		return java.lang.reflect.Array.get(field(name), index);
	}

	public static void set(String name, Object value) throws Exception {
		Field f = GameCanvas.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(canvas, value);
	}

	public static Sprite hero() throws Exception {
		return ((Van) field("hero")).getSprite();
	}

	/** Aims at the middle of a sprite with a tap, then fires with key 5. */
	public static void fireAt(Sprite target) throws InterruptedException {
		tap(target.getX() + target.getWidth() / 2, target.getY() + target.getHeight() / 2);
		key(Canvas.KEY_NUM5);
	}

	public static Sprite runner() throws Exception {
		return ((Bike) field("runners", 0)).getSprite();
	}

	public static boolean flag(String name) throws Exception {
		return (Boolean) field(name);
	}

	/** Plays until the runner of wave 0's first lane has stopped in front of the hero. */
	public static void runnerArrives() throws Exception {
		play();
		while (runner().getX() + runner().getWidth() < hero().getX() - 30) {
			tick();
		}
	}

	/** Fires at the hero until it has no health left, then plays on to the score overlay. */
	public static void loseTheGame() throws Exception {
		while (health(field("hero")) > 0) {
			fireAt(hero());
		}
		for (int i = 0; i < 50 && !flag("scoreShown"); i++) {
			tick();
		}
	}

	public static Sprite sprite(Object gameObject) throws Exception {
		return (Sprite) gameObject.getClass().getMethod("getSprite").invoke(gameObject);
	}

	/** Fires at an enemy until it is gone, waiting out the firing lock. */
	public static void kill(Object enemy) throws Exception {
		for (int i = 0; i < 300 && sprite(enemy).isVisible(); i++) {
			if (flag("reloading")) {
				tick();
			} else {
				fireAt(sprite(enemy));
			}
		}
	}

	/** The public health field of a game object. */
	public static int health(Object o) throws Exception {
		return o.getClass().getField("health").getInt(o);
	}

	/** The ad host's side: it records the requests and answers as adReply says. */
	public static final class AdHost {
		public static final String CLICK_URL = "http://api.ads-provider.example/click/1";
		/** What GetAds answers: "found", "notFound" or "notJson". */
		public static volatile String adReply = "found";
		public static final List<String> requests = new ArrayList<String>();

		static void answer(HttpExchange exchange) throws IOException {
			String path = exchange.getRequestURI().getPath();
			exchange.getRequestBody().readAllBytes();
			synchronized (requests) {
				requests.add(path);
			}
			byte[] body;
			if (path.endsWith("/GetUserAgent")) {
				body = "TestPhone/1.0 Profile/MIDP-2.0".getBytes();
			} else if (path.endsWith("/GetAds")) {
				if (adReply.equals("notJson")) {
					body = "<html>no ads</html>".getBytes();
				} else {
					body = ("{\"isAdFound\":\"" + adReply.equals("found") + "\",\"url\":\"" + CLICK_URL
							+ "\",\"image\":\"http://api.ads-provider.example/banner.png\",\"type\":\"banner\","
							+ "\"text\":\"Ad\",\"ShowAt\":\"top\",\"BeaconURL\":\"http://api.ads-provider.example/beacon/1\"}")
							.getBytes();
				}
			} else if (path.endsWith(".png")) {
				InputStream in = AdHost.class.getResourceAsStream("/res/add.png");
				body = in.readAllBytes();
				in.close();
			} else {
				body = "ok".getBytes();
			}
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
	}
}
