/*
 * Builds statement groups and a database connection pool from an XML configuration read from a
 * stream. The constructor parses the master document first, which may hold stmt-group,
 * connection-pool and options elements, then parses each extra stream from CTX, which may hold
 * only stmt-group elements. All documents add to one shared group map, so a group id may appear
 * only once across all of them. Once the master is parsed, the pool class is loaded by reflection
 * and given the collected properties, and the batch size and timer options are set.
 */
package hp.comcat.dax.fwk.common.db.dax;

import hp.comcat.dax.fwk.common.ctx.util.CTX;
import hp.comcat.dax.fwk.common.util.CatRuntimeException;
import hp.comcat.dax.fwk.common.util.ConfigBase;
import hp.comcat.dax.fwk.common.util.StrUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * this class loads the stmt-group from the dax xml config file.
 * it holds a map of stmt-group indexed by group ids.
 */
public class DaxConfig {
    private Category fLog;

    /**
     * Maps each trimmed group id to its DaxStmtGroup; it is filled from the master and every sub
     * file.
     */
    private Map fStmtGroupMap;

    private String fConfigFn;

    private ConfigBase fConfig;

    private DaxConnectionPool fConnectionPool;

    private int fBatchSize;
    private int fEnableRetrivalLog;
    private boolean fTimerOn;
    /**
     * Holds the pool settings and is handed to the pool itself, so getDbProperties and the pool
     * share one map.
     */
    private HashMap fDbProperties;
    public static List daxFiles; 
    private InputStream inputStream;

    //-----------------XML TAG VARIABLES-------------------------------------
    private static final String sXpRootName = "comcat-dax-config";

    private static final String sAttrID = "id";

    private static final String sTagStmtGroup = "stmt-group";

    private static final String sTagOptions = "options";

    private static final String sTagStmt = "stmt";
    private static final String sTagTimer = "timer";
    private static final String sTagEnableRetrivalLog = "enable-retrieval-log";

    private static final String sPoolTag = "connection-pool";

    private static final String sTagDefaultBatchSize = "default-batch-size";

    private static final String sPoolClassNameTag = "class-name";

    private static final String sConnectionURL = "connectionURL";
    private static final String sConnectionFactory = "factory";

