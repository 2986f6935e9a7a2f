/*
 * Abstract base for an automaton built over a Desktop's states and transitions, with message
 * codes, configuration counters and the current input string.
 */
package flap;

import java.util.Vector;

public abstract class Machine
{
  static final int NO_FINAL_STATE_MSG = 0;
  static final int NO_MORE_CONFIGS_MSG = 1;
  static final int MAXNCONFIGS_MSG = 2;
  static final int MAXCOUNT_MSG = 3;
  static final int ACCEPTED_MSG = 4;
  static final int NO_MESSAGE = 5;
  public int type;
  int nConfigs = 0, nCurrentConfigs;
  public int maxNConfigs = 100;
  public static int capacity = Params._ma_capacity;
  protected boolean acceptInput;
  public Desktop d;
  public String input = "";
  Vector currentConfigs, temp;



  public Machine(Desktop d)
  {
    this.d = d;
    currentConfigs = new Vector();
  }
  public String checkMachine()
    { 
    // Returns null when the machine can be used, or a message naming the problem; only a missing
    // initial state is checked.
    if (d.initialState == null) return "The machine has no initial state";
    else return null;
    }

}
