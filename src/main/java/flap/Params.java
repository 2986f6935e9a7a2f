/*
 * Keeps the program-wide sizes, colours and fonts as public static fields with built-in defaults,
 * which load may overwrite from a Properties set. load walks the class's public fields by
 * reflection, looks each one up under its name without the first character and parses the value by
 * the field's declared type. A new setting therefore needs only a new public static field of type
 * int, Color or Font.
 */
package flap;

import java.awt.Color;
import java.awt.Font;
import java.lang.reflect.Field;
import java.util.Properties;

/**
 * Sizes, colours and fonts of the designer's windows. Each field can be set from a settings file
 * by its name without the leading underscore.
 */
public class Params
{
  // main menu, designer, dialogs and buttons
  public static int _mm_width = 200;
  public static int _mm_height = 100;
  public static Color _mm_backcolor = Color.lightGray;
  public static int _e_width = 600;
  public static int _e_height = 400;
  public static int _dg_width = 300;
  public static int _dg_height = 150;
  public static Font _dg_font = new Font("Helvetica", Font.PLAIN, 12);
  public static Color _dg_backcolor = Color.lightGray;
  public static Color _dg_forecolor = Color.black;
  public static Color _bt_backcolor = Color.lightGray;
  public static int _ma_capacity = 100;

  // desktop
  public static Color _d_backcolor = Color.white;
  public static Color _d_fadedbackcolor = Color.lightGray;
  public static Color _d_forecolor = Color.black;

  // states
  public static int _s_radius = 20;
  public static Font _s_font = new Font("Helvetica", Font.PLAIN, 12);
  public static Color _s_normalcolor = new Color(255, 255, 200);
  public static Color _s_focusedcolor = Color.yellow;
  public static Color _s_forecolor = Color.black;

  // transitions
  public static int _t_distance = 40;
  public static int _t_ltheight = 50;
  public static int _t_height = 16;
  public static Font _t_font = new Font("Helvetica", Font.PLAIN, 12);
  public static Color _t_normalcolor = Color.black;
  public static Color _t_selectedcolor = Color.red;
  public static Color _t_focusedcolor = Color.blue;
  public static Color _t_interiorcolor = Color.white;
  public static Color _t_makecontcolor = Color.black;

  // popup menu
  public static int _p_width = 200;
  public static int _p_height = 20;
  public static Font _p_font = new Font("Helvetica", Font.PLAIN, 12);
  public static Color _p_backcolor = Color.lightGray;
  public static Color _p_focusedcolor = Color.white;
  public static Color _p_foreStateColor = Color.blue;
  public static Color _p_foreTransColor = new Color(160, 0, 0);
  public static Color _p_invalidcolor = Color.gray;

  /**
   * Ints are parsed, colours read as "#rrggbb" and fonts as "Helvetica-BOLD-12". Keys that name
   * no field are ignored.
   */
  public static void load(Properties p)
  {
    // getFields returns only public fields, so a setting kept private or protected would never be
    // looked up.
    Field[] fields = Params.class.getFields();
    for (int i = 0; i < fields.length; i++)
    {
      Field f = fields[i];
      // Dropping the first character turns _s_radius into the key s_radius; a key absent from p
      // leaves the field at its default.
      String value = p.getProperty(f.getName().substring(1));
      if (value == null)
        continue;
      try
      {
        value = value.trim();
        // Any type other than int and Color falls to the Font branch; setInt and set take null as
        // the target because every field here is static.
        if (f.getType() == int.class)
          f.setInt(null, Integer.parseInt(value));
        else if (f.getType() == Color.class)
          f.set(null, Color.decode(value));
        else
          f.set(null, Font.decode(value));
      }
      catch (Exception ex)
      {
        // Each field has its own try, so a value that fails to parse, such as t_height=x, is
        // reported and leaves that field as it was while the remaining fields still load.
        System.err.println("jflap: bad value " + value + " for " + f.getName());
      }
    }
  }
}