    /**
     * construct a DaxConfig obj from the named config file.
     * 
     * @param log
     * @param fn
     * @throws FileNotFoundException
     */
    public DaxConfig(Category log, String fn) throws FileNotFoundException {
    	// The stream comes from CTX for the given name; parsing and closing then follow the stream
    	// constructor.
    	this(log,CTX.getCTX().getConfigStream(fn));
    }
    public DaxConfig(Category log, InputStream is) {
        // init must run first because loadConfig reads inputStream and writes into fStmtGroupMap.
        init(log,is);
        try {
            loadConfig();
        } finally { // closed on a parse error too
        try {
			if (is != null)
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
        }
    }

    /**
     * Looks up by the trimmed id and returns null when no group has that id.
     */
    public DaxStmtGroup getStmtGroup(String id) {
        return (DaxStmtGroup) fStmtGroupMap.get(id);

    }

    private void loadConfig() {
     
        fConfig = new ConfigBase(inputStream);

        Element root = (Element) fConfig.getNode(sXpRootName);
        // The master is parsed before the sub files, so the pool and options are set before extra
        // groups are added.
        parseConfig(root, true);
        List<InputStream> list = CTX.getCTX().getDaxFiles();
        for (InputStream is : list){
    		
            ConfigBase cfg = new ConfigBase(is);
            // Each extra stream is closed here once its ConfigBase is built; the master stream is
            // closed by the constructor instead.
            try { is.close(); } catch (IOException e) { e.printStackTrace(); }
            if (cfg==null) return;
            
            root = (Element) cfg.getNode(sXpRootName);
            
            parseConfig(root, false);
        }
        
       

    }

    /**
     * this method is called once for the master config file where the
     * connection-pool is defined, and once for each sub file where there is no
     * connection-pool config - only stmt-groups are allowed
     * 
     * @param root
     * @param is_master
     */
    private void parseConfig(Element root, boolean is_master) {

        Element pool_e = null;
        Element opts_e = null;

        // nodeCount also counts text and comment nodes, which is why non-elements are skipped
        // below.
        int size = root.nodeCount();
        for (int i = 0; i < size; i++) {

            Node n = root.node(i);
            if (!(n instanceof Element))
                continue;

            Element e = (Element) n;
            String e_n = e.getName();

            if (!is_master && !e_n.equals(sTagStmtGroup))
            // tags other than stmt-group are rejected for sub config files 
            {
                throw new RuntimeException("tag " + e_n + " is not allowed in sub-config file");
            }

            if (e_n.equals(sTagStmtGroup)) {
                // parse stmt-group
                String gid = e.attributeValue(sAttrID);
                if (StrUtil.isEmpty(gid)) {
                    throw new RuntimeException("attribute id cannot be empty for tag " + sTagStmtGroup);

                }
                // The trimmed id is the key, so " g1 " and "g1" count as the same group and the
                // second one throws.
                gid = gid.trim();

                // first check if this group already exists. it should not
                if (fStmtGroupMap.containsKey(gid)) {
                    throw new RuntimeException("duplicated group: " + gid);
                }

                fLog.info("reading group " + gid);
                DaxStmtGroup sg = new DaxStmtGroup(gid);
                // The group is stored before its statements are read; any invalid stmt throws and
                // aborts the whole load.
                fStmtGroupMap.put(gid, sg);

                for (Iterator ite = e.elementIterator(); ite.hasNext();) {
                    Element e1 = (Element) ite.next();
                    // only stmt tags are allowed inside a stmt-group
                    if (!e1.getName().equals(sTagStmt)) {
                        throw new RuntimeException("invalid tag " + e1.getPath());
                    }

                    String sid = e1.attributeValue(sAttrID);
                    if (StrUtil.isEmpty(sid)) {
                        throw new RuntimeException("attribute id cannot be empty for tag " + sTagStmt);
                    }

                    sid = sid.trim();

                    // dom4j trims the statement text and collapses runs of whitespace into single
                    // spaces.
                    String s = e1.getTextTrim();
                    DaxStmt st = new DaxStmt(sid, s);
                    sg.setStmt(sid, st);

                }

            }

            else if (e_n.equals(sPoolTag)) {

                pool_e = e;

            }

            else if (e_n.equals(sTagOptions)) {

                opts_e = e;
            }

            else {
                throw new RuntimeException("invalid tag " + e.getPath());

            }

        } // for i

        // Sub files never reach this step. A master without connection-pool still calls
        // initConnectionPool with null, which then throws.
        if (is_master) {

            initConnectionPool(pool_e);
            initOptions(opts_e);

        }

    }

    private void initConnectionPool(Element e) {

        // A fresh map on each call. A context id "main" with a child user holding "scott" yields
        // the key "main.user" with the value "scott".
        fDbProperties = new HashMap();

        String poolClassName = null;
        String poolName = "default";
        if (e != null)

        {
            // Child tags not listed below are ignored, unlike in options, where they throw.
            for (Iterator ite = e.elementIterator(); ite.hasNext();) {

                Element el = (Element) ite.next();
                String en = el.getName();
                if (en.equals("context")) {

                    poolName = el.attributeValue("id");

                    for (Iterator sub_elements = el.elementIterator(); sub_elements.hasNext();) {
                        Element subElement = (Element) sub_elements.next();
                        fDbProperties.put(poolName + "." + subElement.getName(), subElement.getTextTrim());
                    }

                } else if (en.equals("drivers")) {
                    fDbProperties.put(en, el.getTextTrim());
                } else if (en.equals(sConnectionURL)) {
                    fDbProperties.put(en, el.getTextTrim());
                } else if (en.equals(sConnectionFactory)) {
                    fDbProperties.put(en, el.getTextTrim());

                } else if (en.equals(sPoolClassNameTag)) {
                    poolClassName = el.getTextTrim();
                    continue;
                }

            }

        }

        // An absent pool element, or one holding only class-name, leaves the map empty and fails
        // here.
        if (fDbProperties.size() == 0) {
            throw new RuntimeException("Database contexts are not defined!");
        }

        // classname

        if (poolClassName == null) {
            fLog.warn("No classname for ConnectionPool specified. Assuming Dax Connection Pool");
            poolClassName = "hp.comcat.dax.fwk.common.db.dax.jdbc.DaxJdbcConnectionPool";
        }

        fLog.info("Loading connection pool (" + poolClassName + ")");

        try {
            // The class needs a public no-argument constructor and must implement
            // DaxConnectionPool. Otherwise the cast fails and is wrapped below.
            Class poolClass = Class.forName(poolClassName);

            fConnectionPool = (DaxConnectionPool) poolClass.newInstance();

            fConnectionPool.setLog(fLog);

            fConnectionPool.setProperties(fDbProperties);

        } catch (Exception ee) {
            fLog.error("Can't load connection pool class!", ee);
            throw new CatRuntimeException("Can't load connection pool class! " + ee);
        }

    }

    private void initOptions(Element e) {
        // These defaults apply when options or its child tags are absent.
        fBatchSize = 500;
        fTimerOn = true;

        if (e != null)

        {
            for (Iterator ite = e.elementIterator(); ite.hasNext();) {

                Element el = (Element) ite.next();
                String en = el.getName();
                if (en.equals(sTagDefaultBatchSize)) {
                    String s = el.getTextTrim();
                    // Non-numeric text throws NumberFormatException rather than the range error
                    // below.
                    int bs = Integer.parseInt(s);
                    if (bs <= 0) {
                        throw new CatRuntimeException(sTagDefaultBatchSize + " " + bs
                                + " must be an integer greater than 0");
                    }

                    fBatchSize = bs;
                } else if (en.equals(sTagTimer)) {
                    String s = el.getTextTrim().toLowerCase();
                    // The text is lowercased first, so "Yes" enables the timer while "on" or "1"
                    // disables it.
                    fTimerOn = (s.equals("true") || s.equals("yes"));

                } else if (en.equals(sTagEnableRetrivalLog)) {
                    String s = el.getTextTrim();
                    // The value must be a positive integer. When the tag is absent, the field
                    // keeps its default of 0.
                    int bs = Integer.parseInt(s);
                    if (bs <= 0) {
                        throw new CatRuntimeException(sTagEnableRetrivalLog + " " + bs
                                + " must be an integer greater than 0");
                    }
                    fEnableRetrivalLog = bs;
                }

                else {

                    // Any child of options other than the three known tags fails the load.
                    throw new CatRuntimeException(" unknown tag " + en);

                }

            }

        }

    }

    /**
     * Returns the same map the pool received, not a copy.
     */
    public HashMap getDbProperties() {
        return fDbProperties;
    }

    // -------------INIT
    // ------------------------------------------------------------------------------
    private void init(Category cat, String fn) {
        fLog = cat;
        fStmtGroupMap = new HashMap();
        
            try {
				inputStream = new FileInputStream(fn);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

        
        fConnectionPool = null;
    }

    /**
     * Resets the group map and pool so that loadConfig starts from an empty state.
     */
    private void init(Category cat, InputStream is) {
        fLog = cat;
        fStmtGroupMap = new HashMap();
        
            inputStream = is;

        
        fConnectionPool = null;
    }

    /**
     * The pool is non-null after construction succeeds, because initConnectionPool either sets it
     * or throws.
     */
    public DaxConnectionPool getConnectionPool() {
        return fConnectionPool;
    }

    public int getBatchSize() {
        return fBatchSize;
    }

    public boolean getTimerOn() {
        return fTimerOn;
    }

}
