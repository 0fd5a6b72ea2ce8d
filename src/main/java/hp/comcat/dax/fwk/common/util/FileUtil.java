package hp.comcat.dax.fwk.common.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Miscellaneous file routines
 * 
 */
public class FileUtil
{
    public final static int NONE = -1;


    /**
     * Copy a file
     * @param f1
     * @param f2
     */
    public static void copy
        (File f1, File f2)
    {
        // Copies one byte at a time through buffered streams, so the buffers keep the per-byte
        // calls cheap. Any IOException reaches the caller as a CatRuntimeException.
        try {
            FileInputStream fi = new FileInputStream(f1);
            BufferedInputStream fib = new BufferedInputStream(fi);
            FileOutputStream fo = new FileOutputStream(f2);
            BufferedOutputStream fob = new BufferedOutputStream(fo);
            int b;
            while( (b=fib.read()) != -1)
                fob.write(b);
            fib.close();
            fob.close();
        }
        catch (IOException e) {
            throw new CatRuntimeException(e);
        }
    }


    /**
     * Delete a file or directory
     * @param file file or directory to delete
     * @return TRUE if successful
     */
    static public boolean delete(final File file)
    {
        // A path that does not exist counts as already deleted.
        if(!file.exists())
            return true;
        // Children are removed before their directory, because a directory must be empty before
        // File.delete can remove it.
        if(file.isDirectory())
        {
            String[] list = file.list();
            for(int i=0; i<list.length; i++)
            {
                File f = new File(file.getAbsolutePath(), list[i]);
                // Stops at the first child that cannot be deleted, so the remaining entries and
                // the directory itself stay in place.
                if( !delete(f) )
                    return false;
            }
            // the result of deleting the directory itself is ignored
            file.delete();

            return true;
        }
        return file.delete();
    }


    /**
     * Move a file or directory
     * @param from file or directory to move
     * @param to destination
     * @return TRUE if successful
     */
    static public boolean move(File from, File to)
    {
        // An existing destination is removed first. If that fails, false is returned and the
        // source is left untouched.
        if(to.exists())
        {
            if( !to.delete() )
                return false;
        }
        return from.renameTo(to);
    }

    /**
     * Copy a file Stream to the given destination file.
     * 
     * @param ins Stream to be copied
     * @param targetFilename file name of the copied file
     * @param size File size (include directory)
     * @return true if success, false if fail.
     */
    public static boolean copyFile(FileInputStream ins, String targetFilename, long size) {
		// Exactly size bytes are copied, taken from the stream's current position. For example,
		// size 2500 gives two 1000-byte blocks followed by a 500-byte remainder.
		boolean success = false;
		
		File checkFinalDestinationFile = new File(targetFilename);
		// The result is ignored because mkdirs also returns false when the directories already
		// exist.
		FileUtil.createParentDirectories(checkFinalDestinationFile);
		
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(targetFilename);
			// read all file and store in this byte
			int buffersize = 1000;
			int n = (int)(size/buffersize);
			byte bytes[] = new byte[buffersize];

			for(int i=0; i < n; i++){
				ins.readNBytes(bytes, 0, bytes.length);
				outputStream.write(bytes);				
				outputStream.flush();
			}
			
			// When size is an exact multiple of 1000, this array is empty and nothing more is
			// written.
			bytes = new byte[(int)(size%buffersize)];
			ins.readNBytes(bytes, 0, bytes.length);
			outputStream.write(bytes);
			outputStream.flush();
			
			success = true;
		} catch (IOException exception) {
			// Failures are reported on the console and turned into a false result, not thrown.
			System.out.println("IO Exception");
			System.out.println(exception.getMessage());
			exception.printStackTrace();
			success = false;
		} finally {
			try {
				// The caller's input stream is always closed here, whether the copy succeeded or
				// failed.
				ins.close();
				if (outputStream != null)
					outputStream.close();
			} catch (IOException exception) {
			}
		}
		
		return success;
	}

    /**
     * Copy a source file to the given destination file.
     * 
     * @param sourceFile The file to be copied
     * @param targetFile The copy of the source file
     * @return true if success, false if fail.
     * @throws IOException
     */
    public static boolean copyFile(File sourceFile, File targetFile) throws IOException {
		boolean success = false;
		
		// A null source or target yields false without touching the file system.
		if ((sourceFile != null) && (targetFile != null)) {
			String sourceFilename = sourceFile.getAbsolutePath();
			String targetFilename = targetFile.getAbsolutePath();
			// The byte count comes from the source file's length at the moment of this call.
			success = copyFile(new FileInputStream(sourceFilename), targetFilename, sourceFile.length());			
		}
		
		return success;
	}
	
	/**
	 * 
	 * Copy a source file (given with absolute path and filename) to the given destination file.
	 * 
	 * @param sourceFilename Absolute path and filename of the source file to be copied
	 * @param targetFilename Absolute path and filename of the copy of the source file
	 * @return true if success, false if fail.
	 * @throws IOException
	 */
	public static boolean copyFile(String sourceFilename, String targetFilename) throws IOException {
		boolean success = false;
		
		if ((sourceFilename != null) && (targetFilename != null)) {
			success = copyFile(new File(sourceFilename), new File(targetFilename));
		}
		
		return success;
	}
    
    /**
     * This method will create all of the parent directories leading to file, if those directories do not exist
     * already.
     * 
     * @param file
     * @return true if the file had path info and the directories were created, false otherwise.
     */
    private static boolean createParentDirectories(File file)
    {
        File directory = file.getParentFile();
        // Returns false both when the file has no parent and when the directories already exist.
        return directory != null && directory.mkdirs();
    }
    
    /**
     * Write a list of <code>Objects</code> to a single <code>File</code> that can be read in later with the
     * readObjectsFromFile method. 
     * 
     * @param filename name of file to write objects to
     * @param objs <code>Collection</code> of objects to write to a file.
     * @throws IOException 
     */
    public static void writeObjectsToFile( String filename, Collection objs) throws IOException
    {
        // The target is created or truncated before the emptiness check, so an empty collection
        // still wipes any earlier content.
        FileOutputStream fos = new FileOutputStream( filename);
        ObjectOutputStream objos = new ObjectOutputStream( fos);
        if( StrUtil.isListEmpty( objs))
            return;
        Iterator i = objs.iterator();
        while( i.hasNext())
        {
            Object obj = i.next();
            objos.writeObject( obj);
        }
        objos.flush();
        objos.close();
    }

    /**
     *  Returns a collection of objects that are in a file that was originally written using
     * the writeObjectsToFile() method.
     * 
     * @param filename name of file to read objects from
     * @return a <code>Collection</code> of objects from the file, if the file had objects in it
     * @throws FileNotFoundException if the filename cannot be read from
     * @throws IOException if this throws an error out of ObjectInputStream
     * @throws ClassNotFoundException if this throws an error out of ObjectInputStream
     */
    public static Collection readObjectsFromFile( String filename) throws IOException, ClassNotFoundException
    {
        FileInputStream fis = new FileInputStream( filename);
        // Expects every object in the file to have been written by one ObjectOutputStream, as
        // writeObjectsToFile does.
        ObjectInputStream objis = new ObjectInputStream( fis);    
        Collection results = new ArrayList();
        while(true)
        {
            try
            {
                Object obj = objis.readObject();
                results.add( obj);
            }
            catch( EOFException e)
            {
                objis.close();
                break;
            }
        }
        // Objects come back in the order in which they were written.
        return results;
    }
}
