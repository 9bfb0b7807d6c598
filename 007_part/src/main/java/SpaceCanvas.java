/*
 * One player's 3D view. A thread repaints every 100 ms, and each update moves asteroids (boules)
 * and shots (kug), drops those out of range, tests shots against asteroid faces and asteroids
 * against the viewer, then draws stars, faces and shots into an offscreen image. Turning is done
 * by rotating stars, asteroids and shots rather than a camera. The applet's key handler calls
 * rotl, rotu and newShot, while the timer drives update.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.io.DataInputStream;
import java.io.InputStream;

class SpaceCanvas extends Canvas implements Runnable{
 /**
  * Fixed pool of 1000 asteroid slots, where null marks a free slot.
  */
 Ball boules[]=new Ball[1000];
 /**
  * Range limit 40*40 = 1600, compared with entf(). Anything beyond it is dropped, and newBall
  * places asteroids inside it.
  */
 double oob=40.0*40.0;
 Thread t;
 Image img;
 Graphics h;
 boolean halted=false;
 int cits;
 int countero;
 int grenze=10;
 Veks v[];
 /**
  * Star projection scale: an angle of PI/4 off the view axis maps to 200 pixels from the centre.
  */
 double winkel=Math.PI/4.0;
 ZDpoint zd[]=new ZDpoint[100];
 Vector kug[]=new Vector[1000];
 Vector kugdir[]=new Vector[1000];

 public SpaceCanvas(){
  for(int i=0;i<100;i++ ) zd[i]=new ZDpoint((int)(Math.random()*400),(int)(Math.random()*400));
  int x=25; int y=25; int z=50;
  boules[0]=new Ball(x,y,z,0);
  boulestranslate(200,0,0);
  // Created but not started. start() may be called only once, because a Thread cannot be
  // restarted.
  t=new Thread(this);
  img=(new ImageFrame()).img;
  h=img.getGraphics();
  loadVeks();
 }
 public void start(){
  t.start();
 }
 public void run(){
  do{
   try{
    // About ten frames per second. Once halted is set, the loop ends and this thread stops
    // repainting.
    Thread.sleep(100);
    repaint();
   }catch(Exception e){}
  }while(halted==false);
 }
 public void paint(Graphics g){
 }

 /**
  * Puts a shot into the first free slot at (10,0,0) with step (6,0,0). If all 1000 slots are
  * taken, nothing happens.
  */
 public void newShot(){
  boolean done;
  for(int i=0;i<1000;i++){
   done=false;
   if(kug[i]==null){
    kug[i]=new Vector(10,0,0);
    kugdir[i]=new Vector(6,0,0);
    done=true;
   }
   if(done) break;
  }
 }

 /**
  * Stars turn through rotLeft2, while asteroids and shots, positions and directions alike, get
  * rotRight with the same f.
  */
 public void rotl(double f){
  rotLeft2(f);
  for(int i=0;i<1000;i++){
   if(boules[i]==null) continue;
   boules[i].rotRight(f);
  }
  for(int i=0;i<1000;i++){
   if(kug[i]!=null) kug[i].rotRight(f);
   if(kugdir[i]!=null) kugdir[i].rotRight(f);
  }
 }
 public void rotu(double f){
  rotUp2(f);
  for(int i=0;i<1000;i++){
   if(boules[i]==null) continue;
   boules[i].rotDown(f);
  }
  for(int i=0;i<1000;i++){
   if(kug[i]!=null) kug[i].rotDown(f);
   if(kugdir[i]!=null) kugdir[i].rotDown(f);
  }
 }

 /**
  * Shifts asteroids and shot positions; shot directions are left unchanged.
  */
 public void boulestranslate(double x,double y,double z){
  for(int i=0;i<1000;i++){
   if(boules[i]==null) continue;
   boules[i].translate(x, y, z);
  }
  for(int i=0;i<1000;i++){
   if(kug[i]!=null) kug[i].translate(x,y,z);
  }
 }

 /**
  * Reads resource stg twice: the first pass counts lines, and the second parses them in groups of
  * four. Trailing lines that do not make a full group are dropped by the integer division.
  */
 public void loadVeks(){
  String dat;
  try{
   InputStream inputStream=SpaceBomber.getInputStream("stg");
   DataInputStream din=new DataInputStream(inputStream);
   while((dat=din.readLine())!=null) countero++;
   din.close();
   inputStream.close();
   // four lines per star: x, y, z, magnitude
   countero/=4;
   v=new Veks[countero];
   InputStream inputStream2=SpaceBomber.getInputStream("stg");
   DataInputStream din2=new DataInputStream(inputStream2);
   for(int i=0;i<countero;i++){
    double x=(new Double(din2.readLine())).doubleValue();
    double y=(new Double(din2.readLine())).doubleValue();
    double z=(new Double(din2.readLine())).doubleValue();
    int m=(new Integer(din2.readLine())).intValue();
    v[i]=new Veks(x,y,z,m);
   }
   din2.close();
   inputStream2.close();
  }catch(Exception e){System.out.println(e);}
 }

 public void rotLeft2(double f){
  for(int i=0;i<countero;i++){
   double x=v[i].x;
   double z=v[i].z;
   // atan gives an angle in (-PI/2, PI/2). Adding PI for x<0 covers the other half, and the next
   // line wraps negative angles into [0, 2PI). Example x=-1, z=1: atan(-1)=-PI/4, plus PI gives
   // 3PI/4.
   double winkel=Math.atan(z/x);
   if(x<0) winkel+=Math.PI;
   if(winkel<0) winkel=2*Math.PI+winkel;
   winkel-=f;
   double laenge=Math.sqrt(x*x+z*z);
   v[i].x=Math.cos(winkel)*laenge;
   v[i].z=Math.sin(winkel)*laenge;
  }
 }
 public void rotUp2(double f){
  for(int i=0;i<countero;i++){
   double y=v[i].y;
   double z=v[i].z;
   double winkel=Math.atan(z/y);
   if(y<0) winkel+=Math.PI;
   if(winkel<0) winkel=2*Math.PI+winkel;
   winkel-=f;
   double laenge=Math.sqrt(y*y+z*z);
   v[i].y=Math.cos(winkel)*laenge;
   v[i].z=Math.sin(winkel)*laenge;
  }
 }

 public void newBall(){
  int x;
  int y;
  int z;
  boolean gesetzt;
  for(int i=0;i<1000;i++){
   gesetzt=false;
   if(boules[i]==null){
    x=(int)(20+20*Math.random());
    y=(int)(20+20*Math.random());
    z=(int)(20+20*Math.random());
    boules[i]=new Ball(x,y,z,0);
    // Spin per frame on each axis lies in [-PI/32, PI/32). Values within PI/64 of zero are set to
    // 0, so about half the asteroids have no spin on a given axis.
    boules[i].linksrot=Math.PI*Math.random()/16 - Math.PI/32;
    boules[i].untenrot=Math.PI*Math.random()/16 - Math.PI/32;
    if(boules[i].linksrot>-Math.PI/64 && boules[i].linksrot<Math.PI/64) boules[i].linksrot=0;
    if(boules[i].untenrot>-Math.PI/64 && boules[i].untenrot<Math.PI/64) boules[i].untenrot=0;
    double px=0;
    while(px<0+7*oob/10) px=Math.random()*9*oob/10;
    double py=Math.random()*3*oob/10;
    double pz=Math.random()*3*oob/10;
    // The step is the offset divided by oob/20 = 80, so update's per-frame subtraction cancels the
    // offset px,py,pz after 80 frames. For example, px=1200 gives a step of 15 in x.
    boules[i].flugdir=new Vector(px/(oob/20),py/(oob/20),pz/(oob/20));
    boules[i].translate(oob/10+px,py,pz);
    gesetzt=true;
   }
   if(gesetzt==true) break;
  }
 }
 public void update(Graphics g){
  Sortelem sort[],sort2[];
  Vector a,b,c,d;
  boolean nichtsingang[];
  double groesste;
  int si=0;
  int k=0;
  int[] posbisher=new int[1000]; 
  int[] poskugbisher=new int[1000]; 
  double winkel2dh=Math.PI/2.0;
  Polygon p;
  h.setColor(Color.black);
  h.fillRect(0,0,500,500);
  h.setColor(Color.gray);
  h.drawRect(0,0,499,499);
  h.setColor(Color.white);
  h.drawString("Balls "+cits,100,80);
  // One chance in 30 per frame to spawn an asteroid.
  if((int)(30*Math.random())==0) newBall();
  for(int i=0;i<1000;i++){
   if(boules[i]==null) continue;
   boules[i].translate(-boules[i].flugdir.x,-boules[i].flugdir.y,-boules[i].flugdir.z);
   boules[i].downturn(boules[i].untenrot);
   boules[i].leftturn(boules[i].linksrot);
  }
  for(int i=0;i<1000;i++){
   if(boules[i]==null) continue;
   // A hit asteroid darkens every frame and is freed once all 144 faces equal black.
   if(boules[i].fading==true){
    boolean allBlack=true;
    for(int ii=0;ii<144;ii++){
     boules[i].surface[ii].colo=boules[i].surface[ii].colo.darker();
     if(boules[i].surface[ii].colo.equals(Color.black)==false) allBlack=false;
    }
    if(allBlack==true) boules[i]=null;
   }
  }
  for(int i=0;i<1000;i++){
   if(kug[i]==null) continue;
   kug[i].x+=kugdir[i].x;
   kug[i].y+=kugdir[i].y;
   kug[i].z+=kugdir[i].z;
  }
  // Shots and asteroids share this loop by index. A shot is freed when its entf() exceeds oob, and
  // an asteroid when its kern's entf() does.
  for(int i=0;i<1000;i++){
   if(kug[i]!=null){
    if(kug[i].entf()>oob) kug[i]=null;
   }
   if(boules[i]==null) continue;
   if(boules[i].kern.entf()>oob) boules[i]=null;
  }
  for(int i=0;i<1000;i++){
   if(boules[i]==null) continue;
   for(int ii=0;ii<144;ii++){
    // A face closer than its radi() means an asteroid has reached the viewer, which sets halted
    // and so ends run's loop.
    if(boules[i].surface[ii].entf()<boules[i].surface[ii].radi()) halted=true;
   }
  }
  // The whole scene moves 2 along -x each frame, which gives the forward flight.
  boulestranslate(-2,0,0);
  h.setColor(Color.white);
  for(int i=0;i<countero;i++){
   if(v[i].z>0){
    double winkelx=Math.atan(v[i].x/v[i].z);
    double winkely=Math.atan(v[i].y/v[i].z);
    int x=(int)(winkelx/winkel*200);
    int y=(int)(winkely/winkel*200);
    if(Math.abs(x)>=200 || Math.abs(y)>=200) continue;
    // A lower m gives a larger dot; for example, m=1 draws a dot 4 pixels wide.
    int m=5-v[i].m;
    if(v[i].m<=grenze) h.fillOval(250+x-(m/2),125+y-(m/2),m,m);
   } 
  }
  int anzl=0;
  int anzu=0;
  boolean getroffen;
  // Records live asteroid indices in posbisher and live shot indices in poskugbisher while testing
  // each shot against each face midpoint. A hit frees the shot, starts fading, counts the asteroid
  // once through its getroffen flag, and leaves all three loops.
  for(int i=0;i<1000;i++){
   getroffen=false;
   if(boules[i]==null) continue;
   posbisher[anzl]=i;
   anzl++;
   anzu=0;
   for(int k2=0;k2<1000;k2++){
    if(kug[k2]==null) continue;
    poskugbisher[anzu]=k2;
    anzu++;
    for(int l=0;l<144;l++){
     Vector v3=boules[i].surface[l].getMid();
     Vector v4=kug[k2];
     if(Math.sqrt((v3.x-v4.x)*(v3.x-v4.x)+(v3.y-v4.y)*(v3.y-v4.y)+(v3.z-v4.z)*(v3.z-v4.z))<boules[i].surface[l].radi()){
      kug[k2]=null;
      boules[i].fading=true;
      getroffen=true;
      // The freed shot is taken off the count so it is not drawn.
      anzu--;
      if(boules[i].getroffen==false){
       boules[i].getroffen=true;
       cits++;
      }
     }
     if(getroffen) break;
    }
    if(getroffen) break;
   }
   if(getroffen) break;
  }
  // Each asteroid has 16*9 = 144 faces, plus one entry per shot.
  sort=new Sortelem[anzl*16*9+anzu];
  sort2=new Sortelem[anzl*16*9+anzu];
  k=0;
  for(int i=0;i<anzl;i++){
   for(int ii=0;ii<144;ii++){
    sort[k]=new Sortelem(0);
    sort[k].t=boules[posbisher[i]].surface[ii];
    sort[k].entf=sort[k].t.entf();
    k++;
   }
  }
  for(int i=0;i<anzu;i++){
   sort[k]=new Sortelem(1);
   sort[k].v=kug[poskugbisher[i]];
   sort[k].entf=sort[k].v.entf();
   k++;
  }
  // order by distance, farthest first, so nearer parts are painted over
  k=0;
  nichtsingang=new boolean[sort.length];
  // Selection sort: each pass takes the unused entry with the largest entf, so far items are
  // painted first and nearer ones over them.
  for(int i0=0;i0<sort.length;i0++){
   groesste=0;
   si=0;
   for(int i=0;i<sort.length;i++){
    if(nichtsingang[i]==false && sort[i].entf>groesste){
     si=i;
     groesste=sort[i].entf;
    }
   }
   sort2[k]=sort[si];
   nichtsingang[si]=true;
   k++;
  }
  for(int i=0;i<sort2.length;i++){
   if(sort2[i].type==0){
    h.setColor(Color.black);
    a=sort2[i].t.a;
    b=sort2[i].t.b;
    c=sort2[i].t.c;
    d=sort2[i].t.d;
    // The view looks along +x, so a face is drawn only if all four corners lie in front.
    if(a.x>0 && b.x>0 && c.x>0 && d.x>0){
     // Screen x comes from y and screen y from z, with an atan of PI/4 mapping to 200 pixels.
     // Example a=(10,10,0): atan(1)=PI/4, so ax=200 and the point sits at 450.
     int ax=(int)((Math.atan(a.y/a.x)/(winkel2dh/2))*200);
     int az=(int)((Math.atan(a.z/a.x)/(winkel2dh/2))*200);
     int bx=(int)((Math.atan(b.y/b.x)/(winkel2dh/2))*200);
     int bz=(int)((Math.atan(b.z/b.x)/(winkel2dh/2))*200);
     int cx=(int)((Math.atan(c.y/c.x)/(winkel2dh/2))*200);
     int cz=(int)((Math.atan(c.z/c.x)/(winkel2dh/2))*200);
     int dx=(int)((Math.atan(d.y/d.x)/(winkel2dh/2))*200);
     int dz=(int)((Math.atan(d.z/d.x)/(winkel2dh/2))*200);
     p=new Polygon();
     p.addPoint(250+ax,125+az);
     p.addPoint(250+bx,125+bz);
     p.addPoint(250+cx,125+cz);
     p.addPoint(250+dx,125+dz);
     h.setColor(sort2[i].t.colo);
     h.fillPolygon(p);
     h.setColor(Color.black);
     h.drawPolygon(p);
    }
   }
   else{
    h.setColor(Color.gray);
    Vector w=sort2[i].v;
    if(w.x>0){
     int x=(int)((Math.atan(w.y/w.x)/(winkel2dh/2))*200);
     int z=(int)((Math.atan(w.z/w.x)/(winkel2dh/2))*200);
     int m=(int)((Math.atan(2/w.entf())/(winkel2dh/2))*200);
     h.fillOval(250+x-m,125+z-m,2*m,2*m);
    }
   }
  }
  h.setColor(Color.white);
  h.drawString("Balls "+cits,100,80);
  // drawn last, so that the asteroid that reached the viewer does not cover it
  if(halted) h.drawString("Game over! Planets: "+cits,100,100);
  // The whole frame is drawn offscreen first and then copied in one call, so no partly drawn frame
  // is shown.
  g.drawImage(img,0,0,this);
  paint(g);
 }
}
