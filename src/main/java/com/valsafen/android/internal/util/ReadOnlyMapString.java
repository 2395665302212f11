package com.valsafen.android.internal.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A {@link ReadOnlyMap} of string values. It holds a copy of the given map, so later changes to
 * that map do not show. Two of them are equal when their entries are.
 */
public class ReadOnlyMapString extends ReadOnlyMap {

    public ReadOnlyMapString(Map<String, String> data) {
        super(new HashMap<String, Object>(data));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ReadOnlyMapString that = (ReadOnlyMapString) o;
        return getData().equals(that.getData());
    }

    @Override
    public int hashCode() {
        return getData().hashCode();
    }
}
