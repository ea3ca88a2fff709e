/*
 * Builds L's solutions by dragging boxes from a palette at x 25 onto grid cells, then clicks
 * 590,85. It reads each result from the colour of one pixel. One test passes three strings and
 * checks the level buttons. The other checks that a click during a run does not clear a passed
 * result.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LTest {
	private static final Color PASSED = new Color(196, 255, 196);
	private AppletDriver d;

	@BeforeEach
	void open() throws Exception {
		d = new AppletDriver(new L(), 640, 600);
		d.waitFor("first frame", () -> Color.GREEN.equals(d.pixel(300, 60)));
	}

	@AfterEach
	void close() {
		d.close();
	}

	/** Drags a box from a palette row onto the centre of a grid cell. */
	private void place(int paletteRow, int col, int row) {
		// Palette rows are 50 apart from y 85, and grid cells are 80 apart from 100. So place(1,
		// 3, 1) drags from 25,135 to 340,180.
		int x = 25, y = 85 + paletteRow * 50;
		d.move(x, y);
		d.press(x, y);
		d.move(x + 1, y + 1);
		AppletDriver.sleep(100);
		d.move(100 + col * 80, 100 + row * 80);
		AppletDriver.sleep(100);
		d.release(100 + col * 80, 100 + row * 80);
		AppletDriver.sleep(100);
	}

	/** Whether the Rotate box, offered from level 2 on, shows in the third palette row. */
	private boolean rotateOffered() {
		return Color.CYAN.equals(d.pixel(14, 195));
	}

	@Test
	void solveLevelOneAndGoOn() {
		place(0, 3, 2);
		place(1, 3, 1);
		d.click(590, 85);
		for (int i = 0; i < 3; i++) {
			d.waitFor("string " + (i + 1) + " passed", () -> PASSED.equals(d.pixel(192, 292)));
			d.click(300, 400);
			d.waitFor("result closed", () -> !PASSED.equals(d.pixel(192, 292)));
		}
		d.waitFor("level 2", this::rotateOffered);
		d.click(570, 135);
		d.waitFor("level 1", () -> !rotateOffered());
	}

	@Test
	void clickDuringARunKeepsItsResult() {
		place(0, 3, 2);
		place(1, 3, 1);
		d.click(590, 85);
		d.click(300, 400);
		d.waitFor("string 1 passed", () -> PASSED.equals(d.pixel(192, 292)));
		AppletDriver.sleep(300);
		assertEquals(PASSED, d.pixel(192, 292));
	}
}
