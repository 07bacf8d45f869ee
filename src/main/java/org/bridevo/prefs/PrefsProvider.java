/*
 * Serves SharedPreferences reads, writes and change notifications to binder clients: each get and
 * put names a preferences file and delegates to PrefsHelper with the stored context. Change
 * callbacks are grouped per file-and-key pair in SharedPrefsListener objects held in the listeners
 * map. Register and unregister requests are moved onto the main looper, so that map and each
 * listener's RemoteCallbackList are changed on the thread where SharedPreferences also delivers
 * its change events. A listener fans each matching change out to its remote callbacks and detaches
 * from the file once no callback remains. getAll ships a whole file as a marshalled Bundle inside
 * a one-cell CursorWindow.
 */
package org.bridevo.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteCallbackList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PrefsProvider extends PrefsBinder.PrefsBinderStub {
  /**
   * Set to true by the constructor; nothing here resets it, so it stays true once any provider has
   * been built.
   */
  static boolean initialized = false;
  /** {@link SharedPreferences.OnSharedPreferenceChangeListener} */
  private final HashMap<String, SharedPrefsListener> listeners = new HashMap<>();
  private final Context context;
  private Handler mainHandler;


  PrefsProvider(Context context) {
    Context applicationContext = context.getApplicationContext();
    // Uses the application context when one exists, otherwise the context that was passed in.
    this.context = applicationContext == null ? context : applicationContext;
    initialized = true;
    // Main-looper handler used by the *OnMain methods to run listener bookkeeping on the main
    // thread.
    mainHandler = new Handler(Looper.getMainLooper());
  }

  /**
   * Creates the listener for a file/key pair on first use, then adds the callback to it; a null
   * callback does nothing. The listener is registered with SharedPreferences on every call, which
   * also re-attaches one that detached itself after its callbacks ran out.
   */
  private final void registerListener(String prefName, String key, PrefsChangeCallback callback) {
    if (callback != null) {
        final String mapKey = prefName + key;
        SharedPrefsListener listener = listeners.get(mapKey);
        if (listener == null) {
            listener = new SharedPrefsListener(prefName, key);
            listeners.put(mapKey, listener);
        }
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(listener);
        // RemoteCallbackList matches callbacks by their binder, so registering the same client
        // callback twice stores it once, and it drops callbacks whose process dies.
        listener.callbacks.register(callback);
    }
  }

  private final void registerListenerOnMain(final String prefName, final String key,
                                            final PrefsChangeCallback callback) {
    // Runs inline when already on the main thread; otherwise it queues the work there, and the
    // registration then takes effect after this method has returned.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        registerListener(prefName, key, callback);
    } else {
        mainHandler.post(new Runnable() {

            @Override
            public final void run() {
                registerListener(prefName, key, callback);
            }
        });
    }
  }

  /**
   * Removes the callback; when none remain for the pair, the listener is detached from
   * SharedPreferences and dropped from the map, so a later registration builds a fresh one.
   * Unknown pairs and null callbacks are ignored.
   */
  private final void unregisterListener(String prefName, String key, PrefsChangeCallback callback) {
    if (callback != null) {
        final String mapKey = prefName + key;
        SharedPrefsListener listener = listeners.get(mapKey);
        if (listener == null) {
            return ;
        }
        listener.callbacks.unregister(callback);
        // beginBroadcast returns the number of callbacks still registered
        if (listener.callbacks.beginBroadcast() == 0) {
            context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
                    .unregisterOnSharedPreferenceChangeListener(listener);
            listeners.remove(mapKey);
        }
        // finishBroadcast must follow every beginBroadcast, including on the path that removed the
        // listener, or the next beginBroadcast on this list fails.
        listener.callbacks.finishBroadcast();
    }
  }

  private final void unregisterListenerOnMain(final String prefName, final String key,
                                              final PrefsChangeCallback callback) {
    // Same main-thread hand-off as registerListenerOnMain.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        unregisterListener(prefName, key, callback);
    } else {
        mainHandler.post(new Runnable() {

            @Override
            public final void run() {
                unregisterListener(prefName, key, callback);
            }
        });
    }
  }

  /**
   * The typed reads and writes below all delegate to PrefsHelper with the same context; this class
   * adds no caching or checks of its own.
   */
  @Override
  public float getFloat(String prefName, String name, float defVal) {
      return PrefsHelper
            .getFloat(context, prefName, name, defVal);
  }

  @Override
  public int getInt(String prefName, String name, int defVal) {
      return PrefsHelper
            .getInt(context, prefName, name, defVal);
  }

  @Override
  public long getLong(String prefName, String name, long defVal) {
      return PrefsHelper
              .getLong(context, prefName, name, defVal);
  }

  /**
   * Returns null for a missing or empty file. Otherwise String, Integer, Long, Float and Boolean
   * values go into a Bundle, List and Set values become string ArrayLists, and null keys, null
   * values and other types are skipped. For example {"count"=3, "tags"={"a","b"}} becomes an int
   * "count" and a string list "tags", so a client reading "tags" gets a list, not a set.
   */
  @Override
  public CursorWindow getAll(String prefName) {
      Map allPrefsAsMap = PrefsHelper.getAll(context, prefName);
      if (allPrefsAsMap != null && !allPrefsAsMap.isEmpty()) {
          Bundle bundle = new Bundle();
          for (Map.Entry entry : (Set<Map.Entry>) allPrefsAsMap.entrySet()) {
              String key = (String)entry.getKey();
              Object value = entry.getValue();
              if (value == null || key == null) {
                  continue;
              }
              if (value instanceof String) {
                  bundle.putString(key, (String)value);
              } else if (value instanceof Integer) {
                  bundle.putInt(key, (Integer)value);
              } else if (value instanceof Long) {
                  bundle.putLong(key, (Long)value);
              } else if (value instanceof Float) {
                  bundle.putFloat(key, (Float)value);
              } else if (value instanceof Boolean) {
                  bundle.putBoolean(key, (Boolean)value);
              } else if (value instanceof List) {
                  bundle.putStringArrayList(key, new ArrayList<>((List)value));
              } else if (value instanceof Set) {
                  List list = new ArrayList<>();
                  list.addAll((Set)value);
                  bundle.putStringArrayList(key, new ArrayList<>(list));
              }
          }
          // marshal the bundle into a single-cell window so it can be passed over binder
          Parcel parcel = Parcel.obtain();
          bundle.writeToParcel(parcel, 0);
          byte bytes[] = parcel.marshall();
          // The parcel is recycled once marshall has handed back its bytes.
          parcel.recycle();
          CursorWindow window = new CursorWindow("c");
          window.setNumColumns(1);
          window.allocRow();
          // Row 0, column 0 holds the whole Bundle; a client reads this blob and unmarshalls it to
          // get the values back.
          window.putBlob(bytes, 0, 0);
          return window;
      } else {
          return null;
      }
  }

  @Override
  public String getString(String prefName, String name, String defVal) {
      return PrefsHelper.getString(context, prefName, name, defVal);
  }

  @Override
  public List<String> getStringSet(String prefName, String name) {
      Set<String> set = PrefsHelper.getStringSet(context, prefName, name);
      // The binder interface returns a list, so the set is copied into an ArrayList; a missing or
      // empty set yields null rather than an empty list.
      if (set != null && !set.isEmpty()) {
          ArrayList<String> res = new ArrayList<String>();
          res.addAll(set);
          return res;
      } else {
          return null;
      }
  }

  @Override
  public void putBundle(String prefName, Bundle value) {
      PrefsHelper.putBundle(context, prefName, value);
  }

  @Override
  public void putStringSet(String prefName, String name, List<String> value) {
      // Duplicates in the incoming list collapse into one set entry, so ["a","a","b"] is stored as
      // {"a","b"}; a null list throws NullPointerException in addAll.
      Set<String> target = new HashSet<String>();
      target.addAll(value);
      PrefsHelper.putStringSet(context, prefName, name, target);
  }

  @Override
  public void addKeyCallback(String prefName, String name, PrefsChangeCallback callback) {
      registerListenerOnMain(prefName, name, callback);
  }

  @Override
  public void putAll(String prefName, Map map) {
      PrefsHelper.putAll(context, prefName, map);
  }

  /**
   * A null key registers the callback for changes to any key of the file.
   */
  @Override
  public void addCallback(String prefName, PrefsChangeCallback callback) {
      registerListenerOnMain(prefName, null, callback);
  }

  @Override
  public boolean getBoolean(String prefName, String name, boolean defVal) {
      return PrefsHelper
              .getBoolean(context, prefName, name, defVal);
  }

  @Override
  public void clear(String prefName) {
      PrefsHelper.clear(context, prefName);
  }

  @Override
  public void remove(String prefName, String name) {
      PrefsHelper.remove(context, prefName, name);
  }

  @Override
  public void putFloat(String prefName, String name, float value) {
      PrefsHelper.putFloat(context, prefName, name, value);
  }

  @Override
  public void putInt(String prefName, String name, int val) {
      PrefsHelper.putInt(context, prefName, name, val);
  }

  @Override
  public void putLong(String prefName, String name, long val) {
      PrefsHelper.putLong(context, prefName, name, val);
  }

  @Override
  public void putString(String prefName, String name, String val) {
      PrefsHelper.putString(context, prefName, name, val);
  }

  @Override
  public void removeKeyCallback(String prefName, String name, PrefsChangeCallback callback) {
      unregisterListenerOnMain(prefName, name, callback);
  }

  @Override
  public void putBoolean(String prefName, String name, boolean value) {
      PrefsHelper.putBoolean(context, prefName, name, value);
  }

  /**
   * Removal is matched against the null-key listener for prefName, so it must be given the same
   * callback that was passed to addCallback.
   */
  @Override
  public void removeCallback(String prefName, PrefsChangeCallback callback) {
      unregisterListenerOnMain(prefName, null, callback);
  }

  @Override
  public boolean contains(String prefName, String name) {
      return PrefsHelper.contains(context, prefName, name);
  }

  /**
   * One instance per file/key pair; a null key makes it forward changes to every key of the file.
   */
  final static class SharedPrefsListener implements
                                          SharedPreferences.OnSharedPreferenceChangeListener {
      final String prefName;
      final String key;
      final RemoteCallbackList<PrefsChangeCallback> callbacks = new RemoteCallbackList<>();
      public SharedPrefsListener(String prefName, String key) {
          this.prefName = prefName;
          this.key = key;
      }
      
      @Override
      public final void onSharedPreferenceChanged(
              SharedPreferences sharedPreferences, String key) {
          // The parameter key shadows the field, so this.key is the listener's filter; a
          // key-specific listener ignores changes to other keys.
          if (this.key != null && !this.key.equals(key)) {
              return ;
          }
          int count = this.callbacks.beginBroadcast();
          for (int i = 0; i < count ; i++) {
              try {
                  PrefsChangeCallback callback = this.callbacks.getBroadcastItem(i);
                  // Passes the changed key rather than this.key, so whole-file callbacks learn
                  // which key changed. An exception from one callback is caught, and delivery goes
                  // on to the rest.
                  callback.onPrefsChanged(this.prefName, key);
              } catch (Exception e) {
                  
              }
          }
          this.callbacks.finishBroadcast();
          // With no callbacks left the listener detaches itself from these preferences, but its
          // entry stays in listeners until registerListener re-attaches it or unregisterListener
          // removes it.
          if (count == 0) {
              sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
          }
      }
      
  }

}
