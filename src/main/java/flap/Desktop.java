package flap;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**********************************************************************************
 ** This object is the drawing canvas of the application, without scrollbars.
 ** The class features the methods for handling user actions (click, mouse, key), the basic painting methods and object creation.
 */

public class Desktop extends Canvas 
{

	// SERIALIZATION UID
	
	static final long serialVersionUID = 1;
	
	// DATA
	
	public State			initialState = null; 										// the initial state
	public Transition		selectedTransition;											// the selected transition (also when renaming)
	public State			selectedState;												// the selected state (also when renaming)
	public Vector			theStates;													// the Vector containing all the states present in the Desktop
	public Vector			theTransitions;												// the Vector containing all the transitions present in the Desktop
	public boolean			modified = false;											// the state of modification of the desktop
	public boolean			disabled;													// a flag specifying whether the entire kit has been disabled or not
	boolean					autoRelabel = false;										// a flag specifying whether the relabel has to be done automatically or not
				
	int						currentId = 0;												// id giver for states
	int						currenttrId = 0;											// id giver for transitions
	
	protected int			x_offset = 0, y_offset = 0;									// used for movements
	
	protected Color			backcolor = Params._d_backcolor;							// the current backcolor used for drawing
	
	protected Popup			menu;														// the popup menu
	protected boolean		menuOn = false;												// a flag specifying whether the popup menu is currently on
	protected State			firstState = null;											// the first state of a gesture
	protected Transition	firstTransition = null;										// the first transition of a gesture
	
	/**
	 * Non-null only while a transition is dragged out from firstState; paint draws the rubber-band
	 * line to it.
	 */
	protected Point			drag = null;												// reference point for dragging operations which don't end on some objects
	/**
	 * One of the DG_ constants; decides what the following drag and release act on.
	 */
	protected int			draggingWhat;												// the object in which we are involved in a dragging operation
	
	// the following variables are used in order to tokenize one label in more than one
	// field in the transition tables (FA)
	
	protected String[]		sublabel = new String[6];									// the current subfield of the label of a transition
	protected int			selectedSublabel = 0;										// the subfield currently selected
	protected int			fieldCounter = 1;											// the number of subfield for each label
	protected String[]		separator = new String[6];									// the delimiters
	
	// as above, but globally for the Desktop
	
	protected String[]		ssublabel = new String[6];
	protected int			sselectedSublabel = 0;
	protected int			sfieldCounter = 1;
	protected String[]		sseparator = new String[6];
	
	// constants for dragging operations
		
	static final int		DG_NOTHING = 0;
	static final int		DG_STATE = 1;
	static final int		DG_TRANS = 2;
	static final int		DG_LABEL = 3;
	
	static final String		EMPTY_STR = "-----";
	
	// offscreen buffer used for double buffering
	
	private Image			offscr = null;
	private Graphics		offg = null;
	
	// the following variables are used for determining positions/sizes
	
	private int				count, off = 0, offr = 4, voff1 = 4, voff2 = 2, hoff1 = 2, hoff2 = 3;
	private int				arrow_length = 12; 
	private int				arrow_width = 10;
	private double			df = 1.5; 

	// CONSTRUCTOR
	// the Desktop object creates the two empty vectors for the states and the transitions, and its popup menu
	
	public Desktop()
	{
		super();
		
		theStates = new Vector (10, 1);
		theTransitions = new Vector (30, 1);
				
		menu = new Popup(this);	
		
		// when first initialized, the tokenizer has always one single field
	
		fieldCounter = 1;
		// With one field and an empty separator, tokenizeIt takes the whole label as one token.
		separator[fieldCounter - 1] = "";	
	}

	// METHODS FOR HANDLING USER ACTIONS
		
	public boolean keyDown(Event e, int key)
	{
		// Keys go to a transition in rename mode; a state is renamed only when no selected
		// transition is renaming.
		requestFocus();
		
		// if nothing is selected, go out
		
		if (selectedTransition == null && selectedState == null)
			return super.keyDown(e, key);
		
		// if a transition is selected, check for usual characters
		
		if (selectedTransition != null && selectedTransition.rename)
		{
			int length;
					
			// Printable ASCII is appended; Backspace and Delete remove the last character and do
			// nothing on an empty label.
			if( key >= 32 && key <= 126 )
			{
				selectedTransition.label += (char) key;
				modified = true;
			}
					
			else if( key == Event.BACK_SPACE || key == Event.DELETE )
			{
				if( (length = selectedTransition.label.length()) > 1 )
				{
					selectedTransition.label = selectedTransition.label.substring(0, length-1);
					modified = true;
				}
				else if( length == 1 )
				{ 
					selectedTransition.label = ""; modified = true; 
				}
			}
		}
		
		// if a state is selected, check for usual characters
		
		else if (selectedState != null && selectedState.rename)
		{
			int length;
			
			if( key >= 32 && key <= 126 )
			{
				selectedState.label += (char) key;
				modified = true;
			}
			else if( key == Event.BACK_SPACE || key == Event.DELETE )
			{		
 				if( (length = selectedState.label.length()) > 1 )
				{
					selectedState.label = selectedState.label.substring(0, length-1);
					modified = true;
				}
				else if( length == 1 )
				{ 
					selectedState.label = ""; 
					modified = true; 
				}
			}
		}

		// redraw

		repaint();
		return true;
	}
	
