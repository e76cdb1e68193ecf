/* Stand-in for the RongCloud IM SDK's client (IMLib), which no registry serves: the callback types
 * and the static push-event call the app uses. The work is done by io.rong.imlib.LocalCloud, the
 * in-process stand-in for the SDK's store and its cloud. */
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

	public enum ErrorCode {
		UNKNOWN
	}

	public abstract static class ResultCallback<T> {
		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode errorCode);
	}

	public abstract static class ConnectCallback extends ResultCallback<String> {
		public abstract void onTokenIncorrect();
	}

	public interface OnReceiveMessageListener {
		/** Told of each message that arrives; left is how many more are still to come. */
		boolean onReceived(Message message, int left);
	}

	/** Reports that the user opened the app from the push with this id: the cloud's push
	 * statistics, which this stand-in does not keep. */
	public static void recordNotificationEvent(String pushId) {
	}
}
