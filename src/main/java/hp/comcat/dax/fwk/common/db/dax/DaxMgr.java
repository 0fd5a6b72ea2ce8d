/*
 * Builds and caches managers that each hold a DaxConfig parsed from an XML config stream, and
 * hands out DaxDB objects, ad-hoc statements and parsed statements backed by that config.
 * configDaxMgr resolves a config path, falling back to the context's dax config file name and then
 * to comcat-dax-config.xml. It builds a manager, stores it in a per-path map and makes it the
 * default sInst. getInstance() returns the default manager and getInstance(path) the one for a
 * path; the static initializer tries to build the default when the class loads.
 */
package hp.comcat.dax.fwk.common.db.dax;

import hp.comcat.dax.fwk.common.ctx.util.CTX;
import hp.comcat.dax.fwk.common.util.CatRuntimeException;
import hp.comcat.dax.fwk.common.web.util.pagination.Pagination;
import hp.comcat.dax.fwk.common.web.util.sort.SortInfo;

import java.io.InputStream;
import java.util.HashMap;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.log4j.Category;
import org.apache.log4j.Priority;

public class DaxMgr {

    private DaxMgr() {}

    private DaxMgr(Category log, InputStream is) {
        init(log, is);
    }

    /**
     * Reads the volatile default without locking; if it is still null, the manager is built now,
     * and a failure surfaces as the CatRuntimeException thrown by configDaxMgr.
     */
    public static DaxMgr getInstance() {
        if (sInst != null) {
            return sInst;
        }
        configDaxMgr(null, null);
        return sInst;
    }

    /**
     * Synchronized on the class, the same lock configDaxMgr holds while updating the map. Entries
     * are stored under the resolved path, so a null argument finds no entry and builds a new
     * manager on each call.
     */
    public static synchronized DaxMgr getInstance(String cfg_path) {
	DaxMgr daxMgr = 
	    (DaxMgr)sInstMap.get(cfg_path);
	if(daxMgr != null) 
	    return daxMgr;
	return configDaxMgr(null, cfg_path);
    }

    /**
     * Every call builds a new manager, records it under cfg_path and replaces the default sInst.
     * Any failure, including an unreadable stream or config, is printed and rethrown as
     * CatRuntimeException naming the path. A null log means the context's "dax" log.
     */
    public static DaxMgr configDaxMgr(Category log, String cfg_path) {
        boolean        reset = true;
        DaxMgr         mgr;
        DaxMgr         mm = null;

        try {

            if (log == null) {
                log = CTX.getCTX().getLog("dax");
            }
            if (cfg_path == null) {
                String daxConfigFile = null;
                // A failure while reading the configured name is only logged, and the code
                // continues with the default file below.
                try {
                    daxConfigFile =
                        CTX.getCTX().getConfig()
                            .getDaxConfigFileName();
                } catch (Exception e) {
                    log.error(
                        "Exception while fetching dax config file name. "
                        + e.getMessage());
                }
                if (daxConfigFile == null) {
                    cfg_path = (CTX
                        .getCTX()
                        .getConfigFile("comcat-dax-config.xml"));
                } else {
                    cfg_path = daxConfigFile;
                }
                System.out.println("dax config path is " + cfg_path);
            }
            if (!reset) {
                mgr     = sInst;
                if (mgr != null) {
                    return mgr;
                }
            }
            synchronized (DaxMgr.class) {
                if (!reset) {
                    mgr     = sInst;
                    if (mgr != null) {
                        return mgr;
                    }
                }
                // Construction and the map update happen under the class lock, so they do not
                // interleave with lookups in getInstance(String).
                mm = new DaxMgr(log,
                        CTX
                            .getCTX()
                            .getConfigStream(cfg_path));
		System.out.println("cfg_path--------->>>>>>>>>>>>>>>>>>>"+cfg_path);		
		System.out.println("mm--------->>>>>>>>>>>>>>>>>>>"+mm);
		System.out.println("HM-------->>>>>>>>>>>>>>>>>>>"+sInstMap);
		sInstMap.put(cfg_path,mm);
                sInst = mm;
            }

        }  catch (Exception e) {
            e.printStackTrace();
            throw new CatRuntimeException("can't configure DaxMgr from " + cfg_path, e);
        }
        return mm;
    }

    DaxConnectionPool getConnectionPool() {
        return fConfig.getConnectionPool();
    }

    /**
     * Each call returns a new DaxDB that shares this manager's log; this form passes a null id.
     */
    public DaxDB getDaxDB() {
        return new DaxDB(fLog, null);
    }

    public DaxDB getDaxDB(String db_id) {
        return new DaxDB(fLog, db_id);
    }

    /**
     * The statement text is wrapped directly, with a null first argument, instead of being looked
     * up in the config.
     */
    public DaxStmt makeStmt(String stmt_s) {
        return new DaxStmt(null, stmt_s);
    }

    public DaxStmtGroup getStmtGroup(String id) {
        return fConfig.getStmtGroup(id);
    }

    public DaxConfig getDaxConfig() {
        return fConfig;
    }

    /**
     * Resolves the group and then the statement from the parsed config. If either id is missing it
     * throws IllegalArgumentException naming that id, e.g. "no such stmt found: orders/byId".
     */
    public DaxParsedStmt makeParsedStmt(String group_id, String stmt_id,
                                        Object parameter, SortInfo si,
                                        Pagination pg) {
        DaxStmtGroup group = getStmtGroup(group_id);
        if (group == null) {
            throw new IllegalArgumentException("no such stmt group found: "
                    + group_id);
        }
        DaxStmt stmt = group.getStmt(stmt_id);
        if (stmt == null) {
            throw new IllegalArgumentException("no such stmt found: "
                    + group_id + "/" + stmt_id);
        }
        return makeParsedStmt(stmt, parameter, si, pg);
    }

    public DaxParsedStmt makeParsedStmt(DaxStmt stmt, Object parameter,
                                        SortInfo si, Pagination pg) {
        return new DaxParsedStmt(fLog, stmt, parameter, si, pg);
    }

    /**
     * log must be non-null because it is used at once; the DaxConfig built from the stream
     * supplies the pool and statement groups this manager serves.
     */
    private void init(Category log, InputStream is) {
        fLog = log;
        fLog.info("initializing DaxMgr from input stream" + is + " ...");
        fConfig = new DaxConfig(fLog, is);
    }

    /**
     * Raises the BeanUtils and ConvertUtils log4j categories to INFO.
     */
    private static void logHack() {
        Category logx = Category.getInstance(BeanUtils.class);
        logx.setPriority(Priority.INFO);
        logx = Category.getInstance(ConvertUtils.class);
        logx.setPriority(Priority.INFO);
    }

    private Category     fLog = null;
    private DaxConfig    fConfig;

    /**
     * volatile, so the unlocked read in getInstance() sees a fully assigned manager.
     */
    private static volatile DaxMgr sInst;
    /**
     * Keyed by config path; it is a plain HashMap, guarded only where access holds the DaxMgr
     * class lock.
     */
    private static HashMap sInstMap = new HashMap();

    static {
        try {
            // Attempts to build the default manager at class load; a failure is swallowed so the
            // class still loads.
            configDaxMgr(null, null);
        } catch (CatRuntimeException e) {
            // no default manager yet: getInstance() tries again, configDaxMgr() takes a path
        }
	// Replacing the map drops the entry the default configuration just added, so getInstance(path)
	// for that path builds a separate manager while sInst stays set.
	sInstMap = new HashMap();
    }
}
