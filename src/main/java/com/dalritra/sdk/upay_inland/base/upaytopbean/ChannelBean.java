/*
 * Six string fields describing a game role and its zone, each with a getter and setter and no
 * validation. ChannelBaseTest fills zoneId, roleName and roleLevel before passing it to
 * submmitChannelData, so unset fields stay null.
 */
package com.dalritra.sdk.upay_inland.base.upaytopbean;

/**
 * 游戏角色与区服信息，提交给渠道
 */
public class ChannelBean {
    private String zoneId;
    private String zoneName;
    private String roleId;
    private String roleName;
    /**
     * Kept as text, e.g. "5", not as a number.
     */
    private String roleLevel;
    /**
     * Plain text; nothing here fixes its format.
     */
    private String createTime;

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
