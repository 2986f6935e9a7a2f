/*
 * A window that shows a text file in a text area, with the file's path in its title. ReadFile
 * fills the area; if reading fails, the exception is printed and the area keeps what it had.
 */
package flap;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import zaldeRix.Analyzer;
import zaldeRix.ReadFile;

class ShowOutputFile extends Frame
{
	static final long serialVersionUID = 1L; 
    TextArea tf;
    StringBuffer currFile = new StringBuffer();


    public ShowOutputFile(String whichFile)
    {
        super("Textual Representation of State Machine:" + whichFile);
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        setLayout(gridbag);
        c.gridx = 6;
        c.gridy = 8;
        tf = new TextArea(10, 30);
        gridbag.setConstraints(tf, c);
        add(tf);
        readFile(whichFile);
        setSize(300, 300);
        addWindowListener(new Closer());
    }


    protected String parseFileName(String which)
    {
        // Returns the text after the last separator; with no separator, lastIndexOf gives -1 and
        // the whole string is returned.
        return which.substring(which.lastIndexOf(Analyzer.fileSeparator) + 1);
    }


    protected void readFile(String which)
    {
        try
        {
            new ReadFile(which, tf);
            // currFile changes only after ReadFile returns, so after a failure it keeps the
            // previous path.
            currFile.setLength(0);
            currFile.append(which);
        }
        catch (IOException e1)
        {
            System.out.println("Exception in readFile: " + e1.toString());
        }
        catch (Exception e2)
        {
            System.out.println("Exception in readFile: " + e2.toString());
        }
    }


    /**
     * A listener, not handleEvent: once the text area has had the focus, the toolkit's input
     * method support adds a window listener, and AWT then delivers window events only to listeners.
     */
    class Closer extends WindowAdapter
    {
        public void windowClosing(WindowEvent e)
        {
            setVisible(false);
            dispose();
        }
    }
}
