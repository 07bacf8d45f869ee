/*
 * Puts every call into the core behind flags. These are enabled, initStarted (set by the first
 * init) and initialized (set after the core's init succeeds on a background thread). init loads
 * classes on the main thread, then on thread SMI loads the native library and initializes the
 * core. Given both ids, it then sets the store, records the account id and requests a query id
 * whose result fills cachedQueryId. Until initialized is set, the getters return null and setData
 * returns -1.
 */
package org.velraria;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.device.NativeLoader;

import cn.shuzilm.core.Main;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ShuzilmManager {

	/**
	 * 是否已初始化
	 */
	private static volatile boolean initialized = false;
	
	/**
	 * Set by setStore; onEvent needs it as well as initialized.
	 */
	private static volatile boolean storeSet = false;
	
	/**
	 * Flipped once by init through getAndSet. It stays true even if initialization then fails, so
	 * the body of init runs at most once.
	 */
	private static AtomicBoolean initStarted = new AtomicBoolean();

	/**
	 * Shared by the listener callback and the three-argument getQueryId. Writes are synchronized
	 * on the class, and volatile makes readers see them.
	 */
	private static volatile String cachedQueryId = null;

    private static AtomicBoolean enabled = new AtomicBoolean(true);
	
    /**
     * 添加初始化必须的信息
     * @param key Key
     * @param value Value
     * @return 返回-1表示添加失败
     */
     public static int setData(String key, String value){
        if (!enabled.get()) {
            return -1;
        }
    	 if (!initStarted.get()) {
    		 return -1;
    	 }
    	 if(!initialized)
             return -1;
         return Main.setData(key, value);
     }
     
     /** 获取queryId Map
      * @param context Context
      * @param storeID storeID
      * @param accountID accountID
      * @param eventType 事件类型
      * @param listener 输出JSON数据监听
      */
      public static Map getQueryId(Context context, String storeID, String accountID, int eventType, ShuzilmListener listener){
         if (!enabled.get()) {
             return null;
         }
    	 if (!initStarted.get()) {
    		 return null;
    	 }
    	if(!initialized)
            return null;
    	return Main.getQueryID(context, storeID, accountID, eventType, listener);
      }

    /**
     * 上传事件信息
     * @param context Context
     * @param key key
     * @param eventId 事件ID
     * @param orderId 订单号
     * @param listener 输出JSON数据监听
     */
     public static Map onEvent(Context context, String key, String eventId, String orderId, ShuzilmListener listener){
         if (!enabled.get()) {
            return null;
        }
    	 // There is no initStarted check here because initialized is only ever set after init has
    	 // started.
    	 if (!initialized || !storeSet) {
	            return null;
		}

    	return Main.onEvent(context, key, eventId, orderId, 1, listener);
     }

     static void ensureLoaded() {
         checkClasses();
     }
	
	public static void setStore(Context context, String storeID) {
        if (!enabled.get()) {
            return;
        }
        // Needs init only to have started, not finished, so a store can be set while the core is
        // still initializing.
        if(!initStarted.get()){
            return;
        }
    	
    	Main.setConfig("store", storeID);
    	storeSet = true;
	}

	public static void init(final Context context, final String accountID, final String storeID) {
        if (!enabled.get()) {
            return;
        }
    	if (initStarted.getAndSet(true)) {
            return;
        }
    	// checkClasses runs on the main thread: directly when already there, otherwise posted
    	// ahead of pending messages.
    	if (Looper.getMainLooper() == Looper.myLooper()) {
            ensureLoaded();
		} else {
			new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new Runnable() {
				@Override
				public void run() {
                    ensureLoaded();
				}
			});
		}
        new Thread("SMI") {
			@Override
			public void run() {
                NativeLoader.load(context, "du");
                try {
					Main.init(context, "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAMgWtQgIZq00x99jrj6Druie6XWYQY+5K155DaQlqDqefd3NxdDIjrjj14FqFgVH8y0koDiSP+mknJ5YPN8k2ecCAwEAAQ==");
					// Set only if Main.init returns normally. Any Throwable from loading or init
					// is swallowed and leaves initialized false, and later init calls still return
					// early.
					initialized = true;
					// The store is set before setData and the query so that onEvent becomes usable
					// too. setData passes its checks because initialized was just set.
					if(storeID != null && accountID != null){
						setStore(context, storeID);
						setData("id", accountID);
						// do a fire for query id;
						getQueryId(context, storeID, null, 1, new ShuzilmListener() {
							@Override
							public void handler(String result) {
								if (!TextUtils.isEmpty(result)) {
									synchronized (ShuzilmManager.class) {
										cachedQueryId = result;
									}
								}
							}
						});
					}
				} catch(Throwable e){
					//ignore
				}
			}
		}.start();
	}

	public static String getQueryId(Context context, String storeID, String accountID) {
        if (!enabled.get()) {
            return null;
        }
        if(!initStarted.get()){
            return null;
        }

        if(!initialized)
            return null;
        // The cache is filled on first use and reused afterwards, whatever arguments are passed
        // later; a listener's id that arrives meanwhile is kept.
        if (TextUtils.isEmpty(cachedQueryId)) {
            String queryId = Main.getQueryID(context, storeID, accountID);
            synchronized (ShuzilmManager.class) {
                if (TextUtils.isEmpty(cachedQueryId)) {
                    cachedQueryId = queryId;
                }
            }
        }
		return cachedQueryId;
	}

	/**
	 * Forces both core classes to load and initialize; a missing class is ignored.
	 */
	private static void checkClasses() {
		try{
			Class.forName("cn.shuzilm.core.Main");
			Class.forName("cn.shuzilm.core.DUHelper");
		} catch (Throwable e) {

		}
	}
}
