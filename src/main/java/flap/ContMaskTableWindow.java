package flap;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.ItemSelectable;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Window for editing the controllability and masking information
 * of each event for each supervisor, saved to the "_events" file.
 */

public class ContMaskTableWindow extends JFrame
{
	static final long serialVersionUID = 1L;
	Frame parentFrame = null;
	StringBuffer filename = new StringBuffer();
	LinkedList Supervisorlist = new LinkedList();
	Vector theEventsVect;
	int NoOfSupervisor = 1;
	//for each event and supervisor there are three components:
	//a controllability check box, a mask check box and a text field
	Vector theComponents = new Vector();
	Panel upanel;
	Panel bpanel; //button panel
	Panel cpanel; //event table panel

	public ContMaskTableWindow(Frame parent, String plantFile, int noofSuper, Machine machine)
	{
		super(plantFile + "_events");

		parentFrame = parent;
		filename.append(plantFile + "_events"); //note: stringbuffer not a string

		NoOfSupervisor = noofSuper;

		if( machine != null )
		{
			parseEventVector(
				machine.d.theTransitions
			);
		}
		else
		{
			// Without a machine, the events come from the plant file. Any failure there ends the
			// program.
			try
			{
				//pick up the transitions for the plant, and get the events collection
				MyFileReader plantReader = new MyFileReader();
				plantReader.read( plantFile );
				if( plantReader.a != null )
				{
					parseEventVector(
						plantReader.a.d.theTransitions
					);
				}

			}
			catch(Exception er)
			{
				System.out.println(er.getMessage());
				System.exit(0);
			}
		}

		initializeFrame( false );

	}


	// when the window should populate non-null fields
	public ContMaskTableWindow(Frame parent, String plantFile)
	{
		super(plantFile + "_events");
		parentFrame = parent;
		filename.append(plantFile + "_events"); //note: stringbuffer not a string

		// get the supervisor events
		try
		{
			//pick up the transitions for the plant, and get the events collection
			MyFileReader plantReader = new MyFileReader();
			plantReader.read( plantFile );
			if( plantReader.a != null )
			{
				parseEventVector(
					plantReader.a.d.theTransitions
				);
			}
		}
		catch(Exception er)
		{
			System.out.println(er.getMessage());
			System.exit(0);
		}

		File myFileList = new File(plantFile + "_events");
		BufferedReader br = null;
		String str = null;
		int noOfEvents = 0;
		String eventname = null;
		String masking_evt = null;
		int contBit;

		if( myFileList.exists() )
		{
			try
			{
				br = new BufferedReader( new FileReader( myFileList ) );

			}
			catch(FileNotFoundException e1)
			{
				e1.printStackTrace();
			}

			try
			{
				// first line: number of supervisors and number of events
				str = br.readLine();
				StringTokenizer st0 = new StringTokenizer( str );
				NoOfSupervisor = Integer.parseInt( st0.nextToken() );
				noOfEvents = Integer.parseInt( st0.nextToken() );

				// Every supervisor rereads the same event lines from this mark, so reset() only
				// works while the event section stays within this read-ahead limit.
				br.mark(1000000);
				for( int i = 0; i < NoOfSupervisor; i++ )
				{

					// every supervisor reads the same event lines, its own columns only
					br.reset();

					LinkedList controlist = new LinkedList();

					for( int j = 0; j < noOfEvents; )
					{
						// skip empty lines
						while( true )
						{
							str = br.readLine();
							if( str == null || str.equals("") == false )
								break;
						}
						// a file that ends early gives this supervisor the events read so far
						if( str == null )
							break;
						// Because ':' is a delimiter, a column saved as "1::ev" splits into the
						// two tokens "1" and "ev". For example, "ev 1::ev\t0::x" gives
						// ev,1,ev,0,x, and supervisor 1 skips 2 tokens to reach 0 and x.
						StringTokenizer st1 = new StringTokenizer( str, ": \t\n\r\f" );
						if( st1.hasMoreTokens() )
						{
							eventname = st1.nextToken();
							// skip the columns of the preceding supervisors
							for( int zz = 0; zz < 2 * i; ++zz )
								st1.nextToken();
							contBit = Integer.parseInt( st1.nextToken() );
							masking_evt = st1.nextToken();
							EventInfo ei = new EventInfo(eventname, contBit, masking_evt);
							controlist.add(ei); // put into list
							++j;
						}
					}
					Supervisorlist.add(controlist);
				}
			}
			catch( IOException i2 )
			{
				System.out.println("Error reading controllability/masking information");
				i2.printStackTrace();
			}

			// close the file
			try
			{
				br.close();
			}
			catch( IOException e )
			{
				e.printStackTrace();
			}
		}

		initializeFrame( true );

	}

