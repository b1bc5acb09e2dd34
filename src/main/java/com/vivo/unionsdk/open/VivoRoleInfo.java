/*
 * Holds the role's identity, level and server area as strings for ISdkClient.reportRoleInfo. The
 * setters store values unchecked, so null or empty values pass through as given.
 */
package com.vivo.unionsdk.open;

/**
 * The game's role that the user plays.
 */
public class VivoRoleInfo {
    private String roleId;
    /**
     * The level is text, so both "10" and "Lv10" are kept exactly as given.
     */
    private String roleLevel;
    private String roleName;
    private String serviceAreaId;
    private String serviceAreaName;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServiceAreaId() {
        return serviceAreaId;
    }

    public void setServiceAreaId(String serviceAreaId) {
        this.serviceAreaId = serviceAreaId;
    }

    public String getServiceAreaName() {
        return serviceAreaName;
    }

    public void setServiceAreaName(String serviceAreaName) {
        this.serviceAreaName = serviceAreaName;
    }
}
