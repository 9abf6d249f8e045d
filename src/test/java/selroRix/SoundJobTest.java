package selroRix;

import static org.junit.Assert.*;
import static selroRix.Emulator.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;

/**
 * In a JVM of its own: the host's clip, once started many times, may start no more.
 */
public class SoundJobTest {

	@Test
	public void soundToggleDecidesWhetherShotsPlay() throws Exception {
		play();
		Object sound = field("sound");
		java.lang.reflect.Field f = sound.getClass().getDeclaredField("gun1Player");
		f.setAccessible(true);
		Player gun = (Player) f.get(sound);
		gun.setMediaTime(0);
		key(Canvas.KEY_STAR);
		key(Canvas.KEY_NUM5);
		Thread.sleep(300);
		assertEquals("sound off", 0, gun.getMediaTime());
		tap(5, 5);
		key(Canvas.KEY_NUM5);
		for (int i = 0; i < 100 && gun.getMediaTime() == 0; i++) {
			Thread.sleep(20);
		}
		assertTrue("sound on plays gun1", gun.getMediaTime() > 0);
	}
}
