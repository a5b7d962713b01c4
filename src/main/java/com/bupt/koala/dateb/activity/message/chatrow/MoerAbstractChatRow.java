/*
 * Base view for one chat row: it inflates the shared chat_row layout, places the subclass's
 * content layout inside its frame, and shows a time stamp above the row unless the previous
 * message is close in time. initMessage binds the message, previous message, head URL and uid,
 * then builds the children. setUpView only rebinds the two messages and refreshes the time stamp,
 * reusing the views already found. The time stamp logic does nothing until onInitChildren has
 * looked up timeStamp.
 */
package com.bupt.koala.dateb.activity.message.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.DateUtils;
import com.bupt.koala.dateb.activity.message.bean.TalkBean;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;

public abstract class MoerAbstractChatRow extends BaseViewGroup {

	protected static final String TAG = MoerAbstractChatRow.class.getSimpleName();

	protected TalkBean message;
	private TextView timeStamp;
	private FrameLayout messageContent;
	private View messageContentView;
	/**
	 * Message shown just before this one; when it is null the time stamp is always shown.
	 */
	protected TalkBean preMessage;
	public Context mContext;
	public String headUrl;
	public long uid;
	public MoerAbstractChatRow(Context context, TalkBean message, TalkBean preMessage) {
		super(context);
		this.message = message;
		this.preMessage = preMessage;
		this.mContext=context;
	}
	public void initMessage(TalkBean message, TalkBean preMessage, String headUrl,long uid){
		this.message=message;
		this.preMessage=preMessage;
		this.headUrl=headUrl;
		this.uid=uid;
		onInitChildren();

	}

	@Override
	public int getRootViewResId() {
		return R.layout.chat_row;
	}

	@Override
	public void onInitChildren() {
		// set time stamp
		timeStamp = (TextView) getRootView().findViewById(R.id.time_tamp);
		messageContent = (FrameLayout) getRootView().findViewById(R.id.message_content_viewparent);
		// 加载消息内容区域，如：昵称模块，头像模块，图片消息区域或者话单消息区域等
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// The subclass chooses this layout; it is inflated without a parent and then added to the
		// frame.
		messageContentView = inflater.inflate(getMessageContentViewResId(), null);
		if (messageContentView != null) {
			messageContent.addView(messageContentView);
		}
		setUpBaseView();
	}

	public void setUpView(TalkBean message, TalkBean preMessage) {
		this.message = message;
		this.preMessage = preMessage;
		setUpBaseView();
	}



	//根据前后消息发送的时间差确定是否在该消息上方显示时间
	private void setUpBaseView() {
		// Covers the case where the views have not been looked up yet or no message is bound.
		if (timeStamp!=null&&this.message != null) {
			if (this.preMessage != null && isCloseEnough(this.message.getDate(), this.preMessage.getDate())) {
				this.timeStamp.setVisibility(View.GONE);
			} else {
				timeStamp.setText(DateUtils.getFormatDate(message.getDate()));
				timeStamp.setVisibility(View.VISIBLE);
			}
		}
	}

	private boolean isCloseEnough(long time1, long time2) {
		// Absolute difference of the two getDate values. For example, 1300 and 1000 give 300,
		// which is under 500, so the stamp is hidden; 1000 and 1600 give 600, so it is shown.
		long delta = time1 - time2;
		if (delta < 0) {
			delta = -delta;
		}
		return delta < 500;
	}

	public TalkBean getMessage() {
		return message;
	}

	public void setMessage(TalkBean message) {
		this.message = message;
	}

	public abstract int getMessageContentViewResId();


	public TextView getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(TextView timeStamp) {
		this.timeStamp = timeStamp;
	}

	public FrameLayout getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(FrameLayout messageContent) {
		this.messageContent = messageContent;
	}

	public View getMessageContentView() {
		return messageContentView;
	}

	public void setMessageContentView(View messageContentView) {
		this.messageContentView = messageContentView;
	}

	public TalkBean getPreMessage() {
		return preMessage;
	}

	public void setPreMessage(TalkBean preMessage) {
		this.preMessage = preMessage;
	}
}
