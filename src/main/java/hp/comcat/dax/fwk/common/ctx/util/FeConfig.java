/*
 * Reads front-end settings from the XML configuration through CommonConfig. The page size falls
 * back to 20, and the two root directories go through getPath. The MIME type map is built once
 * from the listed entries and then shared by all callers.
 */
package hp.comcat.dax.fwk.common.ctx.util;

import hp.comcat.dax.fwk.common.util.CommonConfig;

import java.io.InputStream;
import java.util.Iterator;

import javax.activation.MimetypesFileTypeMap;

/**
 * Front-end configuration: comcat-config.xml as read by FeCTX.
 */
public class FeConfig extends CommonConfig {
	private static final String sXpUiPageSize = "comcat-config/ui-page-size";
	private static final String sXpDataSheetRootDir = "comcat-config/product-datasheet-root-dir";
	private static final String sXpImageRootDir = "comcat-config/product-image-root-dir";
	private static final String sXpMimeType = "comcat-config/mime-types/mime-type";
	private static final String sXpCommonImageFile = "comcat-config/common-image-file";

	private MimetypesFileTypeMap fMimeTypeMap = null;

	public FeConfig(InputStream is) {
		super(is);
	}

	public int getUiPageSize() {
		// 20 is the default handed to getInt.
		return getInt(sXpUiPageSize, 20);
	}

	public String getProductDataSheetRootDir() {
		return getPath(sXpDataSheetRootDir);
	}

	public String getProductImageRootDir() {
		return getPath(sXpImageRootDir);
	}

	/** @return the map built from the mime.types lines ("type ext ext ...") of the config */
	public synchronized MimetypesFileTypeMap getMimeTypeMap() {
		// The method is synchronized, so concurrent first calls build the map only once; later
		// calls return the cached instance.
		if (fMimeTypeMap == null) {
			MimetypesFileTypeMap map = new MimetypesFileTypeMap();
			for (Iterator it = getStringList(sXpMimeType).iterator(); it.hasNext();) {
				// Each entry is one line in mime.types format, for example "image/png png", which
				// maps the extension png to image/png.
				map.addMimeTypes((String) it.next());
			}
			// The field is set only after every entry has been added.
			fMimeTypeMap = map;
		}
		return fMimeTypeMap;
	}

	/** @return the comma list of common image files */
	public String getCommonImageFile() {
		return getString(sXpCommonImageFile, null);
	}
}
