/*
 * Shows one chat message sent by the logged-in user, choosing which block of the row layout to
 * show from the message's type code. onInitChildren looks up every child view once, loads the
 * sender portrait and then calls setUpView. Each branch of setUpView hides or shows the content
 * blocks and fills the one that applies: emoji text, an image, a video or voice clip, a date
 * invitation parsed from JSON, a like notice, a map location, or a phone or Line request notice.
 * Video and voice prefer a local file path stored on the message; otherwise they download the
 * remote URL and write the local path back inside a Realm transaction on mRealm. For map messages
 * the class is its own OnMapReadyCallback, and onMapReady reads the row's message text as
 * "latitude,longitude".
 */
package com.bupt.koala.dateb.activity.message.chatrow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.GlideUtils;
import com.bupt.koala.dateb.Utils.ImageUtils;
import com.bupt.koala.dateb.Utils.MediaManager;
import com.bupt.koala.dateb.Utils.OneUtils;
import com.bupt.koala.dateb.Utils.constants.ArrayConstants;
import com.bupt.koala.dateb.Utils.manager.AccountManager;
import com.bupt.koala.dateb.Utils.manager.BaiDuMapManager;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.Utils.utils.SpannableUtils;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.dating.dating_bean.DatingItemBean;
import com.bupt.koala.dateb.activity.dating.dating_detail.DatingDetailActivity;
import com.bupt.koala.dateb.activity.message.bean.TalkBean;
import com.bupt.koala.dateb.activity.message.emoj.EmojiUtils;
import com.bupt.koala.dateb.activity.message.map.MapActivity;
import com.bupt.koala.dateb.activity.message.moudle.UpdateModule;
import com.bupt.koala.dateb.activity.recomend.view.BigPhotoActivity;
import com.bupt.koala.dateb.activity.recomend.view.HomePage2Activity;
import com.bupt.koala.dateb.activity.recomend.view.VideoPlayActivity;
import com.bupt.koala.dateb.view.RoundAngleImageView;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zhy.http.okhttp.callback.FileCallBack;

import io.realm.Realm;

import java.io.File;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One outgoing chat row. The views it looks up hold no data until setUpView has run.
 */
public class ChatRowSendMessage extends AbstractChatRowMessage implements OnMapReadyCallback{

	// 我要发出去的
	private LinearLayout talk_chat_content; //聊天的Layout
	private TextView send_message;  // 发出去的消息
	private RoundedImageView send_picture; // 发出去的图片
	private ImageView send_video; // 发出去的视频
	private FrameLayout send_video_content;
	private ImageView send_video_btn;
	private TextView send_isread; // 消息是否已读
	private TextView send_date_pay; // 聊天里面的约会付费状态
	private TextView send_date_location;// 聊天里面的约会约会地点
	private TextView send_date_time; // 聊天里面的约会的时间、下来列表
	private TextView send_date_title; // 聊天里面的约会的标题
	private ImageView portrait; // 该条消息的发送者头像

	private ImageView send_date_head;  // 发出去的邀请函的头像
	private RelativeLayout send_date_content; // 聊天框中发出去的约会的内容

	/**
	 * Switched between the animated playing drawable and a static icon while a voice clip plays.
	 */
	ImageView image_voice;
	TextView voice_length;
	LinearLayout voice_container;

	private RelativeLayout talk_like_content;  //喜欢人的框
	private RoundAngleImageView talk_like_me_icon; // 喜欢人的我的头像
	private RoundAngleImageView talk_like_other_icon; // 喜欢人的对方的头像
	private TextView talk_like_text; // 喜欢人的文字描述
	private LinearLayout talk_date_content; // 约会内容的框

	private ImageUtils imageUtils;

	/**
	 * Default Realm instance opened in initMessageContentView. The download callbacks and voice
	 * click handlers use it for write transactions, so it must be set before setUpView runs.
	 */
	Realm mRealm;

	private RelativeLayout talk_send_map_content;
	private TextView talk_send_location_description;

