/*
 * Builds a standalone window around a Tutorial applet: a Book-Sections menu bar, the applet
 * switched out of applet mode and initialized, and an optional first file loaded. The frame
 * forwards its events to the applet's processEvent, so closing the window disposes this frame
 * through the applet's parent field.
 */
package zaldeRix;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;

class TutorialFrame extends Frame {

	static final long serialVersionUID = 1L;

	Tutorial teApplet;

	public TutorialFrame(Tutorial applet, String title, String fullPath) {

		this.setTitle(title);
		this.teApplet = applet;

		// setup menubar
		Menu M = new Menu("Book-Sections");
		M.add(new MenuItem(Tutorial.COMPMA));
		M.add(new MenuItem(Tutorial.INTROV));
		M.add(new MenuItem(Tutorial.IOF));
		Menu M2 = new Menu("Menus");
		M2.add(new MenuItem(Tutorial.FIL));
		M2.add(new MenuItem(Tutorial.APPL));
		M2.add(new MenuItem(Tutorial.RN));
		M.add(M2);
		Menu M3 = new Menu("Windows");
		M3.add(new MenuItem(Tutorial.DF));
		M3.add(new MenuItem(Tutorial.RS));
		M.add(M3);
		Menu M4 = new Menu("Underlying Functions");
		M4.add(new MenuItem(Tutorial.ALLF));
		M4.add(new MenuItem(Tutorial.TPF));
		M4.add(new MenuItem(Tutorial.LLF));
		M4.add(new MenuItem(Tutorial.ANF));
		M.add(M4);
		M.add(new MenuItem(Tutorial.RSV));
		M.add(new MenuItem(Tutorial.CONC));

		// Items of a submenu fire on that submenu, so the one with files to open gets the listener
		// too.
		M.addActionListener(this.teApplet.new MyActionListener());
		M4.addActionListener(this.teApplet.new MyActionListener());

		MenuBar MB = new MenuBar();
		MB.add(M);
		this.setMenuBar(MB);

		// Cleared before init and readFile so their messages skip showStatus, which has no browser
		// here.
		teApplet.inAnApplet = false;
		// Called directly because no browser runs the applet lifecycle; it must precede readFile,
		// which writes into taText and statusBar.
		teApplet.init();
		this.add("Center", teApplet);
		teApplet.parent = this;

		if (fullPath != null)
			teApplet.readFile(fullPath);

		super.enableEvents(AWTEvent.WINDOW_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
		pack();
		this.setVisible(true);
	}

	protected void processEvent(AWTEvent e) {
		if (teApplet != null)
			teApplet.callProcessEvent(e);
		else
			super.processEvent(e);
	}

}
