// Stand-in for aisen's WorkTask: hands on to android.os.AsyncTask.
package org.aisen.android.network.task;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public abstract class WorkTask<Params, Progress, Result> {
    private final Task task = new Task();

    private class Task extends AsyncTask<Params, Progress, Result> {
        @Override
        protected Result doInBackground(Params... params) {
            return workInBackground(params);
        }

        @Override
        protected void onProgressUpdate(Progress... values) {
            WorkTask.this.onProgressUpdate(values);
        }

        void publish(Progress... values) {
            publishProgress(values);
        }
    }

    public abstract Result workInBackground(Params... params);

    /** Runs on the main thread with the values given to publishProgress. */
    protected void onProgressUpdate(Progress... values) {
    }

    protected void publishProgress(Progress... values) {
        task.publish(values);
    }

    public boolean isCancelled() {
        return task.isCancelled();
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return task.cancel(mayInterruptIfRunning);
    }

    public WorkTask<Params, Progress, Result> executeOnExecutor(Executor executor, Params... params) {
        task.executeOnExecutor(executor, params);
        return this;
    }
}
