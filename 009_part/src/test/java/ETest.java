/*
 * Plays E by dragging through a grid of 64-pixel cells whose row 0 starts at y 64, and judges each
 * step by pixels. A cell counts as drawn once its 64 by 64 block changes. The second test checks
 * that x 328 at y 465 loads a different board, and that x 288 then leaves it unchanged.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Color;
import java.util.Arrays;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ETest {
	private AppletDriver d;

	@BeforeEach
	void open() throws Exception {
		d = new AppletDriver(new E(), 576, 480);
		d.waitFor("the blue source", () -> d.shows(new Color(90, 160, 230), 0, 64, 64, 64));
	}

	@AfterEach
	void close() {
		d.close();
	}

	private int[] board() {
		return d.pixels(0, 64, 576, 384);
	}

	private boolean solved() {
		return d.shows(Color.BLACK, 100, 460, 100, 18);
	}

	@Test
	void solveLevelOne() {
		int[][] path = {{0, 0}, {1, 0}, {1, 1}, {1, 2}, {2, 2}, {2, 1}, {2, 0}, {3, 0}, {3, 1}, {3, 2}, {3, 3}, {3, 4},
				{4, 4}, {4, 3}, {4, 2}, {4, 1}, {5, 1}, {5, 2}, {5, 3}, {5, 4}, {5, 5}, {6, 5}, {6, 4}, {6, 3}, {7, 3},
				{7, 4}, {7, 5}, {8, 5}};
		d.move(32, 96);
		d.press(32, 96);
		AppletDriver.sleep(100);
		for (int i = 1; i < path.length; i++) {
			// Cell (c, r) has its top left corner at c * 64, 64 + r * 64. For (1, 2) that is
			// 64,192, and the pointer goes to its middle at 96,224.
			int x = path[i][0] * 64, y = 64 + path[i][1] * 64;
			int[] before = d.pixels(x, y, 64, 64);
			d.move(x + 32, y + 32);
			d.waitFor("pipe in cell " + Arrays.toString(path[i]), () -> !Arrays.equals(before, d.pixels(x, y, 64, 64)));
		}
		assertFalse(solved());
		// The solved text was absent during the drag, so it must be the release on cell (8, 5), at
		// 544,416, that shows it.
		d.release(8 * 64 + 32, 64 + 5 * 64 + 32);
		d.waitFor("level solved", this::solved);
	}

	@Test
	void nextLoadsAnotherBoard() {
		int[] first = board();
		d.click(328, 465);
		d.waitFor("another board", () -> !Arrays.equals(first, board()));
		AppletDriver.sleep(100);
		int[] second = board();
		d.click(288, 465);
		AppletDriver.sleep(100);
		assertArrayEquals(second, board());
	}
}
