/*
 * Handles throwables that escape threads built by CDefaultThreadFactory: it logs them when logging
 * is on and ends the process on OutOfMemoryError.
 */
package common.Thread;

import common.Util.CLog;

/**
 * default uncaught exception handler
 **/

public class CDefaultUncaughtExceptionHandlerImpl implements Thread.UncaughtExceptionHandler
{
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if ( thread == null || throwable == null ) {
            CLog.e(CDefaultUncaughtExceptionHandlerImpl.class.getSimpleName(), "thread or throwable is null");
            return;
        }

        // print
        if ( CLog.mUseLogSetting ) {
            CLog.e(CDefaultUncaughtExceptionHandlerImpl.class.getSimpleName(), thread.getName(), throwable);
        }

        // Any other throwable is only logged, and the thread that threw it simply ends.
        if ( throwable instanceof java.lang.OutOfMemoryError ) {
            System.exit(0);
        }
    }
}
