/*
 * A modal-by-default dialog that records the label of whichever button closes it and, on closing,
 * calls resume on a registered DialogThread; setDialogThread starts each round by clearing the
 * previous result.
 */
package flap;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;

//   class ThreadDialog extends the Dialog
public class ThreadDialog extends Dialog {

  static final long serialVersionUID = 1L;
  static String NOT_YET = "(notyet)";
  /**
   * Stays NOT_YET until a button is pressed, so a caller can tell a window close from a button
   * choice.
   */
  String thePushedButton = NOT_YET;
  DialogThread dialogThread = null;

  public ThreadDialog(Frame parent, String title) {
    this(parent, title, true);
  }

  public ThreadDialog(Frame parent, String title, boolean modal) {
    super(parent, title, modal);
  }

  public String getPushedButton() {
    return thePushedButton;
  }

  /**
   * Resets the result for a new round.
   */
  public void setDialogThread(DialogThread thread) {
    thePushedButton = NOT_YET;
    dialogThread = thread;
  }

  /**
   * Button clicks store their label, hide the dialog, then resume the thread.
   */
  public boolean action(Event evt, Object what) {
    if (evt.target instanceof java.awt.Button) {
      thePushedButton = (String) what;
      setVisible(false);
      if (dialogThread != null) {
        dialogThread.resume();
      }
    }
    return super.action(evt, what);
  }

  /**
   * Closing the window hides the dialog and resumes the thread but leaves thePushedButton
   * unchanged.
   */
  public boolean handleEvent(Event e) {

    if (e.id == Event.WINDOW_DESTROY) {
      setVisible(false);
      if (dialogThread != null) {
        dialogThread.resume();
      }
    }

    return super.handleEvent(e);

  }
}
