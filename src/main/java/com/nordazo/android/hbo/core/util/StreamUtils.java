package com.nordazo.android.hbo.core.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamUtils {
    /* Reads the whole stream into a String, one "\n" per line, and closes it */
	public static String convertStreamToString(InputStream is) {

	    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    StringBuilder sb = new StringBuilder();
	    String line = null;
	    // Uses the platform default charset. An IOException is swallowed, so a failed read returns
	    // the text read so far.
	    try {
	        while ((line = reader.readLine()) != null) {
	            sb.append(line + "\n");
	        }
	    } catch (IOException e) {
	    } finally {
	        try {
	            is.close();
        } catch (IOException e) {
        }
	    }
	    
	    return sb.toString();
	}
}
