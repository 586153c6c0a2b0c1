/*
 * Shows a user's profile page: a header with the user's info and follow controls, and a list with
 * a works tab and a designs tab. With no "uid" argument it shows the signed-in user, with
 * settings, messages, collection and wealth controls; otherwise it shows another user, with back
 * and follow buttons. Loading starts in onRefresh, which checks sign-in and then chains
 * UserInfoCallback into PaintsLoadCallback. Those callbacks write userInfo, the tab lists and
 * hasMore into package-private fields and then call bindGallery and setViewState. Later pages come
 * from the list footer through loadMoreWorks.
 */
package com.brarolio.colorfill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hisrv.lib.jlistview.JListView;
import com.brarolio.colorfill.adapter.GalleryAdapter;
import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.api.FollowRequest;
import com.brarolio.colorfill.api.UnreadMsgCountRequest;
import com.brarolio.colorfill.api.UserInfoRequest;
import com.brarolio.colorfill.api.UserWorksRequest;
import com.brarolio.colorfill.data.PaintInfo;
import com.brarolio.colorfill.data.PaintList;
import com.brarolio.colorfill.data.UserProfile;
import com.brarolio.colorfill.utils.AndroidUtils;
import com.brarolio.colorfill.utils.AnalyticsEvents;
import com.brarolio.colorfill.utils.ImageOptions;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.widgets.FooterLoadController;
import com.brarolio.colorfill.widgets.MomiRadioGroup;
import com.brarolio.colorfill.widgets.RefreshableView;

import java.util.HashMap;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * User home page.
 */
