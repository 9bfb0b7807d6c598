import java.applet.Applet;
import java.awt.Button;
import java.awt.Event;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.io.DataInputStream;
import java.io.InputStream;

/**
 * Lists the levels named in levels.ini and opens the chosen one in a StrangeWorld laid over the
 * list, which takes the keys while it shows.
 */
public class OpenLevelStrangeWorld extends Applet
{
	static OpenLevelStrangeWorld app;

	Panel p1;
	List levels;
	Button open;
	Label label;

	StrangeWorld world;

	private static final long serialVersionUID = 2917264407718375731L;

public void init()
{
	app = this;

	setLayout(null);
	resize(400,440);

	p1 = new Panel();
	p1.setLayout(null);
	add(p1);
	p1.reshape(0,0,400,440);

	label = new Label("StrangeWorld: choose a level");
	levels = new List();
	open = new Button("open level");

	p1.add(label);
	p1.add(levels);
	p1.add(open);

	label.reshape(10,10,380,27);
	levels.reshape(10,40,380,300);
	open.reshape(10,350,180,27);

	try
	{
		InputStream ins = getInputStream("levels.ini");
		DataInputStream ds = new DataInputStream(ins);
		String s;

		while ((s = ds.readLine()) != null)
		{
			levels.addItem(s);
		}

		ins.close();
	}
	catch (Exception e)
	{
	}

	show();
}


public static InputStream getInputStream(String name)
{
	try
	{
		// The leading slash looks the name up from the classpath root.
		return app.getClass().getResourceAsStream("/"+name);
	}
	catch (Exception e)
	{
		e.printStackTrace(System.out);
		return null;
	}
}


public boolean handleEvent(Event e)
{
	if (e.id == Event.WINDOW_DESTROY)
	{
		System.exit(0);
	}

	if (e.id == Event.ACTION_EVENT && e.target == open && levels.getSelectedItem() != null)
	{
		// The world before stops and goes, and the new one is laid over the list.
		if (world != null)
		{
			world.running = false;
			remove(world);
		}

		p1.hide();
		world = new StrangeWorld(this,levels.getSelectedItem());
		add(world);
		world.reshape(0,0,400,440);
		requestFocus();
	}

	if ((e.id == Event.KEY_PRESS || e.id == Event.KEY_ACTION) && world != null && world.isVisible())
	{
		world.process(e.key);
	}

	return false;
}
}
