/*
 * Runs a text editor that opens and saves files in a text area, starts an external program named
 * decada with arguments taken from a chosen menu entry, and shows that program's results as text
 * and through the flap MainMenu as a graphic. main reads the user mode from an AppSettings file
 * and builds an AnalyzerFrame, and init builds the buttons, font choices and text area. One
 * AnalyzerActionListener instance serves all three buttons and dispatches on the action command
 * string. The handlers share the Edited flag, currFile, and the OPER, VAR, INPUTSIZE and HELPFILE
 * fields. A menu entry must be matched and must set VAR before Run will start decada.
 */
package zaldeRix;

import flap.InputFileFrame;
import flap.MainMenu;

import java.applet.Applet;
import java.awt.AWTError;
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JOptionPane;

public class Analyzer extends Applet {
	static final long serialVersionUID = 1L;
	/**
	 * Both values are read once, when the class loads; paths built for decada's output and the
	 * help manual use the separator.
	 */
	public static final String fileSeparator=System.getProperty("file.separator");
	public static final String workingDirectory=System.getProperty("user.dir");
	/**
	 * main assigns this. Dialogs use it as owner, and new windows are placed relative to its
	 * position and size.
	 */
	static AnalyzerFrame appFrame = null;
	Toolkit toolKit = Toolkit.getDefaultToolkit();
	GraphicsEnvironment ge = GraphicsEnvironment.
		getLocalGraphicsEnvironment();
	public static MainMenu flapMainMenu=null;
	TextArea taText;
	/**
	 * 0 is the beginner mode and 1 the advanced mode. The Advanced and Beginner commands set it,
	 * and main loads it from AppSettings.
	 */
	public static int UserMode=0;
    Choice cFontNames;
	Choice cFontSizes;
	Checkbox cbItalic, cbBold;
	Label statusBar, applicationLabel;
	/**
	 * Both are copied from the matching MenuInfo. VAR stays null until an entry matches, and Run
	 * refuses to start while it is null. OPER is the default output name when the user supplies no
	 * input files.
	 */
	String OPER, VAR;
	/**
	 * The number of input files decada expects. It sets how many file dialogs Run shows and how
	 * many input windows open in beginner mode.
	 */
	int INPUTSIZE;
	String HELPFILE;
	static String MI_NEW= "New", MI_OPEN= "Open"; 
	static String MI_SAVE= "Save", MI_SAVEAS= "Save As", MI_EXIT= "Exit";
	static String MI_SHOWGRAPHIC= "Show Graphic", MI_RUN = "Run"; 
	static String MI_REFRESH = "Refresh";
	static String CONT_MASK_TABLE = "Controllability/Masking Table";
	static String ADD_MENU_ITEM = "Add Menu Item", DELETE_MENU_ITEM = "Delete Menu Item";
	/**
	 * MenuInfo entries whose titles are compared with the command of a selected MenuItem that
	 * matches none of the fixed commands.
	 */
	Vector MENU=new Vector(2,2);
	MenuInfo m=new MenuInfo();
	AddMenuFrame amf;
	DeleteMenuFrame dmf;
	String newmenu= "";
	static String[] myFontString;
	static String YES = "Yes";
	static String COMP_MA= "Complete User Manual";
	static String FSM_AN= "DECADA Analysis";
	static String FSM_DE= "DECADA Design";
	static String DEV_HELP= "For Developers";
	static String STATE_MACHINE = "State Machine"; 
	static String ADVANCED = "Advanced";
	static String BEGINNER = "Beginner";
	static String FONT = "Font";
	static String DEF_FNAME = "Helvetica";
	static String DEF_FSIZE = "14";
	static String NEW_FILE = "untitled.txt";
	/**
	 * Holds either the current path or NEW_FILE. Save and Show Graphic treat NEW_FILE or a blank
	 * value as having no file yet.
	 */
	StringBuffer currFile = null;
	boolean inAnApplet=true;
	/**
	 * Typing in the text area sets it. A successful write clears it, and saveWarning clears it on
	 * any answer but Cancel.
	 */
	boolean Edited = false;
	boolean showStatusMsgInBrowser = true;
	Panel topPanel, fontPanel, buttonPanel;
	Image iconImage;

