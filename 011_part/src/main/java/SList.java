/**
 * A linked list of space objects, from start along next.
 */
class SList {
  SpaceObject start;

  public void add(SpaceObject so) {
    so.next=start;
    start=so;
  }
}
