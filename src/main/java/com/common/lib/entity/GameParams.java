package com.common.lib.entity;

/**
 * The game's ids from the manifest meta-data PID and GID.
 */
public class GameParams {
    private String pid;
    private String gid;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
}
