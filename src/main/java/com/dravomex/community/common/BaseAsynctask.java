package com.dravomex.community.common;

import android.os.AsyncTask;

/**
 * 网络请求任务的基类：doInBackground 调 DataProvider，onPostExecute 在主线程解析返回的 JSON
 */
public abstract class BaseAsynctask<T> extends AsyncTask<Object, Object, T> {

    /**
     * Runs the task on the thread pool, beside other running tasks, instead of one after another.
     */
    public void excute() {
        executeOnExecutor(THREAD_POOL_EXECUTOR);
    }
}
