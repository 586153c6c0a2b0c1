/*
 * Shows the wealth screen. The balance text, withdraw URL and withdraw-enabled flag all come from
 * intent extras, and the buttons either share a link to the user's works through ShareDialog or
 * open the withdraw page in WebActivity.
 */
package com.brarolio.colorfill;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brarolio.colorfill.api.AppInfo;

public class WealthActivity extends BaseActivity implements View.OnClickListener {


    private String accountBalance;
    private String withdrawUrl;
    private boolean canWithdraw;


    private TextView balanceView;
    private TextView tipsView;
    private View shareButton;
    private Button withdrawButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_wealth);
	bindViews();
	readIntentExtras();
    }

    private void bindViews() {
	balanceView = (TextView) findViewById(R.id.tv_balance);
	tipsView = (TextView) findViewById(R.id.tv_wealth_tips);
	// Html.fromHtml turns the br tags into line breaks and renders the font span in red inside the
	// fixed tip text.
	tipsView.setText(Html
		.fromHtml("如果有人购买了你设计的产品，你便可以赚取到相应比例的收入奖励哦！<br>当你的财富值累积达到<font color=\"red\">100</font>元时，便可以自由支取啦！<br>做自己喜欢的涂色设计也能赚到钱，还在等什么呢？行动起来！<br>现在快去点击下面的分享按钮，分享你的设计给朋友们吧！"));
	shareButton = findViewById(R.id.btn_share_design);
	withdrawButton = (Button) findViewById(R.id.btn_withdraw);
	findViewById(R.id.btn_back).setOnClickListener(this);
	shareButton.setOnClickListener(this);
	withdrawButton.setOnClickListener(this);
    }

    private void readIntentExtras() {
	accountBalance = getIntent().getStringExtra("accountBalance");
	withdrawUrl = getIntent().getStringExtra("withdrawUrl");
	// Withdrawal stays disabled unless the caller passes canWithdraw as true.
	canWithdraw = getIntent().getBooleanExtra("canWithdraw", false);
	balanceView.setText(accountBalance);
	withdrawButton.setEnabled(canWithdraw);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.btn_back:
	    finish();
	    break;
	case R.id.btn_share_design:
	    // The link is built from the current uid at tap time and handed to ShareDialog, which
	    // slides up with the custom animations.
	    String link = "http://api.coloring.example/app/works/getSpecifyUserAllProductWorks.action?userId="
		    + AppInfo.getUid();
	    Intent intent = new Intent(this, ShareDialog.class);
	    intent.putExtra("link", link);
	    startActivity(intent);
	    overridePendingTransition(R.anim.pull_up_from_bottom, R.anim.push_out_to_bottom);
	    break;
	case R.id.btn_withdraw:
	    intent = new Intent(this, WebActivity.class);
	    // The withdraw URL is passed unchanged; WebActivity decides whether to load a signed form
	    // of it.
	    intent.putExtra("url", withdrawUrl);
	    startActivity(intent);
	    break;

	default:
	    break;
	}
    }

}
