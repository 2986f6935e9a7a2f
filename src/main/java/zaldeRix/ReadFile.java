package zaldeRix;

import java.awt.TextArea;
import java.io.FileReader;
import java.io.IOException;

//This class is called for the purpose to read a file into a text area
public class ReadFile {

	public ReadFile(String str, TextArea ta) throws IOException {
		StringBuffer sb = new StringBuffer();
		FileReader fr = new FileReader(str);
		char[] buffer = new char[4096];
		// Reads 4096-char chunks until end of file, appending only the n chars each read returned.
		for (int n; (n = fr.read(buffer)) != -1;)
			sb.append(buffer, 0, n);
		fr.close();
		ta.setText(sb.toString());
	}
}
