package flap;

/**
 * One event's controllability bit and mask value for one supervisor.
 */
public class EventInfo
{
  String eventname;
  int cont;
  String maskname;

  /**
   * Values are kept as given, and cont is not checked against any range.
   */
  public EventInfo(String eventname, int cont, String maskname)
  {
    this.eventname = eventname;
    this.cont = cont;
    this.maskname = maskname;
  }

  public String get_eventname()
  {
    return eventname;
  }

  public int get_cont()
  {
    return cont;
  }

  public String get_maskname()
  {
    return maskname;
  }
}
