/*
 * Finds the player in D by the centre of its red outline instead of reading fields. It moves the
 * player with arrow keys and waits for each move to end before the next. One test makes eight
 * moves, expects the win overlay and advances with Space. It then checks that R puts the player
 * back on its level 2 start.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DTest {
	private AppletDriver d;

	@BeforeEach
	void open() throws Exception {
		d = new AppletDriver(new D(), 480, 480);
		d.waitFor("the player", () -> player() != null);
	}

	@AfterEach
	void close() {
		d.close();
	}

	/** The centre of the player's red outline, or null while none shows. */
	private Point player() {
		return d.centreOf(Color.RED, 0, 40, 480, 400);
	}

	/** Taps a key and waits until the player has moved and come to rest. */
	private void move(int key) {
		Point before = player();
		d.tap(key);
		// The previous sample lives in an array because a lambda can only change a captured array.
		// The player counts as at rest once it has left its old spot and two samples taken 40
		// apart agree.
		Point[] last = {null};
		d.waitFor("the player moves", () -> {
			Point now = player();
			boolean rest = now != null && !now.equals(before) && now.equals(last[0]);
			last[0] = now;
			AppletDriver.sleep(40);
			return rest;
		});
	}

	private boolean winOverlay() {
		return d.shows(Color.BLACK, 95, 460, 55, 18);
	}

	private int[] levelLabel() {
		return d.pixels(10, 8, 120, 22);
	}

	@Test
	void winLevelOneAndAdvance() {
		int[] label = levelLabel();
		for (int key : new int[] {KeyEvent.VK_UP, KeyEvent.VK_UP, KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT,
				KeyEvent.VK_UP, KeyEvent.VK_UP, KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT}) {
			assertFalse(winOverlay());
			move(key);
		}
		d.waitFor("win overlay", this::winOverlay);
		assertNotEquals(Color.WHITE, d.pixel(12, 302));

		d.tap(KeyEvent.VK_SPACE);
		// The label pixels must differ from those saved before the moves, which tells a new level
		// from the old one redrawn.
		d.waitFor("level 2 without the overlay", () -> !winOverlay() && !Arrays.equals(label, levelLabel()));
		assertEquals(Color.WHITE, d.pixel(12, 302));

		Point start = player();
		move(KeyEvent.VK_LEFT);
		d.tap(KeyEvent.VK_R);
		d.waitFor("the player back on its start cell", () -> start.equals(player()));
	}
}
