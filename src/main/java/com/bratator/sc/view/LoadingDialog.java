/*
 * A single shared loading dialog whose layout, view ids and style are looked up by name through
 * ResUtil. Callers use the static show and dismissInstance. show builds the instance on first use
 * and, when it is not already showing, updates its text and cancelable flag before showing it.
 */
package com.bratator.sc.view;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratator.sc.util.ResUtil;

/** loading dialog
 *
 */
public class LoadingDialog extends Dialog {
	/**
	 * The static instance keeps the Context it was built with; dismissInstance clears it so the
	 * next show builds a new dialog with the caller's context.
	 */
	private static LoadingDialog dialog_instance = null;
	private TextView loadingText;
	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		View v = ResUtil.getResLayout(context, "payeco_plugin_wait_dialog");
		// The content view is this wait layout found inside the inflated view, not the whole
		// inflated view.
		LinearLayout layout = (LinearLayout) v.findViewById(ResUtil.getResId(context, "payeco_waitHttpResDialog"));
		loadingText = (TextView) v
                .findViewById(ResUtil.getResId(context, "payeco_loading_text"));
		
		setContentView(layout);
	}
	public static void show(Context context, String text, boolean cancelFlag) {
		// While the dialog is showing, a further call does nothing, so its new text and cancel
		// flag are ignored.
		if (dialog_instance == null || !dialog_instance.isShowing()) {

			if (dialog_instance == null) {
				dialog_instance = new LoadingDialog(context, ResUtil.getResStyleId(context, "payeco_fullHeightDialog"));
			}

            dialog_instance.setText(text);
            dialog_instance.setCancelable(cancelFlag);

            dialog_instance.show();

            Log.i("fengdadasc", "ProgressDialog -show " +text +" -cancelFlag="+cancelFlag);
		}
	}
	
	public static void dismissInstance()
	{
		if (dialog_instance != null && dialog_instance.getContext() != null)
		{
			if (dialog_instance.isShowing())
			{
				dialog_instance.dismiss();
			}
		}

		// The reference is cleared even when the dialog was not showing or had no context.
		dialog_instance = null;
	}
	
	public void setText(String text)
	{
	    loadingText.setText(text);
	}
}
