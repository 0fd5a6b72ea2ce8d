/*
 * Uploads a local file or a stream to a remote FTP server through the ORO FTPClient, reaching the
 * server either directly or through a SOCKS proxy named in the JVM-wide socksProxyHost system
 * property. connect or sConnect must run first: it stores the server and credentials, opens the
 * control connection by the preferred route, tries the other route if that fails, and then logs
 * in. Each send reconnects if needed using the stored credentials and route, stores one file, and
 * in its finally block clears the proxy property and disconnects, so the next send opens a fresh
 * session. The static ftpSync lock is shared by all instances and is held in connect while the
 * route is chosen and the connection opened.
 */
package hp.comcat.dax.fwk.common.util;

import com.oroinc.net.ftp.FTPClient;
import com.oroinc.net.ftp.FTPReply;

import hp.comcat.dax.fwk.common.ctx.util.CTX;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Category;

/**
This is the class which connect to the external ftp server to upload the files
*/
public final class FTP
{
    /**
    *    log variable
    */
    private Category log = null;

    /**
    *    ftp variable
    */
    private FTPClient ftp = null;

    /**
    *    pasv
    */
    public static final int PASV_OK = 227;
    
    /**
     * doSftpConnect puts this host into the socksProxyHost system property, so sockets the JVM
     * opens afterwards go through it until removeSockProperty clears the property.
     */
    public static final String SOCKS_SERVER = "socks-server.example";
    
    /**
     * The server, user and pswd fields are kept so that send can reconnect by itself after a
     * disconnect.
     */
    private String server;
    
    private String user;
    
    private String pswd;
    
    /**
     * Records which route last connected; send uses it to choose sConnect or connect when it has
     * to reconnect.
     */
    private boolean isSocksConnect = false;
    
    /**
     * Set to true only in connect and never set back to false on the instance; it makes send use
     * passive rather than active data mode.
     */
    private boolean isAque = false;
    
    /**
     * connect compares the server name to this with equals, which is case-sensitive; only an exact
     * match tries the SOCKS route first.
     */
    private static String AQUE_FTP_SERVER = "ftp.partner.example";
    
    private static int NUM_OF_RETRY = 3;
    
    /**
     * Static, so one lock covers every instance; the proxy property is global to the JVM.
     */
    private static Object ftpSync = new Object();
    


	/**
	* Function to create and return a new object of this class
	*
	* @return           FTP
	*/
	public static FTP getFTP()
	{
	    // Returns a new instance on each call, so no connection state is shared between callers.
	    return new FTP();
	}
    /**
    Constructor. Gets the log for this class
    */
    public FTP()
    {
        // The logger comes from the CTX context under the name FTP.
        CTX ctx = CTX.getCTX();
        log = ctx.getLog( "FTP" );
    }

    /**
    Connect to the server with spcified parameter
    */
    public void connect( String server, String username, String password ) throws FTPException
    {
        this.server = server;
        user = username;
        pswd = password;
        ftp = new FTPClient();
        // Clears any proxy left by an earlier call, so that a direct attempt does not go through
        // SOCKS.
        removeSockProperty();
        // ftpMethodType is only text for log and exception messages.
        String ftpMethodType= new String();    
        log.info( "Connecting the FTP " + server + " with user id  " + username);
        // For the matching server, SOCKS is tried first and direct second; for any other server
        // the order is reversed. If the second attempt also fails, its FTPException propagates out
        // of the lock.
        if (server.equals(AQUE_FTP_SERVER)) { // use socks connect
        	isAque = true;
        	synchronized (ftpSync) {
                try
                {
                    log.debug( "Connecting the FTP " + server + " in socksified mode with user id  " + username);
                    ftpMethodType = " socksified ";
                    this.doSftpConnect(server,ftpMethodType);
                    isSocksConnect = true;
                    log.debug( "Succeded to connect the FTP " + server + " in socksified mode with user id  " + username);
                }
                catch (Exception ftpe)
                {
                    log.debug( "Connecting the FTP " + server + " in normal mode with user id  " + username);
                    ftpMethodType = " normal ";
                    removeSockProperty(); // the normal mode goes without the socks proxy
                    this.doConnect(server,ftpMethodType);
                    isSocksConnect = false;
                    log.debug( "Succeded to connect the FTP " + server + " in normal mode with user id  " + username);
                }
        	}
        }
        else {
            synchronized(ftpSync){
                try
                {
                    log.debug( "Connecting the FTP " + server + " in normal mode with user id  " + username);
                    ftpMethodType = " normal ";
                    this.doConnect(server,ftpMethodType);
                    isSocksConnect = false;
                    log.debug( "Succeded to connect the FTP " + server + " in normal mode with user id  " + username);
                }
                catch (Exception ftpe)
                {
                    log.debug( "Connecting the FTP " + server + " in socksified mode with user id  " + username);
                    ftpMethodType = " socksified ";
                    this.doSftpConnect(server,ftpMethodType);
                    isSocksConnect = true;
                    log.debug( "Succeded to connect the FTP " + server + " in socksified mode with user id  " + username);    	
                }
            }
        }
        
        // Login runs after whichever route connected; a rejected login closes the connection and
        // throws.
        doLogin(username, password);
        log.info( "Succesfully connected and logged into the FTP " + server + " with user id  " + username);
    }
    