	/**
	 * Reads the first line of AppSettings as an integer into UserMode, then opens the frame with
	 * the first argument if one was given, or with null.
	 */
	public static void main( String args[] ) {
		File f = new File("AppSettings");
		BufferedReader br=null;
		String s=null;
		if(f.exists())
		{
			try {
				br=new BufferedReader(new FileReader(f));
			} catch (FileNotFoundException e) {
				System.out.println("Error opening AppSettings file");
				e.printStackTrace();
			}
			// a file that can't be opened leaves UserMode at 0, as an absent one does
			if (br != null)
			{
				try {
					s=br.readLine();
				} catch (IOException e) {
					e.printStackTrace();
				}
				UserMode=Integer.parseInt(s);
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (args.length>0) {
			// The first command-line argument goes to AnalyzerFrame unchanged.
			appFrame = new AnalyzerFrame(new Analyzer(),args[0]);
		}
		else
			appFrame = new AnalyzerFrame(new Analyzer(),null);
	}

	public void init() {
		setBackground(new Color(225,225,225));
		currFile = new StringBuffer(NEW_FILE);

		// One MainMenu is shared by Show Graphic, Run and State Machine to show files as graphics.
		flapMainMenu=new MainMenu(null, inAnApplet);
		// create GUI components
		AnalyzerActionListener analyzerActionListener = 
				new AnalyzerActionListener();
		MyItemListener itemListener = new MyItemListener();

		//top panel
		cFontNames = new Choice();
		for (int i=0; i<ge.getAvailableFontFamilyNames().length; i++)
			cFontNames.addItem(ge.getAvailableFontFamilyNames()[i]);
		// The default family and the default size "14" are selected before setTextFont first
		// parses the size choice.
		cFontNames.select(DEF_FNAME);
		cFontNames.addItemListener(itemListener);

		cFontSizes = new Choice();
		cFontSizes.addItem("8");
		cFontSizes.addItem("10");
		cFontSizes.addItem("12");
		cFontSizes.addItem("14");
		cFontSizes.addItem("18");
		cFontSizes.addItem("24");
		cFontSizes.addItem("48");
		cFontSizes.select(DEF_FSIZE);
		cFontSizes.addItemListener(itemListener);

		fontPanel = new Panel();
		fontPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		fontPanel.add(cFontNames);
		fontPanel.add(cFontSizes);

		//set up western panel
		buttonPanel=new Panel();
		buttonPanel.setFont(new Font(DEF_FNAME,Font.BOLD,10));

		Button b1, b2, b4;	
		// The buttons carry the same strings that the listener compares with MI_RUN,
		// MI_SHOWGRAPHIC and MI_REFRESH, so renaming a constant changes both the label and the
		// match.
		buttonPanel.add(b1=new Button(MI_RUN));
		buttonPanel.add(b2=new Button(MI_SHOWGRAPHIC));
		buttonPanel.add(b4=new Button(MI_REFRESH));
		b1.addActionListener(analyzerActionListener);
		b2.addActionListener(analyzerActionListener);
		b4.addActionListener(analyzerActionListener);
		
		buttonPanel.add(applicationLabel=new Label("Current Application                                             "));
		applicationLabel.setBackground(new Color(150,200,255));	
		topPanel = new Panel();
		topPanel.setLayout(new BorderLayout(1,2));
		topPanel.add("West", buttonPanel);
		topPanel.add("South", fontPanel);

		taText = new TextArea(24,31);
		taText.setBackground(Color.white);
		taText.addKeyListener(new TextAreaKeyListener());

		statusBar = new Label(NEW_FILE, Label.LEFT);

		this.setLayout(new BorderLayout(1,2)); 
		add("North",topPanel);
		add("Center", taText);

		// Enabling these masks lets processEvent receive window-close and key events without
		// registered listeners.
		super.enableEvents(AWTEvent.WINDOW_EVENT_MASK
				| AWTEvent.KEY_EVENT_MASK);

		//initial default setup
		setTextFont();
	}

	public Insets getInsets() {
		return new Insets(4, 4, 4, 4);
	}

	public void callProcessEvent(AWTEvent e) {
		processEvent(e);
	}

	/**
	 * A window-destroy event goes through terminate, so unsaved edits are offered for saving
	 * before exit. A key press from a TextArea marks the text as edited.
	 */
	protected void processEvent(AWTEvent event) {
		if (event.getID() == Event.WINDOW_DESTROY){
			terminate(0);
		}
		else if (event.getSource() instanceof TextArea 
			&& event.getID() == KeyEvent.KEY_PRESSED) { 
			Edited = true;
		}
	}

	/**
	 * The font is always bold. The size parses without error because every item in cFontSizes is a
	 * plain integer string.
	 */
	protected void setTextFont() {
		taText.setFont(new Font(cFontNames.getSelectedItem(),
			Font.BOLD, Integer.parseInt(cFontSizes.getSelectedItem())));
	}

	protected void newFile() {
		if (!saveWarning())
			return;

		taText.setText("");

		// The same StringBuffer is reset in place, so the next Save sees NEW_FILE and asks for a
		// path.
		currFile.setLength(0);
		currFile.append(NEW_FILE);

		statusMsg(NEW_FILE);
	}

	/**
	 * Lets ReadFileVar fill the supplied vector from the file at path. Errors are only printed to
	 * stderr, and the same vector is returned in every case.
	 */
	protected Vector readFiletoVar(String path, Vector menu) {
		try{	
			new ReadFileVar(path, menu);
		}
		catch(FileNotFoundException fnfe) {
			System.err.println(fnfe.toString());
		}
		catch(IOException ioe) {  
			System.err.println(ioe.toString());
		}
		return menu;
	}

	/**
	 * On success the status bar shows the path, on failure the error. The finally block only clears
	 * a wait message that neither replaced.
	 */
	protected void readFile(String path) {
		if (!saveWarning())
			return;

		statusMsg("Please wait...");

		try {
			new ReadFile(path, taText);

			// currFile changes only after ReadFile returns without an exception, so a failed open
			// keeps the previous file name.
			currFile.setLength(0);
			currFile.append(path);

			statusMsg(currFile.toString());
		}
		catch(FileNotFoundException fnfe) {
			showCatchError(fnfe);
		}
		catch(IOException ioe) { 
			showCatchError(ioe);
		}
		finally {
			if (statusBar.getText().equals("Please wait..."))
				statusMsg("");
		}
			
	}

	/**
	 * Unlike readFile, this does not call saveWarning. Edited is cleared only when WriteFile
	 * completes, and a failure leaves the flag set.
	 */
	protected void writeFile(String path) {
		statusMsg("Please wait...");
		
		try {
			new WriteFile(path, taText);

			currFile.setLength(0);
			currFile.append(path);

			statusMsg(currFile.toString());
			Edited = false;
		}
		catch(IOException ioe) { 
			showCatchError(ioe);
		}
		finally {
			if (statusBar.getText().equals("Please wait..."))
				statusMsg("");
		}		
	}

	protected void statusMsg(String msg) {
		statusBar.setText(msg);
		// The message always goes to the label. The browser status line gets it too only in applet
		// mode with the option on.
		if (inAnApplet && showStatusMsgInBrowser)
			showStatus(msg);
	}

	/**
	 * The status label gets the exception's toString. The message text then goes to the browser
	 * status in applet mode, or to stderr otherwise.
	 */
	protected void showCatchError(Throwable t) {
		statusMsg(t.toString());
		if (inAnApplet)
			showStatus(t.getMessage());
		else
			System.err.println(t.getMessage());
	}

	/**
	 * Returns false only when the user picks Cancel. Every caller in this class then stops, so
	 * Cancel keeps the text and the flag.
	 */
	protected boolean saveWarning() { //return true if it's okay to proceed
		// Cont starts true. If the dialog is closed instead of answered, the result matches none
		// of the three options, so Cont stays true and the flag is cleared as it is for No.
		boolean Cont = true;

		if (Edited) {
			int n = JOptionPane.showConfirmDialog(
				this, "Data on text area is not yet saved. Do you want to save it?",
				"File is modified.", JOptionPane.YES_NO_CANCEL_OPTION);
			
			if (n == JOptionPane.YES_OPTION) {
				// Yes builds a throwaway MenuItem and dispatches an MI_SAVE action to a fresh
				// listener. This reuses the Save branch, which writes to currFile or asks for a
				// path when none is set.
				MenuItem save = new MenuItem(MI_SAVE);
				save.addActionListener(new AnalyzerActionListener());
				save.dispatchEvent(new ActionEvent(
					save,
					ActionEvent.ACTION_PERFORMED,
					MI_SAVE));
				Cont = true;
			}
			else if (n == JOptionPane.NO_OPTION)
				Cont = true;
			else if (n == JOptionPane.CANCEL_OPTION)
				Cont = false;
			
			// The flag is cleared unless the answer is Cancel, so a second prompt is not shown for
			// the same edits.
			if (Cont)
				Edited = false;
		}
		return Cont;
	}

	/**
	 * The exit happens only after saveWarning allows it, so Cancel keeps the program running.
	 */
	protected void terminate(int exitcode) {
		if (!saveWarning())
			return;

		//throws 'access denied' exception if called from within an applet:	
		System.exit(exitcode); 
	}

	//inner class MyItemListener
	class MyItemListener implements ItemListener {
		/**
		 * Any change to a Choice or Checkbox source re-applies the font from both choices.
		 */
		public void itemStateChanged(ItemEvent ie) {
			if (ie.getSource() instanceof Choice 
			 || ie.getSource() instanceof Checkbox) {
				setTextFont();
			}
		}
	}

	//inner class TextAreaKeyListener
	class TextAreaKeyListener implements KeyListener {
		/**
		 * Only typed characters mark the text as edited. Pressed and released events are ignored
		 * here.
		 */
		public void keyTyped(KeyEvent ke) {
			Edited = true;
		}
		public void keyPressed(KeyEvent ke) {}
		public void keyReleased(KeyEvent ke) {}		
	}

	class AnalyzerActionListener implements ActionListener {
		/**
		 * Each listener instance keeps its own value. The Run and Refresh buttons share the
		 * instance made in init, so Refresh rereads the file that the last Run read.
		 */
		String outputFile=null;
		/**
		 * Chooses between running "decada" and "./decada" when the command is built.
		 */
		boolean WindowsOS=System.getProperty("os.name").
			toLowerCase().indexOf("windows")!=-1;

		public void actionPerformed(ActionEvent ae) {
			// Every command first clears the status message, so a status from the previous action
			// does not remain.
			statusMsg("");
			if (ae.getSource() instanceof Button 
				|| ae.getSource() instanceof MenuItem) { 
			
				String cmd = ae.getActionCommand();

				//FILE
				if(cmd.equals(MI_OPEN)) 
				{
					if (!saveWarning())
						return;
					try{
						DoFileDialog theDialog; 
						// In applet mode the applet is disabled while the dialog is open and
						// enabled again in finally, even if an AWTError is thrown.
						if (inAnApplet){
							setEnabled(false);
							theDialog = 
								new DoFileDialog(null, "Open a File");
						}
						else
							theDialog = new DoFileDialog(appFrame, "Open a File");
						// A null path from the dialog skips the read and leaves the text
						// unchanged.
						if (theDialog.getPath() != null)
						{
							String path = theDialog.getPath();
							readFile(path);
						}
					}
					catch(AWTError awte) {
						showCatchError(awte);
						if (inAnApplet)
							statusMsg(awte.toString() 
								+ "  (probably due to security restrictions)");
					}
					finally {
						if (inAnApplet)
							setEnabled(true);
					}
				}
				else if(cmd.equals(MI_NEW))
					newFile();
				else if(cmd.equals(MI_SAVE)) 
				{
					// A real current path is written directly. NEW_FILE or a blank path opens a
					// save dialog instead.
					if (currFile!=null && !currFile.toString().trim().equals("") 
						&& !currFile.toString().equals(NEW_FILE))
						//write to the current saved file
						writeFile(currFile.toString());
					else
					{
						try{
							DoFileDialog theDialog;
							if (inAnApplet){
								setEnabled(false);
								theDialog = 
									new DoFileDialog(null, "Save File As", 
										FileDialog.SAVE);
							}
							else
								theDialog = 
									new DoFileDialog(appFrame, "Save File As", 
										FileDialog.SAVE);
							if (theDialog.getPath() != null){
								String path = theDialog.getPath();
								writeFile(path);
							}
						}
						catch(AWTError awte) {
							showCatchError(awte);
							if (inAnApplet)
								statusMsg(awte.toString() 
									+ "  (probably due to security restrictions)");
						}
						finally {
							if (inAnApplet)
								setEnabled(true);
						}
					}
				}
				else if(cmd.equals(MI_SAVEAS)) {
					// Unsaved edits are offered for saving first. Answering Yes may run a plain
					// Save before the Save As dialog appears.
					if (!saveWarning())
						return;
					try{
						DoFileDialog theDialog; 
						if (inAnApplet){
							setEnabled(false);
							theDialog =
								new DoFileDialog(null, "Save File As", 
									FileDialog.SAVE);
						}
						else
							theDialog =
								new DoFileDialog(appFrame, "Save File As", 
									FileDialog.SAVE);
						if (theDialog.getPath() != null)
						{
							String path = theDialog.getPath();
							writeFile(path);
						}
					}
					catch(AWTError awte) {
						showCatchError(awte);
						if (inAnApplet)
							statusMsg(awte.toString() 
								+ "  (probably due to security restrictions)");
					}
					finally {
						if (inAnApplet)
							setEnabled(true);
					}					
				}
				else if(cmd.equals(MI_SHOWGRAPHIC)) 
				{
					// Show Graphic needs a saved or opened path, and sends the path, not the text
					// area contents, to MainMenu.
					if (currFile!=null && !currFile.toString().trim().equals("") 
						&& !currFile.toString().equals(NEW_FILE))
					{
						String fname = currFile.toString();
						flapMainMenu.OpenFileAsGraphic(fname);
					}
					else 
					{
						JOptionPane.showMessageDialog(appFrame, 
							"No file is currently opened on the main window", "Error: No file to be shown", JOptionPane.ERROR_MESSAGE);
					}
				}
				else if(cmd.equals(MI_EXIT)) 
				{
					terminate(0);
				}
				else if(cmd.equals(MI_RUN)) 
				{
					// The command is "decada" followed by VAR, with a leading "./" outside
					// Windows. The input paths and the output path then follow, one argument each.
					if (!saveWarning())
						return;
					if (VAR!=null) 
					{
						Vector command = new Vector();
						if(WindowsOS)
							command.addElement("decada");
						else
							command.addElement("./decada");
						command.addElement(VAR);
						AnalyzerFrame frame=null;
						// output starts as the menu entry's OPER, so the No answer reads OPER's
						// result file after the run.
						String output=OPER;
						try{
							if(!inAnApplet)
								frame= appFrame;
							// Closing this dialog returns a value that is neither Cancel nor Yes,
							// so it runs decada the same way as No.
							int i = JOptionPane.showConfirmDialog(frame, 
								"Would you like to specify the input files\n" +
								"to the application function you want to run?\n" +
								"(Click \"No\" if you'd like to use default files)");
							// Choosing No skips the appends, so decada runs with VAR alone and
							// OPER keeps its value from the menu selection.
							if (i == JOptionPane.CANCEL_OPTION)
							{
								statusMsg("Run is cancelled...");
								return;
							}
							else if (i == JOptionPane.YES_OPTION)
							{
								JOptionPane.showMessageDialog(frame,
								"Please specify input files according to order\n" 
								+"described in Help file\n", "See manual .."
								+fileSeparator+"manual"+fileSeparator+"apps"+
								fileSeparator+HELPFILE, JOptionPane.INFORMATION_MESSAGE);
										
								// One file dialog opens per expected input, in order.
								// String.valueOf turns an unpicked (null) path into the text
								// "null" in the command.
								for(i=0;i<INPUTSIZE;i++) 
								{ 
									if(inAnApplet)
										setEnabled(false);
									DoFileDialog theDialog = 
										new DoFileDialog(frame, "Pick a file");
									String path = theDialog.getPath();
									if(inAnApplet)
										setEnabled(true);
									command.addElement(String.valueOf(path));
								}
								output = JOptionPane.showInputDialog(
									"Please enter the name of output file " +
									"(without extension)" + "will be stored in data directory",
									"input file?");
								// An example: output "out" on a Unix system adds
								// "../data/out.results".
								command.addElement(".."+ fileSeparator+"data"+
									fileSeparator+ output + ".results");
							}
							//Now execute the application at command line
							try
							{
								// A failure to start or to wait reaches the catch below, which
								// calls terminate with exit code 1.
								ProcessBuilder pb=new ProcessBuilder(command);
								// stderr joins stdout, which is read to its end before the wait,
								// so the program never blocks on a full pipe.
								pb.redirectErrorStream(true);
								Process p=pb.start();
								BufferedInputStream bin=
									new BufferedInputStream(p.getInputStream());
								byte[] text=bin.readAllBytes();
								bin.close();
								i=p.waitFor();      //blocks until the application terminates
								// A nonzero exit status shows an error dialog and prints the
								// captured output byte by byte as characters to stdout.
								if(i!=0)
								{
									JOptionPane.showMessageDialog(frame,
										"The executable file \"decada\" did not "
										+ "terminate properly. There might be error in the "
										+ "application run.","Error",JOptionPane.ERROR_MESSAGE);
									for (i = 0; i < text.length; i++)
										System.out.print((char) text[i]);
								}
							}
							catch(Exception e)
							{
								System.out.println(e.getMessage());
								terminate(1);
							}
							
							// output is null when the user cancels the output-name prompt, and
							// then no result file is read.
							if(output==null)
							{
								System.out.println("Error in reading output file: output is null");
								return;
							}
							// outputFile is stored on the listener before reading, so Refresh can
							// reload it later even if this read fails.
							outputFile=".."+fileSeparator+
								"data"+fileSeparator+ output +
								".results";
							readFile(outputFile);// to read and show in
							// text area
							if(!(VAR.equals("a")||VAR.equals("W")||
								VAR.equals("V")||VAR.equals("X")||
								VAR.equals("y")))
								flapMainMenu.OpenFileAsGraphic(outputFile);
						}
						catch(Exception ex){
							System.out.println(ex.toString());
						}
					}
					else
					{
						AnalyzerFrame frame = null;
						if (!inAnApplet)
							frame = appFrame;
						JOptionPane.showMessageDialog(frame, "Please choose an application function "+
							"to be run before clicking \"Run\"","Error",JOptionPane.ERROR_MESSAGE);
					}
				}	
				else if(cmd.equals(MI_REFRESH)) 
				{
					if(outputFile!=null) 
					{
						readFile(outputFile);
					}
				}
				// difference bw begginer and new users
				else if(cmd.equals(ADVANCED) || cmd.equals(BEGINNER)) 
				{
					// Advanced stores 1 and Beginner stores 0 in UserMode.
					UserMode=cmd.equals(ADVANCED) ? 1 : 0;
					File f = new File("AppSettings");
					BufferedWriter bw=null;
					// AppSettings is rewritten only if it already exists, so a missing file keeps
					// the new mode only until the program exits.
					if(f.exists())
					{
						try {
							bw=new BufferedWriter(new FileWriter(f));
						} catch (IOException e ) {
							e.printStackTrace();
							return;
						}
						try {
							bw.write(String.valueOf(UserMode));
							bw.newLine();
						} catch (IOException e) {
							e.printStackTrace();
						}
						try {
							bw.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				//show help files
				else if(cmd.equals(FSM_DE)) 
				{
					// Each help command relabels the application field and opens a TutorialFrame
					// on a manual file relative to the working directory. Outside applet mode it
					// is offset 30 pixels from the main frame.
					applicationLabel.setText("DECADA DESIGN");
					TutorialFrame other = new TutorialFrame(new Tutorial(),"DECADA ANALYZER [HELP ON DECADA DESIGNER]", "../manual/part2.tex");
					if(!inAnApplet){
						other.setLocation(appFrame.getX()+30, appFrame.getY()+30);
					}
				}
				else if(cmd.equals(COMP_MA)) 
				{
					applicationLabel.setText( "COMPLETE USER MANUAL");
					TutorialFrame mt= new TutorialFrame(new Tutorial(),"COMPLETE USER MANUAL FOR F.S.M. ANALYZER", "../manual/trans.tex");
					if(!inAnApplet){
						mt.setLocation(appFrame.getX()+30, appFrame.getY()+30);
					}
				}
				else if(cmd.equals(FSM_AN)) 
				{
					applicationLabel.setText( "DECADA ANALYSIS");
					TutorialFrame other= new
						TutorialFrame(new Tutorial(),"DECADA ANALYZER [HELP ON DECADA ANALYSIS]", 
						"../manual/part1.tex");
					if(!inAnApplet){
						other.setLocation(appFrame.getX()+30, appFrame.getY()+30);
					}
				}
				else if(cmd.equals(DEV_HELP)) 
				{
					applicationLabel.setText( "Help For Developers");
					TutorialFrame rf= new 
						TutorialFrame(new Tutorial(),"Help for Developers", 
						"../manual/developerHelp.tex");
					if(!inAnApplet){
						rf.setLocation(appFrame.getX()+30, appFrame.getY()+30);
					}
				}
				else if(cmd.equals(STATE_MACHINE)) 
				{
					applicationLabel.setText( "ST. MACH. DIAGRAMS");
					if (!saveWarning())
						return;
					try
					{
						// An old-style AWT Event carrying MainMenu.STR_FSA is posted to MainMenu
						// to open its state-machine view.
						flapMainMenu.postEvent(new Event(new Button(), Event.ACTION_EVENT, MainMenu.STR_FSA));
					}
					catch(Exception  ex)
					{
						System.out.println(ex.toString());
					}
				}
				else if(cmd.equals(CONT_MASK_TABLE)) 
				{
					new InputFileFrame(appFrame); 	
				}
				else if(cmd.equals(ADD_MENU_ITEM))
					amf = new AddMenuFrame();
				else if(cmd.equals(DELETE_MENU_ITEM))
					// the entries as MenuItems holds them now, those added since the start too
					dmf = new DeleteMenuFrame(readFiletoVar("MenuItems", new Vector(2,2)));
			  else if(ae.getSource() instanceof MenuItem)
				 {
					for(int i=0;i<MENU.size();i++)
					 {
							m=(MenuInfo)MENU.elementAt(i);
							if((ae.getActionCommand()).equals(m.gettitle()))
							{
								// One slot is used for each input window that beginner mode opens.
								GuiIndexFrame[] inputframe=
									{null,null,null,null,null};
								applicationLabel.setText( m.gettitle());
								OPER= m.getoutput();
								VAR= m.getparameter();
								INPUTSIZE= m.getinputsize();
								HELPFILE= m.gethelpfile();
								// x1 is the main frame's right edge. The input windows line up in
								// a column there.
								int x1 = appFrame.getX()
									+appFrame.getWidth();
								if(UserMode==0) //new User
								{  
									Frame[] frames=Frame.getFrames();
									//so that only one set of input frame is 
									//open at a time.
									for(int k=0;k<frames.length;k++)
									{
										if((frames[k].getTitle().indexOf(
											"Input Window")!=-1)||
											(frames[k].getTitle().indexOf
												("Help Window")!=-1))
												frames[k].dispose();
									}
									int k;
									for(k=0;k<INPUTSIZE;k++)
									{
										inputframe[k]=
											new GuiIndexFrame(new Input(
												flapMainMenu)," Input Window-"+
														m.getinputstring(k),"../data/"+m.getinputstring(k));
										// Windows stack downward. For example, if the main frame's
										// top is at 100 and the first window is 200 high, the
										// second window goes at y 300.
										if (k==0)
											inputframe[k].setLocation(
												x1, appFrame.getY());
										else
											inputframe[k].setLocation(
												x1,inputframe[k-1].getY()+
												inputframe[k-1].getHeight());
									}

									// The help window for the chosen function opens directly below
									// the main frame.
									GuiIndexFrame h = new GuiIndexFrame(new Tutorial(),"Help Window ", "../manual/apps/"+HELPFILE);
									h.setLocation(appFrame.getX(),
										appFrame.getY()+
										appFrame.getHeight());
								}
							}
						}
					}
				}
			// Focus returns to the text area after each command, unless a branch returned early.
			taText.requestFocus();
		}
	}	
}
