/*
 * Shows text documents in an AWT text area and saves it back to files, either inside a browser or
 * inside a TutorialFrame. Button and menu actions reach MyActionListener, which maps command
 * strings to newFile, an open dialog, closing the parent frame, or readFile on a fixed manual file
 * per book section. readFile and writeFile pass the path and text area to ReadFile and WriteFile,
 * then record the path in currFile and the status bar. init must run before any file or status
 * method, since it creates taText and statusBar.
 */
package zaldeRix;

import java.applet.Applet;
import java.awt.AWTError;
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.io.IOException;

//This Applet provides the GUI used by the commands of Tutorial

public class Tutorial extends Applet {

	static final long serialVersionUID = 1L;

	/**
	 * Owner of the open dialog when inAnApplet is false.
	 */
	static TutorialFrame appFrame = null;

	Toolkit toolKit = Toolkit.getDefaultToolkit();

	// Menu item strings
	static String MI_NEW = "New";
	/**
	 * The listener compares action commands with these strings using equals, so labels must match
	 * exactly.
	 */
	static String MI_OPEN = "Open...";
	static String MI_CLOSE = "Close";

	// book sections
	static String COMPMA = "About F.S.M Analysis";
	/**
	 * Each title is both a TutorialFrame menu label and the action command MyActionListener
	 * matches, so renaming one here changes both sides.
	 */
	static String FIL = "File Menu";
	static String APPL = "Applications Menu";
	static String RN = "Run Menu";
	static String DF = "Data File Windows";
	static String RS = "Results File Window";

	static String INTROV = "Introduction & Overview";
	static String IOF = "I/O Format and Data Structures";
	static String ALLF = "All The Functions";
	static String TPF = "Top Level Functions";
	static String LLF = "Lower Level Functions";
	static String ANF = "Additional New Functions";
	static String RSV = "Reserved Words & Error Msgs";
	static String CONC = "Conclusions";

	public Frame parent;

	public TextArea taText;
	Choice cFontNames, cFontSizes;
	Label statusBar;

	static String DEF_FNAME = "TimesRoman", DEF_FSIZE = "14";
	static String NEW_FILE = "untitled.txt";
	/**
	 * Changed in place with setLength(0) and append, never replaced.
	 */
	StringBuffer currFile = null;

	/**
	 * TutorialFrame clears this before init; when false, errors go to System.err and the open
	 * dialog gets appFrame as owner.
	 */
	boolean inAnApplet = true;
	/**
	 * Set by a key press on the text area in processEvent; cleared by saveWarning and by a
	 * successful writeFile.
	 */
	boolean Edited = false;

	boolean showStatusMsgInBrowser = true;

	// Panel for window layout
	Panel topPanel, fontPanel, buttonPanel;

	public void init() {
		setBackground(Color.lightGray);

		currFile = new StringBuffer(NEW_FILE);

		// Panel for window layout
		fontPanel = new Panel();
		fontPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		buttonPanel = new Panel();
		buttonPanel.setFont(new Font("TimesRoman", Font.BOLD, 14));

		// With the row count set to one, GridLayout ignores the 40 and uses as many columns as
		// there are components.
		buttonPanel.setLayout(new GridLayout(1, 40));

		topPanel = new Panel();
		topPanel.setLayout(new BorderLayout(1, 2));

		topPanel.add("Center", buttonPanel);
		topPanel.add("South", fontPanel);

		// set up the UI
		taText = new TextArea(35, 58);
		taText.setBackground(Color.white);
		statusBar = new Label(NEW_FILE, Label.LEFT);

		setLayout(new BorderLayout(1, 2));
		add("North", topPanel);
		add("Center", taText);

		// Lets processEvent receive window and key events even with no listeners registered.
		super.enableEvents(AWTEvent.WINDOW_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
	}

	// insets: margin around component extremes
	public Insets getInsets() {
		return new Insets(4, 4, 4, 4);
	}

	public void callProcessEvent(AWTEvent e) {
		processEvent(e);
	}

	/**
	 * A closing window disposes parent, and a key press on a TextArea marks the text as edited;
	 * other events get no handling here.
	 */
	protected void processEvent(AWTEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			parent.dispose();
		} else if (e.getSource() instanceof TextArea
				&& e.getID() == KeyEvent.KEY_PRESSED) {
			Edited = true;
		}
	}

	protected void newFile() {
		saveWarning();
		taText.setText("");
		currFile.setLength(0);
		currFile.append(NEW_FILE);
		statusMsg(NEW_FILE);
	}

