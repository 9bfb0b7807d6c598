/*
 * Builds each part of the maze as a fresh Group holding one flat square, chosen by a colour per
 * kind and a plane number; every getter is square() with a fixed pair of those.
 */
import java.awt.Color;

/**
 * The shapes of the maze, each a 200 square in one plain colour a kind, new on each call. The
 * square 1 lies in the plane x = 0, 2 in y = 0 and 3 in z = 0, each from (0,0,0) to 200.
 */
class Objects
{
	/**
	 * There is one shared Color object per kind, so every square of a kind carries the identical
	 * object and can be matched with ==.
	 */
	static final Color FLOOR = new Color(90,90,90);
	static final Color WAND = new Color(170,110,70);
	static final Color LOCH = new Color(60,0,80);
	static final Color SAUGER = new Color(200,30,30);
	static final Color KEY = new Color(230,210,40);
	static final Color DOOR = new Color(100,60,20);
	static final Color DETEK = new Color(40,200,200);
	static final Color TREASURE = new Color(240,150,0);

static Group square(Color c, int ebene)
{
	Vektor v[] = new Vektor[4];

	for (int i=0; i<4; i++)
	{
		// Corner i gets s = 200 for i 1 and 2, and t = 200 for i 2 and 3, so the corners run
		// (0,0), (200,0), (200,200), (0,200) round the outline, the order Flaeche joins as edges.
		double s = (i == 1 || i == 2) ? 200.0 : 0.0;
		double t = (i >= 2) ? 200.0 : 0.0;

		if (ebene == 1)
		{
			v[i] = new Vektor(0.0,s,t);
		}
		else if (ebene == 2)
		{
			v[i] = new Vektor(s,0.0,t);
		}
		else
		{
			// Any plane number other than 1 or 2 lands here, so it gives a square in z = 0.
			v[i] = new Vektor(s,t,0.0);
		}
	}

	Group gr = new Group();
	gr.add(new Flaeche(c,v[0],v[1],v[2],v[3]));
	return gr;
}

public static Group getFloor() { return square(FLOOR,3); }

public static Group getWand1() { return square(WAND,1); }
public static Group getWand2() { return square(WAND,2); }
public static Group getWand3() { return square(WAND,3); }

public static Group getLoch1() { return square(LOCH,1); }
public static Group getLoch2() { return square(LOCH,2); }
public static Group getLoch3() { return square(LOCH,3); }

public static Group getSauger1() { return square(SAUGER,1); }
public static Group getSauger2() { return square(SAUGER,2); }
public static Group getSauger3() { return square(SAUGER,3); }

public static Group getKey1() { return square(KEY,1); }
public static Group getKey2() { return square(KEY,2); }
public static Group getKey3() { return square(KEY,3); }

public static Group getDoor1() { return square(DOOR,1); }
public static Group getDoor2() { return square(DOOR,2); }
public static Group getDoor3() { return square(DOOR,3); }

public static Group getDetek1() { return square(DETEK,1); }
public static Group getDetek2() { return square(DETEK,2); }
public static Group getDetek3() { return square(DETEK,3); }

public static Group getTreasure1() { return square(TREASURE,1); }
public static Group getTreasure2() { return square(TREASURE,2); }
public static Group getTreasure3() { return square(TREASURE,3); }
}
