package zaldeRix;

import java.awt.AWTEvent;
import java.awt.Frame;

/**
 * Hosts a Tutorial panel in its own window, optionally loading a file at startup.
 */
class GuiIndexFrame extends Frame {
	static final long serialVersionUID = 1L;
	Tutorial teApplet;

	public GuiIndexFrame(Tutorial teApplet, String title, String fileName) {
		setTitle(title);
		this.teApplet = teApplet;
		// Must be cleared before init() so it takes the application path.
		this.teApplet.inAnApplet = false; // No need for HTML parameters since
		// this is really an application

		this.teApplet.init();

		add("Center", this.teApplet);
		this.teApplet.parent = this;
		// Loading happens after parent is set and before pack, so the window is sized for the
		// loaded content.
		if (fileName != null)
			this.teApplet.readFile(fileName);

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
		if (teApplet != null)
			teApplet.callProcessEvent(e);
		else
			super.processEvent(e);
	}
}
