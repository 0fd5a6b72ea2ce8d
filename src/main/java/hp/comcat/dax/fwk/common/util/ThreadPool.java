/*
 * Runs submitted Runnables on a fixed set of long-lived worker threads that the constructor
 * creates and starts. addTask scans the worker list for an idle, live worker and hands it the task
 * through that worker's own lock. If every worker is busy, addTask blocks on a shared lock object
 * in timed waits until a finishing worker notifies it. Each worker runs its task, then sleeps on
 * its lock until it is given another task or told to stop. The shutdown methods ask each worker to
 * stop (waitUntilAllEnds does not), then join it in timed slices and interrupt any worker that is
 * idle but still alive.
 */
package hp.comcat.dax.fwk.common.util;

import java.util.Iterator;
import java.util.LinkedList;

import org.apache.log4j.Category;

/**
 * Fixed-size pool of worker threads that run submitted tasks.
 */
public class ThreadPool {

  /**
   * The list always keeps this many entries, because dead workers are replaced at the same index
   * rather than removed.
   */
  private int numberOfThreads;
  
  private LinkedList allThreads = null;
  
  private Category poolLog;

  //  if no thread is free, the manager thread waits on this object
  private boolean isWaiting;
  /**
   * addTask and every worker share this object: addTask waits on it while isWaiting is set, and a
   * finishing worker notifies it only then.
   */
  private Object waitForNextAvailableThread;
  
  public ThreadPool(int numberOfThreads) {
	this.numberOfThreads = numberOfThreads;
	poolLog = Category.getInstance(this.getClass());
	waitForNextAvailableThread = new Object();
	isWaiting = false;
	// Workers start with no task, so each one goes straight to waiting on its own locker.
	initThreads();
  }
  
  private void initThreads() {
	allThreads = new LinkedList();
	
	WorkerThread worker = null;
	for (int i=0; i < numberOfThreads; i++) {
	  // A null task makes run skip execution on its first pass and park until setNewTask is
	  // called.
	  worker = new WorkerThread(null);
	  worker.setName("pthread#"+i);
	  worker.start();
	  allThreads.add(worker);
	}	
  }

  /**
   * Hands the task to a free worker, recreating dead workers and waiting
   * until a worker becomes free if all are busy.
   *
   * @param task - Runnable
   */
  public synchronized void addTask(Runnable task) {
    int i = 0;
    WorkerThread worker = null;
    boolean result = false;

    // The full scan repeats until the task is placed; with 3 busy workers and none dead, each pass
    // ends in a wait of up to 100 ms before the next scan.
    while (result == false) {
        // i holds the list index of the current worker so a dead one can be replaced at the same
        // position; only the path that continues the scan increments it.
        i = 0;

        for (Iterator it = allThreads.iterator(); it.hasNext(); ) {
            worker = (WorkerThread)it.next();

            // A worker counts as idle only when it has neither a running flag nor a pending task.
            if ((worker.getIsRunning() == false) && (worker.isAlive() == true)) {
                worker.setNewTask(task);
                result = true;

                break;
            }
            else {
                if (worker.isAlive() == false) {
                    poolLog.warn("Thread #"+(i)+" died for some reason. Recreating...");
                    // The replacement is built with the task already set, so its first loop pass
                    // runs the task without needing setNewTask.
                    worker = new WorkerThread(task);
                    worker.setName("pthread#" + i);
                    worker.start();
                    allThreads.set(i, worker);
                    result = true;
                    break;
                }
                i++;
            }
        }
        if (result == false) {
            // wait requires holding this monitor; the pool's own monitor stays held meanwhile, so
            // other addTask callers block until this task is placed.
            synchronized (waitForNextAvailableThread) {
                waitForNextFreeThread();
            }
        }
    }
  }
   