	private RelativeLayout phone_and_line_request_content;
	private ImageView phone_and_line_request_icon;
	private TextView phone_and_line_request_text;

	//定位框的
	private RelativeLayout talk_location_content;

	/**
	 * Only hands the message and the message before it to the superclass. The child views are
	 * looked up later, in onInitChildren.
	 */
	public ChatRowSendMessage(Context context, TalkBean message , TalkBean preMessage) {
		super(context,message,preMessage);
	}

	@Override
	public int getMessageContentViewResId() {
		return R.layout.chat_send_new_message_item;
	}

	/**
	 * Runs the superclass step first, then the lookups here, which read views from
	 * getMessageContentView().
	 */
	@Override
	public void onInitChildren() {
		super.onInitChildren();
		initMessageContentView();
	}


	/**
	 * 初始化发送的消息，邀请函，喜欢的View
	 */
	private void initMessageContentView() {
		// Opened before any view lookup because setUpView, called at the end of this method, may
		// start downloads whose callbacks write through mRealm.
		mRealm = Realm.getDefaultInstance();
		imageUtils = new ImageUtils(mContext);
		// 初始化邀请函的布局
		send_date_content = (RelativeLayout) getMessageContentView().findViewById(R.id.send_date_content);
		// 初始化喜欢人的布局
		talk_like_content = (RelativeLayout) getMessageContentView().findViewById(R.id.talk_like_content);
		// 聊天里面发出的约会的消息
		talk_date_content = (LinearLayout) getMessageContentView().findViewById(R.id.talk_date_content);
		talk_like_me_icon = (RoundAngleImageView) getMessageContentView().findViewById(R.id.talk_like_me_icon);
		talk_like_other_icon = (RoundAngleImageView) getMessageContentView().findViewById(R.id.talk_like_other_icon);
		talk_like_text = (TextView) getMessageContentView().findViewById(R.id.talk_like_text);
		send_date_head = (ImageView) getMessageContentView().findViewById(R.id.send_date_head);
		send_date_title = (TextView) getMessageContentView().findViewById(R.id.send_date_title);
		send_date_time = (TextView) getMessageContentView().findViewById(R.id.send_date_time);
		send_date_location = (TextView) getMessageContentView().findViewById(R.id.send_date_location);
		send_date_pay = (TextView) getMessageContentView().findViewById(R.id.send_date_pay);
		portrait = (ImageView) getMessageContentView().findViewById(R.id.portrait);
		talk_chat_content = (LinearLayout) getMessageContentView().findViewById(R.id.talk_chat_content);
		send_message = (TextView) getMessageContentView().findViewById(R.id.send_message);
		voice_container = (LinearLayout) getMessageContentView().findViewById(R.id.voice_container);
		voice_length = (TextView) getMessageContentView().findViewById(R.id.voice_length);
		image_voice = (ImageView) getMessageContentView().findViewById(R.id.image_voice);
		send_picture = (RoundedImageView) getMessageContentView().findViewById(R.id.send_picture);
		send_video = (ImageView) getMessageContentView().findViewById(R.id.send_video);
		send_video_content = (FrameLayout) getMessageContentView().findViewById(R.id.send_video_content);
		send_video_btn = (ImageView) getMessageContentView().findViewById(R.id.send_video_btn);
		send_isread = (TextView) getMessageContentView().findViewById(R.id.send_isread);

		//定位发出去的控件
		talk_send_map_content = (RelativeLayout) getMessageContentView().findViewById(R.id.talk_send_map_content);

		talk_location_content = (RelativeLayout) getMessageContentView().findViewById(R.id.talk_location_content);

		talk_send_location_description = (TextView) getMessageContentView().findViewById(R.id.talk_send_location_description);

		//互换电话号或者Line号
		phone_and_line_request_content = (RelativeLayout) getMessageContentView().findViewById(R.id.phone_and_line_request_content);
		phone_and_line_request_icon = (ImageView) getMessageContentView().findViewById(R.id.phone_and_line_request_icon);
		phone_and_line_request_text = (TextView) getMessageContentView().findViewById(R.id.phone_and_line_request_text);

		// The portrait and the message content are filled only after every field above is
		// assigned, since setUpView touches nearly all of them.
		initPortrait();
		setUpView(getMessage(), getPreMessage());
	}

