/*
 * Checks C's int state through the driver. One drag is expected to set state[6] to 1. Clicks along
 * y 380 are expected to change state[6] and state[7], and to wrap from level 1 back to the last
 * level.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CTest {
	private AppletDriver d;
	private int[] state;

	@BeforeEach
	void open() throws Exception {
		d = new AppletDriver(new C(), 400, 400);
		state = (int[]) d.field("state");
		// the first frame follows the catch-up steps that the game runs when it starts
		d.waitFor("level 1 shown", () -> d.shows(new Color(128, 140, 159), 50, 150, 100, 50));
	}

	@AfterEach
	void close() {
		d.close();
	}

	@Test
	void winLevelOneAndAdvance() {
		d.drag(75, 175, 340, 175);
		d.waitFor("level 2 loaded", () -> state[6] == 1);
	}

	@Test
	void buttons() {
		d.click(265, 380);
		d.waitFor("level 2", () -> state[6] == 1);
		d.drag(75, 75, 125, 75);
		d.waitFor("one move", () -> state[7] == 1);
		// y 362 lies above the buttons clicked at y 380, so state[7] must still be 1 after
		// sleeping 100. A waitFor could not prove that something stays unchanged.
		d.click(200, 362);
		AppletDriver.sleep(100);
		assertEquals(1, state[7], "a press above the reset button resets nothing");
		d.click(200, 380);
		d.waitFor("reset", () -> state[7] == 0);
		d.click(135, 380);
		d.waitFor("level 1", () -> state[6] == 0);
		d.click(135, 380);
		d.waitFor("wrapped to level 30", () -> state[6] == 29);
	}
}
