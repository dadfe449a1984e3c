/*
 * Turns an artwork's caption and its talk, topic and channel labels into TextView text, hiding the
 * view when both are empty. Labels become one hashtag string handed to StrUtil for clickable
 * spans. Captions without labels, and plain strings given to setTextShow, go through expression
 * rendering with a face map fetched from the app instance on each call.
 */
package com.zenronix.star.common;

import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.ChannelData;
import com.ixvodex.star.results.TopicData;
import com.ixvodex.star.results.talk.TalkData;
import com.zenronix.star.StarApp;
import com.zenronix.star.bean.FaceInfo;
import com.zenronix.star.customview.AnFQNumEditText;
import com.zenronix.star.global.CONSTANTS;
import com.zenronix.star.util.CommonUtil;
import com.zenronix.star.util.ExpressionUtil;
import com.zenronix.star.util.FindOutFace;
import com.zenronix.star.util.StrUtil;

import java.util.HashMap;
import java.util.List;

public class CommonMethod {
    public static void handleLabel(ArtWorkData actData, TextView contentIntro) {
        String channals = "";
        String topics = "";
        String talks = "";

        // A null list contributes nothing, so its part of the label string stays empty.
        List<TalkData> talkDataList = actData.getTalks();
        if (talkDataList != null) {
            StringBuilder sbBuilder = new StringBuilder();
            for (TalkData talkData : talkDataList) {
                // Talk titles get one trailing space, while topic and channel names below get two.
                sbBuilder.append(String.format("#%s# ", talkData.getTitle()));
            }
            talks = sbBuilder.toString();
        }
        List<TopicData> topicDatas = actData.getTopics();
        if (topicDatas != null) {
            StringBuilder sbBuilder = new StringBuilder();
            for (TopicData topicData : topicDatas) {
                sbBuilder.append("#" + topicData.getName() + "#  ");
            }
            topics = sbBuilder.toString();
        }
        List<ChannelData> listChannelDatas = actData.getChannels();
        if (listChannelDatas != null) {
            StringBuilder sbBuilder = new StringBuilder();
            for (ChannelData channelData : listChannelDatas) {
                sbBuilder.append("#" + channelData.getName() + "#  ");
            }
            channals = sbBuilder.toString();
        }
        // Set so that clickable spans in the text respond to taps.
        contentIntro.setMovementMethod(LinkMovementMethod.getInstance());
        // Talks come first, then topics, then channels; one talk "A" and one topic "B" give "#A#
        // #B#  ".
        String candt = talks + topics + channals;
        if (CommonUtil.isEmpty(actData.getContent())) {
            if (CommonUtil.isEmpty(candt)) {
                contentIntro.setVisibility(View.GONE);
            } else {
                contentIntro.setVisibility(View.VISIBLE);
                // With no caption, only the label string is passed, with an empty content
                // argument.
                contentIntro.setText(StrUtil.addClickablePart(candt, "", talkDataList, topicDatas, listChannelDatas), TextView.BufferType.SPANNABLE);
            }
        } else {
            if (!CommonUtil.isEmpty(candt)) {
                contentIntro.setVisibility(View.VISIBLE);
                StrUtil.addClickablePart(candt, actData.getContent(), talkDataList, topicDatas, listChannelDatas);
                // The labels and the caption both go to StrUtil, which builds the spannable text
                // shown.
                contentIntro.setText(StrUtil.addClickablePart(candt, actData.getContent(), talkDataList, topicDatas, listChannelDatas), TextView.BufferType.SPANNABLE);
            } else {
                contentIntro.setVisibility(View.VISIBLE);
                contentIntro.setText(actData.getContent(), TextView.BufferType.SPANNABLE);
                // Without labels, the caption is rendered through the face-expression path
                // instead.
                settext(contentIntro, actData);
            }
        }
    }

    /**
     * Prepends one space to the caption, then replaces expression matches using the face map
     * loaded from the application instance.
     */
    private static void settext(TextView contentIntro, ArtWorkData artWorkData) {
        HashMap<String, FaceInfo> mFaceMap = FindOutFace.getFacePackge(StarApp.getInstance());
        SpannableString sp = ExpressionUtil.getExpressionString(StarApp.getInstance(), " " + artWorkData.getContent(),
                CONSTANTS.FACEZHENGZE, mFaceMap);
        contentIntro.setText(sp);
    }

    public static void setTextShow(TextView textView, String strContent) {
        HashMap<String, FaceInfo> mFaceMap = FindOutFace.getFacePackge(StarApp.getInstance());
        // Concatenating with "" turns a null string into the text "null" instead of throwing.
        SpannableString sp = ExpressionUtil.getExpressionString(StarApp.getInstance(), "" + strContent, CONSTANTS.FACEZHENGZE, mFaceMap);
        textView.setText(sp);
    }

    /**
     * Same rendering as the TextView overload, but set through the custom edit text's two-argument
     * setText.
     */
    public static void setTextShow(AnFQNumEditText textView, String strContent) {
        HashMap<String, FaceInfo> mFaceMap = FindOutFace.getFacePackge(StarApp.getInstance());
        SpannableString sp = ExpressionUtil.getExpressionString(StarApp.getInstance(), "" + strContent, CONSTANTS.FACEZHENGZE, mFaceMap);
        textView.setText(sp, false);
    }
}
