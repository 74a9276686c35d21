/*
 * Base class for SDK activities: it hides the title and status bar, applies the stored app
 * language to the resources, and then drives subclass setup through five abstract hooks in a fixed
 * order. Each instance registers with AppManager and registers a receiver for the language-refresh
 * action, and onDestroy undoes both. When SwitchLanguageDialog broadcasts EVENT_REFRESH_LANGUAGE,
 * every live instance reapplies the stored language and recreates itself. The String-based
 * setContentView and findViewById overloads look resources up by name through ResourceUtil.
 */
package com.common.lib.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.lib.Store;
import com.common.lib.utils.AppManager;
import com.common.lib.utils.AppUtils;
import com.common.lib.utils.LanguageUtils;
import com.common.lib.utils.ResourceUtil;

import java.util.Locale;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected Activity mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 无Title显示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mContext = this;
        LanguageUtils.initLanguage(mContext);
        // 全屏显示 隐藏顶部系统栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppManager.getAppManager().addActivity(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.action");
        // Registered for the activity's whole life and balanced by the unregister in onDestroy.
        registerReceiver(languageReceiver, filter);

        // The language is applied before initView so that the layouts inflated in loadViewLayout
        // use the chosen locale's strings.
        changeAppLanguage();
        initView();
    }

    /**
     * 初始化传递过来的参数
     */
    protected abstract void getExtraParams();

    /**
     * 初始化视图 inflate views
     */
    protected abstract void loadViewLayout();

    /**
     * 寻找控件
     */
    protected abstract void findViewById();

    /**
     * 设置监听
     */
    protected abstract void setListener();

    /**
     * 初始化数据
     */
    protected abstract void processLogic();

    /**
     * 初始化views
     */
    private void initView() {
        // Subclasses rely on this order: the layout is set before findViewById runs, and views are
        // found before setListener attaches handlers to them.
        getExtraParams();
        loadViewLayout();
        findViewById();
        setListener();
        processLogic();
    }


    private static final String TAG = "BaseActivity";

    /**
     * 切换应用语言
     */
    public void changeAppLanguage() {
        String language = Store.getLanguageLocal(this);
        Log.e(TAG, "changeAppLanguage: sta  ---  >  "+language);

        // A null or empty stored language leaves the configuration untouched; an unrecognised code
        // such as "ko" keeps the current locale but still calls updateConfiguration.
        if(language != null && !language.equals("")){
            // 本地语言设置
            Locale myLocale = getResources().getConfiguration().locale;
            if (language.equals("zh_CN")) {
                myLocale = Locale.SIMPLIFIED_CHINESE;
            } else if (language.equals("zh_TW")) {
                Log.e(TAG, "changeAppLanguage: 繁体中文");
                myLocale = Locale.TRADITIONAL_CHINESE;
            } else if (language.equals("en") || language.equals("en_US")) {
                // Locale.ENGLISH has an empty country, so this yields plain "en" with no region.
                myLocale = new Locale("en", Locale.ENGLISH.getCountry());
            }
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Log.e(TAG, "changeAppLanguage: dm   --- > " + dm);
            Configuration conf = res.getConfiguration();
            Log.e(TAG, "changeAppLanguage: conf   --- >" + conf);
            // Changes the Configuration object taken from these Resources and pushes it back
            // through updateConfiguration, so later string lookups through these Resources use
            // myLocale.
            conf.locale = myLocale;
            res.updateConfiguration(conf, dm);
        }

    }


    BroadcastReceiver languageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("广播", "----接收到的是----" + intent.getStringExtra("msg"));
            if ("EVENT_REFRESH_LANGUAGE".equals(intent.getStringExtra("msg"))) {
                changeAppLanguage();
                // recreate rebuilds the activity so onCreate runs again with the new locale;
                // because onDestroy unregisters and onCreate registers again, receivers do not
                // pile up.
                recreate();
            }
        }
    };

    /**
     * 顶部标题LOGO
     *
     * @param visibility
     */
    public void showTopBarImg(Boolean visibility, String string) {
        // tvTitle may be missing from the layout, hence the null checks; the logo branch leaves
        // the text unchanged and the text branch leaves any drawable in place.
        TextView tv_title = (TextView) findViewById(ResourceUtil.getId(this, "tvTitle"));
        if (visibility) {
            Drawable drawable = AppUtils.getDrawable(this, ResourceUtil.getDrawableId(this, "login_logo"));
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0,
                    AppUtils.dip2px(this, 55.0F),
                    AppUtils.dip2px(this, 25.0F));
            if (tv_title != null) {
                tv_title.setCompoundDrawables(drawable, null, null, null);
            }
        } else {
            if (tv_title != null) {
                tv_title.setText(string);
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * @param viewStr 布局资源名
     */
    public void setContentView(String viewStr) {
        super.setContentView(ResourceUtil.getLayoutId(mContext, viewStr));
    }

    /**
     * @param id 资源的ID
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * @param idName str资源的ID字符串
     */
    public <T extends View> T findViewById(String idName) {
        // Returns null when the named view is not in the current content view; T is unchecked, so
        // a wrong type fails with ClassCastException at the caller.
        return super.findViewById((ResourceUtil.getId(mContext, idName)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the activity from AppManager keeps its list in step with the live instances.
        unregisterReceiver(languageReceiver);
        AppManager.getAppManager().removeActivity(this);
    }
}
