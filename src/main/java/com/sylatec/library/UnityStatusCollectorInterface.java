package com.sylatec.library;

import java.util.HashMap;

/**
 * Set by the game through SylaTecSDK.setStatusCollector: fills the status map that the status
 * upload carries.
 */
public interface UnityStatusCollectorInterface {
    /**
     * The game adds its own entries to the given map.
     */
    void onCollectStatus(HashMap<String, String> data);
}
