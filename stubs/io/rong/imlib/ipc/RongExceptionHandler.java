/* Stand-in for the RongCloud IM SDK's crash handler (IMLib), which no registry serves: logs an
 * uncaught exception and hands it on to the handler that was the default before. */
package io.rong.imlib.ipc;

import android.content.Context;
import android.util.Log;

public class RongExceptionHandler implements Thread.UncaughtExceptionHandler {
	private final Thread.UncaughtExceptionHandler previous;

	public RongExceptionHandler(Context context) {
		this.previous = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("RongExceptionHandler", "uncaught exception in " + thread.getName(), ex);
		if (previous != null && previous != this) {
			previous.uncaughtException(thread, ex);
		}
	}
}