	public boolean mouseDown(Event e, int x, int y)
	{		
		// Any click ends renaming of the current selection.
		if (selectedTransition != null)
			selectedTransition.rename = false;
		if (selectedState != null)
			selectedState.rename = false;
			
		requestFocus();
	
		State s, p;
		Transition t;
	
		// Modifiers must match exactly; a press with two modifiers held matches no case and starts
		// no gesture.
		switch (e.modifiers)
		{
			// SIMPLE CLICK - BEGIN GESTURE	
		
			case 0:
							
				// A label hit takes precedence over a state hit.
				if ((t = isInTransition(x, y)) != null)
				{
					draggingWhat = DG_LABEL;
					firstTransition  = t;
					Point r = locateLabel(firstTransition);
					// The offset between the click and the label's corner keeps the label from
					// jumping to the pointer while dragged.
					x_offset = x - r.x;
					y_offset = y - r.y;
					selectedTransition = t;
					break;
				}
			
				if ((s = isInState(x, y)) != null)
				{
					draggingWhat = DG_TRANS;
					firstState = s;
					drag = new Point(x, y);
					break;
				}
		
				draggingWhat = DG_NOTHING;
				break;
			
			// SHIFT OR ALT CLICK - ADD STATE
			// if the location is good and there are no states then it is the initial state
		
			case (Event.SHIFT_MASK):
			case (Event.ALT_MASK):
						
				if ((s = isInState(x,y)) != null)
				{
					draggingWhat = DG_STATE;
					firstState = s;
					x_offset = x - s.p.x;
					y_offset = y - s.p.y;
					// modified is set as soon as a move starts, even if the state ends where it
					// was.
					modified = true;
					break;
				}
		
				if (isGoodLocation(x,y))
				{
					p = addState(x, y);
					// The first state added to an empty desktop becomes the initial state.
					if (theStates.size() == 1)
					{	
						initialState = p;
					}
					
					draggingWhat = DG_STATE; 
					firstState = p; 
					x_offset = y_offset = 0;
					modified = true;
					break;
				}
		
				draggingWhat = DG_NOTHING;
				break;
				
			// CTRL OR META CLICK - SHOW MENU
			
			case (Event.CTRL_MASK):
			case (Event.META_MASK):
			
				menuOn = true;
				menu.setLocation(x,y);
				menu.invalidateAll();
				// Over both a label and a state, the menu is bound to the transition.
				if ((t = isInTransition(x,y)) != null)
					menu.setTransition(t);
				else
					if ((s = isInState(x,y)) != null)
						menu.setState(s);
					
				break;	
		} repaint();
		return super.mouseDown(e, x, y);
	}
		
	public boolean mouseDrag(Event e, int x, int y)
	{
		if (selectedTransition != null)
			selectedTransition.rename = false;
		if (selectedState != null)
			selectedState.rename = false;


		switch (e.modifiers)
		{
			// CLICK DRAG - MUST RESET TEMP GESTURE POINT
		
			case 0:
			
				// Only loop labels follow the pointer; other labels are placed by locateLabel and
				// cannot be moved.
				if (draggingWhat == DG_TRANS)
					drag.setLocation(x,y);
				else
					if (draggingWhat == DG_LABEL)
					{
						// must reflect label position to all loop transitions
				
						if (firstTransition.from == firstTransition.to)
							moveLoop(firstTransition, x-x_offset, y-y_offset);
					}
				break;
			
			// SHIFT OR ALT DRAG - MOVES THE SELECTED ITEM
		
			case (Event.SHIFT_MASK):
			case (Event.ALT_MASK):
		
				if (draggingWhat == DG_STATE)
					firstState.setLocation(x-x_offset, y-y_offset);
			
				break;
		
			// CTRL OR META DRAG - MUST SELECT
			case (Event.CTRL_MASK):
			case (Event.META_MASK):
				if (x >= menu.p.x  && x <= menu.p.x + menu.width)
				{
					// Row under the pointer; with the menu at y 100 and rows 20 high, y 145 gives
					// row 2.
					int nPos = (y - menu.p.y)/menu.height;
					if (y >= menu.p.y && nPos < menu.itemsCounter)
						menu.hasFocus = nPos;
					else
						menu.hasFocus = -1;
				}
				else
					menu.hasFocus = -1;						
				break;
		}

		repaint();
		return super.mouseDrag(e, x, y);
	}
		
