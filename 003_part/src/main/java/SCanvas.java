/*
 * Runs a two-player race on a 4000-pixel track: a thread asks for a repaint every 100 ms, and
 * update then draws both views into the shared off-screen image from Race42, checks stones and
 * edges, moves each flyer by its drift and stops on a win. The top 200 pixels show player 1, the
 * bottom 200 player 2, each scrolled to that player's x. Key methods only change drift, kept
 * within -9 to 9.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;

class SCanvas extends Canvas implements Runnable {
	Thread t;
	int p1x=150,p2x=150,p1y=100,p2y=100,x1drift=0,y1drift=0,x2drift=0,y2drift=0,wait1=0,wait2=0;
	Graphics h;
	/**
	 * 200 columns of 20 pixels span the 4000-pixel track, and about one cell in ten holds a stone.
	 */
	int stones[][]=new int[200][10];
	boolean running=true;
	public SCanvas() {
		t=new Thread(this);
		h=Race42.img.getGraphics();
		for (int i=0;i<200;i++) for (int j=0;j<10;j++) {
			if ((int)(Math.random()*10)==0) stones[i][j]=1;
		}
		t.start();
	}

	public void newstart() {
		// The old thread leaves its loop first, so that only one thread ticks the race.
		running=false;
		try {
			t.join();
		} catch (Exception e) {
		}
		t=new Thread(this);
		for (int i=0;i<200;i++) for (int j=0;j<10;j++) {
			if ((int)(Math.random()*10)==0) stones[i][j]=1; else stones[i][j]=0;
		}
		p1x=150;p2x=150;p1y=100;p2y=100;x1drift=0;y1drift=0;x2drift=0;y2drift=0;wait1=0;wait2=0;running=true;
		t.start();
	}

	public void x1plus() {
		if (x1drift<=8) x1drift++;
	}
	public void x2plus() {
		if (x2drift<=8) x2drift++;
	}
	public void y1plus() {
		if (y1drift<=8) y1drift++;
	}
	public void y2plus() {
		if (y2drift<=8) y2drift++;
	}

	public void x1minus() {
		if (x1drift>=-8) x1drift--;
	}
	public void x2minus() {
		if (x2drift>=-8) x2drift--;
	}
	public void y1minus() {
		if (y1drift>=-8) y1drift--;
	}
	public void y2minus() {
		if (y2drift>=-8) y2drift--;
	}

	public void paint(Graphics g) {

	}

	public void update(Graphics g) {
		h.drawImage(Race42.background,-p1x+150,0,this);
		h.drawImage(Race42.background,-p2x+150,200,this);
		for (int i=0;i<200;i++) for (int j=0;j<10;j++) {
			if (stones[i][j]==1) {
				h.drawImage(Race42.stone,-p1x+i*20,j*20,this);
				h.drawImage(Race42.stone,-p2x+i*20,200+j*20,this);
				// A flyer's track x is p1x+150, so with p1x=150 it sits at 300, in column 15. A
				// hit costs 50 ticks and removes the stone.
				if (p1x+150>=i*20 && p1x+150<(i+1)*20 && p1y>=j*20 && p1y<=(j+1)*20) {wait1=50; stones[i][j]=0;}
				if (p2x+150>=i*20 && p2x+150<(i+1)*20 && p2y>=j*20 && p2y<=(j+1)*20) {wait2=50; stones[i][j]=0;}
			}
		}

		// Leaving the 0 to 200 band clamps y, stops vertical drift and costs 100 ticks.
		if (p1y>200) {wait1=100;y1drift=0;p1y=200;}
		if (p2y>200) {wait2=100;y2drift=0;p2y=200;}
		if (p1y<0) {wait1=100;y1drift=0;p1y=0;}
		if (p2y<0) {wait2=100;y2drift=0;p2y=0;}

		// Each half also shows the rival, shifted by the gap between the two x positions.
		h.drawImage(Race42.flyer1,140+(p1x-p2x),190+p1y,this);
		h.drawImage(Race42.flyer1,140,p1y-10,this);

		h.drawImage(Race42.flyer2,140+(p2x-p1x),p2y-10,this);
		h.drawImage(Race42.flyer2,140,p2y+190,this);

		h.setColor(Color.black);
		if (wait1==0) {
			p1x+=x1drift;
			p1y+=y1drift;
		} else {
			wait1--;
			h.drawString("Zeitstrafe: "+wait1,10,10);
		}
		if (wait2==0) {
			p2x+=x2drift;
			p2y+=y2drift;
		} else {
			wait2--;
			h.drawString("Zeitstrafe: "+wait2,10,210);
		}
		if (p1x>4000) {
			h.drawString("Player 1 won",10,50);
			running=false;
		}
		if (p2x>4000) {
			h.drawString("Player 2 won",10,250);
			running=false;
		}
		// paint is empty, so the finished buffer is copied to the screen in one step.
		g.drawImage(Race42.img,0,0,this);
		paint(g);
	}

	public void run() {
		while (running) {
			try {
				Thread.sleep(100);
			} catch (Exception e) {
			}
			repaint();
		}
	}

}