    /**
    Connect to the server with socks
    */
    public void sConnect( String server, String username, String password ) throws FTPException
    {
        this.server = server;
        user = username;
        pswd = password;
        String ftpMethodType = " socksified ";
        // No fallback to the direct route here: an FTPException from connecting or from login
        // propagates, and isSocksConnect is set only after both succeed.
        this.doSftpConnect(server,ftpMethodType);
        doLogin(username, password);
        isSocksConnect = true;
    }
    
    /**
     * Replaces the client with a fresh one and sets the proxy property before delegating to
     * doConnect.
     */
    private void doSftpConnect(String server,String method) throws FTPException
    {
        ftp = new FTPClient();
        Properties sysprops = System.getProperties();  
        sysprops.put("socksProxyHost", SOCKS_SERVER);  
        doConnect(server,method);
    }
    
    /**
     * The connection counts as accepted only for a positive-completion (2xx) reply; any other
     * reply disconnects and throws.
     */
    private void doConnect(String server,String method) throws FTPException
    {
        try
        {
            ftp.connect( server );
            int reply = ftp.getReplyCode();
            if ( !FTPReply.isPositiveCompletion( reply ) )
            {
                log.info( "FTP server " + server + " refused connection in " + method  +" mode");
                ftp.disconnect();
                throw new FTPException( "FTP server refused connection in " + method  +" mode " );
            }
        }
        catch ( IOException e )
        {
            // After an I/O failure, any half-open socket is closed; if closing also fails, the
            // original exception is the one wrapped.
            if ( ftp.isConnected() )
            {
                try
                {
                    ftp.disconnect();
                }
                catch ( IOException f )
                {
                    throw new FTPException( e );
                }
            }
            log.info( "FTP server " + server + " refused connection in " + method  +" mode");
            throw new FTPException( "FTP server refused connectionin " + method  +" mode" );
        }
    }

    /**
     * login returning false means the server rejected the credentials, which is handled separately
     * from an I/O failure during login.
     */
    private void doLogin(String username, String password)throws FTPException
    {
        try
        {
            if ( !ftp.login( username, password ) )
            {
                log.info( "Could not logged into the server  with user id with worng user id/password  " + username);
                ftp.disconnect();
                throw new FTPException( "Wrong ftp login/password." );
            }
        }
        catch ( IOException e )
        {
            log.info( "While Login Exception took place for the user  " + username + " with error message "+e.getMessage() );
            throw new FTPException( e );
        }
        
    }
    
