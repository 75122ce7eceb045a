/*
 * Adapts AsyncTask to a TaskListener, which must be set before execute. The listener's
 * doInBackground gets the execute arguments on the worker thread, and its post hook is skipped for
 * a cancelled task.
 */
package com.lordanix.pet.util;

import android.os.AsyncTask;

public class GenericTask extends AsyncTask<Object, Object, Object> {
	public interface TaskListener {
		public void onPreExecute();

		public void doInBackground(Object... params);

		public void onPostExecute();
	}

	private TaskListener taskListener;

	public void setTaskListener(TaskListener taskListener) {
		this.taskListener = taskListener;
	}

	@Override
	protected Object doInBackground(Object... params) {
		taskListener.doInBackground(params);
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (!isCancelled()) {
			taskListener.onPostExecute();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		taskListener.onPreExecute();
	}
}
