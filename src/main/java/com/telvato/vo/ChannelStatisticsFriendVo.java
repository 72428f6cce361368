package com.telvato.vo;

/**
 * 好友信息, one entry of ChannelStatisticsVo.friends.
 */
public class ChannelStatisticsFriendVo {
    public long roleId;
    public boolean isWife;
}
