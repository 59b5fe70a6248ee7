package com.zalronix.commonlibrary;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.liulishuo.filedownloader.FileDownloader;
import com.zalronix.app.config.CrashHandler;
import com.zalronix.dataservicelibrary.retrofit.RetrofitManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The Application: app-wide setup and the stack of live activities (BaseActivity pushes and pops
 * itself).
 */
public class App extends Application {

    /**
     * Null until onCreate runs; instance, getInstance and getAppContext all return it.
     */
    public static App instance;

    /**
     * Changed from activity lifecycle callbacks on the main thread; the list is not synchronized.
     */
    public final List<Activity> activityStack = new ArrayList<>();

    public static App instance() {
        return instance;
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so CrashHandler and everything later in onCreate can reach getInstance.
        instance = this;
        CrashHandler.getInstance().init(this);
        FileDownloader.setup(this);
        // Pictures load through the API's client, so the stocktrade.server setting points them too.
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(RetrofitManager.INSTANCE.getClient()));
        // DownLoadManager posts its progress to the "download" channel.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Creating an existing channel id again keeps the user's settings, so this can run on
            // every start. LOW importance shows progress without sound.
            manager.createNotificationChannel(new NotificationChannel("download", "下载", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public boolean hasActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            // Exact class match: a subclass of cls does not count.
            if (activity.getClass() == cls) return true;
        }
        return false;
    }

    public boolean isActivity(Class<?> cls) {
        return hasActivity(cls);
    }

    /**
     * Finishes every live activity of this class and takes it off the stack at once.
     */
    public void finishActivity(Class<?> cls) {
        // Iterates a copy because removing from the list inside a for-each would throw
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass() == cls) {
                // Removed now rather than in onDestroy, so hasActivity is false right after this
                // call.
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }

    public void removeActivity(Class<?> cls) {
        finishActivity(cls);
    }
}
