package zaldeRix;

import java.awt.TextArea;
import java.io.IOException;

//This class is called for the purpose to write a file
class WriteFile {
    
    WriteFile(String path, TextArea ta) throws IOException {
	
		// WriteFileVar writes each char as its low byte only, so anything above 255 is truncated.
		new WriteFileVar(path, ta.getText(), false);
    }
}
