/*
 * Holds the server id, role id, name and level sent when a role enters a server. These are the
 * same fields that RoleInfo has.
 */
package com.common.lib.entity;

/**
 * A game role entering a server, as reported by SeriveInfo.
 */
public class ServiceInfo {
    private String sid;
    private String role_id;
    private String role_name;
    /**
     * Kept as a String like the other fields, so it is never checked as a number.
     */
    private String role_level;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }
}
