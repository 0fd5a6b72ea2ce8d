/*
 * Queues 2000 counting tasks on a three-worker ThreadPool and checks that waitUntilAllDone returns
 * only after every task has run. An AtomicInteger is used so that concurrent increments are not
 * lost.
 */
package hp.comcat.dax.fwk.common.util;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ThreadPoolTest {

	@Test
	public void runsMoreTasksThanWorkersToCompletion() {
		final AtomicInteger done = new AtomicInteger();
		ThreadPool pool = new ThreadPool(3);
		for (int i = 0; i < 2000; i++) {
			pool.addTask(new Runnable() {
				public void run() {
					done.incrementAndGet();
				}
			});
		}
		pool.waitUntilAllDone();
		assertEquals(2000, done.get());
	}
}
