/*
 * String keys shared by chat code: a message attribute name for the robot message type, an
 * account-removed marker, list-item ids for new friends, chat rooms, robots and groups, and
 * attribute names that flag voice and video calls.
 */
package com.zenronix.star.chatManager;

public class Constant {

    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

    /** 帐号被移除 */
    public static final String ACCOUNT_REMOVED            = "account_removed";

    /** 新的朋友邀请消息 */
    public static final String NEW_FRIENDS_USERNAME        = "item_new_friends";

    public static final String CHAT_ROOM                   = "item_chatroom";

    public static final String CHAT_ROBOT                  = "item_robots";

    public static final String GROUP_USERNAME              = "item_groups";

    public static final String MESSAGE_ATTR_IS_VOICE_CALL  = "is_voice_call";

    public static final String MESSAGE_ATTR_IS_VIDEO_CALL  = "is_video_call";
}
