/*
 * Pins down the rules beneath the game jobs: when a lane ends, the 35-shot firing lock, the high
 * score that is read and written each frame, the path from title through ready to play, and the
 * nearest-neighbour mapping of the image scaler.
 */
package selroRix;

import static org.junit.Assert.*;
import static selroRix.Emulator.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The rules the jobs rest on.
 */
public class RulesTest {

	@Test
	public void aLaneEndsWhenItsLastEnemyIsDownAndTheNextOpens() throws Exception {
		runnerArrives();
		kill(field("runners", 0));
		for (int i = 0; i < 100 && !(Boolean) field("laneActive", 1); i++) {
			tick();
		}
		assertEquals(1, field("lane"));
		// In lane 1, runners[0], cops[0] and cops[1] must all fall. With cops[1] still standing,
		// the lane stays 1 for 30 frames.
		kill(field("runners", 0));
		kill(field("cops", 0));
		for (int i = 0; i < 30; i++) {
			tick();
		}
		assertEquals("one enemy still stands", 1, field("lane"));
		kill(field("cops", 1));
		for (int i = 0; i < 30 && (Integer) field("lane") == 1; i++) {
			tick();
		}
		assertEquals(2, field("lane"));
		tick();
		assertTrue((Boolean) field("laneActive", 2));
		assertTrue(sprite(field("guards", 0)).isVisible());
	}

	@Test
	public void thirtyFiveShotsLockFiringUntilTheSirenEnds() throws Exception {
		play();
		tap(60, 60);
		for (int i = 0; i < 35; i++) {
			key(Canvas.KEY_NUM5);
		}
		assertTrue(flag("reloading"));
		assertFalse("the gun is hidden", canvas.gunSet.gunSprite.isVisible());
		// A 36th press during the lock fires nothing, so the count stays 35.
		key(Canvas.KEY_NUM5);
		assertEquals("locked", 35, field("shotsFired"));
		int frames = 0;
		// The lock must last more than 50 frames. The loop is capped at 200.
		while (flag("reloading") && frames < 200) {
			tick();
			frames++;
		}
		assertTrue(frames > 50);
		assertEquals(0, field("shotsFired"));
		assertTrue(canvas.gunSet.gunSprite.isVisible());
		key(Canvas.KEY_NUM5);
		assertEquals(1, field("shotsFired"));
	}

	@Test
	public void highScoreIsReadAndWrittenEachFrame() throws Exception {
		play();
		Storage.write("HighScore", "");
		tick();
		assertEquals("empty counts as 0", "0.0", Storage.read("HighScore"));
		Storage.write("HighScore", "50.0");
		tick();
		assertEquals(50.0, (Double) field("highScore"), 0);
		// While the score stays below the high score, the stored text is left as it is, even when
		// it does not parse.
		Storage.write("HighScore", "abc");
		tick();
		assertEquals("unparsable keeps the last", 50.0, (Double) field("highScore"), 0);
		assertEquals("abc", Storage.read("HighScore"));
		canvas.score = 60;
		tick();
		assertEquals("60.0", Storage.read("HighScore"));
	}

	@Test
	public void fireLeadsFromTitleThroughReadyToPlay() throws Exception {
		title();
		key(-5);
		frame();
		assertEquals("ready", 0x208040, pixel(120, 160));
		int x = hero().getX();
		tick();
		assertEquals("play waits while ready shows", x, hero().getX());
		key(-5);
		tick();
		assertTrue(hero().getX() > x);
	}

	@Test
	public void imageScalerResizesByNearestNeighbourKeepingAlpha() {
		// Output pixel (x, y) takes source pixel (x*2/4, y*2/6). So (1,1) takes (0,0), which is
		// red. (3,2) takes (1,0), which is transparent. (3,5) takes (1,1), which is blue.
		Image src = Image.createRGBImage(new int[] {0xffff0000, 0x00000000, 0xff00ff00, 0xff0000ff}, 2, 2, true);
		Image out = ImageScaler.scale(src, 4, 6);
		assertEquals(4, out.getWidth());
		assertEquals(6, out.getHeight());
		int[] rgb = new int[24];
		out.getRGB(rgb, 0, 4, 0, 0, 4, 6);
		assertEquals(0xffff0000, rgb[1 * 4 + 1]);
		assertEquals(0, rgb[2 * 4 + 3] >>> 24);
		assertEquals(0xff0000ff, rgb[5 * 4 + 3]);
	}
}
