/*
 * Holds one application record as ReadFileVar fills it; the getters only read it back.
 */
package zaldeRix;

import java.util.Vector;

/**
 * One application of the MenuItems file: title(in1,...,inN,output:helpfile@parameter);
 */
class MenuInfo {
	String title;
	Vector input = new Vector();
	String output;
	String helpfile;
	String parameter;

	String gettitle() {
		return title;
	}

	String getoutput() {
		return output;
	}

	String getparameter() {
		return parameter;
	}

	String gethelpfile() {
		return helpfile;
	}

	int getinputsize() {
		return input.size();
	}

	/**
	 * k must be below getinputsize; input holds the names that came before the output.
	 */
	String getinputstring(int k) {
		return (String) input.elementAt(k);
	}
}
