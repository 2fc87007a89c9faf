package com.jalvidor.lib.util.code;

import java.util.UUID;

public final class UUIDCoderUtil {

    private UUIDCoderUtil() {
    }

    /** A random UUID in its 36-character form, with dashes. */
    public static String get36UUID() {
        return UUID.randomUUID().toString();
    }

    /** A random UUID as 32 hex characters. */
    public static String getUUID() {
        return get36UUID().replace("-", "");
    }
}
