/*
 * Caches byte data as files in the image cache folder on external storage, one file per key, named
 * by the hex MD5 of the key. When the class loads it empties that folder, or creates it, if
 * storage is mounted. get reads a file back whole and refreshes its modification time. put evicts
 * the least recently modified file once the file count reaches the limit, then writes the new one.
 * Both public methods are synchronized on the instance, but every instance works on the same
 * folder.
 */
package com.nordazo.android.commons.core.application.cache.impl;

import android.os.Environment;
import android.util.Log;

import com.nordazo.android.commons.core.util.Paths;
import com.nordazo.android.commons.core.util.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Filesystem cache
 * 
 * SD-Card must be mounted. When the class is loaded it clears the cache folder,
 * or creates the folder if it does not exist. Data is stored in files
 * named by the MD5 hash of the key instead of being kept in memory.
 * 
 * Logic:
 *  - Store up to CACHE_MAX_SIZE files
 *  - Remove the least-recently-used file
 */
public class FilesystemCache {
	private static final int CACHE_MAX_SIZE = 20;
	/**
	 * Evaluated once when the class loads, so the static block never sees a later change in mount
	 * state.
	 */
	private static final boolean IS_MOUNTED = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	private static final String HASH_ALGORITHM = "MD5";
	
	private LRUStrategyForFiles victimSelection = new LRUStrategyForFiles();
	/**
	 * Same path the static block prepares, so every instance points at one shared folder.
	 */
	private File directory = new File(Paths.IMAGE_CACHE.getPath());
	
	static {
		if(IS_MOUNTED){
			final File directory = new File(Paths.IMAGE_CACHE.getPath());
			if(directory.exists() && directory.isDirectory()){
				for(File file : directory.listFiles()){
					file.delete();
				}
			}else{
				directory.mkdir();
			}
		}
	}
	
	public synchronized byte[] get(String key) throws Exception {
		File file = new File(directory, getMD5(key));
		if(file.exists()){
			Log.d("FilesystemCache", "CACHE HIT: " + key);
			// Refreshing the timestamp makes a read count as use, because eviction in put removes
			// the file with the oldest modification time.
			file.setLastModified(System.currentTimeMillis());//update modification date
			FileInputStream fileInputStream = new FileInputStream(file);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The whole file is buffered in memory before returning, so the caller gets the full
			// cached content as one array.
			StreamUtils.copy(new FlushedInputStream(fileInputStream), baos);
			byte[] data = baos.toByteArray();
			fileInputStream.close();
			baos.close();
			return data;
		}
		return null;
	}

	public synchronized void put(String key, InputStream dataStream) throws Exception {
		// One file is removed only when the count equals the limit of 20, which frees room for the
		// file about to be written.
		if(directory.listFiles().length == CACHE_MAX_SIZE){
			victimSelection.killVictim(directory);
		}
		final String hash = getMD5(key);
		File file = new File(directory, hash);
		FileOutputStream fos = new FileOutputStream(file);
		try {
			StreamUtils.copy(dataStream, fos);
		} catch (IOException e) {
			// A partial file would be read back as a hit.
			file.delete();
			throw e;
		} finally {
			fos.close();
		}
		// The caller's stream is closed here only after a successful copy; when the copy throws,
		// it is left open.
		dataStream.close();
		Log.d("FilesystemCache", "CACHE STORE: " + key);
	}
	
	private String getMD5(String input) {
		int nConverted;
        final StringBuffer stringBuffer = new StringBuffer();
		try{
	        final MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
	        digest.reset();
	        final byte[] inputBytes = input.getBytes();
	        digest.update(inputBytes, 0, inputBytes.length);
	        final byte[] resultBytes = digest.digest();
	
	        for (int i = 0; i < resultBytes.length; i++) {
	            // Masking gives 0..255, and ORing with 0x100 makes the hex form three digits;
	            // dropping the first keeps two. For example, byte 0x0A gives 0x10A, then "10a",
	            // then "0a", so the 16 digest bytes become 32 characters.
	            nConverted = resultBytes[i] & 0xff | 0x100;
	            stringBuffer.append(Integer.toHexString(nConverted).substring(1, 3));
	        }
	        
		} catch(Exception e) {
			// If the digest cannot be computed, every key maps to the same file name "0".
			return "0";
		}
        return stringBuffer.toString();
	}

	private static class FlushedInputStream extends FilterInputStream {
		public FlushedInputStream(InputStream inputStream) {
			super(inputStream);
		}
		
		@Override
		public long skip(long n) throws IOException {
			long totalBytesSkipped = 0L;
			while (totalBytesSkipped < n) {
				long bytesSkipped = in.skip(n - totalBytesSkipped);
				if (bytesSkipped == 0L) {
					  int b = read();
					  if (b < 0) {
					      break;
					  } else {
					      bytesSkipped = 1; 
					  }
				}
				totalBytesSkipped += bytesSkipped;
			}
			return totalBytesSkipped;
		}
	}
	
	private static class LRUStrategyForFiles {
		/**
		 * Deletes the file with the smallest lastModified value; an empty folder leaves nothing to
		 * delete.
		 */
		public void killVictim(File directory){
			File   returnFile  = null;
			File[] files = directory.listFiles();
			Long minTimeStamp = Long.MAX_VALUE;
			for(File file : files){
				final long timestamp = file.lastModified();
				if(minTimeStamp > timestamp){
					minTimeStamp = timestamp;
					returnFile = file;
				}
			}
			if(returnFile != null){
				returnFile.delete();
			}
		}
	}	
}
