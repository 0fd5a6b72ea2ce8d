/*
 * Stops a publisher by opening a connection to a stop URL taken from the shared BeConfig and
 * logging the reply. The constructor starts with the eprime URL; killPublisher picks a URL by
 * application ID, then reads the whole response line by line into the log.
 */
package hp.comcat.dax.fwk.common.util;

import hp.comcat.dax.fwk.common.ctx.util.BeCTX;
import hp.comcat.dax.fwk.common.ctx.util.BeConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.apache.log4j.Category;

public class EprimePublisherHandler {
	
	/**
	 * Kept between calls, so an unrecognised appId reuses whichever URL was chosen last.
	 */
	private String stopPublisherUrl; 
	private Category category = Category.getInstance(getClass());
	private BeConfig cfg = BeCTX.getBeCTX().getBeConfig();
	public EprimePublisherHandler(){
		stopPublisherUrl = cfg.getEprimePubUrl();
		category.info(stopPublisherUrl);
	}
	public void killPublisher(String appId) {
		category.info("killPublisher Invoked for -->" + appId);
		try{
			// Matching ignores case; any other ID leaves the URL unchanged.
			if("eprime".equalsIgnoreCase(appId)){
				stopPublisherUrl = cfg.getEprimePubUrl();
			}else if("iscs".equalsIgnoreCase(appId))
			{
			    stopPublisherUrl = cfg.getIscsPubUrl();
			}else if("piperlite".equalsIgnoreCase(appId)){
			    stopPublisherUrl = cfg.getPiperlitePubUrl();
			}
		System.out.println("Stop URL is -->" + stopPublisherUrl);
		URL eprimePubURL = new URL(stopPublisherUrl);

		URLConnection eprimePubConnection = eprimePubURL.openConnection();

		BufferedReader in = new BufferedReader(
			new InputStreamReader(
			eprimePubConnection.getInputStream()));

		String inputLine;
		StringBuffer bf = new StringBuffer();
		while ((inputLine = in.readLine()) != null){ 
			// Each line is prefixed with a newline, so the logged text starts with one.
			bf.append('\n');
			bf.append(inputLine);
		}
		category.info(bf.toString());	    	

		in.close();
		}catch(IOException e) {
			category.error("Exception Occured while trying to kill the publisher :" + e.getMessage());
		}
	}
	
	public static void main(String [] args){
		EprimePublisherHandler test = new EprimePublisherHandler();
		test.killPublisher("eprime");
	}
}
