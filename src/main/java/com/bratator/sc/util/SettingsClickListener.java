/*
 * Dialog button handler that opens the system Settings screen from the Activity held by the given
 * ToolNetwork.
 */
package com.bratator.sc.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class SettingsClickListener implements DialogInterface.OnClickListener {

	
	final ToolNetwork network;

    SettingsClickListener(ToolNetwork network) {
this.network=network;
    }

    /**
     * network.mContext must be an Activity or the cast fails; the clicked button's value i is
     * reused as the request code.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // open the system settings
        ((Activity) this.network.mContext).startActivityForResult(
                new Intent(Settings.ACTION_SETTINGS), i
        );
    }

}