    /**
    Send a file to the spcifed location in the remote system
    */
    public boolean send( File localFile, String remoteFilename, boolean binary ) throws FTPException
    {
        // Stays false unless storeFile reports success.
        boolean ret = false;
        try
        {
        	
        	log.info(" Storing the File in FTP server.... " + remoteFilename );
        	
        	// A session closed by an earlier send is reopened over the same route it used before.
        	if (!ftp.isConnected()) {
        	    if (isSocksConnect) {
        	        this.sConnect( server, user, pswd );  
        	    }
        	    else {
        	        this.connect(this.server,this.user,this.pswd);
        	    }
        	}
            // The type must be set on every session, since each send starts on a new connection.
            if ( binary )
            ftp.setFileType( FTPClient.BINARY_FILE_TYPE );
            else
            ftp.setFileType( FTPClient.ASCII_FILE_TYPE );

            FileInputStream input = new FileInputStream( localFile );
            // Passive mode is used only for sessions that connect chose as isAque; all others use
            // active mode.
            if (isAque) {
        		try {
                	log.debug(" Connecting the FTP server in PASSIVE mode.");
        			ftp.enterLocalPassiveMode();
        			// 1000*60*2 = 120000 ms, so a data transfer that stalls for two minutes times
        			// out.
        			ftp.setDataTimeout(1000*60*2);
                	// An exception from the store is only printed, and ret stays false, so the
                	// caller sees false instead of an exception.
                	ret = ftp.storeFile( remoteFilename, input );
            		
        		}catch (Exception e) {
        			e.printStackTrace();
        		}
            }
            else {
        		try {
                	log.debug(" Connecting the FTP server in ACTIVE mode. ");
        			ftp.enterLocalActiveMode();
        			ftp.setDataTimeout(1000*60*2);
                	ret = ftp.storeFile( remoteFilename, input );
            		
        		}catch (Exception e) {
        			e.printStackTrace();
        		}
            }
            input.close();
        }
         catch ( Exception e )
        {
            // Failures outside the store, such as a reconnect error or a missing local file, are
            // rethrown as FTPException after an attempt to close the connection.
            log.info("Could not Place the file " + remoteFilename + " in the FTP Server with error Message " +e.getMessage());
            try
            {
                ftp.disconnect();
            }
            catch ( IOException f )
            {
                throw new FTPException( e );
            }
            throw new FTPException( e );
        }
        finally
        {
            removeSockProperty(); // the session is closed here, as disconnect() does
            try
            {
                ftp.disconnect();
            }
            catch ( IOException f )
            {
                throw new FTPException( f );
            }
        }
        return ret;
    }

    /**
    Send a file to the spcifed location in the remote system
    */
    public boolean send( InputStream input, String remoteFilename, boolean binary ) throws FTPException
    {
        // Follows the same steps as the File overload, but reads the caller's stream from its
        // current position; this method closes the stream unless an earlier step throws first.
        boolean ret = false;
        try
        {
        	
        	log.info(" Storing the File in FTP server.... " + remoteFilename );
        	
        	if (!ftp.isConnected()) {
        	    if (isSocksConnect) {
        	        this.sConnect( server, user, pswd );  
        	    }
        	    else {
        	        this.connect(this.server,this.user,this.pswd);
        	    }
        	}
            if ( binary )
            ftp.setFileType( FTPClient.BINARY_FILE_TYPE );
            else
            ftp.setFileType( FTPClient.ASCII_FILE_TYPE );

            if (isAque) {
        		try {
                	log.debug(" Connecting the FTP server in PASSIVE mode.");
        			ftp.enterLocalPassiveMode();
        			ftp.setDataTimeout(1000*60*2);
                	ret = ftp.storeFile( remoteFilename, input );
            		
        		}catch (Exception e) {
        			e.printStackTrace();
        		}
            }
            else {
        		try {
                	log.debug(" Connecting the FTP server in ACTIVE mode. ");
        			ftp.enterLocalActiveMode();
        			ftp.setDataTimeout(1000*60*2);
                	ret = ftp.storeFile( remoteFilename, input );
        		}catch (Exception e) {
        			e.printStackTrace();
        		}
            }
            input.close();
        }
         catch ( Exception e )
        {
            log.info("Could not Place the file " + remoteFilename + " in the FTP Server with error Message " +e.getMessage());
            try
            {
                ftp.disconnect();
            }
            catch ( IOException f )
            {
                throw new FTPException( e );
            }
            throw new FTPException( e );
        }
        finally
        {
            removeSockProperty(); // the session is closed here, as disconnect() does
            try
            {
                ftp.disconnect();
            }
            catch ( IOException f )
            {
                throw new FTPException( f );
            }
        }
        return ret;
    }

    /**
     * Disconnect the current session
     *
     * @throws  FTPException
     */
    public void disconnect() throws FTPException
    {
        // logout and disconnect are sent only while connected, so calling this twice is harmless;
        // the proxy property is cleared either way.
        try
        {
            if ( ftp.isConnected() )
            {
                ftp.logout();
                ftp.disconnect();
            }
            removeSockProperty();

        }
        catch ( Exception e )
        {
            throw new FTPException( e );
        }
    }
    
    /**
     * Removes the property from the JVM-wide properties, which affects sockets opened later by any
     * thread.
     */
    private void removeSockProperty() {
        Properties sysprops = System.getProperties();  
        sysprops.remove("socksProxyHost");
    }
    
    /**
     * Only builds an instance, which runs the CTX logger lookup in the constructor.
     */
    public static void main(String args[]){
    	new FTP();
    }
    
}
