/*
 * List row holder for system messages. createView inflates system_info_item, and bind shows a
 * Message's text together with its received time as formatted by TimeUtils.
 */
package com.bratator.sc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bratator.sc.R;

import in.srain.cube.views.list.ViewHolderBase;
import io.rong.imkit.util.TimeUtils;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class SystemInfoHolder extends ViewHolderBase {
	private TextView textView;
	private TextView timeView;

	public void bind(int position, final Message msg) {
		// The content is cast to TextMessage, so each message shown here must carry text content.
		TextMessage msgContent = (TextMessage) msg.getContent();
		textView.setText(msgContent.getContent());
		timeView.setText(TimeUtils.formatData(msg.getReceivedTime()));
		
	}

	@Override
	public void showData(int position, Object itemData) {
		bind(position, (Message)itemData);
	}

	@Override
	public View createView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.system_info_item, null);
		textView = (TextView) view.findViewById(R.id.system_info_text);
		timeView = (TextView) view.findViewById(R.id.system_info_time);
		return view;
	}

}
