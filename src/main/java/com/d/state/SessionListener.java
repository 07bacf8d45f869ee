/*
 * Callback contract for being told that a session has started.
 */
package com.d.state;

public interface SessionListener {

    /**
     * 触发了会话
     */
    void onSessionStarted();

}
