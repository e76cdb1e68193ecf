/* Stand-in for the RongCloud IM SDK (IMLib), which no registry serves: a conversation as the
 * in-process IM stand-in (io.rong.imlib.LocalCloud) reports it (a snapshot, not a live view). */
package io.rong.imlib.model;

public class Conversation {

	public enum ConversationType {
		PRIVATE, GROUP, SYSTEM
	}

	private ConversationType conversationType;
	private String targetId;
	private String conversationTitle;
	private int latestMessageId;
	private int unreadMessageCount;

	public Conversation(ConversationType conversationType, String targetId, String conversationTitle,
			int latestMessageId, int unreadMessageCount) {
		this.conversationType = conversationType;
		this.targetId = targetId;
		this.conversationTitle = conversationTitle;
		this.latestMessageId = latestMessageId;
		this.unreadMessageCount = unreadMessageCount;
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getConversationTitle() {
		return conversationTitle;
	}

	/** The id of the newest message kept in this conversation, 0 when it holds none. */
	public int getLatestMessageId() {
		return latestMessageId;
	}

	public int getUnreadMessageCount() {
		return unreadMessageCount;
	}
}
