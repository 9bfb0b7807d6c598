import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

/**
 * The world is 2000 px square. field holds 20-px cells (100x100) and sfield holds 40-px tiles
 * (50x50), so each tile covers 2x2 cells.
 */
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
    field = new int[100][100];
    sfield= new int[50][50];
    berp  = true;
    base  = System.currentTimeMillis();
    // Starting at 800,800 centres the 400-px view on the world middle at 1000,1000.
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
    fob = new Fob[400];
    kug = new Kugel[2000];
    for (int i1 = 0; i1 < 300; i1++){
      int x = (int)(Math.random()*2000);
      int y = (int)(Math.random()*2000);
      double d = Math.random()*Math.PI*2d;
      double dx = Math.sin(d)*1;
      double dy = Math.cos(d)*1;
      fob[i1] = new Fob(x,y,dx,dy);
    }
    for (int i = 0; i < 50; i++){
      for (int i2 = 0; i2 < 50; i2++){
        // Tile mix: 10% type 3, 30% type 1, 60% type 2.
        int i3 = (int)(Math.random()*10);
        if (i3==0)
          sfield[i][i2] = 3;
        else if (i3>3)
          sfield[i][i2] = 2;
        else
          sfield[i][i2] = 1;
      }
    }
    // Zero makes the cell pass below lay pipes on cells 48 to 51. The tiles become 6 afterwards so
    // update paints them as a blue block.
    sfield[24][24] = 0;
    sfield[24][25] = 0;
    sfield[25][24] = 0;
    sfield[25][25] = 0;
    for (int i = 0; i < 100; i++){
      for (int i1 = 0; i1 < 100; i1++){
        int i2 = sfield[i / 2][i1/2];
        if (i2==0){
          field[i][i1]=1;
        } else if (i2==3){
          int i3 = (int)(Math.random()*10);
          if (i3<5)
            field[i][i1]=3;
        } else if (i2==2){
          int i3 = (int)(Math.random()*10);
          if (i3<2)
            field[i][i1]=3;
        } else
          field[i][i1]=0;
      }
    }
    sfield[24][24] = 6;
    sfield[24][25] = 6;
    sfield[25][24] = 6;
    sfield[25][25] = 6;
    t.start();
  }
  
  public void build(int x, int y){
    buildx = x;
    // Converts applet y to canvas y, since the canvas sits 40 px down.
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
        t.sleep(100);
    barrels= new int[100][100];
	// This is recounted from scratch every tick, so each connected path adds one barrel per tick.
	// Two paths add about 20 per second.
	bars += getBarrel(field, barrels);
        if (bu){
          int x = xpos+buildx;
          int y = ypos+buildy;
          // Pixel to cell: xpos 800 plus a click at 130 gives 930, which is cell 46.
          x = x/20;
          y = y/20;
          // A click lays a pipe on empty ground or a pump on a pump site.
          if (field[x][y]==0)
            field[x][y]=1;
          if (field[x][y]==3)
            field[x][y]=2;
          bu = false;
        }
        // Scrolling keeps xpos and ypos within 0..1600, because 1600 plus the 400-px view reaches
        // 2000.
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
		logo = false;
        repaint();
      } catch (Exception ex){}
    }
  }
  
  public void paint(Graphics g){
  }
  
  public void update(Graphics g){
	if (logo)
		return;
    h.setColor(Color.white);
    h.fillRect(0,0,400,440);
    // Indices stay in range: at most 1600/40+9 = 49 for tiles and 1600/20+19 = 99 for cells.
    int start_x = (xpos/40) * 40;
    int start_y = (ypos/40) * 40;
    int end_x = start_x + 400;
    int end_y = start_y + 400;
    int i3 = start_x/40;
    for (int i = start_x; i <end_x; i+=40){
      int i2 = start_y / 40;
      for (int i1 = start_y; i1 < end_y; i1 += 40){
    h.setColor(Color.blue);
    if (sfield[i3][i2]==1)
	h.drawImage(pl.field1,(i-start_x),(i1-start_y),this);
    else if (sfield[i3][i2]==2)
	h.drawImage(pl.field2,(i-start_x),(i1-start_y),this);
    else if (sfield[i3][i2]==3)
	h.drawImage(pl.field3,(i-start_x),(i1-start_y),this);
    else if (sfield[i3][i2]==6)
	h.fillRect((i-start_x),(i1-start_y),40,40);
        i2 = i2 + 1;
      }
      i3 = i3 + 1;
    }    

    i3 = start_x/20;
    for (int i = start_x; i < end_x; i+= 20){
      int i2 = start_y / 20;
      for (int i1 = start_y; i1 < end_y; i1 += 20){
	if (field[i3][i2]==1)
	h.drawImage(pl.pipe,(i-start_x),(i1-start_y),this);
	if (field[i3][i2]==2)
	h.drawImage(pl.pump,(i-start_x),(i1-start_y),this);
        i2 = i2 + 1;
      }
      i3 = i3 + 1;
    }
    for (int i1 = 0; i1 < 300; i1++){
      fob[i1].x += fob[i1].xdrift;
      fob[i1].y += fob[i1].ydrift;
    }
    // Drift flips once a position leaves 0..2000.
    for (int i1 = 0; i1 < 300; i1++){
      if (fob[i1].x < 0)
        fob[i1].xdrift = -fob[i1].xdrift;
      if (fob[i1].x > 2000)
        fob[i1].xdrift = -fob[i1].xdrift;
      if (fob[i1].y < 0)
        fob[i1].ydrift = -fob[i1].ydrift;
      if (fob[i1].y > 2000)
        fob[i1].ydrift = -fob[i1].ydrift;
      fob[i1].x += fob[i1].xdrift;
      fob[i1].y += fob[i1].ydrift;
    }
    for (int i = 0; i < 300; i++){
      double d = Math.random()*100;
      // Each fob has a 6% chance per frame to drop a shot moving at six times its drift into the
      // first free slot. When all 2000 slots are full the shot is skipped.
      if (d<6){
        int i1 = 0;
        for (; (i1<2000) && (kug[i1]!=null); i1++){
        }
        if (i1<2000)
          kug[i1] = new Kugel(fob[i].x,fob[i].y,fob[i].xdrift*6,fob[i].ydrift*6);
      }
    }
    for (int i = 0; i < 2000; i++){
      if (kug[i] != null){
        kug[i].x +=kug[i].xdrift;
        kug[i].y +=kug[i].ydrift;
        // Shots that leave the world are cleared first, so the cell index below stays within
        // 0..99.
        if ((kug[i].x >=2000) || (kug[i].x<=0) || (kug[i].y <=0) || (kug[i].y>=2000))
          kug[i] = null;
        else
          kug[i].dum --;
        if (kug[i] != null){
          // When dum runs out, the shot clears a pipe or pump under it. Pump sites and empty
          // ground are left as they are.
          if (kug[i].dum <=0){
            int j1 = (int)kug[i].x/20;
            int j2 = (int)kug[i].y/20;
            if (field[j1][j2]==1)
              field[j1][j2]=0;
            if (field[j1][j2]==2)
              field[j1][j2]=0;
            kug[i] = null;
          }
        }
      }
    }
    for (int i = 0; i < 300; i++){
      int j1 = (int)fob[i].x - xpos;
      int j2 = (int)fob[i].y - ypos;
      h.drawImage(pl.fob,j1-10,j2-10,this);
    }
    h.setColor(Color.blue);
    for (int i = 0; i < 2000; i++){
      if (kug[i] != null){
        int j1 = (int)kug[i].x-xpos;
        int j2 = (int)kug[i].y-ypos;
        int dum = kug[i].dum;
        // The diameter equals dum, so a shot shrinks as it counts down.
        h.fillOval(j1-dum/2,j2-dum/2, dum, dum);
      }
    }
    h.setColor(Color.white);
    h.fillRect(10,30,100,17);
    h.setColor(Color.black);
    h.drawString("Barrels: "+bars,10,40);
    int j1 = (int)( (System.currentTimeMillis() - base) / 1000 );
    h.setColor(Color.white);
    h.fillRect(10,60,100,17);
    h.setColor(Color.black);
    h.drawString("Time: "+(1000-j1),10,70);
    // After 1000 seconds berp turns false and run stops.
    if ((1000-j1)<0) berp=false;
    g.drawImage(img,0,0,this);
    paint(g);
  }
  
  // Breadth-first search from the cells around the centre along pipes to a
  // pump not yet used; every path found marks its cells and counts one barrel.
  public int getBarrel (int feld [][], int bar [][]){
    boolean  v[][] =  new boolean [100][100];
    Quelem que = null;
    Queue  q = new Queue();
    // The 12 start cells form the border of the 4x4 pipe block at 48..51. v is set only for queued
    // neighbours, not for these.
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
    que = null;
    while(!(q.isEmpty())){
      Quelem c = q.getQ();
      // Cells on the outer rows and columns are never expanded. A cell already on three paths is
      // skipped, so each cell carries at most three.
      if ((c.x -1 >=0) && (c.x + 1<100) && (c.y - 1 >=0) && (c.y + 1<100) && (bar [c.x][c.y] <3)){
      // Only a pump with no path yet is a target. Flushing stops the search at the first one,
      // which is the fewest steps away.
      if ((feld[c.x][c.y]==2) && bar[c.x][c.y] == 0){
        que = c;
        q.flush();
      } else {
        if ((!v[c.x-1][c.y]) && ((feld[c.x-1][c.y]==1) || (feld[c.x-1][c.y]==2))) {q.addQ(new Quelem(c.x-1, c.y,       c)); v[c.x-1][c.y] = true;}
        if ((!v[c.x+1][c.y]) && ((feld[c.x+1][c.y]==1) || (feld[c.x+1][c.y]==2))) {q.addQ(new Quelem(c.x+1, c.y,       c)); v[c.x+1][c.y] = true;}
        if ((!v[c.x][c.y-1]) && ((feld[c.x][c.y-1]==1) || (feld[c.x][c.y-1]==2))) {q.addQ(new Quelem(c.x,   c.y-1,     c)); v[c.x][c.y-1] = true;}
        if ((!v[c.x][c.y+1]) && ((feld[c.x][c.y+1]==1) || (feld[c.x][c.y+1]==2))) {q.addQ(new Quelem(c.x,   c.y+1,     c)); v[c.x][c.y+1] = true;}
      }
    }
    }
    if (que != null){
      while (que!=null){
        // Walk back through fore, marking every cell of the path, including the pump and the start
        // cell.
        bar[que.x][que.y]++;
        que = que.fore;
      }
      // Recursion depth equals the number of barrels found. Each call uses up one pump, so the
      // recursion ends.
      return 1 + getBarrel(feld, bar);
    } else
      return 0;
  }
}
