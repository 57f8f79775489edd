// Stand-in for the maker's buy-tracker retrying runner (com.cs.bd.buytracker.util.net.UntilSuccessExecutor).
package com.cs.bd.buytracker.util.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cs.bd.buytracker.util.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs a task on a background thread until it succeeds: a task succeeds when it returns a result
 * without throwing. A failed try is tried again after the retry delay, as long as fewer than
 * maxRetryNum tries were made (0 = no limit, the default). The result goes to the callback on the
 * main thread.
 */
public class UntilSuccessExecutor<T> {

    /** One try; a throw (or a null result) is a failure. */
    public interface Task<T> {
        T execute() throws Exception;
    }

    public interface Callback<T> {
        void onSuccess(T result);
    }

    private static final ScheduledExecutorService WORKER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "buytracker-net");
        t.setDaemon(true);
        return t;
    });

    private final Handler mMainHandler;
    private long mRetryDelay = TimeUnit.SECONDS.toMillis(30);
    private int mMaxRetryNum;
    private Callback<T> mCallback;

    public UntilSuccessExecutor(Context context) {
        mMainHandler = new Handler(context.getMainLooper() != null ? context.getMainLooper() : Looper.getMainLooper());
    }

    public UntilSuccessExecutor<T> setRetryDelay(long retryDelay) {
        mRetryDelay = retryDelay;
        return this;
    }

    public UntilSuccessExecutor<T> setMaxRetryNum(int maxRetryNum) {
        mMaxRetryNum = maxRetryNum;
        return this;
    }

    public UntilSuccessExecutor<T> setCallback(Callback<T> callback) {
        mCallback = callback;
        return this;
    }

    public void execute(Task<T> task) {
        WORKER.execute(() -> attempt(task, 1));
    }

    private void attempt(Task<T> task, int tryNum) {
        T result = null;
        try {
            result = task.execute();
        } catch (Exception e) {
            Logger.w("UntilSuccessExecutor try " + tryNum + " failed: " + e);
        }
        if (result != null) {
            final T success = result;
            final Callback<T> callback = mCallback;
            if (callback != null) {
                mMainHandler.post(() -> callback.onSuccess(success));
            }
            return;
        }
        if (mMaxRetryNum > 0 && tryNum >= mMaxRetryNum) {
            Logger.w("UntilSuccessExecutor gives up after " + tryNum + " tries");
            return;
        }
        WORKER.schedule(() -> attempt(task, tryNum + 1), mRetryDelay, TimeUnit.MILLISECONDS);
    }
}
