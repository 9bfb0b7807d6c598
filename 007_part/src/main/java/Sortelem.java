/**
 * One thing to draw, ordered by its distance: type 0 a piece of an asteroid in t, type 1 a shot
 * in v.
 */
class Sortelem{
 int type;
 Teil t;
 Vector v;
 double entf;
 public Sortelem(int type){
  this.type=type;
 }
}
