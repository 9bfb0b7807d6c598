/**
 * A point on the screen.
 */
class ZDpoint{
 int x,y;
 public ZDpoint(int x,int y){
  this.x=x;
  this.y=y;
 }
}
