/*
 * Checks that tapping the bottom-right back image after a lost game ends the MIDlet and returns
 * the canvas to its title screen.
 */
package selroRix;

import static org.junit.Assert.*;
import static selroRix.Emulator.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class LeaveJobTest {

	@Test
	public void backImageAfterGameOverLeavesAndShowsScreenOne() throws Exception {
		play();
		loseTheGame();
		tap(235, 315);
		assertNull("the MIDlet has ended", MIDletBridge.getMIDletContext(midlet));
		assertTrue("the canvas is back at its title", flag("titleShown"));
		assertFalse(flag("scoreShown"));
	}
}