	public boolean mouseUp(Event e, int x, int y)
	{
		Transition t;
		State s;
					
		switch (e.modifiers)
		{
			case 0:
				
				// a gesture has been done for a label
				
				if (draggingWhat == DG_LABEL)
				{
					draggingWhat = DG_NOTHING;
					
					// must reflect label position to all loop transitions
			
					if (firstTransition.from == firstTransition.to)
						moveLoop(firstTransition, x-x_offset, y-y_offset);						
					
					x_offset = y_offset = 0;
					firstTransition = null;
					break;
				}
									
				// a gesture has been done, resetting for drag 

				if (draggingWhat == DG_TRANS)
				{
					if ((s = isInState(x,y)) != null)
					{
						Transition trans = addTransition(firstState, s);
						selectedTransition = trans;
						
						// A new loop copies the height of an existing loop on the same state so
						// all its labels share one circle; a first loop gets Params._t_ltheight.
						if (firstState == s)
						{
							Transition u = sameStatesTransition(trans);
							
							if (u == null)
								trans.distance = Params._t_ltheight;
							else
								trans.distance = u.distance;
						}
						modified = true;
					}
					 
					// Wherever the button is released the rubber-band line is dropped; a
					// transition is created only over a state.
					drag  =  null;
					firstState = null;
					draggingWhat = DG_NOTHING;
				}
				break;
					
			case (Event.SHIFT_MASK):
			case (Event.ALT_MASK):
				
				// a movement has been done, resetting for drag 
			
				if (draggingWhat == DG_STATE)
				{
					draggingWhat = DG_NOTHING;
					firstState.setLocation(x-x_offset, y-y_offset);
					x_offset = y_offset = 0;
					firstState = null;
				}
				break;
		}
		
		// take action on menu
		
		if (menuOn)
		{	
			// The menu acts on any release after a menu press, whatever modifiers are held at
			// release.
			menuOn = false;
			if (menu.takeAction())
				modified = true;
		}
			
		repaint();
		return super.mouseUp(e, x, y);
	}
			
	/* Transitions of a loop are moved all together */
	
	private void moveLoop(Transition trans, int newx, int newy)
	{		
		// Moves every transition sharing the endpoints of firstTransition, which callers pass as
		// trans; nothing moves if trans is not in theTransitions.
		Transition u = null;
		boolean found = false;
		int i = 0, length = theTransitions.size();
		
		while (!found && i < length)
		{
			u = (Transition) theTransitions.elementAt(i);
			if (u == trans)
				found = true;
			else
				i++;
		}
	
		if (u == trans)
		{
			Enumeration e = theTransitions.elements();
			while (e.hasMoreElements())
			{
				u = (Transition) e.nextElement();
				if (u.from == firstTransition.from && u.to == firstTransition.to)
					u.setLocation(newx, newy);
			}
		}
	}
	
	/* Returns another transition starting and ending in the same states (besides the one passed as parameter) */
	
	private Transition sameStatesTransition (Transition trans)
	{		
		// Finds the first other transition, in vector order, with the same source and target, or
		// null.
		Transition u = null;
		boolean found = false;
		int i = 0, length = theTransitions.size();
		
		while (!found && i < length)
		{
			u = (Transition) theTransitions.elementAt(i);
			if (u.from == trans.from && u.to == trans.to && u != trans)
				found = true;
			else
				i++;
		}
	
		if (found)
			return u;
		else
			return null;
	}

	/* With no label splitting, it just adds transitions going out of a certain state */

