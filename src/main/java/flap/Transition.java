/*
 * An edge between two States with a label, a draw status and a distance that, for a self-loop,
 * sets the loop height.
 */
package flap;

public class Transition {
  public int id;
  public State from;
  public State to;
  public String label;
  public int distance;
  public int status;
  public boolean rename = false;

  final static int NORMAL = 0;
  final static int SELECTED = 1;
  final static int FOCUSED = 2;

  public Transition(int id, State from, State to, String label) {
    this.id = id;
    this.from = from;
    this.to = to;
    this.label = label;
    // Self-loops start at the loop height; other edges at the standard distance.
    distance = (from != to ? Params._t_distance : Params._t_ltheight);
  }

  public Transition(int id, State from, State to) {
    this(id, from, to, "");
  }

  /**
   * Only self-loops react: the loop height becomes the state's y minus yy, floored at
   * Params._t_ltheight, e.g. y 100, yy 60 gives 40 if that is not below the floor.
   */
  public void setLocation(int xx, int yy) {
    if (from == to)
      distance = Math
          .max(Params._t_ltheight, from.p.y - yy);
  }



  /**
   * Vertical edges return ±20000 in place of an infinite slope.
   */
  public double slope() {
    if (to.p.x != from.p.x) {
      return ((double) from.p.y - to.p.y) / (from.p.x - to.p.x);
    }
    else {
      if (to.p.y < from.p.y)
        return 20000;
      else
        return -20000;
    }
  }


}
