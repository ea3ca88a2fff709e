/*
 * Drives U by keys and reads its int counters. Index 0 is expected to be the level, 2 the win
 * flag, and 4 a count that grows after a win. The second test opens a mode with Shift, cancels it
 * with Escape, and compares a pixel strip before and after.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UTest {
	private AppletDriver d;
	private int[] counters;

	@BeforeEach
	void open() throws Exception {
		d = new AppletDriver(new U(), 480, 260);
		counters = (int[]) d.field("counters");
		d.waitFor("first frame", () -> d.shows(Color.BLACK, 0, 40, 16, 200));
	}

	@AfterEach
	void close() {
		d.close();
	}

	@Test
	void playALevel() {
		d.keyDown(KeyEvent.VK_RIGHT);
		d.waitFor("level 1 won", () -> counters[2] == 1);
		d.keyUp(KeyEvent.VK_RIGHT);
		// Just after the win the level must still be 0. So the test waits for counters[4] to reach
		// 256 before tapping Space.
		assertEquals(0, counters[0], "the win pauses before a key goes on");
		d.waitFor("the pause after the win", () -> counters[4] >= 256);
		d.tap(KeyEvent.VK_SPACE);
		d.waitFor("level 2", () -> counters[0] == 1);
		d.tap(KeyEvent.VK_P);
		d.waitFor("level 1", () -> counters[0] == 0);
		d.tap(KeyEvent.VK_P);
		d.waitFor("wrapped to level 29", () -> counters[0] == 28);
	}

	@Test
	void cancelledMirrorModeUsesNothing() {
		d.tap(KeyEvent.VK_N);
		d.waitFor("level 2", () -> counters[0] == 1);
		d.tap(KeyEvent.VK_N);
		d.waitFor("level 3", () -> counters[0] == 2);
		assertEquals(1, counters[1]);
		AppletDriver.sleep(100);
		int[] help = d.pixels(0, 20, 480, 60);
		d.tap(KeyEvent.VK_SHIFT);
		d.waitFor("mirror mode help", () -> !Arrays.equals(help, d.pixels(0, 20, 480, 60)));
		d.tap(KeyEvent.VK_ESCAPE);
		d.waitFor("mirror mode closed", () -> Arrays.equals(help, d.pixels(0, 20, 480, 60)));
		// counters[1] must still be 1, so opening and cancelling the mode used nothing.
		assertEquals(1, counters[1]);
	}
}
