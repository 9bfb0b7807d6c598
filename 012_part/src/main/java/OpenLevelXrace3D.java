import java.applet.Applet;
import java.awt.Button;
import java.awt.Event;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.io.DataInputStream;
import java.io.InputStream;

/**
 * Lists the tracks named in tracks.ini and opens the chosen one in an XRace3D laid over the list,
 * which takes the keys while it shows.
 */
public class OpenLevelXrace3D extends Applet {

	static OpenLevelXrace3D app;

	Panel p1;
	List tracks;
	Button open;
	Label la;

	XRace3D race;

	private static final long serialVersionUID = -3170625588112084541L;

	public void init() {
		app = this;
		setLayout(null);
		resize(800,440);

		p1 = new Panel();
		p1.setLayout(null);
		add(p1);
		p1.reshape(0,0,800,440);

		la = new Label("XRace3D: choose a track");
		tracks = new List();
		open = new Button("open track");

		p1.add(la);
		p1.add(tracks);
		p1.add(open);

		la.reshape(10,10,780,27);
		tracks.reshape(10,40,380,300);
		open.reshape(10,350,180,27);

		try {
			InputStream in = getInputStream("tracks.ini");
			DataInputStream din = new DataInputStream(in);
			String s;
			while ((s = din.readLine()) != null)
				tracks.addItem(s);
			in.close();
		}
		catch (Exception e) {}

		show();
	}

	public static InputStream getInputStream(String name) {
		try {
			// The leading slash looks the name up from the classpath root.
			return app.getClass().getResourceAsStream("/"+name);
		}
		catch (Exception e) {
			e.printStackTrace(System.out);
			return null;
		}
	}

	public boolean handleEvent(Event e) {
		if (e.id == Event.WINDOW_DESTROY)
			System.exit(0);

		if (e.id == Event.ACTION_EVENT && e.target == open && tracks.getSelectedItem() != null) {
			// The race before stops and goes, and the new one is laid over the list.
			if (race != null) {
				race.running = false;
				remove(race);
			}
			p1.hide();
			race = new XRace3D(this,tracks.getSelectedItem());
			add(race);
			race.reshape(0,0,800,440);
			requestFocus();
		}

		if ((e.id == Event.KEY_PRESS || e.id == Event.KEY_ACTION) && race != null && race.isVisible())
			race.process(e.key);

		return false;
	}
}
