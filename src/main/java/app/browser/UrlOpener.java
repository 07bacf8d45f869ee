/*
 * Opens a url with a view intent, letting the update config claim it first and falling back to the
 * market launcher when starting the activity throws. open returns whatever the interceptor, the
 * activity start or the launcher reports.
 */
package app.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import update.launch.MarketLauncher;
import app.market.AppInfo;
import app.notify.UpdateManager;

import com.miralor.ContextListener;

public class UrlOpener implements ContextListener {
  private final String url;
  private final AppInfo info;
  private final String source;

  public UrlOpener(String url, AppInfo info, String source) {
    this.url = url;
    this.info = info;
    this.source = source;
  }

  // Falls back to the market launcher when no activity can open the url.
  private boolean startActivityOrFallback(Context context) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(url));
    // The flag is needed because the context passed in need not be an Activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      context.startActivity(intent);
    } catch (Exception e) {
      MarketLauncher launcher = new MarketLauncher(info, source);
      return launcher.launch(context);
    }
    return true;
  }

  public boolean open(Context context) {
    if (UpdateManager.getInstance().getConfig().onInterceptGotoOfficialUrl(context, url)) {
      return true;
    }
    return startActivityOrFallback(context);
  }

  /**
   * The argument is cast straight to Context, so any other type throws ClassCastException.
   */
  @Override public boolean accept(Object context) {
    return open((Context) context);
  }
}