	void setTransitions(State state, boolean labelSplit)
	{
		// Rebuilt from scratch. With labelSplit each comma-separated token becomes a new
		// Transition sharing the original id, so "a, b" gives "a" and "b" and an empty label gives
		// none; otherwise the original objects are added.
		state.transitions.removeAllElements();
		Enumeration e = theTransitions.elements();
		
		while (e.hasMoreElements())
		{
			Transition t = (Transition) e.nextElement();
			if (t.from == state)
			{
				if (labelSplit)
				{
					StringTokenizer s = new StringTokenizer(t.label, ",", false);
					while (s.hasMoreTokens()) 
					{
					   String u = s.nextToken().trim();
					   state.transitions.addElement(new Transition (t.id, state, t.to, u));
					}
				}
				else
					state.transitions.addElement(t);
			}
		}
		
		state.transitionCount = state.transitions.size();
	}

	// METHODS FOR PAINTING

	/* Paints the desktop */
	
	public void paint(Graphics g)
	{	
		// clear desktop
		Dimension d = size();
		
		// Paint order decides what covers what: lines, rubber-band line, states, initial arrow,
		// labels, the selected label again (only if still in the vector) so it lies on top, then
		// the menu.
		g.setColor(backcolor);
		g.fillRect(0,0,d.width,d.height);
		
		g.setColor(Params._d_forecolor);
		g.draw3DRect(0,0,d.width-1,d.height-1,true);
		
		// draw transitions
		Enumeration e = theTransitions.elements();
		
		while (e.hasMoreElements())
		{
			Transition t = (Transition) e.nextElement();
			paintLine(g, t);
		}

		// draw temp line

		if (drag != null)
		{
			g.setColor(Params._t_selectedcolor);
			g.drawLine(firstState.p.x, firstState.p.y, drag.x, drag.y);
		}

		// draw states

		e = theStates.elements();

		while (e.hasMoreElements())
		{
			State s = (State) e.nextElement();
			paintState(g, s);	// paint state
		}
		
		// draw initial state

		if (initialState != null)
			paintInitial(g, initialState);
			
		// draw transition labels
		
		g.setFont(Params._t_font);

		e = theTransitions.elements();
		
		while (e.hasMoreElements())
		{
			Transition t = (Transition) e.nextElement();
			paintTransition(g, t);
		}

		// draw selected transition
		
		if (selectedTransition != null && theTransitions.indexOf(selectedTransition) != -1)
			paintTransition(g, selectedTransition);

		// draw menu
		
		if (menuOn)
			paintPopup(g);
	}
	
	/**
	 * Overridden so the canvas is not cleared before painting; the frame is drawn offscreen and
	 * copied at once, and the buffer is recreated whenever the size changes.
	 */
	public void update(Graphics g)
	{
		Dimension d = size();
  
		if (offscr == null)
		{
			offscr = createImage(d.width,d.height);
			offg = offscr.getGraphics();
		}
	
		if ((offscr.getWidth(this) != d.width) || (offscr.getHeight(this) != d.height))
		{
			offscr = createImage(d.width,d.height);
			offg = offscr.getGraphics();
		}
	
		// Paints directly if no offscreen graphics could be obtained.
		if (offg == null)
			paint(g);
		else
		{
			paint(offg);
			g.drawImage(offscr, 0, 0, null);
		}
	}
	
	private void paintLine(Graphics g, Transition t)
	{
		// The loop oval is 16 pixels wide, centred on the state, its bottom on the centre and its
		// top distance pixels above.
		int w = 8;
				
		g.setColor((t==selectedTransition)?Params._t_selectedcolor:((t.status == Transition.NORMAL)?Params._t_normalcolor:Params._t_focusedcolor));
					
		// circle for loop
					
		if (t.from == t.to)
			g.drawOval(t.from.p.x-w, t.from.p.y-t.distance, 2*w, t.distance);
					
		// draw line for the others
						
		else
			g.drawLine(t.from.p.x, t.from.p.y, t.to.p.x, t.to.p.y);
	}
	
