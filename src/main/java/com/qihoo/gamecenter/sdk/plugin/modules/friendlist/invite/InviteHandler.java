/*
 * Runs on the main thread the delayed messages of the invite screen: message 1 is the delayed
 * search, message 2 hides the letter hint, and nothing runs once the activity is finishing.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.invite;

import android.os.Handler;
import android.os.Message;

final class InviteHandler extends Handler {

    final InviteFriendsControl owner;

    InviteHandler(InviteFriendsControl control) {
        owner = control;
    }

    @Override
    public final void handleMessage(Message message) {
        if (owner.activity.isFinishing()) {
            return;
        }

        switch (message.what) {
        case 1:
            String keyword = (String) message.obj;
            // Searches only if the keyword is still the current one, so rapid typing ends in one
            // search a second after the last change.
            if (owner.searchKeyword.equals(keyword)) {
                owner.search(owner.searchKeyword, true);
            }
            break;
        case 2:
            owner.hideLetterHint();
            break;
        default:
            break;
        }

    }
}
