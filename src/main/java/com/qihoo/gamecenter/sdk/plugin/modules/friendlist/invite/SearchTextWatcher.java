package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.invite;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Debounces the search box. Each edit stores the trimmed text as searchKeyword and posts message 1
 * carrying it with a one-second delay. InviteHandler searches only if that keyword is still
 * current. The clear button shows only while the text is non-empty.
 */
final class SearchTextWatcher implements TextWatcher {

    final InviteFriendsControl owner;

    SearchTextWatcher(InviteFriendsControl control) {
        owner = control;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        owner.searchKeyword = editable.toString().trim();
        // Earlier messages are not removed; InviteHandler drops them once their keyword differs
        // from searchKeyword.
        Message message = owner.handler.obtainMessage(1, owner.searchKeyword);
        owner.handler.sendMessageDelayed(message, 1000L);
        if (TextUtils.isEmpty(owner.searchKeyword)) {
            owner.clearButton.setVisibility(View.GONE);
        } else {
            owner.clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
