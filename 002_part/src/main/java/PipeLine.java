/*
 * Applet that places a 400x400 game canvas 40 pixels below its top, loads six images, and runs a
 * 100 ms polling thread. Mouse clicks either choose a scroll direction, in the edge bands, or set
 * a build point, in the inner area. The polling thread passes these to the canvas through build
 * and roll, then clears them. Escape replaces the canvas with a new one and stops the old canvas's
 * loop through its running flag.
 */
import java.applet.Applet;
import java.awt.Event;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.InputStream;
import java.net.URL;

/**        PipeLine is the example for a animated game with:
 *          <br> - Mem-Image background drawing 
 *          <br> - Double-Buffering
 *          <br> - Map Routing (Breadth first)
 *          <br> - Physic Simulation (no Collision-Detection)
 */

public class PipeLine extends Applet implements Runnable {

	Thread
		t;

	SCanvasPipeLine
		sc;

	/**
	 * 5 means no pending scroll; 0 to 3 mean right, left, down and up, as set by mprocess and
	 * applied by the canvas's runcontent.
	 */
	int
		action = 5;

	Image
		field1,
		field2,
		field3,
		pipe,
		pump,
		fob;

	int
		buildx,
		buildy;

	boolean
		bu;

	MediaTracker
		tracker;

	/**
	 * Set in init so the static helpers can reach the class and toolkit; before init, getImage
	 * returns null and getInputStream prints the error and returns null.
	 */
	static PipeLine
		app;

	private static final long serialVersionUID = -945357493753234036L;

	/**      Called when Applet is starting
	 */
	public void init() {

		app = this;

		sc = new SCanvasPipeLine(this);
		setLayout(null);
		resize(440, 480);
		add(sc);
		sc.reshape(0, 40, 400, 400);

		field1 = getImage("field1.gif");
		field2 = getImage("field2.gif");
		field3 = getImage("field3.gif");
		pipe = getImage("pipe.gif");
		pump = getImage("pump.gif");
		fob = getImage("fob.gif");

		tracker = new MediaTracker(this);

		tracker.addImage(field1, 0);
		tracker.addImage(field2, 0);
		tracker.addImage(field3, 0);
		tracker.addImage(pipe, 0);
		tracker.addImage(pump, 0);
		tracker.addImage(fob, 0);

		try {
			// Blocks until every image in group 0 has loaded or failed; an interrupt is swallowed.
			tracker.waitForID(0);
		} catch (Exception ez) {
		}

		show();
		requestFocus();

		t = new Thread(this);
		t.start();

	}

	public static InputStream getInputStream(String s) {
		try {
			// The leading slash resolves the name from the classpath root instead of this class's
			// package.
			return app.getClass().getResourceAsStream("/" + s);
		} catch (Exception e) {
			e.printStackTrace(System.out);
			return null;
		}
	}
	
	public static Image getImage(String s) {
		try {
			URL url = app.getClass().getResource("/" + s);
			return app.getToolkit().getImage(url);
		} catch (Exception e) {
			return null;
		}
	}	

	public void run() {

		while (true) {

			try {

				// Only the last click in each 100 ms tick takes effect, because action and
				// buildx/buildy are overwritten by later clicks.
				Thread.sleep(100);

				if (bu) {
					bu = false;
					sc.build(buildx, buildy);
				}

				if (action != 5) {
					sc.roll(action);
					action = 5;
				}

			} catch (Exception zero) {
			}

		}

	}

	/**
	 * Only constructs the applet; init is not called, so no canvas or thread is created.
	 */
	public static void main(String args[]) {

		new PipeLine();
	}

	public synchronized boolean handleEvent(Event ev) {

		if (ev.id == Event.WINDOW_DESTROY)
			System.exit(0);

		if (ev.id == Event.KEY_PRESS || ev.id == Event.KEY_ACTION) {

			if (ev.key == Event.ESCAPE) {  //Restart programm

				// Clearing running ends the old canvas's loop; the replacement builds a new random
				// map with the same bounds as in init.
				sc.running = false;
				remove(sc);
				sc = new SCanvasPipeLine(this);
				add(sc);
				sc.reshape(0, 40, 400, 400);
				requestFocus();
				
			}

		}

		if (ev.id == Event.MOUSE_DOWN) // Mouse click scrolls or builds
			mprocess(ev.x, ev.y);

		// Returning false leaves the event unconsumed, so default handling continues.
		return false;

	}

	public void mprocess(int x, int y) {

		// Applet coordinates are used, and the canvas spans y 40 to 440. x is tested first, so a
		// corner click such as (380, 50) scrolls right, not up.
		if (x > 360)
			action = 0;
		else if (x < 40)
			action = 1;
		else if (y > 400)
			action = 2;
		else if (y < 80)
			action = 3;

		// The bounds are strict, so a click at exactly x = 360 neither scrolls (that needs > 360)
		// nor builds.
		if (x < 360 && x > 40 && y > 80 && y < 400) {
			buildx = x;
			buildy = y;
			bu = true;
		}

	}

}
