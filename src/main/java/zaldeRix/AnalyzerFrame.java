package zaldeRix;

import java.awt.AWTEvent;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;

import javax.swing.JFrame;

/**
 * Hosts the Analyzer panel as a standalone window and builds its menu bar; menu actions are
 * handled by Analyzer's AnalyzerActionListener.
 */
class AnalyzerFrame extends JFrame {
	static final long serialVersionUID = 1L;
	Analyzer teApplet;

	public AnalyzerFrame(Analyzer teApplet, String fileName) {
		super("DECADA: Discrete-Event Control & Diagnosis Analyzer");
		this.teApplet = teApplet;

		// Must run before the Applications loop, which reads the MENU entries this loads.
		this.teApplet.readFiletoVar("MenuItems", this.teApplet.MENU);
		// Creating the "File" menu
		Menu m1 = new Menu("File");
		m1.add(new MenuItem(Analyzer.MI_NEW));
		m1.add(new MenuItem(Analyzer.MI_OPEN));
		m1.add(new MenuItem(Analyzer.MI_SAVE));
		m1.add(new MenuItem(Analyzer.MI_SAVEAS));
		m1.add(new MenuItem("-"));
		m1.add(new MenuItem(Analyzer.MI_EXIT));
		m1.addActionListener(this.teApplet.new AnalyzerActionListener());

		// Creating the "Applications" menu
		Menu m2 = new Menu("Applications");

		// The loop leaves teApplet.m pointing at the last MenuInfo; with an empty MENU the
		// Applications menu stays empty.
		for (int i = 0; i < this.teApplet.MENU.size(); i++) {
			this.teApplet.m = (MenuInfo) (this.teApplet.MENU.elementAt(i));
			m2.add(new MenuItem(this.teApplet.m.gettitle()));
		}

		m2.addActionListener(this.teApplet.new AnalyzerActionListener());

		// Creating the "Draw" menu
		Menu m3 = new Menu("Draw");
		m3.add(new MenuItem(Analyzer.STATE_MACHINE));
		m3.add(new MenuItem(Analyzer.CONT_MASK_TABLE));
		m3.addActionListener(this.teApplet.new AnalyzerActionListener());

		// Creating the "Settings" menu
		Menu m4 = new Menu("Settings");

		Menu userMode = new Menu("User Mode");
		userMode.add(new MenuItem(Analyzer.ADVANCED));
		userMode.add(new MenuItem(Analyzer.BEGINNER));

		m4.add(userMode);
		m4.add(new MenuItem(Analyzer.ADD_MENU_ITEM));
		m4.add(new MenuItem(Analyzer.DELETE_MENU_ITEM));

		m4.addActionListener(this.teApplet.new AnalyzerActionListener());
		// The submenu gets its own listener because its items fire on userMode, not on m4.
		userMode.addActionListener(this.teApplet.new AnalyzerActionListener());

		// Creating the "Help" menu
		Menu m5 = new Menu("Help");
		m5.add(new MenuItem(Analyzer.COMP_MA));
		m5.add(new MenuItem(Analyzer.FSM_AN));
		m5.add(new MenuItem(Analyzer.FSM_DE));
		m5.add(new MenuItem(Analyzer.DEV_HELP));
		m5.addActionListener(this.teApplet.new AnalyzerActionListener());

		// Creating the MenuBar and adding components
		MenuBar mb = new MenuBar();
		mb.add(m1);
		mb.add(m2);
		mb.add(m3);
		mb.add(m4);
		mb.add(m5);
		this.setMenuBar(mb);

		// Must be cleared before init() so that init does not look for applet parameters.
		this.teApplet.inAnApplet = false; // No need for HTML parameters since
										  // this is really an application
		this.teApplet.init();

		getContentPane().add("Center", this.teApplet);

		// A null fileName opens the window with no document loaded.
		if (fileName != null) {
			this.teApplet.readFile(fileName);
		}

		/*
		 * In order to catch the "processEvent()" messages, we have to call
		 * "enableEvents()". Otherwise, the event will never be delivered. We
		 * enable events for both key presses and window closing.
		 */
		enableEvents(
				AWTEvent.KEY_EVENT_MASK + AWTEvent.WINDOW_EVENT_MASK);

		pack();
		setVisible(true);
	}

	/**
	 * Forwards events to the applet when one is set. Otherwise, just do the
	 * default call to processEvent.
	 */
	protected void processEvent(AWTEvent e) {
		// Once teApplet is set, every event goes to the applet and the default frame handling is
		// skipped.
		if (teApplet != null)
			teApplet.callProcessEvent(e);
		else
			super.processEvent(e);
	}
}
