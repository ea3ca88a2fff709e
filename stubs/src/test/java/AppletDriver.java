import static org.junit.jupiter.api.Assertions.fail;

import java.applet.Applet;
import java.awt.AWTException;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Drives a game in the stand-in host for the games' tests: events go in through
 * applet.dispatchEvent, so games on the old handleEvent model get them too.
 */
public class AppletDriver implements AutoCloseable {
	public final Applet applet;
	private final Frame frame;
	private final Robot robot;
	private int buttons;

	public AppletDriver(Applet applet, int width, int height) throws AWTException {
		this.applet = applet;
		robot = new Robot();
		frame = AppletViewer.open(applet, width, height);
	}

	public void close() {
		frame.dispose();
	}

	public void move(int x, int y) {
		mouse(buttons == 0 ? MouseEvent.MOUSE_MOVED : MouseEvent.MOUSE_DRAGGED, x, y);
	}

	public void press(int x, int y) {
		buttons = InputEvent.BUTTON1_DOWN_MASK;
		mouse(MouseEvent.MOUSE_PRESSED, x, y);
	}

	public void release(int x, int y) {
		buttons = 0;
		mouse(MouseEvent.MOUSE_RELEASED, x, y);
	}

	/** Moves to the point, presses, holds the button about 100 ms and releases. */
	public void click(int x, int y) {
		move(x, y);
		sleep(30);
		press(x, y);
		sleep(100);
		release(x, y);
		sleep(30);
	}

	/** Presses at the first point, drags to the second and releases there, holding each step. */
	public void drag(int x1, int y1, int x2, int y2) {
		move(x1, y1);
		sleep(30);
		press(x1, y1);
		sleep(100);
		move(x2, y2);
		sleep(100);
		release(x2, y2);
		sleep(30);
	}

	private void mouse(int id, int x, int y) {
		applet.dispatchEvent(new MouseEvent(applet, id, System.currentTimeMillis(), buttons, x, y, 1,
				false, id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1));
	}

	public void keyDown(int code) {
		key(KeyEvent.KEY_PRESSED, code);
	}

	public void keyUp(int code) {
		key(KeyEvent.KEY_RELEASED, code);
	}

	/** Presses a key, holds it about 100 ms and releases it. */
	public void tap(int code) {
		keyDown(code);
		sleep(100);
		keyUp(code);
		sleep(30);
	}

	private void key(int id, int code) {
		char c = KeyEvent.CHAR_UNDEFINED;
		if (code >= KeyEvent.VK_A && code <= KeyEvent.VK_Z) {
			c = Character.toLowerCase((char) code);
		} else if (code == KeyEvent.VK_ENTER || code == KeyEvent.VK_ESCAPE || code == KeyEvent.VK_SPACE
				|| (code >= KeyEvent.VK_0 && code <= KeyEvent.VK_9)) {
			c = code == KeyEvent.VK_ENTER ? '\n' : (char) code;
		}
		applet.dispatchEvent(new KeyEvent(applet, id, System.currentTimeMillis(), 0, code, c));
	}

	/** The value of a private field of the game; arrays come back live. */
	public Object field(String name) {
		try {
			Field f = applet.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(applet);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The colour of the game's pixel at (x, y), as shown on screen. */
	public Color pixel(int x, int y) {
		Point p = applet.getLocationOnScreen();
		return robot.getPixelColor(p.x + x, p.y + y);
	}

	/** The game's area (x, y, w, h) as shown on screen. */
	public BufferedImage capture(int x, int y, int w, int h) {
		Point p = applet.getLocationOnScreen();
		return robot.createScreenCapture(new Rectangle(p.x + x, p.y + y, w, h));
	}

	/** The pixels of the game's area (x, y, w, h) as shown on screen, row by row. */
	public int[] pixels(int x, int y, int w, int h) {
		return capture(x, y, w, h).getRGB(0, 0, w, h, null, 0, w);
	}

	/** The centre of the pixels of colour c in the game's area (x, y, w, h), or null if none. */
	public Point centreOf(Color c, int x, int y, int w, int h) {
		BufferedImage image = capture(x, y, w, h);
		long sx = 0, sy = 0, n = 0;
		for (int i = 0; i < w; i++) {
			for (int j = 0; j < h; j++) {
				if ((image.getRGB(i, j) & 0xFFFFFF) == (c.getRGB() & 0xFFFFFF)) {
					sx += i;
					sy += j;
					n++;
				}
			}
		}
		return n == 0 ? null : new Point(x + (int) (sx / n), y + (int) (sy / n));
	}

	/** Whether any pixel of the game's area (x, y, w, h) on screen has the colour c. */
	public boolean shows(Color c, int x, int y, int w, int h) {
		return centreOf(c, x, y, w, h) != null;
	}

	public void waitFor(String what, BooleanSupplier condition) {
		waitFor(what, 20, condition);
	}

	public void waitFor(String what, int seconds, BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				fail("timed out after " + seconds + " s waiting for: " + what);
			}
			sleep(10);
		}
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
