/*
 * Replaces the process-wide uncaught exception handler with a singleton that shows a long toast,
 * waits, and then passes the exception to whichever default handler was installed before. init
 * must run first: it stores the context used for the toast and saves the previous handler, and
 * only then installs this one.
 */
package com.zalronix.app.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类, 当程序发生Uncaught异常的时候,有该类来接管程序.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

  private static final String TAG = "CrashHandler";

  @SuppressLint("StaticFieldLeak")
  private static CrashHandler INSTANCE = new CrashHandler();
  private Context context;
  private Thread.UncaughtExceptionHandler defaultHandler;
  private Map<String, String> crashInfo = new HashMap<>();
  private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

  private CrashHandler() {

  }

  public static CrashHandler getInstance() {
    return INSTANCE;
  }

  public void init(Context context) {
    this.context = context;
    // Saved before being replaced, so the exception still reaches the earlier handler after the
    // toast.
    defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(this);
  }

  @Override
  public void uncaughtException(Thread t, Throwable e) {
    handleException(e);
    // The toast gets time to show, then the saved default handler ends the process.
    try {
      Thread.sleep(3000);
    } catch (InterruptedException ignored) {
    }
    // If no handler was saved, the crashing thread just returns after the wait.
    if (defaultHandler != null) {
      defaultHandler.uncaughtException(t, e);
    }
  }

  /**
   * 自定义错误处理,在新线程中弹出异常提示.
   *
   * @param ex 异常
   */
  private void handleException(Throwable ex) {
    if (ex == null) {
      return;
    }
    new Thread() {
      @Override
      public void run() {
        // Toast needs a thread with a Looper, so this new thread prepares one; loop() does not
        // return, so the thread lives until the process ends.
        Looper.prepare();
        Toast.makeText(context, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_LONG).show();
        Looper.loop();
      }
    }.start();
  }
}
