import java.awt.Color;
import java.awt.Polygon;

/**
 * A sphere: filled with one colour, edged with another, around its centre.
 */
class Kugel extends Teil
{
	double radius;

public Kugel(Color farbe, Color rand, Vektor mitte, double radius)
{
	punkte = new Vektor[] {mitte};
	this.farbe = farbe;
	this.rand = rand;
	this.radius = radius;
}


/**
 * Shown while its centre lies in front of the eye, as a circle of 16 corners.
 */
Polygon bild(EngineStrangeWorld eng)
{
	Vektor m = punkte[0];

	if (m.x < EngineStrangeWorld.NAH)
	{
		return null;
	}

	Polygon p = new Polygon();

	for (int i=0; i<16; i++)
	{
		double w = i*Math.PI/8.0;
		eng.projiziere(p,m.x,m.y+radius*Math.cos(w),m.z+radius*Math.sin(w));
	}

	return p;
}
}
