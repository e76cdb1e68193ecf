/* Stand-in for the AlertView library (com.bigkoo.alertview), which no registry serves: an alert
 * or action sheet drawn over the activity's content view. Buttons are numbered in the order
 * destructive, others, then cancel last; a press closes the view and reaches the listener with
 * the button's index. Only the members the app calls. */
package com.bigkoo.alertview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class AlertView {
	public enum Style {
		ActionSheet, Alert
	}

	private final Context context;
	private final OnItemClickListener listener;
	private final FrameLayout overlay;
	private final TextView msgView;

	public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
			Context context, Style style, OnItemClickListener listener) {
		this.context = context;
		this.listener = listener;
		overlay = new FrameLayout(context);
		overlay.setBackgroundColor(0x60000000);
		overlay.setClickable(true);

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.WHITE);
		if (title != null)
			panel.addView(text(title, 18, Color.BLACK));
		msgView = text(msg, 15, Color.DKGRAY);
		panel.addView(msgView);
		setMessage(msg);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(style == Style.Alert ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		int index = 0;
		if (destructive != null)
			for (String s : destructive)
				addButton(buttons, s, Color.RED, index++, style);
		if (others != null)
			for (String s : others)
				addButton(buttons, s, 0xff007aff, index++, style);
		// Cancel takes the index after every other button here, in both styles. The library's
		// action sheet instead reports its cancel button as CANCELPOSITION (-1), so with this stub
		// a listener that checks for -1 never sees that value.
		if (cancel != null)
			addButton(buttons, cancel, Color.GRAY, index, style);
		panel.addView(buttons);

		int margin = dp(style == Style.Alert ? 40 : 0);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				style == Style.Alert ? Gravity.CENTER : Gravity.BOTTOM);
		lp.leftMargin = margin;
		lp.rightMargin = margin;
		if (style == Style.ActionSheet) {
			ScrollView scroll = new ScrollView(context);
			scroll.addView(panel);
			overlay.addView(scroll, lp);
		} else {
			overlay.addView(panel, lp);
		}
	}

	private void addButton(LinearLayout buttons, String label, int color, final int index, Style style) {
		TextView b = text(label, 16, color);
		b.setGravity(Gravity.CENTER);
		b.setClickable(true);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fastDismiss();
				if (listener != null)
					listener.onItemClick(AlertView.this, index);
			}
		});
		if (style == Style.Alert)
			buttons.addView(b, new LinearLayout.LayoutParams(0, dp(48), 1f));
		else
			buttons.addView(b, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
	}

	private TextView text(String s, int sp, int color) {
		TextView t = new TextView(context);
		t.setText(s);
		t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		t.setTextColor(color);
		t.setGravity(Gravity.CENTER);
		t.setPadding(dp(12), dp(10), dp(12), dp(10));
		return t;
	}

	private int dp(int v) {
		return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Replaces the message text; used by {@link AlertViewHelper}. */
	void setMessage(String msg) {
		msgView.setText(msg);
		msgView.setVisibility(msg == null || msg.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void show() {
		if (overlay.getParent() != null)
			return;
		ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
		content.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void fastDismiss() {
		if (overlay.getParent() != null)
			((ViewGroup) overlay.getParent()).removeView(overlay);
	}
}
