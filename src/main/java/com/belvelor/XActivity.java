/*
 * Gives every screen one base activity that sets up its presenter, status bar, layout, event bus,
 * loading dialog and page statistics. onCreate runs in a fixed order: navigation bar colour,
 * super, presenter, status bar chosen by the subclass's simple name, layout and view binding, then
 * the subclass's initView. After that come registration in ActivityStack, a process-restart check
 * and reading the first-open flag. onStart, onResume, onPause and onDestroy pair the event bus,
 * lifecycle helper and StatService calls, and onDestroy releases them. Subclasses plug in through
 * createPresenter, getLayoutId, initView, getMenuResId and isEventBusEnabled. The helpers for the
 * keyboard, toasts, navigation and loading dialog all run on the current activity.
 */
package com.belvelor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.Unbinder;

import cn.com.talktous.R;

import com.baidu.mobstat.StatService;
import com.obdavex.floatingview.weight.FloatingView;
import com.gyf.immersionbar.ImmersionBar;
import com.belvelor.android.baselibs.base.LoadingDialog;
import com.belvelor.android.baselibs.base.ToastUtils;
import com.belvelor.android.baselibs.mvp.ActivityStack;
import com.belvelor.android.baselibs.mvp.BasePresenter;
import com.belvelor.android.baselibs.mvp.LifecycleFactory;
import com.belvelor.android.baselibs.mvp.PageLifecycle;
import com.belvelor.android.baselibs.mvp.XXActivity;
import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.SplashActivity;
import com.belvelor.core.AppConfig;
import com.belvelor.core.FileCopyUtils.ButterKnifeBinder;
import com.belvelor.core.LogUtils.Logger;
import com.belvelor.core.PreferenceHelper;
import com.belvelor.lib.core.event.EventBusUtil;
import com.belvelor.core.kit.router.ActivityRouter;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Base for screens backed by presenter type P; the hooks it calls but does not define, such as
 * createPresenter, getLayoutId and initView, are supplied by XXActivity or the subclass.
 */
public abstract class XActivity<P extends BasePresenter> extends XXActivity< P> {
    /**
     * Null until onCreate assigns it, so getLifecycleHelper, the loading dialogs and the
     * preference read all depend on onCreate having run.
     */
    public Activity activity;
    private P presenter;
    private RxPermissions permissions;
    private FloatingView floatingView;
    /**
     * Static, so one click window is shared by every activity in the process, not kept per screen.
     */
    private static long lastClickTime;
    private Unbinder unbinder;
    /**
     * Defaults to false and is read from preferences at the end of onCreate; while it is false,
     * onResume and onPause send no StatService page events.
     */
    private boolean isFirstOpenApp = false;

    private LoadingDialog loadingDialog;

    /**
     * 防止连击
     */
    public static synchronized boolean isNotFastClick() {
        // Example: with lastClickTime at 10000, a call at 11500 is rejected (1500 < 2000) and does
        // not move the window, so a call at 12100 passes and sets lastClickTime to 12100.
        long cutTime = System.currentTimeMillis();
        if (cutTime - lastClickTime < 2000) {
            return false;
        }
        lastClickTime = cutTime;
        return true;
    }

    /**
     * 获取Presenter
     */
    public P getPresenter() {
        // Creates the presenter lazily on first use; if createPresenter returns null, each call
        // tries again and this returns null.
        if (presenter == null) {
            presenter = createPresenter();
        }

        // Attaches this activity as the view only when the presenter has none, so repeated calls
        // do not re-attach.
        if (presenter != null && !presenter.hasV()) {
            presenter.attachV(this);
        }
        return presenter;
    }

    /**
     * 创建动态权限处理对象
     *
     */
    protected RxPermissions createPermissions() {
        // Each call builds a new RxPermissions and overwrites the field; logging follows
        // AppConfig.debugEnabled.
        permissions = new RxPermissions(this);
        permissions.setLogging(AppConfig.debugEnabled);
        return permissions;
    }

