/*
 * Static helpers for messages from the chat SDK. Sender name, photo and VIP flag travel as message
 * attributes; checkMessageUserInfo reads them and caches the sender in UserInfoManager if it is
 * not already in memory. parseCMDMessage turns command messages of type comment, praise, vip or
 * gift into a FriendActData, and a vip message also marks the stored current user as VIP. The
 * other helpers count unread messages outside groups and filter lists down to single chats.
 */
package com.zenronix.star.chatManager;

import com.ixvodex.star.results.FriendActData;
import com.ixvodex.star.results.UserData;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.zenronix.star.StarApp;
import com.zenronix.star.bean.FriendData;
import com.zenronix.star.util.PreferenceCacheHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

public class MessageManager {
    
    static final String KEY_USERNAME = "name";
    static final String KEY_USERPHOTO = "img";
    static final String KEY_USERISVIP = "isVip";
    
    /**
     * 解析消息的发送者信息
     * 
     * @param message
     */
    private static FriendData parseMessageSenderInfo(EMMessage message) {
        // Returns null for a null message, or when any attribute read or the id parse throws.
        FriendData friendData = null;
        try {
            if (message != null) {
                String from = message.getFrom();
                String userName = message.getStringAttribute(KEY_USERNAME);
                String userPhoto = message.getStringAttribute(KEY_USERPHOTO);
                boolean isVip = message.getBooleanAttribute(KEY_USERISVIP);

                friendData = new FriendData();
                // The sender's chat account name must be the numeric user id, since it is parsed
                // as an int here.
                friendData.setId(Integer.valueOf(from));
                friendData.setName(userName);
                friendData.setPhoto(userPhoto);
                friendData.setVip(isVip);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return friendData;
    }

    public static FriendActData parseCMDMessage(EMMessage message) {
        // Always returns an object; for an unknown type, a null message or a thrown
        // EaseMobException it comes back empty or partly filled.
        FriendActData friendActData = new FriendActData();
        if (message != null) {
            try {
                // Comment and praise share the art, sender, cover and time fields; only comment
                // also sets content and a comment id.
                if (message.getStringAttribute("msgType").equals("comment")
                        || message.getStringAttribute("msgType").equals("praise")) {
                    friendActData.setArtId(message.getIntAttribute("artId"));
                    friendActData.setArtType(message.getIntAttribute("artType"));
                    friendActData.setMsgType(message.getStringAttribute("msgType"));
                    if (message.getStringAttribute("msgType").equals("comment")) {
                        friendActData.setContent(message.getStringAttribute("content"));
                        // Uses -1 when the comment id attribute is missing.
                        friendActData.setCommId(message.getIntAttribute("commId", -1));
                    }
                    friendActData.setId(message.getIntAttribute("userId"));
                    friendActData.setName(message.getStringAttribute("name"));
                    friendActData.setPhoto(message.getStringAttribute("photo"));
                    friendActData.setTime(message.getMsgTime());
                    friendActData.setCover(message.getStringAttribute("cover"));
                } else if (message.getStringAttribute("msgType").equals("vip")) {
                    friendActData.setVip(true);
                    friendActData.setMsgType(message.getStringAttribute("msgType"));
                    // 处理成为vip清除功能权限
                    upDateUserData();
                } else if (message.getStringAttribute("msgType").equals("gift")) {
                    // Gift messages carry sender, cover, time and content but no art fields.
                    friendActData.setId(message.getIntAttribute("userId"));
                    friendActData.setMsgType(message.getStringAttribute("msgType"));
                    friendActData.setName(message.getStringAttribute("name"));
                    friendActData.setPhoto(message.getStringAttribute("photo"));
                    friendActData.setCover(message.getStringAttribute("cover"));
                    friendActData.setTime(message.getMsgTime());
                    friendActData.setContent(message.getStringAttribute("content"));
                }

            } catch (EaseMobException e) {
                e.printStackTrace();
            }
        }
        return friendActData;
    }

    /**
     * Reads the cached current user, sets VIP and writes it back so later reads see the change; a
     * cached user must exist, since the result is used without a null check.
     */
    private static void upDateUserData() {
        // 获取用户数据
        UserData userData = PreferenceCacheHelper.getUser(StarApp.getInstance());
        userData.setVip(true);
        // 把修改后的用户信息重新保存在本地
        PreferenceCacheHelper.setUser(StarApp.getInstance(), userData);
    }

    /**
     * True only for one-to-one chat; a null message or any other chat type gives false.
     */
    public static boolean checkMessageType(EMMessage message) {
        boolean isSingleChat = false;
        if (message != null) {
            EMMessage.ChatType chatType = message.getChatType();
            if (chatType == EMMessage.ChatType.Chat) {
                isSingleChat = true;
            }
        }
        return isSingleChat;
    }

    public static boolean checkMessageUserInfo(EMMessage message) {
        boolean isUserInfoOk = false;
        FriendData friendData = parseMessageSenderInfo(message);
        if (friendData != null) {
            UserInfoManager userInfoManager = UserInfoManager.getInstance();
            // An entry already in memory is not overwritten, so a newer name or photo in the
            // message does not replace it.
            if (!userInfoManager.isDataExistMem(friendData.getId())) {
                userInfoManager.saveOrUpdate(friendData);
            }
            // True whenever the sender info parsed, whether or not it was saved.
            isUserInfoOk = true;
        }
        return isUserInfoOk;
    }

    /**
     * 计算一共有多少未读消息
     */
    public static int getUnReadMessageCount() {
        int count = 0;
        Hashtable<String, EMConversation> conversationHashtable = EMChatManager.getInstance().getAllConversations();
        // Locks the SDK's conversation table while summing, so the values are not iterated while
        // another thread changes the table.
        synchronized (conversationHashtable) {
            Collection<EMConversation> conversations = conversationHashtable.values();
            for (EMConversation conversation : conversations) {
                // Group conversations are skipped; only one-to-one unread counts are added.
                if(!conversation.isGroup()){
                    int unreadMsgCount = conversation.getUnreadMsgCount();
                    count += unreadMsgCount;
                }
            }
        }
        return count;
    }

    /**
     * 过滤出单聊的所有消息
     * 
     * @param msgs
     *            需要过滤的消息
     */
    public static List<EMMessage> getSingleChatMessages(List<EMMessage> msgs) {
        List<EMMessage> datas = new ArrayList<EMMessage>();
        // A null input list leaves the result empty, which is turned into null below.
        for (int i = 0; msgs != null && i < msgs.size(); i++) {
            if (checkMessageType(msgs.get(i))) {
                datas.add(msgs.get(i));
            }
        }
        // Returns null rather than an empty list when nothing matches, so callers must check for
        // null.
        if (datas.size() <= 0) {
            datas = null;
        }
        return datas;
    }
}
