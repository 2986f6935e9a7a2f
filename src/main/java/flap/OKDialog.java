/*
 * A TextInDialog with a single OK button, modal over the given frame.
 */
package flap;

import java.awt.Frame;

public class OKDialog extends TextInDialog
{
    static final long serialVersionUID = 1L; 
    private static final String OK_STRING = "   OK   ";
    private static final String[] OKButtonStr = {OK_STRING};

    public OKDialog(String text, Frame frame, String title)
    {
        super(text, OKButtonStr, frame, title);
    }
}
