package sdk.core.module.download;

import com.ddfun.sdk.download.DownloadTaskBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sdk.core.module.base.AppHolder;

/**
 * Downloads the tasks' apps into the app's files and tells every registered listener how each
 * download goes. At most one download per package.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final Map<String, DownloadListener> listeners = new ConcurrentHashMap<>();
    private final Map<String, DownloadTask> running = new ConcurrentHashMap<>();
    private final Map<String, Object> tokens = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public interface DownloadListener {
        void updateProgress(DownloadTask downloadTask);
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public static DownloadTask createTask(DownloadTaskBean bean, int type) {
        DownloadTask task = new DownloadTask();
        task.url = bean.url;
        task.packageName = bean.packageName;
        task.type = type;
        return task;
    }

    public void register(String key, DownloadListener listener) {
        listeners.put(key, listener);
    }

    public void unregister(String key) {
        listeners.remove(key);
    }

    public void cancel(String packageName) {
        DownloadTask task = running.remove(packageName);
        if (task != null) {
            task.cancelled = true;
            task.state = DownloadTask.IDLE;
            notifyListeners(task);
        }
    }

    /** Starts the task's download unless one for its package is running. */
    public void start(final DownloadTask task) {
        if (task.packageName == null || running.containsKey(task.packageName) || AppHolder.appContext == null) {
            return;
        }
        running.put(task.packageName, task);
        final Object token = new Object();
        tokens.put(task.packageName, token);
        task.cancelled = false;
        task.state = DownloadTask.DOWNLOADING;
        task.progress = 0;
        notifyListeners(task);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(AppHolder.appContext.getExternalFilesDir(null) != null
                        ? AppHolder.appContext.getExternalFilesDir(null) : AppHolder.appContext.getFilesDir(),
                        task.packageName + ".apk");
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(task.url).openConnection();
                    long length = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    if (tokens.get(task.packageName) != token) {
                        in.close();
                        return;
                    }
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int n;
                    while (!task.cancelled && tokens.get(task.packageName) == token && (n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (length > 0 && (int) (done * 100 / length) != task.progress) {
                            task.progress = (int) (done * 100 / length);
                            notifyListeners(task);
                        }
                    }
                    out.close();
                    in.close();
                    if (!task.cancelled && tokens.get(task.packageName) == token) {
                        task.savePath = file.getPath();
                        task.progress = 100;
                        task.state = DownloadTask.DONE;
                    }
                } catch (Exception e) {
                    if (tokens.get(task.packageName) == token) {
                        task.state = DownloadTask.FAILED;
                        task.failMessage = "下载失败";
                    }
                }
                if (tokens.remove(task.packageName, token)) {
                    running.remove(task.packageName);
                    notifyListeners(task);
                }
            }
        });
    }

    private void notifyListeners(DownloadTask task) {
        for (DownloadListener listener : listeners.values()) {
            listener.updateProgress(task);
        }
    }
}