	// Creates the frame
	protected void initializeFrame(boolean supInfo)
	{

		bpanel = new Panel();
		bpanel.setLayout(new GridLayout(1, 3));
		getContentPane().add("South", bpanel);
		JButton saveButton = new JButton("Save");
		JButton cancelButton = new JButton("Cancel");
		saveButton.addActionListener(new ButtonListener());
		cancelButton.addActionListener(new ButtonListener());
		bpanel.add(saveButton);
		bpanel.add(cancelButton);

		setEventTable(supInfo);

		setBounds(parentFrame.getX() + 20, parentFrame.getY() + 20, parentFrame.getWidth(), parentFrame.getHeight());
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		pack();
		setVisible(true);
		// The parent stays disabled until Save succeeds, Cancel is pressed or the window is closed,
		// since each re-enables it.
		parentFrame.setEnabled(false);
	}

	protected void processWindowEvent(WindowEvent e)
	{
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
			parentFrame.setEnabled(true);
	}

	// creates an event table from an event collection
	protected void setEventTable(boolean supInfo)
	{
		theComponents.removeAllElements();
		cpanel = new Panel();
		// this changes the panel in the content pane

		getContentPane().add("Center", cpanel);

		// There are two header rows, the supervisor numbers and the column titles, plus one row
		// per event.
		cpanel.setLayout(new GridLayout(theEventsVect.size() + 2, 1));

		//event name (1), then for each supervisor:
		//controllability checkbox (1), mask checkbox (1), mask value text (1)
		int ncols = NoOfSupervisor * 3 + 1;

		Panel panel1 = new Panel();
		panel1.setLayout(new GridLayout(1, NoOfSupervisor));
		//supervisor number

		panel1.add(new JLabel("Event Name"));
		for (int j = 1; j <= NoOfSupervisor; j++)
		{
			panel1.add(new JLabel("Supervisor" + j));
		}

		cpanel.add(panel1);

		Panel panel2 = new Panel();
		panel2.setLayout(new GridLayout(1, ncols));

		panel2.add(new JLabel(""));

		for (int i = 0; i < NoOfSupervisor; i++)
		{
			panel2.add(new JLabel("UnControllable? "));
			panel2.add(new JLabel("Mask: Id?"));
			panel2.add(new JLabel("Value?"));
		}
		cpanel.add(panel2);


		LinkedList mylist;
		JCheckBox contbox,
			maskbox;

		for (int i = 0; i < theEventsVect.size(); i++)
		{
			Panel panel = new Panel();
			panel.setLayout(new GridLayout(1, ncols));

			// event name
			JLabel elabel = new JLabel(theEventsVect.elementAt(i).toString());
			panel.add(elabel);

			for (int j = 0; j < NoOfSupervisor; j++)
			{
				// checkbox (controllability, selected when the stored bit is 0)
				contbox = new JCheckBox();
				int contBit = 0;
				String maskname = null;
				// a supervisor with nothing stored, as when no file exists, gets an empty row
				if (supInfo && j < Supervisorlist.size())
				{
					mylist = (LinkedList) Supervisorlist.get(j);
					// Rows are matched by event name rather than by position, so the file's event
					// order may differ from theEventsVect.
					for (int k = 0; k < mylist.size(); k++)
					{
						EventInfo ei = (EventInfo) mylist.get(k);
						if(ei.get_eventname().equals(theEventsVect.
							elementAt(i).toString()))
						{
							contBit = ei.get_cont();
							maskname = ei.get_maskname();
							// A stored bit of 0 selects the box, and Save writes a selected box
							// back as "0".
							contbox.setSelected(contBit == 0);
							break;
						}
					}
				}

				// The order contbox, maskbox, text field per supervisor, row after row, is what
				// CheckBoxListener and Save index into.
				theComponents.addElement(contbox);
				panel.add(contbox);

				// checkbox (maskvalue?)
				maskbox = new JCheckBox();
				if ( supInfo && theEventsVect.elementAt(i).toString().equals( maskname ) )
					maskbox.setSelected(true);
				maskbox.addItemListener(new CheckBoxListener());
				theComponents.addElement(maskbox);
				panel.add(maskbox);

				JTextField valueField = new JTextField();

				if ( supInfo )
				{
						valueField.setText(maskname);
				}

				theComponents.addElement(valueField);
				panel.add(valueField);

			}
			cpanel.add(panel);
		}
	}

