/*
 * Holds an enabled flag and string parameters for settings subclasses, with value equality over
 * both. equals requires the same runtime class, so different subclasses with equal fields are
 * unequal.
 */
package com.d.state;

import java.util.Map;

/**
 * 基础设置
 */
public abstract class BaseSettings {

    protected boolean enabled;

    protected Map<String, String> params;

    public boolean isEnabled() {
        return enabled;
    }

    public Map<String, String> getParams() {
        // Returns the map itself, not a copy.
        return params;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        BaseSettings that = (BaseSettings) o;
        return enabled == that.isEnabled() &&
                (params != null ? params.equals(that.getParams()) : that.getParams() == null);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal objects hash alike; for example, disabled
        // with null params gives 0.
        int result = (enabled ? 1 : 0);
        result = 31 * result + (params != null ? params.hashCode() : 0);
        return result;
    }
}
