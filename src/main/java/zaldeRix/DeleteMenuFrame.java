package zaldeRix;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.List;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Lists the menu titles and, on Ok, rewrites the MenuItems file with every entry that was not
 * selected.
 */
class DeleteMenuFrame extends Frame {
	static final long serialVersionUID = 1L;
	List itemList;
	Vector menuItems;
	String[] items;
	String record = "";

	/**
	 * Builds an empty frame with no list, so Ok must never fire on it.
	 */
	public DeleteMenuFrame() {

	}

	public DeleteMenuFrame(Vector menuItems) {

		super("Delete a new menu item");
		this.menuItems = menuItems;

		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		// Setting layout of the DeleteFrame
		setLayout(gb);

		c.gridx = 6;
		c.gridy = 0;
		// Multiple selection is allowed, so several entries can be removed at once.
		itemList = new List(5, true);
		for (int i = 0; i < menuItems.size(); i++) {
			MenuInfo m = (MenuInfo) menuItems.elementAt(i);
			itemList.add(m.title);
		}
		gb.setConstraints(itemList, c);
		add(itemList);

		c.gridx = 0;
		c.gridy = 12;
		Button b1 = new Button("Ok");
		b1.addActionListener(new buttonListener());
		gb.setConstraints(b1, c);
		add(b1);

		c.gridx = 4;
		c.gridy = 12;
		Button b2 = new Button("Cancel");
		b2.addActionListener(new buttonListener());
		gb.setConstraints(b2, c);
		add(b2);

		this.setSize(400, 250);
		this.setVisible(true);
	}

	boolean isContained(String s, String[] str) {
		boolean contained = false;

		for (int i = 0; i < str.length; i++) {
			// Compares references, not text; a match needs the same String objects that were put
			// into the list.
			if (s == str[i]) {
				contained = true;
			}

		}
		return (contained);
	}

	/**
	 * Writes the text to MenuItems. A failure is shown, and false returned so the window stays open.
	 */
	boolean write(String text, boolean append) {
		try {
			new WriteFileVar("MenuItems", text, append);
			return true;
		} catch (Exception ex) {
			System.out.println(ex.toString());
			JOptionPane.showMessageDialog(this, ex.toString(), "MenuItems was not written",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	class buttonListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {

			Object source = e.getSource();

			if (source instanceof Button) {
				if (((Button) source).getLabel().equals("Ok")) {

					// The file is emptied and each kept entry appended, so the file holds only the
					// kept entries.
					items = itemList.getSelectedItems();
					if (!write("", false))
						return;

					for (int i = 0; i < DeleteMenuFrame.this.menuItems.size(); i++) {
						MenuInfo m = (MenuInfo) DeleteMenuFrame.this.menuItems
								.elementAt(i);

						// Compares whether the string is contained in the
						// selected (to be deleted) items, if not, the item is
						// written back to the menu file. If yes then it is ignored.
						if (!isContained(m.title, items)) {
							record = "";

							// Record layout is title(in1,in2,...,output:helpfile@parameter); with
							// two inputs: T(a,b,o:h@p);
							record = record + m.title + "(";

							for (int j = 0; j < m.input.size(); j++) {
								record = record + m.input.elementAt(j);
								record = record + ",";
							}
							record = record + m.output + ":" + m.helpfile + "@"
									+ m.parameter + ");";
							if (!write(record, true))
								return;
						}

					}

					((Window) (((Component) e.getSource()).getParent()))
							.setVisible(false);
					((Window) (((Component) e.getSource()).getParent()))
							.dispose();

				} else if (((Button) source).getLabel().equals("Cancel")) {
					((Window) (((Component) e.getSource()).getParent()))
							.setVisible(false);
					((Window) (((Component) e.getSource()).getParent()))
							.dispose();
				}
			}
		}
	}

}
