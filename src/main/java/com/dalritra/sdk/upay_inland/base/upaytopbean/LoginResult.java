/*
 * Holds the fields of a login result. Each setter except setRegion also writes its value into one
 * shared LoginResultCopy. Because that copy is a single static instance, it holds the latest value
 * set through any LoginResult object. setExtInfo also appends a device code before storing, so it
 * needs UPayGameGloableParams.context and UPayGameStaticsImpl to be usable.
 */
package com.dalritra.sdk.upay_inland.base.upaytopbean;

import com.dalritra.sdk.upay_inland.base.commonparams.UPayGameGloableParams;
import com.dalritra.sdk.upay_inland.base.core.UPayGameStaticsImpl;
import com.dalritra.sdk.upay_inland.base.upaytopcore.LogHelper;

public class LoginResult {
    /**
     * Every field starts non-null, so the getters return null only after a caller explicitly sets
     * null.
     */
    private String channelId = "";
    private String channelAction = "";
    private String userId = "";
    private String token = "";
    private String extInfo = "";
    private String region = "";

    public String getRegion() {
        return region;
    }

    /**
     * Region stays only in this object; LoginResultCopy has no region field.
     */
    public void setRegion(String region) {
        this.region = region;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        try {
            // The stored value is the input, then "_#", then the device code, so "abc" becomes
            // "abc_#" followed by the code. A null input becomes "null_#…" through string
            // concatenation. If getDeviceCode throws, the catch leaves this field and the copy
            // unchanged.
            extInfo = extInfo + "_#" + UPayGameStaticsImpl.getInstance().getDeviceCode(UPayGameGloableParams.context);
            LogHelper.out("LoginResult>---getExtInfo>---扩展字段 ： ", extInfo);
            // The copy receives the already suffixed string, so both objects end up holding the
            // same value.
            LoginResultCopy.getLoginResultInstance().setExtInfo(extInfo);
            this.extInfo = extInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getChannelAction() {
        return channelAction;
    }

    public void setChannelAction(String channelAction) {
        this.channelAction = channelAction;
        LoginResultCopy.getLoginResultInstance().setChannelAction(channelAction);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        LoginResultCopy.getLoginResultInstance().setUserId(userId);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        LoginResultCopy.getLoginResultInstance().setToken(token);
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
        LoginResultCopy.getLoginResultInstance().setChannelId(channelId);
    }

    /**
     * LoginResult的副本对象
     */
    public static class LoginResultCopy {
        /**
         * Built eagerly when the class loads, so getLoginResultInstance never returns null and all
         * callers share this one object.
         */
        private static final LoginResultCopy instance = new LoginResultCopy();

        public static LoginResultCopy getLoginResultInstance() {
            return instance;
        }

        private String channelId = "";
        private String channelAction = "";
        private String userId = "";
        private String token = "";
        private String extInfo = "";

        public String getExtInfo() {
            return extInfo;
        }

        /**
         * Stores the value as given; any device-code suffix was added by LoginResult.setExtInfo
         * before this call.
         */
        public void setExtInfo(String extInfo) {
            try {
                this.extInfo = extInfo;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public String getChannelAction() {
            return channelAction;
        }

        public void setChannelAction(String channelAction) {
            this.channelAction = channelAction;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }
    }

}