  /**
   * Counts live workers that report a task or running flag; it reads the shared list without
   * taking the pool monitor.
   */
  public int getBusyThreads() {
  	int count = 0;
  	
  	for (Iterator it = allThreads.iterator(); it.hasNext();) {
  	  WorkerThread worker = (WorkerThread)it.next();
  	  
  	  if (worker == null) { continue; }
  	  
  	  if (worker.getIsRunning() == true) {
  	    if (worker.isAlive() == true) {
          count++;
        }
  	  }
  	}
    return count;
  }
  
  //  not synchronized itself; the caller must hold the monitor of waitForNextAvailableThread
  private void waitForNextFreeThread() {
    poolLog.debug("Waiting for next available thread");
    try {
      isWaiting = true;
      waitForNextAvailableThread.wait(100); // timed: a worker may finish between the scan and this wait
      isWaiting = false;
      poolLog.debug("Some thread is freed");
    }
    catch (InterruptedException intr) {
      // An interrupt ends the wait early, and addTask then rescans.
      intr.printStackTrace();
    }
  }
  
  /**
   * A worker parked in locker.wait responds to the interrupt by setting needToStop and leaving its
   * loop; a worker inside task.run sees it only if the task checks for interrupts.
   */
  public void stopAll() {
  	for (Iterator it = allThreads.iterator(); it.hasNext();) {
  	 WorkerThread worker = (WorkerThread)it.next();
     if (worker == null) { continue; }
     if (worker.isAlive() == true) {
        worker.interrupt();
     }
	}
  }
  
  /**
   * Sends no stop request; it waits for each worker's current task in 5 s join slices.
   */
  public void waitUntilAllEnds() {
    for (Iterator it = allThreads.iterator(); it.hasNext(); ) {
        WorkerThread worker = (WorkerThread)it.next();
        if (worker == null) { continue; }
         
        if (worker.isAlive() == true) {
            try {
                while (worker.getIsRunning() == true) {
                    worker.join(5*1000);
                    // If the task finished during the join, the worker is now parked idle and
                    // alive, so the interrupt makes it exit; a worker already idle on entry skips
                    // the loop and keeps running.
                    if ( (worker.isAlive() == true) &&
                        (worker.getIsRunning() == false) ) {
                        poolLog.warn("Thread completed task but might be blocked. Sending interrupt signal");
                        worker.interrupt();
                    }
                }
            }
            catch (InterruptedException intr) {
                intr.printStackTrace();
            }
        }
    }
  }

  /**
   * Stops each live worker after its current task and any task already assigned to it, waiting for
   * each worker in turn in 5 s join slices.
   */
  public void waitUntilAllDone() {
    for (Iterator it = allThreads.iterator(); it.hasNext(); ) {
        WorkerThread worker = (WorkerThread)it.next();
        if (worker == null) { continue; }
         
        if (worker.isAlive() == true) {
            worker.stopThread(); // sending "DIE" message
            
            try {
                while (worker.getIsRunning() == true) {
                    worker.join(5*1000);
                    if ( (worker.isAlive() == true) &&
                        (worker.getIsRunning() == false) ) {
                        poolLog.warn("Thread completed task but might be blocked. Sending interrupt signal");
                        worker.interrupt();
                    }
                }
            } catch (InterruptedException intr) {
                intr.printStackTrace();
            }
        }
    }
  }

  /**
   * Behaves like the no-argument form, but the join slice is waitTime milliseconds; join treats 0
   * as waiting until the thread dies.
   */
  public void waitUntilAllDone(int waitTime) {
    for (Iterator it = allThreads.iterator(); it.hasNext(); ) {
        WorkerThread worker = (WorkerThread)it.next();
        if (worker == null) { continue; }
         
        if (worker.isAlive() == true) {
            worker.stopThread();
            try {
                while (worker.getIsRunning() == true) {
                    worker.join(waitTime);
                    if ( (worker.isAlive() == true) && 
                    (worker.getIsRunning() == false) ) {
                        poolLog.warn("Thread completed task but might be blocked. Sending interrupt signal");
                        worker.interrupt();
                    }
                }
            }
            catch (InterruptedException intr) {
                intr.printStackTrace();
            }
        }
    }
  }
  
