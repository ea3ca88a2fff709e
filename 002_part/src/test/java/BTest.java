/*
 * Plays one round of B using pixel checks alone. It waits for the white help lines, starts with
 * Enter and holds Left until the edge pixels show. It then waits for the orange text and the help
 * lines together, and expects Enter to clear both.
 */
import java.awt.Color;
import java.awt.event.KeyEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BTest {
	private static final Color ORANGE = new Color(255, 175, 0);
	private AppletDriver d;

	@BeforeEach
	void open() throws Exception {
		d = new AppletDriver(new B(), 540, 480);
	}

	@AfterEach
	void close() {
		d.close();
	}

	/** The white help lines under the title show on the start and result screens only. */
	private boolean menu() {
		return d.shows(Color.WHITE, 60, 190, 420, 25);
	}

	@Test
	void playAGame() {
		d.waitFor("start screen", this::menu);
		d.tap(KeyEvent.VK_ENTER);
		d.waitFor("the field", () -> !menu());
		d.keyDown(KeyEvent.VK_LEFT);
		// White at x 5 with black at x 200 on row 465 is what the test accepts as the paddle at
		// the left edge.
		d.waitFor("paddle at the left edge", () -> Color.WHITE.equals(d.pixel(5, 465)) && Color.BLACK.equals(d.pixel(200, 465)));
		d.keyUp(KeyEvent.VK_LEFT);
		d.waitFor("out of balls", 60, () -> d.shows(ORANGE, 50, 270, 440, 35) && menu());
		d.tap(KeyEvent.VK_ENTER);
		d.waitFor("a new game", () -> !menu() && !d.shows(ORANGE, 50, 270, 440, 35));
	}
}
