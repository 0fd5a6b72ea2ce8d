/*
 * Measures wall-clock intervals with System.currentTimeMillis, reporting both total time since
 * start and lap time since the last mark or lap read. Until stop is called, readings run to the
 * current time, and the string getters format milliseconds as seconds.
 */
package hp.comcat.dax.fwk.common.db.dax;

import java.text.DecimalFormat;

public class DaxTimer
{
  // ------------------------------------------------------
  //
  //  setter
  //
  // ------------------------------------------------------

  public void start()
  {
    fTimerStart = System.currentTimeMillis();
    fTimerStartMarked = fTimerStart;
    // Clearing the end time makes a restarted timer run live again after an earlier stop.
    fTimerEnd   = -1;
  }

  public void mark()
  {
    fTimerStartMarked = System.currentTimeMillis();

    // A mark without a prior start also sets the overall start.
    if (fTimerStart < 0)
      fTimerStart = fTimerStartMarked;
    fTimerEnd = -1;
  }

  public void stop()
  {
    fTimerEnd = System.currentTimeMillis();
  }

  // ------------------------------------------------------
  //
  //  getter
  //
  // ------------------------------------------------------

  public long getElapseTimeMillis()
  {
    // A negative end means the timer is not stopped, so the interval runs to now.
    long t = (fTimerEnd < 0) ? System.currentTimeMillis() : fTimerEnd;

    return t - fTimerStart;
  }

  public long getElapseTimeMillisMarked()
  {
    long t = (fTimerEnd < 0) ? System.currentTimeMillis() : fTimerEnd;

    t -= fTimerStartMarked;
    // Restarts the lap, so each call reports time since the previous call.
    fTimerStartMarked = System.currentTimeMillis();

    return t;
  }

  public String getElapseTime()
  {
    return timeMillisToString(getElapseTimeMillis());
  }

  public String getElapseTimeMarked()
  {
    return timeMillisToString(getElapseTimeMillisMarked());
  }

  public String getElapseTimeAndStop()
  {
    this.stop();
    return getElapseTime();
  }

  private String timeMillisToString(long t)
  {
    // For example, 1234 ms becomes 1.234, which is formatted as "1.23 secs".
    double len = t / 1000.0;

    DecimalFormat format = new DecimalFormat("0.00");
    String len_s = format.format(len);

    return len_s + " secs";
  }

  // ------------------------------------------------------
  //
  //  private attributes
  //
  // ------------------------------------------------------

  private long fTimerStartMarked = -1;
  /**
   * A value of -1 means not yet set.
   */
  private long fTimerStart  = -1;
  private long fTimerEnd    = -1;
}
