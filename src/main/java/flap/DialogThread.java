package flap;

/**
 * Asks the user to confirm a quit without blocking the caller, then lets the MainMenu act on it.
 */
public class DialogThread extends Thread
{
  static final String YES = "Yes";
  static final String[] YES_NO = {YES, "No"};
  MainMenu mainMenu;
  int type;

  public DialogThread(MainMenu mainMenu, int type)
  {
    this.mainMenu = mainMenu;
    this.type = type;
  }

  public void run()
  {
    TextInDialog dialog = new TextInDialog("Do you really want to quit?", YES_NO, mainMenu, "Quit");
    dialog.setDialogThread(this);
    // The dialog is modal, so this returns only once a button or the window's close has hidden it.
    dialog.setVisible(true);
    dialog.dispose();
    // Any answer but Yes, including closing the window without pressing a button, leaves the
    // MainMenu untouched.
    if (YES.equals(dialog.getPushedButton()))
      mainMenu.threadAction(type);
  }
}
