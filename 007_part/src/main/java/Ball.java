import java.awt.Color;

/**
 * An asteroid: an ellipsoid with the radii x, y and z around kern, its surface in 16 by 9 pieces
 * from pole to pole. It flies by flugdir each frame and spins by linksrot and untenrot.
 */
class Ball{
 Teil surface[]=new Teil[144];
 /**
  * The corners of all pieces, each moved once when the ball moves.
  */
 Vector punkte[]=new Vector[576];
 Vector kern=new Vector(0,0,0);
 Vector flugdir=new Vector(0,0,0);
 double linksrot,untenrot;
 boolean fading=false;
 boolean getroffen=false;
 public Ball(double x,double y,double z,int n){
  int k=0;
  for(int i=0;i<16;i++){
   for(int j=0;j<9;j++){
    Vector v[]=new Vector[4];
    // corners (i,j), (i+1,j), (i+1,j+1), (i,j+1) of the grid around and from pole to pole
    for(int e=0;e<4;e++){
     double phi=2*Math.PI*(i+((e==1 || e==2)?1:0))/16;
     double theta=Math.PI*(j+((e>=2)?1:0))/9;
     v[e]=new Vector(x*Math.sin(theta)*Math.cos(phi),y*Math.sin(theta)*Math.sin(phi),z*Math.cos(theta));
     punkte[k*4+e]=v[e];
    }
    int g=100+(int)(Math.random()*80);
    surface[k]=new Teil(v[0],v[1],v[2],v[3],new Color(g,g*9/10,g*3/4));
    k++;
   }
  }
 }
 public void translate(double x,double y,double z){
  kern.translate(x,y,z);
  for(int i=0;i<576;i++) punkte[i].translate(x,y,z);
 }
 /**
  * Turns the ball and its flight about the viewer.
  */
 public void rotRight(double f){
  kern.rotRight(f);
  flugdir.rotRight(f);
  for(int i=0;i<576;i++) punkte[i].rotRight(f);
 }
 public void rotDown(double f){
  kern.rotDown(f);
  flugdir.rotDown(f);
  for(int i=0;i<576;i++) punkte[i].rotDown(f);
 }
 /**
  * Spins the ball about its own centre.
  */
 public void leftturn(double f){
  for(int i=0;i<576;i++){
   punkte[i].translate(-kern.x,-kern.y,-kern.z);
   punkte[i].rotRight(f);
   punkte[i].translate(kern.x,kern.y,kern.z);
  }
 }
 public void downturn(double f){
  for(int i=0;i<576;i++){
   punkte[i].translate(-kern.x,-kern.y,-kern.z);
   punkte[i].rotDown(f);
   punkte[i].translate(kern.x,kern.y,kern.z);
  }
 }
}
