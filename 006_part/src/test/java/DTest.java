import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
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
		BufferedImage image = d.capture(0, 40, 480, 400);
		long sx = 0, sy = 0, n = 0;
		for (int x = 0; x < 480; x++) {
			for (int y = 0; y < 400; y++) {
				if ((image.getRGB(x, y) & 0xFFFFFF) == 0xFF0000) {
					sx += x;
					sy += y;
					n++;
				}
			}
		}
		return n == 0 ? null : new Point((int) (sx / n), (int) (sy / n) + 40);
	}

	/** Taps a key and waits until the player has moved and come to rest. */
	private void move(int key) {
		Point before = player();
		d.tap(key);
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
		return d.capture(10, 8, 120, 22).getRGB(0, 0, 120, 22, null, 0, 120);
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
		d.waitFor("level 2 without the overlay", () -> !winOverlay() && !Arrays.equals(label, levelLabel()));
		assertEquals(Color.WHITE, d.pixel(12, 302));

		Point start = player();
		move(KeyEvent.VK_LEFT);
		d.tap(KeyEvent.VK_R);
		d.waitFor("the player back on its start cell", () -> start.equals(player()));
	}
}
