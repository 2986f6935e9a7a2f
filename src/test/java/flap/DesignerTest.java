/*
 * Drives the designer through its real AWT windows: each test starts MainMenu.main with
 * command-line arguments, finds windows by class and title through Gui, and feeds synthetic mouse,
 * key and menu events to the Desktop and frames. Mouse and key helpers dispatch with
 * invokeAndWait, so the model can be asserted as soon as they return. Menu choices and button
 * presses are posted and not waited for, because they may open modal dialogs that the test then
 * answers. The @After closeAll disposes every window, so one test cannot find another's windows.
 */
package flap;

import static flap.Gui.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DesignerTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @After
  public void tearDown() throws Exception
  {
    closeAll();
  }


  /**
   * main is posted to the event thread, and the call returns once a MainMenu window whose title
   * contains STR_FSA is showing.
   */
  static MainMenu start(String... args) throws Exception
  {
    EventQueue.invokeLater(() -> MainMenu.main(args));
    return window(MainMenu.class, MainMenu.STR_FSA);
  }

  static void mouse(Desktop d, int id, int modifiers, int x, int y) throws Exception
  {
    // BUTTON1_DOWN_MASK is always added, so each event reads as a left-button one with a click
    // count of one.
    EventQueue.invokeAndWait(() -> d.dispatchEvent(
      new MouseEvent(d, id, 0, modifiers | InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
  }

  /**
   * With SHIFT_DOWN_MASK a click makes a new state, as the drawing test shows.
   */
  static void click(Desktop d, int modifiers, int x, int y) throws Exception
  {
    mouse(d, MouseEvent.MOUSE_PRESSED, modifiers, x, y);
    mouse(d, MouseEvent.MOUSE_RELEASED, modifiers, x, y);
  }

  /** Ctrl-clicks at x, y and releases the button over the popup's item. */
  static void popup(Desktop d, int x, int y, int item) throws Exception
  {
    int ctrl = InputEvent.CTRL_DOWN_MASK;
    mouse(d, MouseEvent.MOUSE_PRESSED, ctrl, x, y);
    // The release lands in the middle of row item: with a _p_height of 20 and item 2 that is y +
    // 40 + 10 = y + 50.
    mouse(d, MouseEvent.MOUSE_DRAGGED, ctrl, x + 10, y + item * Params._p_height + Params._p_height / 2);
    mouse(d, MouseEvent.MOUSE_RELEASED, ctrl, x + 10, y + item * Params._p_height + Params._p_height / 2);
  }

  static void type(Desktop d, char... keys) throws Exception
  {
    // Only KEY_PRESSED is sent; char 8 gets the backspace key code and every other char its own
    // extended key code.
    for (char k : keys)
      EventQueue.invokeAndWait(() -> d.dispatchEvent(new KeyEvent(d, KeyEvent.KEY_PRESSED, 0, 0,
        k == 8 ? KeyEvent.VK_BACK_SPACE : KeyEvent.getExtendedKeyCodeForChar(k), k)));
  }

  @Test
  public void startsWithAMachineFileAndSettings() throws Exception
  {
    // The path is relative to the working directory, and -fa opens the file in a designer window
    // titled with that path.
    MainMenu mm = start("-fa", "../data/plant.fsm");
    Environment env = window(Environment.class, "../data/plant.fsm");
    assertEquals(3, env.desktop.theStates.size());
    assertEquals(4, env.desktop.theTransitions.size());
    assertEquals("q0", env.desktop.initialState.label);
    assertTrue(((State) env.desktop.theStates.elementAt(2)).isFinal);
    // a leading option reads .flaprc
    assertEquals(25, Params._s_radius);
    assertTrue(mm.isShowing());

    File rc = tmp.newFile("rc");
    // Four keys set fields, no_such_key names none, and t_height=x fails to parse.
    Files.write(rc.toPath(), "s_radius=33\nd_backcolor=#102030\nt_font=Courier-BOLD-14\nno_such_key=1\nt_height=x\nmm_backcolor=#ff0000\n".getBytes());
    int radius = Params._s_radius, height = Params._t_height;
    try
    {
      // The first menu is disposed so that the window lookup cannot return it instead of the new
      // one.
      closeAll();
      MainMenu custom = start("-p", rc.getPath());
      assertEquals(Color.red, find(custom, java.awt.Button.class, MainMenu.STR_QUIT).getBackground());
      assertEquals(33, Params._s_radius);
      assertEquals(new Color(0x102030), Params._d_backcolor);
      assertEquals(14, Params._t_font.getSize());
      assertTrue(Params._t_font.isBold());
      // a value that does not parse leaves the field as it was
      assertEquals(height, Params._t_height);
    }
    finally
    {
      // Params are static and outlive this test, so the radius changed by the file is put back.
      Params._s_radius = radius;
    }

    // a file that fails to read: the reader's message, then an empty window
    File bad = tmp.newFile("bad.fsm");
    // The count promises two states, but the only state line stops before its transition count.
    Files.write(bad.toPath(), "2\nq0 0\n".getBytes());
    start("-fa", bad.getPath());
    // The OK button's label keeps its spaces, and answer matches labels exactly.
    assertEquals("Wrong File Format", answer("   OK   "));
    env = window(Environment.class, bad.getPath());
    // Environment falls back to a new empty FSA when the reader throws.
    assertEquals(0, env.desktop.theStates.size());
  }

  @Test
  public void drawsStatesAndTransitionsWithThePopup() throws Exception
  {
    MainMenu mm = start();
    press(mm, MainMenu.STR_FSA);
    Environment env = window(Environment.class, "(no name)");
    Desktop d = env.desktop;
    int shift = InputEvent.SHIFT_DOWN_MASK;
    click(d, shift, 100, 100);
    click(d, shift, 300, 100);
    assertEquals(2, d.theStates.size());
    State s0 = (State) d.theStates.elementAt(0), s1 = (State) d.theStates.elementAt(1);
    assertSame(s0, d.initialState);

    // A plain press on s0, dragged and released over s1, draws a transition between them.
    mouse(d, MouseEvent.MOUSE_PRESSED, 0, 100, 100);
    mouse(d, MouseEvent.MOUSE_DRAGGED, 0, 200, 120);
    mouse(d, MouseEvent.MOUSE_RELEASED, 0, 300, 100);
    assertEquals(1, d.theTransitions.size());
    Transition t = (Transition) d.theTransitions.elementAt(0);
    assertSame(s0, t.from);
    assertSame(s1, t.to);
    assertTrue(d.modified);

    popup(d, 300, 100, Popup.MAKE_FINAL);
    assertTrue(s1.isFinal);
    popup(d, 300, 100, Popup.MAKE_INITIAL);
    assertSame(s1, d.initialState);
    popup(d, 300, 100, Popup.MAKE_NONFINAL);
    assertFalse(s1.isFinal);

    popup(d, 300, 100, Popup.RENAME_STATE);
    type(d, (char) 8, (char) 8, (char) 8, 'B');
    assertEquals("B", s1.label);
    Point label = d.locateLabel(t);
    popup(d, label.x + 3, label.y + 3, Popup.RENAME_TRANSITION);
    type(d, 'x', 'y', (char) 8);
    assertEquals("x", t.label);

    popup(d, label.x + 3, label.y + 3, Popup.REMOVE_TRANSITION);
    assertEquals(0, d.theTransitions.size());
    popup(d, 300, 100, Popup.REMOVE_STATE);
    assertEquals(1, d.theStates.size());
    // Removing s1, which was made initial above, leaves the machine with no initial state.
    assertNull(d.initialState);
  }

  @Test
  public void savesAndReopensTheSameMachine() throws Exception
  {
    MainMenu mm = start();
    String plant = copyOfPlant(tmp);
    Environment env = openInDesigner(mm, plant);
    Desktop d = env.desktop;
    State q0 = (State) d.theStates.elementAt(0), q1 = (State) d.theStates.elementAt(1), q2 = (State) d.theStates.elementAt(2);
    ((Transition) d.theTransitions.elementAt(0)).label = "a, d";
    d.addTransition(q1, q0);
    d.initialState = q2;
    d.modified = true;

    String out = new File(tmp.getRoot(), "out.fsm").getPath();
    menu(env, "Save As");
    chooseFile(out);
    // Save As runs later on the event thread and sets the title only after writing, so the title
    // change marks the end of the save.
    waitFor(() -> env.getTitle().equals(out));
    assertFalse(d.modified);
    // the initial state first; "a, d" gives two lines and the unlabelled transition none
    assertEquals("3\nq2 1 1\na q0\nq0 0 3\na q1\nd q1\nb q0\nq1 0 1\nc q2\n",
      new String(Files.readAllBytes(Paths.get(out))));

    EventQueue.invokeAndWait(() -> mm.OpenFileAsGraphic(out));
    // The windows vector keeps the plant's designer at 0, so the reopened one is at 1.
    Environment again = waitFor(() -> mm.windows.size() == 2 ? (Environment) mm.windows.elementAt(1) : null);
    assertEquals("q2", again.desktop.initialState.label);
    assertEquals(3, again.desktop.theStates.size());
    // There are five: the three written for q0, two of them from "a, d", plus one each for q1 and
    // q2.
    assertEquals(5, again.desktop.theTransitions.size());

    // no initial state: the message, and nothing written
    press(mm, MainMenu.STR_FSA);
    Environment empty = window(Environment.class, "(no name)");
    menu(empty, "Save");
    assertEquals("The machine has no initial state", answer("   OK   "));
    // save returns at the failed check before it asks for a path, so no file dialog opens.
    for (java.awt.Window w : java.awt.Window.getWindows())
      assertFalse(w instanceof FileDialog && w.isShowing());
    assertNull(empty.file);
  }

  @Test
  public void showsTheTransitionTable() throws Exception
  {
    MainMenu mm = start();
    String plant = copyOfPlant(tmp);
    Environment env = openInDesigner(mm, plant);
    menu(env, "Textual Representation");
    // The plant already has a file name, so no save is asked for and the text goes to
    // plant.fsm.txt beside it.
    ShowOutputFile text = window(ShowOutputFile.class, plant + ".txt");
    String table = waitFor(() -> ((TextArea) find(text, TextArea.class, null)).getText());
    assertTrue(table.startsWith("Start state: q0\nFinal States:  q2\n"));
    assertTrue(table.contains(" q0\t| b  | a  | -  |"));
    assertEquals(table, new String(Files.readAllBytes(Paths.get(plant + ".txt"))));

    // its close closes it, also once the text area has had the focus
    EventQueue.invokeAndWait(() -> find(text, TextArea.class, null).requestFocus());
    waitFor(() -> find(text, TextArea.class, null).isFocusOwner());
    // The close is posted, not waited for, and its disposal is then awaited through isDisplayable.
    EventQueue.invokeLater(() -> text.dispatchEvent(new WindowEvent(text, WindowEvent.WINDOW_CLOSING)));
    waitFor(() -> !text.isDisplayable());
  }

  @Test
  public void closesAndQuitsAfterAsking() throws Exception
  {
    MainMenu mm = start();
    press(mm, MainMenu.STR_FSA);
    Environment first = window(Environment.class, "(no name)");
    // The new machine is unmodified, so Close closes it at once without asking.
    menu(first, "Close");
    waitFor(() -> !first.isShowing());
    assertFalse(mm.windows.contains(first));
    // closing the window does the same
    press(mm, MainMenu.STR_FSA);
    Environment second = waitFor(() -> mm.windows.size() == 1 ? (Environment) mm.windows.elementAt(0) : null);
    EventQueue.invokeLater(() -> second.dispatchEvent(new java.awt.event.WindowEvent(second, java.awt.event.WindowEvent.WINDOW_CLOSING)));
    waitFor(() -> mm.windows.isEmpty() && !second.isShowing());

    press(mm, MainMenu.STR_FSA);
    Environment env = waitFor(() -> mm.windows.size() == 1 ? (Environment) mm.windows.elementAt(0) : null);
    click(env.desktop, InputEvent.SHIFT_DOWN_MASK, 100, 100);
    // Close asks about the modified machine, and Cancel keeps the window
    menu(env, "Close");
    assertTrue(answer("Cancel").contains("Save it?"));
    assertTrue(env.isShowing() && mm.windows.contains(env));
    menu(env, "Quit Designer");
    answer("No");
    assertTrue(env.isShowing());
    menu(env, "Quit Designer");
    // Yes to quitting leads to the save question, and Cancel there stops the quit.
    answer("Yes");
    assertTrue(answer("Cancel").contains("Save it?"));
    assertTrue(env.isShowing());
    assertTrue(mm.isShowing());

    press(mm, MainMenu.STR_QUIT);
    // From the main menu, Yes to quitting and then No to saving disposes both the designer and the
    // menu.
    answer("Yes");
    answer("No");
    waitFor(() -> !mm.isDisplayable());
    assertFalse(env.isDisplayable());
  }
}
