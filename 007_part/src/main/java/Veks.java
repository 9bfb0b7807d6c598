/**
 * A star; z is its depth, and m its magnitude from 0, the brightest, to 4.
 */
class Veks{
 double x,y,z;
 int m;
 public Veks(double x,double y,double z,int m){
  this.x=x;
  this.y=y;
  this.z=z;
  this.m=m;
 }
}
