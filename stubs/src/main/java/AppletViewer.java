import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * A plain stand-in for the browser plug-in or applet viewer that loaded these applets, which
 * cannot be had here. It gives an applet its stub, shows it in a window of the size asked for,
 * then calls init() and start(); closing the window calls stop() and destroy().
 * Usage: java -cp stubs/target/classes:NNN_part/target/classes AppletViewer CLASS WIDTH HEIGHT
 */
public class AppletViewer {

	public static void main(String[] args) throws Exception {
		Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		open(applet, Integer.parseInt(args[1]), Integer.parseInt(args[2]));
	}

	public static Frame open(final Applet applet, int width, int height) {
		final Frame frame = new Frame(applet.getClass().getName());
		final boolean[] active = {false};
		applet.setStub(new AppletStub() {
			public boolean isActive() {
				return active[0] && frame.isDisplayable();
			}

			public URL getDocumentBase() {
				return getCodeBase();
			}

			public URL getCodeBase() {
				try {
					return new File(".").getAbsoluteFile().toURI().toURL();
				} catch (MalformedURLException e) {
					throw new IllegalStateException(e);
				}
			}

			// Always null in this stub, unlike a browser or the appletviewer, which return the
			// page's param values.
			public String getParameter(String name) {
				return null;
			}

			public AppletContext getAppletContext() {
				return null;
			}

			public void appletResize(int w, int h) {
				applet.setSize(w, h);
			}
		});
		applet.setPreferredSize(new Dimension(width, height));
		applet.setSize(width, height);
		frame.add(applet);
		frame.setResizable(false);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				active[0] = false;
				applet.stop();
				applet.destroy();
				frame.dispose();
			}
		});
		frame.pack();
		frame.setVisible(true);
		applet.init();
		active[0] = true;
		applet.start();
		applet.requestFocus();
		return frame;
	}
}
