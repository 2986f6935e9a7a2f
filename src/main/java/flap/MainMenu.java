/*
 * Starts the designer as a small frame with two buttons that creates designer Environment windows
 * and shuts them all down. Command-line arguments can load a settings file into Params and create
 * named windows before the frame is shown, and main then shows every window in the windows list.
 * Each Environment is added to windows when created and removed when closed. quit walks that list,
 * asking each window to confirm unsaved changes before the menu itself is disposed.
 */
package flap;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

@SuppressWarnings("deprecation")
public class MainMenu extends Frame {
	static final long serialVersionUID = 1L;
	// Keeps track of all the windows created.
	Vector windows = new Vector(1, 1);
	String paramsFileName = ".flaprc";
	boolean isApplet = false;
	Environment target;

	public static final String STR_FSA = "FSM Designer";
	public static final String STR_QUIT = "QUIT";

	public static final String osName = System.getProperty("os.name");
	public static final String fileSeparator = System.getProperty("file.separator");
	public static String workingDirectory = System.getProperty("user.dir");

	static {
		// Makes workingDirectory non-null and ending in the separator, so file names can be
		// appended directly; "/home/u" becomes "/home/u/" where the separator is '/'.
		if (workingDirectory == null) {
			workingDirectory = "";
		} else if (!workingDirectory.endsWith(fileSeparator)) {
			workingDirectory += fileSeparator;
		}
	}

	public static void main(String[] args) {
		MainMenu mainMenu = new MainMenu(args, false);
		mainMenu.pack();
		mainMenu.setVisible(true);
		// Shows the windows that parseArgs created.
		mainMenu.showWindows();
	}

	public MainMenu(String args[], boolean isApplet) {
		super(STR_FSA);
		this.isApplet = isApplet;

		setLayout(new GridLayout(2, 1));

		// process the arguments, whose settings the buttons take
		if (args != null)
			parseArgs(args);

		// Read after parseArgs, so colours from a loaded settings file apply to the buttons.
		Color mmcolor = Params._mm_backcolor;
		Component item;
		add(item = new Button(STR_FSA));
		item.setBackground(mmcolor);
		add(item = new Button(STR_QUIT));
		item.setBackground(mmcolor);

	}

	public boolean handleEvent(Event evt) {
		if (evt.id == Event.WINDOW_DESTROY) {
			// Closing the menu asks each open window about unsaved work; if one answer cancels,
			// the remaining windows stay open.
			quit(null);
		}
		return super.handleEvent(evt);
	}

	public boolean action(Event evt, Object arg) {
		if (evt.target instanceof Button) {
			// If the command is "QUIT", create a confirmation box.
			if (STR_QUIT.equals(arg)) {
				// A null target makes quit skip the single-window step and go straight to the full
				// list.
				target = null;
				new DialogThread(this, 5).start();
			} else if (STR_FSA.equals(arg)) {
				Environment env = createEnvironment("(no name)");
				env.setVisible(true);
			} else {
				return false;
			}

		} else if (evt.target instanceof Environment) {
			// Close asks about a modified machine first, as quit() does; Cancel keeps the window.
			if ("Close".equals(arg)) {
				Environment env = (Environment) evt.target;
				if (env.testSavedAndProceed()) {
					windows.removeElement(env);
					env.setVisible(false);
				}
			} else if ("Quit Designer".equals(arg)) {
				// Quitting from a designer window asks about that window first, then the rest.
				target = (Environment) evt.target;
				new DialogThread(this, 5).start();
			}
		}
		return super.action(evt, arg);
	}

	public java.awt.Dimension getPreferredSize() {
		return new java.awt.Dimension(Params._mm_width, Params._mm_height);
	}

	/**
	 * Stops and returns false as soon as any testSavedAndProceed refuses, leaving the remaining
	 * windows and the menu open, while windows already handled stay closed. Each window is made
	 * visible before it is asked, so the user sees which machine is meant.
	 */
	public boolean quit(Object o) {
		Environment env;
		if (o != null) {
			env = (Environment) o;
			env.setVisible(true);
			if (!env.testSavedAndProceed()) {
				return false;
			}
			windows.removeElement(env);
			env.setVisible(false);
		}
		// each handled window is removed, so the next one is always at index 0
		for (int i = 0; i < windows.size();) {
			env = (Environment) windows.elementAt(i);
			env.setVisible(true);
			if (!env.testSavedAndProceed()) {
				return false;
			}
			windows.removeElement(env);
			env.setVisible(false);
		}
		this.setVisible(false);
		this.dispose();
		return true;
	}

	/**
	 * Only the first flag may take a -p settings file, and readParams runs whenever args[0] is a
	 * flag, using .flaprc if no -p is given. A flag may be followed by a window name, which
	 * carries over to later flags, and each -fa creates a window. For example {"-fa", "M1"} reads
	 * .flaprc and creates M1, while {"-p", "rc", "-fa"} loads rc and creates "(no name)".
	 */
	void parseArgs(String[] args) {
		String str;
		String name = "(no name)";

		for (int i = 0; i < args.length;) {
			if (args[i].startsWith("-")) {
				str = args[i++];

				// first parameter are settings
				if (i == 1) {
					if (str.equalsIgnoreCase("-p") && i < args.length && !args[i].startsWith("-"))
						paramsFileName = args[i++];
					readParams();
				}

				// second parameter is a name of the environment window
				if (i < args.length && !args[i].startsWith("-"))
					name = args[i++];

				if (str.equalsIgnoreCase("-fa")) {
					createEnvironment(name);
				}
			} else {
				// Words that follow no flag are skipped.
				i++;
			}
		}

	}

	protected void readParams() {
		Properties p = new Properties();
		try (FileInputStream pfis = new FileInputStream(paramsFileName)) {
			p.load(pfis);
		} catch (Exception ex) {
			System.err.println("jflap: unable to open file " + paramsFileName);
			return;
		}
		Params.load(p);
	}

	protected Environment createEnvironment(String name) {
		setCursor(Cursor.WAIT_CURSOR);

		Environment env = new Environment(name, this, isApplet);
		// The window is 30 pixels larger each way than the configured desktop size and is moved 20
		// pixels from its default location.
		env.setSize(Params._e_width + 30, Params._e_height + 30);
		windows.addElement(env);
		env.setLocation(env.getX() + 20, env.getY() + 20);
		setCursor(Cursor.DEFAULT_CURSOR);
		return env;
	}

	public void showWindows() {
		Enumeration e = windows.elements();
		while (e.hasMoreElements()) {
			Environment env = (Environment) e.nextElement();
			env.setVisible(true);
		}
	}

	// implementation of any action taken after user clicks on specific buttons
	// on confirmation dialog box
	void threadAction(int commandtype) {
		// commandtype is not used; the pending target, or null after the menu's QUIT, decides what
		// quit asks about.
		this.quit(target);
	}

	// Opens the given file in a new designer window
	public void OpenFileAsGraphic(String fileName) {
		Environment env = createEnvironment(fileName);
		env.setVisible(true);

	}

}
