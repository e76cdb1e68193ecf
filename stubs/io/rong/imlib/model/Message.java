/* Stand-in for the RongCloud IM SDK (IMLib), which no registry serves: one stored message of a
 * conversation, as the in-process IM stand-in (io.rong.imlib.LocalCloud) keeps it. */
package io.rong.imlib.model;

public class Message {
	private int messageId;
	private Conversation.ConversationType conversationType;
	private String targetId;
	private String senderUserId;
	private MessageContent content;
	private long sentTime;
	private long receivedTime;

	public Message(int messageId, Conversation.ConversationType conversationType, String targetId,
			String senderUserId, MessageContent content, long sentTime, long receivedTime) {
		this.messageId = messageId;
		this.conversationType = conversationType;
		this.targetId = targetId;
		this.senderUserId = senderUserId;
		this.content = content;
		this.sentTime = sentTime;
		this.receivedTime = receivedTime;
	}

	public int getMessageId() {
		return messageId;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public MessageContent getContent() {
		return content;
	}

	public long getSentTime() {
		return sentTime;
	}

	public long getReceivedTime() {
		return receivedTime;
	}
}
