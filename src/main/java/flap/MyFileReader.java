/*
 * Builds a Desktop and an FSA from a plain-text machine file. The file gives a state count n, then
 * for each state a line of label, final flag and transition count, followed by that many lines of
 * transition label and target label. Blank lines between entries are skipped. Transition lines are
 * buffered until all states exist, because a target may be declared later, and are then resolved
 * by label. States are finally placed on a grid, and the result is left in the public field a.
 */
package flap;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class MyFileReader {
	public Machine a = null;
	protected Desktop d = null;
	protected BufferedReader dis;

	public MyFileReader() {
		dis = null;
	}

	/**
	 * Both streams are closed even when parsing throws, so a failed read leaves no file open.
	 */
	public void read(String fileName) throws Exception {
		FileInputStream str = new FileInputStream(fileName);
		setStream(str);
		try {
			parseStream();
		} finally {
			if (str != null)
				str.close();
			if (dis != null)
				dis.close();
		}
	}

	public void setStream(InputStream stream) {
		dis = new BufferedReader(new InputStreamReader(stream));
	}

	public void parseStream() throws Exception {
		int i, j, l1;
		String temp;

		Vector v = new Vector(4, 1);
		temp = readNextLine();
		if (temp == null)
			throw new EOFException("Wrong File Format");
		// A count that is not a number throws NumberFormatException.
		l1 = Integer.parseInt(temp);

		// Initialize d
		d = new Desktop();
		// Initialize the initial state
		if (l1 == 0) {
			throw new Exception("No Initial State");
		}
		for (i = 0; i < l1; i++) {
			// Create the state
			State s = new State();
			s.id = i;
			temp = readNextLine();
			if (temp == null)
				throw new EOFException("Wrong File Format");
			// use StringTokenizer
			StringTokenizer st = new StringTokenizer(temp);
			if (st.countTokens() != 3) {
				throw new EOFException("Wrong File Format");
			}
			// set the string-label for the state
			s.SetStateLabel(st.nextToken());
			// Only a flag of exactly 1 marks the state final; any other integer makes it
			// non-final.
			j = Integer.parseInt(st.nextToken());
			if (j == 1)
				// It is a finalState
				s.isFinal = true;
			else
				s.isFinal = false;
			s.transitionCount = Integer.parseInt(st.nextToken());
			d.theStates.addElement(s);
			if (i == 0)
				// s is the initial state
				d.initialState = s;
			for (j = 0; j < s.transitionCount; j++) {
				temp = readNextLine();
				if (temp == null)
					throw new EOFException("Wrong File Format");
				// Buffered in file order, so the second pass can take them from the front, state
				// by state.
				v.addElement(temp);
			}
		}

		// Now create and add the Transitions
		int k = 0;
		for (i = 0; i < l1; i++) {
			// temp State
			State s = (State) d.theStates.elementAt(i);
			for (j = 0; j < s.transitionCount; j++) {
				temp = (String) v.remove(0);
				if (temp == null)
					throw new Exception("Error in traversing the file and vectors");
				StringTokenizer st = new StringTokenizer(temp);
				if (st.countTokens() != 2) {
					throw new EOFException("Wrong File Format");
				}
				// Transitions are numbered from 1 in file order; the target is filled in below.
				Transition t = new Transition(++k, s, null, null);

				t.label = st.nextToken();
				// The first state with a matching label wins, and an unknown target aborts the
				// read.
				t.to = getStateWithLabel(st.nextToken());
				if (t.to == null) {
					throw new EOFException("Wrong File Format");
				}
				// A self-loop uses the loop height as its distance instead of the normal spacing.
				if (t.to != t.from)
					t.distance = Params._t_distance;
				else {
					t.distance = Params._t_ltheight;
				}
				d.theTransitions.addElement(t);
			}
		}
		// The next free ids are one past the counts, so new items never reuse a loaded id.
		d.currentId = d.theStates.size() + 1;
		d.currenttrId = d.theTransitions.size() + 1;
		dis.close();
		a = new FSA(d);
		setStatePosition();
	}

	protected String readNextLine() {
		String temp;
		try {
			temp = dis.readLine();
			// Blank lines are skipped only while more input is ready; null is returned at end of
			// file or after an I/O error, and callers treat that as a format error.
			while (dis.ready() && temp.trim().equals("")) {
				temp = dis.readLine();
			}
			return temp;
		} catch (Exception e) {
			System.err.println("Exception " + e.toString() + " caught in readNextLine.");
			return null;
		}
	}

	protected void setStatePosition() {
		int x0 = 30, y0 = 55;
		final int r = Params._s_radius;
		int w, h;
		int c, r1, i, j;
		// Lays states out in a grid with floor(sqrt(n)) columns. For example, 10 states give 3
		// columns and 4 rows, with cells 2*radius plus spacing apart; the size holds them all.
		int c1 = (int) Math.sqrt(this.d.theStates.size());
		w = x0 + c1 * (2 * r + Params._t_distance);
		h = y0 + (c1 == 0 ? 0 : (this.d.theStates.size() + c1 - 1) / c1) * (2 * r + Params._t_ltheight);
		this.d.setSize(w, h);
		for (i = 0; i < this.d.theStates.size(); i++) {
			// parseStream rejects zero states, so c1 is at least 1 here; state i goes to column i
			// % c1 and row i / c1.
			c = x0 + r + i % c1 * (2 * r + Params._t_distance);
			r1 = y0 + r + i / c1 * (2 * r + Params._t_ltheight);
			State tempState = (State) this.d.theStates.elementAt(i);
			tempState.p.x = c;
			tempState.p.y = r1;
		}

	}

	protected State getStateWithLabel(String name) {
		int i;
		for (i = 0; i < this.d.theStates.size(); i++) {
			State s = (State) this.d.theStates.elementAt(i);
			if (s.label.equals(name))
				return s;
		}
		return null;
	}
}
