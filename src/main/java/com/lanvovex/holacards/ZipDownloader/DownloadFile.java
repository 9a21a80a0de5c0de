/*
 * Puts a template zip at a given output path. It uses the zip bytes stored in the card database
 * when the current template is cached, and otherwise downloads the zip from a URL. Both paths
 * write into one temporary file in tmpDir and then rename it to the output. The two copyStream
 * overloads do the byte copying here and in DecompressZip.
 */
package com.lanvovex.holacards.ZipDownloader;

import android.content.Context;

import com.lanvovex.holacards.common.Common;
import com.lanvovex.holacards.database.ListOfCardsHandler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class DownloadFile {

	private static final int BUFFER_SIZE = 8192;
	
	public static void download(String url, File output, File tmpDir,Context context) {
		InputStream is = null;
	    OutputStream os = null;
	    File tmp = null;
		ListOfCardsHandler helper=new ListOfCardsHandler(context);
	    FileOutputStream fos=null;
	    try {
		    // The same temp file serves both the cached path and the network path.
		    tmp = File.createTempFile("download", ".tmp", tmpDir);
	        fos = new FileOutputStream(tmp);
			// The template to look up comes from the "templateId" preference, not from the url
			// argument.
			String templateId = Common.getPrefrenceValue("templateId",context);
			helper.open();
		
			// use the zip stored in the database when the template is already cached
			if(helper.isTemplateImagesexit(templateId)){
				// The zip is read from the stored image record under the key "ZIpfile".
				byte[] zipBytes = helper.getImage(templateId, "ZIpfile");
				fos.write(zipBytes);
				if (!tmp.renameTo(output)) {
					throw new IOException("Could not move the zip to " + output);
				}
				return;

			}
		} catch (IOException e) {
	        e.printStackTrace();
	        // When the temp file exists, errors are only logged and control falls through to the
	        // network download. For example, a failed rename of the cached zip leads to fetching
	        // it from the URL.
	        if (tmp == null) {
	        	throw new RuntimeException(e);
	        }
	    }
	    finally{
	    	// This runs on both outcomes, including after the cached-path return, so the database
	    	// helper and fos are always closed.
	    	helper.close();
	    	if (fos != null) {
		    	try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    	}
	    	
	    }
	    
	    try {
			is = new URL(url).openStream();
			os = new BufferedOutputStream(new FileOutputStream(tmp));
			copyStream(is, os);
			if (!tmp.renameTo(output)) {
				throw new IOException("Could not move the zip to " + output);
			}
			// Clearing tmp marks success, so the finally block deletes the temp file only after a
			// failure.
			tmp = null;
	    } catch (IOException ioe) {
	        throw new RuntimeException(ioe);
	    } finally {
	    	if(tmp != null) {
	    		try {
	    			tmp.delete();
	    		} catch (Exception ignored) {}
	    	}
	        if(is != null) {
		    	try {
		    		is.close();
				} catch (Exception ignored) {}
		    }
	        if(os != null) {
		    	try {
		    		os.close();
				} catch (Exception ignored) {}
		    }
	    }
	}
	
	/**
	 * Allocates a fresh 8 KB buffer on every call.
	 */
	public static void copyStream(InputStream is, OutputStream os) throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		copyStream(is, os, buffer, BUFFER_SIZE);
	}
	
	/**
	 * Copies until read returns -1 and leaves both streams open for the caller to close.
	 * bufferSize must not exceed buffer.length.
	 */
	public static void copyStream(InputStream is, OutputStream os, byte[] buffer, int bufferSize) throws IOException {
		int count = 0;
		while(true) {
			try {
				count = is.read(buffer, 0, bufferSize);
			} catch(IOException e) {
				throw e;
			}
			if(count == -1) {
				break;
			}
			os.write(buffer, 0, count);
		}
	}
}
