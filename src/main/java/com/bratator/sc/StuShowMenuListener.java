/*
 * Acts on the hateAlert menu. Item 1 closes the alert at once with fastDismiss and then calls the
 * activity's hateStu; any other position does nothing.
 */
package com.bratator.sc;

import com.bigkoo.alertview.OnItemClickListener;

class StuShowMenuListener implements OnItemClickListener {
    StuShowMenuListener(StuShowDetailActivity activity) {
        this.activity = activity;
    }

    final StuShowDetailActivity activity;

    @Override
    public void onItemClick(Object o, int position) {
        if (position == 1) {
            activity.hateAlert.fastDismiss();
            activity.hateStu(activity);
        }
    }
}
