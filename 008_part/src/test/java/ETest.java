/*
 * Clicks cells of E's grid and reads its int state, where state[3] is expected to count clicks.
 * One test clicks the 22 listed cells to solve level 1. Another checks that a press and release
 * without a drag counts, and a third that only the button at y 380 resets.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ETest {
	private AppletDriver d;
	private int[] state;

	@BeforeEach
	void open() throws Exception {
		d = new AppletDriver(new E(), 400, 400);
		state = (int[]) d.field("state");
		d.waitFor("first frame", () -> Color.GRAY.equals(d.pixel(5, 200)));
	}

	@AfterEach
	void close() {
		d.close();
	}

	@Test
	void solveLevelOneAndAdvance() {
		// (column, row) of each black cell; the level string is read row by row
		int[][] black = {{0, 3}, {0, 4}, {0, 5}, {1, 0}, {1, 1}, {1, 2}, {1, 3}, {1, 5}, {2, 1}, {2, 4}, {2, 5},
				{3, 1}, {3, 2}, {3, 5}, {4, 0}, {4, 3}, {4, 4}, {4, 5}, {5, 0}, {5, 1}, {5, 2}, {5, 3}};
		for (int i = 0; i < black.length; i++) {
			// A final copy of i + 1 for the lambda. Each click waits for its count, so no two
			// clicks run together.
			int clicks = i + 1;
			// Cells are 50 pixels apart from 75, so cell (1, 0) is clicked at 125,75.
			d.click(75 + black[i][0] * 50, 75 + black[i][1] * 50);
			d.waitFor("click " + clicks, () -> state[3] == clicks);
		}
		d.waitFor("level solved", () -> state[7] == 1);
		d.click(200, 200);
		d.waitFor("level 2", () -> state[2] == 1);
	}

	@Test
	void quickClickCounts() {
		d.move(75, 75);
		d.press(75, 75);
		d.release(75, 75);
		d.waitFor("the click counted", () -> state[3] == 1);
	}

	@Test
	void resetActsOnlyOnItsButton() {
		d.click(75, 75);
		d.waitFor("one click", () -> state[3] == 1);
		d.click(200, 362);
		AppletDriver.sleep(100);
		assertEquals(1, state[3], "a click above the reset button resets nothing");
		d.click(200, 380);
		d.waitFor("reset", () -> state[3] == 0);
	}
}
