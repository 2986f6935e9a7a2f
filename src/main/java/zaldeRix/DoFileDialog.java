package zaldeRix;

import java.awt.FileDialog;
import java.awt.Frame;

/**
 * A modal file dialog that is shown as soon as it is made.
 */
public class DoFileDialog extends FileDialog {
	static final long serialVersionUID = 1L;

	public DoFileDialog(Frame frame, String title) {
		this(frame, title, FileDialog.LOAD);
	}

	public DoFileDialog(Frame frame, String title, int mode) {
		super(frame, title, mode);
		// Shown from the constructor, and FileDialog is modal, so the constructor returns only
		// after the user chooses or cancels.
		setVisible(true);
	}

	/**
	 * The directory and file chosen, or null when the dialog was cancelled.
	 */
	public String getPath() {
		if (getFile() == null)
			return null;
		return getDirectory() + getFile();
	}
}
