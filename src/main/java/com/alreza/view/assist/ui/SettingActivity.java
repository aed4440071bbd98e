/*
 * Builds the settings screen: rows for cache clearing, about, app permissions, help and logout,
 * plus three switches. The switches write the background music, sound and vibration flags straight
 * into AppSession. initData fills the rows and starts a cache size calculation. The calculating
 * and cacheSize fields carry its result to clearCache, which refuses to act until the calculation
 * ends and asks for confirmation before deleting. Clearing also removes WebView databases and
 * cache folders through a WebView created on demand; onDestroy destroys it along with both
 * dialogs. The logout button wipes the session and opens the login screen.
 */
package com.alreza.view.assist.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CompoundButton;

import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.ActivityNavigator;
import com.core.lib.util.FileUtil;
import com.core.lib.util.ToastUtil;
import com.core.lib.util.ValidationUtil;
import com.alreza.action.R;
import com.alreza.app.AppManager;
import com.alreza.app.AppSession;
import com.alreza.app.CachePaths;
import com.alreza.basics.ui.TopCompatActivity;
import com.alreza.common.callback.LoadCallback;
import com.alreza.common.dialog.ConfirmDialog;
import com.alreza.common.dialog.ProgressDialog;
import com.alreza.common.util.AsyncLoader;
import com.alreza.common.util.ConfigHelper;
import com.alreza.common.util.DialogUtil;
import com.alreza.common.util.EventTracker;
import com.alreza.common.widget.CommonView;
import com.alreza.view.user.information.ui.LoginActivity;

import io.reactivex.ObservableEmitter;

import java.io.File;

/**
 * 设置(Setting page)
 *
 */

public class SettingActivity extends TopCompatActivity implements View.OnClickListener {

    public static void start(Activity activity) {
        ActivityNavigator.start(activity, SettingActivity.class, null, false);
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.setting);
        setLeftIcon(R.drawable.nav_back);

