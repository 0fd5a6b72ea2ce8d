/*
 * Lets a form or action expose and replace its Pagination state.
 */
package hp.comcat.dax.fwk.common.web.util.pagination;

public interface PaginationSupport {
	public Pagination get_Pagination();
	public void set_Pagination(Pagination pagination);
}
