// Stand-in for the maker's helper library: runs work on a background thread and hands the result to the main thread.
package com.helper.task;

import android.os.Handler;
import android.os.Looper;

import com.helper.util.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskRunner {

    public interface Callback<R> {
        void onComplete(R result);
    }

    private static TaskRunner instance;

    private final Executor executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "TaskRunner");
        thread.setDaemon(true);
        return thread;
    });

    public static synchronized TaskRunner getInstance() {
        if (instance == null) {
            instance = new TaskRunner();
        }
        return instance;
    }

    /**
     * Runs the callable in the background; the callback gets its result, or null when it threw,
     * on the main thread.
     */
    public <R> void executeAsync(Callable<R> callable, Callback<R> callback) {
        executor.execute(() -> {
            R result = null;
            try {
                result = callable.call();
            } catch (Exception e) {
                Logger.e("TaskRunner", e.toString());
            }
            final R output = result;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (callback != null) {
                    callback.onComplete(output);
                }
            });
        });
    }
}
