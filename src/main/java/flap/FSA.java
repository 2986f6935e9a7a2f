package flap;

/**
 * A finite state machine drawn on a Desktop.
 */
public class FSA extends Machine
{
  /**
   * The Desktop is passed to Machine unchanged; FSA adds nothing of its own.
   */
  public FSA(Desktop d)
  {
    super(d);
  }
}
