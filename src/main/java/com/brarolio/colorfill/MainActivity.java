/*
 * Main screen that hosts five tabs and routes the launch intent. Push taps open detail, profile,
 * web or shop pages, and category launches run the tutorial or show tab tips. setup registers with
 * billing, analytics, updates and push tags; a broadcast receiver then keeps unread counts, tab
 * contents and the foreground state current. Red dots and unread counts refresh on every resume
 * and whenever execute fires. Child screens report back through onActivityResult: request 1005 for
 * the tutorial, 1006 for a deferred intent, and result flags that name the tabs to refresh.
 */
package com.brarolio.colorfill;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.brarolio.billing.BillingManager;
import com.brarolio.billing.util.BillingClient;
import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.api.SetMsgsReadRequest;
import com.brarolio.colorfill.api.UnreadMsgCountRequest;
import com.brarolio.colorfill.data.MessageExtras;
import com.brarolio.colorfill.data.Prefs;
import com.brarolio.colorfill.model.PushInfo;
import com.brarolio.colorfill.data.StoragePaths;
import com.brarolio.colorfill.data.TemplateInfo;
import com.brarolio.colorfill.utils.AnalyticsEvents;
import com.brarolio.colorfill.utils.AppLifecycle;
import com.brarolio.colorfill.utils.PushTagHelper;
import com.brarolio.colorfill.widgets.MomiTabHost;
import com.brarolio.umfb.FeedbackChecker;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/** 程序主页面，展示主页内所有tab，处理推送、引导等启动逻辑 */
public class MainActivity extends BaseActivity implements SimpleCallback, IShowcaseListener {
    /**
     * Values for start_ype. An intent without that extra falls back to START_TYPE_PUSH.
     */
    public static final int START_TYPE_PUSH = 0;
    public static final int START_TYPE_CATEGORY = 1;
    /**
     * Values for start_category, read only when start_ype is START_TYPE_CATEGORY.
     */
    public static final int START_CATEGORY_DEFAULT = 0;
    public static final int START_CATEGORY_TUTORIAL = 1;

    private MomiTabHost tabHost;
    private View shopRedDot;
    private View mineRedDot;
    /**
     * Set after the tutorial is abandoned, so the next single-tab tip request is swallowed once
     * and the flag is then cleared.
     */
    private boolean suppressShowcase;
    /**
     * Billing client taken in setup and released in onDestroy; it stays null when setup never ran.
     */
    private BillingClient statsSession;

    /**
     * The five tab arrays are parallel and indexed by tab position: 1 is the shop tab, 2 the
     * coloring tab and 4 the mine tab. These indices are hard-coded in initTabs, createTabView,
     * reloadTabs and showShowcase.
     */
    private static final Class[] TAB_CLASSES = {SquareFragment.class, ShopFragment.class, ColoringFragment.class, ShelfFragment.class, UserProfileFragment.class};
    static final String[] TAB_TAGS = {"square", "shop", "", "personalization", "mine"};
    /**
     * Only tabs 0 and 1 carry tip strings, and showShowcase is only called with those indices in
     * this class.
     */
    private static final int[] TAB_TIPS = {R.string.guide_main_tips0, R.string.guide_main_tips2, 0, 0, 0};
    private static final int[] TAB_ICONS = {R.drawable.ic_square, R.drawable.ic_shop, R.drawable.ic_painting, R.drawable.ic_market, R.drawable.ic_mine};
    private static final int[] TAB_TITLES = {R.string.main_tab_name_explore, R.string.main_tab_name_Shop, R.string.main_tab_name_Coloring, R.string.main_tab_name_market, R.string.main_tab_name_Mine};

    private static final String REASON_EXTRA = "reason";
    private static final String RECENT_APPS_REASON = "recentapps";
    private static final String HOME_KEY_REASON = "homekey";
    private static final String ASSIST_REASON = "assist";

