/*
 * Holds two thread pools created once with the singleton, so getMainPool and getBackgroundPool
 * return the same executors on every call. Both discard the oldest queued task when their bounded
 * queue is full, and let threads above the core size end after 20 idle seconds.
 */
package zalverio.library.config;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorManager {
     private static final int CPU_COUNT = Runtime
             .getRuntime().availableProcessors();
     /**
      * CPU count minus one, kept between 2 and 4: 8 CPUs give 4, 2 CPUs give 2.
      */
     private static final int corePoolSize = Math.max(2, Math.min(CPU_COUNT - 1, 4));
     private static final int maxPoolSize = CPU_COUNT * 2 + 1;
     private static ExecutorManager instance;
     private ThreadPoolExecutor backgroundPool;
     private ThreadPoolExecutor mainPool;

     private ExecutorManager() {
          if (mainPool == null) {
               // 5 core and 10 maximum threads with 32 queue slots; threads beyond 5 start only
               // once the queue is full.
               mainPool = new ThreadPoolExecutor(5, 10, 20,
                       TimeUnit.SECONDS, new LinkedBlockingQueue<>(32),
                       new ThreadPoolExecutor.DiscardOldestPolicy());
          }
          if (backgroundPool == null) {
               backgroundPool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 20,
                       TimeUnit.SECONDS, new LinkedBlockingQueue<>(16),
                       new ThreadPoolExecutor.DiscardOldestPolicy());
                     }
     }

     public static ExecutorManager getInstance() {
     if (instance == null) {
     synchronized (ExecutorManager.class) {
          if (instance == null) {
               instance = new ExecutorManager();
          }
     }
     }
     return instance;
     }

     public ThreadPoolExecutor getMainPool() {
     return mainPool;
     }

     public ThreadPoolExecutor getBackgroundPool() {
     return backgroundPool;
     }
}
