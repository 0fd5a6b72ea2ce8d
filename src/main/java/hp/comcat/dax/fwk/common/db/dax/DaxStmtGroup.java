/*
 * Holds a named group of DaxStmt objects keyed by string id, kept in a map that the private
 * constructor creates and the public constructor reuses by chaining. Callers store statements with
 * setStmt and look them up with getStmt, and passing a null statement removes the entry.
 */
package hp.comcat.dax.fwk.common.db.dax;

import java.util.HashMap;
import java.util.Map;

public class DaxStmtGroup
{
	// ------------------------------------------------------
	//
	// ctor/dtor
	//
	// ------------------------------------------------------
	private DaxStmtGroup() {
		fStmtHash = new HashMap();
	}

	public DaxStmtGroup(String group_id) {
		// Runs first so the map exists before fID is set or any statement is stored.
		this();

		fID = group_id;
	}

	// ------------------------------------------------------
	//
	//   getter
	//
	// ------------------------------------------------------

	public String getID() { return fID; }

	public void setStmt(String id, DaxStmt stmt) {
		if (stmt == null) {
			fStmtHash.remove(id);
		} else {
			fStmtHash.put(id, stmt);
		}
	}

	public DaxStmt getStmt(String id) {
		// Returns null for an id that was never set or was removed by a null setStmt.
		return (DaxStmt) fStmtHash.get(id);
	}

	// ------------------------------------------------------
	//
	//   private attributes
	//
	// ------------------------------------------------------
	private Map fStmtHash;
	private String fID;
}
