/*
 * Draws one hole's view offscreen: wall segments, the ball as a filled dot and the hole as a ring,
 * all shifted by the view corner, plus a power bar while a shot is being charged.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

class MCanvas extends Canvas {
	Image img;
	Graphics ig;
	Objekte objs;
	MFrame mf;
	double xpos;
	double ypos;
	int xcorner;
	int ycorner;
	double xdrift;
	double ydrift;
	public MCanvas(MFrame mf) {
		super();
		this.mf=mf;
		objs=mf.objs;
		img = new ImFrame().img;
		ig=img.getGraphics();
	}
	
	public void paint(Graphics g) {
	}
	
	public void update(Graphics g) {
		ig.setColor(Color.white);
		ig.fillRect(-10,-10,500,500);
		
		if (mf.state==2) {
		// The bar grows 0.4 pixels per millisecond, so it is full at 400 after one second; 500 ms
		// held gives 200.
		int bar=(int) ((System.currentTimeMillis()-mf.timea)*0.4);
		if (bar>=400) bar=400;
		ig.setColor(Color.black);
		ig.fillRect(0,400-bar,20,bar);
		}
		
		Objekt objekte[];
		
		objekte=objs.objekte;
			
		
		
		
		
		ig.setColor(Color.black);
		for (Objekt objekt:objekte) {
			int x1= (int) objekt.anchorx-xcorner;
			int y1= (int) objekt.anchory-ycorner;
			int x2= (int) objekt.directionx+x1;
			int y2= (int) objekt.directiony+y1;
			ig.drawLine(x1,y1,x2,y2);
		}
		
		ig.setColor(Color.black);
		ig.fillOval(((int) xpos)-3-xcorner,((int) ypos)-3-ycorner,6,6);
		ig.drawOval(((int) mf.lx)-4-xcorner,((int) mf.ly)-4-ycorner,8,8);
		g.drawImage(img,0,0,this);
		paint(g);
	}
	
}