	/**
	 * Fills x and y with the three corners of the small arrow inside a label box, pointing along
	 * the dominant direction of the line. As a side effect it sets off, the text indent the caller
	 * uses afterwards.
	 */
	private void computeArrow(Transition t, Point m, int[] x, int[] y)
	{
		int xfrom = (t.from).p.x;
		int yfrom = (t.from).p.y;
		int xto = (t.to).p.x;
		int yto = (t.to).p.y;
		
		// partial arrow (horizontal) 

		if (Math.abs(xto-xfrom) > Math.abs(yto-yfrom))
		{
			// With hoff1 2 and arrow_length 12, the text starts 16 pixels into the box.
			off = hoff1 + arrow_length + 2;
					
			if (xto > xfrom)
			{
				x[0] = x[1] = m.x + hoff1;
				x[2] = m.x + hoff1 + arrow_length;
				y[0] = m.y + voff1;
				y[1] = m.y + voff1 + arrow_width;
				y[2] = m.y + voff1 + arrow_width/2; 
			}
						
			else
			{
				x[0] = x[1] = m.x + hoff1 + arrow_length;
				x[2] = m.x + hoff1;
				y[0] = m.y + voff1;
				y[1] = m.y + voff1 + arrow_width;
				y[2] = m.y + voff1 + arrow_width/2; 
			}
		}
					
		// partial arrow (vertical)

		else
		{
			// With hoff2 3 and arrow_width 10, the text starts 15 pixels into the box.
			off = hoff2 + arrow_width + 2;
			
			if (yto > yfrom)
			{
				x[0] = m.x + hoff2;
				x[1] = m.x + hoff2 + arrow_width;
				x[2] = m.x + hoff2 + arrow_width/2; 
				y[0] = y[1] = m.y + voff2;
				y[2] = m.y + voff2 + arrow_length;
			}
						
			else
			{
				x[0] = m.x + hoff2;
				x[1] = m.x + hoff2 + arrow_width;
				x[2] = m.x + hoff2 + arrow_width/2; 
				y[0] = y[1] = m.y + voff2 + arrow_length;
				y[2] = m.y + voff2;
			}
		}							
	}
					
	private void paintTransition(Graphics g, Transition t)
	{
		// get metrics
						
		FontMetrics fm = g.getFontMetrics();
			
		String s = t.label;
		int width, length = fm.stringWidth(s);
	
		// width correction for selected

		width = (t == selectedTransition)?fm.stringWidth("_"):0;
	
		// compute arrow's position
		
		Point m = locateLabel(t);
					
		int asc = fm.getAscent();
							
		// computing arrow
					
		int[] x = new int[3];
		int[] y = new int[3];
					
		// Must run before the box is sized, because it sets off for this transition's orientation.
		computeArrow(t, m, x, y);
					
		// erase portion
		
		g.setColor(Params._t_interiorcolor);
		// The box is filled first so the line under the label is hidden; a selected label's box is
		// one underscore wider.
		g.fillRect(m.x, m.y, length + off + offr + width, Params._t_height);
						
		// draw
		
		g.setColor(Params._t_makecontcolor);
		g.drawRect(m.x, m.y, length + off + offr + width, Params._t_height);
					
		// draw partial arrow
		
		if (t.from == t.to)
			g.fillOval(m.x + hoff1, m.y + voff1, arrow_width, arrow_width);
		else
			g.fillPolygon(x, y, 3);
										
		// Baseline that centres the text in a box of height _t_height, raised by 2 pixels.
		int above = m.y-2 + (Params._t_height + asc)/2;			
										
		if (t != selectedTransition)
		g.drawString(s, m.x + off, above);
						
		// if requested selection, reprint
		
		else
		{
			g.setColor(Params._t_selectedcolor);
			g.drawString(s, m.x + off, above);
			g.setColor(Params._t_normalcolor);
		}	
	}

	private void paintState(Graphics g, State s)
	{
		// circle
					
		int w = Params._s_radius;
		// Gap between a final state's two rings.
		int ringGap = 2;
						
		g.setColor((s.status == State.NORMAL)?Params._s_normalcolor:Params._s_focusedcolor);
		g.fillOval(s.p.x-w, s.p.y-w, 2*w, 2*w);
		g.setColor(Params._s_forecolor);
		g.drawOval(s.p.x-w, s.p.y-w, 2*w, 2*w);
					
		// name
					
		g.setFont(Params._s_font);
		FontMetrics fm = g.getFontMetrics();
		// A state with an empty label shows this name, except while renaming so the label can be
		// cleared; text is centred on this name's width, not the label's.
		String q = "q"+Integer.toString(s.id);
					
		if (s.label == "" && !s.rename)
			s.label = q;
	
		int width = fm.stringWidth(q);
		int asc = fm.getAscent();
					
									
		if( selectedState != null )
		{
			g.drawString(s.label, s.p.x - width/2, s.p.y + asc/2);
		}
		else
		{
			g.drawString(s.label, s.p.x - width/4, s.p.y + asc/2);
		}
						
		// again if final
					
		if (s.isFinal)
			g.drawOval(s.p.x-w-ringGap, s.p.y-w-ringGap, 2*w+2*ringGap, 2*w+2*ringGap);		
	}

	/* Paints the initial state's arrow */
	
