import java.awt.Color;

/**
 * One four-cornered piece of an asteroid's surface.
 */
class Teil{
 Vector a,b,c,d;
 Color colo;
 public Teil(Vector a,Vector b,Vector c,Vector d,Color colo){
  this.a=a;
  this.b=b;
  this.c=c;
  this.d=d;
  this.colo=colo;
 }
 public Vector getMid(){
  return(new Vector((a.x+b.x+c.x+d.x)/4,(a.y+b.y+c.y+d.y)/4,(a.z+b.z+c.z+d.z)/4));
 }
 public double entf(){
  return(getMid().entf());
 }
 /**
  * The size of the piece, its longer diagonal.
  */
 public double radi(){
  double ac=Math.sqrt((a.x-c.x)*(a.x-c.x)+(a.y-c.y)*(a.y-c.y)+(a.z-c.z)*(a.z-c.z));
  double bd=Math.sqrt((b.x-d.x)*(b.x-d.x)+(b.y-d.y)*(b.y-d.y)+(b.z-d.z)*(b.z-d.z));
  return(Math.max(ac,bd));
 }
}
