/*
 * Shows a one-letter hint over the friend list while the user drags. It takes the first visible
 * friend after group titles and maps the first character of that friend's nick through
 * PinyinHelper. It uppercases the result and posts a message that hides the hint a second later.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.invite;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.FriendItem;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.PinyinHelper;
import com.qihoo.gamecenter.sdk.plugin.utils.LogUtils;

final class LetterScrollListener implements AbsListView.OnScrollListener {

    /** 外部类指针 */
    final InviteFriendsControl owner;
    /** 移动之前的nike */
    String lastNick;

    /**
     * @param control
     *            可以访问外部类
     */
    LetterScrollListener(InviteFriendsControl control) {
        // 构造函数内传递外部类指针
        owner = control;
        lastNick = "";
    }

    /**
     * 正在滑动中
     */
    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 未拖动、没有适配器或不显示字母提示时不处理
        if (!owner.userScrolled || owner.adapter == null || !owner.letterHintEnabled) {
            return;
        }
        // 循环跳过分组标题
        while (owner.adapter.isGroupTitle(firstVisibleItem)) {
            firstVisibleItem++;
        }

        // 获取移动之后的nike
        Object itemObj = owner.adapter.getItem(firstVisibleItem);
        if (!(itemObj instanceof FriendItem)) {
            return;
        }

        FriendItem item = (FriendItem) itemObj;
        // An unchanged nick means the hint is already right, so nothing is redrawn or posted.
        if (item.nick.equals(lastNick)) {
            return;
        }

        lastNick = item.nick;

        // An empty nick shows no hint; a first character that is whitespace shows "#".
        if (lastNick.length() > 0) {
            String firstWord = lastNick.substring(0, 1);
            Activity activity = owner.activity;
            // 获取当前的nike中第一个字母，空白时显示 #
            String jumpLabel;
            if (TextUtils.isEmpty(firstWord)) {
                jumpLabel = "#";
            } else {
                String trimmedWord = firstWord.replaceAll("\\s", "");
                if (trimmedWord.trim().length() == 0) {
                    jumpLabel = "#";
                } else {
                    jumpLabel = "";
                    int length = trimmedWord.length();
                    // trimmedWord holds at most one character here, so the loop adds the first
                    // letter of that character's pinyin.
                    for (int index = 0; index < length; index++) {
                        PinyinHelper.init(activity);
                        jumpLabel = jumpLabel.concat(String.valueOf(PinyinHelper.getPinyin(activity,
                                trimmedWord.charAt(index)).charAt(0)));
                    }
                }
            }
            // 显示获取的字母
            owner.letterHint.setVisibility(View.VISIBLE);
            // 字母是大写格式
            owner.letterHint.setText(jumpLabel.toUpperCase());
            // 发送消息,一秒钟后隐藏字母控件
            Message message = owner.handler.obtainMessage(2);
            // Message 2 makes InviteHandler hide the hint a second later; an idle scroll state
            // hides it at once.
            owner.handler.sendMessageDelayed(message, 1000L);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        LogUtils.debug("InviteFriendsActivity", "onScrollStateChanged  : " + scrollState);
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            owner.userScrolled = true;
        }
        if (scrollState == SCROLL_STATE_IDLE) {
            owner.hideLetterHint();
        }
    }
}
