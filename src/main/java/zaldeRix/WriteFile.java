package zaldeRix;

import java.awt.TextArea;
import java.io.FileOutputStream;
import java.io.IOException;

//This class is called for the purpose to write a file
class WriteFile {
    
    WriteFile(String path, TextArea ta) throws IOException {
	
    	String text = ta.getText();
		FileOutputStream fos = new FileOutputStream(path);
		// Each char is written as its low byte only, so anything above 255 is truncated.
		try {
			for(int i = 0; i < text.length(); i++)
			    fos.write(text.charAt(i));
		} finally {
			fos.close();
		}
    }
}
