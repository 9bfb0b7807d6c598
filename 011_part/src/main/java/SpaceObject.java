/**
 * A thing in the universe: a module (type 1 to 6) at the cell x, y, or an enemy (11 to 15) or a
 * comet (21 to 25) at the pixel xpos, ypos, drifting by xdrift, ydrift each frame. An inactive one
 * has docked or is destroyed.
 */
class SpaceObject {
  int type;
  int x,y;
  double xpos,ypos;
  double xdrift,ydrift;
  boolean inactive=false;
  SpaceObject next;
}
