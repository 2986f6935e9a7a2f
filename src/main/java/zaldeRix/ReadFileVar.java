/*
 * Reads the whole MenuItems file and appends one MenuInfo to menu for each well-formed record,
 * splitting the record at its first '(' and its last ':', '@' and ')'.
 */
package zaldeRix;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

//This class is called for the purpose to read the MenuItems file into MenuInfo entries
class ReadFileVar {

	ReadFileVar(String str, Vector menu) throws IOException {
		StringBuffer sb = new StringBuffer();
		BufferedReader br = new BufferedReader(new FileReader(str));
		// Lines are joined with nothing between them, so a record may span several lines.
		for (String line; (line = br.readLine()) != null;)
			sb.append(line);
		br.close();

		// Each record, title(in1,...,inN,output:helpfile@parameter), ends with ';'.
		StringTokenizer records = new StringTokenizer(sb.toString(), ";");
		while (records.hasMoreTokens()) {
			String record = records.nextToken().trim();
			int open = record.indexOf('('), colon = record.lastIndexOf(':'),
				at = record.lastIndexOf('@'), close = record.lastIndexOf(')');
			// A record without these marks in this order is skipped silently; for example,
			// Sup(p.fsm,out:help@x) gives input p.fsm, output out, helpfile help and parameter x.
			if (open < 0 || colon <= open + 1 || at < colon || close < at)
				continue;
			MenuInfo m = new MenuInfo();
			m.title = record.substring(0, open).trim();
			StringTokenizer files = new StringTokenizer(record.substring(open + 1, colon), ",");
			while (files.hasMoreTokens())
				m.input.addElement(files.nextToken().trim());
			// the last name is the output
			m.output = (String) m.input.remove(m.input.size() - 1);
			m.helpfile = record.substring(colon + 1, at).trim();
			m.parameter = record.substring(at + 1, close).trim();
			menu.addElement(m);
		}
	}
}
