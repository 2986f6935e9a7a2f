/*
 * GUI tests that launch the Analyzer program and drive its menus, buttons, file choosers and
 * dialogs through the flap.Gui helpers, then check the text area, the windows that open and the
 * files written. Each test starts the program with Analyzer.main queued on the AWT event queue and
 * waits for the "Analyzer" frame. The program writes shared files relative to the working
 * directory. setUp snapshots those files before each test, and tearDown closes every window,
 * restores them, deletes generated result files and new.fsm, and resets the static UserMode so
 * tests do not leak into one another.
 */
package zaldeRix;

import static flap.Gui.*;
import static org.junit.Assert.*;

import java.awt.Choice;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import flap.Environment;

public class AnalyzerTest
{
  /**
   * Paths of files the program under test rewrites; setUp saves and tearDown restores their bytes.
   */
  static final String[] TRACKED = {"MenuItems", "AppSettings", "../data/plant.fsm"};
  /**
   * Expected labels, in order, of the applications menu, which is menu index 1 of the frame's menu
   * bar.
   */
  static final String[] APPS = {"Accessible Part", "Synchronous Product", "Diagnosability Test"};

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  /**
   * Original file contents keyed by the exact path strings of TRACKED.
   */
  Map<String, byte[]> saved = new HashMap<String, byte[]>();

  @Before
  public void setUp() throws Exception
  {
    for (String f : TRACKED)
      saved.put(f, Files.readAllBytes(Paths.get(f)));
  }

  @After
  public void tearDown() throws Exception
  {
    // Windows are closed before the files are restored, so nothing still open writes them
    // afterwards.
    closeAll();
    for (String f : TRACKED)
      Files.write(Paths.get(f), saved.get(f));
    // Runs create "*.results" files in ../data, for example "my result.results"; they are removed
    // so later tests start without them.
    for (File f : new File("../data").listFiles())
      if (f.getName().endsWith(".results"))
        f.delete();
    new File("../data/new.fsm").delete();
    // UserMode is static and survives between tests; beginnersGetInputAndHelpWindows changes it
    // through the mode menus.
    Analyzer.UserMode = 0;
  }

  static AnalyzerFrame start(String... args) throws Exception
  {
    // main is queued with invokeLater so the test thread is not blocked; window then looks for the
    // frame titled "Analyzer".
    EventQueue.invokeLater(() -> Analyzer.main(args));
    return window(AnalyzerFrame.class, "Analyzer");
  }

  static String read(String path) throws Exception
  {
    return new String(Files.readAllBytes(Paths.get(path)));
  }

  /** Sets the text, typing its last character. */
  static void typeInto(Analyzer a, String text) throws Exception
  {
    // For "hello", last is 4: the field gets "hell", the caret goes to 4 and 'o' is typed. The
    // text must be non-empty.
    int last = text.length() - 1;
    EventQueue.invokeAndWait(() -> {
      a.taText.setText(text.substring(0, last));
      a.taText.setCaretPosition(last);
      // The final character arrives as a KEY_TYPED event so the text area's key handling sees a
      // real keystroke; tests then expect the text to count as edited.
      a.taText.dispatchEvent(new KeyEvent(a.taText, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, text.charAt(last)));
    });
    // The typed character is inserted on the event queue, so the full text is awaited rather than
    // asserted at once.
    waitFor(() -> a.taText.getText().equals(text));
  }

  static void select(Choice c, String item) throws Exception
  {
    EventQueue.invokeAndWait(() -> {
      // Choice.select does not fire item events by itself, so an ITEM_STATE_CHANGED event is
      // dispatched to reach the Choice's listeners.
      c.select(item);
      c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
    });
  }

  @Test
  public void startsWithTheApplicationsOfMenuItems() throws Exception
  {
    // Runs once with plant.fsm as the argument and once with none, closing all windows between
    // runs so the next start finds the new frame.
    for (String[] args : new String[][] {{"../data/plant.fsm"}, {}})
    {
      AnalyzerFrame f = start(args);
      Menu apps = f.getMenuBar().getMenu(1);
      assertEquals(APPS.length, apps.getItemCount());
      for (int i = 0; i < APPS.length; i++)
        assertEquals(APPS[i], apps.getItem(i).getLabel());
      assertEquals(args.length == 0 ? "" : read("../data/plant.fsm"), f.teApplet.taText.getText());
      closeAll();
    }
  }

