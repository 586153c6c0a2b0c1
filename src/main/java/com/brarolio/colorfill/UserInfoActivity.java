/*
 * Collects a user's profile in one of three modes read from the intent: registering a user who
 * arrived with OpenUserInfo, signing up with email and password, or editing the signed-in user's
 * profile. Each mode sets the button text and preloads data: the open account's avatar, gender and
 * names, a default female gender, or the current profile fetched from the server. The country
 * spinner is filled from a bundled territory list. On confirm the form is copied into a
 * UserProfile and sent as a register or modify request.
 */
package com.brarolio.colorfill;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.hisrv.lib.net.Request;
import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.api.DownloadTask;
import com.brarolio.colorfill.api.ModifyUserInfoRequest;
import com.brarolio.colorfill.api.RegisterRequest;
import com.brarolio.colorfill.api.UserInfoRequest;
import com.brarolio.colorfill.data.StoragePaths;
import com.brarolio.colorfill.data.UserProfile;
import com.brarolio.colorfill.utils.AndroidUtils;
import com.brarolio.colorfill.utils.CipherUtils;
import com.brarolio.colorfill.utils.ImageOptions;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;
import com.brarolio.auth.platform.OpenUserInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    public static final int MODE_EXISTING_USER = 0;
    public static final int MODE_SIGN_UP = 1;
    public static final int MODE_EDIT_PROFILE = 2;

    /**
     * One of the MODE_ constants, or -1 when the intent has no mode extra; then no mode-specific
     * setup happens (territories still load) and submit only collects input after the nickname
     * check.
     */
    int mode;
    int gender;

    UserProfile profile;
    String countryCode;
    /**
     * Local avatar file path: derived from a URL when preloading, replaced by the photo picker's
     * result, shown by refreshAvatar and sent as profile.ownerTid.
     */
    String avatarPath;
    /**
     * Defaults to 3 when the existing-user intent lacks type_int, and is 6 for sign-up; it is
     * passed to RegisterRequest.
     */
    int userType;

    private String userId;
    private OpenUserInfo openUserInfo;

    private ImageView avatarView;
    private RadioGroup genderGroup;
    private EditText nicknameInput;
    private EditText cityInput;
    private EditText aboutInput;
    private Spinner countrySpinner;
    private Button confirmButton;
    private View backButton;
    private View titleView;
    private View titleDivider;

    List<Territory> territories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_user_info);
	bindViews();
	mode = getIntent().getIntExtra("mode", -1);
	applyModeTitle(mode);
	loadModeData(mode);
    }

    private void bindViews() {
	backButton = findViewById(R.id.btn_back);
	backButton.setOnClickListener(this);
	titleView = findViewById(R.id.tv_title);
	titleDivider = findViewById(R.id.iv_top_divider);
	avatarView = (ImageView) findViewById(R.id.iv_avatar);
	avatarView.setOnClickListener(this);
	genderGroup = (RadioGroup) findViewById(R.id.rg_gender);
	genderGroup.setOnCheckedChangeListener(new GenderCheckListener(this));
	nicknameInput = (EditText) findViewById(R.id.edt_nickname);
	cityInput = (EditText) findViewById(R.id.edt_city);
	aboutInput = (EditText) findViewById(R.id.edt_about_me);
	countrySpinner = (Spinner) findViewById(R.id.spinner_country);
	confirmButton = (Button) findViewById(R.id.btn_confirm);
	confirmButton.setOnClickListener(this);
    }

    private void applyModeTitle(int mode) {
	switch (mode) {
	case MODE_EXISTING_USER:
	    confirmButton.setText(R.string.sign_btn_finish);
	    break;
	case MODE_SIGN_UP:
	    confirmButton.setText(R.string.sign_btn_finish);
	    break;
	case MODE_EDIT_PROFILE:
	    titleView.setVisibility(View.VISIBLE);
	    titleDivider.setVisibility(View.VISIBLE);
	    confirmButton.setText(R.string.save_user_info);
	    break;
	}
    }

    private void loadModeData(int mode) {
	switch (mode) {
	case MODE_EXISTING_USER:
	    userType = getIntent().getIntExtra("type_int", 3);
	    userId = getIntent().getStringExtra("uid");
	    openUserInfo = (OpenUserInfo) getIntent().getSerializableExtra("open_user_info");
	    fillFromOpenUser();
	    break;
	case MODE_SIGN_UP:
	    userType = 6;
	    selectDefaultGender();
	    break;
	case MODE_EDIT_PROFILE:
	    fetchCurrentUser();
	    break;

	default:
	    break;
	}
	// Runs for every mode, including -1; fillFromProfile calls it again so the spinner can follow
	// the country in a loaded profile.
	loadTerritories();
    }

    private void selectDefaultGender() {
	genderGroup.check(R.id.rb_female);
    }

    /**
     * Reads territory.txt from assets as UTF-8, joining lines without separators, and parses a
     * JSON array of objects with code and name. The code to preselect is profile.note when set,
     * else the device locale country; with no match the spinner keeps its first item. Read or
     * parse errors are only printed and can leave the spinner without an adapter.
     */
    private void loadTerritories() {
	AssetManager am = getAssets();
	try {
	    InputStream json = am.open("territory.txt");
	    BufferedReader r = new BufferedReader(new InputStreamReader(json, "UTF-8"));
	    StringBuilder total = new StringBuilder();
	    for (String line; (line = r.readLine()) != null;) {
		total.append(line);
	    }
	    r.close();
	    JSONArray array = new JSONArray(total.toString());
	    territories = new ArrayList<UserInfoActivity.Territory>();
	    String selected;
	    if (profile != null && !TextUtils.isEmpty(profile.note)) {
		selected = profile.note;
	    } else {
		selected = AndroidUtils.getLocaleCountry();
	    }
	    int selectedPosition = -1;
	    for (int i = 0; i < array.length(); i++) {
		JSONObject object = array.getJSONObject(i);
		Territory t = new Territory();
		t.code = object.getString("code");
		t.name = object.getString("name");
		// Matching is on the code, not the display name; if codes repeat, the last match wins.
		if (selected != null && selected.equals(t.code)) {
		    selectedPosition = i;
		}
		territories.add(t);
	    }
	    String[] countries = new String[territories.size()];
	    for (int i = 0; i < territories.size(); i++) {
		countries[i] = territories.get(i).name;
	    }
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_dropdown_item, countries);
	    adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
	    countrySpinner.setAdapter(adapter);
	    countrySpinner.setOnItemSelectedListener(new ItemSelectListener(this));
	    if (selectedPosition >= 0) {
		countrySpinner.setSelection(selectedPosition);
	    }
	} catch (IOException | JSONException e) {
	    e.printStackTrace();
	}
    }

    /**
     * Prefills from the open account: the avatar is downloaded from its URL to a path derived from
     * that URL, FEMALE and MALE map to their buttons and anything else to secret, and nickname and
     * location fill the text fields.
     */
    private void fillFromOpenUser() {
	OpenUserInfo info = openUserInfo;
	avatarPath = StoragePaths.getAvatarPath(info.avatarUrl);
	downloadAvatar(info.avatarUrl);
	if (info.gender == OpenUserInfo.Gender.FEMALE) {
	    genderGroup.check(R.id.rb_female);
	} else if (info.gender == OpenUserInfo.Gender.MALE) {
	    genderGroup.check(R.id.rb_male);
	} else {
	    genderGroup.check(R.id.rb_secret);
	}
	nicknameInput.setText(info.nickname);
	cityInput.setText(info.location);
    }

    /**
     * Prefills from the fetched profile through the same fields collectInput writes: count as
     * gender (0 female, 1 male, any other value secret), author as nickname, keywords as city,
     * updateTime as about-me; the avatar path comes from thumbUrl.
     */
    final void fillFromProfile() {
	loadTerritories();
	UserProfile current = profile;
	avatarPath = StoragePaths.getAvatarPath(current.thumbUrl);
	downloadAvatar(current.ownerName);
	if (current.count == 0) {
	    genderGroup.check(R.id.rb_female);
	} else if (current.count == 1) {
	    genderGroup.check(R.id.rb_male);
	} else {
	    genderGroup.check(R.id.rb_secret);
	}
	nicknameInput.setText(current.author);
	cityInput.setText(current.keywords);
	aboutInput.setText(current.updateTime);
    }

    /**
     * Does nothing for a null or empty source; otherwise downloads into avatarPath, which must
     * already be set, and AvatarDownloadCallback handles completion.
     */
    private void downloadAvatar(String path) {
	if (!TextUtils.isEmpty(path)) {
	    DownloadTask task = new DownloadTask();
	    task.download(path, avatarPath, new AvatarDownloadCallback(this));
	}
    }

    final void refreshAvatar() {
	if (avatarPath != null && avatarView != null) {
	    ImageLoader.getInstance().displayImage("file:///" + avatarPath, avatarView, ImageOptions.getCachedOptions());
	}
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.btn_back:
	    finish();
	    break;
	case R.id.iv_avatar:
	    // Request 1015 is matched in onActivityResult, where a returned image_path replaces the
	    // avatar.
	    startActivityForResult(new Intent(UserInfoActivity.this, MakePhotoActivity.class),
		    1015);
	    break;
	case R.id.btn_confirm:
	    submit();
	    break;

	default:
	    break;
	}
    }

    private void submit() {
	// An empty nickname stops submission with a toast before anything is collected or sent.
	if (TextUtils.isEmpty(nicknameInput.getText().toString())) {
	    ToastUtil.showToastResId(R.string.please_input_nickname);
	    return;
	}
	collectInput();
	switch (mode) {
	case MODE_EXISTING_USER:
	    // Existing users get a password derived from their uid and the salt via sha1Pair, and the
	    // open account token travels with the request.
	    String password = AndroidUtils.sha1Pair(userId, AppInfo.getSaltSecret());
	    RegisterRequest request = new RegisterRequest(profile, userType, password, null, openUserInfo.token);
	    LoadingDialog.show(this);
	    request.execute(createRequestCallback(userId, null));
	    break;
	case MODE_SIGN_UP:
	    // Sign-up takes email and password from the intent; the request carries the email as
	    // username plus an encrypted password, while the callback receives the sha1Pair-hashed
	    // one.
	    String username = getIntent().getStringExtra("email");
	    String pdString = getIntent().getStringExtra("password");
	    password = AndroidUtils.sha1Pair(pdString, AppInfo.getSaltSecretPass());
	    request = new RegisterRequest(profile, userType, username, CipherUtils.encrypt(pdString, ""), null);
	    LoadingDialog.show(this);
	    request.execute(createRequestCallback(username, password));
	    break;
	case MODE_EDIT_PROFILE:
	    submitProfile();
	    break;

	default:
	    break;
	}
    }

    private void submitProfile() {
	LoadingDialog.show(this);
	ModifyUserInfoRequest request = new ModifyUserInfoRequest(profile);
	request.execute(new ModifyUserInfoCallback(this));
    }

    /**
     * Creates the profile on first use and overwrites it from the form: nickname to author, city
     * to keywords, gender to count, about-me to updateTime, country to note, avatar path to
     * ownerTid; addTime is copied only when an open account exists.
     */
    private void collectInput() {
	if (profile == null) {
	    profile = new UserProfile();
	}
	profile.author = nicknameInput.getText().toString();
	if (openUserInfo != null) {
	    profile.addTime = openUserInfo.addTime;
	}
	profile.keywords = cityInput.getText().toString();
	profile.count = gender;
	profile.updateTime = aboutInput.getText().toString();
	profile.note = countryCode;
	profile.ownerTid = avatarPath;
    }

    private Request.Callback createRequestCallback(String username, String password) {
	return new SignupCallback(this, username, password);
    }

    final void finishWithResult() {
	setResult(RESULT_OK);
	finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	switch (requestCode) {
	case 1015:
	    if (resultCode == RESULT_OK && data != null) {
		avatarPath = data.getStringExtra("image_path");
		refreshAvatar();
	    }
	    break;

	default:
	    break;
	}
    }

    /**
     * Stops when signinIfNeeded returns false; an empty uid closes the screen; otherwise the user
     * info request is sent and CurrentUserInfoCallback gets the response.
     */
    private void fetchCurrentUser() {
	SigninHelper signin = new SigninHelper();
	if (!signin.signinIfNeeded(this, null)) {
	    return;
	}

	String id = AppInfo.getUid();
	if (TextUtils.isEmpty(id)) {
	    finish();
	} else {
	    LoadingDialog.show(this);
	    UserInfoRequest request = new UserInfoRequest(id);
	    request.execute(new CurrentUserInfoCallback(this));
	}
    }

    /**
     * One country entry: code is compared with profile.note and the locale country, and name is
     * what the spinner shows.
     */
    static class Territory {
	public String code;
	public String name;
    }

}
