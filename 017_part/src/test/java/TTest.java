import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TTest {
	private static final Color RED = new Color(0xFF6464);
	private static final Color BLUE = new Color(0x6496FF);
	private AppletDriver d;
	private int moves;

	@BeforeEach
	void open() throws Exception {
		d = new AppletDriver(new T(), 480, 530);
		d.click(240, 25);
	}

	@AfterEach
	void close() {
		d.close();
	}

	/**
	 * Boards are 160 pixels apart in a 3 by 3, cells 50 apart: board 4, cell 8 starts at (260,
	 * 360).
	 */
	private static int x(int board, int cell) {
		return (board % 3) * 160 + (cell % 3) * 50;
	}

	private static int y(int board, int cell) {
		return 50 + (board / 3) * 160 + (cell / 3) * 50;
	}

	/** The pixel of the cell's fill, clear of both marks. */
	private Color fill(int board, int cell) {
		return d.pixel(x(board, cell) + 29, y(board, cell) + 52);
	}

	/** Whether the cell shows an X (the crossing of its lines) or an O (the top of its ring). */
	private boolean marked(int board, int cell, boolean cross) {
		return Color.BLACK.equals(d.pixel(x(board, cell) + 29, y(board, cell) + (cross ? 30 : 10)));
	}

	private void play(int board, int cell) {
		// moves counts every play() call; X goes on the even counts.
		boolean cross = moves++ % 2 == 0;
		d.click(x(board, cell) + 30, y(board, cell) + 30);
		// Waiting for the cell's own mark makes each move drawn before the next click.
		d.waitFor((cross ? "X" : "O") + " in board " + board + " cell " + cell, () -> marked(board, cell, cross));
	}

	private void play(int[][] game) {
		for (int[] move : game) {
			play(move[0], move[1]);
		}
	}

	/** The left edge of the result box over the title screen, scanning left from the centre. */
	private int resultBoxLeft() {
		int x = 240;
		while (Color.WHITE.equals(d.pixel(x, 250))) {
			x--;
		}
		return x;
	}

	@Test
	void playLegalMoves() {
		play(4, 0);
		assertEquals(RED, fill(4, 0));
		play(0, 4);
		assertEquals(BLUE, fill(0, 4));
		// O took cell 4, so the next move must go to board 4; a click on its taken cell and one on
		// board 2 must both place nothing.
		d.click(x(4, 0) + 30, y(4, 0) + 30);
		d.click(x(2, 1) + 30, y(2, 1) + 30);
		AppletDriver.sleep(100);
		assertTrue(marked(4, 0, true), "the taken cell keeps its X");
		assertNotEquals(BLUE, fill(4, 0));
		assertEquals(Color.WHITE, fill(2, 1), "a click on the wrong board places nothing");
		play(4, 8);
		assertEquals(RED, fill(4, 8));
	}

	@Test
	void wonFullBoardKeepsItsWinner() {
		play(new int[][] {{4, 0}, {0, 2}, {2, 3}, {3, 4}, {4, 4}, {4, 2}, {2, 1}, {1, 0}, {0, 6}, {6, 2}, {2, 5}, {5, 8},
				{8, 0}, {0, 1}, {1, 7}, {7, 1}, {1, 3}, {3, 5}, {5, 2}, {2, 0}, {0, 3}, {3, 3}});
		// Any open board may be played now; the pointer dragged past the right edge must not end
		// the game.
		d.move(520, 420);
		AppletDriver.sleep(100);
		play(new int[][] {{2, 6}, {6, 1}, {1, 2}, {2, 8}, {8, 2}, {2, 2}, {2, 7}, {7, 2}, {2, 4}});
		d.waitFor("board 2 red", () -> RED.equals(fill(2, 0)));
	}

	@Test
	void lineOfDrawnBoardsIsADraw() {
		play(new int[][] {{4, 6}, {6, 8}, {8, 4}, {4, 8}, {8, 8}, {8, 5}, {5, 5}, {5, 8}, {8, 0}, {0, 2}, {2, 0},
				{0, 1}, {1, 0}, {0, 0}, {1, 5}, {5, 6}, {6, 5}, {5, 1}, {1, 6}, {6, 4}, {4, 5}, {5, 7}, {7, 3}, {3, 7},
				{7, 4}, {4, 2}, {2, 3}, {3, 6}, {6, 3}, {3, 8}, {7, 5}, {2, 5}, {4, 4}, {4, 0}, {1, 2}, {2, 4}, {4, 1},
				{1, 8}, {6, 7}, {4, 7}, {2, 2}, {2, 6}, {6, 2}, {2, 1}, {1, 7}, {6, 1}, {1, 4}, {4, 3}, {6, 0}, {2, 8},
				{2, 7}, {6, 6}});
		// Waits until the scan stops left of x 235, which happens once the box has appeared.
		d.waitFor("the result box", () -> resultBoxLeft() < 235);
		// "It's a draw!" gets a narrower box than "And the winner is", which starts left of x 120
		assertTrue(resultBoxLeft() > 120, "the title shows a draw, not a winner");
	}
}
