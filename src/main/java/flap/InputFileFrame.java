/*
 * Asks for the plant file and supervisor count that a ContMaskTableWindow needs, then opens that
 * window. The constructor used decides the layout: with no file name, a top row with a text field
 * and a Browse button is added. With readFromFile set, no dialog is shown and the table window
 * opens at once from the file. While the dialog is up, parentFrame is disabled, and OK, Cancel or
 * closing the window enable it again. noOfSuperv is kept current by the text listener and read
 * when OK is pressed.
 */
package flap;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import zaldeRix.DoFileDialog;

@SuppressWarnings("deprecation")
public class InputFileFrame extends JFrame
{
	
    static final long serialVersionUID = 1L; 
    Frame        parentFrame = null;
    String       fileName = null;
    /**
     * Holds the typed or browsed plant file name; it is read on OK only when fileName is still
     * null.
     */
    TextField    inputFile = new TextField("", 50);
    Button       browseButton = new Button("Browse"),
                 okButton = new Button("OK"),
                 cancelButton = new Button("Cancel");
    TextField   supervCountField;
    Machine      machine = null;
    /**
     * Parsed from supervCountField on every edit; it stays 1 unless a valid integer is typed.
     */
    int          noOfSuperv = 1;
    boolean readFromFile = false;



    public InputFileFrame(Frame parentFrame)
    {
        super();
        this.parentFrame = parentFrame;
        this.machine = null;

        // A null name selects the layout with the file-name row.
        initializeFrame(null,false);
    }    
    

    public InputFileFrame(Frame parentFrame, String fileName, Machine machine)
    {
        super();
        this.parentFrame = parentFrame;
        this.fileName = fileName;
        this.machine = machine;
        initializeFrame(fileName,false);
    }



    // The base file name is the part of fileSpec before its last '_'.
    public InputFileFrame(Frame parentFrame, String fileSpec)
    {
        super();
        this.parentFrame = parentFrame;
        // fileSpec must contain '_', because with none lastIndexOf gives -1 and substring throws;
        // for example "plant_3" gives the base name "plant".
        int l=fileSpec.lastIndexOf('_');
        
        this.fileName = fileSpec.substring(0,l);
        // The full fileSpec only makes the name non-null; with readFromFile true, the table window
        // opens from fileName and this frame is never shown.
        initializeFrame(fileSpec,true);
    }
    
        
    
    private void initializeFrame(String name, boolean readFromFile)
    {
       
    	this.readFromFile = readFromFile;
        // Three rows (North, West, South) are used when the file must be asked for, and two
        // otherwise.
        if (name == null)
        {
            getContentPane().setLayout(new BorderLayout(3, 1));

            Panel p = new Panel();
            p.add(new JLabel("Please specify the plant filename to which this table belongs :"));
            p.add(inputFile);
            p.add(browseButton);
            browseButton.addActionListener(new ButtonListener());
            getContentPane().add("North", p);

        }
        else getContentPane().setLayout(new BorderLayout(2, 1));
       
        
        if(readFromFile==false){
        
        Panel p1 = new Panel();
        p1.add(new JLabel("Number of Supervisors :"));
        supervCountField = new TextField("1", 2);
        supervCountField.addTextListener(new TextFieldListener());
        p1.add(supervCountField);
        getContentPane().add("West", p1);

        Panel p2 = new Panel();
        p2.add(okButton);
        p2.add(cancelButton);
        getContentPane().add("South", p2);
        

        
        okButton.addActionListener(new ButtonListener());
        cancelButton.addActionListener(new ButtonListener());


        // parentFrame must be non-null. It is used for placement here and is re-enabled by OK,
        // Cancel or closing the window.
        setLocation(parentFrame.getX() + 10, parentFrame.getY() + 10);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        // Window events must be enabled for processWindowEvent to see WINDOW_CLOSING and enable
        // the parent again.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
        // Disabling the parent makes the user finish with this dialog before going back to it.
        parentFrame.setEnabled(false);
        setVisible(true);
        }
        else new ContMaskTableWindow(parentFrame,fileName);
    }

    protected void processWindowEvent(WindowEvent e)
    {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) parentFrame.setEnabled(true);
    }


    


    class ButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            String s = e.getActionCommand();
            if(s.equals("Browse"))
            {
                DoFileDialog d = new DoFileDialog(InputFileFrame.this, "Please select a file");
                inputFile.setText(d.getPath());
            }
            else if(s.equals("OK"))
            {
                dispose();
                parentFrame.setEnabled(true);
                // A file name given to the constructor takes priority over the text field.
                if (fileName == null) fileName = inputFile.getText();
                // An empty name only reports the error; the dialog is already disposed, so the
                // user has to open it again.
                if (fileName.equals("")) JOptionPane.showMessageDialog(parentFrame, "No plant file is specified", "No Input Provided!", JOptionPane.ERROR_MESSAGE);
                else
                {
                	// The table window gets the last valid supervisor count and the machine, which
                	// is null unless it was given to the second constructor.
                	new ContMaskTableWindow(parentFrame, fileName, noOfSuperv, machine).setLocationRelativeTo(parentFrame);
                }
            }
            else if(s.equals("Cancel"))
            {
                dispose();
                fileName = null;
                parentFrame.setEnabled(true);
            }
        }
    }


    class TextFieldListener implements TextListener
    {
        public void textValueChanged(TextEvent te)
        {
            try
            {
                // Each edit parses the whole field again; on text that is not an integer,
                // including an empty field mid-edit, the error is shown and the last valid count
                // is kept.
                noOfSuperv = Integer.parseInt(supervCountField.getText());
            }
            catch (NumberFormatException nfe)
            {
                JOptionPane.showMessageDialog(parentFrame, "Please input \"Number of Supervisors\" in proper format (Integer format).", "Input Error!", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