	private void paintInitial(Graphics g, State s)
	{
		int w = Params._s_radius;
		// Triangle left of the state: tip on the circle's left edge, base one radius further left
		// and two radii tall; the fourth point repeats the tip.
		int[] xv = {(s.p.x-w), s.p.x-2*w, s.p.x-2*w,  (s.p.x-w)};
		int[] yv = {s.p.y     , (s.p.y-w), (s.p.y+w),  (s.p.y)};
	
	    g.setColor(Params._s_forecolor);
    	g.drawPolygon(xv, yv, 4);					
	}

	/* Paints the popup menu */
		
	private void paintPopup(Graphics g)
	{				
		// set colors and font		
		
		g.setFont(Params._p_font);
		// The background reaches 5 pixels above and below the item rows.
		g.setColor(Params._p_backcolor);
		
		// draw background

		g.fill3DRect(menu.p.x, menu.p.y-5, menu.width, menu.height*menu.itemsCounter + 10, true);
		
		// print relevant selection
		
		if (menu.hasFocus >= 0 && menu.isValid[menu.hasFocus] )
		{
			g.setColor(Params._p_focusedcolor);
			g.fillRect(menu.p.x+5, menu.p.y+1+menu.hasFocus*menu.height, menu.width-10, menu.height-2);
		}
		
		// process states first
		
		int i = 0;
		
		g.setColor(Params._p_foreStateColor);
		
		// State items occupy indices below stateItemsCounter, transition items the rest; invalid
		// items are redrawn last in the invalid colour.
		while ((i < menu.stateItemsCounter))
		{
			if (menu.isValid[i])
			{
				Point m = menu.writeHere(i);
				g.drawString(menu.theItems[i], m.x, m.y);
			}
			i++;
		}
	
		// now process transitions
		
		g.setColor(Params._p_foreTransColor);
		while ((i<menu.itemsCounter))
		{
			if (menu.isValid[i])
			{
				Point m = menu.writeHere(i);
				g.drawString(menu.theItems[i], m.x, m.y);
			}
			i++;
		}
		
		// process non free items

		g.setColor(Params._p_invalidcolor);	
		for (i = 0; i<menu.itemsCounter; i++)
		{
			if (!menu.isValid[i])
			{
				Point m = menu.writeHere(i);
				g.drawString(menu.theItems[i], m.x, m.y);
			}
		}		
	}

	// METHODS FOR OBJECT CREATION
	
	/* Adds a new state in the Vector of states */
	
	public State addState(int x, int y)
	{
		// Ids are not reused after deletion until relabel renumbers them.
		State s = new State(currentId++, false, x, y);
		theStates.addElement(s);
		return s;
	}
	
	/* Returns the State hit if the passed coordinates are those of a State */
	
	public State isInState(int x, int y)
	{
		State s = null;
		boolean found = false;
		Enumeration e = theStates.elements();
	
		while (e.hasMoreElements() && !found)
		{
			s = (State) e.nextElement();
			// The hit area is a square two radii wide, edges excluded; on overlap the earliest
			// added state wins.
			if ( Math.abs(s.p.x-x) < Params._s_radius && 
				 Math.abs(s.p.y-y) < Params._s_radius  )
				found = true;
		}
	
		if (found)
			return s;
	
		return null;
	}
	
	/* Adds a new transition in the Vector of transitions */
	
	public Transition addTransition(State from, State to)
	{
		Transition t = new Transition(currenttrId++, from, to, "");
		theTransitions.addElement(t);	
		return t;
	}

	/* Removes the passed transition from the Vector of transitions */
	
	public void removeTransition(Transition trans)
	{
		if (selectedTransition == trans)
			selectedTransition = null;
		theTransitions.removeElement(trans);
	}

	/* Returns the position of the label of the passed transition */
		
