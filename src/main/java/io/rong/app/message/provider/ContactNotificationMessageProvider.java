/*
 * Shows a ContactNotificationMessage in a conversation as a bare TextView holding the message's
 * text. The same text also serves as the message summary.
 */
package io.rong.app.message.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.ContactNotificationMessage;

/**
 * 自定义联系人通知（好友请求及其应答）在会话中的展示：显示通知的文字。
 */
public class ContactNotificationMessageProvider extends
		IContainerItemProvider.MessageProvider<ContactNotificationMessage> {

	@Override
	public View newView(Context context, ViewGroup group) {
		// bindView casts the view it is given back to TextView, so newView must keep returning a
		// TextView.
		return new TextView(context);
	}

	@Override
	public void bindView(View view, int position, ContactNotificationMessage content, Message message) {
		((TextView) view).setText(content.getMessage());
	}

	@Override
	public Spannable getContentSummary(ContactNotificationMessage content) {
		// Gives the same text that bindView shows, wrapped as a Spannable with no spans.
		return new SpannableString(content.getMessage());
	}
}