	// converts the event collection into the 'theEventsVect'
	protected void parseEventVector(Vector evc)
	{
		// Keeps one entry per distinct transition label, in first-seen order. Contains compares by
		// equals, not identity.
		theEventsVect = new Vector(evc.size(), 1);

		Enumeration enumer = evc.elements();

		while (enumer.hasMoreElements())
		{

			Transition t1 = (Transition) enumer.nextElement();

			if( !theEventsVect.contains(t1.label) )
				theEventsVect.addElement( t1.label );

		}
	}

	protected void close()
	{

		this.dispose();

	}

	// ItemListener
	class CheckBoxListener implements ItemListener
	{

		public void itemStateChanged(ItemEvent je)
		{

			//get the checkbox of interest
			ItemSelectable source = je.getItemSelectable();
			//I assume that the user cannot move the columns around
			int index = theComponents.indexOf(source);

			//each row holds three components per supervisor
			int currentIndex = ( index / ( NoOfSupervisor * 3 ) );

			// the text field after the mask checkbox gets the event name
			if (je.getStateChange() == ItemEvent.SELECTED)
				( (JTextField)
				theComponents.elementAt(index + 1)
				).setText
				( theEventsVect.elementAt( currentIndex ).toString() )
				;

			else
				( (JTextField)
				theComponents.elementAt(index + 1)
				).setText("");

		}

	}

	// ActionListener
	class ButtonListener implements ActionListener
	{
		/**
		 * @param ae java.awt.event.ActionEvent
		 */
		public void actionPerformed(ActionEvent ae)
		{

			String action = ae.getActionCommand();

			if( action.equals("Save") )
				try
			{
				FileOutputStream fileStream=
					new FileOutputStream
					(  filename.toString()
					);
				PrintStream myFilePrintStream =
					new PrintStream(fileStream);

				//write the supervisor number & no. of events it contains.
				myFilePrintStream.println(NoOfSupervisor+" "+theEventsVect.size());

				/*
				 * components contain two checkboxes & one text field
				 * for each event and supervisor. Before the components
				 * of each event the event name is written.
				 */
				for (
					int i = 0,j=0;
					i < theEventsVect.size();
					i++
					)
				{
					String ename = theEventsVect.elementAt(i).toString();
					// The line break comes before the name, so each event starts a new line and
					// the file has an empty line after the header.
					myFilePrintStream.println();
					myFilePrintStream.print( ename ); //name of event

					for (int k = 0; k < NoOfSupervisor;)
					{
						Object ch = theComponents.elementAt(j++);

						if ( ch instanceof JCheckBox )
						{ // component received is expected
							myFilePrintStream.print(" "); // a separator
							// print the Cont/UnCont?
							if (((JCheckBox) ch).isSelected())
								myFilePrintStream.print("0");
							else
								myFilePrintStream.print("1");
							// print the Masking
							ch = theComponents.elementAt(j++);

							if (ch instanceof JCheckBox)
							{ // yes it is checkbox
								ch = theComponents.elementAt(j++);
								if (ch instanceof JTextField)
								{
									// Writes "bit::value" followed by a tab. The reader treats ':'
									// and tab as delimiters.
									myFilePrintStream.print("::");

									String text_val = ((JTextField)ch).getText();
									// A blank value stops the save and deletes the partly written
									// file. The window stays open so the value can be entered.
									if(text_val==null||text_val.trim().equals("" ))
									{
										JOptionPane.showMessageDialog(null,
												"Please make sure the masking value for each event and supervisor is entered.",
												"Incomplete inputs",
												JOptionPane.ERROR_MESSAGE);
										myFilePrintStream.close();
										fileStream.close();
										new File(filename.toString()).delete();
										return;
									}
									myFilePrintStream.print(text_val+"\t");
									// k advances only after all three components of one supervisor
									// have been consumed.
									k++; // next supervisor
								}
								else
								{
									System.out.println("Error3: component received is not the expected JTextField");
									return;
								}
							}
							else
							{
								System.out.println("Error2: component received is not expected mask id checkbox");
								return;
							}
						}
						else
						{
							System.out.println("Error1: component received is not the expected JCheckBox");
							return;
						}
					}
				}

				myFilePrintStream.close();
				fileStream.close();
				close();
				// The parent is re-enabled here, on Cancel and on closing the window, so a save that
				// fails or stops early keeps it disabled while the window is open.
				parentFrame.setEnabled(true);
			}
			catch(Exception ex)
			{
				System.out.println(ex.getMessage());
				JOptionPane.showMessageDialog(null, "The table was not saved: " + ex.getMessage(),
						"Error", JOptionPane.ERROR_MESSAGE);
			}
			else if (action.equals("Cancel"))
			{
				close();
				parentFrame.setEnabled(true);
			}

		}

	}

}
