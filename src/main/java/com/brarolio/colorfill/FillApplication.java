/*
 * Sets up process-wide services once when the application starts: analytics, font loading, push
 * messaging, logging, HTTP, image loading, storage folders and toasts. It then fills static lookup
 * tables that turn numeric result codes from the HTTP layer, the SDK and image tasks into
 * localized strings, and finally picks the API server. Code that later reports an error by its
 * code depends on onCreate having filled those tables first.
 */
package com.brarolio.colorfill;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.adhoc.adhocsdk.AdhocTracker;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.hisrv.lib.net.HttpConfig;
import com.hisrv.lib.net.HttpErrorMessages;
import com.brarolio.colorfill.api.ApiConfig;
import com.brarolio.colorfill.data.Prefs;
import com.brarolio.colorfill.data.StoragePaths;
import com.brarolio.colorfill.utils.AndroidUtils;
import com.brarolio.colorfill.utils.AnalyticsManager;
import com.brarolio.colorfill.utils.ImageTaskManager;
import com.brarolio.colorfill.utils.Logger;
import com.brarolio.colorfill.utils.PushTagHelper;
import com.brarolio.colorfill.utils.ToastUtil;
import com.brarolio.sdk.core.ErrorMessages;

public class FillApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        /** 初始化统计 */
        AnalyticsManager.getInstance().init(this);

        com.fontlib.loader.FontLoader.init("", this);
        
        /** 关闭极光推送的日志输出 */
        JPushInterface.setDebugMode(false);
        Logger.init();

        HttpConfig.setDebug(false);
        com.umeng.a.g.f(false);

        // Push starts only after its debug mode has been switched off above, so it starts with
        // logging already disabled.
        JPushInterface.init(this);
        initImageLoader(this);

        // The directories are created on every process start, before any screen asks StoragePaths
        // for template, camera or crop paths.
        StoragePaths.createDirectories();
        ToastUtil.init(this);

        // The three message tables are filled during application start, before any activity runs,
        // so a later request or image task can look up its message by code.
        initImageTaskMessages();
        initHttpMessages();
        initSdkMessages();
        initServer();

        PushTagHelper.clearPushAlias(this);

        com.umeng.a.g.e(false);

        /** 初始化AdHoc */
        AdhocTracker.init(this, "");
    }

    /** 初始化服务器环境：渠道决定测试服务器，setting决定公共服务器 */
    private void initServer() {
        // When the preference has never been saved, the public host flag defaults to true.
        ApiConfig.setTestServerEnabled(AndroidUtils.isGoogleChannel(this));

        ApiConfig.setNetApiHost(Prefs.getBoolean(this, "public_server", true));
    }

    private void initHttpMessages() {
        // Codes -1 and -1000 share the same network error text, and code 0 maps to the OK string
        // rather than to an error.
        HttpErrorMessages.put(-1, getString(R.string.error_network));
        HttpErrorMessages.put(-1000, getString(R.string.error_network));

        HttpErrorMessages.put(-2, getString(R.string.error_no_file));
        HttpErrorMessages.put(0, getString(R.string.ok));
        HttpErrorMessages.put(-2000, getString(R.string.error_upload));
    }

    private void initSdkMessages() {
        // SDK codes sit in the million range: 1000000 maps to the cancel text and 1000002 reuses
        // the network error text.
        ErrorMessages.put(1000001, getString(R.string.error_unknown));
        ErrorMessages.put(1000000, getString(R.string.error_cancel));
        ErrorMessages.put(1000002, getString(R.string.error_network));
    }

    private void initImageTaskMessages() {
        // Codes 0 to 5 each get one string: 0 success, 1 full SD card, 2 fetch failure, 3 out of
        // memory, 4 network and 5 unknown.
        ImageTaskManager.putTag(1, getString(R.string.error_sdcard_full));
        ImageTaskManager.putTag(0, getString(R.string.save_ok));
        ImageTaskManager.putTag(2, getString(R.string.error_fetch));
        ImageTaskManager.putTag(4, getString(R.string.error_network));
        ImageTaskManager.putTag(3, getString(R.string.error_oom));
        ImageTaskManager.putTag(5, getString(R.string.error_unknown));
    }

    /**
     * Builds one configuration for the shared loader: thread priority 3, one cached size per image
     * in memory and MD5-hashed disk file names. The disk cache size of 52428800 bytes is 50 × 1024
     * × 1024.
     */
    private static void initImageLoader(Context context) {
        // LIFO order, 50 MB disk cache
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(52428800)
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // Initialize the image loader with the configuration.
        ImageLoader.getInstance().init(config);
    }
}
