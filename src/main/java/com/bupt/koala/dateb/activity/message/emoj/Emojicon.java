package com.bupt.koala.dateb.activity.message.emoj;

import android.graphics.Bitmap;

/**
 * One emoji: the text that stands for it in a message and its image. The delete cell of the emoji
 * panel is an Emojicon with EmojiUtils.DELETE_KEY as text and no image.
 */
public class Emojicon {

	private String emojiText;
	private Bitmap icon;

	public Emojicon() {
	}

	public Emojicon(String emojiText, Bitmap icon) {
		this.emojiText = emojiText;
		this.icon = icon;
	}

	public String getEmojiText() {
		return emojiText;
	}

	public void setEmojiText(String emojiText) {
		this.emojiText = emojiText;
	}

	public Bitmap getIcon() {
		return icon;
	}
}
