package hp.comcat.dax.fwk.common.util;

import hp.comcat.dax.fwk.common.ctx.util.FeCTX;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.activation.MimetypesFileTypeMap;

public class MimeUtil {
	
	public static String getDataSheetRootDir() {
		return FeCTX.getFeCTX().getFeConfig().getProductDataSheetRootDir();
	}

	public static String getImageRootDir() {
		return FeCTX.getFeCTX().getFeConfig().getProductImageRootDir();
	}
	
	public static File getProdAccFile(String datasheetFilePath, String prodId) {
		String filenameAcc = prodId + "_acc.htm";
		String filenameAccLink = prodId + "_link.htm";
		
		File fileAcc = new File(datasheetFilePath, filenameAcc);
		File fileAccLink = new File(datasheetFilePath, filenameAccLink);

		if ( fileAcc.exists() ) {
			return fileAcc; 
		}
		
		if ( fileAccLink.exists() ) {
			return fileAccLink;
		}
		return null;
	}
	
	/**
	 * Given a datasheet url, find the local phisical file.
	 * 
	 * @param url
	 * @param langCode
	 * @return the local file, or null if it does not exist
	 */
	public static File getDatasheetFileFromUrl(String url, String langCode) {
		int i = url.lastIndexOf("/specs/");
		if ( i > -1 ) {
			String filename = url.substring(i + 7);
			String dirName = getDataSheetRootDir();
			File dir = new File(dirName);
			System.out.println(dir + "/" +filename);
			if ( dir.exists() ) { 
				File file = new File(dir + "/"+filename);
				if ( file.exists() && isInsideDir(dir, file) )  {
					return file;
				}
			}
		}
		return null;
	}
	
	/**
	 * Given a product image url, find the local phisical file.
	 * 
	 * @param url
	 * @return the local file, or null if it does not exist
	 */
	public static File getImageFileFromUrl(String url) {
		int i = url.lastIndexOf("/specs/");
		if ( i > -1 ) {
			String filename = url.substring(i + 7);
			String dirName = getImageRootDir();
			File dir = new File(dirName);
			System.out.println(dir + "/" +filename);
			if ( dir.exists() ) { 
				File file = new File(dir + "/"+filename);
				if ( file.exists() && isInsideDir(dir, file) )  {
					return file;
				}
			}
		}
		return null;
	}
	
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return path.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
	
	private static String getFileExtension(String fileName) {
		int i = fileName.lastIndexOf(".");
		String fileExtension = "";
		if ( i != -1 ) {
			fileExtension = fileName.substring(i+1);
		}
		
		return(fileExtension);
	}
	
	public static String getFileMimeType(File file) throws IOException {
		MimetypesFileTypeMap mimeMap = FeCTX.getFeCTX().getFeConfig().getMimeTypeMap();
		String mimeType = mimeMap.getContentType(file);
		return mimeType;
	}

	/**
	 * Get a list of common image files for email.
	 * 
	 * @return the existing image files, or null if none are configured
	 */
	public static List getCommonImageFiles() {
		String dirName = getImageRootDir();
		String imageFileStr = FeCTX.getFeCTX().getFeConfig().getCommonImageFile();
		if ( StrUtil.isEmpty(imageFileStr) ) {
			return null;
		}
		
		List imageFiles = StrUtil.split(imageFileStr.trim(), ",");
		List results = new ArrayList();
		if ( !StrUtil.isListEmpty(imageFiles) ) {
			int size = imageFiles.size();
			String fileName = null;
			for ( int i = 0; i < size; i++) {
				fileName = (String) imageFiles.get(i);
				File f = new File(dirName, fileName);
				if ( f.exists() ) {
					results.add(f);
				}
			}
			
			return results;
		}
		
		return results;
	}
}