  @Test
  public void editsFilesAndAsksBeforeDroppingChanges() throws Exception
  {
    AnalyzerFrame f = start();
    Analyzer a = f.teApplet;
    // Only "in" is created here; out and other must not exist until the program saves them.
    File in = tmp.newFile("in.txt"), out = new File(tmp.getRoot(), "out.txt"), other = new File(tmp.getRoot(), "other.txt");
    Files.write(in.toPath(), "hello".getBytes());
    menu(f, "Open");
    chooseFile(in.getPath());
    waitFor(() -> a.taText.getText().equals("hello"));

    typeInto(a, "changed");
    // Cancel stops the action and keeps the text, so the next action asks again
    menu(f, "New");
    answer("Cancel");
    // Besides the text, currFile still names the opened file and Edited stays set, so the second
    // New asks again.
    waitFor(() -> a.Edited && a.taText.getText().equals("changed") && a.currFile.toString().equals(in.getPath()));
    menu(f, "New");
    assertTrue(answer("No").contains("not yet saved"));
    // After answering No, the text is cleared and currFile becomes Analyzer.NEW_FILE.
    waitFor(() -> a.taText.getText().isEmpty() && a.currFile.toString().equals(Analyzer.NEW_FILE));

    // a new file is saved through the Save As dialog, later saves go to it directly
    typeInto(a, "one");
    // Because the text belongs to a new file, Save opens the file chooser, which receives out's
    // path.
    menu(f, "Save");
    chooseFile(out.getPath());
    waitFor(() -> out.exists() && read(out.getPath()).equals("one"));
    typeInto(a, "two");
    menu(f, "New");
    // Yes saves "two" to out before clearing the text.
    answer("Yes");
    waitFor(() -> read(out.getPath()).equals("two") && a.taText.getText().isEmpty());
    typeInto(a, "three");
    menu(f, "Save As");
    answer("No");
    chooseFile(other.getPath());
    waitFor(() -> other.exists() && read(other.getPath()).equals("three"));
    typeInto(a, "four");
    menu(f, "Save");
    // After Save As, a plain Save writes to other without a chooser.
    waitFor(() -> read(other.getPath()).equals("four"));

    select(a.cFontSizes, "24");
    assertEquals(24, a.taText.getFont().getSize());
    // Picks the last font family offered, which is not assumed to be the current one.
    String family = a.cFontNames.getItem(a.cFontNames.getItemCount() - 1);
    select(a.cFontNames, family);
    assertEquals(family, a.taText.getFont().getFamily());

    // Exit asks about unsaved changes, then ends the program
    int[] status = {-1};
    // checkExit records the exit code and throws, so System.exit cannot end the test JVM; the
    // empty checkPermission allows every other action.
    System.setSecurityManager(new SecurityManager() {
      public void checkPermission(java.security.Permission p) {}
      public void checkExit(int code) { status[0] = code; throw new SecurityException(); }
    });
    try
    {
      typeInto(a, "five");
      menu(f, "Exit");
      answer("Cancel");
      // An empty invokeAndWait returns only after events queued before it have run, so status is
      // checked after the Cancel has been handled.
      EventQueue.invokeAndWait(() -> {});
      assertEquals(-1, status[0]);
      // WINDOW_CLOSING imitates the window's close button; it is queued with invokeLater because
      // the confirmation dialog it opens would block.
      EventQueue.invokeLater(() -> f.dispatchEvent(new java.awt.event.WindowEvent(f, java.awt.event.WindowEvent.WINDOW_CLOSING)));
      answer("Cancel");
      EventQueue.invokeAndWait(() -> {});
      assertEquals(-1, status[0]);
      assertTrue(f.isShowing());
      menu(f, "Exit");
      answer("No");
      // No discards the changes, and the program exits with status 0.
      waitFor(() -> status[0] == 0);
    }
    finally
    {
      // Removing the manager restores normal exit handling even if an assertion failed.
      System.setSecurityManager(null);
    }
  }

