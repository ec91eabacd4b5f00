/*
 * Twenty-four runtime-permission names, shared as a single public list.
 */
package com.dalritra.sdk.upay_inland.base.core.util;

import java.util.Arrays;
import java.util.List;

/**
 * Android 6.0 起需要运行时申请的危险权限
 */
public final class RuntimePermissions {

    /**
     * Arrays.asList gives a fixed-size list: add and remove throw UnsupportedOperationException,
     * but set works, and since the field is public and static, a set call changes the list for
     * every reader in the process.
     */
    public static final List<String> permissionList = Arrays.asList(
            "android.permission.READ_CALENDAR",
            "android.permission.WRITE_CALENDAR",
            "android.permission.CAMERA",
            "android.permission.READ_CONTACTS",
            "android.permission.WRITE_CONTACTS",
            "android.permission.GET_ACCOUNTS",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.RECORD_AUDIO",
            "android.permission.READ_PHONE_STATE",
            "android.permission.CALL_PHONE",
            "android.permission.READ_CALL_LOG",
            "android.permission.WRITE_CALL_LOG",
            "android.permission.ADD_VOICEMAIL",
            "android.permission.USE_SIP",
            "android.permission.PROCESS_OUTGOING_CALLS",
            "android.permission.BODY_SENSORS",
            "android.permission.SEND_SMS",
            "android.permission.RECEIVE_SMS",
            "android.permission.READ_SMS",
            "android.permission.RECEIVE_WAP_PUSH",
            "android.permission.RECEIVE_MMS",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE");
}
