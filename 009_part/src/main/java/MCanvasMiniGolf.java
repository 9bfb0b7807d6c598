import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

class MCanvasMiniGolf extends Canvas {

    MFrameMiniGolf mf;
    Objekte objs;
    double xpos,ypos;
    Image i2;
    Graphics g2;
    int xcorner,ycorner;
    double xdrift,ydrift;
    private static final long serialVersionUID = -1074794352766225204L;

    public MCanvasMiniGolf(MFrameMiniGolf mf){
	this.mf=mf;
	objs=mf.objs;
	// Draws go into an 800x600 off-screen image, copied to the screen in one call.
	i2=new ImFrameMiniGolf().i2;
	g2=i2.getGraphics();    
    }

    public synchronized void step(MFrameMiniGolf mf){
	mf.step();
    }

    public void paint(Graphics g){
    }

    public synchronized void update(Graphics g){
	g2.setColor(Color.white);
	g2.fillRect(-10,-10,500,500);
        if(mf.state==2){
	    // The power bar grows 0.4 pixels per millisecond since the aim click and is capped at 400,
	    // so it is full after 1000 ms.
	    int x=(int) ((System.currentTimeMillis()-mf.timea)*0.4);
	    if(x>=400) x=400;
	    g2.setColor(Color.black);
	    g2.fillRect(0,400-x,20,x);
	}
	Objekt [] o=objs.objekte;
	g2.setColor(Color.black);
	for(int i=0;i<o.length;i++){
	    // Positions are in level coordinates; subtracting the corner maps them into the view.
	    int xstart=(int) o[i].anchorx-xcorner;
	    int ystart=(int) o[i].anchory-ycorner;
	    int xend=xstart+(int) o[i].directionx;
	    int yend=ystart+(int) o[i].directiony;
	    g2.drawLine(xstart,ystart,xend,yend);
	}
	g2.setColor(Color.black);
	g2.fillOval((int) xpos-3-xcorner,(int) ypos-3-ycorner,6,6);
	g2.drawOval((int) mf.lx-4-xcorner,(int) mf.ly-4-ycorner,8,8);
	g.drawImage(i2,0,0,this);
	paint(g);
    }

}
