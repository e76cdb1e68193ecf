/*
 * Click handler for one new-friend row's agree button. It keeps the friend, price and position
 * captured when the row was bound, and passes them to the owning holder's agreeFriend.
 */
package com.bratator.sc.adapter;

import android.view.View;

import com.bratator.sc.vo.FanItem;

class AgreeClickListener implements View.OnClickListener {

    final NewFriendItemHolder owner;

    AgreeClickListener(
            final NewFriendItemHolder owner,
            final FanItem friend,
            final int price,
            final int position
            ) {
        this.owner = owner;
        this.friend = friend;
        this.price = price;
        this.position = position;
    }

    private final FanItem friend;

    private final int price;

    private final int position;

    public void onClick(View view) {
        // The button and context are read from the owner at click time rather than captured.
        this.owner.agreeFriend(owner.agreeButton, owner.context, friend.getId(), price, position);
    }

}
