/*
 * Base screen for the app's activities, generic over a presenter type T. onCreate runs a fixed
 * sequence: window flags, the subclass layout, registration with ActivityStack, toolbar and title
 * setup, and status-bar coloring, then the subclass hooks initView and loadData. Subclasses steer
 * that sequence by overriding the small getter hooks. Each onResume runs a runtime-permission
 * check over getPermissions and reports through onPermissionGranted or onPermissionDenied; after a
 * denial, a dialog offers the app's settings page. It also provides cached view lookup, an
 * empty-state view for lists, and handling for the back key, the up button and the soft keyboard.
 */
package com.rendalio.user.framework.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.rendalio.user.R;
import com.rendalio.user.framework.AppUtils;
import com.rendalio.user.framework.stack.ActivityStack;
import com.rendalio.user.framework.stack.CommonUtils;
import com.rendalio.user.framework.widget.MyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity<T extends ModelView> extends AppCompatActivity implements View.OnClickListener, BaseView {

    protected Toolbar toolbar;
    private TextView titleView;
    private View emptyView;
    /**
     * Never assigned in this class; subclasses set it.
     */
    public T presenter;
    /**
     * True until a permission request is denied; from then on onResume no longer runs the
     * permission check for this instance.
     */
    private boolean checkPermission = true;
    /**
     * Maps a view id to the view found for it; entries are never removed.
     */
    private Map<Integer, View> viewCache = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup, including one thrown from a subclass's initView or
        // loadData, is printed and thrown on to the crash handler, so no half-built screen stays
        // open.
        try {
            super.onCreate(savedInstanceState);
            // Must come before setContentView, because Android throws if requestFeature is called
            // after content has been added.
            setupWindowFlags();
            // A zero id skips setContentView, so the toolbar lookups below find nothing and the
            // toolbar setup is skipped.
            if (getLayoutId() != 0)
                setContentView(getLayoutId());
            // 把界面入栈，控制页面的销毁和退出
            ActivityStack.INSTANCE.push(this);
            // Both ids are optional. Without R.id.toolbar, setupToolbar is skipped and
            // setTitleText does nothing.
            toolbar = findViewById(R.id.toolbar);
            titleView = findViewById(R.id.tv_toolbar_title);
            if (toolbar != null)
                setupToolbar();
            // This must follow setContentView because the KitKat branch of initScreen reads the
            // first child of the content view. initView and loadData run after it, so subclasses
            // find the toolbar and screen already configured.
            initScreen(savedInstanceState);
            initView();
            loadData();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the push made in onCreate, so the stack only holds screens that have not been
        // destroyed.
        ActivityStack.INSTANCE.killActivity(this);
    }

    protected int getLayoutId() {
        return 0;
    }

    /**
     * 获取 Toolbar 的文字
     *
     * @return 返回文字
     */
    protected int getTitleRes() {
        return R.string.app_name;
    }

    /**
     * 如果该界面不需要显示 Up键 则复写并返回 false
     *
     * @return 默认显示
     */
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    /**
     * 如果该界面不需要显示可以复写并返回 false
     *
     * @return 是否显示 Toolbar
     */
    protected boolean isToolbarShown() {
        return true;
    }

    /**
     * 返回改界面是否全屏（需要隐藏状态栏）
     *
     * @return 默认全屏
     */
    protected boolean isFullscreenEnabled() {
        // Only consulted when isToolbarShown returns false, since a shown toolbar keeps the status
        // bar visible.
        return true;
    }

    /**
     * 获取NavigationIcon图标
     *
     * @return 资源id
     */
    protected int getNavigationIconRes() {
        // Zero keeps the toolbar's default up icon.
        return 0;
    }

    /**
     * 获取StatusBar的颜色
     *
     * @return 资源id
     */
    protected int getStatusBarColorRes() {
        return R.color.colorPrimary;
    }

    /**
     * Only screens that hide the toolbar drop the window title, and of those only fullscreen ones
     * also hide the status bar.
     */
    protected void setupWindowFlags() {
        if (!isToolbarShown()) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            if (isFullscreenEnabled()) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    protected void initScreen(Bundle savedInstanceState) {
        // Trace of the cases: a hidden toolbar with fullscreen leaves no status bar to color, so
        // nothing happens; every other combination colors the bar.
        if (isToolbarShown() || !isFullscreenEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 5.0 以后
                // On API 21 and above the translucent flag is cleared, so the window draws the bar
                // background itself in the chosen color.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(getResources().getColor(getStatusBarColorRes()));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && ((ViewGroup) findViewById(android.R.id.content)).getChildCount() > 0) { // 4.4 到 5.0
                // Translucent bars let content slide under them, so the layout's first child fits
                // system windows to get padding, and the tint manager paints the color behind the
                // bar. The child-count check skips this when no layout was set. Below KitKat
                // nothing is done.
                ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
                rootView.getChildAt(0).setFitsSystemWindows(true);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

                // 用状态栏颜色资源进行着色
                SystemBarTintManager tintManager = new SystemBarTintManager(this);

                tintManager.setStatusBarTintEnabled(true);
                tintManager.setStatusBarTintResource(getStatusBarColorRes());
            }
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 设置 Toolbar ,并且将其设置为 ActionBar
     */
    private void setupToolbar() {
        // Sets the text in tv_toolbar_title before the toolbar becomes the action bar; a zero
        // resource leaves the title untouched.
        int titleRes = getTitleRes();
        if (titleRes != 0) {
            showTitle(titleRes);
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (isHomeAsUpEnabled()) {
            // The built-in title is hidden because the title is shown in the separate
            // tv_toolbar_title view.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

            if (getNavigationIconRes() != 0) {
                toolbar.setNavigationIcon(getNavigationIconRes());
            }
        }
        // The toolbar still becomes the support action bar even when it is hidden.
        if (!isToolbarShown()) {
            toolbar.setVisibility(View.GONE);
        }

    }

    /**
     * 标题
     *
     * @param titleRes 资源id
     */
    public void showTitle(int titleRes) {
        // A zero resource is ignored, so the current title stays.
        if (titleRes != 0) {
            setTitleText(getString(titleRes));
        }
    }

    /**
     * 标题
     *
     * @param title 文字
     */
    public void setTitleText(String title) {
        // Null or empty text falls back to the app name; for example, setTitleText(null) shows
        // R.string.app_name.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.app_name);
        }

        if (toolbar != null) {
            // Blanks the toolbar's own title so only tv_toolbar_title shows text.
            toolbar.setTitle("");//屏蔽toolBar的title
            titleView.setText(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button closes this screen instead of navigating to a parent activity.
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On screens where isHomeAsUpEnabled is false, back-key presses are consumed here and
        // never reach super, so the back key cannot leave those screens.
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                event.getKeyCode() == KeyEvent.KEYCODE_BACK && !isHomeAsUpEnabled()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches no child view consumed reach this method. With a focused view, the touch
        // just closes the keyboard; its result is returned and super is not called.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 根据id获取控件，结果会被缓存
     */
    protected <T extends View> T findViewCached(@IdRes int viewId) {
        // A missing id is stored as null, and get then returns null again, so it is looked up anew
        // on each call. Because entries are never evicted, replacing the content view later still
        // returns the earlier instances.
        View view = viewCache.get(viewId);
        if (view == null) {
            view = super.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong type throws ClassCastException where the caller
        // assigns the result.
        return (T) view;
    }

    /**
     * 根据ID获取 TextView
     *
     * @param viewId id
     * @return TextView
     */
    public TextView findTextView(int viewId) {
        // The typed finders rely on generic inference from their return type, so the id must name
        // a view of that type.
        return findViewCached(viewId);
    }

    /**
     * 根据ID获取 Button
     *
     * @param id id
     * @return Button
     */
    public Button findButton(int id) {
        return findViewCached(id);
    }

    /**
     * 根据ID获取 ImageView
     *
     * @param id id
     * @return ImageView
     */
    public ImageView findImageView(int id) {
        return findViewCached(id);
    }

    /**
     * 根据ID获取 EditText
     *
     * @param id id
     * @return 返回 EditText
     */
    public EditText findEditText(int id) {
        return findViewCached(id);
    }

    /**
     * 根据ID获取 MyRecyclerView
     *
     * @param id id
     * @return 返回 MyRecyclerView
     */
    public MyRecyclerView findRecyclerView(int id) {
        return findViewCached(id);
    }

    /**
     * 获取文本框内容
     *
     * @param viewId id
     * @return 文本
     */
    public String getTextOf(int viewId) {
        // The id must name an EditText; an unknown id makes findEditText return null, and reading
        // its text then throws NullPointerException.
        return findEditText(viewId).getText().toString();
    }

    /**
     * 显示 空数据 的界面
     *
     * @param targetView 继承于 ListView ，或 RecyclerView
     * @param contentView 父视图(确定显示的空视图的位置，为空则默认居中)
     */
    public void showEmptyView(ViewGroup targetView, @Nullable ViewGroup contentView) {
        // Uses the default no-data text and icon, with no click handling.
        showEmptyView(targetView, contentView, "没有数据", R.drawable.icon_no_data, null);
    }

    public void showEmptyView(ViewGroup targetView, ViewGroup contentView, String msg, int res, @Nullable View.OnClickListener listener) {
        // A null targetView does nothing.
        if (targetView != null) {
            if (emptyView == null) {
                // The first call builds the view hidden. ListView and MyRecyclerView receive it
                // through setEmptyView and manage its visibility from then on.
                emptyView = getLayoutInflater().inflate(R.layout.view_list_empty, null);
                ((TextView) emptyView.findViewById(R.id.no_data_title)).setText(msg);
                ((ImageView) emptyView.findViewById(R.id.no_data_image)).setImageResource(res);
                emptyView.setVisibility(View.GONE);
                if (listener != null) {
                    emptyView.setOnClickListener(listener);
                }

                // With a contentView the empty view is placed inside it; otherwise it is laid over
                // the whole window, filling it and centered.
                if (contentView != null) {
                    contentView.addView(emptyView);
                } else {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.gravity = Gravity.CENTER;
                    addContentView(emptyView, lp);
                }

                // Other list types are not wired, so for them the view stays GONE.
                if (targetView instanceof ListView) {
                    ((ListView) targetView).setEmptyView(emptyView);
                } else if (targetView instanceof MyRecyclerView) {
                    ((MyRecyclerView) targetView).setEmptyView(emptyView);
                }
            } else {
                ((TextView) emptyView.findViewById(R.id.no_data_title)).setText(msg);
                ((ImageView) emptyView.findViewById(R.id.no_data_image)).setImageResource(res);
                if (listener != null) {
                    // Clickability follows the listener, so a call without a listener makes the
                    // view non-clickable.
                    emptyView.setClickable(true);
                    emptyView.setOnClickListener(listener);
                } else {
                    emptyView.setClickable(false);
                }
            }
        }
    }

    @Override
    public void dismissLoading() {
        AppUtils.dismissLoading();
    }

    @Override
    public void showToast(String msg) {
        CommonUtils.showToast(this, msg);
    }

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * Runs once in onCreate, right after initView.
     */
    protected abstract void loadData();

    /**
     * 权限全部被允许后的回调
     */
    protected abstract void onPermissionGranted();

    /**
     * 权限申请被拒绝,看需求处理
     */
    protected abstract void onPermissionDenied();

    /**
     * 获取所需要的权限
     */
    protected abstract String[] getPermissions();

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume while checkPermission is true, so when everything is granted
        // onPermissionGranted fires on each resume, not just once.
        if(checkPermission)
            requestPermissions();
    }

    /**
     * 运行时权限处理
     */
    protected void requestPermissions() {
        // Below API 23, or with every permission already granted, nothing is requested and
        // onPermissionGranted is called at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //获取被拒绝的权限列表
            List<String> deniedPermissionList = getDeniedPermissions(getPermissions());
            // An empty getPermissions array yields an empty list and goes straight to
            // onPermissionGranted. A null array throws in the for-each of getDeniedPermissions.
            if (deniedPermissionList != null && deniedPermissionList.size() > 0) {
                // Only the permissions still missing are requested; the same request code is
                // matched in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, deniedPermissionList.toArray(new String[deniedPermissionList.size()]), 2020);
                return;
            }
        }
        onPermissionGranted();
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    private List<String> getDeniedPermissions(String[] permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            // A permission is listed if it is not granted, or if the system says a rationale
            // should be shown for it.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for any other request code are ignored here.
        if (requestCode == 2020) {
            // On denial the order is: subclass callback, then the dialog, then clearing the flag.
            // Later resumes, including the return from the settings page, then skip the check and
            // no longer call onPermissionGranted.
            if (!allGranted(grantResults)) {
                onPermissionDenied();
                showPermissionDialog();
                checkPermission = false;
            } else {
                onPermissionGranted();
            }
        }
    }

    /**
     * An empty grantResults array, as from an interrupted request, counts as not granted.
     */
    private boolean allGranted(int[] grantResults) {
        // Example: {GRANTED, DENIED} starts true, hits DENIED and returns false; {GRANTED} stays
        // true.
        boolean result = grantResults.length > 0;
        for (int granted : grantResults) {
            if (granted != PackageManager.PERMISSION_GRANTED) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 以对话框形式提示用户去应用设置界面修改
     */
    protected void showPermissionDialog() {
        // The message embeds getPermissionName, which subclasses can override to name the missing
        // permission.
        new AlertDialog.Builder(this)
                .setTitle("提示信息")
                .setMessage("当前应用缺少" + getPermissionName() + "权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling closes this screen.
                        finish();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                    }
                })
                .show();
    }

    /**
     * 跳转到应用权限设置界面
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI opens the details page for this app in the system settings.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    protected String getPermissionName() {
        // Default text used in the permission dialog.
        return "必要";
    }
}
