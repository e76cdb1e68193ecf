/* Stand-in for the RongCloud IM SDK's item providers (IMKit), which no registry serves: a message
 * provider tells the SDK's chat screens how to show one custom message type. */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider {

	abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider {
		public abstract View newView(Context context, ViewGroup group);

		public abstract void bindView(View view, int position, T content, Message message);

		/** The line the conversation list shows for this message. */
		public abstract Spannable getContentSummary(T content);
	}
}
