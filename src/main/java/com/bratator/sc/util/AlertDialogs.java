/*
 * Builds and shows a small centred confirmation dialog, either a two-button prompt whose look
 * depends on gender or a one-button chat notice. Both methods inflate a layout, fill its title and
 * button texts, attach the caller's listener, and size the window to 80% of the screen width
 * before showing it. Each method shows the dialog itself and returns it, so the caller keeps the
 * handle it needs to dismiss it.
 */
package com.bratator.sc.util;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bratator.sc.R;

public class AlertDialogs {

	/**
	 * The same listener is attached to both buttons, so it must tell them apart by view id
	 * (R.id.confirm or R.id.cancel) and dismiss the returned dialog itself.
	 */
	public static Dialog showGenderAlert(int gender, Context context, String text, String posiText, String negaText,
			View.OnClickListener listener) {
		// Only gender 1 selects the boy layout; 0, 2 or any other value falls through to the girl
		// layout.
		View mView = LayoutInflater.from(context).inflate(gender == 1 ? R.layout.alert_boy : R.layout.alert_girl, null);
		TextView title = (TextView) mView.findViewById(R.id.title);
		TextView posi = (TextView) mView.findViewById(R.id.confirm);
		TextView nega = (TextView) mView.findViewById(R.id.cancel);
		title.setText(text);
		nega.setText(negaText);
		nega.setOnClickListener(listener);
		posi.setText(posiText);
		posi.setOnClickListener(listener);
		Dialog mAlert = new Dialog(context, R.style.AlertActivity_AlertStyle);
		mAlert.setContentView(mView);
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		WindowManager.LayoutParams params = mAlert.getWindow().getAttributes();
		// Width is cut to 80% of the default display's pixel width, truncated to an int, for
		// example 1080 px gives 864 px; height is left as the style gives it.
		int dialogWidth = (int) (displayMetrics.widthPixels * 0.8);
		params.width = dialogWidth;
		mAlert.getWindow().setAttributes(params);
		mAlert.show();
		return mAlert;

	}
	
	/**
	 * One-button variant; the listener is attached to R.id.confirm_chat only.
	 */
	public static Dialog showChatAlert(Context context, String text, String posiText, View.OnClickListener listener) {
		View mView = LayoutInflater.from(context).inflate(R.layout.alert_chat_ok, null);
		TextView title = (TextView) mView.findViewById(R.id.title);
		TextView posi = (TextView) mView.findViewById(R.id.confirm_chat);
		title.setText(text);
		posi.setText(posiText);
		posi.setOnClickListener(listener);
		Dialog mAlert = new Dialog(context, R.style.AlertActivity_AlertStyle);
		mAlert.setContentView(mView);
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		WindowManager.LayoutParams params = mAlert.getWindow().getAttributes();
		int dialogWidth = (int) (displayMetrics.widthPixels * 0.8);
		params.width = dialogWidth;
		mAlert.getWindow().setAttributes(params);
		mAlert.show();
		return mAlert;

	}
}
