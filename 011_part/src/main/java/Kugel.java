/**
 * A shot at the pixel xpos, ypos, flying by xdrift, ydrift each frame; yours when the player fired
 * it. age counts the frames it has left.
 */
class Kugel {
  double xpos,ypos;
  double xdrift,ydrift;
  boolean yours;

  /**
   * Enough for an enemy's shot, 10 pixels a frame, to cross the 600 pixel view.
   */
  int age=60;

  public Kugel(double xpos,double ypos,double xdrift,double ydrift,boolean yours) {
    this.xpos=xpos;
    this.ypos=ypos;
    this.xdrift=xdrift;
    this.ydrift=ydrift;
    this.yours=yours;
  }
}
