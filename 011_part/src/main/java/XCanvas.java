/*
 * Runs one frame of a space game per update call. The player's station is a 30 by 22 grid of cells
 * that scrolls over a 512 by 512 cell world, while modules, enemies and comets in slist and
 * bullets in kugel move and collide with it. XspaceWorld's loop clears painted and calls repaint,
 * and update then draws everything into the offscreen img. It copies that image to the screen and
 * sets painted again. The loso field holds a loss reason, and counters track docked modules and
 * destroyed targets.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

class XCanvas extends Canvas {
  XspaceWorld xw;
  /**
   * Handshake with XspaceWorld.run: update draws only while this is false and sets it back to true
   * when done, so the loop can wait for each frame.
   */
  boolean painted=true;
  /**
   * Offscreen buffer drawn with an 80, 60 margin plus a 20 pixel border; update copies it at -80,
   * -60 so the grid starts 20 pixels into the canvas.
   */
  Image img;
  Graphics imgGraphics;

  /**
   * World size in 20 pixel cells, so object pixel coordinates run from 0 to 10240.
   */
  int sizex=512;
  int sizey=512;

  int[] starsx=new int[2048];
  int[] starsy=new int[2048];

  SList slist;

  /**
   * Top-left world cell of both the view and the station grid; starting at 241, 245 puts grid cell
   * 15, 11 on world cell 256, 256.
   */
  int xpos=(sizex/2)-15;
  int ypos=(sizey/2)-11;

  /**
   * Station grid, one entry per visible cell: 0 empty, 1 to 6 the module type there. Grid index
   * plus xpos, ypos is the world cell, so the station moves by moving the view.
   */
  int values[][]=new int[30][22];

  /**
   * Bullet slots; null marks a free slot.
   */
  Kugel kugel[]=new Kugel[256];

  /**
   * View velocity in cells per frame, changed by the arrow keys.
   */
  int xd=0;
  int yd=0;

  /**
   * Cannon cell and click pixel handed over by shoot, plus the aim line start x1, y1 and direction
   * x2, y2 set when a shot is built.
   */
  int xmp=0,ymp=0,xmb=0,ymb=0;
  double x1,y1,x2,y2;
  boolean shoot=false;

  /**
   * Destroyed enemies and comets; modules starts at 1 for the initial node.
   */
  int gegners;
  int komets;
  int modules=1;

  int counter=0;
  /**
   * Loss reason, 0 while playing: 1 module crash, 2 enemy bullet, 3 enemy crash, 4 comet crash, 5
   * leaving the sector.
   */
  int loso=0;

  public XCanvas(XspaceWorld xw) {
    this.xw=xw;
    img=new ImageFrame().img;
    imgGraphics=img.getGraphics();

    // The station begins as one node at the grid centre.
    values[15][11]=1;

    slist=new SList();

    createworld();
  }

  /**
   * Only records the request; the bullet is built in the next update, so a second call before then
   * replaces the first.
   */
  public void shoot(int xmp,int ymp,int xmb,int ymb) {
    this.xmp=xmp; this.ymp=ymp;
    this.xmb=xmb; this.ymb=ymb;
    shoot=true;
  }

  public void addKugel(double x1,double y1,double x2,double y2,boolean yours) {
    int c=0;

    // Takes the first free slot; with all 256 taken, a random live bullet is overwritten.
    while(c<256 && kugel[c]!=null)
      c++;

    if(c==256)
      c=(int)(Math.random()*256.0);    

    kugel[c]=new Kugel(x1,y1,x2,y2,yours);
  }

  public void paint(Graphics g) {
  }

  /**
   * Replaces the default update so the canvas is not cleared first; all drawing happens here,
   * which is why paint is empty.
   */
  public void update(Graphics g) {
    // Skips any repaint not requested by XspaceWorld.run.
    if(painted)
      return;

    imgGraphics.setColor(Color.black);
    imgGraphics.fillRect(0,0,800,600);

    imgGraphics.setColor(Color.darkGray);
    imgGraphics.fillRect(80,60,640,20);
    imgGraphics.fillRect(80,520,640,20);
    imgGraphics.fillRect(80,60,20,540);
    imgGraphics.fillRect(700,60,20,540);

    imgGraphics.setColor(Color.white);

    counter=(counter+1)%1;
    if(counter==0) {
      // Moves view and station by xd, yd cells; the aim line origin moves by the same pixels to
      // stay on the station.
      xpos+=xd;
      ypos+=yd;

      x1+=xd*20;
      y1+=yd*20;
    }

    // Drifting 800 pixels past the world's edges ends the game with code 5. xpos and ypos are
    // cells, so they are compared as pixels.
    if(xpos*20<-800)
      loso=5;
    if(ypos*20<-800)
      loso=5;
    if(xpos*20>(sizex*20)+800)
      loso=5;
    if(ypos*20>(sizey*20)+800)
      loso=5;

    // erzeugung neuer kugel
    if(shoot) {
      shoot=false;
      // Cannon cell centre in world pixels, e.g. cannon at grid 20 with xpos 241 gives x1 = 400 +
      // 10 + 4820 = 5230.
      x1=(xmp*20)+10+(xpos*20);
      y1=(ymp*20)+10+(ypos*20);

      // Direction from the cannon cell's corner to the click, scaled to length 15: a click 100
      // pixels right and level gives x2 = 15, y2 = 0.
      x2=xmb-(xmp*20);
      y2=ymb-(ymp*20);
      double l=Math.sqrt(x2*x2+y2*y2);
      x2=(x2/l)*15.0;
      y2=(y2/l)*15.0;

      addKugel(x1,y1,x2,y2,true);
    }

    for(int c=0;c<2048;c++) {
      // Only stars inside the 600 by 440 pixel view are drawn, shifted to screen positions.
      if(starsx[c]>=xpos*20 && starsx[c]<xpos*20+600 && starsy[c]>=ypos*20 && starsy[c]<ypos*20+440)
        imgGraphics.drawRect((starsx[c]-xpos*20)+20+80,(starsy[c]-ypos*20)+20+60,1,1);
    }

    for(int c=0;c<256;c++) {
      if(kugel[c]!=null) {
        kugel[c].xpos=kugel[c].xpos+kugel[c].xdrift;
        kugel[c].ypos=kugel[c].ypos+kugel[c].ydrift;
        // A slot is freed once age drops below zero.
        kugel[c].age--;

        if(kugel[c].age<0)
          kugel[c]=null;
      }
    }

    // kollision von kugeln mit der sonde
    for(int c=0;c<256;c++) {
      if(kugel[c]!=null && !kugel[c].yours) {
	// Converts an enemy bullet to a grid cell; landing on any occupied cell loses with code 2.
	int xk=((int)kugel[c].xpos)/20-xpos;
	int yk=((int)kugel[c].ypos)/20-ypos;
	for(int x=0;x<30;x++) {
          for(int y=0;y<22;y++) {
            if(values[x][y]!=0) {
	      if(xk==x && yk==y) {
                loso=2;
                kugel[c]=null;
              }
            }
          }
        }
      }
    }

    for(int x=0;x<30;x++) {
      for(int y=0;y<22;y++) {
        if(values[x][y]==1)
          imgGraphics.drawImage(xw.node,(x*20)+20+80,(y*20)+20+60,this);
        if(values[x][y]==2)
          imgGraphics.drawImage(xw.tunnellr,(x*20)+20+80,(y*20)+20+60,this);
        if(values[x][y]==3)
          imgGraphics.drawImage(xw.tunnelou,(x*20)+20+80,(y*20)+20+60,this);
        if(values[x][y]==4)
          imgGraphics.drawImage(xw.endlab,(x*20)+20+80,(y*20)+20+60,this);
        if(values[x][y]==5)
          imgGraphics.drawImage(xw.solar,(x*20)+20+80,(y*20)+20+60,this);
        if(values[x][y]==6)
          imgGraphics.drawImage(xw.cannon,(x*20)+20+80,(y*20)+20+60,this);
      }
    }

    // Walks the object list each frame: types 1 to 10 are modules on cells, 11 to 20 enemies and
    // 21 to 30 comets in pixels. Inactive objects are skipped from then on.
    SpaceObject so=slist.start;
    while(so!=null) {
      if(so.inactive==false) {
        if(so.type<=10) {
          // behandle module
if(so.x>=xpos && so.y>=ypos && so.x<xpos+30 && so.y<ypos+22) {
            if(so.type==1)
              imgGraphics.drawImage(xw.node,((so.x-xpos+1)*20)+80,((so.y-ypos+1)*20)+60,this); 
            else if(so.type==2)
              imgGraphics.drawImage(xw.tunnellr,((so.x-xpos+1)*20)+80,((so.y-ypos+1)*20)+60,this); 
            else if(so.type==3)
              imgGraphics.drawImage(xw.tunnelou,((so.x-xpos+1)*20)+80,((so.y-ypos+1)*20)+60,this); 
            else if(so.type==4)
              imgGraphics.drawImage(xw.endlab,((so.x-xpos+1)*20)+80,((so.y-ypos+1)*20)+60,this); 
            else if(so.type==5)
              imgGraphics.drawImage(xw.solar,((so.x-xpos+1)*20)+80,((so.y-ypos+1)*20)+60,this); 
            else if(so.type==6)
              imgGraphics.drawImage(xw.cannon,((so.x-xpos+1)*20)+80,((so.y-ypos+1)*20)+60,this); 

            // The view check above keeps xs in 0 to 29 and ys in 0 to 21, so these lookups stay in
            // range. A station cell already on the module's cell is a crash.
            int xs=so.x-xpos;
            int ys=so.y-ypos;

            if(values[xs][ys]!=0) {
	      loso=1;
            } else {
              // Left and right neighbours accept a node or a horizontal tunnel (2), never a
              // vertical tunnel (3). Up and down accept a node or a vertical tunnel, never a
              // horizontal one. The first fitting side docks the module, so it counts once.
              if(xs-1>=0 && ((values[xs-1][ys]==1 && so.type!=3) || values[xs-1][ys]==2 && so.type!=3)) {
                values[xs][ys]=so.type;
                so.inactive=true;
                modules++;
              } else if(xs+1<30 && ((values[xs+1][ys]==1 && so.type!=3) || values[xs+1][ys]==2 && so.type!=3)) {
                values[xs][ys]=so.type;
                so.inactive=true;
                modules++;
              } else if(ys-1>=0 && ((values[xs][ys-1]==1 && so.type!=2) || values[xs][ys-1]==3 && so.type!=2)) {
                values[xs][ys]=so.type;
                so.inactive=true;
                modules++;
              } else if(ys+1<22 && ((values[xs][ys+1]==1 && so.type!=2) || values[xs][ys+1]==3 && so.type!=2)) {
                values[xs][ys]=so.type;
                so.inactive=true;
                modules++;
              }
            }

          }
        } else if(so.type<=20) {
          // behandle gegner
          if(so.inactive==false && so.xpos>=xpos*20 && so.ypos>=ypos*20 && so.xpos<xpos*20+600 && so.ypos<ypos*20+440) {
            // The view bounds keep xs and ys inside the grid; an enemy over any occupied cell is
            // removed and the game is lost with code 3.
            int xs=(int)((so.xpos/20.0))-xpos; 
            int ys=(int)((so.ypos/20.0))-ypos; 
            if(values[xs][ys]!=0) {
	      loso=3;
              so.inactive=true;
            }
            if(so.type==11)
              imgGraphics.drawImage(xw.gegner,(int)((so.xpos-xpos*20.0)+80.0+20.0),(int)((so.ypos-ypos*20.0)+60.0+20.0),this);
            if(so.type==12)
              imgGraphics.drawImage(xw.gegner2,(int)((so.xpos-xpos*20.0)+80.0+20.0),(int)((so.ypos-ypos*20.0)+60.0+20.0),this);
            if(so.type==13)
              imgGraphics.drawImage(xw.gegner3,(int)((so.xpos-xpos*20.0)+80.0+20.0),(int)((so.ypos-ypos*20.0)+60.0+20.0),this);
            if(so.type==14)
              imgGraphics.drawImage(xw.gegner4,(int)((so.xpos-xpos*20.0)+80.0+20.0),(int)((so.ypos-ypos*20.0)+60.0+20.0),this);
            if(so.type==15)
              imgGraphics.drawImage(xw.gegner5,(int)((so.xpos-xpos*20.0)+80.0+20.0),(int)((so.ypos-ypos*20.0)+60.0+20.0),this);
// zufallsschuesse
            if((Math.random()*10.0)<1.0) {
              // About one frame in ten a visible enemy fires from the centre of its 20 pixel box
              // along its doubled drift, speed 10.
              addKugel(so.xpos+10.0,so.ypos+10.0,so.xdrift*2.0,so.ydrift*2.0,false);
            }
          }

          if(so.inactive==false) {
            // gegner im universum schieben
            so.xpos+=so.xdrift;
            so.ypos+=so.ydrift;

            // jetzt abpraeallen
            if(so.xpos<0)
              so.xdrift=-so.xdrift;
            if(so.ypos<0)
              so.ydrift=-so.ydrift;
            if(so.xpos>sizex*20)
              so.xdrift=-so.xdrift;
            if(so.ypos>sizey*20)
              so.ydrift=-so.ydrift;

            // kollision von kugeln mit gegner
            for(int c=0;c<256;c++) {
              if(kugel[c]!=null && kugel[c].yours && so.inactive==false) {
                // abstandstest mit gegner
	        if(kugel[c].xpos>=so.xpos && kugel[c].ypos>=so.ypos) {
                  if(kugel[c].xpos<so.xpos+20.0 && kugel[c].ypos<so.ypos+20.0) {
                    so.inactive=true;
                    gegners++;
                    kugel[c]=null;
                  }
                }
              }
            }
          }
        } else if(so.type<=30) {
          // behandle kometen
          if(so.inactive==false && so.xpos>=xpos*20 && so.ypos>=ypos*20 && so.xpos<xpos*20+600 && so.ypos<ypos*20+440) {
            // Same cell test as enemies, losing with code 4.
            int xs=(int)((so.xpos/20.0))-xpos; 
            int ys=(int)((so.ypos/20.0))-ypos; 
            if(values[xs][ys]!=0) {
	      loso=4;
              so.inactive=true;
            }
            if(so.type==21)
              imgGraphics.drawImage(xw.komet,(int)((so.xpos-xpos*20.0)+80.0+20.0),(int)((so.ypos-ypos*20.0)+60.0+20.0),this);
            if(so.type==22)
              imgGraphics.drawImage(xw.komet2,(int)((so.xpos-xpos*20.0)+80.0+20.0),(int)((so.ypos-ypos*20.0)+60.0+20.0),this);
            if(so.type==23)
              imgGraphics.drawImage(xw.komet3,(int)((so.xpos-xpos*20.0)+80.0+20.0),(int)((so.ypos-ypos*20.0)+60.0+20.0),this);
            if(so.type==24)
              imgGraphics.drawImage(xw.komet4,(int)((so.xpos-xpos*20.0)+80.0+20.0),(int)((so.ypos-ypos*20.0)+60.0+20.0),this);
            if(so.type==25)
              imgGraphics.drawImage(xw.komet5,(int)((so.xpos-xpos*20.0)+80.0+20.0),(int)((so.ypos-ypos*20.0)+60.0+20.0),this);
          }

          if(so.inactive==false) {
            // kometen im universum schieben
            so.xpos+=so.xdrift;
            so.ypos+=so.ydrift;

            // jetzt abpraeallen
            if(so.xpos<0)
              so.xdrift=-so.xdrift;
            if(so.ypos<0)
              so.ydrift=-so.ydrift;
            if(so.xpos>sizex*20)
              so.xdrift=-so.xdrift;
            if(so.ypos>sizey*20)
              so.ydrift=-so.ydrift;

            // kollision von kugeln mit kometen
            for(int c=0;c<256;c++) {
              if(kugel[c]!=null && kugel[c].yours && so.inactive==false) {
                // abstandstest mit komet
	        if(kugel[c].xpos>=so.xpos && kugel[c].ypos>=so.ypos) {
                  if(kugel[c].xpos<so.xpos+20.0 && kugel[c].ypos<so.ypos+20.0) {
                    so.inactive=true;
                    komets++;
                    kugel[c]=null;
                  }
                }
              }
            }
          }
        }
      }
      so=so.next;
    }

    imgGraphics.setColor(Color.black); 
    // Aim line from x1, y1 along x2, y2, converted to view coordinates.
    imgGraphics.drawLine((int)((x1+20.0+80.0)-(xpos*20)),(int)((y1+20.0+60.0)-(ypos*20)),(int)((x1+x2+20.0+80.0)-(xpos*20)),(int)((y1+y2+20.0+60.0)-(ypos*20)));

    imgGraphics.setColor(Color.white); 
    for(int c=0;c<256;c++) {
      if(kugel[c]!=null) {
        if(kugel[c].xpos>=xpos*20 && kugel[c].ypos>=ypos*20 && kugel[c].xpos<xpos*20+600 && kugel[c].ypos<ypos*20+440) {
          // Bullets are 4 pixel dots centred on their position.
          imgGraphics.fillOval(((int)kugel[c].xpos-2)-(xpos*20)+20+80,((int)kugel[c].ypos-2)-(ypos*20)+20+60,4,4);
        }
      }
    }

    if(loso==0) {
      imgGraphics.drawString("Module: "+modules+" Gegner: "+gegners+" Kometen: "+komets,100,100);
      // Winning needs all 100 generated modules docked to the first node, plus all 100 enemies and
      // 100 comets destroyed, matching createworld's counts.
      if(loso==0 && modules>=101 && gegners>=100 && komets>=100)
        imgGraphics.drawString("Gewonnen! Alles erledigt!",100,130);
    } else {
      if(loso==5)
        imgGraphics.drawString("Verloren: Verlassen des Raumsektors!",100,100);
      if(loso==2)
        imgGraphics.drawString("Verloren: Gegnerischer Treffer!",100,100);
      if(loso==1)
        imgGraphics.drawString("Verloren: Crash mit Modul!",100,100);
      if(loso==3)
        imgGraphics.drawString("Verloren: Crash mit Gegner!",100,100);
      if(loso==4)
        imgGraphics.drawString("Verloren: Crash mit Komet!",100,100);
    }

    // The -80, -60 offset hides the margin, so grid cell 0, 0 appears at canvas pixel 20, 20,
    // matching the mouse arithmetic in XspaceWorld.handleEvent.
    g.drawImage(img,-80,-60,this);

    paint(g);

    // Lets XspaceWorld.run go on to its next frame.
    painted=true;
  }

  /**
   * Fills the world once: 2048 stars at random pixels, 100 modules at random cells, 100 enemies at
   * speed 5 and 100 comets at speed 3, each moving in a random direction.
   */
  public void createworld() {
    for(int c=0;c<2048;c++) {
      starsx[c]=(int)(Math.random()*sizex*20.0);
      starsy[c]=(int)(Math.random()*sizey*20.0);
    }

    for(int n=0;n<100;n++) {
      // Math.random stays below 1, so this gives 1 to 6 inclusive.
      int type=(int)(Math.random()*6.0)+1;
      int x=(int)(Math.random()*sizex);
      int y=(int)(Math.random()*sizey);
 
      SpaceObject so=new SpaceObject();
      so.type=type;
      so.x=x;
      so.y=y;

      slist.add(so);
    }

    for(int n=0;n<100;n++) {
      int type=(int)(Math.random()*5.0)+11;
      double xpos=Math.random()*sizex*20.0;
      double ypos=Math.random()*sizey*20.0;
      double rad=Math.random()*2.0*Math.PI;
      double xdrift=Math.cos(rad)*5.0;
      double ydrift=Math.sin(rad)*5.0;
 
      SpaceObject so=new SpaceObject();
      so.type=type;
      so.xpos=xpos;
      so.ypos=ypos;
      so.xdrift=xdrift;
      so.ydrift=ydrift;

      slist.add(so);
    }

    for(int n=0;n<100;n++) {
      int type=(int)(Math.random()*5.0)+21;
      double xpos=Math.random()*sizex*20.0;
      double ypos=Math.random()*sizey*20.0;
      double rad=Math.random()*2.0*Math.PI;
      double xdrift=Math.cos(rad)*3.0;
      double ydrift=Math.sin(rad)*3.0;
 
      SpaceObject so=new SpaceObject();
      so.type=type;
      so.xpos=xpos;
      so.ypos=ypos;
      so.xdrift=xdrift;
      so.ydrift=ydrift;

      slist.add(so);
    }
  }
}
