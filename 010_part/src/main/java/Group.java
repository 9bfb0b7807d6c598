/*
 * Holds the pieces of one shape and hands each shift or turn on to every piece, so the whole shape
 * moves as one body about the same origin.
 */
import java.util.Vector;

/**
 * The faces and spheres of one shape, moved together.
 */
class Group
{
	Vector teile = new Vector();

public void add(Teil teil)
{
	teile.addElement(teil);
}


public void transform(double x, double y, double z)
{
	for (int i=0; i<teile.size(); i++)
	{
		((Teil)teile.elementAt(i)).transform(x,y,z);
	}
}


public void rotLeft(double a)
{
	for (int i=0; i<teile.size(); i++)
	{
		((Teil)teile.elementAt(i)).rotLeft(a);
	}
}


public void rotUp(double b)
{
	for (int i=0; i<teile.size(); i++)
	{
		((Teil)teile.elementAt(i)).rotUp(b);
	}
}
}