public class UserProfileFragment extends BaseFragment
        implements View.OnClickListener, GalleryAdapter.ItemActionListener,
        SigninHelper.OnSigninFailListener, RefreshableView.RefreshListener,
        FooterLoadController.LoadMoreListener {

    /**
     * Chooses the panels setViewState shows: NORMAL shows the list, SIGNIN the sign-in prompt,
     * NETWORK the error panel with its retry button, and NO_WORK the list together with the
     * current tab's empty panel.
     */
    enum ViewState {
        NORMAL,
        SIGNIN,
        NETWORK,
        NO_WORK
    }

    /**
     * Radio button ids in tab order: syncGalleryTab checks TAB_IDS[tabIndex], so index 0 is the
     * works tab and index 1 the designs tab.
     */
    static final int[] TAB_IDS = {
            R.id.portfolio_paint, R.id.portfolio_design};

    /**  User id in bundle. null means current user.  */
    String userId;
    /**  This list contains a user's paintings.  */
    PaintList worksList;
    /**
     * Designs for tab 1; it stays null until its first page loads, and onTabSelected uses that
     * null to choose between rebinding and refreshing.
     */
    PaintList designsList;
    /**
     * Set by UserInfoCallback. bindGallery, refreshCounts, setFollow, and the avatar and wealth
     * clicks read it without a null check, so each needs a successful info load first.
     */
    UserProfile userInfo;
    /**
     * Replaced on every bindGallery call by an adapter over the current tab's list.
     */
    GalleryAdapter adapter;

    /**
     * Package-visible so PaintsLoadCallback can end the pull-to-refresh.
     */
    RefreshableView refreshView;
    private JListView listView;
    /**
     * Its load-more switch follows hasMore through updateFooter.
     */
    FooterLoadController footerController;
    private View headerLayout;
    private MomiRadioGroup galleryGroup;
    private Button wealthButton;
    private View collectionButton;
    private TextView followButton, titleView;
    private TextView userNameView, followingCountView, followersCountView, signatureView;
    private View followingButton, followersButton;
    private ImageView avatarView, genderView;
    private View settingsDot;
    private View signinPanel, signinButton;
    private View networkErrorPanel, retryButton;
    private View topPanel, topDivider;
    private View noWorkPanel, noDesignPanel;
    private TextView noDesignView;
    private View goDesignButton;
    private View settingsButton, messagePanel;
    private View backButton, messageButton;
    private TextView messageCountView;

    /** User profile could be owner's or others'.  */
    private boolean isSelf;
    /** User profile has two tabs.  */
    int tabIndex;
    /** This flag indicates if there are more items to load.  */
    boolean hasMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A missing bundle or missing "uid" means the own profile: isSelf is set and userId
        // becomes the signed-in uid, which may still be null, and then the sign-in panel is shown.
        Bundle args = getArguments();
        if (args != null) {
            userId = args.getString("uid");
        }
        if (userId == null) {
            isSelf = true;
            userId = AppInfo.getUid();
        }

        // bindViews must run after isSelf is settled, because it picks the visible buttons and the
        // title from it.
        View v = inflater.inflate(R.layout.fragment_user, container, false);
        bindViews(v);
        setViewState(userId == null ? ViewState.SIGNIN : ViewState.NORMAL);
        // With no works loaded yet, a refresh is requested through setRefreshPending; if the view
        // is created again after the lists have loaded, the gallery is rebound from memory without
        // a request.
        if (worksList == null) {
            setRefreshPending();
        } else {
            bindGallery();
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // For the own profile the uid is read again on every resume, so a change of signed-in user
        // since the last resume is picked up.
        if (isSelf) {
            userId = AppInfo.getUid();
        }
        updateSettingsDot();
        // Re-checks the radio button that matches tabIndex, so the header shows the tab whose list
        // is bound.
        syncGalleryTab();

        loadMessageCount();
    }

    private void syncGalleryTab() {
        // galleryGroup stays null until inflateHeader has run.
        if (galleryGroup != null) {
            galleryGroup.check(TAB_IDS[tabIndex]);
        }
    }

    private void bindViews(View view) {

        messagePanel = view.findViewById(R.id.panel_message);
        backButton = view.findViewById(R.id.btn_back);
        settingsButton = view.findViewById(R.id.btn_settings);
        // messageButton and messageCountView are only looked up for the own profile, so
        // updateMessageCount may only run when isSelf is true, which loadMessageCount checks.
        if (isSelf) {
            messagePanel.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            settingsButton.setVisibility(View.VISIBLE);
            settingsButton.setOnClickListener(this);

            messageButton = view.findViewById(R.id.btn_message);
            messageCountView = (TextView) view.findViewById(R.id.text_message_count);
            messageButton.setOnClickListener(new MessageClickListener(this));
        } else {
            messagePanel.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
            settingsButton.setVisibility(View.GONE);
        }

        signinPanel = view.findViewById(R.id.signin_panel);
        signinButton = view.findViewById(R.id.btn_signin);

        refreshView = (RefreshableView) view.findViewById(R.id.refresh_view);
        refreshView.setRefreshEnabled(true);
        refreshView.setRefreshListener(this);
        listView = (JListView) view.findViewById(R.id.list);

        // headerLayout holds the user info and the tab radio group and is added to the list as its
        // header; the footer controller then manages load-more at the list's end.
        inflateHeader();
        listView.addHeaderView(headerLayout);
        footerController = new FooterLoadController(listView, R.layout.jlist_footer);
        footerController.setLoadMoreListener(this);

        noWorkPanel = view.findViewById(R.id.panel_no_work);
        noDesignPanel = view.findViewById(R.id.panel_no_design);
        noDesignView = (TextView) view.findViewById(R.id.tv_no_design);
        goDesignButton = view.findViewById(R.id.btn_go_design);
        goDesignButton.setOnClickListener(this);

        topPanel = view.findViewById(R.id.panel_top);
        topDivider = view.findViewById(R.id.divider_top);

        networkErrorPanel = view.findViewById(R.id.panel_network_error);

        signinButton.setOnClickListener(this);
        retryButton = view.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(this);

        titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(isSelf ? getString(R.string.m_zone) : getString(R.string.other_zone));
        settingsDot = view.findViewById(R.id.settings_reddot);
    }

    private void inflateHeader() {
        headerLayout = LayoutInflater.from(getActivity()).inflate(
                R.layout.user_info_header, null, false);
        wealthButton = (Button) headerLayout.findViewById(R.id.btn_wealth);
        // The wealth button gets a listener only on the own profile and is visible only there, and
        // only under a Chinese locale.
        wealthButton.setOnClickListener(isSelf ? this : null);
        wealthButton.setVisibility(AndroidUtils.isChineseLocale() && isSelf ? View.VISIBLE : View.GONE);
        collectionButton = headerLayout.findViewById(R.id.btn_my_collection);
        followButton = (TextView) headerLayout.findViewById(R.id.btn_follow_or_not);
        // The own profile shows the collection button and another user's profile shows the follow
        // button; only the visible one gets a listener.
        if (isSelf) {
            collectionButton.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.GONE);
            collectionButton.setOnClickListener(this);
        } else {
            collectionButton.setVisibility(View.GONE);
            followButton.setVisibility(View.VISIBLE);
            followButton.setOnClickListener(this);
        }

        userNameView = (TextView) headerLayout.findViewById(R.id.tv_user_name);
        followingCountView = (TextView) headerLayout.findViewById(R.id.tv_following_num);
        followersCountView = (TextView) headerLayout.findViewById(R.id.tv_followers_num);
        followingButton = headerLayout.findViewById(R.id.btn_following);
        followersButton = headerLayout.findViewById(R.id.btn_followers);
        followingButton.setOnClickListener(this);
        followersButton.setOnClickListener(this);

        avatarView = (ImageView) headerLayout.findViewById(R.id.iv_avatar);
        genderView = (ImageView) headerLayout.findViewById(R.id.iv_gender);
        signatureView = (TextView) headerLayout.findViewById(R.id.tv_signature);

        galleryGroup = (MomiRadioGroup) headerLayout.findViewById(R.id.gallery_group);
        // Tab changes go through TabChangeListener, which sets tabIndex and then calls
        // onTabSelected.
        galleryGroup.setOnCheckedChangeListener(new TabChangeListener(this));
    }

    /**
     * A tab whose list is already loaded is rebound from memory. A tab whose list is still null
     * triggers a full refresh, which reloads the user info before it fetches that tab's first
     * page.
     */
    final void onTabSelected() {
        switch (tabIndex) {
            case 0:
                if (worksList != null) {
                    bindGallery();
                } else {
                    refresh();
                }
                break;

            case 1:
                if (designsList != null) {
                    bindGallery();
                } else {
                    refresh();
                }
                break;
        }
    }

    /**
     * Fills the header from userInfo, then sets a new adapter over the current tab's list, picks
     * the view state and updates the footer from hasMore last.
     */
    final void bindGallery() {
        bindUserInfo();
        PaintList list = null;
        switch (tabIndex) {
            case 0:
                adapter = new GalleryAdapter(getFragmentManager(), worksList);
                list = worksList;
                break;
            case 1:
                adapter = new GalleryAdapter(getFragmentManager(), designsList);
                list = designsList;
                break;
        }

        listView.setAdapter(adapter);
        adapter.setItemClickListener(this);

        // An empty list switches to NO_WORK, while a null list or one with items shows NORMAL. For
        // example, a designs tab that loaded zero items shows the no-design panel.
        if (list != null && list.size() == 0) {
            setViewState(ViewState.NO_WORK);
        } else {
            setViewState(ViewState.NORMAL);
        }
        updateFooter();
    }

    private void bindUserInfo() {
        // refreshCounts writes these same two counts and the follow state without rebuilding the
        // list.
        followingCountView.setText(userInfo.level + "");
        followersCountView.setText(userInfo.size + "");
        updateFollowButton(userInfo.locked);
        // The avatar is loaded and made clickable only when this image field is non-empty;
        // otherwise the view keeps its previous image and listener.
        if (!TextUtils.isEmpty(userInfo.ownerName)) {
            ImageLoader.getInstance().displayImage(userInfo.ownerName, avatarView, ImageOptions.getCachedOptions());
            avatarView.setOnClickListener(this);
        }

        // Values other than 0 and 1 leave the gender icon as it was.
        switch (userInfo.count) {
            case 0:
                genderView.setImageResource(R.drawable.ic_female);
                break;
            case 1:
                genderView.setImageResource(R.drawable.ic_male);
                break;
        }
        String area = userInfo.keywords;
        String gender = userInfo.category;
        // author is trimmed here, so it must not be null. formatInfo combines it with area, gender
        // and the user_from and default_area strings into one name line.
        CharSequence nameSign = UserProfile.formatInfo(userInfo.author.trim(),
                getString(R.string.user_from), area, gender,
                getString(R.string.default_area), getActivity());
        userNameView.setText(nameSign);
        //the signature is optional
        if (!TextUtils.isEmpty(userInfo.updateTime)) {
            signatureView.setText(userInfo.updateTime);
            signatureView.setVisibility(View.VISIBLE);
        } else {
            // An empty signature still sets the default text, but the view is hidden, so the
            // default is not shown.
            signatureView.setText(R.string.default_signature);
            signatureView.setVisibility(View.GONE);
        }

        // The balance value is formatted into btn_my_wealth, and the same value is passed as
        // accountBalance when the wealth screen opens.
        String accountText = getString(R.string.btn_my_wealth, userInfo.productId);
        wealthButton.setText(accountText);
    }

    /**
     * Redraws only the counts and the follow state from userInfo and leaves the list and adapter
     * untouched.
     */
    final void refreshCounts() {
        followingCountView.setText(String.valueOf(userInfo.level));
        followersCountView.setText(String.valueOf(userInfo.size));
        updateFollowButton(userInfo.locked);
    }

    /**
     * Does nothing until bindViews has set networkErrorPanel. Each branch sets the same seven
     * views, so the result does not depend on the previous state; for NO_WORK this holds only when
     * tabIndex is 0 or 1.
     */
    void setViewState(ViewState viewState) {
        if (networkErrorPanel != null) {
            if (viewState == ViewState.NETWORK) {
                networkErrorPanel.setVisibility(View.VISIBLE);
                noDesignPanel.setVisibility(View.GONE);
                signinPanel.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                noWorkPanel.setVisibility(View.GONE);
                topPanel.setVisibility(View.GONE);
                topDivider.setVisibility(View.GONE);
            } else if (viewState == ViewState.SIGNIN) {
                networkErrorPanel.setVisibility(View.GONE);
                signinPanel.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                noWorkPanel.setVisibility(View.GONE);
                topPanel.setVisibility(View.GONE);
                topDivider.setVisibility(View.GONE);
                noDesignPanel.setVisibility(View.GONE);
            } else if (viewState == ViewState.NO_WORK) {
                networkErrorPanel.setVisibility(View.GONE);
                signinPanel.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                switch (tabIndex) {
                    case 0:
                        noWorkPanel.setVisibility(View.VISIBLE);
                        noDesignPanel.setVisibility(View.GONE);
                        break;

                    case 1:
                        noWorkPanel.setVisibility(View.GONE);
                        noDesignPanel.setVisibility(View.VISIBLE);
                        // On an empty designs tab, the go-design button appears only on the own
                        // profile, and the message text differs between own and other profiles.
                        goDesignButton.setVisibility(isSelf ? View.VISIBLE : View.GONE);
                        noDesignView.setText(isSelf ? R.string.no_design_me : R.string.no_design_other);
                        break;
                }
                topPanel.setVisibility(View.VISIBLE);
                topDivider.setVisibility(View.VISIBLE);
            } else {
                // Any other state, including NORMAL, shows the list and the top panel and hides
                // every other panel.
                networkErrorPanel.setVisibility(View.GONE);
                signinPanel.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                noWorkPanel.setVisibility(View.GONE);
                topPanel.setVisibility(View.VISIBLE);
                topDivider.setVisibility(View.VISIBLE);
                noDesignPanel.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The fragment itself is passed as the sign-in listener. The user info request is sent only
     * when signinIfNeeded returns true and a userId is known.
     */
    @Override
    protected void onRefresh(boolean showLoading) {
        SigninHelper signinHelper = new SigninHelper();
        if (signinHelper.signinIfNeeded(getActivity(), this)) {
            // An own profile opened while signed out has a null userId, so the uid is read again
            // here after signinIfNeeded returns true.
            if (userId == null && isSelf) {
                userId = AppInfo.getUid();
            }
            if (userId != null) {
                // showLoading is true for retry and for a sign-in code of zero, and false for
                // pull-to-refresh.
                if (showLoading) {
                    LoadingDialog.show(getActivity());
                }
                UserInfoRequest request = new UserInfoRequest(userId);
                request.execute(new UserInfoCallback(this));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                getActivity().finish();
                break;
            case R.id.iv_avatar:
                // The own avatar opens UserInfoActivity with mode 2. Another user's avatar adds a
                // BigImageFragment over the activity content and puts it on the back stack.
                if (isSelf) {
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    intent.putExtra("mode", 2);
                    startActivity(intent);
                } else {
                    Fragment newFragment = new BigImageFragment();
                    Bundle bundle = new Bundle();
                    // The full image uses ownerTid, while the thumbnail in bindUserInfo uses
                    // ownerName.
                    bundle.putSerializable("image_url", userInfo.ownerTid);
                    newFragment.setArguments(bundle);
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .add(android.R.id.content, newFragment)
                            .addToBackStack(null).commitAllowingStateLoss();
                }
                break;
            case R.id.btn_retry:
                onRefresh(true);
                break;
            case R.id.btn_signin:
                // Sign-in and settings are started from the host activity with request codes 1002
                // and 1001, so their results are delivered to that activity.
                getActivity().startActivityForResult(
                        new Intent(getActivity(), SigninActivity.class),
                        1002);
                break;
            case R.id.btn_settings:
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                getActivity().startActivityForResult(intent, 1001);
                break;

            case R.id.btn_follow_or_not:
                // The button flips first, so it responds at once. setFollow then sends the
                // opposite of userInfo.locked, which still holds the state from before the click.
                // For example, locked false makes the button show unfollow and requests a follow.
                toggleFollowButton();
                setFollow(true);
                break;

            case R.id.btn_go_design:
                startActivity(new Intent(getActivity(), DesignShelfActivity.class));
                break;
            case R.id.btn_following:
                Intent followingIntent = new Intent(getActivity(), FollowListActivity.class);
                followingIntent.putExtra("following", true);
                followingIntent.putExtra("userId", userId);
                getActivity().startActivity(followingIntent);
                break;

            case R.id.btn_followers:

                Intent followersIntent = new Intent(getActivity(), FollowListActivity.class);
                followersIntent.putExtra("following", false);
                followersIntent.putExtra("userId", userId);
                getActivity().startActivity(followersIntent);
                break;
            case R.id.btn_my_collection:
                Intent collectionIntent = new Intent(getActivity(), CollectionActivity.class);
                getActivity().startActivity(collectionIntent);
                break;
            case R.id.btn_wealth:
                Intent wealthIntent = new Intent(getActivity(), WealthActivity.class);
                wealthIntent.putExtra("accountBalance", userInfo.productId);
                wealthIntent.putExtra("canWithdraw", userInfo.special);
                wealthIntent.putExtra("withdrawUrl", userInfo.extra);
                getActivity().startActivity(wealthIntent);
                break;
        }
    }

    /**
     * The request is sent only with a known userId, and its result is handled by
     * FollowToggleCallback.
     */
    private void setFollow(boolean showDialog) {
        if (userId != null) {
            if (showDialog) {
                LoadingDialog.show(getActivity());
            }
            // For example, if userInfo.locked is true the request carries false, and the other way
            // round.
            FollowRequest request = new FollowRequest(userId, !userInfo.locked);
            request.execute(new FollowToggleCallback(this));
        }
    }

    /**
     * The selected state also serves as the follow flag that toggleFollowButton reads.
     */
    private void updateFollowButton(boolean followed) {
        followButton.setSelected(followed);
        if (followed) {
            followButton.setText(R.string.btn_text_unfollow);
        } else {
            followButton.setText(R.string.btn_text_follow);
        }
    }

    /**
     * Flips from the button's own selected state rather than from userInfo, so it stays consistent
     * with what updateFollowButton last drew.
     */
    private void toggleFollowButton() {
        if (followButton.isSelected()) {
            followButton.setSelected(false);
            followButton.setText(R.string.btn_text_follow);
        } else {
            followButton.setSelected(true);
            followButton.setText(R.string.btn_text_unfollow);
        }
    }

    /**
     * Called by the footer controller, whose load-more switch updateFooter turns on only while
     * hasMore is true.
     */
    @Override
    public void onLoadMore() {
        loadMoreWorks();
    }

    /**
     * The offset is the shown tab's list size and the cursor is the id of its last item, so that
     * list must be non-null and non-empty. Tab 0 sends type 1 and tab 1 sends type 2.
     */
    private void loadMoreWorks() {
        PaintList list = tabIndex == 0 ? worksList : designsList;
        UserWorksRequest request = new UserWorksRequest(userId,
                list.size(),
                list.get(list.size() - 1).id,
                tabIndex == 0 ? 1 : 2);
        // Further pages go to ProfileWorksPageCallback, because PaintsLoadCallback replaces the
        // whole list.
        request.execute(new ProfileWorksPageCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 1003 is the request code used by openPaintDetail. A returned paint is passed to
        // worksList.update, and then the adapter is told to redraw.
        if (requestCode == 1003) {
            if (intent != null) {
                PaintInfo painting = (PaintInfo) intent.getSerializableExtra("paint");
                if (painting != null) {
                    worksList.update(painting);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * A code of -1 shows the network panel. Zero resets to NORMAL and reloads with the loading
     * dialog. Any other code shows the sign-in panel. Both failure cases also request a later
     * refresh through setRefreshPending.
     */
    @Override
    public void onSigninFailed(int error) {
        if (error == -1) {
            setViewState(ViewState.NETWORK);
            setRefreshPending();
        } else if (error == 0) {
            setViewState(ViewState.NORMAL);
            onRefresh(true);
        } else {
            setViewState(ViewState.SIGNIN);
            setRefreshPending();
        }
    }

    @Override
    public void onItemClick(PaintInfo info) {

    }

    @Override
    public void onImageClick(PaintInfo info) {
        openPaintDetail(info, false);
    }

    @Override
    public void onCommentClick(PaintInfo info) {
        openPaintDetail(info, true);
    }

    /**
     * Logs an analytics event whose page is "mine" or "user", then opens the paint detail under
     * request code 1003. gotoComment is true from the comment button and false from the image.
     */
    private void openPaintDetail(PaintInfo info, boolean gotoComment) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("page", isSelf ? "mine" : "user");
        AnalyticsEvents.onEventWithParams(getActivity(), "enter_paint_detail", params);

        Intent intent = new Intent(getActivity(), PaintDetailActivity.class);
        intent.putExtra("paint", info);
        intent.putExtra("go_comment", gotoComment);
        getActivity().startActivityForResult(intent, 1003);
    }

    /**
     * Pull-to-refresh reloads without the loading dialog.
     */
    @Override
    public void onRefresh(RefreshableView view) {
        onRefresh(false);
    }

    /**
     * Only the own profile fetches a count: with a non-empty uid, the unread count request goes to
     * ProfileUnreadCountCallback; with an empty uid, the badge is cleared directly.
     */
    final void loadMessageCount() {
        if (isSelf) {
            if (!TextUtils.isEmpty(AppInfo.getUid())) {
                UnreadMsgCountRequest request = new UnreadMsgCountRequest(true);
                request.execute(new ProfileUnreadCountCallback(this));
            } else {
                updateMessageCount(0);
            }
        }
    }

    /**
     * Counts above 99 are capped at "99", so 150 shows 99 and 5 shows 5. Zero or a negative count
     * hides the number with INVISIBLE, which keeps its layout space, and restores the normal icon.
     */
    void updateMessageCount(int num) {
        if (num > 0) {
            messageCountView.setVisibility(View.VISIBLE);
            String text = num > 99 ? "99" : String.valueOf(num);
            messageCountView.setText(text);
            messageButton.setBackgroundResource(R.drawable.ic_message_new);
        } else {
            messageCountView.setVisibility(View.INVISIBLE);
            messageButton.setBackgroundResource(R.drawable.ic_message_normal);
        }
    }

    /**
     * Only the own profile touches settingsDot, because only there is the settings button shown.
     */
    private void updateSettingsDot() {
        if (isSelf) {
            if (AppInfo.isFeedbackReply()) {
                settingsDot.setVisibility(View.VISIBLE);
            } else {
                settingsDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Enables load-more exactly when hasMore is true, as set by the last page response.
     */
    final void updateFooter() {
        if (hasMore) {
            footerController.setLoadMoreEnabled(true);
        } else {
            footerController.setLoadMoreEnabled(false);
        }
    }

}
