package zaldeRix;

import flap.Desktop;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowEvent;

/**
 * A panel holding a Desktop to draw a state machine on, for a DrawFrame.
 */
public class Draw extends Applet {
	static final long serialVersionUID = 1L;

	public Frame parent;
	boolean inAnApplet = true;
	Desktop desktop;

	public void init() {
		desktop = new Desktop();
		setLayout(new BorderLayout());
		add("Center", desktop);
	}

	public void callProcessEvent(AWTEvent e) {
		// Only window closing is acted on, and parent must be set before such an event arrives.
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
			parent.dispose();
	}
}
