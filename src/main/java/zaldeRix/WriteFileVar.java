package zaldeRix;

import java.io.FileOutputStream;
import java.io.IOException;

//This class is called for the purpose to write a file
class WriteFileVar {
    
    WriteFileVar(String path, String text, boolean append) throws IOException {
	
		FileOutputStream fos = new FileOutputStream(path, append);
		// Only the low byte of each char is written. When append is true, existing content is
		// kept.
		try {
			for(int i = 0; i < text.length(); i++)
			    fos.write(text.charAt(i));
		} finally {
			fos.close();
		}
    }
}
