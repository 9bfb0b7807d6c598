/*
 * Applet entry point. init stores the instance in the static app, which getImage and
 * getInputStream use to load classpath resources by name, and then creates the game canvas. Key
 * events pass through the canvas's synchronized process back to process here, which maps the arrow
 * keys to moves, Enter to a bomb and Escape to a restart.
 */
import java.applet.Applet;
import java.awt.Event;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.io.InputStream;
import java.net.URL;

public class Dynamite extends Applet {
    DframeDynamite dframe;
    static Dynamite app;
	private static final long serialVersionUID = -4283824577241338850L;

    public void init() {
        // app must be set before DframeDynamite is built, since its constructor loads images and
        // levels through these static methods.
        app = this;
        setLayout(null);
        dframe = new DframeDynamite(new ImageFrameDynamite());
        add(dframe);
        resize(640, 520);
        show();
        requestFocus();
    }

    public boolean handleEvent(Event ev) {
        if (ev.id == Event.WINDOW_DESTROY) {
            System.exit(0);
        }
        if (ev.id == Event.KEY_PRESS || ev.id == Event.KEY_ACTION) {
            if (dframe != null)
                dframe.process(this, ev.key);
        }
        // Returning false leaves the event unhandled, so default processing continues.
        return false;
    }

    public void process(int ks) {
        if (ks == Event.UP) dframe.up();
        if (ks == Event.DOWN) dframe.down();
        if (ks == Event.LEFT) dframe.left();
        if (ks == Event.RIGHT) dframe.right();
        // 13 is the carriage-return code, accepted as Enter along with VK_ENTER.
        if (ks == KeyEvent.VK_ENTER || ks == 13) dframe.bomb();
        if (ks == KeyEvent.VK_ESCAPE) {
            // Stops the old canvas's repaint loop before it is replaced; the new canvas starts
            // again at level 0.
            dframe.running = false;
            remove(dframe);
            dframe = new DframeDynamite(new ImageFrameDynamite());
            add(dframe);
            dframe.reshape(0, 0, 600, 480);
        }
    }

    public static InputStream getInputStream(String fn) {
        try {
            // Paths resolve from the classpath root, and a missing resource gives null.
            return app.getClass().getResourceAsStream("/" + fn);
        } catch (Exception e) {
            e.printStackTrace(System.out);
            return null;
        }
    }

    public static Image getImage(String fn) {
        try {
            URL url = app.getClass().getResource("/" + fn);
            return app.getToolkit().getImage(url);
        } catch (Exception e) {
            return null;
        }
    }

    public static void main(String[] args) {
        new Dynamite();
    }
}