	// 设置头像，跳转到主页面
	private void initPortrait() {
        // The portrait always shows the app's current user, because every row of this class is one
        // the user sent. Tapping it opens HomePage2Activity with that UserInfo under "data".
        final UserInfo userInfo = App.getInstance().getUserInfo();
        GlideUtils.LoadCircle(mContext, userInfo.getHeadPortrait(), portrait);
		portrait.setOnClickListener(v -> {
			Intent intent = new Intent(getContext(), HomePage2Activity.class);
            intent.putExtra("from", "TalkActivity");
			intent.putExtra("data", userInfo);
			getContext().startActivity(intent);
		});
	}

	@Override
	public void setUpView(final TalkBean message  , TalkBean preMessage) {
		super.setUpView(message , preMessage);
		// Each message type shows a read or unread label; read is drawn in pink, unread in the
		// normal text color.
		if(message.isRead()){
			send_isread.setText(R.string.has_read);
			send_isread.setTextColor(getContext().getResources().getColor(R.color.pink));
		}else{
			send_isread.setText(R.string.no_has_read);
			send_isread.setTextColor(getContext().getResources().getColor(R.color.me_fragment_text_color));
		}
		// Type codes are checked in pairs, for example 1 and 11 both mean plain text. Each branch
		// sets the visibility of the content blocks itself, so a row set up earlier for another
		// type does not leave its block showing.
		if(message.getType() == 1 || message.getType() == 11){  // 普通文字
			talk_location_content.setVisibility(View.GONE);
			talk_chat_content.setVisibility(View.VISIBLE);
			send_date_content.setVisibility(View.GONE);
			talk_date_content.setVisibility(View.GONE);
			talk_like_content.setVisibility(View.GONE);
			send_message.setVisibility(View.VISIBLE);
			voice_container.setVisibility(View.GONE);
			send_picture.setVisibility(View.GONE);
			send_video_content.setVisibility(View.GONE);
			talk_send_map_content.setVisibility(View.GONE);
			phone_and_line_request_content.setVisibility(View.GONE);

			// Any composing text left over from an earlier bind is dropped before the new text is
			// set.
			send_message.clearComposingText();
			getContentText(send_message , message.getText());

		}else if (message.getType() == 2 ||
                  message.getType() == 12) { // 普通的图片
			talk_chat_content.setVisibility(View.VISIBLE);
			send_date_content.setVisibility(View.GONE);
			talk_date_content.setVisibility(View.GONE);
			talk_like_content.setVisibility(View.GONE);
			send_message.setVisibility(View.GONE);
			voice_container.setVisibility(View.GONE);
			send_picture.setVisibility(View.VISIBLE);
			send_video_content.setVisibility(View.GONE);
			talk_location_content.setVisibility(View.GONE);
			talk_send_map_content.setVisibility(View.GONE);
			phone_and_line_request_content.setVisibility(View.GONE);

			// For images the message text is the picture URL, which imageUtils loads into the
			// rounded view.
			imageUtils.loadChat(message.getText(), send_picture);
			send_picture.setOnClickListener((v) -> {
				Intent intent = new Intent(mContext, BigPhotoActivity.class);
				// The single URL string is passed as "urlList"; the full-screen viewer receives
				// exactly one picture.
				intent.putExtra("urlList", message.getText());
                intent.putExtra("from", "TalkDetailPage");
				mContext.startActivity(intent);
			});
		}else if (message.getType() == 4 ||
                  message.getType() == 14) { // 普通的视频
			talk_chat_content.setVisibility(View.VISIBLE);
			send_date_content.setVisibility(View.GONE);
			talk_date_content.setVisibility(View.GONE);
			talk_like_content.setVisibility(View.GONE);
			send_message.setVisibility(View.GONE);
			voice_container.setVisibility(View.GONE);
			send_picture.setVisibility(View.GONE);
			send_video_content.setVisibility(View.GONE);
			talk_location_content.setVisibility(View.GONE);
			talk_send_map_content.setVisibility(View.GONE);
			phone_and_line_request_content.setVisibility(View.GONE);

			// Video source order: an existing local file named by getLocalVideoFile(); if there is
			// none, a download of the URL in the message text; if that is empty too, the video
			// block stays hidden.
			if(!TextUtils.isEmpty(message.getLocalVideoFile()) &&  new File(message.getLocalVideoFile()).exists()){

				final File localVideo = new File(message.getLocalVideoFile());
				send_video_content.setVisibility(View.VISIBLE);
				// The thumbnail comes from the local file itself. The play button opens
				// VideoPlayActivity with isFromNet false, so playback uses the local path.
				send_video.setImageBitmap(OneUtils.getVideoThumb2(localVideo.getAbsolutePath()));

				send_video_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, VideoPlayActivity.class);
						intent.putExtra("url", localVideo.toString()); // 视频文件路径
						intent.putExtra("isFromNet", false);
                        intent.putExtra("from", "TalkActivity");
						mContext.startActivity(intent);
						Log.d("onResponse", "videoFile:" + localVideo.toString());
					}
				});
			}else if(!TextUtils.isEmpty(message.getText())){
				send_video_content.setVisibility(View.VISIBLE);

				// The clip is saved under App.dic/Video. Its file name is built from getTo() and
				// getDate() followed by ".mp4".
				UpdateModule.getRecord(message.getText(), new FileCallBack(new File(
						App.dic, "Video").getAbsolutePath(), message.getTo()
						+ message.getDate() + ".mp4") {
					@Override
					public void onError(Call call, Exception e, int id) {
						// A failed download only shows a toast; the video block stays visible
						// without a thumbnail.
						Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onResponse(final File response, int id) {

						// The downloaded path is written into the message inside a Realm write
						// transaction. On the next setUpView the local-file branch then matches
						// and no second download is started.
						mRealm.beginTransaction();
						message.setLocalVideoFile(response.toString());
						mRealm.commitTransaction();


						Log.d("onResponse", response.toString());
						// Posted to the view so the decoded thumbnail is set on the UI thread.
						send_video.post(new Runnable() {
							@Override
							public void run() {
								send_video.setImageBitmap(OneUtils.getVideoThumb2(response.getAbsolutePath()));
							}
						});

						send_video_btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(mContext, VideoPlayActivity.class);
								intent.putExtra("url", response.toString()); // 视频文件路径
								intent.putExtra("isFromNet", false);
                                intent.putExtra("from", "TalkActivity");
								mContext.startActivity(intent);
								Log.d("onResponse", response.toString());
							}
						});
						Log.d("onResponse", response.toString());
					}
				});
			}else {
				send_video_content.setVisibility(View.GONE);
			}
		}else if(message.getType() == 3 ||
                 message.getType() == 13) { // 普通的语音
			talk_chat_content.setVisibility(View.VISIBLE);
			send_date_content.setVisibility(View.GONE);
			talk_date_content.setVisibility(View.GONE);
			talk_like_content.setVisibility(View.GONE);
			send_message.setVisibility(View.GONE);
			voice_container.setVisibility(View.VISIBLE);
			send_picture.setVisibility(View.GONE);
			send_video_content.setVisibility(View.GONE);
			talk_location_content.setVisibility(View.GONE);
			talk_send_map_content.setVisibility(View.GONE);
			phone_and_line_request_content.setVisibility(View.GONE);
			// Voice clips reuse the localVideoFile field to hold their audio path, and the same
			// three-way order as video applies: local file, then download, then hide.
			if(!TextUtils.isEmpty(message.getLocalVideoFile()) &&  new File(message.getLocalVideoFile()).exists()){

				try{
					File response = new File(message.getLocalVideoFile());
					// MediaPlayer.create returns null when it cannot open the file; the resulting
					// exception falls into the catch below, which shows the network-error toast.
					// The player is only used to read the length.
					MediaPlayer mp = MediaPlayer.create(mContext, Uri.fromFile(response));
					// Duration is in milliseconds and is shown in whole seconds by integer
					// division, so 2500 ms is shown as 2'.
					voice_length.setText(mp.getDuration() / 1000 + "'");
					mp.release();

					// When a file named App.dic/<date>ture.amr exists it is played in place of the
					// stored path; the choice is made on every tap.
					final File ture = new File(App.dic, message.getDate() + "ture.amr");
					voice_container.setOnClickListener((View) -> {
						image_voice.setImageResource(R.drawable.ease_voice_to_icon);
						// The cast only works while ease_voice_to_icon is an animation drawable.
						// The animation stops and the static icon comes back when playback
						// completes.
						final AnimationDrawable anim = (AnimationDrawable) image_voice.getDrawable();
						anim.start();
						String path;
						if (ture.exists())
							path = ture.getAbsolutePath();
						else path = response.getAbsolutePath();

						MediaManager.playSound(path, new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								anim.stop();
								image_voice.setImageResource(R.drawable.voice_send_playing);
							}
						});
					});
				}catch (Exception e){
					ToastUtils.shortToast(R.string.net_error);
				}
			}else if(!TextUtils.isEmpty(message.getText())){
				// The downloaded audio is saved as App.dic/<date>.amr. The length text and click
				// handler of an earlier message are cleared first; a failed download shows the
				// network-error toast.
				voice_length.setText("");
				voice_container.setOnClickListener(null);
				UpdateModule.getRecord(message.getText(),
                        new FileCallBack(App.dic.getAbsolutePath(), message.getDate()
                                         + ".amr") {

					@Override
					public void onError(Call call, Exception e, int id) {
						ToastUtils.shortToast(R.string.net_error);
					}

					@Override
					public void onResponse(final File response, int id) {
						try{
							// The length is read from the freshly downloaded .amr file, just as
							// the local-file branch reads it.
							MediaPlayer mp = MediaPlayer.create(mContext, Uri.fromFile(response));
							voice_length.setText(mp.getDuration() / 1000 + "'");
							mp.release();

							final File ture = new File(App.dic, message.getDate() + "ture.amr");
							voice_container.setOnClickListener((View) -> {
								image_voice.setImageResource(R.drawable.ease_voice_to_icon);
								final AnimationDrawable anim = (AnimationDrawable) image_voice.getDrawable();
								anim.start();
								final String path;
								if (ture.exists())
									path = ture.getAbsolutePath();
								else path = response.getAbsolutePath();

								// Here the local path is saved only when the clip is tapped, so a
								// row that was downloaded but never played downloads again the
								// next time it is set up.
								mRealm.beginTransaction();
								message.setLocalVideoFile(path);
								mRealm.commitTransaction();

								MediaManager.playSound(path, new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mp) {
										anim.stop();
										image_voice.setImageResource(R.drawable.voice_send_playing);
									}
								});
							});
						}catch (Exception e){
							ToastUtils.shortToast(R.string.net_error);
						}
					}
				});
			}else {
				// Neither a local file nor a URL exists, so the voice block is hidden.
				voice_container.setVisibility(View.GONE);
			}
		}else if(message.getType() == 16) {
			// Type 16 is a date invitation: the user's own words are shown in send_message, and
			// the date card is shown next to them.
			talk_chat_content.setVisibility(View.VISIBLE);
			talk_location_content.setVisibility(View.GONE);
			send_date_content.setVisibility(View.VISIBLE);
			talk_date_content.setVisibility(View.VISIBLE);
			talk_like_content.setVisibility(View.GONE);
			send_message.setVisibility(View.VISIBLE);
			voice_container.setVisibility(View.GONE);
			send_picture.setVisibility(View.GONE);
			send_video.setVisibility(View.GONE);
			talk_send_map_content.setVisibility(View.GONE);
			phone_and_line_request_content.setVisibility(View.GONE);

			String content = message.getText(); // json的信息,里面既有话，也有json对应的对象
			try {
				JSONObject object = new JSONObject(content);
				String word = object.optString("word"); // { word : "", dateInfo:{}}
				JSONObject datingJson = object.optJSONObject("dateInfo");
				// Builds the DatingItemBean from the "dateInfo" object. Its user info and title
				// feed the card title, and its id is used when the card is tapped.
				final DatingItemBean datingItemBean = UserNetManager.getInstance().parseDatingItemBean(datingJson);
				send_message.setText(word); // 附带的话

				// 约会的标题
				send_date_title.setText(String.format(mContext.getString(R.string.talk_detail_date_title),
						datingItemBean.getUserInfo().getNickName(), datingItemBean.getTitle()));

				// 那个时间的约定
				send_date_time.setText(String.format(mContext.getString(R.string.dating_time),
						"0".equals(datingItemBean.getDate_time()) ? mContext.getString(R.string.dating_now)
                        : ArrayConstants.DatingTime[Integer.parseInt(datingItemBean.getDate_time()) - 1]));

				// 地点的约定
				send_date_location.setText(String.format(mContext.getString(R.string.dating_location), datingItemBean.getAddress()));

				// 付费的约定
				String datePay;
				// Pay code "0" uses the dating_pay_boy string. Any other code is 1-based into
				// ArrayConstants.DatingPay, so "2" selects DatingPay[1]. Date time works the same
				// way: "0" shows dating_now and "3" selects DatingTime[2].
				if ("0".equals(datingItemBean.getDate_pay())) {
					datePay = mContext.getString(R.string.dating_pay_boy);
				} else {
					datePay = ArrayConstants.DatingPay[Integer.parseInt(datingItemBean.getDate_pay()) - 1];
				}
				String datingPayContent = String.format(mContext.getString(R.string.dating_pay), datePay);
				// Pink colors the text from the first place datePay occurs in the formatted line
				// up to its end, so only the pay value is highlighted.
				send_date_pay.setText(SpannableUtils.setTextForeground(datingPayContent,
                                          datingPayContent.indexOf(datePay),
                                          datingPayContent.length(),
                                          mContext.getResources().getColor(R.color.pink)));

				// 把这个约会的头像加载上来
				GlideUtils.LoadHomePage(mContext, datingItemBean.getUserInfo().getHeadPortrait(), send_date_head);

				// 跳转到约会的详情页面
				send_date_content.setOnClickListener(v -> {
					// Logs an analytics event before opening the date detail page.
					EventLogAgentUtil.onEventValue("messageDetailPage_dateCard_clicked");
					Intent intent = new Intent(mContext, DatingDetailActivity.class);
					// Only the date id is passed; isNeedNet true has the detail page load the rest
					// by that id.
					intent.putExtra("isNeedNet", true);
					intent.putExtra("dateId", datingItemBean.getId());
					intent.putExtra("from", "TalkDetailPage");
					mContext.startActivity(intent);
				});

			} catch (JSONException e) {
				// Only JSONException is caught here. On malformed JSON the card fields keep
				// whatever text they held before.
				e.printStackTrace();
			}
		}else if(message.getType() == 1001){
			// Type 1001 is a mutual-like notice: the other person's head is loaded from headUrl
			// and the user's own head from the logged-in account.
			talk_chat_content.setVisibility(View.GONE);
			send_date_content.setVisibility(View.VISIBLE);
			talk_date_content.setVisibility(View.GONE);
			talk_like_content.setVisibility(View.VISIBLE);
			send_message.setVisibility(View.GONE);
			voice_container.setVisibility(View.GONE);
			send_picture.setVisibility(View.GONE);
			send_video.setVisibility(View.GONE);
			talk_send_map_content.setVisibility(View.GONE);
			phone_and_line_request_content.setVisibility(View.GONE);

			GlideUtils.loadCircle(getContext(), headUrl, talk_like_other_icon);
			GlideUtils.loadCircle(getContext(), AccountManager.getInstance().getAccount().getHeadPortrait(), talk_like_me_icon);
			// The notice text puts the sender name from the message into the
			// talk_like_eachother_text format.
			talk_like_text.setText(String.format(getContext().getString(R.string.talk_like_eachother_text), message.getFromName()));

		}else if(message.getType() == 18){
			// Type 18 shows the location block with no data filled in from the message.
			talk_location_content.setVisibility(View.VISIBLE);
			talk_chat_content.setVisibility(View.GONE);
			send_date_content.setVisibility(View.VISIBLE);
			talk_date_content.setVisibility(View.GONE);
			talk_like_content.setVisibility(View.GONE);
			send_message.setVisibility(View.GONE);
			voice_container.setVisibility(View.GONE);
			send_picture.setVisibility(View.GONE);
			send_video.setVisibility(View.GONE);
			talk_send_map_content.setVisibility(View.GONE);
			phone_and_line_request_content.setVisibility(View.GONE);

		}else if(message.getType() == 19){
			talk_location_content.setVisibility(View.GONE);
			talk_chat_content.setVisibility(View.VISIBLE);
			send_date_content.setVisibility(View.GONE);
			talk_date_content.setVisibility(View.GONE);
			talk_like_content.setVisibility(View.GONE);
			send_message.setVisibility(View.GONE);
			voice_container.setVisibility(View.GONE);
			send_picture.setVisibility(View.GONE);
			send_video.setVisibility(View.GONE);
			talk_send_map_content.setVisibility(View.VISIBLE);
			phone_and_line_request_content.setVisibility(View.GONE);

			// The MapView is looked up here instead of being kept in a field, because only type 19
			// uses it.
			MapView talk_send_map_view = (MapView) getMessageContentView().findViewById(R.id.talk_send_map_view);

			if(!TextUtils.isEmpty(message.getText())) {
				//消息内容是经纬度组合，先解析成具体地址
				String address = BaiDuMapManager.getInstance().getAddress(mContext, message.getText());

				// When no address can be resolved, the description line is hidden and only the map
				// is shown.
				if (TextUtils.isEmpty(address)) {
					talk_send_location_description.setVisibility(View.GONE);
				} else {
					talk_send_location_description.setText(address);
				}
				// Tapping the address opens MapActivity with the raw "latitude,longitude" text,
				// not the resolved address.
				talk_send_location_description.setOnClickListener((v) -> {
					//跳转到定位页面,传递经纬度数值
					Intent intent = new Intent(mContext, MapActivity.class);
					intent.putExtra("location", message.getText());
					mContext.startActivity(intent);
				});

				// The map is set up only when the text is non-empty, so onMapReady, which splits
				// the text, never runs for an empty location.
				initializeMapView(talk_send_map_view);
			}

		}else if(message.getType() == 20 || message.getType() == 22 ||
                 24 == message.getType()){
			// Types 20, 22 and 24 hide every content block this class controls.
			talk_location_content.setVisibility(View.GONE);
			talk_chat_content.setVisibility(View.GONE);
			send_date_content.setVisibility(View.GONE);
			talk_date_content.setVisibility(View.GONE);
			talk_like_content.setVisibility(View.GONE);
			send_message.setVisibility(View.GONE);
			voice_container.setVisibility(View.GONE);
			send_picture.setVisibility(View.GONE);
			send_video.setVisibility(View.GONE);
			talk_send_map_content.setVisibility(View.GONE);
			phone_and_line_request_content.setVisibility(View.GONE);
		}else if(message.getType() == 21){
			talk_location_content.setVisibility(View.GONE);
			talk_chat_content.setVisibility(View.GONE);
			send_date_content.setVisibility(View.VISIBLE);
			talk_date_content.setVisibility(View.GONE);
			talk_like_content.setVisibility(View.GONE);
			send_message.setVisibility(View.GONE);
			voice_container.setVisibility(View.GONE);
			send_picture.setVisibility(View.GONE);
			send_video.setVisibility(View.GONE);
			talk_send_map_content.setVisibility(View.GONE);
			phone_and_line_request_content.setVisibility(View.VISIBLE);

			// Type 21 shows the notice that the user asked to swap phone numbers, with a grey
			// phone icon.
			phone_and_line_request_icon.setImageResource(R.drawable.talk_grey_phone_number);
			phone_and_line_request_text.setText(R.string.talk_has_request_phone);

		}else if(message.getMessageType() == 23){
			talk_location_content.setVisibility(View.GONE);
			talk_chat_content.setVisibility(View.GONE);
			send_date_content.setVisibility(View.VISIBLE);
			talk_date_content.setVisibility(View.GONE);
			talk_like_content.setVisibility(View.GONE);
			send_message.setVisibility(View.GONE);
			voice_container.setVisibility(View.GONE);
			send_picture.setVisibility(View.GONE);
			send_video.setVisibility(View.GONE);
			talk_send_map_content.setVisibility(View.GONE);
			phone_and_line_request_content.setVisibility(View.VISIBLE);

			// Shows the notice that the user asked to swap Line ids, with a grey Line icon.
			phone_and_line_request_icon.setImageResource(R.drawable.talk_grey_line_number);
			phone_and_line_request_text.setText(R.string.talk_has_request_line);

		}else if(message.getMessageType() == 25){
			// Type 25 hides every content block, as types 20, 22 and 24 do.
			talk_location_content.setVisibility(View.GONE);
			talk_chat_content.setVisibility(View.GONE);
			send_date_content.setVisibility(View.GONE);
			talk_date_content.setVisibility(View.GONE);
			talk_like_content.setVisibility(View.GONE);
			send_message.setVisibility(View.GONE);
			voice_container.setVisibility(View.GONE);
			send_picture.setVisibility(View.GONE);
			send_video.setVisibility(View.GONE);
			talk_send_map_content.setVisibility(View.GONE);
			phone_and_line_request_content.setVisibility(View.GONE);

		}else { // 有新的需要你去更新版本的
			// Any type not matched above shows the update_version text in the plain text bubble.
			talk_chat_content.setVisibility(View.VISIBLE);
			send_date_content.setVisibility(View.GONE);
			send_message.setVisibility(View.VISIBLE);
			voice_container.setVisibility(View.GONE);
			send_picture.setVisibility(View.GONE);
			send_video_content.setVisibility(View.GONE);
			talk_send_map_content.setVisibility(View.GONE);
			phone_and_line_request_content.setVisibility(View.GONE);

			send_message.setText(R.string.update_version);
		}
	}

	/**
	 * A MapView must get onCreate before getMapAsync. Passing null means no saved state is
	 * restored, and getMapAsync later calls onMapReady on this row.
	 */
	private void initializeMapView(MapView talk_send_map_view) {
		if(talk_send_map_view != null) {
			talk_send_map_view.onCreate(null);
			talk_send_map_view.getMapAsync(this);
		}
	}

	/**
	 * The text is wrapped in a SpannableStringBuilder so EmojiUtils can replace emoticon codes
	 * with image spans. Null text is shown as empty.
	 */
	private void getContentText(TextView send_message, String text){
		SpannableStringBuilder textContext = new SpannableStringBuilder(text == null ? "" : text);
		Spannable spanTxt = EmojiUtils.getEmoticonText(mContext, textContext);
		send_message.setText(spanTxt , TextView.BufferType.SPANNABLE);
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		// Initializes the Maps classes so the camera and marker calls below can be used.
		MapsInitializer.initialize(mContext);
		// The text is "latitude,longitude", for example "39.9,116.4", which becomes LatLng(39.9,
		// 116.4). Only the first two parts are used.
		String [] mapLocations = message.getText().split(",");
		setMapLocation(googleMap , new LatLng(Double.valueOf(mapLocations[0]), Double.valueOf(mapLocations[1])));
	}

	private void setMapLocation(GoogleMap map, LatLng data) {
		// Centers the camera on the point at zoom 10, then drops one marker there.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(data, 10));
		map.addMarker(new MarkerOptions().position(data));
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
	}

}
