/*
 * Fills message TextViews. initUpdatePhotoMessage turns a bracketed action marker into
 * highlighted, clickable text, and otherwise falls back to getContentText, which renders emoji
 * through EmojiUtils. getMessageId builds a numeric ID from the clock.
 */
package com.bupt.koala.dateb.Utils.utils;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.activity.me.view.EditInfoActivity;
import com.bupt.koala.dateb.activity.message.emoj.EmojiUtils;

public class MessageUtils {
    /**
     * Expects a marker "[ID&Name]", taken between the first "[" and the first "]". For example,
     * "请[managerEvent_uploadAvator&上传头像]" shows "请上传头像" with the name in pink. Text without
     * such a marker is shown through getContentText, and null text shows as empty.
     */
    public static void initUpdatePhotoMessage(TextView textView, String s, Context context){
        if(!TextUtils.isEmpty(s)){
            // Every condition must hold, including an & between the first [ and the first ]. That
            // way the split below always yields at least two parts, and reading s1[1] cannot fail.
            if(s.contains("[") && s.contains("]") && s.contains("&") && s.indexOf("]") > s.indexOf("[") && s.substring(s.indexOf("["), s.indexOf("]")).contains("&")){
                int indexOfStart = s.indexOf("[");
                int indexOfEnd = s.indexOf("]");
                String middle = s.substring(indexOfStart, indexOfEnd+1);
                // With extra & signs, as in [a&b&c], the name taken is only b.
                String[] s1 = middle.split("&");
                String ID = s1[0];
                String Name = s1[1];
                String newID = ID.replace("[","");
                String newName = Name.replace("]","");
                String message = s.replace(middle, newName);
                textView.setText(SpannableUtils.setTextForeground(message, message.indexOf(newName), message.indexOf(newName) + newName.length(), context.getResources().getColor(R.color.pink)));
                // The listener reacts only to the managerEvent_uploadAvator ID, opening
                // EditInfoActivity; any other ID gets a listener that does nothing.
                textView.setOnClickListener(view -> {
                    switch (newID){
                        case "managerEvent_uploadAvator":
                            Intent intent = new Intent(context, EditInfoActivity.class);
                            context.startActivity(intent);
                            break;
                        default:
                            break;
                    }
                });
            }else{
                getContentText(textView, s, context);
            }
        }else{
            getContentText(textView, s == null ? "" : s, context);
        }
    }

    public static long getMessageId() {
        long nowTimeStamp = System.currentTimeMillis();
        // With millis 1234567890123 the suffix is "123", and long plus String concatenates, giving
        // 1234567890123123. A 13-digit clock value yields 16 digits, within long range. The clock
        // is read twice, so the suffix may come from a later millisecond.
        String timeStampString = String.valueOf(System.currentTimeMillis());
        String endString = timeStampString.substring(timeStampString.length() - 3, timeStampString.length());

        return Long.valueOf(nowTimeStamp + endString);
    }

    public static TextView getContentText(TextView mTvContent, String text, Context mContext) {
        Spannable spanTxt;
        // Returns the same TextView it was given, after setting the emoji-processed text as
        // SPANNABLE.
        SpannableStringBuilder mSpannable = new SpannableStringBuilder(text);
        spanTxt = EmojiUtils.getEmoticonText(mContext, mSpannable);
        mTvContent.setText(spanTxt, TextView.BufferType.SPANNABLE);
        return mTvContent;
    }
}
