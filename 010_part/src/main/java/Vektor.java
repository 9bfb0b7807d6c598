/**
 * A point in the scene: x and y across the ground, z up.
 */
class Vektor
{
	double x;
	double y;
	double z;

public Vektor(double x, double y, double z)
{
	this.x = x;
	this.y = y;
	this.z = z;
}


public void transform(double x, double y, double z)
{
	this.x += x;
	this.y += y;
	this.z += z;
}


/**
 * Turns the point by a about the z axis.
 */
public void rotLeft(double a)
{
	double nx = x*Math.cos(a) - y*Math.sin(a);
	y = x*Math.sin(a) + y*Math.cos(a);
	x = nx;
}


/**
 * Turns the point by b in the x-z plane; for b > 0 what lay below comes ahead, as when the eye
 * looks down.
 */
public void rotUp(double b)
{
	double nx = x*Math.cos(b) - z*Math.sin(b);
	z = x*Math.sin(b) + z*Math.cos(b);
	x = nx;
}
}
