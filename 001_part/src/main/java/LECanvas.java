/*
 * Renders the level editor's view into an offscreen image on each repaint, then copies it to the
 * screen in one draw, with the editor's scroll offset added to every stored coordinate.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

class LECanvas extends Canvas {
	Image img;
	Graphics ig;
	LevEdit le;
	public LECanvas(LevEdit le) {
		super();
		this.le=le;
		img = new ImFrame().img;
		ig=img.getGraphics();
	}
	
	public void paint(Graphics g) {
	}
	
	public void update(Graphics g) {
		ig.setColor(Color.white);
		ig.fillRect(-10,-10,440,440);
		
		Objekt objekte[];
		
			// The array is read once per frame, so a segment the editor thread adds mid-draw
			// appears on the next frame.
			objekte=le.objs.objekte;
		
		
		int anzahl=objekte.length;
		
		
		ig.setColor(Color.black);
		for (int j=0;j<40;j++)
		for (int jj=0;jj<40;jj++)
			ig.drawRect(j*10,jj*10,10,10);
		
		for (int j=0;j<anzahl;j++) {
			int x1=(int) objekte[j].anchorx+le.cornerx;
			int y1=(int) objekte[j].anchory+le.cornery;
			int x2=(int) objekte[j].directionx+x1;
			int y2=(int) objekte[j].directiony+y1;
			ig.drawLine(x1,y1,x2,y2);
		}
		
		
		ig.drawOval(le.xl+le.cornerx-3,le.yl+le.cornery-3,6,6);
		ig.drawOval(((int) le.xp)+le.cornerx-3,((int) le.yp)+le.cornery-3,6,6);
		g.drawImage(img,0,0,this);
		paint(g);
	}
}
