/*
 * Reads the float arrays state and board of B by reflection and gets past the start screen with a
 * click. After each push it waits until every entry in board rows 4 to 7 and 12 to 15 is zero. The
 * tests click below the field, count the tiles in rows 0 to 3, and check that rows 8 to 11 hold
 * only 0 or 1.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BTest {
	private AppletDriver d;
	private float[] state;
	private float[][] board;

	@BeforeEach
	void open() throws Exception {
		d = new AppletDriver(new B(), 300, 370);
		state = (float[]) d.field("state");
		board = (float[][]) d.field("board");
		// the first frame follows the catch-up steps that the game runs when it starts
		d.waitFor("start screen", () -> d.shows(Color.BLACK, 0, 180, 300, 50));
		d.click(150, 330);
		d.waitFor("game screen", () -> state[4] == 1 && board[0][0] >= 0);
		settle();
	}

	@AfterEach
	void close() {
		d.close();
	}

	/**
	 * The loop reads row i + 4 and row i + 12 for i from 0 to 3, which covers both four-row blocks
	 * in one pass.
	 */
	private void settle() {
		d.waitFor("tiles at rest", () -> {
			for (int i = 0; i < 4; i++) {
				for (int j = 0; j < 4; j++) {
					if (board[i + 4][j] != 0 || board[i + 12][j] != 0) {
						return false;
					}
				}
			}
			return true;
		});
	}

	private int tilesInRow(int row) {
		int n = 0;
		for (int j = 0; j < 4; j++) {
			if (board[row][j] != 0) {
				n++;
			}
		}
		return n;
	}

	private void assertGreyFieldsIntact() {
		for (int i = 8; i < 12; i++) {
			for (int j = 0; j < 4; j++) {
				assertTrue(board[i][j] == 0 || board[i][j] == 1, "grey field " + i + "," + j + " is " + board[i][j]);
			}
		}
	}

	@Test
	void pushFromTheBottomIntoAColumn() {
		float points = state[6];
		d.click(125, 300);
		d.waitFor("points for the push", () -> state[6] > points);
		settle();
		// Column 1 counts as entered if any of rows 0 to 3 is non-zero there; the |= keeps a hit
		// once found.
		boolean entered = false;
		for (int i = 0; i < 4; i++) {
			entered |= board[i][1] != 0;
		}
		assertTrue(entered, "a tile in column 1");
	}

	@Test
	void edgePushesGoIntoTheBottomRow() {
		d.click(20, 340);
		d.waitFor("a tile in row 3 from the left", () -> tilesInRow(3) == 1);
		settle();
		assertGreyFieldsIntact();
		d.click(280, 340);
		d.waitFor("a tile in row 3 from the right", () -> tilesInRow(3) == 2);
		settle();
		assertGreyFieldsIntact();
	}
}
