/*
 * Turns emoticon tokens in text into inline images. Each variant runs a regex over a
 * SpannableString and maps every match through FindOutFace.findOutFace to a drawable name. It
 * looks that name up on R.drawable by reflection to get a resource id, sizes the drawable to a
 * faceSize square and sets a span over the token. getExpressionString compiles the given pattern
 * case-insensitively and runs dealExpressionV2 from index 0, placing an EmojiSpan per token.
 * dealExpression and dealExpression2 place ImageSpan instead.
 */
package com.zenronix.star.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;

import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.bean.FaceInfo;
import com.zenronix.star.customview.EmojiSpan;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情工具类
 */
public class ExpressionUtil {

	/**
	 * 对spanableString进行正则判断，如果符合要求，则以表情图片代替
	 * 
	 * @param res
	 * @param faceSize
	 * @param spannableString
	 * @param patten
	 * @param start
	 * @param map
	 * @throws SecurityException
	 * @throws NoSuchFieldException
	 * @throws NumberFormatException
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	public static void dealExpression(Resources res, int faceSize,
			SpannableString spannableString, Pattern patten, int start,
			HashMap<String, FaceInfo> map) throws SecurityException,
			NoSuchFieldException, NumberFormatException,
			IllegalArgumentException, IllegalAccessException {
		// Places at most one span per call: after the first, it recurses from the token's end with
		// a fresh matcher and stops. Example: in "hi [a][b]" (length 9) the first call sets 3..6
		// and recurses with start 6. That call skips the match at 3 and sets 6..9; end then equals
		// the length, so recursion ends.
		Matcher matcher = patten.matcher(spannableString);
		while (matcher.find()) {
			String key = matcher.group();
			String icon = FindOutFace.findOutFace(map, key);
			// Matches before start were handled by an earlier call.
			if (matcher.start() < start) {
				continue;
			}
			if (icon == null)
				continue;
			// A name with no R.drawable field throws NoSuchFieldException to the caller.
			Field field = R.drawable.class.getDeclaredField(icon);
			// The static field is read with a null receiver and parsed from its string form; an id
			// of 0 places nothing.
			int resId = Integer.parseInt(field.get(null).toString());
			if (resId != 0) {
				ImageSpan imageSpan = findOutAndCreatFaceSpan(res, resId, faceSize);
				int end = matcher.start() + key.length();
				spannableString.setSpan(imageSpan, matcher.start(), end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (end < spannableString.length()) {
					// 如果整个字符串还未验证完，则继续。。
					dealExpression(res, faceSize,
							spannableString, patten, end, map);
				}
				break;
			}
		}
	}
	
	public static ImageSpan dealExpression2(Resources res, int faceSize, SpannableString spannableString, Pattern patten,
			int start, HashMap<String, FaceInfo> map) throws NoSuchFieldException, NumberFormatException,
			IllegalArgumentException, IllegalAccessException {
		Matcher matcher = patten.matcher(spannableString);
		// Walks all matches in one pass, setting an ImageSpan on each known token; the spans are
		// the result and the method returns null.
		while (matcher.find()) {
			String key = matcher.group();
			String icon = FindOutFace.findOutFace(map, key);
			if (matcher.start() < start) {
				continue;
			}
			if (icon == null)
				continue;
			Field field = R.drawable.class.getDeclaredField(icon);
			int resId = Integer.parseInt(field.get(null).toString());
			if (resId != 0) {
				ImageSpan imageSpan = findOutAndCreatFaceSpan(res, resId, faceSize);
				int end = matcher.start() + key.length();
				spannableString.setSpan(imageSpan, matcher.start(), end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (end < spannableString.length()) {
					// 如果整个字符串还未验证完，则继续。。
					start = end;
				}
			}
		}
		return null;
	}
	
	// 从传递过来的进行获得大小
	public static ImageSpan findOutAndCreatFaceSpan(Resources res,
			int resourceId, int faceSize) {
		Drawable drawable = res.getDrawable(resourceId);
		// Square bounds of faceSize pixels; ImageSpan draws the drawable at these bounds on the
		// text baseline.
		drawable.setBounds(0, 0, faceSize, faceSize);
		ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
		return imageSpan;
	}

	/**
	 * 得到一个SpanableString对象，通过传入的字符串,并进行正则判断
	 * 
	 * @param context
	 * @param str
	 * @return
	 */
	public static SpannableString getExpressionString(StarApp context, String str,
			String zhengze, HashMap<String, FaceInfo> map) {
		SpannableString spannableString = new SpannableString(str);
		// / sinaPatten是传入的正则表达式
		Pattern sinaPatten = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);
		try {
			dealExpressionV2(context.getResources(), context.getFaceSize(), spannableString, sinaPatten, 0, map);
		} catch (Exception e) {
			// Errors are logged, and the string is returned with the spans set before the failure.
			Log.e("dealExpression", e.getMessage());
		}
		return spannableString;
	}
	
	/**
	 * 得到一个SpanableString对象，通过传入的字符串,并进行正则判断
	 * 
	 * @param context
	 * @param str
	 * @return
	 */
	public static SpannableString getExpressionString(Activity context, String str,
			String zhengze, HashMap<String, FaceInfo> map) {
		// The application object must be a StarApp, or the cast throws ClassCastException.
		return getExpressionString((StarApp)context.getApplication(), str ,zhengze,map);
	}
	
	/**
	 * 将表情Span替换为可变对的ImageSpan
	 * @param res
	 * @param faceSize
	 * @param spannableString
	 * @param patten
	 * @param start
	 * @param map
	 * @return
	 * @throws NoSuchFieldException
	 * @throws NumberFormatException
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	public static ImageSpan dealExpressionV2(Resources res, int faceSize, SpannableString spannableString, Pattern patten,
			int start, HashMap<String, FaceInfo> map) throws NoSuchFieldException, NumberFormatException,
			IllegalArgumentException, IllegalAccessException {
		Matcher matcher = patten.matcher(spannableString);
		while (matcher.find()) {
			String key = matcher.group();
			String icon = FindOutFace.findOutFace(map, key);
			if (matcher.start() < start) {
				continue;
			}
			if (icon == null)
				continue;
			Field field = R.drawable.class.getDeclaredField(icon);
			int resId = Integer.parseInt(field.get(null).toString());
			if (resId != 0) {
				Drawable drawable = res.getDrawable(resId);
				drawable.setBounds(0, 0, faceSize, faceSize);
				// Same single pass as dealExpression2, but each token gets an EmojiSpan over the
				// sized drawable.
				EmojiSpan starImageSpan = new EmojiSpan(drawable);
				int end = matcher.start() + key.length();
				spannableString.setSpan(starImageSpan, matcher.start(), end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (end < spannableString.length()) {
					// 如果整个字符串还未验证完，则继续。。
					start = end;
				}
			}
		}
		return null;
	}
}
