package zaldeRix;

import java.awt.TextArea;
import java.io.FileOutputStream;
import java.io.IOException;

//This class is called for the purpose to write a file
class WriteFile {
    
	StringBuffer sb = new StringBuffer();

    WriteFile(String str, TextArea ta) throws IOException {
	
    	sb.append(ta.getText());
		FileOutputStream fos = new FileOutputStream(str);
		// Each char is written as its low byte only, so anything above 255 is truncated.
		try {
			for(int i = 0; i < sb.length(); i++)
			    fos.write((int)sb.charAt(i));
		} finally {
			fos.close();
		}
    }
}