	/**
	 * currFile and the status bar change only after ReadFile returns, so on a missing or
	 * unreadable file the old name stays and the status shows the exception instead.
	 */
	protected void readFile(String fileName) {
		saveWarning();
		statusMsg("Please wait...");

		try {
			new ReadFile(fileName, taText);

			currFile.setLength(0);
			currFile.append(fileName);
			statusMsg(currFile.toString());
		} catch (FileNotFoundException e) {
			showCatchError(e);
			return;
		} catch (IOException e) {
			showCatchError(e);
			return;
		} finally {
			// Only a wait message left by an unexpected failure is blanked, so the file name or
			// error just shown stays in the status bar.
			if (statusBar.getText().equals("Please wait..."))
				statusMsg(""); // clean up
		}
	}

	/**
	 * Edited is cleared only when WriteFile finishes without an IOException, so a failed save
	 * leaves the text marked as edited.
	 */
	protected void writeFile(String fileName) {
		statusMsg("Please wait...");
		try {
			new WriteFile(fileName, taText);

			currFile.setLength(0);
			currFile.append(fileName);
			statusMsg(currFile.toString());
			Edited = false;
		} catch (IOException e) {
			showCatchError(e);
			return;
		} finally {
			if (statusBar.getText().equals("Please wait..."))
				statusMsg(""); // clean up
		}
	}

	/**
	 * showStatus is skipped outside applet mode because it needs a browser context.
	 */
	protected void statusMsg(String msg) {
		statusBar.setText(msg);
		if (inAnApplet && showStatusMsgInBrowser) {
			showStatus(msg);
		}
	}

	/**
	 * The label gets toString, the class name plus message, while the browser status or System.err
	 * gets only getMessage.
	 */
	protected void showCatchError(Throwable e) {
		statusMsg(e.toString());

		if (inAnApplet)
			showStatus(e.getMessage());
		else
			System.err.println(e.getMessage());
	}

	protected void saveWarning() {
		if (Edited) {
		}
		Edited = false;
	}

	protected void terminate(int code) {
		saveWarning();
		System.exit(code);
	}

	/**
	 * TutorialFrame creates one per menu; as an inner class it uses the enclosing applet's fields
	 * directly.
	 */
	class MyActionListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			String command;

			statusMsg("");

			if (ae.getSource() instanceof Button
					|| ae.getSource() instanceof MenuItem) {
				command = ae.getActionCommand();
				if (command.equals(MI_OPEN)) {
					saveWarning();

					try {
						DoFileDialog r;
						if (inAnApplet) {
							// Disables the applet while the dialog is open; the finally block
							// enables it again even when AWTError is thrown.
							setEnabled(false);
							r = new DoFileDialog(null, "Open a File");
						} else {
							r = new DoFileDialog(appFrame, "Open a File");
						}
						if (r.getPath() != null)
							readFile(r.getPath());
					} catch (java.awt.AWTError e1) {
						showCatchError(e1);

						if (inAnApplet)
							statusMsg(e1.toString()
									+ "  (probably due to security restrictions)");
					} finally {
						if (inAnApplet)
							setEnabled(true);
					}
				} else if (command.equals(MI_NEW)) {
					newFile();
				} else if (command.equals(MI_CLOSE)) {
					parent.setVisible(false);
					parent.dispose();
				} else if (ae.getSource() instanceof MenuItem) {
					if (ae.getActionCommand().equals(COMPMA)) {
						readFile("../manual/intro.tex");
					} else if (ae.getActionCommand().equals(INTROV)) {
						readFile("../manual/intro.tex");
					} else if (ae.getActionCommand().equals(IOF)) {
						readFile("../manual/io.tex");
					} else if (ae.getActionCommand().equals(ALLF)) {
						readFile("../manual/all_func.tex");
					} else if (ae.getActionCommand().equals(TPF)) {
						readFile("../manual/tl_func.tex");
					} else if (ae.getActionCommand().equals(LLF)) {
						readFile("../manual/ll_func.tex");
					} else if (ae.getActionCommand().equals(ANF)) {
						readFile("../manual/add_func.tex");
					} else if (ae.getActionCommand().equals(RSV)) {
						readFile("../manual/rsv.tex");
					} else if (ae.getActionCommand().equals(CONC)) {
						readFile("../manual/conc.tex");
					}
				}
			}

			// Runs after every action, returning keyboard focus to the text area.
			taText.requestFocus();
		}
	}

}
