/*
 * Exercises the table end to end. An InputFileFrame takes a plant file and a supervisor count, OK
 * opens a ContMaskTableWindow titled with the plant path plus "_events", and Save writes that file
 * beside the plant. The designer's table item then reads that file back. The table's check boxes
 * and text fields are collected in component order by all, so assertions pick cells by position.
 */
package flap;

import static flap.Gui.*;
import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextField;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The controllability/masking table, opened from the analyzer's Draw menu and from the designer.
 */
public class TableTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @After
  public void tearDown() throws Exception
  {
    closeAll();
  }


  /** Starts the analyzer and opens Draw > Controllability/Masking Table. */
  InputFileFrame askForTable() throws Exception
  {
    // The analyzer is started on the event thread and found by the word Analyzer in its frame
    // title.
    EventQueue.invokeLater(() -> zaldeRix.Analyzer.main(new String[0]));
    Frame analyzer = window(Frame.class, "Analyzer");
    menu(analyzer, "Controllability/Masking Table");
    return window(InputFileFrame.class, "");
  }

  static void setSupervisors(InputFileFrame f, String count) throws Exception
  {
    // The frame copies the text into noOfSuperv on its own, so callers wait for that field.
    EventQueue.invokeAndWait(() -> f.supervCountField.setText(count));
  }

  /**
   * Components are collected depth first in component order, each container before its children;
   * the positional indexes below depend on this order.
   */
  static <T> List<T> all(java.awt.Container c, Class<T> type)
  {
    List<T> found = new ArrayList<T>();
    for (java.awt.Component k : c.getComponents())
    {
      if (type.isInstance(k))
        found.add(type.cast(k));
      if (k instanceof java.awt.Container)
        found.addAll(all((java.awt.Container) k, type));
    }
    return found;
  }

  @Test
  public void buildsTheTableOfThePlantsEvents() throws Exception
  {
    String plant = copyOfPlant(tmp);
    InputFileFrame ask = askForTable();
    press(ask, "Browse");
    chooseFile(plant);
    waitFor(() -> ask.inputFile.getText().equals(plant));
    setSupervisors(ask, "2");
    waitFor(() -> ask.noOfSuperv == 2);
    press(ask, "OK");
    ContMaskTableWindow table = window(ContMaskTableWindow.class, plant + "_events");

    // one row per distinct event, three columns per supervisor
    List<String> labels = new ArrayList<String>();
    for (JLabel l : all(table, JLabel.class))
      labels.add(l.getText());
    assertTrue(labels.containsAll(List.of("a", "b", "c", "Supervisor1", "Supervisor2")));
    // Three events and two supervisors give 3 times 2 times 2 = 12 check boxes and 3 times 2 = 6
    // value fields.
    assertEquals(12, all(table, JCheckBox.class).size());
    List<JTextField> values = all(table, JTextField.class);
    assertEquals(6, values.size());

    // the mask box of the second supervisor for event b
    JCheckBox mask = all(table, JCheckBox.class).get(7);
    // With four boxes to a row, event b's row holds boxes 4 to 7 and fields 2 and 3; ticking the
    // mask puts the event name in its field, and unticking empties it.
    EventQueue.invokeAndWait(() -> mask.doClick());
    assertEquals("b", values.get(3).getText());
    EventQueue.invokeAndWait(() -> mask.doClick());
    assertEquals("", values.get(3).getText());

    // the designer builds it from the drawn machine while no table is saved
    closeAll();
    MainMenu mm = zaldeRix.Analyzer.flapMainMenu;
    Environment env = openInDesigner(mm, plant);
    // A transition from q1 to q0 labelled d gives the drawn machine a fourth event.
    EventQueue.invokeAndWait(() -> env.desktop.addTransition((State) env.desktop.theStates.elementAt(1), (State) env.desktop.theStates.elementAt(0)).label = "d");
    menu(env, "Controllability/Masking Table");
    press(window(InputFileFrame.class, ""), "OK");
    ContMaskTableWindow drawn = window(ContMaskTableWindow.class, plant + "_events");
    // Four events with one supervisor give four value fields.
    assertEquals(4, all(drawn, JTextField.class).size());
  }

  @Test
  public void savesTheTableAndTheDesignerOpensItAgain() throws Exception
  {
    for (int n = 1; n <= 2; n++)
    {
      // The copy replaces only plant.fsm, so in the second round the table saved in the first
      // round is still beside it.
      String plant = copyOfPlant(tmp);
      InputFileFrame ask = askForTable();
      EventQueue.invokeAndWait(() -> ask.inputFile.setText(plant));
      setSupervisors(ask, "" + n);
      int count = n;
      waitFor(() -> ask.noOfSuperv == count);
      press(ask, "OK");
      ContMaskTableWindow table = window(ContMaskTableWindow.class, plant + "_events");
      List<JCheckBox> boxes = all(table, JCheckBox.class);
      List<JTextField> values = all(table, JTextField.class);
      EventQueue.invokeAndWait(() -> {
        // Odd boxes are mask boxes, and the last one is left unticked, so its event's field is set
        // to m by hand; box 0 turns event a's controllability for supervisor one to 0. With n = 1
        // there are six boxes, and i takes 1 and 3.
        for (int i = 1; i < boxes.size() - 1; i += 2)
          boxes.get(i).doClick();
        boxes.get(0).doClick();
        values.get(values.size() - 1).setText("m");
      });
      press(table, "Save");
      waitFor(() -> !table.isShowing());
      String saved = new String(Files.readAllBytes(Paths.get(plant + "_events")));
      // The file starts with the supervisor count and then the event count, followed by one line
      // per event holding cont::mask for each supervisor, with a tab after each.
      assertEquals(n == 1 ? "1 3\n\na 0::a\t\nb 1::b\t\nc 1::m\t"
                          : "2 3\n\na 0::a\t 1::a\t\nb 1::b\t 1::b\t\nc 1::c\t 1::m\t", saved);

      MainMenu mm = zaldeRix.Analyzer.flapMainMenu;
      Environment env = openInDesigner(mm, plant);
      menu(env, "Controllability/Masking Table");
      // The saved table is still referenced but hidden, so the new table is the other one showing.
      ContMaskTableWindow again = waitFor(() -> {
        for (java.awt.Window w : java.awt.Window.getWindows())
          if (w instanceof ContMaskTableWindow && w != table && w.isShowing())
            return (ContMaskTableWindow) w;
        return null;
      });
      List<JCheckBox> boxesAgain = all(again, JCheckBox.class);
      assertEquals(boxes.size(), boxesAgain.size());
      for (int i = 0; i < boxes.size(); i++)
        assertEquals(boxes.get(i).isSelected(), boxesAgain.get(i).isSelected());
      List<JTextField> valuesAgain = all(again, JTextField.class);
      for (int i = 0; i < values.size(); i++)
        assertEquals(values.get(i).getText(), valuesAgain.get(i).getText());
      closeAll();
    }

    // the plant's events changed since: c is now x, and d is new
    String plant = new File(tmp.getRoot(), "plant.fsm").getPath();
    // This rewrite leaves the two-supervisor table from the last round in place.
    Files.write(Paths.get(plant), "3\nq0 0 2\na q1\nb q0\nq1 0 2\nx q2\nd q0\nq2 1 1\na q0\n".getBytes());
    menu(openInDesigner(zaldeRix.Analyzer.flapMainMenu, plant), "Controllability/Masking Table");
    List<String> values = new ArrayList<String>();
    for (JTextField t : all(window(ContMaskTableWindow.class, plant + "_events"), JTextField.class))
      values.add(t.getText());
    // Four events times two supervisors give eight fields: a and b keep their saved masks, and the
    // new x and d start empty.
    assertEquals(List.of("a", "a", "b", "b", "", "", "", ""), values);
  }

  @Test
  public void reportsMissingAndWrongInputs() throws Exception
  {
    InputFileFrame ask = askForTable();
    setSupervisors(ask, "x");
    // A non-numeric count is refused with a message naming the field.
    assertTrue(answer("OK").contains("\"Number of Supervisors\""));
    press(ask, "OK");
    assertEquals("No plant file is specified", answer("OK"));

    String plant = copyOfPlant(tmp);
    InputFileFrame again = askForTable();
    EventQueue.invokeAndWait(() -> again.inputFile.setText(plant));
    press(again, "OK");
    ContMaskTableWindow table = window(ContMaskTableWindow.class, plant + "_events");
    // Saving this untouched table is refused: the table stays open and no file is written.
    press(table, "Save");
    assertTrue(answer("OK").startsWith("Please make sure the masking value"));
    assertTrue(table.isShowing());
    assertFalse(new File(plant + "_events").exists());

    // closed with the window's close control, the table and the question give the analyzer back
    Frame analyzer = again.parentFrame;
    // While the question or the table is open, the analyzer is disabled, and closing either one
    // with the window control enables it again.
    assertFalse(analyzer.isEnabled());
    closeWindow(table);
    waitFor(() -> analyzer.isEnabled());
    menu(analyzer, "Controllability/Masking Table");
    InputFileFrame third = window(InputFileFrame.class, "");
    assertFalse(analyzer.isEnabled());
    closeWindow(third);
    waitFor(() -> analyzer.isEnabled());
  }

  static void closeWindow(java.awt.Window w)
  {
    EventQueue.invokeLater(() -> w.dispatchEvent(new java.awt.event.WindowEvent(w, java.awt.event.WindowEvent.WINDOW_CLOSING)));
  }
}
