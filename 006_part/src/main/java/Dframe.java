/*
 * Runs the grid game on a canvas. A thread repaints every 100 ms, and each update call is one game
 * tick: it loads a level when needed, draws the 30 by 22 grid from levground, steps the enemies,
 * counts down and explodes bombs, and checks for the player's death. Drawing goes to the
 * ImageFrame's offscreen image and is then copied to the screen. The key methods change the same
 * grid and player position that update and newGegner read.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

class Dframe extends Canvas implements Runnable {
	Thread thread;
	ImageFrame imageFrame;
	Graphics gfx;
	Image img,boden,stone,hardstone,gegneri,bomb,player;
	/**
	 * completed starts true so the first update loads level 0; it is set again when a level's
	 * enemies are gone or the player dies.
	 */
	boolean completed=true,gameover;
	int levs,curlev;
	/**
	 * Indexed [column][row]: 30 by 22 cells of 20 px, so 600 by 440 px of grid.
	 */
	int[][] levground=new int[30][22];
	Vector levels=new Vector();
	Vector bombs=new Vector();
	Vector gegner=new Vector();
	int xpos,ypos;
	boolean running=true;
	
	
	public Dframe(ImageFrame imageFrame) {
		resize(600,480);
		
		boden=Dynamite.getImage("boden.gif");
		stone=Dynamite.getImage("stone.gif");
		hardstone=Dynamite.getImage("hardstone.gif");
		gegneri=Dynamite.getImage("gegner.gif");
		bomb=Dynamite.getImage("bomb.gif");
		player=Dynamite.getImage("player.gif");
		thread=new Thread(this);

		img=imageFrame.img;
		gfx=img.getGraphics();
		loadLevelNames();
		thread.start();
	}
	
	public void bomb() {
		newBomb(xpos/20,ypos/20,true);
	}
	
	public void loadLevelNames() {
		try {
			InputStream in=Dynamite.getInputStream("lev.ini");
			DataInputStream datain=new DataInputStream(in);
			String levname="";
			
			// Each line names a level resource; any exception ends reading silently, leaving levs
			// at the lines already read.
			while((levname=datain.readLine())!=null) {
				levels.addElement(levname);
				levs++;
			}
			
			in.close();
		} catch (Exception e) {
		}			
	}

	/**
	 * Copies the vector in two passes (count, then fill), so update and clear can remove elements
	 * from the vector while looping over the copy.
	 */
	public Object[] toArray(Vector vector) {
		Enumeration enumeration=vector.elements();
		int anz=0;
		while (enumeration.hasMoreElements()) {
			enumeration.nextElement();
			anz++;
		}
		Object[] objects=new Object[anz];
		anz=0;
		enumeration=vector.elements();
		while (enumeration.hasMoreElements()) {
			objects[anz]=enumeration.nextElement();
			anz++;
		}
		return objects;
	}

	public void run() {
		while (running) {
			try {
				Thread.sleep(100);
				repaint();
			} catch (Exception e) {
			}
		}
	}
	
	public void paint(Graphics g) {
	}
	
	public void update(Graphics g) {
		gfx.setColor(Color.white);
		gfx.fillRect(0,0,700,700);
		// curlev counts levels already loaded, so after the last level is cleared curlev equals
		// levs; with no levels read, the win screen shows at once.
		if (curlev>=levs&&completed) {
			gfx.setColor(Color.black);
			gfx.drawString("Game won",100,100);
			g.drawImage(img,0,0,this);
			return;
		}

		if (completed) {
			loadNewLevel();
			completed=false;
		}

		//Level anzeigen
		for (int x=0;x<30;x++) {
			for (int y=0;y<22;y++) {
				if (levground[x][y]==0) {
					gfx.drawImage(boden,x*20,y*20,this);
				}
				if (levground[x][y]==1) {
					gfx.drawImage(stone,x*20,y*20,this);
				}
				if (levground[x][y]==2) {
					gfx.drawImage(hardstone,x*20,y*20,this);
				}
				if (levground[x][y]==4) {
					gfx.drawImage(bomb,x*20,y*20,this);
				}
				if (levground[x][y]==5) {
					// The start cell becomes floor when first drawn, so the player is placed from
					// it once per level.
					levground[x][y]=0;
					gfx.drawImage(player,x*20,y*20,this);
					xpos=x*20;
					ypos=y*20;
				}
			}
		}

		//Gegner anzeigen
		Object[] objects=toArray(gegner);
		if (objects.length==0) completed=true;
		for (int i=0;i<objects.length;i++) {
			Gegner g2=(Gegner)objects[i];
			//Ziel erreicht: neuen Weg fuer einen Gegner suchen
			if (g2.isAmZiel()) {
				// The replacement enemy starts from the cell the old one reached and picks a fresh
				// random goal.
				newGegner(g2.newx,g2.newy);
				gegner.removeElement(g2);
			} else {
				gfx.drawImage(gegneri,g2.getX(),g2.getY(),this);
				//Zufaellig Bomben setzen
				if ((int)(Math.random()*40)<2) newBomb(g2.getFieldX(),g2.getFieldY(),false);

				g2.incStep();
				// Frames draw steps 0 to 4; after step 4 is drawn, step becomes 5 and setXY starts
				// the next move at step 0, so each cell takes 5 frames.
				if (g2.step>4) {
					g2.pos--;
					g2.setXY(g2.pos);
				}
			}
		}
		
		
		//Bomben
		objects=toArray(bombs);
		for (int i=0;i<objects.length;i++) {
			Bomb b2=(Bomb)objects[i];
			// A bomb at 0 is cleared from the grid but still explodes at full reach this frame.
			if (b2.timer<=0) {
				bombs.removeElement(b2);
				levground[b2.x][b2.y]=0;
			}
			if (b2.timer<=12) {
				// Reach grows as the timer falls: timer 12 gives 0, 8 to 11 give 1, 4 to 7 give 2,
				// 0 to 3 give 3 cells.
				int expwidth=3-(b2.timer/4);
				//nach unten
				boolean search=true;
				int x=b2.x,y=b2.y,abst=0;
				// abst 0 is the bomb's own cell; a stone is turned to floor and kept in the blast,
				// then the ray stops, while hardstone stops it before its cell.
				while (y<22 && search && abst<=expwidth) {
					if (levground[x][y]!=2) {
						if (levground[x][y]==1) {
							levground[x][y]=0;
							search=false;
						}
					} else break;
					abst++; y++;
				}
				// Each ray's loop ends one step past the last cell it checked, or on the hardstone
				// that stopped it; the cross is drawn between these ends exclusive.
				int bottom=y;
				//nach oben
				search=true;
				x=b2.x;y=b2.y;abst=0;
				while (y>=0 && search && abst<=expwidth) {
					if (levground[x][y]!=2) {
						if (levground[x][y]==1) {
							levground[x][y]=0;
							search=false;
						}
					} else break;
					abst++; y--;
				}
				int top=y;
				//nach rechts
				search=true;
				x=b2.x;y=b2.y;abst=0;
				while (x<30 && search && abst<=expwidth) {
					if (levground[x][y]!=2) {
						if (levground[x][y]==1) {
							levground[x][y]=0;
							search=false;
						}
					} else break;
					abst++; x++;
				}
				int right=x;
				//nach links
				search=true;
				x=b2.x;y=b2.y;abst=0;
				while (x>=0 && search && abst<=expwidth) {
					if (levground[x][y]!=2) {
						if (levground[x][y]==1) {
							levground[x][y]=0;
							search=false;
						}
					} else break;
					abst++; x--;
				}
				//Explosion animieren
				for (int h=x+1;h<right;h++) {
					// Any bomb reaching the player's cell kills, but only player bombs remove
					// enemies.
					if (h==xpos/20&&y==ypos/20) gameover=true;
					if (b2.eigen) clear(h,y);
					for (int j=0;j<100;j++) {
						int kx=(int)(Math.random()*20),ky=(int)(Math.random()*20);
						int black=(int)(Math.random()*2);
						if (black==0) {
							gfx.setColor(Color.white);
							gfx.fillRect(h*20+kx,y*20+ky,2,2);
						} else {
							gfx.setColor(Color.black);
							gfx.fillRect(h*20+kx,y*20+ky,2,2);

						}
					}
				}
				x=b2.x;
				for (int h=top+1;h<bottom;h++) {
					if (h==ypos/20&&x==xpos/20) gameover=true;
					if (b2.eigen) clear(x,h);
					for (int j=0;j<100;j++) {
						int kx=(int)(Math.random()*20),ky=(int)(Math.random()*20);
						int black=(int)(Math.random()*2);
						if (black==0) {
							gfx.setColor(Color.white);
							gfx.fillRect(x*20+kx,h*20+ky,2,2);
						} else {
							gfx.setColor(Color.black);
							gfx.fillRect(x*20+kx,h*20+ky,2,2);
						}
					}
				}
			}
			b2.timer--;
		}
		
		//Player sterben lassen
		if (gameover) {
			gameover=false;
			completed=true;
			curlev=0;
		}
		
		
		gfx.drawImage(player,xpos,ypos,this);

		g.drawImage(img,0,40,this);

		paint(g);
	}
	
	public void up() {
		// Moves only onto floor (code 0) inside the grid; stones, hardstone and bombs block.
		if (ypos-20>=0&&levground[xpos/20][(ypos-20)/20]==0) ypos-=20;
	}

	public void down() {
		if (ypos+20<440&&levground[xpos/20][(ypos+20)/20]==0) ypos+=20;
	}

	public void left() {
		if (xpos-20>=0&&levground[(xpos-20)/20][ypos/20]==0) xpos-=20;
	}

	public void right() {
		if (xpos+20<600&&levground[(xpos+20)/20][ypos/20]==0) xpos+=20;
	}
	
	/**
	 * Removes every enemy whose current field, its origin through step 2 and its target from step
	 * 3, equals (x, y).
	 */
	public void clear(int x, int y) {
		Object[] objects=toArray(gegner);
		for (int i=0;i<objects.length;i++) {
			Gegner g=(Gegner)objects[i];
			if (x==g.getFieldX()&&y==g.getFieldY()) gegner.removeElement(g);
		}
	}
	
	public void newBomb(int x, int y, boolean eigen) {
		Bomb b=new Bomb(x,y);
		b.eigen=eigen;
		bombs.addElement(b);
		// Marking the cell 4 blocks player moves and enemy paths until the bomb's timer reaches 0.
		levground[x][y]=4;
	}
	
	public void loadNewLevel() {
		gegner=new Vector();
		bombs=new Vector();
		Object[] objects=toArray(levels);
		String levname=(String)objects[curlev];

		try {
			InputStream in=Dynamite.getInputStream(levname);
			// 660 bytes fill the grid column by column, one cell code each; if the resource is
			// missing the exception is swallowed and the previous grid stays.
			for (int x=0;x<30;x++)
				for (int y=0;y<22;y++)
					levground[x][y]=in.read();
			
			in.close();
		} catch (Exception e) {
		}

		for (int x=0;x<30;x++) {
			for (int y=0;y<22;y++) {
				// Start cells become floor one at a time, so an earlier enemy's search treats
				// later start cells as blocked.
				if (levground[x][y]==3) {
					levground[x][y]=0;
					newGegner(x,y);
				}
			}
		}
		curlev++;
	}

	/**
	 * Picks random floor or bomb targets until one is reachable from (x,y) by breadth-first search
	 * over floor cells, then builds an enemy walking that shortest path. A bomb target can only be
	 * (x,y) itself, so an enemy on its bomb with no floor next to it gets a path of no moves.
	 */
	public void newGegner(int x, int y) {
		boolean weitersuchen=true;
		Elem list=null;
		while (weitersuchen) {
			boolean visited[][]=new boolean[30][22];
			
			int targetx=(int)(Math.random()*30);
			int targety=(int)(Math.random()*22);
			if (levground[targetx][targety]==0||levground[targetx][targety]==4) {
			
				Queue queue=new Queue();
				Elem elem=new Elem(x,y,null);
				visited[x][y]=true;
				queue.addElem(elem);
				boolean search=true;
				int loopcounter=0;
				
				while (search) {
					//Ziel nicht erreichbar: neues Ziel waehlen
					if (queue.isEmpty()) {
						search=false;
						break;
					}
					elem=queue.pop();
					if (elem.x==targetx&&elem.y==targety) {
						//Weg gefunden
						search=false;
						weitersuchen=false;
						list=elem;
						break;
					}

					// Only floor cells are expanded, and the FIFO queue reaches the target first
					// by a shortest path whose fore links lead back to (x, y).
					if (elem.x-1>=0&&levground[elem.x-1][elem.y]==0&&!visited[elem.x-1][elem.y]) {
						visited[elem.x-1][elem.y]=true;
						queue.addElem(new Elem(elem.x-1,elem.y,elem));
					}
					if (elem.y-1>=0&&levground[elem.x][elem.y-1]==0&&!visited[elem.x][elem.y-1]) {
						visited[elem.x][elem.y-1]=true;
						queue.addElem(new Elem(elem.x,elem.y-1,elem));
					}
					if (elem.x+1<30&&levground[elem.x+1][elem.y]==0&&!visited[elem.x+1][elem.y]) {
						visited[elem.x+1][elem.y]=true;
						queue.addElem(new Elem(elem.x+1,elem.y,elem));
					}
					if (elem.y+1<22&&levground[elem.x][elem.y+1]==0&&!visited[elem.x][elem.y+1]) {
						visited[elem.x][elem.y+1]=true;
						queue.addElem(new Elem(elem.x,elem.y+1,elem));
					}
				}
			}
		}
		Gegner g=new Gegner();
		g.endq=list;
		g.waylength=g.getWayLength();
		// The chain runs goal to start, so setXY(waylength-1) takes the start cell as origin and
		// the first step as target.
		g.pos=g.waylength-1;
		g.setXY(g.pos);
		gegner.addElement(g);
	}
}
