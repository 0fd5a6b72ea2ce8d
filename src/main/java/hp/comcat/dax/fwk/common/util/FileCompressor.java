/*
 * Builds and reads zip archives of plain files. zipToFile streams each File of a collection into
 * one deflated archive, entries named by the file's own name; getEntries lists an archive and
 * unzip opens one of its entries as a stream. Failures surface as FileCompressionException.
 */
package hp.comcat.dax.fwk.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class FileCompressor
{

	private static FileCompressor compressor = null;
	
	/**
	 * Creates the single instance on the first call and returns the same one afterwards.
	 */
	public static FileCompressor getFileCompressor()
	{
		if ( compressor != null )
		{
			return compressor;
		} 
		else
		{
			synchronized( FileCompressor.class )
			{
				FileCompressor fc = new FileCompressor();
				compressor = fc;
				return compressor;
			}
		}
	}
	
	public File zipToFile(Collection files, String outputFileName) throws FileCompressionException
	{
		return this.zipToFile(files, new File(outputFileName));
	}
	/**
	 * An empty collection yields an archive with no entries. Any failure other than a duplicate
	 * name stops the loop and throws, leaving a partly written output file.
	 */
	public File zipToFile(Collection files, File outputFile) throws FileCompressionException
	{
		ZipOutputStream zos = null;
		FileOutputStream fos = null;
		try
		{    
			fos = new FileOutputStream(outputFile);
			zos = new ZipOutputStream(fos);
			zos.setMethod(ZipOutputStream.DEFLATED);
		}
		catch(Exception e)
		{
			throw new FileCompressionException("Fail to create zip file: " + outputFile.getAbsolutePath());
		}
		Iterator i = files.iterator();
		File f = null;
		while(i.hasNext())
		{
			try
			{  
				// Each element must be a File; the entry name is its name without any directory,
				// so files with the same name from different folders give the same entry name.
				f = (File)i.next();
				FileInputStream fis = new FileInputStream(f);   
		  
				// begin writing a new ZIP entry, positions the stream to the start of the entry data
				ZipEntry ze = new ZipEntry(f.getName());
				ze.setMethod(ZipEntry.DEFLATED);
				zos.putNextEntry(ze);

				// copy the file to the ZIP file
				int BUFFER = 2048;
				byte[] data = new byte[BUFFER];
				int count;
				// Copies in 2048-byte chunks until read returns -1 at end of file.
				while((count = fis.read(data, 0, BUFFER)) != -1){
					zos.write(data, 0, count);
				} 

				zos.flush();
				zos.closeEntry();
				fis.close();
			}
			catch(Exception e)
			{
				// ZipOutputStream reports a repeated entry name with a message containing
				// "duplicate entry"; such a file is skipped, so the first file with that name is
				// the one kept.
				if(e.toString().indexOf("duplicate entry") > -1){
					continue;
				}
				
				throw new FileCompressionException("Fail to add file (" + f.getAbsolutePath() + ") to zip file: (" + outputFile.getAbsolutePath() + ") : " + e.toString());
			}
		}
		try{
			// Closing the zip stream finishes the archive by writing its central directory, so it
			// must come before the file stream is closed.
			zos.close();
			fos.close();
		}catch (Exception e){
			e.printStackTrace();
			throw new FileCompressionException(e.toString());
		}
		return outputFile;
	}

	/**
	 * The entry is expected to come from this archive, such as one returned by getEntries; the
	 * returned stream reads its uncompressed bytes.
	 */
	public InputStream unzip(File zipfile, ZipEntry entry) throws FileCompressionException
	{
		try
		{
		    ZipFile zipFile = new ZipFile(zipfile);
			return zipFile.getInputStream(entry);
	    }
	    catch (IOException ie)
	    {
		    throw new FileCompressionException(ie);
	    }
	}
	
	public Enumeration getEntries(File zipfile) throws FileCompressionException
	{
		try
		{
		    ZipFile zipFile = new ZipFile(zipfile);
			return zipFile.entries();
	    }
	    catch (IOException ie)
	    {
	        ie.printStackTrace();
		    throw new FileCompressionException(ie);
	    }
	}
	
	/**
	 * Sample run that zips two files into one archive and then deletes the archive.
	 */
	public static void main(String[] args){
		try{
			FileCompressor fc = FileCompressor.getFileCompressor();
			ArrayList list = new ArrayList();
			list.add(new File("\\temp\\banana.txt"));
			list.add(new File("\\temp\\test.txt"));
			File f = fc.zipToFile(list, "\\temp\\banana.zip");
			f.delete();
		}catch(Exception e){
			e.printStackTrace();
		}
			
	}
}
