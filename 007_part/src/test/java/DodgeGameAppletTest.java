/*
 * Runs DodgeGameApplet from its menu with Space and Escape while reading gameState. Index 4 is 1
 * while a game runs, and index 6 is read as the points. The second test checks that points do not
 * carry over into the next game.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DodgeGameAppletTest {
	private AppletDriver d;
	private float[] gameState;

	@BeforeEach
	void open() throws Exception {
		d = new AppletDriver(new DodgeGameApplet(), 400, 400);
		gameState = (float[]) d.field("gameState");
		// the first frame follows the catch-up steps that the game runs when it starts
		d.waitFor("menu", () -> d.shows(Color.BLACK, 100, 15, 200, 30));
	}

	@AfterEach
	void close() {
		d.close();
	}

	private void startGame() {
		d.tap(KeyEvent.VK_SPACE);
		d.waitFor("game running", () -> gameState[4] == 1);
	}

	private float endGame() {
		d.tap(KeyEvent.VK_ESCAPE);
		d.waitFor("back on the menu", () -> gameState[4] == 0);
		return gameState[6];
	}

	@Test
	void playUntilKilled() {
		startGame();
		d.waitFor("the player is killed", 40, () -> gameState[4] == 0);
		assertTrue(gameState[6] > 0);
	}

	@Test
	void newGameStartsFromZeroPoints() {
		startGame();
		// A game lasting until gameState[5] reaches 2000 should score more than one ended at once.
		// A lower second score therefore shows that the count started over.
		d.waitFor("2 s of play", () -> gameState[5] >= 2000);
		float first = endGame();
		startGame();
		float second = endGame();
		assertTrue(second < first, second + " points after a short game, " + first + " before");
	}
}
