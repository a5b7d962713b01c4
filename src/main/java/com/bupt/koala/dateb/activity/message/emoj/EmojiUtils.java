/*
 * Turns plain text into a Spannable in which each known emoji text is drawn as its bitmap.
 * initEmotions fills a static map from DefaultEmojiconDatas, compiling each text as a literal
 * pattern. It must run before getEmoticonText or containsKey can find anything. addEmoticon walks
 * every pattern over the text and sets an ImageSpan on each match.
 */
package com.bupt.koala.dateb.activity.message.emoj;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtils {
	
	//表情图片对应的map
	private final static Map<Pattern, Bitmap> emoticons = new HashMap<Pattern, Bitmap>();

	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
	
	public static void initEmotions(Context context) {
		List<Emojicon> datas = DefaultEmojiconDatas.getDatas(context);
		for (Emojicon emotion : datas) {
			addPattern(emotion.getEmojiText(), emotion.getIcon());
			
		}
	}
	public static void addPattern(String emoticon, Bitmap resource) {
		emoticons.put(Pattern.compile(Pattern.quote(emoticon)), resource);
	}
	
	/**
	 * 删除图标
	 */
	public  static final String DELETE_KEY = "em_delete_delete_expression";
	
	public static boolean addEmoticon(Context context, Spannable spannable, int emotionAlign) {
		boolean hasChanges = false;
		for (Map.Entry<Pattern, Bitmap> entry : emoticons.entrySet()) {
			Matcher matcher = entry.getKey().matcher(spannable);
			while (matcher.find()) {
				boolean set = true;
				// A match is skipped if an existing image span reaches outside it; spans lying
				// fully inside it are removed and replaced. So when one emoji text contains
				// another, the longer one ends up with the image whatever order the map iterates
				// in.
				ImageSpan[] spans = spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class);
				for (ImageSpan span : spans)
					if (spannable.getSpanStart(span) < matcher.start() || spannable.getSpanEnd(span) > matcher.end()) {
						set = false;
						break;
					}
				if (set) {
					for (ImageSpan span : spans)
						spannable.removeSpan(span);
					hasChanges = true;
					Bitmap bitmap = entry.getValue();
					ImageSpan span;
					// Value 10 selects AlignTopImageSpan. Any other value uses a plain ImageSpan
					// built without the align argument, so it gets the default alignment.
					if(emotionAlign == 10){
						span = new AlignTopImageSpan(context, bitmap);
					}else{
						span = new ImageSpan(context, bitmap);
					}
					spannable.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return hasChanges;
	}


	/**
	 * 对外暴露的方法，得到Spannable对象，也就是对文字进行处理
	 */
	public static Spannable getEmoticonText(Context context,CharSequence text) {
		// ALIGN_BOTTOM is not 10, so this overload always produces plain ImageSpans.
		return getEmoticonText(context, text, DynamicDrawableSpan.ALIGN_BOTTOM);
	}

	
	public static Spannable getEmoticonText(Context context,CharSequence text, int emotionAlign) {
		Spannable spannable = spannableFactory.newSpannable(text);
		addEmoticon(context, spannable, emotionAlign);
		return spannable;
	}

	public static boolean containsKey(String key) {
		boolean b = false;
		for (Map.Entry<Pattern, Bitmap> entry : emoticons.entrySet()) {
			// Uses find rather than matches, so the result is true when any emoji text appears
			// anywhere inside key.
			Matcher matcher = entry.getKey().matcher(key);
			if (matcher.find()) {
				b = true;
				break;
			}
		}

		return b;
	}

	public static int getEmoticonsSize() {
		return emoticons.size();
	}
}
