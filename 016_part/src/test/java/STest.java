import java.awt.Color;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class STest {
	private AppletDriver d;
	private float[] state;

	@BeforeEach
	void open() throws Exception {
		d = new AppletDriver(new S(), 640, 480);
		state = (float[]) d.field("state");
		// the first frame follows the catch-up steps that the game runs when it starts
		d.waitFor("title", () -> d.shows(Color.BLACK, 100, 225, 440, 50));
		d.waitFor("title panel", () -> state[4] == 624);
		d.click(320, 380);
		d.waitFor("in game with 5 moves", () -> state[14] == 1 && state[5] == 5);
	}

	@AfterEach
	void close() {
		d.close();
	}

	/** Clicks the inner cells in turn until one launches a ball, and waits for its points. */
	private void launchAndScore() {
		int[] next = {0};
		d.waitFor("a ball launched", () -> {
			int cell = next[0]++ % 25;
			// Cells 0 to 24 map to the inner 5 by 5 of a 65-pixel grid: cell 7 is clicked at (237,
			// 172).
			d.click(10 + (1 + cell % 5) * 65 + 32, 10 + (1 + cell / 5) * 65 + 32);
			return state[5] == 4;
		});
		d.waitFor("points for the ball", () -> state[2] > 0);
	}

	@Test
	void launchATile() {
		launchAndScore();
	}

	@Test
	void restartResetsThePoints() {
		launchAndScore();
		// Restart only once state[8] is 0 again.
		d.waitFor("the ball has left", () -> state[8] == 0);
		d.click(555, 395);
		d.waitFor("restart with 0 points at level 0", () -> state[2] == 0 && state[3] == 0);
	}
}
