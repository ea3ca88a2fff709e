/*
 * Plays one game of P judged only by pixels: the title text, the orange HUD, a red bar at y 55
 * that grows, and the orange game-over area. The test moves the pointer to the top edge and leaves
 * it there until lives are lost and the game ends.
 */
import java.awt.Color;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PTest {
	private static final Color ORANGE = new Color(255, 175, 0);
	private AppletDriver d;

	@BeforeEach
	void open() throws Exception {
		d = new AppletDriver(new P(), 640, 480);
	}

	@AfterEach
	void close() {
		d.close();
	}

	private boolean title() {
		return d.shows(Color.WHITE, 100, 205, 440, 25);
	}

	private boolean hud() {
		return d.shows(ORANGE, 40, 450, 100, 22);
	}

	private boolean gameOver() {
		return d.shows(ORANGE, 100, 130, 150, 45);
	}

	@Test
	void playAGame() {
		d.waitFor("title screen", this::title);
		d.click(320, 300);
		d.waitFor("the field and the HUD", () -> hud() && !title());
		d.move(320, 0);
		d.waitFor("a life lost", () -> Color.RED.equals(d.pixel(40, 55)));
		d.waitFor("the red bar grows", 40, () -> Color.RED.equals(d.pixel(145, 55)));
		d.waitFor("game over", 120, this::gameOver);
		d.click(320, 300);
		d.waitFor("title screen again", () -> title() && !gameOver());
	}
}
