/*
 * Sets up the game: init loads the images and the off-screen buffer into static fields, then
 * places the race canvas below a 40-pixel strip, and handleEvent turns key presses into drift
 * changes on that canvas.
 */
import java.applet.Applet;
import java.awt.Event;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;

public class Race42 extends Applet {
	SCanvas sc;
	static Image background,flyer1,flyer2,stone,img;
	static Applet app;
	public void init() {
		app=this;
		resize(400,440);
		// This must be set before any SCanvas exists, since the canvas constructor takes its
		// drawing graphics from this image.
		img=new ImFrame().img;
		background=getImage("background.gif");
		flyer1=getImage("flyer1.gif");
		flyer2=getImage("flyer2.gif");
		stone=getImage("stone.gif");

		sc = new SCanvas();
		add(sc);
		sc.reshape(0,40,400,400);
		show();
	}

	public static InputStream getInputStream(String filename) {
		try {
			// The leading slash resolves the name from the classpath root.
			return app.getClass().getResourceAsStream("/"+filename);
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
		return null;
	}

	public static Image getImage(String filename) {
		try {
			URL url=app.getClass().getResource("/"+filename);
			return app.getToolkit().getImage(url);
		} catch (Exception e) {
			return null;
		}
	}

	public static void main(String args[]) {
		new Race42();
	}

	public boolean handleEvent(Event e) {
		if (e.id==Event.WINDOW_DESTROY) System.exit(0);
		if (e.id==Event.KEY_PRESS || e.id==Event.KEY_ACTION) {
			// Player 1 steers with the arrow keys, player 2 with s/y/x/c
			if (e.key==Event.UP) sc.y1minus();
			if (e.key==Event.LEFT) sc.x1minus();
			if (e.key==Event.DOWN) sc.y1plus();
			if (e.key==Event.RIGHT) sc.x1plus();
			if (e.key=='s') sc.y2minus();
			if (e.key=='y') sc.x2minus();
			if (e.key=='x') sc.y2plus();
			if (e.key=='c') sc.x2plus();
			if (e.key==' ') sc.newstart();
			// The old thread stops through its flag, and a fresh canvas brings new stones and its
			// own thread.
			if (e.key==Event.ESCAPE) {
				remove(sc);
				sc.running=false;

				sc = new SCanvas();
				add(sc);
				sc.reshape(0,40,400,400);
			}
		}
		return false;
	}



}
