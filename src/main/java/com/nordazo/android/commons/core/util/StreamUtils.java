package com.nordazo.android.commons.core.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class StreamUtils {
    /* Reads the whole stream into a String, one "\n" per line, and closes it */
	public static String convertStreamToString(InputStream is) {

	    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    StringBuilder sb = new StringBuilder();
	    String line = null;
	    // Uses the platform default charset. A failed read throws, wrapping the IOException.
	    try {
	        while ((line = reader.readLine()) != null) {
	            sb.append(line + "\n");
	        }
	    } catch (IOException e) {
	        throw new RuntimeException(e);
	    } finally {
	        try {
	            is.close();
        } catch (IOException e) {
        }
	    }
	    
	    return sb.toString();
	}

    /* Copies the whole input to the output; neither stream is closed */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}
}
