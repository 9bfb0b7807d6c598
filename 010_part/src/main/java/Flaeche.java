import java.awt.Color;
import java.awt.Polygon;

/**
 * A flat face with four corners in one colour; its edge is drawn a little darker.
 */
class Flaeche extends Teil
{

public Flaeche(Color farbe, Vektor a, Vektor b, Vektor c, Vektor d)
{
	punkte = new Vektor[] {a, b, c, d};
	this.farbe = farbe;
	rand = farbe.darker();
}


/**
 * The part of the face behind the near plane is cut off, the rest projected.
 */
Polygon bild(EngineStrangeWorld eng)
{
	double nah = EngineStrangeWorld.NAH;
	Polygon p = new Polygon();

	for (int i=0; i<punkte.length; i++)
	{
		Vektor v = punkte[i];
		Vektor w = punkte[(i+1)%punkte.length];

		if (v.x >= nah)
		{
			eng.projiziere(p,v.x,v.y,v.z);
		}
		// The edge crosses the near plane: its crossing point closes the cut.
		if ((v.x >= nah) != (w.x >= nah))
		{
			double t = (nah-v.x)/(w.x-v.x);
			eng.projiziere(p,nah,v.y+t*(w.y-v.y),v.z+t*(w.z-v.z));
		}
	}

	if (p.npoints < 3)
	{
		return null;
	}

	return p;
}
}
