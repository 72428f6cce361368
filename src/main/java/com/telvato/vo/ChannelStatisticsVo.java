package com.telvato.vo;

import java.util.List;

/**
 * 角色统计信息, reported by the game through setChannelStatistics. type tells the event: 1, 2, 3
 * and 7 are reported to the channel, 4 and 5 are not.
 */
public class ChannelStatisticsVo {
    public int type;
    public int zoneId;
    public String zoneName;
    public long roleId;
    public String roleName;
    public int roleLevel;
    public int vip;
    public long diamond;
    public long power;
    public long roleCreateTime;
    public int roleUnitId;
    public long guildId;
    public String guildName;
    public int guildRoleId;
    public String guildRoleName;
    public List<ChannelStatisticsFriendVo> friends;
}
