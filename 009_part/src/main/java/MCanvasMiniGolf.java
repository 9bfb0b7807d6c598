/*
 * Draws each frame into an off-screen buffer, then copies it to the screen: walls as lines from
 * anchor to anchor plus direction, the ball as a dot and the hole as a ring, shifted by the view
 * corner. step and update share the canvas lock, so a move and a repaint never interleave.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

class MCanvasMiniGolf extends Canvas {

    MFrameMiniGolf mf;
    Objekte objs;
    double xpos,ypos;
    Image img;
    Graphics ig;
    int xcorner,ycorner;
    double xdrift,ydrift;
    private static final long serialVersionUID = -1074794352766225204L;

    public MCanvasMiniGolf(MFrameMiniGolf mf){
	this.mf=mf;
	objs=mf.objs;
	img=new ImFrameMiniGolf().img;
	ig=img.getGraphics();    
    }

    public synchronized void step(MFrameMiniGolf mf){
	mf.step();
    }

    public void paint(Graphics g){
    }

    public synchronized void update(Graphics g){
	ig.setColor(Color.white);
	ig.fillRect(-10,-10,500,500);
        if(mf.state==2){
	    // The bar grows 0.4 px per ms of charge and is full at 400 after one second.
	    int bar=(int) ((System.currentTimeMillis()-mf.timea)*0.4);
	    if(bar>=400) bar=400;
	    ig.setColor(Color.black);
	    ig.fillRect(0,400-bar,20,bar);
	}
	Objekt [] o=objs.objekte;
	ig.setColor(Color.black);
	for(int i=0;i<o.length;i++){
	    int xstart=(int) o[i].anchorx-xcorner;
	    int ystart=(int) o[i].anchory-ycorner;
	    int xend=xstart+(int) o[i].directionx;
	    int yend=ystart+(int) o[i].directiony;
	    ig.drawLine(xstart,ystart,xend,yend);
	}
	ig.setColor(Color.black);
	ig.fillOval((int) xpos-3-xcorner,(int) ypos-3-ycorner,6,6);
	ig.drawOval((int) mf.lx-4-xcorner,(int) mf.ly-4-ycorner,8,8);
	g.drawImage(img,0,0,this);
	paint(g);
    }

}
