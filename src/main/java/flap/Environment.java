package flap;

import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

import zaldeRix.DoFileDialog;

/**
 * A designer window: a Desktop to draw one machine on, and a File menu to save it, show it as a
 * table and edit its events' controllability and masking.
 */
public class Environment extends Frame
{
	static final long serialVersionUID = 1L;
	static final String NO_NAME = "(no name)";
	static final String SAVE = "Save", SAVE_AS = "Save As", TEXTUAL = "Textual Representation",
		TABLE = "Controllability/Masking Table", CLOSE = "Close", QUIT = "Quit Designer";
	static final String[] YES_NO_CANCEL = {"Yes", "No", "Cancel"};

	MainMenu mainMenu;
	Machine machine;
	Desktop desktop;
	/**
	 * The file the machine is saved to; null until the window has one.
	 */
	String file;

	public Environment(String name, MainMenu mainMenu, boolean isApplet)
	{
		super(name);
		this.mainMenu = mainMenu;

		Menu m = new Menu("File");
		m.add(SAVE);
		m.add(SAVE_AS);
		m.add(TEXTUAL);
		m.add(TABLE);
		m.add(CLOSE);
		m.add(QUIT);
		MenuBar mb = new MenuBar();
		mb.add(m);
		setMenuBar(mb);

		// Only a real name becomes the save target, so the placeholder title is never written to
		// as a file.
		if (!NO_NAME.equals(name))
			file = name;
		// A name that is no existing file gives an empty machine; a failed read shows the reader's
		// message and also ends with one.
		if (new File(name).isFile())
		{
			MyFileReader reader = new MyFileReader();
			try
			{
				reader.read(name);
				machine = reader.a;
			}
			catch (Exception e)
			{
				message(e.getMessage());
			}
		}
		// The desktop always comes from the machine, so a read machine keeps the Desktop it was
		// drawn on.
		if (machine == null)
			machine = new FSA(new Desktop());
		desktop = machine.d;
		add("Center", desktop);
	}

	/**
	 * A hidden window is disposed too, so that the program ends once its last window has gone.
	 */
	public void setVisible(boolean b)
	{
		super.setVisible(b);
		if (!b)
			dispose();
	}

	public boolean handleEvent(Event evt)
	{
		if (evt.id == Event.WINDOW_DESTROY)
		{
			// The window's close takes the same path through MainMenu as the Close menu item.
			mainMenu.postEvent(new Event(this, Event.ACTION_EVENT, CLOSE));
			return true;
		}
		return super.handleEvent(evt);
	}

	public boolean action(Event evt, Object arg)
	{
		// Action events from anything but a menu item go on to the default handling.
		if (!(evt.target instanceof MenuItem))
			return false;
		if (SAVE.equals(arg))
			save(file);
		else if (SAVE_AS.equals(arg))
			save(null);
		else if (TEXTUAL.equals(arg))
			showTextual();
		else if (TABLE.equals(arg))
			showTable();
		else if (CLOSE.equals(arg) || QUIT.equals(arg))
			// MainMenu closes the window or, after asking, quits the designer
			mainMenu.postEvent(new Event(this, Event.ACTION_EVENT, arg));
		else
			return false;
		return true;
	}

	/**
	 * Writes the machine to path, asking for a file when path is null, in the format MyFileReader
	 * reads. Returns whether it was written.
	 */
	boolean save(String path)
	{
		// An invalid machine is reported before any file dialog opens, and nothing is written.
		String error = machine.checkMachine();
		if (error != null)
		{
			message(error);
			return false;
		}
		if (path == null)
			path = new DoFileDialog(this, SAVE_AS, FileDialog.SAVE).getPath();
		// A cancelled dialog leaves file, title and the modified flag as they were.
		if (path == null)
			return false;

		// the initial state comes first
		Vector states = (Vector) desktop.theStates.clone();
		// The clone keeps the desktop's own list in order. Example: states q0, q1, q2 with initial
		// q2 are written q2, q0, q1.
		states.removeElement(desktop.initialState);
		states.insertElementAt(desktop.initialState, 0);
		try
		{
			PrintWriter out = new PrintWriter(new FileWriter(path));
			out.println(states.size());
			for (Enumeration e = states.elements(); e.hasMoreElements();)
			{
				State s = (State) e.nextElement();
				// Called before transitionCount is read, and the count line must match the
				// transition lines written after it.
				desktop.setTransitions(s, true);
				out.println(s.label + " " + (s.isFinal ? 1 : 0) + " " + s.transitionCount);
				for (Enumeration f = s.transitions.elements(); f.hasMoreElements();)
				{
					Transition t = (Transition) f.nextElement();
					out.println(t.label + " " + t.to.label);
				}
			}
			out.close();
		}
		catch (IOException e)
		{
			message(e.getMessage());
			return false;
		}
		// File, title and modified change only after the whole machine was written.
		file = path;
		desktop.modified = false;
		setTitle(path);
		return true;
	}

	void showTextual()
	{
		// The text goes beside the machine's file as file + ".txt", so an unsaved machine needs a
		// file first.
		if (file == null && !save(null))
			return;
		String textFile = file + ".txt";
		try
		{
			FileWriter out = new FileWriter(textFile);
			out.write(desktop.toTabular());
			out.close();
		}
		catch (IOException e)
		{
			message(e.getMessage());
			return;
		}
		new ShowOutputFile(textFile).setVisible(true);
	}

	void showTable()
	{
		if (file == null && !save(null))
			return;
		// A saved table beside the machine, file + "_events", wins over building one from the
		// drawn machine.
		if (new File(file + "_events").exists())
			new InputFileFrame(this, file + "_events");
		else
			new InputFileFrame(this, file, machine);
	}

	/**
	 * Asks whether to save a modified machine. Returns false when the user cancels or the save
	 * does not happen.
	 */
	public boolean testSavedAndProceed()
	{
		if (!desktop.modified)
			return true;
		TextInDialog dialog = new TextInDialog("The machine " + getTitle() + " is modified.\nSave it?",
			YES_NO_CANCEL, this, "Save");
		dialog.setVisible(true);
		dialog.dispose();
		String button = dialog.getPushedButton();
		// Yes saves, asking for a file if there is none; No goes on; Cancel or no button at all
		// stops.
		if (YES_NO_CANCEL[0].equals(button))
			return save(file);
		return YES_NO_CANCEL[1].equals(button);
	}

	void message(String text)
	{
		OKDialog dialog = new OKDialog(text, this, "Error");
		dialog.setVisible(true);
		dialog.dispose();
	}
}
