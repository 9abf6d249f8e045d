/*
 * Drives the shared emulator's real MIDlet and canvas through each thing a player does: title,
 * aiming, shooting, waves, losing, the high score, pause, ad links and screen size. Each test
 * starts from title(), play() or runnerArrives(), which reset the canvas to a new game. Frames
 * advance only through tick(), key() and settle(), and the checks read private canvas state by
 * reflection. Storage and the platform request list outlive a test, so a test that depends on them
 * writes or clears them first.
 */
package selroRix;

import static org.junit.Assert.*;
import static selroRix.Emulator.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

import unnamed.Bike;
import unnamed.Helicopter;

/**
 * One test for each job of the game, through the real MIDlet and canvas in the host.
 */
public class GameJobsTest {

	/**
	 * Polls up to 100 times, 20 ms apart, for a platform request whose text ends with url. The
	 * host's listener appends to the list from its own thread, so the list is read under its lock.
	 * Matching only the end accepts any text the host puts before the url.
	 */
	private static boolean requested(String url) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			synchronized (platformRequests) {
				for (String text : platformRequests) {
					if (text.endsWith(url)) {
						return true;
					}
				}
			}
			// The sleep comes after the lock is released, so the listener can add a request in the
			// meantime.
			Thread.sleep(20);
		}
		// A check that expects no request therefore waits the full two seconds.
		return false;
	}

	@Test
	public void startShowsTheTitleScreen() throws Exception {
		title();
		assertSame(canvas, display.getCurrent());
		assertEquals(240, canvas.getWidth());
		assertEquals(320, canvas.getHeight());
		frame();
		// pixel() masks off the alpha, so the expected colours are 0xRRGGBB. The point (235, 315)
		// lies in the bottom-right corner, where the back image is drawn.
		assertEquals("instruction", 0x403060, pixel(120, 160));
		assertEquals("back image", 0x804000, pixel(235, 315));
	}

	@Test
	public void tapsBeginPlayAndTheFirstLaneHurtsTheHero() throws Exception {
		title();
		// Two taps at the centre take the game from the title into play, as the two key presses in
		// play() do.
		tap(120, 160);
		tap(120, 160);
		int x = hero().getX();
		tick();
		assertEquals("the hero drives in on each timer run", x + 3, hero().getX());
		runnerArrives();
		assertTrue(runner().isVisible());
		// Ticks until the health leaves 20, for at most 100 frames, so the assertion checks that
		// the first hit costs exactly 1.
		for (int i = 0; i < 100 && health(field("hero")) == 20; i++) {
			tick();
		}
		assertEquals(19, health(field("hero")));
	}

	@Test
	public void heldKeysAndTapsAimThePointer() throws Exception {
		play();
		Sprite pointer = canvas.gunSet.pointerSprite;
		int x = pointer.getX();
		// The press's own repaint and the tick give two frames with the key held, 4 px each, so
		// the pointer moves 8. The tick after the release adds nothing.
		canvas.keyPressed(Canvas.KEY_NUM6);
		settle();
		tick();
		canvas.keyReleased(Canvas.KEY_NUM6);
		tick();
		assertEquals(x + 8, pointer.getX());
		int y = pointer.getY();
		// One frame with the key held moves the pointer 4 px up.
		canvas.keyPressed(Canvas.KEY_NUM2);
		settle();
		canvas.keyReleased(Canvas.KEY_NUM2);
		tick();
		assertEquals(y - 4, pointer.getY());
		tap(100, 150);
		assertEquals(100, pointer.getX() + pointer.getWidth() / 2);
		assertEquals(150, pointer.getY() + pointer.getHeight() / 2);
		// KEY_NUM4 is pressed and released between the two -6 presses, which the assertion calls
		// paused. The pointer must stay centred on the tap after the next frame.
		key(-6);
		key(Canvas.KEY_NUM4);
		key(-6);
		tick();
		assertEquals("a key released while paused stops", 100, pointer.getX() + pointer.getWidth() / 2);
	}

	@Test
	public void shotsKillAnEnemyForTenPoints() throws Exception {
		runnerArrives();
		Bike bike = (Bike) field("runners", 0);
		// The runner starts with 5 health, and each shot takes one, so after shot k it holds 5 -
		// k.
		for (int shot = 1; shot <= 5; shot++) {
			fireAt(runner());
			assertEquals(5 - shot, bike.health);
		}
		assertTrue("a pellet flies", (Boolean) field("rockActive", 0));
		// The score rises some frames after the last shot, so this waits for it for up to 40
		// frames.
		for (int i = 0; i < 40 && canvas.score == 0; i++) {
			tick();
		}
		assertEquals(10.0, canvas.score, 0);
		assertTrue("+10 marker", canvas.gunSet.tenSprite.isVisible());
		assertFalse(runner().isVisible());
		assertEquals("the next lane opens", 1, field("lane"));
	}

	@Test
	public void wavesAdvanceToTheHelicopterAndItsFireball() throws Exception {
		play();
		String[] enemies = {"runners", "cops", "guards"};
		boolean bannerShown = false, carShown = false, fireballShown = false;
		Helicopter carrier = (Helicopter) field("carrier");
		// Each round fires at the last visible enemy with health left, or ticks. The loop is
		// capped at 5000 rounds.
		for (int i = 0; i < 5000 && !fireballShown; i++) {
			Sprite target = null;
			for (String name : enemies) {
				for (int k = 0; k < 2; k++) {
					Object enemy = field(name, k);
					Sprite s = sprite(enemy);
					// Enemies at x 0 or less are skipped, so only those past the left edge are
					// aimed at.
					if (s.isVisible() && health(enemy) > 0 && s.getX() > 0) {
						target = s;
					}
				}
			}
			// A shot during the firing lock does nothing, so the round ticks instead to let the
			// lock run out.
			if (target != null && !flag("reloading")) {
				fireAt(target);
			} else {
				tick();
			}
			// The banner and the cars show only for a while, so each flag is OR'd and any frame
			// that shows them counts.
			bannerShown |= flag("levelCleared");
			for (int k = 0; k < 3; k++) {
				carShown |= ((unnamed.Car) field("vehicles", k)).getSprite().isVisible();
			}
			fireballShown = ((unnamed.Fireball) field("shot")).getSprite().isVisible();
		}
		assertTrue("next-level banner", bannerShown);
		assertTrue("random cars in wave 1", carShown);
		assertEquals(2, field("wave"));
		assertTrue("the helicopter flies", carrier.getSprite().isVisible());
		assertTrue("the helicopter drops its fireball", fireballShown);
		int health = health(field("hero"));
		for (int i = 0; i < 100 && health(field("hero")) == health; i++) {
			tick();
		}
		assertEquals("the fireball hits the hero", health - 1, health(field("hero")));
		// The shot is placed at (0, 300) and forced active, so the only way it can end is by
		// leaving the screen without a hit.
		unnamed.Fireball shot = (unnamed.Fireball) field("shot");
		shot.setPosition(0, 300);
		shot.setVisible(true);
		set("shotActive", true);
		for (int i = 0; i < 20 && shot.getSprite().isVisible(); i++) {
			tick();
		}
		assertFalse("a shot that misses is gone once off the screen", flag("shotActive"));
	}

	@Test
	public void lostGameShowsTheScoresAndAsksForARatingOnce() throws Exception {
		// An empty value makes checkRateMe treat this loss as the first.
		Storage.write("RateMe", "");
		play();
		loseTheGame();
		assertTrue(flag("scoreShown"));
		// For 45 frames after the scores show, play must not start again.
		for (int i = 0; i < 45; i++) {
			tick();
			assertFalse("play stays over", flag("lost"));
		}
		frame();
		assertEquals("score overlay", 0x301010, pixel(5, 100));
		assertFalse(Storage.read("RateMe").length() == 0);
		assertTrue(requested("rate/selroRix"));
		// The second loss finds the stored value set, so no request may arrive in the two-second
		// wait.
		platformRequests.clear();
		play();
		loseTheGame();
		assertFalse("asked once only", requested("rate/selroRix"));
	}

	@Test
	public void highScoreIsStoredAndShownAfterARestart() throws Exception {
		Storage.write("HighScore", "");
		runnerArrives();
		// Fires until the runner's kill scores, for at most 100 shots.
		for (int i = 0; i < 100 && canvas.score == 0; i++) {
			fireAt(runner());
		}
		// The high score is stored as the text of a double, so 10 points is stored as "10.0".
		assertEquals("10.0", Storage.read("HighScore"));
		play();
		loseTheGame();
		// The second game ends with 0 points, so the stored high score of 10 stays.
		assertEquals(10.0, (Double) field("highScore"), 0);
		assertEquals(0.0, canvas.score, 0);
		assertEquals("10.0", Storage.read("HighScore"));
	}

	@Test
	public void pauseStopsPlayUntilResumed() throws Exception {
		play();
		key(-6);
		int x = runner().getX();
		tick();
		assertEquals("paused", x, runner().getX());
		tap(120, 160);
		tick();
		assertEquals("a release near the centre resumes", x + 3, runner().getX());
		// A tap at the lower-left corner pauses play.
		tap(5, 300);
		assertTrue("pause button", flag("paused"));
		tap(120, 160);
		// Showing another screen hides the canvas, and the canvas pauses itself when it is hidden.
		display.setCurrent(new Form("other"));
		settle();
		assertTrue("hidden canvas pauses", flag("paused"));
		// The canvas already exists, so startApp only shows it again.
		midlet.startApp();
		settle();
		assertSame(canvas, display.getCurrent());
	}

	@Test
	public void menuKeysAndBarTapsOpenTheAdLinks() throws Exception {
		play();
		// Waits up to five seconds for the startup ad to set the links.
		for (int i = 0; i < 250 && Assets.bottomLinkUrl == null; i++) {
			Thread.sleep(20);
		}
		// The assertion messages name what each key sequence opens: the top link, the bottom link
		// and then play, which opens no link.
		key(-1);
		assertTrue(flag("paused"));
		key(-5);
		assertTrue("top link", requested(Emulator.AdHost.CLICK_URL));
		platformRequests.clear();
		key(-1);
		key(-5);
		assertTrue("bottom link", requested(Emulator.AdHost.CLICK_URL));
		platformRequests.clear();
		key(-2);
		key(-5);
		assertFalse("play", requested(Emulator.AdHost.CLICK_URL));
		tap(5, 300);
		tap(120, 160);
		assertFalse(flag("paused"));
		// The point (120, 305) lies on the bottom bar.
		tap(120, 305);
		assertTrue("bottom bar", requested(Emulator.AdHost.CLICK_URL));
		assertTrue("a link pauses play", flag("paused"));
	}

	@Test
	public void anotherScreenSizeShowsTheOrientationMessage() throws Exception {
		play();
		canvas.sizeChanged(320, 240);
		frame();
		assertFalse(flag("running"));
		assertEquals(0x191919, pixel(5, 200));
		key(-6);
		assertFalse("keys are ignored", flag("paused"));
		// Restores the 240x320 layout for the later tests in this JVM.
		canvas.sizeChanged(240, 320);
	}
}