    /**
     * 获取生命周期控制辅助类
     */
    protected PageLifecycle getLifecycleHelper() {
        // Built lazily from the activity field, so the first call must come after onCreate;
        // onDestroy clears it again after destroying it.
        if (lifecycleHelper == null) {
            lifecycleHelper = LifecycleFactory.create(activity);
        }
        return lifecycleHelper;
    }

    private PageLifecycle lifecycleHelper;

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        // Ignores nonRoot and always passes true, so the task moves back even when this activity
        // is not its root.
        return super.moveTaskToBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setNavigationBarColor exists only from API 21, hence the version check; it runs before
        // super.onCreate.
        if(Build.VERSION.SDK_INT >= 21){
            this.getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.white));
        }
        super.onCreate(savedInstanceState);
        activity = this;
        // Creates and attaches the presenter before any layout work, so views set up later can
        // already call it.
        getPresenter();

        //这个是可以沉浸式工程
        if (getClass().getSimpleName().equals("SplashActivity")) {
            ImmersionBar.with(this).statusBarColor("#fe945e").statusBarDarkFont(true, 1.0f).init();
        } else if (getClass().getSimpleName().equals("EnvelopeRecordActivity") || getClass().getSimpleName().equals("EnvelopeDetailsActivity")||getClass().getSimpleName().equals("OneKeyToGetActivity")) {
            ImmersionBar.with(this).statusBarColor("#ff6a60").statusBarDarkFont(true, 1.0f).init();
        } else if (getClass().getSimpleName().equals("UserChangeBGActivity")) {
            ImmersionBar.with(this).statusBarColor("#000000").statusBarDarkFont(false, 1.0f).init();
        } else if (getClass().getSimpleName().equals("PaymentDetailsActivity")) {
            ImmersionBar.with(this).statusBarColor("#ffF2F2F2").statusBarDarkFont(true, 1.0f).init();
        } else if (getClass().getSimpleName().equals("RCVideoCaptActivity")) {
            ImmersionBar.with(this).statusBarColor("#FF343434").statusBarDarkFont(true, 1.0f).init();
        } else if (getClass().getSimpleName().equals("UserMyReleaseSquareActivity")
                || getClass().getSimpleName().equals("UserMyReleaseActivity")
                || getClass().getSimpleName().equals("UserSquareActivity")) {
            ImmersionBar.with(this).fitsSystemWindows(true).transparentStatusBar().statusBarDarkFont(true, 1.0f).init();
        } else {
            ImmersionBar.with(this).statusBarColor("#FFFFFF").statusBarDarkFont(true, 1.0f).init();
        }

        // A subclass that returns 0 or less must call setContentView itself; ButterKnife binding
        // and initViews then do not run here, but initView below still does.
        if (getLayoutId() > 0) {//如果子类没有setContentView，根据Layout id来加载试图
            setContentView(getLayoutId());
            bindUI(null);
            initViews();//子类可覆盖此方法来实现view的初始化设置操作。
        }
        initView(savedInstanceState);

        ActivityStack.getInstance().addActivity(this);

        //判断进程是否被杀活着，如果程序退入到后台，这里  BassApp.getSelectedIndex()==-1的话，就是被后台杀死
        if(BassApp.getSelectedIndex()==-1){
            Logger.log("【进程被后台杀死或回收】=========================================","-------------XActivity-------");
            ActivityRouter.from(this).to(SplashActivity.class).launch();
            finish();
        }

        isFirstOpenApp = PreferenceHelper.getInstance(activity).getBoolean("is_first_open_app", false);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The default getMenuResId of 0 means no menu is inflated; subclasses return a menu
        // resource id to get one.
        if (getMenuResId() > 0) {
            getMenuInflater().inflate(getMenuResId(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 菜单ID, 子类覆盖
     *
     * @return 菜单id
     */
    public int getMenuResId() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart under the same isEventBusEnabled check, so a
        // subclass must return the same value in both places.
        if (isEventBusEnabled()) {
            EventBusUtil.getInstance().unregister(this);
        }
        if (getPresenter() != null) {
            getPresenter().detachV();
        }
        getLifecycleHelper().destroy();

        // Cleared after teardown so a destroyed activity keeps no presenter or lifecycle helper.
        presenter = null;
        lifecycleHelper = null;

        // The dialog is dismissed and cancelled but the field is not cleared here.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
        }

        // Mirrors the addActivity call in onCreate.
        ActivityStack.getInstance().removeActivity(this);
        Logger.log("【XActivity基类生命周期】=========================================","-------------onDestroy-------");
    }

    @Override
    public void bindUI(View rootView) {
        // rootView is ignored; binding always targets this activity, and the Unbinder is kept in
        // the field.
        unbinder = ButterKnifeBinder.bind(this);
    }

    public void initViews() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        getLifecycleHelper().pause();
        // The simple class name is also used in onResume, so each StatService onPageStart and
        // onPageEnd pair carries the same page name.
        String mPageName = this.getClass().getSimpleName();
        if(isFirstOpenApp){
            StatService.onPageEnd(this, mPageName);
        }

        Logger.log("【XActivity基类生命周期】=========================================","-------------onPause-------");
    }

    @Override
    protected void onResume() {
        super.onResume();
        getLifecycleHelper().resume();
        String mPageName = this.getClass().getSimpleName();
        if(isFirstOpenApp){
            StatService.onPageStart(this, mPageName);
        }

        Logger.log("【XActivity基类生命周期】=========================================","-------------onResume-------");

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isEventBusEnabled()) {
            EventBusUtil.getInstance().register(this);
        }

        Logger.log("【XActivity基类生命周期】=========================================","-------------onStart-------");

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any floating view is removed whenever the activity stops, so it must be shown again
        // after a restart.
        if (floatingView != null) {
            floatingView.remove();
            floatingView = null;
        }
    }

    /**
     * 功能描述：事件总线是否可用,默认为不可用， 子类覆写此方法
     */
    public boolean isEventBusEnabled() {
        return false;
    }

    public void showToast(Context context, String msg) {
        ToastUtils.show(context, msg);
    }


    protected void openActivity(Class<?> targetActivity, Bundle bundle) {
        Intent intent = new Intent(this, targetActivity);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 隐藏软键盘
     */
    protected void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window's decor exists, and then nothing is hidden.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 显示软键盘
     */
    protected void showSoftInput2(EditText editText) {
        editText.requestFocus();//请求焦点
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        //参数1：视图对象
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        //表示软键盘在恰当的时候显示。
    }




    /**
     * 描述：输出提示文字
     */
    public void showLoading(int res, String msg) {
        Logger.log("talk","是否调用 loading ");
        // Each call closes any tracked dialog before replacing it, so hideLoading or onDestroy
        // only has the latest one left to close.
        hideLoading();
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setImageRes(res);
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }


    /**
     * 描述：输出提示文字
     */
    public void showLoadingCancelable(int res, String msg,boolean isCancel) {
        Logger.log("talk","是否调用 loading ");
        // Same flow as showLoading, but it also sets whether the user can cancel the dialog.
        hideLoading();
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setImageRes(res);
        loadingDialog.setMessage(msg);
        loadingDialog.setCanCancel(isCancel);
        loadingDialog.show();
    }


    /**
     * 描述：关闭Loading对话框
     */
    public void hideLoading() {
        Logger.log("talk","是否调用 hideBaseLoadingView  ");
        // Both branches do the same work: any tracked dialog is cancelled and forgotten whether or
        // not it is showing, and a null field makes this a no-op.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog = null;
        }else if (loadingDialog != null){
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }








}