  @Test
  public void beginnersGetInputAndHelpWindows() throws Exception
  {
    AnalyzerFrame advanced = start();
    menu(advanced, "Advanced");
    // The Advanced choice is persisted as "1\n" in AppSettings; Beginner writes "0\n".
    waitFor(() -> read("AppSettings").equals("1\n"));
    menu(advanced, APPS[1]);
    waitFor(() -> advanced.teApplet.applicationLabel.getText().equals(APPS[1]));
    // In advanced mode, choosing an application opens no input or help windows.
    for (Window w : Window.getWindows())
      assertFalse(w instanceof GuiIndexFrame && w.isShowing());
    closeAll();

    // Appends a record in the same form the menu file uses: label, then input files, output name,
    // a colon, the help file and "@" with the parameter.
    Files.write(Paths.get("MenuItems"), (read("MenuItems") + "Fresh(new.fsm,new:product.tex@N);").getBytes());
    AnalyzerFrame f = start();
    // The mode saved by the previous session is read back at start.
    assertEquals(1, Analyzer.UserMode);
    menu(f, "Beginner");
    waitFor(() -> read("AppSettings").equals("0\n"));
    menu(f, APPS[1]);
    // In beginner mode, the application opens one input window per input file plus a help window
    // showing its .tex file.
    GuiIndexFrame plant = window(GuiIndexFrame.class, "Input Window-plant.fsm");
    GuiIndexFrame spec = window(GuiIndexFrame.class, "Input Window-spec.fsm");
    GuiIndexFrame help = window(GuiIndexFrame.class, "Help Window");
    assertEquals(read("../data/plant.fsm"), plant.teApplet.taText.getText());
    assertEquals(read("../data/spec.fsm"), spec.teApplet.taText.getText());
    assertEquals(read("../manual/apps/product.tex"), help.teApplet.taText.getText());

    String edited = "2\nx 1 1\na y\ny 0 0\n";
    EventQueue.invokeAndWait(() -> plant.teApplet.taText.setText(edited));
    press(plant, "Save");
    waitFor(() -> read("../data/plant.fsm").equals(edited));
    press(plant, "Show Graphic");
    Environment env = window(Environment.class, "../data/plant.fsm");
    // The saved plant file now describes two states, and the graphic shows them.
    assertEquals(2, ((flap.Desktop) find(env, flap.Desktop.class, null)).theStates.size());

    // a data file that does not exist yet: Save writes it
    menu(f, "Fresh");
    GuiIndexFrame fresh = window(GuiIndexFrame.class, "Input Window-new.fsm");
    EventQueue.invokeAndWait(() -> fresh.teApplet.taText.setText(edited));
    press(fresh, "Save");
    waitFor(() -> new File("../data/new.fsm").exists() && read("../data/new.fsm").equals(edited));
  }

  @Test
  public void runsTheAnalysisAndShowsItsResult() throws Exception
  {
    AnalyzerFrame f = start();
    Analyzer a = f.teApplet;
    // Run without a chosen application only shows a message.
    press(a, "Run");
    assertTrue(answer("OK").startsWith("Please choose an application function"));

    menu(f, APPS[0]);
    press(a, "Run");
    // No runs with the default input files; the main text then shows plant.fsm, and an Environment
    // window shows the results file.
    answer("No");
    waitFor(() -> a.taText.getText().equals(read("../data/plant.fsm")));
    window(Environment.class, "../data/accessible.results");
    Files.write(Paths.get("../data/accessible.results"), "again".getBytes());
    // Refresh rereads the results file into the text area.
    press(a, "Refresh");
    waitFor(() -> a.taText.getText().equals("again"));

    // files picked, each one argument even with a space: parameter a shows the result as text only
    menu(f, APPS[2]);
    press(a, "Run");
    answer("Yes");
    answer("OK");
    // The folder name contains a space, which tests that the path stays one argument.
    File spaced = new File(tmp.newFolder("a b"), "spec.fsm");
    Files.copy(Paths.get("../data/spec.fsm"), spaced.toPath());
    chooseFile(spaced.getPath());
    nameOutput("my result");
    // The output name typed in the dialog becomes "../data/my result.results".
    waitFor(() -> a.taText.getText().equals(read("../data/spec.fsm")) && new File("../data/my result.results").exists());
    for (Window w : Window.getWindows())
      assertFalse(w instanceof Environment && w.isShowing() && ((Frame) w).getTitle().contains("my result"));
    // then No: the default files and the application's own output
    press(a, "Run");
    answer("No");
    waitFor(() -> a.taText.getText().equals(read("../data/plant.fsm")));

    // an input the program can't read
    press(a, "Run");
    answer("Yes");
    answer("OK");
    chooseFile(null);
    nameOutput("none");
    // With no file chosen, the run fails and a message reports that it did not terminate properly.
    assertTrue(answer("OK").contains("did not terminate properly"));
  }

  static void nameOutput(String name) throws Exception
  {
    // Looks for a showing dialog that holds a text field, returning null until one appears.
    Dialog d = waitFor(() -> {
      for (Window w : Window.getWindows())
        if (w instanceof Dialog && w.isShowing() && find((Dialog) w, JTextField.class, null) != null)
          return (Dialog) w;
      return null;
    });
    EventQueue.invokeAndWait(() -> ((JTextField) find(d, JTextField.class, null)).setText(name));
    press(d, "OK");
  }

