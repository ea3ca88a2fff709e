/*
 * Drives J by keys and reads its int state. Holding 1 and then 2 is expected to start level 1 and
 * show the shirt colour in the area of tile 2. Releasing both keys should solve the level. Space
 * and then P twice take state[0] to 1, 0 and 10.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.event.KeyEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JTest {
	private static final Color SHIRT = new Color(0x2B2B81);
	private AppletDriver d;
	private int[] state;

	@BeforeEach
	void open() throws Exception {
		d = new AppletDriver(new J(), 480, 480);
		state = (int[]) d.field("state");
		d.waitFor("first frame", () -> Color.GRAY.equals(d.pixel(5, 240)));
	}

	@AfterEach
	void close() {
		d.close();
	}

	@Test
	void solveLevelOneAndGoOn() {
		d.keyDown(KeyEvent.VK_1);
		AppletDriver.sleep(30);
		d.keyDown(KeyEvent.VK_2);
		d.waitFor("level started", () -> state[1] == 1);
		d.waitFor("the player teleported to tile 2", () -> d.shows(SHIRT, 330, 150, 120, 90));
		d.keyUp(KeyEvent.VK_1);
		d.keyUp(KeyEvent.VK_2);
		d.waitFor("level solved", () -> state[2] == 1);
		AppletDriver.sleep(100);
		// The solved level must keep state[0] at 0 until Space is tapped.
		assertEquals(0, state[0], "the solved level waits for a key");
		d.tap(KeyEvent.VK_SPACE);
		d.waitFor("level 2", () -> state[0] == 1);
		d.tap(KeyEvent.VK_P);
		d.waitFor("level 1", () -> state[0] == 0);
		d.tap(KeyEvent.VK_P);
		d.waitFor("wrapped to level 11", () -> state[0] == 10);
	}
}
