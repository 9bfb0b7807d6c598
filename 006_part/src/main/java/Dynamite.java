/*
 * Starts the game as an applet: init stores the applet in the static app that getImage and
 * getInputStream use, then adds a Dframe drawing into an ImageFrame's image. handleEvent forwards
 * arrow keys to the player moves and Enter to bomb, and closing the window exits.
 */
import java.applet.Applet;
import java.awt.Event;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;

public class Dynamite extends Applet {
	Dframe dframe;
	static Applet app;

	public void init() {
		app=this;
		setLayout(null);
		dframe=new Dframe(new ImageFrame());
		add(dframe);
		resize(600,480);
		show();
	}	
	
	public boolean handleEvent(Event evt) {
		if (evt.id==Event.WINDOW_DESTROY) {
			System.exit(0);
		}
		// Escape stops the old canvas's loop and starts over with a new one.
		if (evt.id==Event.KEY_PRESS||evt.id==Event.KEY_ACTION) {
			if (evt.key==Event.UP) dframe.up();
			if (evt.key==Event.DOWN) dframe.down();
			if (evt.key==Event.LEFT) dframe.left();
			if (evt.key==Event.RIGHT) dframe.right();
			if (evt.key==Event.ENTER) dframe.bomb();
			if (evt.key==Event.ESCAPE) {
				dframe.running=false;
				remove(dframe);
				dframe=new Dframe(new ImageFrame());
				add(dframe);
				dframe.reshape(0,0,600,480);
			}
		}
		// Returning false leaves the event unconsumed.
		return false;
	}

	public static InputStream getInputStream(String name) {
		try {
			// Names resolve from the classpath root; a missing resource yields null.
			return app.getClass().getResourceAsStream("/"+name);
		} catch (Exception e) {
			e.printStackTrace(System.out);
			return null;
		}
	}
	
	public static Image getImage(String name) {
		try {
			URL url=app.getClass().getResource("/"+name);
			return app.getToolkit().getImage(url);
		} catch (Exception e) {
		}	
		return null;
	}
	
	public static void main(String[] args) {

	}
}
