/*
 * Shows three message tabs (liked, comment, system) in a pager kept in step with a radio group,
 * each with an unread badge. onCreate binds the views and requests unread counts behind a loading
 * dialog, with UnreadCountHandler receiving the answer. setupPager builds the pager from views
 * found in bindViews, so it must run after them. Reads reported through MessageStateListener lower
 * the counts and redraw the badges.
 */
package com.brarolio.colorfill;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brarolio.colorfill.adapter.NotificationPagerAdapter;
import com.brarolio.colorfill.api.UnreadMsgCountRequest;
import com.brarolio.colorfill.data.Message2;
import com.brarolio.colorfill.utils.AndroidUtils;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.widgets.MomiRadioGroup;

/** 消息通知的三个选项卡(收到赞，系统信息，评论)*/
public class MessageActivity extends BaseActivity implements MessageStateListener {
    /**
     * Radio button ids in pager page order: index 0 liked, 1 comment, 2 system.
     */
    static final int[] TAB_IDS = new int[]{R.id.radio_message_liked, R.id.radio_message_comment, R.id.radio_message_sys};

    private NotificationPagerAdapter pagerAdapter;

    MomiRadioGroup radioGroup;
    ViewPager pager;

    private TextView sysCountView;
    private TextView likeCountView;
    private TextView commentCountView;

    int sysCount;
    int likeCount;
    int commentCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message);

        bindViews();
        loadUnreadCounts();
    }

    private void bindViews() {
        sysCountView = (TextView) findViewById(R.id.sys_count);
        commentCountView = (TextView) findViewById(R.id.comment_count);
        likeCountView = (TextView) findViewById(R.id.liked_count);

        radioGroup = (MomiRadioGroup) findViewById(R.id.message_group);
        pager = (ViewPager) findViewById(R.id.message_pager);
        findViewById(R.id.btn_back).setOnClickListener(new CloseClickListener(this));
        radioGroup.setOnCheckedChangeListener(new TabCheckListener(this));
    }

    final void setupPager() {
        // Does nothing if the pager view was not found.
        if (pager != null) {
            pagerAdapter = new NotificationPagerAdapter(getSupportFragmentManager());
            pager.setAdapter(pagerAdapter);
            // Opens on the page matching the checked radio button; for example, a checked comment
            // button gives index 1.
            pager.setCurrentItem(AndroidUtils.indexOfInt(TAB_IDS, radioGroup.getCheckedRadioButtonId()));
            pager.setOnPageChangeListener(new PageChangeListener(this));
            updateBadges();
        }
    }

    private void updateBadges() {
        // A badge shows only for a positive count. INVISIBLE keeps the badge's space in the
        // layout.
        if (sysCount > 0) sysCountView.setVisibility(View.VISIBLE);
        else sysCountView.setVisibility(View.INVISIBLE);

        if (likeCount > 0) likeCountView.setVisibility(View.VISIBLE);
        else likeCountView.setVisibility(View.INVISIBLE);

        if (commentCount > 0) commentCountView.setVisibility(View.VISIBLE);
        else commentCountView.setVisibility(View.INVISIBLE);

        // Counts above 99 display as 99; for example, 150 shows "99".
        String text = sysCount > 99 ? "99" : String.valueOf(sysCount);
        sysCountView.setText(text);

        text = likeCount > 99 ? "99" : String.valueOf(likeCount);
        likeCountView.setText(text);

        text = commentCount > 99 ? "99" : String.valueOf(commentCount);
        commentCountView.setText(text);
    }

    private void loadUnreadCounts() {
        LoadingDialog.show(this);
        new UnreadMsgCountRequest(false).execute(new UnreadCountHandler(this));
    }

    @Override
    public void onAllMarkedRead(Message2.MessageType type) {
        if (type == Message2.MessageType.LIKE) {
            likeCount = 0;
        } else if (type == Message2.MessageType.GOODWORK) {
            sysCount = 0;
        } else if (type == Message2.MessageType.COMMENT) {
            commentCount = 0;
        }

        updateBadges();
    }

    @Override
    public void onMessageRead(Message2.MessageType type) {
        if (type == Message2.MessageType.LIKE) {
            likeCount -= 1;
        } else if (type == Message2.MessageType.GOODWORK) {
            sysCount -= 1;
        } else if (type == Message2.MessageType.COMMENT) {
            commentCount -= 1;
        }

        updateBadges();
    }
}
