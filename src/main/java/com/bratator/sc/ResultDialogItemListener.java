/*
 * When any item of the result dialog is clicked, this finishes the PhoneBindCallback's activity
 * with RESULT_OK and an empty Intent. The clicked position is ignored.
 */
package com.bratator.sc;

import android.app.Activity;
import android.content.Intent;

import com.bigkoo.alertview.OnItemClickListener;

class ResultDialogItemListener implements OnItemClickListener {
    final PhoneBindCallback host;

    ResultDialogItemListener(PhoneBindCallback phoneBindCallback) {
        host = phoneBindCallback;
    }

    @Override
    public void onItemClick(Object o, int position) {
        Intent intent = new Intent();
        host.activity.setResult(Activity.RESULT_OK, intent);
        host.activity.finish();
    }   
	
	
}
