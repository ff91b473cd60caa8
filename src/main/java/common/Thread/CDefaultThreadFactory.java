package common.Thread;

import java.util.concurrent.ThreadFactory;

/**
  * 스레드 생성시 스레드에서 발생되는 에러를 잡기위한 핸들러를 설정하기 위한 스레드 팩토리
 **/

public class CDefaultThreadFactory implements ThreadFactory
{
    @Override
    public Thread newThread(Runnable r) {
        // Because the handler is set per thread, an uncaught throwable goes to it instead of the
        // process-wide default handler.
        Thread thread = new Thread(r);
        thread.setUncaughtExceptionHandler(new CDefaultUncaughtExceptionHandlerImpl());
        return thread;
    }
}
