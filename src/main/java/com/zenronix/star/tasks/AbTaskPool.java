/*
 * Runs listener work off the calling thread and hands completion back through a Handler. One
 * shared instance, built in the static block, owns one executor. execute() submits an item whose
 * listener's get() runs on the worker, then posts the item so the handler calls the matching
 * update variant. shutdown() and shutdownNow() stop that shared executor and then block in
 * listenShutdown() until it terminates, after which the executor rejects any further submitted
 * work.
 */
package com.zenronix.star.tasks;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenronix.star.StarSettings;
import com.zenronix.star.util.AppUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 任务线程工具类
 * 
 * */
public class AbTaskPool {
    private static String TAG = AbTaskPool.class.getSimpleName();
    private final static boolean D = StarSettings.USE_DEBUG_SERVER;

    private static AbTaskPool mAbTaskPool = null;

    private static int nThreads = 5;
    /**
     * Declared before the static block, so its null initializer runs first and the constructor's
     * assignment survives; moving this line below the block would reset the pool to null.
     */
    private static ExecutorService executorService = null;

    /**
     * 创建只有一个线程的线程池，参数未使用
     * */
    protected AbTaskPool(int corePoolSize) {
        executorService = Executors.newFixedThreadPool(1);
    }

    public static AbTaskPool getInstance() {
        return mAbTaskPool;
    }

    static {
        // The core count only sizes the constructor argument, which the constructor does not use:
        // for 4 cores it passes 20, yet the pool still has one thread.
        nThreads = AppUtil.getNumCores();
        mAbTaskPool = new AbTaskPool(nThreads * 5);
    }

    /**
     * 新增线程任务
     * 
     * @param item 线程任务
     * */
    @SuppressWarnings("unchecked")
    public void execute(final AbTaskItem item) {
        executorService.submit(new Runnable() {
            public void run() {
                try {
                    // An item with a null listener is dropped: nothing is called and no message is
                    // posted.
                    if (item.listener != null) {
                        item.listener.get();
                        // Only reached when get() returns normally; if get() throws, the exception
                        // is printed and the listener never gets an update.
                        Message msg = handler.obtainMessage();
                        msg.obj = item;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 线程跟新完成的更新view
     * 
     * */
    private static Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            AbTaskItem item = (AbTaskItem) msg.obj;
            // List listeners are tested first, then object listeners; any other listener gets the
            // no-argument update().
            if (item.getListener() instanceof AbTaskListListener) {
                ((AbTaskListListener) item.listener).update((List<Object>) item.getResult());
            } else if (item.getListener() instanceof AbTaskObjectListener) {
                ((AbTaskObjectListener) item.listener).update(item.getResult());
            } else {
                item.listener.update();
            }
        };
    };

    /**
     * 获取当前线程池，调用submit(Runnable) or
     * submit(Callable)执行方法，如果结果返回正常终止，使用 get() 方法获取结果
     * */
    public static ExecutorService getExecutorService() {
        return executorService;
    }

    /**
     * 立即停止所有任务 关闭线程池
     * */
    public void shutdownNow() {
        // Once the executor has terminated, repeated calls do nothing.
        if (!executorService.isTerminated()) {
            executorService.shutdownNow();

            listenShutdown();
        }
    }

    /**
     * 在所有已提交的任务都完成后，关闭线程池 执行关闭线程池的指令，而现在已经提交任务（包括正在运行和队列中等待的）继续执行完毕，
     * 此时新的任务提交会收到异常拒绝执行，当所有任务执行完毕后可以调用awaitTermination()方法来等待线程池中所有任务的完成,
     * 一旦判断到所有任务执行完毕，就可以尽快的关闭线程池，来释放系统资源
     * */
    public void shutdown() {
        if (!executorService.isTerminated()) {
            executorService.shutdown();

            listenShutdown();
        }
    }

    /**
     * 监听关闭线程池的时间
     * */
    public void listenShutdown() {
        try {
            // 请求关闭、发生超时或者当前线程中断,无论哪一个首先发生之后，都将导致阻塞，直到所有任务完成执行
            while (!executorService.awaitTermination(1L, TimeUnit.MILLISECONDS)) {
                if (D)
                    Log.d(TAG, "线程池未关闭");
            }
            if (D)
                Log.d(TAG, "线程池已关闭");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
