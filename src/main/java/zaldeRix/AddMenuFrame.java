/*
 * A window with a one-line text area and Ok/Cancel buttons for entering a menu item; Ok hands the
 * text, prefixed with a newline, to WriteFileVar under "MenuItems" and closes, while Cancel just
 * closes.
 */
package zaldeRix;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddMenuFrame extends Frame {

	static final long serialVersionUID = 1L;

	TextArea tf;
	String str = "";

	public AddMenuFrame() {

		super("Add a new menu item");

		GridBagLayout gridBagLayout = new GridBagLayout();
		GridBagConstraints lc = new GridBagConstraints();

		setLayout(gridBagLayout);
		// The text area sits in column 6 of row 0; both buttons share row 12, at columns 0 and 4.
		lc.gridx = 6;
		lc.gridy = 0;


		tf = new TextArea(1, 30);
		gridBagLayout.setConstraints(tf, lc);
		add(tf);

		lc.gridx = 0;
		lc.gridy = 12;
		Button b1 = new Button("Ok");
		b1.addActionListener(new buttonListener());
		gridBagLayout.setConstraints(b1, lc);
		add(b1);

		lc.gridx = 4;
		lc.gridy = 12;
		Button b2 = new Button("Cancel");
		b2.addActionListener(new buttonListener());
		gridBagLayout.setConstraints(b2, lc);
		add(b2);
		setSize(400, 250);
		setVisible(true);

	}

	/**
	 * Returns the live text, whereas getstringvalue returns only what Ok last captured, newline
	 * included, or "" if Ok was never pressed.
	 */
	public String getstring() {
		return tf.getText();
	}

	public String getstringvalue() {
		return str;
	}


	/**
	 * Tells the buttons apart by label, so renaming a button silently disables its branch.
	 */
	class buttonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {

			Object b = e.getSource();
			if (b instanceof Button) {
				if (((Button) b).getLabel().equals("Ok")) {

					// The leading newline puts each new entry on its own line after earlier ones.
					str = "\n" +tf.getText();

					try {
						new WriteFileVar("MenuItems", str, true);
					} catch (Exception ex) {
						// A failure is only printed; the frame is closed regardless, and because
						// the buttons are added straight to the frame, getParent yields that
						// frame.
						System.out.println(ex.toString());
					}
					((Window) ((Component) e.getSource()).getParent())
							.setVisible(false);
					((Window) ((Component) e.getSource()).getParent())
							.dispose();
				}

				else if (((Button) b).getLabel().equals("Cancel")) {
					((Window) ((Component) e.getSource()).getParent())
							.setVisible(false);
					((Window) ((Component) e.getSource()).getParent())
							.dispose();
				}

			}
		}
	}
}
