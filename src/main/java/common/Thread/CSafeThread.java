/*
 * Base for Runnable tasks that own one worker thread: subclasses supply run(), start() creates,
 * names and starts a thread through CDefaultThreadFactory, and stop() clears the started flag,
 * detaches the thread and interrupts it. The thread ends only when run() returns, so run() has to
 * watch started or its interrupt flag. Name, daemon and priority are stored and applied to the
 * current thread at once if one exists, otherwise at the next start.
 */
package common.Thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.locks.ReentrantLock;

public abstract class CSafeThread implements Runnable
{
    /**
     * Counter shared by every subclass for default names; for example the first two instances of a
     * class Worker are named "Worker-0" and "Worker-1". It is reset to 0 before Integer.MAX_VALUE
     * would be used.
     */
    private static int THREAD_INDEX = 0;

    /**
     * Current worker thread, null before the first start and after stop; volatile so a change made
     * on one thread is seen by the others.
     */
    protected volatile Thread blinker;

    private String name = null;
    private boolean isDaemon = false;
    private int priority = Thread.NORM_PRIORITY;
    protected boolean started = false;
    protected long interval = 0;

    protected long startTime = 0;
    protected long stopTime = 0;
    protected long lastTime = 0;

    protected ThreadFactory threadFactory = null;

    // 각 스레드마다 개별적인 락을 가짐
    protected final ReentrantLock threadLock = new ReentrantLock();

    public CSafeThread()
    {
        String className = getClass().getSimpleName();
        if ( THREAD_INDEX == Integer.MAX_VALUE ) {
            THREAD_INDEX = 0;
        }
        this.name = className + "-" + THREAD_INDEX++;

        threadFactory = new CDefaultThreadFactory();
    }

    public void start() throws Exception
    {
        this.started = true;
        threadStart();
    }

    public void stop() throws Exception
    {
        this.started = false;
        threadStop();
    }

    /**
     * Waits for the attached worker, so it needs a call between start() and stop(), while blinker
     * is set.
     */
    public void join() throws InterruptedException
    {
        this.blinker.join();
    }

    /**
     * Records the start time on every call but creates a thread only when none is attached, so a
     * second start() while running keeps the same thread; after stop() a new thread runs this same
     * object's run() again.
     */
    protected void threadStart()
    {
        startTime = System.currentTimeMillis();
        started = true;

        if ( blinker == null ) {
            // Going through the factory gives the thread the default uncaught-exception handler.
            blinker = threadFactory.newThread(this);
            blinker.setName(name);
            blinker.setDaemon(isDaemon);
            blinker.setPriority(priority);
            blinker.start();
        }
    }

    /**
     * blinker is cleared before the interrupt, so isAlive() reports false right away although the
     * old thread may still be finishing run().
     */
    protected void threadStop()
    {
        stopTime = System.currentTimeMillis();
        started = false;

        Thread tmp = null;
        if ( blinker != null ) {
            tmp = blinker;
            blinker = null;
            tmp.interrupt();
        }
    }

    @Override
    abstract public void run();

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Changes only the flag, without creating or interrupting any thread.
     */
    public void setStarted(boolean started) {
        this.started = started;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        if ( blinker != null ) {
            blinker.setName(name);
        }
    }

    public boolean isDaemon() {
        return isDaemon;
    }

    /**
     * Thread.setDaemon throws IllegalThreadStateException on a live thread, so this works only
     * while no thread is running.
     */
    public void setDaemon(boolean daemon) {
        isDaemon = daemon;
        if ( blinker != null ) {
            blinker.setDaemon(daemon);
        }
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Thread.setPriority throws IllegalArgumentException outside 1 to 10, MIN_PRIORITY to
     * MAX_PRIORITY.
     */
    public void setPriority(int priority) {
        this.priority = priority;
        if ( blinker != null ) {
            blinker.setPriority(priority);
        }
    }

    public boolean isAlive() {
        if ( blinker == null ) {
            return false;
        }
        return blinker.isAlive();
    }

    public boolean isInterrupted() {
        if ( blinker == null ) {
            return false;
        }
        return blinker.isInterrupted();
    }

    public Thread.State getState() {
        if ( blinker == null ) {
            return null;
        }
        return blinker.getState();
    }

    /**
     * Returns the state's enum name as text, or null when no thread is attached; any state not
     * matched earlier becomes "TERMINATED".
     */
    public String getStateStr()
    {
        if ( blinker == null ) {
            return null;
        }
        String stateStr = null;

        Thread.State state = blinker.getState();
        if ( state == Thread.State.NEW ) {
            stateStr = "NEW";
        }
        else if ( state == Thread.State.RUNNABLE ) {
            stateStr = "RUNNABLE";
        }
        else if ( state == Thread.State.BLOCKED ) {
            stateStr = "BLOCKED";
        }
        else if ( state == Thread.State.WAITING ) {
            stateStr = "WAITING";
        }
        else if ( state == Thread.State.TIMED_WAITING ) {
            stateStr = "TIMED_WAITING";
        }
        else {
            stateStr = "TERMINATED";
        }

        return stateStr;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    public long getLastTime() {
        return lastTime;
    }
}