  public void waitUntilAllSysFilesDone() {
    for (Iterator it = allThreads.iterator(); it.hasNext(); ) {
        WorkerThread worker = (WorkerThread)it.next();
        if (worker == null) { continue; }
         
        if (worker.isAlive() == true) {
            worker.stopThread(); // sending "DIE" message
            try {
                while (worker.getIsRunning() == true) {
                    // Join slices here are 5 hours (5*3600*1000 = 18,000,000 ms).
                    worker.join(5*3600*1000);
                    if ( (worker.isAlive() == true) && 
                    (worker.getIsRunning() == false) ) {
                        poolLog.warn("Thread completed task but might be blocked. Sending interrupt signal");
                        worker.interrupt();
                    }
                }
            }
            catch (InterruptedException intr) {
                intr.printStackTrace();
            }
        }
    }
  }  
    
  /**
   * Each worker owns a locker that carries task hand-offs and stop requests; isRunning and task
   * together decide whether it is busy.
   */
  class WorkerThread extends Thread {
    private Runnable task;
    private boolean isRunning;
    private boolean needToStop;
    private Object locker = null;
    
    public WorkerThread(Runnable task) {
	  isRunning = false;
      this.needToStop = false;
      this.task = task;
      locker = new Object();
    }

    /**
     * Returned code mean:
     * 
     * true  - thread is busy. Task exists
     * false - thread is free. No task yet
  	 */
    public boolean getIsRunning() {
      // A task that is assigned but not yet started already counts as busy, which keeps addTask
      // from giving the same worker a second task.
      if ((isRunning == false) && (task == null)) {
        return false;
      } else {
        return true;
      }
    }
    	
    //notify ThreadPool class
    // if it waits free thread
    private void notifyThatFinised() {
      // addTask is notified only when it is blocked; because addTask waits with a timeout, a
      // missed notify delays it by at most 100 ms.
      synchronized (waitForNextAvailableThread) {
        if (isWaiting == true) {
          poolLog.debug("Pool manager is waiting. Send notify");
          waitForNextAvailableThread.notify();
        }
      }
    }
      
    //--------------------------- PUBLIC METHODS ----------
    public void stopThread() {
      needToStop = true;
      synchronized (locker) {
        locker.notify(); // wake the worker, keeping a task it was given but has not started
      }
    }
      
    public void setNewTask(Runnable newTask) {
      // When the worker is running, the new task is dropped; addTask calls this only after finding
      // the worker idle.
      if (isRunning == false) {    
        this.task = newTask;
        poolLog.debug("Up to set new task");
        synchronized (locker) {
          poolLog.debug("Sending notify");
          locker.notify();
        }
      }
    }
      
    public void run() {
        // The loop continues while a task is pending even after a stop request, so an assigned
        // task still runs before the thread exits.
        while (needToStop == false || task != null) {
            if (task != null) {
                isRunning = true;
                task.run();
                // task is cleared before isRunning goes false, so getIsRunning stays true until
                // both are reset.
                task = null;
            }
            isRunning = false;
            poolLog.debug("Finished task. Notify pool manager if needed");
            notifyThatFinised();
            synchronized (locker) {
                // The re-check under locker catches a task or stop request that arrived before
                // this block, since a notify sent with no waiter is lost.
                if ((task == null) && (needToStop == false)) {
                    poolLog.debug("Waiting for next task...");
                    try {
                        locker.wait();
                        poolLog.debug("Got signal. Next task recieved..");
                    }
                    catch (InterruptedException intrError) {
                        intrError.printStackTrace();
                        // An interrupt while idle ends the worker once this pass finishes.
                        needToStop = true;
                    }
                }
            }
        }
        poolLog.debug("thread is over");
    }
  }
}
