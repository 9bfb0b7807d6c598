/*
 * Draws a 30 by 20 Reversi board of 20-pixel cells into an offscreen image and shows it. The
 * constructor places four starting stones and starts a thread that, every 20 ms, swaps in any
 * board handed to set and calls repaint. update redraws the full 600 by 400 image: value 1 red,
 * value 2 green, plus blue frames around one or two cells chosen by bcount.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

class SCanvas extends Canvas implements Runnable {
	Thread t;
	ReversiBrett rev;
	ReversiBrett nrev;
	boolean setrev=false;
	boolean running=true;
	public SCanvas(){
		// imf is created by its field initialiser before the constructor body runs, so its image
		// already exists here.
		img=imf.img;
		offG=img.getGraphics();
		rev=new ReversiBrett();
		rev.values[14][9]=1;
		rev.values[15][9]=1;
		rev.values[14][10]=2;
		rev.values[15][10]=2;
		t=new Thread(this);
		t.start();
	}
	ImFrame imf=new ImFrame();
	// offscreen buffer the board is drawn into before being shown
	Image img;
	Graphics offG;
	int borderx1,bordery1;
	int borderx2,bordery2;
	int bcount;
	
	/**
	 * Only stores the board; the drawing thread adopts it on its next tick.
	 */
	public void set(ReversiBrett nrev){
		this.nrev=nrev;
		setrev=true;
	}
	
	public void run(){
		while(running){
			try{
				Thread.sleep(20);
				if(setrev){
					setrev=false;
					rev=nrev;
				}
				repaint();
			}catch(Exception e){}
		}
	}
		
	public void paint(Graphics g){
	}
	
	public void update(Graphics g){
			offG.setColor(Color.white);
			offG.fillRect(0,0,600,400);
			for(int x=0;x<30;x++){
				for (int y=0;y<20;y++){
					offG.setColor(Color.black);
					offG.drawRect(x*20,y*20,20,20);
					if(rev.values[x][y]==1){
						offG.setColor(Color.red);
						offG.fillOval(x*20+2,y*20+2,16,16);
					}else if(rev.values[x][y]==2){
						offG.setColor(Color.green);
						offG.fillOval(x*20+2,y*20+2,16,16);
					}
				}
			}
			// highlight up to two marked cells
			offG.setColor(Color.blue);
			if(bcount==1){
				offG.drawRect(borderx1*20+1,bordery1*20+1,18,18);
				offG.drawRect(borderx1*20,bordery1*20,20,20);
			}
			if(bcount==2){
				offG.drawRect(borderx1*20+1,bordery1*20+1,18,18);
				offG.drawRect(borderx1*20,bordery1*20,20,20);
				offG.drawRect(borderx2*20+1,bordery2*20+1,18,18);
				offG.drawRect(borderx2*20,bordery2*20,20,20);
			}
			g.drawImage(img,0,0,this);
			paint(g);
		}
}
