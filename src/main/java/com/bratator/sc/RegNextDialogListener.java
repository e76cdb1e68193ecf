/*
 * On any dialog item click, this finishes RegNextActivity with RESULT_OK and an Intent carrying
 * the password under the extra key pwd. The calling screen can then read the password from the
 * result.
 */
package com.bratator.sc;

import android.app.Activity;
import android.content.Intent;

import com.bigkoo.alertview.OnItemClickListener;

class RegNextDialogListener implements OnItemClickListener {
    final RegNextCallback owner;
    private final String password;

    RegNextDialogListener(RegNextCallback callback, String password) {
        this.owner = callback;
        this.password = password;
    }

    @Override
    public void onItemClick(Object o, int position) {
        Intent intent = new Intent();
        intent.putExtra("pwd", password);
        owner.activity.setResult(Activity.RESULT_OK, intent);
        owner.activity.finish();
    }   
	
	
}