	public Point locateLabel(Transition trans)
	{
		// Only transitions earlier in theTransitions with the same endpoints are counted, so the
		// n-th parallel label is pushed n steps further out. A transition not in the vector gets
		// index -1 and a count of 0. The count is kept in a field.
		int index = theTransitions.indexOf(trans);
		int xfrom = (trans.from).p.x;
		int yfrom = (trans.from).p.y;
		int xto = (trans.to).p.x;		
		int yto = (trans.to).p.y;
		int labelx, labely;
									
		// count number of times this label appears in the vector	
		
		count = 0;
				
		for (int i = 0; i < index; i++)
		{
			Transition u = (Transition) theTransitions.elementAt(i);
			if (u.from == trans.from && u.to == trans.to)
				count++;
		}		
					
		// computing position for loop		
				
		if (trans.from == trans.to)
		{
			// Loop labels stack by count times one and a half label heights; with a label height
			// of 10, the second loop label sits 15 pixels below the first.
			labely = (int) (yfrom - trans.distance + count*Params._t_height*df);
			// However far labels stack, a loop label never starts lower than _t_distance above the
			// state's centre.
			labely = Math.min(labely, yfrom - Params._t_distance);
			labelx = xfrom;
		}			
		
		// computing position of arrow for the others
		
		else		
		{
			double d = Math.sqrt((xto-xfrom)*(xto-xfrom) + (yto-yfrom)*(yto-yfrom));
			// k is the fraction of the line, from the source, at which the label starts. It is
			// capped just short of the midpoint, so stacked labels never cross into the target's
			// half. For a 200-pixel line with distance 30 and count 0, k is 0.15 and the label
			// starts 30 pixels from the source.
			double k = Math.min(trans.distance + count*(Params._t_height*df), d/2-Params._t_height/2+1)/d;
			labelx = (int) (k*xto + (1-k)*xfrom);
			labely = (int) (k*yto + (1-k)*yfrom);
				
			// Lines running up and to the left get their label nudged 8 pixels right and down.
			if (xfrom > xto && yfrom > yto)
			{
				labelx += 8;
				labely += 8;
			}
		}							
															
		return new Point(labelx,labely);		
	}

	/* Returns the Transition hit if the passed coordinates are inside the label of a Transition */
		
	public Transition isInTransition(int x, int y)
	{
		Transition t = null;
		boolean found = false;
		FontMetrics fm = getFontMetrics(Params._t_font);
	
		// Labels are tested in reverse painting order, so where labels overlap, the one painted
		// last (on top) is hit.
		Vector rv = new Vector (theTransitions.size());
	
		Enumeration e = theTransitions.elements();
		while (e.hasMoreElements())
			rv.insertElementAt(e.nextElement(), 0);
	
		e = rv.elements();
		while (e.hasMoreElements() && !found)
		{
			t = (Transition) e.nextElement();
			Point m =  locateLabel(t);
			int labelx = m.x;
			int labely = m.y;
		
			// The hit width uses off as left by the latest computeArrow call, not necessarily this
			// transition's own arrow.
			if ((x - labelx) <= fm.stringWidth(t.label) + off + offr &&
				(x - labelx) >= 0 &&
				(y - labely) <= Params._t_height &&
				(y - labely) >= 0)
		
				found = true;
		}
	
		if (found)
			return t;
	
		return null;
	}

	/* This method checks if a certain location for state is good  */

	boolean isGoodLocation(int x, int y)
	{
		return true;
	}

	/* Changes the `aspect' of the canvas when the animation panel is selected */
		
	public void changeAspect(boolean isSelected)
	{
		if (isSelected)
		{
			selectedTransition = null;
			backcolor = Params._d_fadedbackcolor;
		}
		
		else
		{		
			backcolor = Params._d_backcolor;
			
			Enumeration e = theStates.elements();
			while (e.hasMoreElements())
			{
				State s = (State) e.nextElement();
				s.status = State.NORMAL;
			}					
		}
		
		repaint();
	}

	/* Relabels all ids of transitions and states in order. */
	
	public void relabel()
	{
		// Ids become vector positions 0 to n-1 and the counters continue from n.
		int stateId = 0, transId = 0;
		State s; Transition t;
			
		Enumeration e = theStates.elements();
		while (e.hasMoreElements())
		{
			s = (State) e.nextElement();
			s.id = stateId++;
		}
		
		currentId = stateId;
		
		e = theTransitions.elements();
		while (e.hasMoreElements())
		{		
			t = (Transition) e.nextElement();
			t.id = transId++;
		}
		
		currenttrId = transId;
	}

	public void unfocusAll()
	{
		State s = null;
		Enumeration e = theStates.elements();
		while (e.hasMoreElements())
		{
			s = (State) e.nextElement();
			s.status = State.NORMAL;
		}
	}

	/**********************/
	/** EXPORT ROUTINES  **/
	/**********************/	
	
	/* The following methods translate the current state of the Desktop
	into a tabular text representation.
	*/
		
	/* Returns the tabular representation  */
	
