/*
 * Drives A in a 480 by 560 window and reads its int state array by reflection. One test makes two
 * drags on the grid, waits for state[2] to become 1, then clicks to reach level 2. The other
 * checks that a press at 150,500 leaves state[5] at 0, and that N still moves on.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ATest {
	private AppletDriver d;
	private int[] state;

	@BeforeEach
	void open() throws Exception {
		d = new AppletDriver(new A(), 480, 560);
		state = (int[]) d.field("state");
	}

	@AfterEach
	void close() {
		d.close();
	}

	/**
	 * Maps a column index to x = col * 48 + 24, the middle of a 48-pixel step, so column 4 gives
	 * 216.
	 */
	private static int x(int col) {
		return col * 48 + 24;
	}

	private static int y(int row) {
		return 20 + row * 48 + 24;
	}

	@Test
	void winLevelOneAndAdvance() {
		d.drag(x(4), y(3), x(4), y(4));
		d.drag(x(5), y(6), x(4), y(6));
		d.waitFor("level 1 won", () -> state[2] == 1);
		d.click(240, 300);
		d.waitFor("level 2 loaded", () -> state[0] == 1);
	}

	@Test
	void pressOnTopOfButtonBarStartsNoPush() {
		d.click(150, 500);
		assertEquals(0, state[5]);
		d.tap(KeyEvent.VK_N);
		d.waitFor("N moves to level 2", () -> state[0] == 1);
	}
}