        // Only these rows go through onClick; the switch rows are left out because their toggles
        // carry their own listeners.
        findViewById(R.id.tv_about_me).setOnClickListener(this);
        findViewById(R.id.tv_authorise).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_clear_cache).setOnClickListener(this);
        findViewById(R.id.tv_help).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ((CommonView) findViewById(R.id.tv_clear_cache)).setTitle(getString(R.string.clear_cache));
        ((CommonView) findViewById(R.id.tv_clear_cache)).showDivider();

        ((CommonView) findViewById(R.id.tv_about_me)).setTitle(getString(R.string.about_me));
        ((CommonView) findViewById(R.id.tv_about_me)).showAction();

        // The badge is cleared only when the about row is tapped, through
        // ConfigHelper.clearAboutBadge in onClick.
        if(ConfigHelper.hasAboutBadge()) {
            ((CommonView) findViewById(R.id.tv_about_me)).showBadge();
        }

        ((CommonView) findViewById(R.id.tv_authorise)).setTitle(getString(R.string.app_authorise));
        ((CommonView) findViewById(R.id.tv_authorise)).showDivider();

        ((CommonView) findViewById(R.id.tv_background_music))
                .setTitle(getString(R.string.background_music));
        ((CommonView) findViewById(R.id.tv_background_music))
                .setSwitch(AppSession.isBackgroundMusicOn(),
                        new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                // Each toggle is persisted the moment it changes; there is no
                                // separate save step.
                                AppSession.setBackgroundMusicOn(b);
                            }
                        });
        ((CommonView) findViewById(R.id.tv_background_music)).showDivider();

        ((CommonView) findViewById(R.id.tv_sound)).setTitle(getString(R.string.sound_effect));
        ((CommonView) findViewById(R.id.tv_sound))
                .setSwitch(AppSession.isSoundOn(),
                        new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                AppSession.setSoundOn(b);
                            }
                        });
        ((CommonView) findViewById(R.id.tv_sound)).showDivider();


        // The live stream row stays in the layout but is hidden.
        findViewById(R.id.tv_live_stream).setVisibility(View.GONE);

        ((CommonView) findViewById(R.id.tv_vibration)).setTitle(getString(R.string.vibration));
        ((CommonView) findViewById(R.id.tv_vibration))
                .setSwitch(AppSession.isVibrationOn(),
                        new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                AppSession.setVibrationOn(b);
                            }
                        });
        ((CommonView) findViewById(R.id.tv_vibration)).showDivider();

        ((CommonView) findViewById(R.id.tv_help)).setTitle(getString(R.string.new_people_help));
        ((CommonView) findViewById(R.id.tv_help)).showDivider();

        // Runs after the rows are configured, because its completion writes the size into the
        // clear-cache row.
        loadCacheSize();
    }

    /**
     * Starts true, so a clear tap before the first calculation ends shows the calculating toast
     * instead of acting on a size of 0.
     */
    private boolean calculating = true;

    /**
     * Size returned by FileUtil.getSize for CachePaths.CACHE_DIR; exactly 0 means there is nothing
     * to clear.
     */
    private double cacheSize = 0;

    private void loadCacheSize() {
        // Reset on every call, including the one made after a clear, so taps during a
        // recalculation are refused.
        calculating = true;

        new AsyncLoader().execute(new LoadCallback() {
            @Override
            public void load(ObservableEmitter emitter) throws Exception {
                // The load step only measures; the row is touched only in onLoaded.
                cacheSize = FileUtil.getSize(new File(CachePaths.CACHE_DIR));

                // Completing the emitter is what leads to onLoaded; without it, neither the row
                // nor the calculating flag would update.
                emitter.onComplete();

            }

            @Override
            public void onLoaded() {
                ((CommonView) findViewById(R.id.tv_clear_cache)).setAction(FileUtil.formatSize(cacheSize));

                // Cleared only after the row shows the new size, so clearCache acts on the same
                // value the user sees.
                calculating = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear_cache:
                clearCache();
                break;

            case R.id.tv_authorise:
                ActivityNavigator.openAppSettings(-1);
                break;

            case R.id.tv_help:
                EventTracker.track("16016");
                UserAgreementActivity.startWithUrl(this, UserAgreementActivity.NEW_BEE_TIPS_URL);
                break;

            case R.id.tv_about_me:
                // The badge is hidden on screen and cleared in ConfigHelper before leaving, so it
                // stays off on the next visit.
                EventTracker.track("16005");
                ((CommonView) findViewById(R.id.tv_about_me)).hideBadge();
                ConfigHelper.clearAboutBadge();
                AboutMeActivity.start(this);

                break;

            case R.id.btn_back:

                // AppManager.onLogout runs first, while the session still holds the login info,
                // user and token. Those are then nulled and the login type is set to -1.
                AppManager.onLogout();
                
                AppSession.setLoginInfo(null);
                AppSession.setUserInfo(null);
                AppSession.setAuthToken(null);
                AppSession.setLoginType(-1);

                // This screen is not finished here; LoginActivity is simply started on top of it.
                LoginActivity.start(this);
                break;

            default:
                break;
        }
    }

    /** 清理缓存 */
    private ProgressDialog progressDialog;

    /**
     * Created on the first clear that reaches the dialog and reused afterwards; its listener and
     * texts are set only at creation.
     */
    private ConfirmDialog confirmDialog;

    /**
     * While the size is still being calculated, this shows a toast. With a size of exactly 0, it
     * shows a different toast. Otherwise it opens the confirm dialog. The WebView cleanup below
     * runs in every non-calculating case, including a size of 0, and before the user has
     * confirmed.
     */
    private void clearCache() {

        if(calculating) {
            ToastUtil.show(R.string.calculating_buffer);
        } else {
            if (0D == cacheSize) {
                // 给个toast代提示
                ToastUtil.show(R.string.cache_empty);
            } else {
                if(ValidationUtil.isNull(confirmDialog)) {
                    confirmDialog = new ConfirmDialog(SettingActivity.this);
                    confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // The progress dialog is shown and dismissed around clearDir inside
                            // the same callback, so it stays up only while clearDir runs.
                            progressDialog = DialogUtil.showProgress(SettingActivity.this, progressDialog,
                                    R.string.clear_cache_ing);
                            FileUtil.clearDir(CachePaths.CACHE_DIR);
                            DialogUtil.dismiss(progressDialog);

                            // 给个toast代提示
                            ToastUtil.show(R.string.clear_all_cache_successfully);

                            // Recomputes the size so the row moves from the old value to what
                            // remains; calculating is true again until that finishes.
                            loadCacheSize();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    // Hides the cancel button; onCancel is left as an empty callback.
                    confirmDialog.setCancelShown(false);
                    confirmDialog.setMessage(R.string.settings_are_you_sure);
                }
                confirmDialog.show();
            }

            // 清理Webview缓存数据库
            try {
                // Created lazily and kept in the field so onDestroy can destroy it.
                if (ValidationUtil.isNull(webView))
                    webView = new WebView(this);

                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

                // Removes the WebView database files by name; deleteDatabase returns false rather
                // than throwing when a file is absent.
                deleteDatabase("webview.db");
                deleteDatabase("webviewCache.db");

                // WebView 缓存文件
                File appCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
                File webviewCacheDir = new File(getFilesDir().getAbsolutePath() + "/webcache");

                // 删除webview 缓存目录
                if (appCacheDir.exists()) {
                    // Each folder is deleted only if it exists; one lives under the cache dir and
                    // the other under the files dir.
                    FileUtil.deleteDir(getCacheDir().getAbsolutePath() + "/webviewCache");
                }
                if (webviewCacheDir.exists()) {
                    FileUtil.deleteDir(getFilesDir().getAbsolutePath() + "/webcache");
                }
                // 清理webview缓存
                webView.clearHistory();
                webView.clearFormData();
                getCacheDir().delete();
            } catch (Exception e) {
                // Any failure in the WebView cleanup is printed and swallowed, so the clear flow
                // still ends normally.
                e.printStackTrace();
            }
        }

    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen works without a presenter.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both dialogs are passed to DialogUtil.dismiss, even if clearCache never created them.
        DialogUtil.dismiss(progressDialog);
        DialogUtil.dismiss(confirmDialog);
        if (ValidationUtil.isNotNull(webView)) {
            webView.destroy();
        }
    }

    /**
     * Stays null until clearCache first gets past the calculating check.
     */
    private WebView webView;

}
