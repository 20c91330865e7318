/*
 * Plain mutable holder for a game role's thirteen string fields, filled by the game through
 * setters and read back through getters or as one text line from getAllParam. No setter validates
 * or converts, so numeric values such as level, gold or power stay strings, and unset fields stay
 * null.
 */
package com.ralvalix.constant;

/**
 * 游戏角色信息，由游戏填写后通过 SDKEntry.upLoadRoleInfo 上传
 */
public class RoleInfo {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String vipLevel;
    private String hasGold;
    /**
     * MainActivity stores seconds here, not milliseconds: currentTimeMillis divided by 1000,
     * turned into text.
     */
    private String roleCreateTime;
    private String gender;
    private String partyName;
    private String rolePower;
    private String partyId;
    private String reincarnationCount;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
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

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getHasGold() {
        return hasGold;
    }

    public void setHasGold(String hasGold) {
        this.hasGold = hasGold;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getReincarnationCount() {
        return reincarnationCount;
    }

    public void setReincarnationCount(String reincarnationCount) {
        this.reincarnationCount = reincarnationCount;
    }

    /**
     * Joins every field in declaration order as name='value' inside RoleInfo{...}; a null field
     * prints as 'null' because Java string concatenation turns a null reference into "null", e.g.
     * roleId='null'.
     */
    public String getAllParam() {
        return "RoleInfo{"
                + "serverId='" + serverId + "'"
                + ", serverName='" + serverName + "'"
                + ", roleId='" + roleId + "'"
                + ", roleName='" + roleName + "'"
                + ", roleLevel='" + roleLevel + "'"
                + ", vipLevel='" + vipLevel + "'"
                + ", hasGold='" + hasGold + "'"
                + ", roleCreateTime='" + roleCreateTime + "'"
                + ", gender='" + gender + "'"
                + ", partyName='" + partyName + "'"
                + ", rolePower='" + rolePower + "'"
                + ", partyId='" + partyId + "'"
                + ", reincarnationCount='" + reincarnationCount + "'" + "}";
    }
}
