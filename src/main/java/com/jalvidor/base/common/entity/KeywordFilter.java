/*
 * Wraps one keyword and defines equality by it, so filters with the same keyword count as one in
 * hash-based collections.
 */
package com.jalvidor.base.common.entity;

import com.jalvidor.base.base.PlaceholderBase;

public class KeywordFilter extends PlaceholderBase {
    /**
     * Defaults to empty, so equals and hashCode work on a new instance.
     */
    public String keyword = "";

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        KeywordFilter that = (KeywordFilter) o;

        return keyword.equals(that.keyword);

    }

    @Override
    public int hashCode() {
        return keyword.hashCode();
    }
}
