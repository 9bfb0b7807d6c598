/**
 * A point or a direction in the viewer's space. For asteroids and shots x is the depth, y goes
 * across and z down; the viewer sits at the origin.
 */
class Vector{
 double x,y,z;
 public Vector(double x,double y,double z){
  this.x=x;
  this.y=y;
  this.z=z;
 }
 public void translate(double x,double y,double z){
  this.x+=x;
  this.y+=y;
  this.z+=z;
 }
 /**
  * Distance from the viewer.
  */
 public double entf(){
  return(Math.sqrt(x*x+y*y+z*z));
 }
 /**
  * Turns about the viewer so that a point ahead moves to the right, the side rotLeft2 moves a
  * star ahead to.
  */
 public void rotRight(double f){
  double nx=x*Math.cos(f)-y*Math.sin(f);
  y=x*Math.sin(f)+y*Math.cos(f);
  x=nx;
 }
 /**
  * Turns about the viewer so that a point ahead moves down, as rotUp2 moves a star ahead.
  */
 public void rotDown(double f){
  double nx=x*Math.cos(f)-z*Math.sin(f);
  z=x*Math.sin(f)+z*Math.cos(f);
  x=nx;
 }
}
