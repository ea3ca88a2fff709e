import java.awt.Color;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class QTest {
	private AppletDriver d;
	private float[] state;

	@BeforeEach
	void open() throws Exception {
		d = new AppletDriver(new Q(), 640, 480);
		state = (float[]) d.field("state");
	}

	@AfterEach
	void close() {
		d.close();
	}

	@Test
	void playAGame() {
		// the first frame follows the catch-up steps that the game runs when it starts
		d.waitFor("title", () -> d.shows(Color.BLACK, 100, 225, 440, 50));
		d.waitFor("title panel", () -> state[4] == 624);
		d.click(320, 380);
		d.waitFor("in game", () -> state[14] == 1);
		// clicks are ignored while the board drops in, so click until one turns a piece; the
		// clicks walk along the top row, since a wildcard there does not turn
		int[] clicks = {0};
		d.waitFor("a turn", () -> {
			// x runs from 42 in 65-pixel steps over seven columns, so the eighth click is back at
			// x 42.
			d.click(42 + clicks[0]++ % 7 * 65, 42);
			return state[5] > 0;
		});
		// Level and points set by hand, so the restart has something to reset.
		state[2] = 500;
		state[3] = 2;
		d.click(555, 395);
		d.waitFor("restart at level 0 with 0 points", () -> state[2] == 0 && state[3] == 0);
		d.click(555, 445);
		d.waitFor("back on the title", () -> state[14] == 0);
	}
}
