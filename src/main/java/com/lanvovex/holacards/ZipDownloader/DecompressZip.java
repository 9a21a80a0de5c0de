/*
 * Extracts a zip file into a target directory. The constructor stores the two paths and creates
 * the directory, and unzip then streams each entry from the archive. Before anything is written,
 * each entry name is checked to resolve inside the directory. Each file entry is copied into a
 * temporary file and then renamed to its final path. Any IOException is rethrown as a
 * RuntimeException, and the finally block uses flags to release whatever is still open.
 */
package com.lanvovex.holacards.ZipDownloader;

import android.util.Log;

import com.lanvovex.holacards.TempData.Bean.TempData;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DecompressZip {
	private static final int BUFFER_SIZE = 8192;
	/**
	 * A single buffer per instance is reused for every entry's copy.
	 */
	private byte[] _buffer;
	private String _zipFile;
	private String _location;
	
	/**
	 * _location is joined to entry names by plain concatenation, so it must end with a separator:
	 * with "/data/cards/", the entry "a/b.png" becomes "/data/cards/a/b.png", but with
	 * "/data/cards" it would become "/data/cardsa/b.png".
	 */
	public DecompressZip(String zipFile, String location) {
		_zipFile = zipFile;
		_location = location;
		_buffer = new byte[BUFFER_SIZE];
		dirChecker("");
	}
	
    public void unzip() {
    	FileInputStream fin = null;
    	ZipInputStream zin = null;
    	OutputStream fout = null;
		// Each flag is set once its resource exists and cleared once that resource has been closed
		// or moved, so the finally block touches only what a failure left behind.
		boolean tmpCreated = false;
		boolean foutOpen = false;
		boolean zinOpen = false;
		File tmp = null;
    	try {
    		
    		File outputDir =new File(_location);
    		// The target location is recorded in TempData before any extraction starts.
    		TempData.getInstance().setZipping_file(_location);
    		System.out.println("data is location is ----------------->>>>"+_location);
			try {
				
				fin = new FileInputStream(_zipFile);
				zin = new ZipInputStream(fin);
				zinOpen = true;
			} catch (IOException ioe) {
				// Failing to open the archive is turned into an unchecked exception, so unzip
				// declares no checked exceptions.
				throw new RuntimeException(ioe);
			}
		        ZipEntry ze = null;
		        while ((ze = zin.getNextEntry()) != null) {
					Log.d("Decompress", "Unzipping " + ze.getName());
					// An entry such as "../x.png" resolves outside _location, so it throws, and
					// the whole unzip fails before any of its bytes are written.
					if (!isInsideLocation(ze.getName())) {
						throw new IOException("Entry is outside the target directory: " + ze.getName());
					}
					if(ze.isDirectory()) {
						dirChecker(ze.getName());
					} else {
						// entry is written to a temp file first, then moved into place
						tmp = File.createTempFile("decomp", ".tmp", outputDir);
						tmpCreated = true;
						
						System.out.println("data is-output dir is--------->>>>>"+outputDir);
						fout = new BufferedOutputStream(new FileOutputStream(tmp));
						foutOpen = true;
						// The copy stops when ZipInputStream reports the end of the current entry,
						// not the end of the file.
						DownloadFile.copyStream(zin, fout, _buffer, BUFFER_SIZE);
						zin.closeEntry();
						fout.close();
						foutOpen = false;
						fout = null;
						
						File file = new File(_location + ze.getName());
						// Parent folders are made whenever they are missing, as an archive need not
						// list a directory entry for each folder.
						if (!file.getParentFile().isDirectory()) {
							file.getParentFile().mkdirs();
						}
						// A failed move fails the unzip, and finally deletes the temp file.
						if (!tmp.renameTo(file)) {
							throw new IOException("Could not move " + ze.getName() + " into place");
						}
						tmpCreated = false;
						tmp = null;
					}
				}
				zin.close();
				zinOpen = false;
			} catch (IOException ioe) {
			   throw new RuntimeException(ioe);
			} finally {
				// On a failure part way through an entry, the partial temp file is deleted and the
				// open streams are closed.
				if(tmpCreated){
					try {
						tmp.delete();
					} catch (Exception ignored) {}
				}
				if(foutOpen){
					try {
			        	fout.close();
					} catch (Exception ignored) {}
				}
				if(zinOpen) {
			        try {
			        	zin.closeEntry();
			        } catch (Exception ignored) {}
				}
			    if(fin != null) {
			    	try {
			        	fin.close();
					} catch (Exception ignored) {}
			    }
			}
    }
    
    /**
     * Both paths are made canonical, so ".." segments and links are resolved before comparing.
     * Appending the separator stops a sibling such as "/data/cards2" from matching the base
     * "/data/cards".
     */
    private boolean isInsideLocation(String name) throws IOException {
        String base = new File(_location).getCanonicalPath();
        String target = new File(_location + name).getCanonicalPath();
        return target.equals(base) || target.startsWith(base + File.separator);
    }

    /**
     * The result of mkdirs is not checked, so a directory that cannot be created only shows up
     * later, when a write fails.
     */
    private void dirChecker(String dir) {
        File f = new File(_location + dir);       
        if(!f.isDirectory()) {
            f.mkdirs();
        }
    }
}
