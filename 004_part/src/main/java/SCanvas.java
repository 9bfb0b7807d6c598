/*
 * Generates a random 50x50 terrain of 40-pixel tiles and a 100x100 grid of 20-pixel cells over a
 * 2000x2000 world, and scrolls a 400x400 view over it. The constructor starts a thread that, every
 * 100 ms, counts the pump paths connected to the centre into bars and applies the build and scroll
 * requests stored by PipeLine. It then calls repaint. update draws terrain, pipes, drifting fobs
 * and their shots into the ImFrame image before copying that image to the screen. Shots can clear
 * pipes and pumps in field, which the run thread reads and builds on.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

class SCanvas extends Canvas implements Runnable{
  Thread      t;
  ImFrame         im;
  Graphics        h;
  Image         img;
  int             field[][];
  int sfield[][];
  int xpos, ypos;
  PipeLine pl;
  Fob            fob[];
  Kugel          kug[];
  int             bars;
  boolean         berp;
  long            base;
  int             action;
  int             buildx, buildy;
  boolean         bu;
  boolean            logo;
  boolean            running;

  public SCanvas(PipeLine pl){
    // field uses 0 for empty, 1 for pipe, 2 for pump and 3 for a cell that building turns into a
    // pump; each sfield tile covers 2x2 field cells.
    field = new int[100][100];
    sfield= new int[50][50];
    berp  = true;
    base  = System.currentTimeMillis();
    // The view's top-left corner in world pixels; 800 centres the 400-pixel view in the 2000-pixel
    // world.
    xpos  = 800;
    ypos  = 800;
    action= 5;
	logo  = true;
    resize(400,400);
    running = true;
	this.pl=pl;
    im  = new ImFrame();
    img = im.img;
    h   = img.getGraphics();
    t = new Thread(this);
    // Only the first 300 slots are filled and used.
    fob = new Fob[400];
    kug = new Kugel[2000];
    for (int i = 0; i < 300; i++){
      int x = (int)(Math.random()*2000);
      int y = (int)(Math.random()*2000);
      double angle = Math.random()*Math.PI*2d;
      // A unit direction vector, so each move of a fob covers one pixel.
      double dx = Math.sin(angle);
      double dy = Math.cos(angle);
      fob[i] = new Fob(x,y,dx,dy);
    }
    for (int i = 0; i < 50; i++){
      for (int j = 0; j < 50; j++){
        // k lies in 0..9, giving terrain 3 for k = 0 (10%), 2 for k = 4..9 (60%) and 1 for k =
        // 1..3 (30%).
        int k = (int)(Math.random()*10);
        if (k==0)
          sfield[i][j] = 3;
        else if (k>3)
          sfield[i][j] = 2;
        else
          sfield[i][j] = 1;
      }
    }
    // The four centre tiles are briefly set to 0 so that the mapping below fills field cells
    // 48..51 with pipes, the block where getBarrel starts.
    sfield[24][24] = 0;
    sfield[24][25] = 0;
    sfield[25][24] = 0;
    sfield[25][25] = 0;
    for (int i = 0; i < 100; i++){
      for (int j = 0; j < 100; j++){
        // Halving the cell index gives its tile, for example cell (49, 50) maps to tile (24, 25).
        int fi = sfield[i / 2][j/2];
        if (fi==0){
          field[i][j]=1;
        } else if (fi==3){
          // Half the cells of a type-3 tile and a fifth of those of a type-2 tile get code 3;
          // every other cell stays 0.
          int k = (int)(Math.random()*10);
          if (k<5)
            field[i][j]=3;
        } else if (fi==2){
          int k = (int)(Math.random()*10);
          if (k<2)
            field[i][j]=3;
        } else
          field[i][j]=0;
      }
    }
    // Code 6 makes update paint the centre tiles as solid blue squares.
    sfield[24][24] = 6;
    sfield[24][25] = 6;
    sfield[25][24] = 6;
    sfield[25][25] = 6;
    // Started last, since run reads field and the other arrays built above.
    t.start();
  }
  
  public void build(int x, int y){
    buildx = x;
    // Converts the applet y to canvas y; a click at (200, 200) is stored as (200, 160).
    buildy = y-40;
    bu = true;
  }
  
  public void roll(int dir){
    action = dir;
  }
  
  public void run(){
    int barrels[][];
    while(berp && running){
      try{
        Thread.sleep(100);
    // barrels is fresh each tick, so bars grows on every tick by the number of pumps connected at
    // that moment.
    barrels= new int[100][100];
	bars += getBarrel(field, barrels);
        if (bu){
          // View offset plus canvas pixel gives world pixels, and dividing by 20 gives the cell;
          // with xpos 800 and buildx 200 this is 1000 / 20 = cell 50.
          int x = xpos+buildx;
          int y = ypos+buildy;
          x = x/20;
          y = y/20;
          // Empty cells become pipes and code-3 cells become pumps; the second test cannot undo
          // the first, and existing pipes or pumps stay as they are.
          if (field[x][y]==0)
            field[x][y]=1;
          if (field[x][y]==3)
            field[x][y]=2;
          bu = false;
        }
        // Keeps xpos and ypos within 0..1600, so the 400-pixel view stays inside the world; from
        // 800, twenty right steps reach the limit.
        if ((action==0) && (xpos>=1600))
          action = 5;
        if ((action==1) && (xpos<=0))
          action = 5;
        if ((action==2) && (ypos>=1600))
          action = 5;
        if ((action==3) && (ypos<=0))
          action = 5;
        if (action!=5){
          if (action==0) xpos+=40;
          else
          if (action==1) xpos-=40;
          else
          if (action==2) ypos+=40;
          else if (action==3) ypos-=40;
          action = 5;
        }
		// Cleared after the first tick; update draws nothing until then.
		logo = false;
        repaint();
      } catch (Exception ex){}
    }
  }
  
  public void paint(Graphics g){
  }
  
  /**
   * repaint leads here; drawing goes into the offscreen image through h and is copied to the
   * screen in one step at the end.
   */
  public void update(Graphics g){
	if (logo)
		return;
    h.setColor(Color.white);
    h.fillRect(0,0,400,440);
    // Rounds down to a whole tile; because scrolling moves in steps of 40, this equals xpos.
    int start_x = (xpos/40) * 40;
    int start_y = (ypos/40) * 40;
    int end_x = start_x + 400;
    int end_y = start_y + 400;
    // Tile indices for the ten by ten visible tiles, for example tiles 20..29 when xpos is 800.
    int fx = start_x/40;
    for (int x = start_x; x <end_x; x+=40){
      int fy = start_y / 40;
      for (int y = start_y; y < end_y; y += 40){
    h.setColor(Color.blue);
    if (sfield[fx][fy]==1)
	h.drawImage(pl.field1,(x-start_x),(y-start_y),this);
    else if (sfield[fx][fy]==2)
	h.drawImage(pl.field2,(x-start_x),(y-start_y),this);
    else if (sfield[fx][fy]==3)
	h.drawImage(pl.field3,(x-start_x),(y-start_y),this);
    else if (sfield[fx][fy]==6)
	h.fillRect((x-start_x),(y-start_y),40,40);
        fy = fy + 1;
      }
      fx = fx + 1;
    }    

    // Second pass over twenty by twenty cells of 20 pixels, drawing pipes and pumps over the
    // terrain; cells with code 0 or 3 get no image.
    fx = start_x/20;
    for (int x = start_x; x < end_x; x+= 20){
      int fy = start_y / 20;
      for (int y = start_y; y < end_y; y += 20){
	if (field[fx][fy]==1)
	h.drawImage(pl.pipe,(x-start_x),(y-start_y),this);
	if (field[fx][fy]==2)
	h.drawImage(pl.pump,(x-start_x),(y-start_y),this);
        fy = fy + 1;
      }
      fx = fx + 1;
    }
    // Each fob moves here and again after the bounce test below, so it covers two steps per frame
    // and steps back once it is past an edge.
    for (int i = 0; i < 300; i++){
      fob[i].x += fob[i].xdrift;
      fob[i].y += fob[i].ydrift;
    }
    for (int i = 0; i < 300; i++){
      if (fob[i].x < 0)
        fob[i].xdrift = -fob[i].xdrift;
      if (fob[i].x > 2000)
        fob[i].xdrift = -fob[i].xdrift;
      if (fob[i].y < 0)
        fob[i].ydrift = -fob[i].ydrift;
      if (fob[i].y > 2000)
        fob[i].ydrift = -fob[i].ydrift;
      fob[i].x += fob[i].xdrift;
      fob[i].y += fob[i].ydrift;
    }
    for (int i = 0; i < 300; i++){
      // Each fob fires with a 6% chance per frame; the shot takes the first free slot and moves at
      // six times the fob's drift, and no shot is made when all 2000 slots are full.
      double prob = Math.random()*100;
      if (prob<6){
        int k = 0;
        for (; (k<2000) && (kug[k]!=null); k++){
        }
        if (k<2000)
          kug[k] = new Kugel(fob[i].x,fob[i].y,fob[i].xdrift*6,fob[i].ydrift*6);
      }
    }
    for (int i = 0; i < 2000; i++){
      if (kug[i] != null){
        kug[i].x +=kug[i].xdrift;
        kug[i].y +=kug[i].ydrift;
        // Shots that leave the world are dropped; otherwise dum counts down until the shot lands.
        if ((kug[i].x >=2000) || (kug[i].x<=0) || (kug[i].y <=0) || (kug[i].y>=2000))
          kug[i] = null;
        else
          kug[i].dum --;
        if (kug[i] != null){
          if (kug[i].dum <=0){
            // A shot at (1005.7, 963.2) lands on cell (50, 48); a pipe or pump there becomes empty
            // (0), so a destroyed pump does not go back to code 3.
            int ix = (int)kug[i].x/20;
            int iy = (int)kug[i].y/20;
            if (field[ix][iy]==1)
              field[ix][iy]=0;
            if (field[ix][iy]==2)
              field[ix][iy]=0;
            kug[i] = null;
          }
        }
      }
    }
    for (int i = 0; i < 300; i++){
      // Converts world coordinates to view coordinates; the image is shifted 10 pixels up and
      // left.
      int xx = (int)fob[i].x - xpos;
      int yy = (int)fob[i].y - ypos;
      h.drawImage(pl.fob,xx-10,yy-10,this);
    }
    h.setColor(Color.blue);
    for (int i = 0; i < 2000; i++){
      if (kug[i] != null){
        int xx = (int)kug[i].x-xpos;
        int yy = (int)kug[i].y-ypos;
        int dum = kug[i].dum;
        // The shot's circle is centred on it and shrinks as dum counts down.
        h.fillOval(xx-dum/2,yy-dum/2, dum, dum);
      }
    }
    h.setColor(Color.white);
    h.fillRect(10,30,100,17);
    h.setColor(Color.black);
    h.drawString("Barrels: "+bars,10,40);
    // Counts down from 1000 seconds after construction; once the count is negative, berp stops the
    // run loop and no further repaints follow.
    int elapsed = (int)( (System.currentTimeMillis() - base) / 1000 );
    h.setColor(Color.white);
    h.fillRect(10,60,100,17);
    h.setColor(Color.black);
    h.drawString("Time: "+(1000-elapsed),10,70);
    if ((1000-elapsed)<0) berp=false;
    g.drawImage(img,0,0,this);
    paint(g);
  }
  
  // Breadth-first search from the cells around the centre along pipes to a
  // pump not yet used; every path found marks its cells and counts one barrel.
  public int getBarrel (int feld [][], int bar [][]){
    // visited is new in each recursive call, while bar carries the marks of the paths already
    // found.
    boolean  visited[][] =  new boolean [100][100];
    Quelem found = null;
    Queue  q = new Queue();
    // The 12 start cells form the border of the 4x4 pipe block at 48..51. visited is set only for
    // queued neighbours, not for these.
    Quelem  q1 = new Quelem(48, 48, null);
    Quelem  q2 = new Quelem(48, 49, null);
    Quelem  q3 = new Quelem(48, 50, null);
    Quelem  q4 = new Quelem(48, 51, null);
    Quelem  q5 = new Quelem(51, 48, null);
    Quelem  q6 = new Quelem(51, 49, null);
    Quelem  q7 = new Quelem(51, 50, null);
    Quelem  q8 = new Quelem(51, 51, null);
    Quelem  q9 = new Quelem(49, 48, null);
    Quelem q10 = new Quelem(50, 48, null);
    Quelem q11 = new Quelem(49, 51, null);
    Quelem q12 = new Quelem(50, 51, null);
	q.addQ(q1);
    q.addQ(q2);
    q.addQ(q3);
    q.addQ(q4);
    q.addQ(q5);
    q.addQ(q6);
    q.addQ(q7);
    q.addQ(q8);
    q.addQ(q9);
    q.addQ(q10);
    q.addQ(q11);
    q.addQ(q12);
    found = null;
    while(!(q.isEmpty())){
      Quelem c = q.getQ();
      // The ±1 neighbour reads require the cell to lie one away from the edges; a cell already on
      // three paths is skipped, so at most three paths can share a cell.
      if ((c.x -1 >=0) && (c.x + 1<100) && (c.y - 1 >=0) && (c.y + 1<100) && (bar [c.x][c.y] <3)){
      // Only a pump with no path yet ends the search; a pump that is already used falls through to
      // the else branch and is passed through like a pipe.
      if ((feld[c.x][c.y]==2) && bar[c.x][c.y] == 0){
        found = c;
        q.flush();
      } else {
        // Only pipe or pump cells are queued, each at most once per search; the start cells are
        // not marked, so they can be queued again as neighbours.
        if ((!visited[c.x-1][c.y]) && ((feld[c.x-1][c.y]==1) || (feld[c.x-1][c.y]==2))) {q.addQ(new Quelem(c.x-1, c.y,       c)); visited[c.x-1][c.y] = true;}
        if ((!visited[c.x+1][c.y]) && ((feld[c.x+1][c.y]==1) || (feld[c.x+1][c.y]==2))) {q.addQ(new Quelem(c.x+1, c.y,       c)); visited[c.x+1][c.y] = true;}
        if ((!visited[c.x][c.y-1]) && ((feld[c.x][c.y-1]==1) || (feld[c.x][c.y-1]==2))) {q.addQ(new Quelem(c.x,   c.y-1,     c)); visited[c.x][c.y-1] = true;}
        if ((!visited[c.x][c.y+1]) && ((feld[c.x][c.y+1]==1) || (feld[c.x][c.y+1]==2))) {q.addQ(new Quelem(c.x,   c.y+1,     c)); visited[c.x][c.y+1] = true;}
      }
    }
    }
    if (found != null){
      // Walks the fore links back to a start cell and increments bar on each cell, so this pump is
      // no longer a target.
      while (found!=null){
        bar[found.x][found.y]++;
        found = found.fore;
      }
      // Repeats until no unused pump can be reached; with two pumps on separate pipes the calls
      // return 1 + (1 + 0) = 2.
      return 1 + getBarrel(feld, bar);
    } else
      return 0;
  }
}
