import java.awt.Color;

/**
 * The shapes of the race, each a new Group on each call, lying in the 50 by 50 cell from (0,0,0).
 */
class ObjectGenerator {

	static final Color STREET = new Color(110,110,110);
	static final Color BRICK = new Color(160,60,40);

	/**
	 * The six faces of the box from (x0,y0,z0) to (x1,y1,z1).
	 */
	static void box(Group gr, Color c, double x0, double y0, double z0, double x1, double y1, double z1) {
		gr.add(new Flaeche(c,new Vektor(x0,y0,z0),new Vektor(x1,y0,z0),new Vektor(x1,y1,z0),new Vektor(x0,y1,z0)));
		gr.add(new Flaeche(c,new Vektor(x0,y0,z1),new Vektor(x1,y0,z1),new Vektor(x1,y1,z1),new Vektor(x0,y1,z1)));
		gr.add(new Flaeche(c,new Vektor(x0,y0,z0),new Vektor(x1,y0,z0),new Vektor(x1,y0,z1),new Vektor(x0,y0,z1)));
		gr.add(new Flaeche(c,new Vektor(x0,y1,z0),new Vektor(x1,y1,z0),new Vektor(x1,y1,z1),new Vektor(x0,y1,z1)));
		gr.add(new Flaeche(c,new Vektor(x0,y0,z0),new Vektor(x0,y1,z0),new Vektor(x0,y1,z1),new Vektor(x0,y0,z1)));
		gr.add(new Flaeche(c,new Vektor(x1,y0,z0),new Vektor(x1,y1,z0),new Vektor(x1,y1,z1),new Vektor(x1,y0,z1)));
	}

	/**
	 * A car heading towards +y, the way it starts: its body, and its cabin towards the back.
	 */
	public static Group getPlayer(Color c) {
		Group gr = new Group();
		box(gr,c,15,8,2,35,42,12);
		box(gr,c.darker(),17,10,12,33,26,22);
		return gr;
	}

	public static Group getStreet() {
		Group gr = new Group();
		gr.add(new Flaeche(STREET,new Vektor(0,0,0),new Vektor(50,0,0),new Vektor(50,50,0),new Vektor(0,50,0)));
		return gr;
	}

	public static Group getCube() {
		Group gr = new Group();
		box(gr,BRICK,0,0,0,50,50,50);
		return gr;
	}
}
