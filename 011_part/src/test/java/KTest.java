/*
 * Exercises K by keys while tracking player 1 by the centre of its hat colour. One test steps
 * right four times to solve level 1. It then checks a move, a reload with R, and wrapping with P
 * and N over 17 levels. The other writes its own layout into the levels array and reloads it with
 * R.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.KeyEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class KTest {
	private AppletDriver d;
	private int[] state;

	@BeforeEach
	void open() throws Exception {
		d = new AppletDriver(new K(), 480, 560);
		state = (int[]) d.field("state");
		d.waitFor("first frame", () -> new Color(150, 150, 190).equals(d.pixel(5, 5)));
	}

	@AfterEach
	void close() {
		d.close();
	}

	/** The centre of player 1's red hat in the field, or null while none shows. */
	private Point player() {
		return d.centreOf(new Color(0xDA3C3C), 0, 30, 480, 480);
	}

	@Test
	void solveLevelOneAndGoOn() {
		for (int i = 0; i < 4; i++) {
			d.keyDown(KeyEvent.VK_RIGHT);
			AppletDriver.sleep(60);
			d.keyUp(KeyEvent.VK_RIGHT);
			AppletDriver.sleep(900);
		}
		d.waitFor("level solved", () -> state[2] == 1);
		d.tap(KeyEvent.VK_SPACE);
		d.waitFor("level 2", () -> state[0] == 1);
		d.waitFor("player 1 shown", () -> player() != null);
		Point start = player();
		d.tap(KeyEvent.VK_LEFT);
		d.waitFor("player 1 moved", () -> player() != null && !start.equals(player()));
		d.tap(KeyEvent.VK_R);
		d.waitFor("level 2 reloaded", () -> state[0] == 1 && start.equals(player()));
		d.tap(KeyEvent.VK_P);
		d.waitFor("level 1", () -> state[0] == 0);
		d.tap(KeyEvent.VK_P);
		d.waitFor("wrapped to level 17", () -> state[0] == 16);
		d.tap(KeyEvent.VK_N);
		d.waitFor("wrapped to level 1", () -> state[0] == 0);
	}

	@Test
	void nothingEntersAnOccupiedGoal() {
		// Player 1 with the goal on its right, and a block two cells above the goal that falls
		// onto it.
		((String[]) d.field("levels"))[0] = "0".repeat(28) + "00000000070000" + "00000000110000"
				+ "00000000240000" + "0".repeat(126);
		// The replaced string has 196 characters: 28 zeros, three 14-character groups and 126
		// zeros. The test relies on R to reload level 1 from that edited entry.
		d.tap(KeyEvent.VK_R);
		d.waitFor("player 1 in the new level", () -> player() != null && player().x > 255);
		Point start = player();
		d.keyDown(KeyEvent.VK_RIGHT);
		d.waitFor("player 1 climbs onto the block", () -> player() != null && player().y < start.y - 20);
		d.keyUp(KeyEvent.VK_RIGHT);
		// After the climb the test waits 1000, then checks that state[2] is still 0 and the player
		// is still above its start, so nothing has taken the occupied goal.
		AppletDriver.sleep(1000);
		assertEquals(0, state[2], "the level is not solved");
		assertTrue(player().y < start.y - 20, "player 1 stays on the block");
	}
}
