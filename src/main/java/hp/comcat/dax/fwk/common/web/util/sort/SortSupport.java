/*
 * Lets a form or action expose and replace its SortInfo.
 */
package hp.comcat.dax.fwk.common.web.util.sort;

public interface SortSupport {
	public SortInfo get_SortInfo();
    public void set_SortInfo(SortInfo sortInfo);
}
