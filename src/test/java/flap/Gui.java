package flap;

import static org.junit.Assert.fail;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

/**
 * Drives the real windows through their own handlers, as a user's clicks reach them.
 */
public class Gui
{
  /** Waits up to ten seconds for the value to be neither null nor false, reading it on the EDT. */
  public static <T> T waitFor(Callable<T> value) throws Exception
  {
    // 200 tries 50 ms apart make the ten seconds.
    for (int i = 0; i < 200; i++)
    {
      Object[] v = new Object[1];
      EventQueue.invokeAndWait(() -> {
        // A value that throws counts as not ready, so lookups of windows still appearing simply
        // retry.
        try { v[0] = value.call(); } catch (Exception e) { v[0] = null; }
      });
      // Boolean false also means not ready, so conditions are waited for like values.
      if (v[0] != null && !Boolean.FALSE.equals(v[0]))
        return (T) v[0];
      Thread.sleep(50);
    }
    fail("timed out");
    return null;
  }

  /** The showing window of that class whose title contains the text. */
  public static <T extends Window> T window(Class<T> type, String title) throws Exception
  {
    return waitFor(() -> {
      for (Window w : Window.getWindows())
      {
        // Only frames and dialogs have titles here; any other window gets an empty one.
        String t = w instanceof Frame ? ((Frame) w).getTitle() : w instanceof Dialog ? ((Dialog) w).getTitle() : "";
        if (type.isInstance(w) && w.isShowing() && t != null && t.contains(title))
          return type.cast(w);
      }
      return null;
    });
  }

  public static Component find(Container c, Class<?> type, String label)
  {
    for (Component k : c.getComponents())
    {
      // A null label matches any component of the type; only Button and AbstractButton have labels
      // here.
      if (type.isInstance(k) && (label == null || label.equals(labelOf(k))))
        return k;
      // Depth-first through nested containers, returning the first match.
      if (k instanceof Container)
      {
        Component f = find((Container) k, type, label);
        if (f != null)
          return f;
      }
    }
    return null;
  }

  static String labelOf(Component k)
  {
    return k instanceof Button ? ((Button) k).getLabel() : k instanceof AbstractButton ? ((AbstractButton) k).getText() : null;
  }

  /** Presses the button with that label in the window, as a click does, without waiting for it. */
  public static void press(Container window, String label) throws Exception
  {
    Component b = waitFor(() -> find(window, Component.class, label));
    // Run later, so a modal dialog opened by the press does not block the caller.
    EventQueue.invokeLater(() -> {
      // Swing buttons are clicked; AWT buttons get an action event with the label as command.
      if (b instanceof AbstractButton)
        ((AbstractButton) b).doClick();
      else
        b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
    });
  }

  /** Answers the showing dialog that has a button with that label, and returns its text. */
  public static String answer(String label) throws Exception
  {
    Dialog d = waitFor(() -> {
      for (Window w : Window.getWindows())
        if (w instanceof Dialog && w.isShowing() && find((Container) w, Component.class, label) != null)
          return (Dialog) w;
      return null;
    });
    JOptionPane pane = (JOptionPane) find(d, JOptionPane.class, null);
    // Option panes give their message; any other dialog is taken to be a TextInDialog.
    String text = pane != null ? String.valueOf(pane.getMessage()) : ((TextInDialog) d).message;
    press(d, label);
    // Waits until it has closed, so a following answer cannot find the same dialog.
    waitFor(() -> !d.isShowing());
    return text;
  }

  /** Chooses the path in the showing file dialog, or cancels it when path is null. */
  public static void chooseFile(String path) throws Exception
  {
    // Any showing file dialog matches.
    FileDialog d = window(FileDialog.class, "");
    // set once hidden, as a peer may still change them while the dialog shows
    EventQueue.invokeLater(() -> {
      d.setVisible(false);
      if (path != null)
      {
        java.io.File f = new java.io.File(path).getAbsoluteFile();
        // The directory ends with a separator, as DoFileDialog joins directory and file name
        // directly.
        d.setDirectory(f.getParent() + java.io.File.separator);
      }
      // A null file is what DoFileDialog reads as a cancel.
      d.setFile(path == null ? null : new java.io.File(path).getName());
    });
    waitFor(() -> !d.isShowing());
  }

  /** Chooses the item with that label in the frame's menu bar, without waiting for it. */
  public static void menu(Frame frame, String label) throws Exception
  {
    MenuItem item = waitFor(() -> find(frame.getMenuBar(), label));
    EventQueue.invokeLater(() -> item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, label)));
  }

  static MenuItem find(Object menu, String label)
  {
    // A menu bar holds menus and a menu holds items; both are searched the same way.
    int n = menu instanceof MenuBar ? ((MenuBar) menu).getMenuCount() : ((Menu) menu).getItemCount();
    for (int i = 0; i < n; i++)
    {
      MenuItem item = menu instanceof MenuBar ? ((MenuBar) menu).getMenu(i) : ((Menu) menu).getItem(i);
      if (label.equals(item.getLabel()))
        return item;
      // Submenus are searched too.
      if (item instanceof Menu && find(item, label) != null)
        return find(item, label);
    }
    return null;
  }

  /** A copy of the data folder's plant in the test's folder, for the files made beside it. */
  public static String copyOfPlant(org.junit.rules.TemporaryFolder tmp) throws Exception
  {
    java.io.File f = new java.io.File(tmp.getRoot(), "plant.fsm");
    // Replaced on each call, so edits from an earlier round do not carry over.
    java.nio.file.Files.copy(java.nio.file.Paths.get("../data/plant.fsm"), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    return f.getPath();
  }

  /** Opens the file in a designer window, as the analyzer's Show Graphic does. */
  public static Environment openInDesigner(MainMenu mm, String path) throws Exception
  {
    EventQueue.invokeAndWait(() -> mm.OpenFileAsGraphic(path));
    return window(Environment.class, path);
  }

  /** Closes every window the test left open. */
  public static void closeAll() throws Exception
  {
    // Disposed on the event thread, hidden dialogs and windows included.
    EventQueue.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }
}
