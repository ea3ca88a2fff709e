/*
 * Runs P with Enter and Escape and reads its float state. Index 5 is expected to be 1 while a game
 * runs and index 6 to start at 3. Index 0 should be above zero once the player has fallen off the
 * bottom.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PTest {
	private AppletDriver d;
	private float[] state;

	@BeforeEach
	void open() throws Exception {
		d = new AppletDriver(new P(), 480, 480);
		state = (float[]) d.field("state");
		// the first frame follows the catch-up steps that the game runs when it starts
		d.waitFor("title screen", () -> d.shows(Color.BLACK, 50, 215, 380, 50));
	}

	@AfterEach
	void close() {
		d.close();
	}

	@Test
	void playAGame() {
		d.tap(KeyEvent.VK_ENTER);
		d.waitFor("game running", () -> state[5] == 1 && state[6] == 3);
		d.waitFor("the player falls off the bottom", () -> state[5] == 0);
		assertTrue(state[0] > 0);
		d.tap(KeyEvent.VK_ENTER);
		d.waitFor("a new game", () -> state[5] == 1);
		// Escape must end a running game and return to the title.
		d.tap(KeyEvent.VK_ESCAPE);
		d.waitFor("back on the title", () -> state[5] == 0);
	}
}
