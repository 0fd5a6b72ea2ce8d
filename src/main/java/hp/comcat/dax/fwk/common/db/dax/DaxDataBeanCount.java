/*
 * Holds a single long count that starts at zero and goes back to zero whenever reset is called.
 */
package hp.comcat.dax.fwk.common.db.dax;

public class DaxDataBeanCount {

    private long fCount;

    public DaxDataBeanCount() {
        init();
    }

    public void reset() {
        init();
    }

    private void init() {
        fCount = 0L;
    }

    public long getCount() {
        return fCount;
    }

    public void setCount(long count) {
        fCount = count;
    }
}
