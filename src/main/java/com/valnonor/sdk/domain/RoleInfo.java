/*
 * Role the game reports, held in ValnonorSDKAppService.roleInfo. Its name, level and server are
 * fixed at construction and only read afterwards.
 */
package com.valnonor.sdk.domain;

/**
 * 游戏上报的角色
 */
public class RoleInfo {
    private String name;
    private String level;
    private String serverName;

    public RoleInfo(String name, String level, String serverName) {
        this.name = name;
        this.level = level;
        this.serverName = serverName;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }

    public String getServerName() {
        return serverName;
    }
}
