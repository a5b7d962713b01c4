/*
 * Backs the chat RecyclerView with an in-memory list of TalkBean messages. ChatRowFactory picks
 * each row's view type and holder from the message and the other user's uid, and each holder gets
 * the previous message along with the current one. When a visible, unread row of type 1 is bound,
 * the adapter posts a MessageLifeStyleBean through onMessageLifeStyleListener and marks the bean
 * read in a Realm transaction. update takes incoming read ids as a comma-separated string and
 * flags matching unread messages, refreshing each changed row.
 */
package com.bupt.koala.dateb.activity.message.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bupt.koala.dateb.Utils.utils.LogUtils;
import com.bupt.koala.dateb.activity.message.bean.MessageLifeStyleBean;
import com.bupt.koala.dateb.activity.message.bean.TalkBean;
import com.bupt.koala.dateb.activity.message.voice.deliverMessageListener;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class NewTalkAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final Realm mRealm;
    /**
     * Owned by the adapter; setMessages copies into it rather than keeping the caller's list.
     */
    private List<TalkBean> messages = new ArrayList<>();
    private String headUrl; //头像地址
    private long uid; //对方用户id
    private deliverMessageListener deliverMessageListener;
    private onMessageLifeStyleListener onMessageLifeStyleListener;

    public NewTalkAdapter(Context context, long otherUid, String head) {
        this.context = context;
        this.headUrl = head;
        this.uid = otherUid;
        // This Realm instance is used only for the read-flag write in onBindViewHolder.
        mRealm = Realm.getDefaultInstance();
    }

    public void setMessages(List<TalkBean> messages) {
        // A null list keeps the current messages, but a full refresh is still notified.
        if (messages != null) {
            this.messages.clear();
            this.messages.addAll(messages);
        }
        notifyDataSetChanged();
    }

    /**
     * Null is ignored. A new message always goes at the end, so it is notified as inserted at the
     * last position.
     */
    public void addMessage(TalkBean talkBean) { //插入聊天
        if (talkBean != null) {
            messages.add(talkBean);
            notifyItemInserted(messages.size() - 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        TalkBean talkBean = messages.get(position);
        return ChatRowFactory.getTypeByMessage(talkBean, uid);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ChatRowFactory.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are never handed back for reuse, so each bound row keeps its own holder.
        holder.setIsRecyclable(false);
        TalkBean talkBean = messages.get(position);
        // The first row has no predecessor and gets null in its place; every later row also
        // receives the message just above it.
        if (position == 0) {
            ((BaseViewHolder) holder).initMessage(deliverMessageListener, talkBean, null, headUrl, uid);
        } else if (position > 0) {
            ((BaseViewHolder) holder).initMessage(deliverMessageListener, talkBean, messages.get(position - 1), headUrl, uid);
        }

        // Checks talkBean.isRead() so that a row posts only once: after the flag is set below,
        // rebinding the same row skips this block.
        if (1 == getItemViewType(position) && holder.itemView.getVisibility() == View.VISIBLE && !talkBean.isRead()) {
            // With no listener set, nothing is posted and the bean stays unread, so the post is
            // tried again on the next bind.
            if (onMessageLifeStyleListener != null) {
                //发送已阅读
                MessageLifeStyleBean messageLifeStyleBean = new MessageLifeStyleBean(talkBean.getId() + "", 1, talkBean.getTo() + "");
                onMessageLifeStyleListener.post(messageLifeStyleBean);
                LogUtils.d("isMessageHasRead", "发送" + talkBean.toString() + "position=" + position);
                // The read flag is written inside a transaction on the adapter's Realm instance.
                mRealm.beginTransaction();
                talkBean.setRead(true);
                mRealm.commitTransaction();
            }
        }
    }


    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    public void setOnMessageLifeStyleListener(onMessageLifeStyleListener l) {
        this.onMessageLifeStyleListener = l;
    }

    public void setOnDeliverMessageListener(deliverMessageListener l) {
        this.deliverMessageListener = l;
    }

    //接受消息后 更新
    public void update(MessageLifeStyleBean messageLifeStyleBean) {
        LogUtils.d("isMessageHasRead", "收到=Itemupdate=" + messageLifeStyleBean.toString());
        String msgIds = messageLifeStyleBean.getMsgIds();
        String[] idList; //已读消息ids

        // For example, "12,15" splits into "12" and "15", and each is updated; "12" alone goes
        // straight to updateMessageItem.
        if (msgIds.contains(",")) {
            //已读多条消息
            idList = msgIds.split(",");
            int length = idList.length;
            for (int i = 0; i < length; i++) {
                updateMessageItem(idList[i]);
            }
        } else {
            //已读单条消息
            updateMessageItem(msgIds);
        }
    }


    /**
     * 对message进行标记已读
     *
     * @param id
     */
    private void updateMessageItem(String id) {
        // Scans the whole list, so every unread message with a matching id is flagged, not only
        // the first.
        int size = messages.size();
        int position = 0;

        for (int j = 0; j < size; j++) { //根据数据源中的id 判断后更新
            TalkBean talkBean = messages.get(j);
            // The id is parsed on each pass; a non-numeric id throws NumberFormatException.
            // Messages that are already read are skipped and get no change notification.
            if (Long.valueOf(id).longValue() == talkBean.getId() && !talkBean.isRead()) {
                position = j;
                talkBean.setRead(true);
                notifyItemChanged(position);
            }
        }

    }

}
