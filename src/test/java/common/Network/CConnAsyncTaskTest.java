/*
 * Checks how CConnAsyncTask reports a listener's outcome. The Recorder listener returns data,
 * throws or blocks, and keeps the CQueryResult handed to view(). Each test executes tasks, drives
 * the main looper until view() has run, and checks the result code, data, error text and that the
 * task has left runningHashMap.
 */
package common.Network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * CConnAsyncTask runs the listener in the background and hands view() the result code:
 * 0 with run()'s data, -1 with the exception message, -2 when cancelled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CConnAsyncTaskTest
{
	/** Listener that records what view() was handed. */
	private static class Recorder extends CConnAsyncTask.CConnectorListener
	{
		/**
		 * Counted down as run() starts, so the cancel test acts only once the task is actually
		 * running.
		 */
		final CountDownLatch started = new CountDownLatch(1);
		/**
		 * Set by view() and null until then; awaitView polls it.
		 */
		volatile CConnAsyncTask.CQueryResult result;
		private final Object data;
		private final Exception error;
		private final boolean block;

		Recorder(Object data, Exception error, boolean block)
		{
			this.data = data;
			this.error = error;
			this.block = block;
		}

		@Override
		public Object run() throws Exception
		{
			started.countDown();
			// The 10 s sleep keeps the task running long enough to be cancelled.
			if (block) Thread.sleep(10000);
			if (error != null) throw error;
			return data;
		}

		@Override
		public void view(CConnAsyncTask.CQueryResult queryResult)
		{
			// The base view runs first, so its handling is kept before the result is recorded.
			super.view(queryResult);
			result = queryResult;
		}
	}

	/** Runs the main looper until view() has been called. */
	private static CConnAsyncTask.CQueryResult awaitView(Recorder recorder) throws Exception
	{
		// Runs up to 500 rounds of idling with 10 ms sleeps, and returns null if view() never ran.
		for (int i = 0; i < 500 && recorder.result == null; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (recorder.result == null) Thread.sleep(10);
		}
		return recorder.result;
	}

	@Test
	public void viewGetsDataOrErrorMessage() throws Exception
	{
		Recorder ok = new Recorder("body", null, false);
		CConnAsyncTask task = new CConnAsyncTask();
		task.execute(ok);
		// A task is in runningHashMap from execute until view() has run.
		assertTrue(CConnAsyncTask.runningHashMap.contains(task));
		CConnAsyncTask.CQueryResult result = awaitView(ok);
		assertEquals(0, result.result);
		assertEquals("body", result.data);
		assertFalse(CConnAsyncTask.runningHashMap.contains(task));

		Recorder failed = new Recorder(null, new Exception("서버 오류입니다."), false);
		new CConnAsyncTask(null).execute(failed);
		result = awaitView(failed);
		assertEquals(-1, result.result);
		assertEquals("서버 오류입니다.", result.errorStr);
		assertNull(result.data);
	}

	@Test
	public void cancelGivesMinusTwo() throws Exception
	{
		// the connector's cancel exception
		Recorder cancelled = new Recorder(null, new CConnectorCancelException("PF02 is canceled."), false);
		// A CConnectorCancelException thrown by run() is reported as -2, not -1.
		new CConnAsyncTask().execute(cancelled);
		assertEquals(-2, awaitView(cancelled).result);

		// Back key: every running task is cancelled through doCancel
		Recorder running = new Recorder(null, null, true);
		CConnAsyncTask task = new CConnAsyncTask();
		task.execute(running);
		assertTrue(running.started.await(5, TimeUnit.SECONDS));
		// Cancels the only running task, taken from runningHashMap; view() then gets -2 and the
		// table empties.
		CConnAsyncTask.runningHashMap.elements().nextElement().doCancel(true);
		assertEquals(-2, awaitView(running).result);
		assertTrue(CConnAsyncTask.runningHashMap.isEmpty());
	}
}
