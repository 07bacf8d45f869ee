/*
 * Common base for update notifiers: when an update is ready it calls getStatus on the item, then
 * scheduleShow, which by default prompts at once. showPrompt uses the install checks and the
 * config to pick one of three pairs of click intent and positive action, and it hands the chosen
 * pair to the subclass's show. In the secondary and fallback pairs, the deep-link variants apply
 * only to default items that are not package links.
 */
package app.notify;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;

import app.browser.UrlOpener;
import update.install.UpdateInstaller;
import update.launch.InstallChecks;
import update.launch.MarketLauncher;
import app.market.AppInfo;
import app.prompt.NotificationHelper;
import com.miralor.ContextListener;
import com.miralor.UpdateCheckTask;

@SuppressLint("LongLogTag")
abstract class BaseNotifier extends UpdateCheckTask {

	public BaseNotifier(Context context, String jobKey) {
		super(context, jobKey);
	}

	/**
	 * Being final, this method leaves scheduleShow as the only place where subclasses can change
	 * timing.
	 */
	@Override
	public final void onUpdateReady(AppInfo item) {
		item.getStatus(context);
		scheduleShow(item);
	}

	@Override
	protected boolean checkUpdateState(AppInfo info) {
		return super.checkUpdateState(info);
	}

	protected void scheduleShow(AppInfo item) {
		showPrompt(context, item);
	}

	private void showOfficialUrl(Context context, AppInfo item) {
		PendingIntent intent = NotificationHelper.createOfficialIntent(context, item, getCreatedAt(), getKey());
		String url = UpdateManager.getInstance().getConfig().getOfficialUrl();
		show(context, item, intent, new UrlOpener(url, item, getKey()));
	}

	private void showSecondary(Context context, AppInfo info) {
		show(context, info,
				chooseIntent(NotificationHelper.createDeepLinkIntent(context, info, getCreatedAt(), getKey()),
						NotificationHelper.createGpIntent(context, info, getCreatedAt(), getKey()), info),
				chooseIntent(createDeepLinkListener(info), new MarketLauncher(info, getKey()), info));
	}

	private void showFallback(Context context, AppInfo item) {
		show(context, item,
				chooseIntent(NotificationHelper.createDeepLinkIntent(context, item, getCreatedAt(), getKey()),
						NotificationHelper.createInNoxIntent(context, item, getCreatedAt(), getKey()), item),
				chooseIntent(createDeepLinkListener(item), new UpdateInstaller(item, false, getKey()), item));
	}

	private static ContextListener<Context> createDeepLinkListener(final AppInfo item) {
		return new ContextListener<Context>() {
			@Override
			public boolean accept(Context context) {
				UpdateManager.getInstance().handleDeepLink(context, item);
				// Returns true whatever handleDeepLink reports.
				return true;
			}
		};
	}

	protected void showPrompt(Context context, AppInfo item) {
		boolean canShowUpdate = InstallChecks.canShowUpdate(context, item);
		boolean isSideloaded = InstallChecks.isSideloaded(context);

		// If the update can be shown, an official URL is configured and the app is sideloaded, the
		// official URL is used. If it can be shown otherwise, the deep link or the market launcher
		// is used. If it cannot be shown, the deep link or the installer is used.
		if (canShowUpdate) {
			if (!TextUtils.isEmpty(UpdateManager.getInstance().getConfig().getOfficialUrl()) && isSideloaded) {
				showOfficialUrl(context, item);
			} else {
				showSecondary(context, item);
			}
		} else {
			showFallback(context, item);
		}
	}


	protected abstract void show(Context context, AppInfo updateItem, PendingIntent action,
			ContextListener<Context> positiveAction);

	/**
	 * A default item that is not a package link gets the first argument; a non-default item, or a
	 * default package link, gets the second. Applying the same rule to both intent and listener
	 * keeps them matched.
	 */
	private static <T> T chooseIntent(T on, T off, AppInfo info) {
		if (info.isDefault() && !info.isPackageLink()) {
			return on;
		} else {
			return off;
		}
	}
}
