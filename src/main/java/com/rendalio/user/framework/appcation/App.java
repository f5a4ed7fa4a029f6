/*
 * Application entry point that saves the application context in a static field and, once per
 * process, starts the push SDK, installs the crash handler and sets up the file downloader. The
 * static context is set before anything else because the push calls, RetrofitClient and
 * BaseCallback all read it through getAppContext.
 */
package com.rendalio.user.framework.appcation;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.igexin.sdk.PushManager;
import com.liulishuo.filedownloader.FileDownloader;
import com.rendalio.user.framework.crash.CrashHandler;
import com.rendalio.user.framework.stack.ActivityStack;
import com.rendalio.user.getui.PushIntentService;
import com.rendalio.user.getui.PushService;

public class App extends MultiDexApplication {

    private static final String TAG = App.class.getSimpleName();
    CrashHandler exceptionHandler;
    public int startCount = 0;
    ActivityStack activityStack = ActivityStack.INSTANCE;

    private static Context sContext;

    public static Context getAppContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getAppContext returns null until this assignment has run, so nothing that needs the
        // context may be used before onCreate.
        sContext = getApplicationContext();

        PushManager.getInstance().initialize(sContext, PushService.class);//init push service SDK

        // 注册推送消息接收服务
        PushManager.getInstance().registerPushIntentService(sContext, PushIntentService.class);

        // 为当前线程注册未捕获异常处理器
        exceptionHandler = CrashHandler.CrashHandlerHolder.getInstance();
        // The handler goes only on the thread running onCreate, which is the main thread, so
        // uncaught exceptions on worker threads do not reach it.
        Thread.currentThread().setUncaughtExceptionHandler(exceptionHandler);

        FileDownloader.setup(sContext);//fileloader init
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

}