    private StatusReceiver statusReceiver;
    /**
     * True at launch and after the home key. onStart then reports a return to the foreground once
     * and clears it.
     */
    private boolean resumeRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An instance started with BROUGHT_TO_FRONT finishes before any layout or setup, so its
        // tabs, receiver and billing client never exist. onDestroy guards against that with null
        // checks.
        if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) !=0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        // Tabs must exist before setup, because handleIntent may select or rebuild tabs and look
        // up tab views for tips.
        initTabs();
        setup();
    }

    private void setup() {
        resumeRefresh = true;

        AppLifecycle.onLaunch(this);

        com.fontlib.loader.FontLoader.getInstance().preload();

        BillingManager.getInstance().attach(this);
        statsSession = BillingManager.getInstance().getClient();

        AppInfo.init(this);

        Prefs.markLaunched(this); //record the launch
        AnalyticsEvents.onEvent(this, "open");

        checkUpdate();

        /** 首次运行时显示欢迎页，否则处理启动intent */
        if (Prefs.isFirstRun(this)) {
            // On a first run the welcome screen opens and the launch intent is not handled, so any
            // push or category extras on it are ignored this time.
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivity(intent);
        } else {
            handleIntent(getIntent());
        }

        /** Set push tags*/
        PushTagHelper.setPushTags(this);

        // Registered last. onDestroy unregisters it only if this field was set.
        registerStatusReceiver();
    }

    private void registerStatusReceiver() {
        statusReceiver = new StatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brarolio.action.login_status_changed");
        filter.addAction("com.brarolio.action.message_received");
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(statusReceiver, filter);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Example: launch sets the flag, so the first onStart reports the foreground. Returning
        // from a child screen does not report it. Pressing home sets the flag through the
        // receiver, so the next onStart reports again.
        if (resumeRefresh) {
            AppLifecycle.onForeground(this);
        }
        resumeRefresh = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume so badges reflect changes made on other screens. It relies on the
        // dot views captured in createTabView.
        updateRedDots();
        checkMessages();
        refreshMessageCount();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the billing client and clears the foreground flag only when setup took the
        // client.
        if (statsSession != null) {
            statsSession.release();
            BillingManager.getInstance().setForeground(false);
            statsSession = null;
        }

        if (statusReceiver != null) {
            unregisterReceiver(statusReceiver);
        }
    }

    private void initTabs() {
        tabHost = (MomiTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        for (int i = 0; i < TAB_CLASSES.length; i++) {
            // Only the shop tab gets an arguments Bundle, which reloadTabs later writes the shop
            // id into; every other tab gets null.
            tabHost.addTab(tabHost.newTabSpec(TAB_TAGS[i]).setIndicator(createTabView(i)), TAB_CLASSES[i], i == 1 ? new Bundle() : null);
        }
        tabHost.setOnTabChangedListener(new MainTabChangeListener(this));
    }

    /** 根据startType处理推送或引导相关的启动逻辑 */
    void handleIntent(Intent intent) {
        // A null intent just shows the default page.
        if (intent == null) {
            AppLifecycle.showDefaultPage(this);
            return;
        }

        // With no start_ype extra the value is 0, so the push branch runs and then shows the
        // default page. The category branch does not show the default page.
        int startType = intent.getIntExtra("start_ype", START_TYPE_PUSH);
        switch (startType) {
            case START_TYPE_CATEGORY:
                handleCategoryIntent(intent);
                break;
            case START_TYPE_PUSH:
                handlePushIntent(intent);
                AppLifecycle.showDefaultPage(this);
                break;
            default:
                AppLifecycle.showDefaultPage(this);
        }
    }

    /** 处理点击推送后的跳转 */
    private void handlePushIntent(Intent intent) {
        // The open is reported only when the intent carries a push message id.
        if (intent.getStringExtra(JPushInterface.EXTRA_MSG_ID) != null) {
            JPushInterface.reportNotificationOpened(this, intent.getStringExtra(JPushInterface.EXTRA_MSG_ID));
        }

        if (intent.getSerializableExtra("pushInfo") != null) {
            PushInfo pi = (PushInfo) intent.getSerializableExtra("pushInfo");
            MessageExtras extras = pi.extras;
            Map<String, String> map = new HashMap<String, String>();

            // Paint detail and profile require a signed-in user, while web and shop do not.
            // Messages are marked read only after a page was actually opened or the shop tab was
            // selected.
            switch (extras.type) {
                case PAINT_DETAIL:
                    // While sign-in is still needed this returns false and nothing opens here; the
                    // sign-in listener is handed the original intent.
                    if (checkLoginRequired(intent)) {
                        map.put("pid", extras.pid);
                        // initial_size is passed on only when the push carries it.
                        if (extras.initialSize != null) {
                            map.put("initial_size", extras.initialSize);
                        }
                        startActivityWithParams(PaintDetailActivity.class, map);
                        markPushMessagesRead(pi.ids);
                    }
                    break;
                case PROFILE:
                    if (checkLoginRequired(intent)) {
                        map.put("uid", extras.uid);
                        startActivityWithParams(ProfileActivity.class, map);
                        markPushMessagesRead(pi.ids);
                    }
                    break;
                case WEB:
                    map.put("url", extras.url);
                    startActivityWithParams(WebActivity.class, map);
                    markPushMessagesRead(pi.ids);
                    break;
                case SHOP:
                    // The push's shop id selects the shop tab, either by updating a live shop
                    // fragment or by rebuilding the tabs.
                    reloadTabs(extras.shopId);
                    markPushMessagesRead(pi.ids);
                    break;
                default:
                    break;
            }
        }
    }

    private void handleCategoryIntent(Intent intent) {
        int startCategory = intent.getIntExtra("start_category", START_CATEGORY_DEFAULT);
        switch (startCategory) {
            case START_CATEGORY_TUTORIAL:
                // The flag is saved before the tutorial starts, so the tutorial runs at most once
                // even if the user leaves it midway.
                if (!Prefs.getBoolean(this, "is_guided", false)) {
                    Prefs.putBoolean(this, "is_guided", true);

                    final TemplateInfo info = new TemplateInfo();
                    info.label = "tutorial";
                    info.path = StoragePaths.getTemplatePath(info.label);
                    info.tid = "97";
                    info.name = getString(R.string.tutorial);
                    info.source = 0;
                    // 引导模版不存在时先下载
                    if (!new File(info.path).exists()) {
                        downloadTutorial(info);
                    } else {
                        Intent i = new Intent(this, PaintGuideActivity.class);
                        i.putExtra("template", info);
                        // The result comes back as request 1005 and decides which tab tips follow.
                        startActivityForResult(i, 1005);
                    }
                }
                break;
            case START_CATEGORY_DEFAULT:
                // A default launch shows only the shop tab tip.
                showShowcase(1);
                break;
            default:
        }
    }

    private void downloadTutorial(TemplateInfo info) {
        new PaintGuideCopyTask(this, info).execute(new String[] {info.path, info.label});
    }

    private void showShowcase(int... tabs) {
        // Several tabs run as a sequence with no delay. Only a tab-2 item would call back on
        // dismiss, so the tabs 0 and 1 sequence used here never triggers reloadTabs.
        if (tabs.length > 1) {
            ShowcaseConfig config = new ShowcaseConfig();
            config.setDelay(0);
            MaterialShowcaseSequence seq = new MaterialShowcaseSequence(this);
            seq.setOnItemShownListener(new ShowcaseSequenceListener(this));
            seq.setConfig(config);
            for (int tab : tabs) {
                if (tabHost != null) {
                    // Tab views carry their integer index as a tag from createTabView, so the
                    // index finds the view.
                    View view = tabHost.findViewWithTag(tab);
                    if (view != null)
                        seq.addSequenceItem(new MaterialShowcaseView.Builder(this).setTarget(view, tab >= 2).setContentText(TAB_TIPS[tab]).setDismissText(R.string.guide_i_know_it)
                                .setDismissTextColor(getResources().getColor(R.color.black)).setContentTextColor(getResources().getColor(R.color.black))
                                .setMaskColour(getResources().getColor(R.color.white_trasparent)).setListener(tab == 2 ? this : null).withRectangleShape().build());
                }
            }
            seq.start();
        } else if (suppressShowcase) {
            suppressShowcase = false;
        } else {
            int tab = tabs[0];
            if (tabHost != null) {
                View view = tabHost.findViewWithTag(tab);
                // The single tip waits 500 ms and reports to this activity, so dismissing it calls
                // reloadTabs with shop id "0".
                if (view != null)
                    new MaterialShowcaseView.Builder(this).setTarget(view, true).setContentText(TAB_TIPS[tab]).setDismissText(R.string.guide_i_know_it)
                            .setDismissTextColor(getResources().getColor(R.color.black)).setContentTextColor(getResources().getColor(R.color.black))
                            .setMaskColour(getResources().getColor(R.color.white_trasparent)).setListener(this).setDelay(500).withRectangleShape().show();
            }
        }
    }

    /**
     * 设置推送消息为已读
     * 
     * @param ids
     */
    private void markPushMessagesRead(String ids) {
        // A push without ids is not marked read.
        if (ids != null) {
            new SetMsgsReadRequest(ids).execute(new EmptyResponseHandler(this));
        }
    }

    private void startActivityWithParams(Class<?> clazz, Map<String, String> params) {
        Intent intent = new Intent(this, clazz);
        // Each map entry becomes a string extra under the same key.
        for(String key : params.keySet()) {
            intent.putExtra(key, params.get(key));
        }
        startActivity(intent);
    }

    private boolean checkLoginRequired(Intent data) {
        SigninHelper helper = new SigninHelper();
        // Returns the helper's answer as is; callers open the page only when it is true.
        return helper.signinIfNeeded(this, new SigninResultListener(this, data));
    }

    private void reloadTabs(String shopId) {
        // Looks among the existing fragments for a shop fragment. If one is found, its arguments
        // Bundle, created in initTabs, receives the id and no tabs are rebuilt.
        List<Fragment> fragments = tabHost.getFragmentManager().getFragments();
        boolean exist = false;
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f instanceof ShopFragment) {
                    f.getArguments().putString("", shopId);
                    exist = true;
                }
            }
        }
        // Without a live shop fragment, all tabs are cleared and re-added with the id in the shop
        // tab's arguments. In either case the shop tab is then selected.
        if (!exist) {
            tabHost.clearAllTabs();
            for (int i = 0; i < TAB_CLASSES.length; i++) {
                Bundle args = null;
                if (i == 1) {
                    args = new Bundle();
                    args.putString("", shopId);
                }
                tabHost.addTab(tabHost.newTabSpec(TAB_TAGS[i]).setIndicator(createTabView(i)), TAB_CLASSES[i], args);
            }
        }
        tabHost.setCurrentTab(1);
    }

    private View createTabView(int tab) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab_main, null, false);
        // The tag is the tab index as an Integer, which findViewWithTag matches later.
        view.setTag(tab);
        ((ImageView) view.findViewById(R.id.tab_image)).setImageResource(TAB_ICONS[tab]);
        ((TextView) view.findViewById(R.id.tab_text)).setText(TAB_TITLES[tab]);
        // Keeps the red dot views of the shop and mine tabs for updateRedDots.
        if (tab == 1) {
            shopRedDot = view.findViewById(R.id.reddot);
        } else if (tab == 4) {
            mineRedDot = view.findViewById(R.id.reddot);
        }
        return view;
    }

    private void checkUpdate() {
        // 版本更新检测
        com.umeng.update.UmengUpdateAgent.update(this);
    }

    private void checkMessages() {
        FeedbackChecker  helper = new FeedbackChecker();
        helper.check(this, new FeedbackReplyCountListener(this));
    }

    /** 显示两个Tab的红点 */
    final void updateRedDots() {
        if (AppInfo.isShopNew()) {
            shopRedDot.setVisibility(View.VISIBLE);
        } else {
            shopRedDot.setVisibility(View.GONE);
        }

        // The mine dot also shows in debug mode, even when there is no feedback reply.
        if (AppInfo.isFeedbackReply() || AppInfo.isDebugMode()) {
            mineRedDot.setVisibility(View.VISIBLE);
        } else {
            mineRedDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void execute() {
        refreshMessageCount();

        updateRedDots();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1005:
                // If the tutorial finished, tips for tabs 0 and 1 show in sequence. Otherwise only
                // the shop tip shows now, and the flag set right after it skips the next single
                // tip once.
                if (resultCode == RESULT_OK) {
                    showShowcase(0, 1);
                } else {
                    showShowcase(1);
                    suppressShowcase = true;
                }

                break;
            case 1006:
                // pendingIntent is handled again only when the result is OK.
                if (resultCode == RESULT_OK) {
                    handleIntent(pendingIntent);
                }
                break;
            default:
                // For any other request, each true flag in the result refreshes the matching tab
                // by its tag, and several flags can be set at once.
                if (resultCode == RESULT_OK && data != null) {
                    if (data.getBooleanExtra("refreshShop", false)) {
                        refreshFragment("shop");
                    }

                    if (data.getBooleanExtra("refreshMine", false)) {
                        refreshFragment("mine");
                    }

                    if (data.getBooleanExtra("refreshColoring", false)) {
                        refreshFragment(TAB_TAGS[2]);
                    }

                    if (data.getBooleanExtra("refreshSquare", false)) {
                        refreshFragment("square");
                    }
                }
        }
    }

    Intent pendingIntent;
    private void refreshFragment(String tag) {
        // A tab that was never opened has no fragment, so the lookup returns null and the refresh
        // is skipped.
        BaseFragment f = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (f != null) {
            f.refresh();
        }
    }
    private void refreshMessageCount() {
        // Counts are requested only when a user id is stored.
        if (!TextUtils.isEmpty(AppInfo.getUid())) {
            new UnreadMsgCountRequest(true).execute(new UnreadCountResponseHandler(this));
        }
    }

    @Override
    public void onShowcaseDisplayed(MaterialShowcaseView showcaseView) {
    }

    @Override
    public void onShowcaseDismissed(MaterialShowcaseView showcaseView) {
        // Dismissing a tip switches to the shop tab with shop id "0".
        reloadTabs("0");
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly; leaving is decided by AppLifecycle.onExit.
        AppLifecycle.onExit(this);
    }

    class StatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction().toString();
            if ("com.brarolio.action.message_received".equals(action)) {
                refreshMessageCount();
            }

            // A login change refreshes four tabs; the personalization tab is not refreshed.
            if ("com.brarolio.action.login_status_changed".equals(action)) {
                refreshFragment("shop");
                refreshFragment("mine");
                refreshFragment(TAB_TAGS[2]);
                refreshFragment("square");
            }

            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(REASON_EXTRA);
                // Only the home key reason re-arms the foreground report; other reasons leave the
                // flag unchanged.
                if (HOME_KEY_REASON.equals(reason)) {
                    resumeRefresh = true;
                }
            }
        }
    }
}