  @Test
  public void showsTheCurrentFileAsAGraphic() throws Exception
  {
    AnalyzerFrame f = start();
    press(f.teApplet, "Show Graphic");
    assertEquals("No file is currently opened on the main window", answer("OK"));
    closeAll();
    f = start("../data/spec.fsm");
    press(f.teApplet, "Show Graphic");
    Environment env = window(Environment.class, "../data/spec.fsm");
    assertEquals(2, ((flap.Desktop) find(env, flap.Desktop.class, null)).theStates.size());
  }

  @Test
  public void opensTheManual() throws Exception
  {
    AnalyzerFrame f = start();
    // Each row: help menu label, a part of the window title, and the manual file whose text must
    // be shown.
    String[][] items = {{Analyzer.COMP_MA, "COMPLETE USER MANUAL", "trans"}, {Analyzer.FSM_AN, "ANALYSIS]", "part1"},
                        {Analyzer.FSM_DE, "DESIGNER]", "part2"}, {Analyzer.DEV_HELP, "Help for Developers", "developerHelp"}};
    for (String[] item : items)
    {
      menu(f, item[0]);
      TutorialFrame help = window(TutorialFrame.class, item[1]);
      assertEquals(read("../manual/" + item[2] + ".tex"), help.teApplet.taText.getText());
    }
    TutorialFrame manual = window(TutorialFrame.class, "COMPLETE USER MANUAL");
    // Section menu items of the manual window and the .tex file each one loads.
    String[][] sections = {{Tutorial.IOF, "io"}, {Tutorial.TPF, "tl_func"}, {Tutorial.CONC, "conc"}};
    for (String[] section : sections)
    {
      menu(manual, section[0]);
      waitFor(() -> manual.teApplet.taText.getText().equals(read("../manual/" + section[1] + ".tex")));
    }
  }

  @Test
  public void addsAndDeletesApplications() throws Exception
  {
    AnalyzerFrame f = start();
    menu(f, "Add Menu Item");
    AddMenuFrame add = window(AddMenuFrame.class, "Add a new menu item");
    EventQueue.invokeAndWait(() -> add.tf.setText("Copy(spec.fsm,copy:product.tex@C);"));
    press(add, "Ok");
    // The added record is appended on a new line after the existing records.
    waitFor(() -> read("MenuItems").endsWith("\nCopy(spec.fsm,copy:product.tex@C);"));

    // in the same session, Delete offers the added entry and keeps it
    menu(f, "Delete Menu Item");
    DeleteMenuFrame delete = window(DeleteMenuFrame.class, "Delete a new menu item");
    // Three records come from MenuItems and one is the one just added.
    assertEquals(4, delete.itemList.getItemCount());
    EventQueue.invokeAndWait(() -> delete.itemList.select(0));
    press(delete, "Ok");
    // Index 0 is removed, and the remaining records are rewritten back to back with no line
    // breaks.
    waitFor(() -> read("MenuItems").equals("Synchronous Product(plant.fsm,spec.fsm,product:product.tex@P);"
      + "Diagnosability Test(plant.fsm,diagnosis:diagnosis.tex@a);Copy(spec.fsm,copy:product.tex@C);"));
    closeAll();

    // records written with no line break between them read back
    f = start();
    Menu apps = f.getMenuBar().getMenu(1);
    assertEquals(3, apps.getItemCount());
    assertEquals("Copy", apps.getItem(2).getLabel());
    // MENU holds the parsed records; the third one yields input "spec.fsm", output "copy" and
    // parameter "C".
    MenuInfo copy = (MenuInfo) f.teApplet.MENU.elementAt(2);
    assertEquals("spec.fsm", copy.getinputstring(0));
    assertEquals("copy", copy.getoutput());
    assertEquals("C", copy.getparameter());

    // every entry selected: none is kept
    menu(f, "Delete Menu Item");
    DeleteMenuFrame all = window(DeleteMenuFrame.class, "Delete a new menu item");
    EventQueue.invokeAndWait(() -> {
      for (int i = 0; i < all.itemList.getItemCount(); i++)
        all.itemList.select(i);
    });
    press(all, "Ok");
    // With every entry selected and deleted, MenuItems ends up empty.
    waitFor(() -> read("MenuItems").isEmpty());
  }
}
