package zaldeRix;

import flap.MainMenu;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The panel of an Input Window: one data file of an application, which can be edited, saved and
 * shown in the designer.
 */
class Input extends Tutorial {
	static final long serialVersionUID = 1L;
	static String MI_SAVE = "Save";
	static String MI_SHOWGRAPHIC = "Show Graphic";

	MainMenu mainMenu;

	Input(MainMenu mainMenu) {
		this.mainMenu = mainMenu;
	}

	public void init() {
		super.init();
		ActionListener listener = new InputActionListener();
		Button b;
		buttonPanel.add(b = new Button(MI_SAVE));
		b.addActionListener(listener);
		buttonPanel.add(b = new Button(MI_SHOWGRAPHIC));
		b.addActionListener(listener);
	}

	/**
	 * The window's data file stays its own, even when it does not exist yet and the read fails.
	 */
	protected void readFile(String fileName) {
		super.readFile(fileName);
		// Cleared and refilled, so currFile names the requested file whatever the parent's read
		// left in it.
		currFile.setLength(0);
		currFile.append(fileName);
	}

	class InputActionListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			// Every command other than Save is taken as Show Graphic and opens the current file in
			// the designer.
			if (ae.getActionCommand().equals(MI_SAVE))
				writeFile(currFile.toString());
			else
				mainMenu.OpenFileAsGraphic(currFile.toString());
		}
	}
}
