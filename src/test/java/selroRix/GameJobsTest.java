package selroRix;

import static org.junit.Assert.*;
import static selroRix.Emulator.*;

import org.junit.Test;

public class GameJobsTest {

	@Test
	public void startShowsTheTitleScreen() throws Exception {
		title();
		assertSame(canvas, display.getCurrent());
		assertEquals(240, canvas.getWidth());
		assertEquals(320, canvas.getHeight());
		frame();
		assertEquals(0x403060, pixel(120, 160));
		assertEquals(0x804000, pixel(235, 315));
	}
}
