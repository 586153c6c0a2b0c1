/*
 * Routes AsyncTask's callbacks to plain hooks: onPreExecute runs onTaskStart, doInBackground runs
 * runTask on a background thread, and onPostExecute passes its result to onTaskResult.
 */
package com.brarolio.colorfill.utils;

import android.os.AsyncTask;

/**
 * An AsyncTask whose subclasses either override the AsyncTask methods or the hooks
 * onTaskStart/runTask/onTaskResult; start runs it like execute.
 */
public abstract class AsyncTaskBase<P, G, R> extends AsyncTask<P, G, R> {

	@SuppressWarnings("unchecked")
	public void start(P... params) {
		// AsyncTask allows only one execute per instance, so each task object can be started only
		// once.
		execute(params);
	}

	protected void onTaskStart() {
	}

	@SuppressWarnings("unchecked")
	protected R runTask(P... params) {
		return null;
	}

	protected void onTaskResult(R result) {
	}

	@Override
	protected void onPreExecute() {
		onTaskStart();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected R doInBackground(P... params) {
		return runTask(params);
	}

	@Override
	protected void onPostExecute(R result) {
		onTaskResult(result);
	}
}