	public String toTabular ()
	{
		String s = "";
		String tem;					// temporary string holding the state name
		String startline, finalline;
	
		int width[];				// the array holding all the columns's widths
		// Column 0 holds row labels; column j is the target state at index j-1.
		int columns = theStates.size() + 1;	
		// Each state needs one row and each further row is opened by a transition, so this many
		// rows always suffice.
		int rows = theTransitions.size() + theStates.size();
		int maxrow = 0, tabw = 0;
					
		// three arrays resp. storing:
		// the transitions symbols (for each state)
		// the header of each column
		// the widths of the columns
					
		String table[][] = new String [rows][columns];			// the table containing the transitions
		String header[] = new String [columns];					// the header of the table
		width = new int [columns];
	
		startline = "Start state: " + ((initialState != null)?("q" + initialState.id):"");
		finalline = "Final States: ";
				
		if (theStates.size() == 0)
			return " ";
					
		// initializing tables

		for (int j = 0; j < columns; j++)
		{
			for (int i = 0; i < rows; i++)
			{
				table[i][j] = EMPTY_STR;
			}
			width[j] = 0;
		}
		
		Enumeration f = theStates.elements();				
		
		while (f.hasMoreElements())
		{
			// states
			
			int vertoff = 1, max = 1;
			State p = (State) f.nextElement();		
			if (p.isFinal)
				finalline = finalline + " q" + p.id;
					
			table[maxrow][0] = "q" + p.id + "\t|";
			// Rebuilds p.transitions as a side effect.
			this.setTransitions(p, false);
					
			// transitions	
					
			Enumeration g = p.transitions.elements();
					
			while (g.hasMoreElements())
			{
				Transition u = (Transition) g.nextElement();
					
				// column of the target state
						
				int j = theStates.indexOf(u.to)+1;
					
				// updating width
				
				if (u.label.length() > width[j])
					width[j] = u.label.length();
							
				// compute offset
					
				vertoff = 0;
					
				// A taken cell pushes the label to a continuation row marked "\t|"; two
				// transitions from q0 to q1 give two rows and max 2.
				while (!table[maxrow+vertoff][j].equals(EMPTY_STR))
				{
					vertoff++;
					table[maxrow+vertoff][0] = "\t|";
				}
														
				// adding transition
					
				table[maxrow+vertoff][j] = (u.label).trim();
				if (vertoff + 1 > max)
					max = vertoff + 1;
			}
					
			// closing state
					
			maxrow += max;
		}
	
		tabw = 0;

		// order: startline then finalline											
													
		s = s + startline + "\n";
		s = s + finalline + "\n";
		s = s + "Transition function: \n";											
									
		// printing header
											
		s = s + "\n\t ";
					
		f = theStates.elements();
	
		while (f.hasMoreElements())
		{
			State p = (State) f.nextElement();
		
			tem = "q" + p.id;
			int j = theStates.indexOf(p)+1;
					
			header[j] = " " + toLength(tem, width[j]) + " ";
			s = s + header[j];
			// Each column is at least 3 wide plus a leading space and trailing bar, matching
			// toLength's padding.
			tabw += Math.max(width[j],3) + 2;
		}
					
		s = s + "\n\t-";
		for (int i = 0; i < tabw; i++)
			s = s + ("-");

		s = s + "\n";
					
		// printing table
						
		for (int i = 0; i < maxrow; i++)
		{
			// printing row separator
			
			if (!table[i][0].equals("\t|") && i > 0)
			{
				// Reached before the first row of each state except the first.
				s = s + "\t|";
				for (int j = 0; j < tabw; j++)
					s = s + ("-");
				s = s + ("\n");
			}
			
			// printing transition symbol
	
			s = s + " " + table[i][0];
					
			for (int j=1; j<columns; j++)
			{
				table[i][j] = " " + toLength(table[i][j], width[j]) + "|";
				s = s + table[i][j];
			}
	
			s = s + "\n";
		}
					
		// finishing
	
		s = s + "\t-";
		for (int i=0; i<tabw; i++)
			s = s + "-";
		s = s + "\n";
			
		return s;
	}
	
	/**
	 * Pads to at least 3 characters and shows an empty cell as "-"; toLength("ab", 1) gives "ab ".
	 */
	protected String toLength (String s, int length)
	{
		String result = s;
		int length2 = Math.max(3, length);
		if (result.equals(EMPTY_STR))
			result = "-";
	
		for (int i = result.length(); i < length2; i++)
			result = result + " ";
	
		return result;				
	}

	/**
	 * Delimiters are the first fieldCounter separators joined. The label must hold at least
	 * fieldCounter tokens or nextToken throws NoSuchElementException.
	 */
	protected void tokenizeIt(String l)
	{
		String delim = "";
		for (int i = 0; i < fieldCounter; i++)
			delim = delim + separator[i];
		
		StringTokenizer st = new StringTokenizer(l, delim, false);
		
		for (int i = 0; i < fieldCounter; i++)
			sublabel[i] = st.nextToken();
	}
}
