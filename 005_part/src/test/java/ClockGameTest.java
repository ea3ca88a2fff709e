/*
 * Steps ClockGame through a loss, a restart and level changes using only clicks. The centre click
 * starts or restarts a level. Clicks at y 580 on the right and on the left are expected to raise
 * and lower state[1].
 */
import java.awt.Color;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClockGameTest {
	private AppletDriver d;
	private int[] state;

	@BeforeEach
	void open() throws Exception {
		d = new AppletDriver(new ClockGame(), 500, 600);
		state = (int[]) d.field("state");
		d.waitFor("first frame", () -> Color.LIGHT_GRAY.equals(d.pixel(250, 300)));
	}

	@AfterEach
	void close() {
		d.close();
	}

	@Test
	void loseRestartAndChangeLevel() {
		d.click(250, 300);
		d.waitFor("level started", () -> state[2] == 1);
		d.waitFor("level lost", () -> state[3] == 2);
		d.click(250, 300);
		d.waitFor("level restarted", () -> state[3] == 0 && state[2] == 0);
		d.click(400, 580);
		d.waitFor("level 2", () -> state[1] == 1);
		d.click(100, 580);
		d.waitFor("level 1", () -> state[1] == 0);
		// A second click on the left while state[1] is 0 must wrap it to 7.
		d.click(100, 580);
		d.waitFor("wrapped to level 8", () -> state[1] == 7);
	}
}
