/*
 * Builds XML incident messages from settings read once from the shared BeConfig, then emails them
 * through MessageSender. The constructor loads and prints those settings. Each sendHPSCEmailAlert
 * call wraps the given description in the XML body and sends it to the configured recipient
 * through the local mail server. Send failures are printed rather than thrown.
 */
package hp.comcat.dax.fwk.common.util;

import hp.comcat.dax.fwk.common.ctx.util.BeCTX;
import hp.comcat.dax.fwk.common.ctx.util.BeConfig;

public class NotifyHPSC	{
	
	private BeConfig beConf;
	
	private String hpscConfigItem = null;
	private String hpscImpact = null;
	private String hpscAssignedWorkgroup = null;
	private String hpscCategory = null;
	private String hpscSubCategory = null;
	private String hpscEmailAddress = null;
	private String localEmailServer = null;
	
	public NotifyHPSC() {
		// The config must be fetched before assembleBeConfigData runs, because that method reads
		// every setting field from beConf.
		beConf = BeCTX.getBeCTX().getBeConfig();
		
		assembleBeConfigData();
	}
	
	private void assembleBeConfigData() {

		// Comcat BE CTX object handling...
		hpscConfigItem = beConf.getHPSCConfigurationItem();
		hpscImpact = beConf.getHPSCImpact();
		hpscAssignedWorkgroup = beConf.getHPSCAssignedWorkgroup();
		hpscCategory = beConf.getHPSCCategory();
		hpscSubCategory = beConf.getHPSCSubCategory();
		// The value from getHPSCEmailServer is stored here and later becomes the recipient address
		// passed to setMessageTo.
		hpscEmailAddress = beConf.getHPSCEmailServer();
		localEmailServer = beConf.getEmailServer();
		System.out.println(" ******* INFO READ FROM beConf START **********");
		System.out.println("hpscConfigItem =" + hpscConfigItem);
		System.out.println("hpscImpact =" + hpscImpact);
		System.out.println("hpscAssignedWorkgroup =" + hpscAssignedWorkgroup);
		System.out.println("hpscCategory =" + hpscCategory);
		System.out.println("hpscSubCategory =" + hpscSubCategory);
		System.out.println("hpscEmailAddress =" + hpscEmailAddress);
		System.out.println("localEmailServer =" + localEmailServer);
		System.out.println(" ******* INFO READ FROM beConf END **********");

	}
	
	/**
	 * @return A message big with xml tag..
	 */
	private String constructMessage(String emailaddr, String msgContent) {
		
		// Values are concatenated straight into the tags, so any setting that is null appears in
		// the body as the text "null".
		StringBuffer msg = new StringBuffer(); 
		
		msg.append("<ns0:XmlBody xmlns:ns0=\"http://Hp.Sx.Email.XmlEmail\">");
		msg.append("<HpitOvscIncident>");
		msg.append("<CallerEmail>"+emailaddr+"</CallerEmail>");
		msg.append("<ConfigurationItem>"+hpscConfigItem+"</ConfigurationItem>");
		// The Service element is fixed text and is identical in every message built here.
		msg.append("<Service>delivery operations>monitoring tools>ovo</Service>");
		msg.append("<Description>"+msgContent+"</Description>");
		msg.append("<Information> </Information>");
		msg.append("<Impact>"+hpscImpact+"</Impact>");
		msg.append("<AssignedToWorkgroup>"+hpscAssignedWorkgroup+"</AssignedToWorkgroup>");
		msg.append("<Category>"+hpscCategory+"</Category>");
		msg.append("<SubCategory>"+hpscSubCategory+"</SubCategory>");
		msg.append("</HpitOvscIncident>");
		msg.append("</ns0:XmlBody>");
		
		System.out.println("Message Details = [" + msg.toString());
		
		return msg.toString();
	}

	public void sendHPSCEmailAlert(String msgDesc, String msgSubject, String senderEmail) {
		
        MessageSender ms = new MessageSender();
        
        ms.setTextMessage(constructMessage(senderEmail, msgDesc));
        ms.setMessageFrom(senderEmail);
        // The recipient comes from config, while senderEmail serves both as the From address and
        // as CallerEmail inside the body.
        ms.setMessageTo(hpscEmailAddress);
        ms.setMessageSubject(msgSubject);
        ms.setMailServer(localEmailServer);
        
        try {
            ms.send();
        } catch (Exception e) {
            System.out.println("sendEmail() : email sending failed " + e);
        }
    
	}

}
