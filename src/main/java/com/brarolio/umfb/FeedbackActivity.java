/*
 * Shows a feedback conversation as a two-sided chat list. onCreate derives userTag, binds the
 * views and their listeners, opens the conversation through the feedback agent, attaches
 * ReplyAdapter and starts loadReplies. The adapter reads conversation on every call, so
 * conversation must be assigned before the adapter is attached to the list. onPause saves the
 * conversation's message count to the momi_feedback preferences.
 */
package com.brarolio.umfb;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarolio.colorfill.R;
import com.brarolio.colorfill.api.AppInfo;

public class FeedbackActivity extends Activity {

    SwipeRefreshLayout refreshLayout;
    private View sendButton;
    private ListView replyList;
    EditText commentEdit;
    private TextView qqLabel;
    private String qqNumber;

    ReplyAdapter replyAdapter;
    private com.umeng.fb.b_2 feedbackAgent;
    com.umeng.fb.e.a_2 conversation;
    String userTag;
    Handler handler = new FeedbackHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.umeng_fb_activity_custom);

        qqNumber = getIntent().getStringExtra("qq");
        userTag = getIntent().getStringExtra("uid");
        // An explicit uid gets a '#' prefix. Otherwise the text after the last '-' of the app GUID
        // gets a '$' prefix, e.g. "x-y-9f3a" gives "$9f3a". A null GUID, a GUID with no '-' or one
        // ending in '-' leaves userTag as the null or empty extra.
        if (TextUtils.isEmpty(userTag)) {
            String guid = AppInfo.getGuid();
            if (guid != null) {
                int i = guid.lastIndexOf("-");
                if (i >= 0 && i < guid.length() - 1) {
                    userTag = "$" + guid.substring(i + 1);
                }
            }
        } else {
            userTag = "#" + userTag;
        }

        // The views must be bound here because the replyList.setAdapter call below needs
        // replyList.
        initViews();

        feedbackAgent = new com.umeng.fb.b_2(this);
        conversation = feedbackAgent.b();
        replyAdapter = new ReplyAdapter();
        replyList.setAdapter(replyAdapter);

        loadReplies();
    }

    private void initViews() {
        replyList = (ListView) findViewById(R.id.fb_reply_list);
        sendButton = findViewById(R.id.btn_send);
        commentEdit = (EditText) findViewById(R.id.comment_edit);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.fb_reply_refresh);
        qqLabel = (TextView) findViewById(R.id.qq);
        if (TextUtils.isEmpty(qqNumber)) {
            qqLabel.setVisibility(View.GONE);
        } else {
            // The QQ label is hidden when no "qq" extra was passed; otherwise the number is
            // appended to the localized label text.
            qqLabel.setText(getString(R.string.umeng_fb_qq) + qqNumber);
        }

        sendButton.setOnClickListener(new SendClickListener(this));
        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
    }

    final void loadReplies() {
        conversation.a(new ReplyLoadCallback(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nothing is written when the conversation or its list is missing. commit() writes
        // synchronously, so the count is stored before onPause returns.
        if (conversation != null && conversation.a() != null) {
            SharedPreferences pref = getSharedPreferences("momi_feedback", MODE_PRIVATE);
            pref.edit().putInt("feedback_count", conversation.a().size()).commit();
        }
    }

    class ReplyAdapter extends BaseAdapter {
        private ReplyAdapter() {}

        @Override
        public int getCount() {
            return conversation.a().size();
        }

        @Override
        public Object getItem(int position) {
            return conversation.a().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ReplyViewHolder holder;
            // A recycled row reuses the TextViews saved in its tag instead of looking them up
            // again.
            if (convertView == null) {
                // Inflating with a null parent drops the layout params of the row layout's root.
                convertView = LayoutInflater.from(FeedbackActivity.this).inflate(R.layout.umeng_fb_custom_item, null);
                holder = new ReplyViewHolder();
                holder.leftText = (TextView) convertView.findViewById(R.id.reply_left);
                holder.rightText = (TextView) convertView.findViewById(R.id.reply_right);
                convertView.setTag(holder);
            } else {
                holder = (ReplyViewHolder) convertView.getTag();
            }

            com.umeng.fb.e.k reply = (com.umeng.fb.e.k) conversation.a().get(position);
            // Both TextViews are toggled on every bind so a recycled row never shows both sides.
            // reply.k goes to the left view when "dev_reply" ends with reply.n, and to the right
            // view otherwise.
            if ("dev_reply".endsWith(reply.n)) {
                holder.leftText.setVisibility(View.VISIBLE);
                holder.rightText.setVisibility(View.GONE);
                holder.leftText.setText(reply.k);
            } else {
                holder.leftText.setVisibility(View.GONE);
                holder.rightText.setVisibility(View.VISIBLE);
                String content = reply.k;
                if (content != null) {
                    // strip the trailing user tag ("$..." or "#...") appended when sending
                    int i = content.lastIndexOf('$') ;
                    // '#' is searched only when the text has no '$', and a marker at index 0 is
                    // kept. So "hi$ab" shows "hi", while "$ab" stays whole.
                    if (i < 0) {
                        i = content.lastIndexOf('#');
                    }
                    if (i > 0) {
                        content = content.substring(0, i);
                    }
                }
                holder.rightText.setText(content);
            }

            return convertView;
        }

        private class ReplyViewHolder {
            TextView leftText;
            TextView rightText;
        }
    }
}
