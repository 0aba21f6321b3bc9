package com.cn21.ued.apm.util;

import android.util.Base64;

public final class EncodeHelper {

    /**
     * Base64编码（不换行）
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
