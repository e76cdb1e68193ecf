/*
 * When any item of the reset-result dialog is clicked, whatever its position, this finishes
 * PwdResetActivity with RESULT_OK and an empty Intent.
 */
package com.bratator.sc;

import android.app.Activity;
import android.content.Intent;

import com.bigkoo.alertview.OnItemClickListener;

class PwdResetDialogListener implements OnItemClickListener {
    final PwdResetSubmitCallback owner;

    PwdResetDialogListener(PwdResetSubmitCallback callback) {
        owner = callback;
    }

    @Override
    public void onItemClick(Object o, int position) {
        Intent intent = new Intent();
        owner.activity.setResult(Activity.RESULT_OK, intent);
        owner.activity.finish();
    }   
	
	
}
