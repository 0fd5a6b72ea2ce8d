/*
 * Holds paging state for a listing: offset, total rows, page size, count of page index links, a
 * record cap and two display flags. The constructor and reset both run init, so reset throws away
 * every value set through the setters. getOffset does not return the stored offset as it is; it
 * snaps it to the first page when it cannot be a page start.
 */
package hp.comcat.dax.fwk.common.web.util.pagination;

import hp.comcat.dax.fwk.common.ctx.util.FeCTX;
import hp.comcat.dax.fwk.common.ctx.util.FeConfig;

public class Pagination 
{
    private long fOffset;
    private long fTotal;
    private int fPageSize;
    private int fIndexCount;
    private boolean fShowTotalOnly;
    private boolean fNoTotalFlag;
    private int fMaxRecordsCount;

    public Pagination()
    {
        init();

    }

    public void reset()
    {
        init();
    }

    /**
     * FeCTX must supply its context when this runs, because the page size comes from the UI
     * configuration while the other defaults are fixed.
     */
    private void init()
    {
        FeConfig cfg = FeCTX.getFeCTX().getFeConfig();

        this.fOffset = 0L;
        this.fTotal = 0L;
        this.fMaxRecordsCount = 10000;
        this.fPageSize = cfg.getUiPageSize();
        this.fIndexCount = 10;
        this.fShowTotalOnly = false;
        this.fNoTotalFlag = false;
    }

    // Offsets not aligned to the page size, or smaller than one page, fall back to the first page.
    public long getOffset()
    {

        // With page size 20, offset 45 leaves remainder 5 and gives 0, offset 10 is under one page
        // and gives 0, and offset 40 is returned as it is. A page size of 0 with a positive offset
        // throws ArithmeticException.
        int size = getPageSize();

        if ((this.fOffset > 0L) && (this.fOffset % size > 0L))
        {
            return 0L;
        }

        if (this.fOffset < size)
        {
            return 0L;
        }

        return this.fOffset;
    }

    public void setOffset(long offset) {
        this.fOffset = offset;
    }

    public long getTotal() {
        return this.fTotal;
    }

    public void setTotal(long total) {
        this.fTotal = total;
    }

    public int getPageSize() {
        return this.fPageSize;
    }

    public void setPageSize(int pagesize) {
        this.fPageSize = pagesize;
    }

    public int getIndexCount() {
        return this.fIndexCount;
    }

    public void setIndexCount(int indexcount) {
        this.fIndexCount = indexcount;
    }

    public boolean getShowTotalOnly() {
        return this.fShowTotalOnly;
    }

    public void setShowTotalOnly(boolean showTotalOnly) {
        this.fShowTotalOnly = showTotalOnly;
    }

    public boolean getNoTotalFlag() {
        return this.fNoTotalFlag;
    }

    public void setNoTotalFlag(boolean value)
    {
        this.fNoTotalFlag = value;
    }

    public int getMaxRecordsCount() {
        return this.fMaxRecordsCount;
    }

    public void setMaxRecordsCount(int value)
    {
        this.fMaxRecordsCount = value;
    }
}
