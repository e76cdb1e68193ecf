/*
 * Dialog button handler that closes its dialog by cancelling it, which also runs any cancel
 * listener the dialog has.
 */
package com.bratator.sc.util;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final ToolNetwork network;

    CancelClickListener(ToolNetwork network) {this.network=network;}

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // close the dialog
        dialogInterface.cancel();
    }

}
