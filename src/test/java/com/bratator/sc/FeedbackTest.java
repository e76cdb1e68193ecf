/*
 * Drives FeedbackActivity after a login. Long enough content is sent, and the thanks alert's 确定
 * closes the screen. The three-character text 太卡了 or the phone 12345 only brings up a refusal text
 * and leaves the send button enabled.
 */
package com.bratator.sc;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FeedbackTest extends AppTestBase {
	private static final String CONTENT = "列表翻页时偶尔会卡住，希望改进";

	private FeedbackActivity feedback(String content, String phone) {
		FeedbackActivity feedback = open(FeedbackActivity.class);
		type(feedback, R.id.feedback_content, content);
		if (phone != null) {
			type(feedback, R.id.feedback_phone, phone);
		}
		// feedback() presses send and returns without waiting, so a caller that needs the server
		// reply waits for it with waitFor.
		click(feedback, R.id.text_right);
		return feedback;
	}

	@Test
	public void feedbackIsSentToServer() throws Exception {
		server.addAccount("13800000001", "secret1", "小明", 1, "北大");
		login("13800000001", "secret1");
		FeedbackActivity feedback = feedback(CONTENT, null);
		waitFor(() -> withText(feedback, "感谢您的反馈，我们会尽快处理") != null);
		press(feedback, "确定");
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void inputCheckRefusesShortContentAndWrongPhone() throws Exception {
		server.addAccount("13800000001", "secret1", "小明", 1, "北大");
		login("13800000001", "secret1");
		FeedbackActivity shortOne = feedback("太卡了", null);
		assertNotNull(withText(shortOne, "反馈的内容太短"));
		assertTrue(shortOne.findViewById(R.id.text_right).isEnabled());
		FeedbackActivity wrongPhone = feedback(CONTENT, "12345");
		assertNotNull(withText(wrongPhone, "请输入正确的手机号"));
		assertTrue(wrongPhone.findViewById(R.id.text_right).isEnabled());
	}
}
