/*
 * Timer task, run every 500 ms from DI_EnableKeyboardActivity, that watches for the user finishing
 * keyboard setup in system settings. Each run finds the foreground package name. When that is the
 * settings package and this app's keyboard is enabled, it relaunches DI_MainActivity in a fresh
 * task and cancels itself so it does not fire again.
 */
package com.wellafen.myphotokeyboard;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;
import java.util.TimerTask;

public class DI_InputMethodChangedReceiver extends TimerTask {
    Context ctx;
    ActivityManager actMgr;
    boolean isFrmApp;

    public DI_InputMethodChangedReceiver(Context App,
                                         boolean isFromApp) {
        ctx = App;
        actMgr = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);

    }

    @Override
    public void run() {
        // Polls the foreground package and returns to the app once the keyboard is enabled in settings
        String currentPackageName = "com.android.settings";
        try {
            List< ActivityManager.RunningTaskInfo > runningTaskInfoList = actMgr.getRunningTasks(1);
            if(!runningTaskInfoList.isEmpty()) {
                if (runningTaskInfoList.get(0).topActivity.getPackageName().equals(ctx.getPackageName())){
                }
            }

            // Above API 20 the first running process name is used; older versions read the top
            // activity of the current task.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                currentPackageName = actMgr.getRunningAppProcesses().get(0).processName;
            } else {
                currentPackageName = actMgr.getRunningTasks(1)
                        .get(0).topActivity.getPackageName();
            }

        } catch (Exception e) {
            // Fallback when the lookup above throws; if this throws as well, the default value
            // stays.
            try {

                ComponentName componentInfo = actMgr.getRunningTasks(1)
                        .get(0).topActivity;
                currentPackageName = componentInfo.getPackageName();

            } catch (Exception ex) {

            }
        }
        if (currentPackageName.equals("com.android.settings")) {


            if (KeyboardIsEnabled(ctx)) {
                Intent dialogIntent = new Intent(ctx, DI_MainActivity.class);
                // NEW_TASK is needed because ctx is an application context, not an activity;
                // CLEAR_TASK replaces whatever task already holds the main activity.
                dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ctx.startActivity(dialogIntent);

                // Without this, the main screen would be launched again on every later run.
                this.cancel();
            }
        }
    }

    /**
     * Substring test: true when the package name appears anywhere in the text of the enabled input
     * method list.
     */
    private boolean KeyboardIsEnabled(Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> list = imm.getEnabledInputMethodList();
        String str = list.toString();
        if (str.contains(context.getPackageName())) {
            return true;
        }
        return false;
    }
}
