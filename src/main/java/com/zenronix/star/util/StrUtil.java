package com.zenronix.star.util;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;

import com.ixvodex.star.results.ArtLabelData;
import com.ixvodex.star.results.ChannelData;
import com.ixvodex.star.results.SearchLabelData;
import com.ixvodex.star.results.TopicData;
import com.ixvodex.star.results.TribeData;
import com.ixvodex.star.results.talk.TalkData;
import com.ixvodex.star.results.talk.TalkDetailData;
import com.yixia.camera.model.MediaObject;
import com.zenronix.star.R;
import com.zenronix.star.fragment.ChannelTalentNewFragment;
import com.zenronix.star.m.activities.ActivitysDetailsActivity;
import com.zenronix.star.m.workshow.TalkDetailsActivity;
import com.zenronix.star.ui.WithFragmentActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * String helpers: empty checks, time and file-name text, the clickable tag line of a work, and
 * the Base64 text form of serialized objects that is kept in preferences and in the upload table.
 */
public class StrUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Milliseconds as "mm:ss", or "hh:mm:ss" when showHours is true or the time reaches an hour.
	 * For example 65000 gives "01:05".
	 */
	public static String millisToString(long millis, boolean showHours) {
		if (millis < 0) {
			millis = 0;
		}
		long seconds = millis / 1000;
		long hours = seconds / 3600;
		long minutes = (seconds % 3600) / 60;
		seconds = seconds % 60;
		if (showHours || hours > 0) {
			return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
	}

	/**
	 * Removes every whitespace character, inside the text as well as at both ends. Null stays
	 * null.
	 */
	public static String trimAll(String str) {
		if (str == null) {
			return null;
		}
		return str.replaceAll("\\s", "");
	}

	/**
	 * A new name made from the current time. Type 0 (video) names start with "V", which is what
	 * FileUtil.deleFileWithParentStartWith_V looks for on the folder of a video; any other type
	 * (picture) starts with "P".
	 */
	public static String getFileName(byte type) {
		String prefix = type == 0 ? "V" : "P";
		return prefix + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
	}

	/**
	 * The tag text (talks, then topics, then channels, each "#name#") followed by content. Every
	 * tag is clickable and opens its talk, topic or channel; the lists must be in the order the
	 * tags were written.
	 */
	public static SpannableStringBuilder addClickablePart(String tags, String content,
			List<TalkData> talks, List<TopicData> topics, List<ChannelData> channels) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(tags);
		int from = 0;
		if (talks != null) {
			for (TalkData talk : talks) {
				from = setTagSpan(ssb, tags, "#" + talk.getTitle() + "#", from, talk);
			}
		}
		if (topics != null) {
			for (TopicData topic : topics) {
				from = setTagSpan(ssb, tags, "#" + topic.getName() + "#", from, topic);
			}
		}
		if (channels != null) {
			for (ChannelData channel : channels) {
				from = setTagSpan(ssb, tags, "#" + channel.getName() + "#", from, channel);
			}
		}
		if (content != null) {
			ssb.append(content);
		}
		return ssb;
	}

	private static int setTagSpan(SpannableStringBuilder ssb, String tags, String tag, int from,
			final Object data) {
		int start = tags.indexOf(tag, from);
		if (start < 0) {
			return from;
		}
		ssb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				openTag(widget.getContext(), data);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(UIUtils.getContext().getResources().getColor(R.color.tab_txt_color_press));
				ds.setUnderlineText(false);
			}
		}, start, start + tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return start + tag.length();
	}

	private static void openTag(Context context, Object data) {
		Intent intent;
		if (data instanceof TalkData) {
			TalkData talk = (TalkData) data;
			TalkDetailData detail = new TalkDetailData();
			detail.setTalkId(talk.getId());
			detail.setTitle(talk.getTitle());
			intent = new Intent(context, TalkDetailsActivity.class);
			intent.putExtra("talkDetailData", detail);
		} else if (data instanceof TopicData) {
			intent = new Intent(context, ActivitysDetailsActivity.class);
			intent.putExtra("bannerData", (TopicData) data);
		} else {
			intent = new Intent(context, WithFragmentActivity.class);
			intent.putExtra("mClass", ChannelTalentNewFragment.class);
			intent.putExtra("channelData", (ChannelData) data);
		}
		context.startActivity(intent);
	}

	public static String SerializableDataList2String(List<? extends Serializable> list) throws IOException {
		return object2String(list);
	}

	public static String SceneList2String(List<SearchLabelData> list) throws IOException {
		return object2String(list);
	}

	@SuppressWarnings("unchecked")
	public static List<SearchLabelData> String2SceneList(String str)
			throws StreamCorruptedException, IOException, ClassNotFoundException {
		return (List<SearchLabelData>) string2Object(str);
	}

	@SuppressWarnings("unchecked")
	public static List<ArtLabelData> String2ArtLabelData(String str)
			throws StreamCorruptedException, IOException, ClassNotFoundException {
		return (List<ArtLabelData>) string2Object(str);
	}

	@SuppressWarnings("unchecked")
	public static List<TalkData> String2TalkDataList(String str)
			throws StreamCorruptedException, IOException, ClassNotFoundException {
		return (List<TalkData>) string2Object(str);
	}

	@SuppressWarnings("unchecked")
	public static List<TribeData> String2TribeDataList(String str)
			throws StreamCorruptedException, IOException, ClassNotFoundException {
		return (List<TribeData>) string2Object(str);
	}

	/**
	 * The media object kept in text form (the same Base64 form as the lists above). Null when the
	 * text is empty or cannot be read back.
	 */
	public static MediaObject restoneMediaObject(String str) {
		try {
			return (MediaObject) string2Object(str);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String object2String(Object object) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(object);
		oos.close();
		return new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
	}

	/**
	 * An empty text gives null.
	 */
	private static Object string2Object(String str)
			throws StreamCorruptedException, IOException, ClassNotFoundException {
		if (isEmpty(str)) {
			return null;
		}
		byte[] bytes = Base64.decode(str.getBytes(), Base64.DEFAULT);
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
		try {
			return ois.readObject();
		} finally {
			ois.close();
		}
	}
}
