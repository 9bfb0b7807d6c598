import java.awt.Color;
import java.awt.Polygon;

/**
 * A piece of a shape: the points that move with it, the colour it is filled with and the colour of
 * its edge.
 */
abstract class Teil
{
	Vektor punkte[];
	Color farbe;
	Color rand;

	/**
	 * Distance of its middle from the eye, set by the engine before it sorts the pieces.
	 */
	double abstand;

public void transform(double x, double y, double z)
{
	for (int i=0; i<punkte.length; i++)
	{
		punkte[i].transform(x,y,z);
	}
}


public void rotLeft(double a)
{
	for (int i=0; i<punkte.length; i++)
	{
		punkte[i].rotLeft(a);
	}
}


public void rotUp(double b)
{
	for (int i=0; i<punkte.length; i++)
	{
		punkte[i].rotUp(b);
	}
}


/**
 * Distance of the middle of its points from the eye at the origin.
 */
public double entf()
{
	double x=0.0, y=0.0, z=0.0;

	for (int i=0; i<punkte.length; i++)
	{
		x += punkte[i].x;
		y += punkte[i].y;
		z += punkte[i].z;
	}

	return Math.sqrt(x*x + y*y + z*z)/punkte.length;
}


/**
 * The piece as the eye sees it, or null where nothing of it lies in front of the eye.
 */
abstract Polygon bild(EngineStrangeWorld eng);
}
