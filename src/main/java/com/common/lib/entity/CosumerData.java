/*
 * Bundles the game id, cpsid, role and extension string of one purchase. Because it is
 * Serializable, it can be passed between activities.
 */
package com.common.lib.entity;

import java.io.Serializable;

/**
 * The game's role and order data for a payment; it travels to the pay screens as an Intent extra.
 */
public class CosumerData implements Serializable {
    /**
     * Fixed at 1. Changing the fields without changing this number can make stored serialized
     * copies fail to read.
     */
    private static final long serialVersionUID = 1L;

    /**
     * game_id has a getter but no setter, so code outside this class can only read it.
     */
    private String game_id;
    private String cpsid;
    private String role_id;
    private String role_name;
    private String extension;

    public String getGame_id() {
        return game_id;
    }

    public String getCpsid() {
        return cpsid;
    }

    public void setCpsid(String cpsid) {
        this.cpsid = cpsid;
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

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
