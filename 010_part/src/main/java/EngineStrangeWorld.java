import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.util.Arrays;
import java.util.Vector;

/**
 * The 3D engine: it holds the groups of the scene, moves and turns them all, and draws them as the
 * eye at the origin sees them, looking along +x with z up. A point with y > 0 shows right of the
 * centre, one with z > 0 above it.
 */
class EngineStrangeWorld extends Canvas
{
	/**
	 * The near plane: what lies closer ahead of the eye is cut off.
	 */
	static final double NAH = 1.0;

	/**
	 * Pixels from the centre for a point as far to the side as ahead, 45 degrees.
	 */
	static final double FOKUS = 200.0;

	Vector groups = new Vector();

	boolean on = false;
	boolean inverse = false;
	String status = "";

	// the last frame made: its polygons, far ones first, with their colours
	Polygon bilder[] = new Polygon[0];
	Color farben[] = new Color[0];
	Color raender[] = new Color[0];

	Image img;
	Graphics ig;

	private static final long serialVersionUID = 4485719271536912375L;


public void add(Group gr)
{
	groups.addElement(gr);
}


public void remove(Group gr)
{
	groups.removeElement(gr);
}


public void transform(double x, double y, double z)
{
	for (int i=0; i<groups.size(); i++)
	{
		((Group)groups.elementAt(i)).transform(x,y,z);
	}
}


public void rotLeft(double a)
{
	for (int i=0; i<groups.size(); i++)
	{
		((Group)groups.elementAt(i)).rotLeft(a);
	}
}


public void rotUp(double b)
{
	for (int i=0; i<groups.size(); i++)
	{
		((Group)groups.elementAt(i)).rotUp(b);
	}
}


/**
 * Frames are made only while the scene stands turned to the eye, between setOn() and setOff().
 */
public void setOn()
{
	on = true;
}


public void setOff()
{
	on = false;
}


/**
 * Inverse turns the picture by 180 degrees, for a view past straight up or down.
 */
public void setInverseOn()
{
	inverse = true;
}


public void setInverseOff()
{
	inverse = false;
}


public void setStatus(String status)
{
	this.status = status;
}


/**
 * Adds the point (x, y, z), x > 0, as the eye sees it in the 400 by 400 picture.
 */
void projiziere(Polygon p, double x, double y, double z)
{
	int sx = (int)(FOKUS*y/x);
	int sy = (int)(-FOKUS*z/x);

	if (inverse)
	{
		sx = -sx;
		sy = -sy;
	}

	p.addPoint(200+sx,200+sy);
}


/**
 * Makes the frame from the scene as it stands: every piece in front of the eye, far ones first,
 * so that near ones are painted over them.
 */
public void move()
{
	if (!on)
	{
		return;
	}

	Vector alle = new Vector();

	for (int i=0; i<groups.size(); i++)
	{
		Vector teile = ((Group)groups.elementAt(i)).teile;

		for (int j=0; j<teile.size(); j++)
		{
			Teil t = (Teil)teile.elementAt(j);
			t.abstand = t.entf();
			alle.addElement(t);
		}
	}

	Teil sortiert[] = new Teil[alle.size()];
	alle.copyInto(sortiert);
	Arrays.sort(sortiert,(a,b) -> Double.compare(b.abstand,a.abstand));

	Polygon b[] = new Polygon[sortiert.length];
	Color f[] = new Color[sortiert.length];
	Color r[] = new Color[sortiert.length];
	int n = 0;

	for (int i=0; i<sortiert.length; i++)
	{
		Polygon p = sortiert[i].bild(this);

		if (p != null)
		{
			b[n] = p;
			f[n] = sortiert[i].farbe;
			r[n] = sortiert[i].rand;
			n++;
		}
	}

	synchronized (this)
	{
		bilder = Arrays.copyOf(b,n);
		farben = Arrays.copyOf(f,n);
		raender = Arrays.copyOf(r,n);
	}
}


public void paint(Graphics g)
{
}


/**
 * Draws the last frame made and the status line off-screen first, then copies it in one call.
 */
public void update(Graphics g)
{
	if (img == null)
	{
		img = createImage(400,400);
		ig = img.getGraphics();
	}

	Polygon b[];
	Color f[];
	Color r[];

	synchronized (this)
	{
		b = bilder;
		f = farben;
		r = raender;
	}

	ig.setColor(Color.black);
	ig.fillRect(0,0,400,400);

	for (int i=0; i<b.length; i++)
	{
		ig.setColor(f[i]);
		ig.fillPolygon(b[i]);
		ig.setColor(r[i]);
		ig.drawPolygon(b[i]);
	}

	ig.setColor(Color.white);
	ig.drawString(status,10,20);

	g.drawImage(img,0,0,this);
}
}
