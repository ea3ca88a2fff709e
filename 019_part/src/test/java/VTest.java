/*
 * Moves V with arrow keys and treats any rise in state[1] as one move. Thirteen moves solve level
 * 1 and Enter goes to level 2. R must then reset state[1] to 0 while staying on level 2.
 */
import java.awt.event.KeyEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class VTest {
	private AppletDriver d;
	private int[] state;

	@BeforeEach
	void open() throws Exception {
		d = new AppletDriver(new V(), 480, 480);
		state = (int[]) d.field("state");
		d.waitFor("level loaded", () -> state[3] > 0);
	}

	@AfterEach
	void close() {
		d.close();
	}

	private void move(int key) {
		int moves = state[1];
		d.tap(key);
		d.waitFor("a move", () -> state[1] > moves);
	}

	@Test
	void solveLevelOneAndGoOn() {
		int up = KeyEvent.VK_UP, down = KeyEvent.VK_DOWN, left = KeyEvent.VK_LEFT, right = KeyEvent.VK_RIGHT;
		for (int key : new int[] {up, up, up, left, left, left, down, right, down, left, down, right, right}) {
			move(key);
		}
		d.waitFor("level solved", () -> state[2] == 1);
		d.tap(KeyEvent.VK_ENTER);
		d.waitFor("level 2", () -> state[0] == 1 && state[2] == 0);
		// Taps up and then left until some move counts, because the test does not fix which of
		// them is possible on level 2.
		d.waitFor("a move on level 2", () -> {
			d.tap(up);
			d.tap(left);
			return state[1] > 0;
		});
		d.tap(KeyEvent.VK_R);
		d.waitFor("level 2 restarted", () -> state[1] == 0 && state[0] == 1);
	}
}
