/*
 * A node of the state diagram, holding its id, label, final flag, screen position, drawing status
 * and transition data.
 */
package flap;

import java.awt.Point;
import java.util.Vector;

public class State
{
  int id;
  boolean isFinal;
  Point p;
  int status;
  Vector transitions;
  String label;
  /**
   * Number of transition lines that follow this state in a machine file; set by the file reader.
   */
  int transitionCount;
  boolean rename = false;
  static final int NORMAL = 0;
  static final int FOCUSED = 1;

  public State(int n, boolean f, int x, int y)
  {
    id = n;
    isFinal = f;
    status = NORMAL;
    transitions = new Vector(0);
    p = new Point(x, y);
    label = "";
    transitionCount = 0;
  }

  public State()
  {
    // Id -1 and position (-1, -1) mark a state that is not yet numbered or placed.
    this(-1, false, -1, -1);
  }

  void setLocation(int x,int y)
  {
    p.setLocation(x,y);
  }
  
  // Sets the label (name) of the state
   public void SetStateLabel(String label)
   {
   	this.label = label;
   }
}
