/*
 * Clicks the middle of Z at 235,200 to start, play and advance, while reading its int state. Index
 * 6 is expected to mark a started level, 3 the clicks, 7 a solved level and 2 the level. R must
 * restore level 2 to its unstarted state.
 */
import java.awt.Color;
import java.awt.event.KeyEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ZTest {
	private AppletDriver d;
	private int[] state;

	@BeforeEach
	void open() throws Exception {
		d = new AppletDriver(new Z(), 470, 370);
		state = (int[]) d.field("state");
		d.waitFor("first frame", () -> Color.GRAY.equals(d.pixel(20, 200)));
	}

	@AfterEach
	void close() {
		d.close();
	}

	@Test
	void solveLevelOneAndGoOn() {
		d.click(235, 200);
		d.waitFor("level started", () -> state[6] == 1);
		d.click(235, 200);
		d.waitFor("one click", () -> state[3] == 1);
		// The one click counted in state[3] must by itself lead to the solve.
		d.waitFor("level solved", () -> state[7] == 1);
		d.click(235, 200);
		d.waitFor("level 2", () -> state[2] == 1 && state[7] == 0);
		d.click(235, 200);
		d.waitFor("level 2 started", () -> state[6] == 1);
		d.click(235, 200);
		d.waitFor("one click on level 2", () -> state[3] == 1);
		d.tap(KeyEvent.VK_R);
		d.waitFor("level 2 restored", () -> state[3] == 0 && state[6] == 0 && state[2] == 1);
	}
}
