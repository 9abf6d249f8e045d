/*
 * Reads the private gun1Player of the sound object by reflection. It checks that each of three
 * shots starts the player, then that after KEY_STAR a shot no longer starts it.
 */
package selroRix;

import static org.junit.Assert.*;
import static selroRix.Emulator.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;

public class SoundJobTest {

	@Test
	public void everyShotPlaysWhileTheSoundIsOn() throws Exception {
		play();
		Object sound = field("sound");
		java.lang.reflect.Field f = sound.getClass().getDeclaredField("gun1Player");
		f.setAccessible(true);
		Player gun = (Player) f.get(sound);
		for (int shot = 1; shot <= 3; shot++) {
			key(Canvas.KEY_NUM5);
			assertTrue("shot " + shot + " plays gun1", waitFor(gun, true));
			// Waits for the player to stop, so that the next shot's start is seen anew.
			waitFor(gun, false);
		}
		key(Canvas.KEY_STAR);
		key(Canvas.KEY_NUM5);
		assertFalse("sound off", waitFor(gun, true));
	}

	/**
	 * Polls up to 500 times, 2 ms apart, and returns whether the player reached the wanted state.
	 */
	private static boolean waitFor(Player gun, boolean started) throws InterruptedException {
		for (int i = 0; i < 500 && (gun.getState() == Player.STARTED) != started; i++) {
			Thread.sleep(2);
		}
		return (gun.getState() == Player.STARTED) == started;
	}
}
