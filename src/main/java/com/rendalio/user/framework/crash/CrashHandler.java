/*
 * Uncaught-exception handler that, when ActivityStack has an activity on top, does two things. It
 * appends a crash report to a log file in app storage, and it shows a dialog on its own looper
 * thread. The dialog counts down six seconds and offers to restart from SplashActivity or to exit.
 * When the countdown ends, or exit is chosen, ActivityStack is cleared and the process is killed.
 * The crash is passed to the thread-wide default handler only when handleCrash returns false,
 * which happens for a null throwable or an empty stack. The device-information header is written
 * only when the log file is first created.
 */
package com.rendalio.user.framework.crash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.view.Gravity;
import android.widget.TextView;

import com.rendalio.user.base.SplashActivity;
import com.rendalio.user.framework.stack.ActivityStack;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Description : 在捕获到异常之后，重启app
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler{

    /**
     * The activity on top at crash time. It supplies the dialog context, the package info and the
     * log directory.
     */
    private Activity activity;
    /**存储设备信息*/
    private Map<String,String> deviceInfo = new HashMap<>();
    /**错误日志目录*/
    private String crashDir = "/crash/";
    /**
     * One file name reused for every crash, so reports accumulate in a single log.
     */
    private String crashFileName = "crash.log";

    /**
     * The only instance is created when CrashHandlerHolder is first initialised, through
     * getInstance.
     */
    private CrashHandler(){}

    public static class CrashHandlerHolder{
        private static final CrashHandler instance = new CrashHandler();
        public static CrashHandler getInstance(){
            return instance;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        if(!handleCrash(thread,ex)&&defaultHandler!=null){
            defaultHandler.uncaughtException(thread,ex);
        }
    }

    /**
     * 处理异常
     * @param thread 发生异常的线程
     * @param ex 发生的异常
     * @return false 表示没有处理异常
     */
    private boolean handleCrash(Thread thread, Throwable ex) {
        if(ex==null){
            return false;
        }
        // This must be set before the CrashDialog below is built, because that object's field
        // initialisers create a TextView from activity.
        activity = ActivityStack.INSTANCE.peek();
        if(activity==null){
            return false;
        }
        // The dialog thread starts first, then the log is written on the crashing thread.
        // Returning true keeps the crash from reaching the default handler.
        new Thread(new CrashDialog(thread)).start();
        ex.printStackTrace();
        saveCrashLog(thread,ex);
        return true;
    }

    private  class CrashDialog implements Runnable{
        /**
         * These initialisers run in the constructor on the crashing thread. The starting text of 6
         * seconds matches the 6000 ms timer below.
         */
        TextView messageView = new TextView(activity);
        String message = "程序崩溃中："+6+"s";
        Thread crashThread;
        CrashDialog(Thread crashThread){
            this.crashThread = crashThread;
        }


        @Override
        public void run() {

            // This thread needs its own looper because both the no-argument Handler and the
            // CountDownTimer deliver their messages through the current thread's looper.
            Looper.prepare();

            final Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // msg.what carries the whole seconds left, as computed in onTick.
                    message = "程序崩溃中："+msg.what+"s";
                    messageView.setText(message);
                }
            };
            messageView.setGravity(Gravity.CENTER_HORIZONTAL);
            messageView.setText(message);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity)
                    .setTitle("提示").setView(messageView)
                    .setPositiveButton("重启", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent reBoot = new Intent(activity, SplashActivity.class);
                            reBoot.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(reBoot);
                            // The process is killed only if the main thread crashed. Otherwise
                            // SplashActivity starts in the running process. The countdown is not
                            // cancelled here, so onFinish still runs when it ends.
                            if(crashThread.getName().equals("main")){
                                Process.killProcess(Process.myPid());
                            }
                        }
                    }).setNegativeButton("结束", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityStack.INSTANCE.clear();
                            Process.killProcess(Process.myPid());
                        }
                    });
            dialogBuilder.create().show();

            // 6000 ms in total with 1000 ms ticks. Each tick sends millisUntilFinished / 1000,
            // truncated; for example, 4800 ms left shows as 4.
            new CountDownTimer(6000,1000){

                @Override
                public void onTick(long millisUntilFinished) {
                    Message msg = handler.obtainMessage();
                    msg.what = (int)(millisUntilFinished/1000);
                    msg.sendToTarget();
                }

                @Override
                public void onFinish() {
                    ActivityStack.INSTANCE.clear();
                    Process.killProcess(Process.myPid());
                }
            }.start();
            // Blocks here, handling timer and handler messages until the process is killed.
            // Nothing in this class quits the loop.
            Looper.loop();
        }
    }


    /**
     * Fills the deviceInfo field, which keeps its entries between calls, and returns one key=value
     * line per entry. The lines come out in HashMap iteration order.
     */
    private StringBuffer collectDeviceInfo() {

        PackageManager pm = activity.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(info!=null){
            // A missing version name is written as the text "null".
            String versionName = info.versionName==null?"null":info.versionName;
            String versionCode = info.versionCode+"";
            deviceInfo.put("versionName",versionName);
            deviceInfo.put("versionCode",versionCode);
        }

        Field[] fields = Build.class.getDeclaredFields();
        for(Field field:fields){
            field.setAccessible(true);
            try {
                // get(null) reads static fields. A field that cannot be read, or whose value is
                // null, throws and is skipped by the empty catch.
                deviceInfo.put(field.getName(),field.get(null).toString());
            } catch (Exception ignore) {
            }
        }

        StringBuffer sb = new StringBuffer();

        for(Map.Entry<String, String> deviceInfoEntry:deviceInfo.entrySet()){
            sb.append(deviceInfoEntry.getKey()+"="+deviceInfoEntry.getValue()+"\n");
        }

        return sb;
    }

    /**
     * Builds one report: the formatted local time and the epoch milliseconds, then the thread's
     * name and id, then the stack trace of ex. After that, each cause in the chain is printed
     * again on its own, even though printStackTrace already lists them under the trace of ex.
     */
    private StringBuffer buildCrashReport(Thread thread,Throwable ex) {

        StringBuffer crashReport = new StringBuffer();

        long timeStamp = System.currentTimeMillis();
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String date = sDateFormat.format(new Date());
        crashReport.append(date+":").append(timeStamp).append("\n");

        crashReport.append("problem appears at thread:").append(thread.getName()+",its ID:"+thread.getId()+"\n");

        StringWriter crashLogWriter = new StringWriter();
        PrintWriter crashPrinter = new PrintWriter(crashLogWriter);
        ex.printStackTrace(crashPrinter);

        Throwable cause = ex.getCause();
        while (cause!=null){
            cause.printStackTrace(crashPrinter);
            cause = cause.getCause();
        }

        // Closing flushes the PrintWriter, so the StringWriter holds the full trace before it is
        // read.
        crashPrinter.close();
        crashReport.append(crashLogWriter.toString());

        return crashReport;
    }

    private void saveCrashLog(Thread thread,Throwable ex) {

        File log = null;
        String crashLogPath = "";
        // "mounted" is the state string for mounted external storage. In that state the log goes
        // under the app's external files directory.
        if("mounted".equals(Environment.getExternalStorageState())){
            //外部存储上的应用文件目录
            crashLogPath = activity.getExternalFilesDir(null)+crashDir;
        }else{
            //内部存储上的应用文件目录
            crashLogPath = activity.getFilesDir()+crashDir;
        }
        File crashDir = new File(crashLogPath);
        // Creates the directory and any missing parents. The result of mkdirs is not checked.
        if(!crashDir.exists()&&!crashDir.isDirectory()){
            crashDir.mkdirs();
        }
        log = new File(crashDir,crashFileName);
        // Checked before the stream opens, because opening a FileOutputStream creates the file.
        // Checking afterwards would never detect a new log.
        boolean ifNewCrash = !log.exists();


        BufferedOutputStream logWriter ;
        try {
            logWriter = new BufferedOutputStream(
                    new FileOutputStream(log,true));   //追加写入，不覆盖已有日志

            //新建日志文件时先写入设备信息
            if(ifNewCrash){
                logWriter.write(collectDeviceInfo().toString().getBytes());
            }
            // The text is encoded with the platform default charset.
            logWriter.write(buildCrashReport(thread,ex).toString().getBytes());
            logWriter.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
