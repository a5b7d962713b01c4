/*
 * Shows a horizontal strip of the device's photos with a camera tile in front, lets the user
 * select up to four of them, and sends each selected photo as an image chat message.
 * onInitChildren builds the list and starts loading images once storage permission is granted;
 * onImagesLoaded then fills the adapter. Tapping select icons edits imagePathList, which is shared
 * by the adapter, the counter label and the send button. Sending uploads each file, wraps the
 * returned URL in a type-2 TalkBean and passes it to deliverMessageListener, so
 * setDeliverMessageListener must be called before an upload succeeds.
 */
package com.bupt.koala.dateb.activity.message;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.GlideImageLoader;
import com.bupt.koala.dateb.Utils.GlideUtils;
import com.bupt.koala.dateb.Utils.ImageUtils;
import com.bupt.koala.dateb.Utils.utils.LogUtils;
import com.bupt.koala.dateb.Utils.utils.MessageUtils;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.message.bean.ImageDataSource;
import com.bupt.koala.dateb.activity.message.bean.TalkBean;
import com.bupt.koala.dateb.activity.message.moudle.UpdateModule;
import com.bupt.koala.dateb.activity.message.view.NewTalkActivity;
import com.bupt.koala.dateb.activity.message.voice.deliverMessageListener;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageFolder;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoArea extends BaseViewGroup implements ImageDataSource.OnImagesLoadedListener, View.OnClickListener {


    private PhotoAreaAdapter photoAreaAdapter;
    private String TAG = "PhotoArea";
    private int myUid;
    private long uid;
    private TextView photo_area_number;

    private TextView photo_area_send;


    /**
     * Selected image paths in the order they were picked; the select-icon handler keeps this list
     * at four entries or fewer.
     */
    private ArrayList<String> imagePathList = new ArrayList<>();
    /**
     * Receives one TalkBean per successful upload; onResponse calls it directly, so it has to be
     * set first.
     */
    private deliverMessageListener deliverMessageListener;

    public PhotoArea(Context context, int myUid, long uid) {
        super(context);
        this.myUid = myUid;
        this.uid = uid;
    }

    @Override
    public void onDetachedFromWindow(View v) {
        super.onDetachedFromWindow(v);
        LogUtils.d(TAG, "onDetachedFromWindow：图片长度" + imagePathList.size());
        // Clearing the selection on detach means the panel shows nothing selected when it is
        // attached again.
        this.resetPhotoArea();

    }

    /**
     * The adapter null check skips the UI refresh when onInitChildren has not run yet, because
     * updatePhotoCount uses photo_area_send, which onInitChildren assigns.
     */
    private void resetPhotoArea() {
        imagePathList.clear();
        if (photoAreaAdapter != null) {
            photoAreaAdapter.notifyDataSetChanged();
            updatePhotoCount();
        }
    }

    @Override
    public int getRootViewResId() {
        return R.layout.photo_area;
    }

    @Override
    public void onInitChildren() {
        FrameLayout content = (FrameLayout) getRootView().findViewById(R.id.content);
        photo_area_number = (TextView) getRootView().findViewById(R.id.photo_area_number);
        photo_area_send = (TextView) getRootView().findViewById(R.id.photo_area_send);
        getRootView().findViewById(R.id.photo_album).setOnClickListener(this);
        photo_area_send.setOnClickListener(this);
        // The list is built in code and only added to the content frame at the end of this method.
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        photoAreaAdapter = new PhotoAreaAdapter();
        recyclerView.setAdapter(photoAreaAdapter);
        // On API 17 and above, storage permission is checked at runtime; if it is missing, loading
        // resumes in onRequestPermissionsResult under REQUEST_PERMISSION_STORAGE.
        if (Build.VERSION.SDK_INT > 16) {
            /**
             * 版本判断读取存储空间
             */
            if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Passing this as the listener makes the loaded folders arrive in onImagesLoaded.
                new ImageDataSource(((Activity) this.getContext()), null, this);
            } else {
                ActivityCompat.requestPermissions((Activity) this.getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
            }
        } else {
            new ImageDataSource(((Activity) this.getContext()), null, this);
        }
        content.addView(recyclerView);

    }

    @Override
    public void onImagesLoaded(List<ImageFolder> imageFolders) {
        LogUtils.d(TAG, "多少个文件夹" + imageFolders.size());
        // Only the first folder is used, so at least one folder must be delivered or get(0)
        // throws.
        LogUtils.d(TAG, "多少个图片" + imageFolders.get(0).images.size());
        ArrayList<ImageItem> images = imageFolders.get(0).images;
        // Large galleries are cut down to the first 40 items. For example, 150 images show 40,
        // while exactly 100 images are all shown.
        if (images.size() > 100) {
            List<ImageItem> imageItems = images.subList(0, 40);
            photoAreaAdapter.setData(imageItems);
            LogUtils.d(TAG, "筛选多少个图片" + imageItems.size());
        } else {
            photoAreaAdapter.setData(images);
        }
    }


    /**
     * Position 0 is always the camera tile, and position n shows list.get(n - 1). With 3 images,
     * getItemCount returns 4.
     */
    class PhotoAreaAdapter extends RecyclerView.Adapter {

        private List<ImageItem> list = new ArrayList<>();

        private PhotoAreaAdapter() {
        }

        /**
         * Null or empty lists are ignored, so the previous data (initially an empty list) stays in
         * place.
         */
        public void setData(List<ImageItem> list) {
            if (list != null && list.size() > 0) {
                this.list = list;
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder holder = null;
            // View type 0 gets a plain holder for the camera layout; every other position gets a
            // PhotoAreaViewHolder.
            if (viewType == 0) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.photo_area_take_picture_item, parent, false);
                holder = new RecyclerView.ViewHolder(view) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };

            } else {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.photo_area_item, parent, false);
                holder = new PhotoAreaViewHolder(view);
            }

            return holder;


        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (this.getItemViewType(position) == 0) {
                // The camera tile binds only a click that starts takePicture.
                holder.itemView.setOnClickListener(view -> PhotoArea.this.takePicture());
            } else {
                ImageItem imageItem = list.get(position - 1);
                // The icon is set on every bind because recycled holders keep the icon from
                // whichever image they showed before.
                if (imagePathList.size() == 0) {
                    ((PhotoAreaViewHolder) holder).select_icon.setImageResource(R.drawable.photo_area_unslect);
                } else {
                    if (imagePathList.contains(imageItem.path)) {
                        ((PhotoAreaViewHolder) holder).select_icon.setImageResource(R.drawable.photo_area_slect);
                    } else {
                        ((PhotoAreaViewHolder) holder).select_icon.setImageResource(R.drawable.photo_area_unslect);
                    }
                }
                ((PhotoAreaViewHolder) holder).select_icon.setOnClickListener(view -> {
                    // Tapping toggles the selection. A selected path is removed; an unselected one
                    // is added unless four are already chosen. In that case the toast shows and
                    // return skips updatePhotoCount, leaving the state unchanged.
                    if (imagePathList.size() == 0) {
                        ((PhotoAreaViewHolder) holder).select_icon.setImageResource(R.drawable.photo_area_slect);
                        imagePathList.add(imageItem.path);
                    } else {
                        if (imagePathList.contains(imageItem.path)) {
                            ((PhotoAreaViewHolder) holder).select_icon.setImageResource(R.drawable.photo_area_unslect);
                            imagePathList.remove(imageItem.path);
                        } else {
                            if (imagePathList.size() >= 4) {
                                ToastUtils.shortToast(R.string.max_photo_item);
                                return;
                            }
                            ((PhotoAreaViewHolder) holder).select_icon.setImageResource(R.drawable.photo_area_slect);
                            imagePathList.add(imageItem.path);
                        }

                    }

                    updatePhotoCount();
                });
                GlideUtils.Load(getContext(), imageItem.path, ((PhotoAreaViewHolder) holder).image);
            }
        }

        @Override
        public int getItemCount() {
            // The +1 reserves the camera tile, so a null list still shows one item.
            return list == null ? 1 : list.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        class PhotoAreaViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            ImageView select_icon;

            public PhotoAreaViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.image);
                select_icon = (ImageView) itemView.findViewById(R.id.select_icon);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the single-pick gallery with the camera enabled and no cropping. The result
            // returns to NewTalkActivity with request code 11, so the context must be a
            // NewTalkActivity or the cast throws ClassCastException.
            case R.id.photo_album:
                Intent intent = new Intent(getContext(), ImageGridActivity.class);
                ImagePicker imagePicker = ImagePicker.getInstance();
                imagePicker.setImageLoader(new GlideImageLoader());
                imagePicker.setMultiMode(false);
                imagePicker.setShowCamera(true);
                imagePicker.setCrop(false);
                imagePicker.setSelectLimit(1);
                ((NewTalkActivity) getContext()).startActivityForResult(intent, 11);
                break;
            case R.id.photo_area_send:
                sendImageTypeMessage();
                break;

        }
    }

    /**
     * 1、点击发送按钮，上传图片
     * 2、上传成功，得到图片的url
     * 3、通过deliverMessageListener转交消息，
     * 4、清空已选图片
     */
    private void sendImageTypeMessage() {
        // Each selected path is uploaded on its own, so four selections produce four uploads and
        // up to four messages. Paths whose file no longer exists are skipped without notice.
        for (int i = 0; i < imagePathList.size(); i++) {
            String path = imagePathList.get(i);
            File file = new File(path);
            if (file.exists()) {
                // Files under 300000 bytes are uploaded as they are. A 450000-byte file, for
                // example, is first passed through ImageUtils.compressImage, and the path it
                // returns is uploaded instead.
                if (file.length() < 300000) {
                    upLoadImageToServer(file.getAbsolutePath());
                } else {
                    String compressImagePath = ImageUtils.compressImage(path);
                    upLoadImageToServer(compressImagePath);

                }
            }
        }
        // The selection is cleared right after the uploads are requested; a later upload failure
        // only shows the net_error toast.
        resetPhotoArea();
    }


    private void upLoadImageToServer(String compressImagePath) {
        UpdateModule.updateChat(compressImagePath, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.d(TAG, "图片上传失败：" + e);
                ToastUtils.shortToast(R.string.net_error);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Only code 0 produces a message, using data.fileUrl as the text. Other codes
                    // are dropped silently, and malformed JSON just prints a stack trace.
                    if (object.getInt("code") == 0) {
                        String url = object.getJSONObject("data")
                                .getString("fileUrl");
                        TalkBean talkBean = getTalkbean(2, url);
                        deliverMessageListener.onDeliverMessageListener(talkBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    public void setDeliverMessageListener(deliverMessageListener deliverMessageListener) {
        this.deliverMessageListener = deliverMessageListener;
    }


    /**
     * Date is in seconds (milliseconds / 1000). The message goes from myUid to uid. A null
     * nickname becomes the text "null" through string concatenation.
     */
    public TalkBean getTalkbean(int type, String text) {
        TalkBean talkBean = new TalkBean();
        talkBean.setDate(System.currentTimeMillis() / 1000);
        talkBean.setFrom(myUid);
        talkBean.setText(text);
        talkBean.setFromName("" + App.getInstance().getUserInfo().getNickName());
        talkBean.setTo(uid);
        talkBean.setId(MessageUtils.getMessageId());
        talkBean.setType(type);
        return talkBean;
    }

    private void takePicture() {
        // Uses the same version gate as storage. Request code 12 identifies the capture result; if
        // camera permission is missing, capture resumes in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT > 16) {
            if (checkPermission(Manifest.permission.CAMERA)) {
                ImagePicker.getInstance().takePicture((Activity) this.getContext(), 12);
            } else {
                ActivityCompat.requestPermissions((Activity) this.getContext(), new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
            }
        } else {
            ImagePicker.getInstance().takePicture((Activity) this.getContext(), 12);
        }
    }

    private void updatePhotoCount() {
        // The send button is enabled and pink only while at least one image is selected, and the
        // label shows the current selection count.
        if (imagePathList.size() > 0) {
            photo_area_send.setTextColor(getContext().getResources().getColor(R.color.pink));
            photo_area_send.setEnabled(true);
        } else {
            photo_area_send.setTextColor(getContext().getResources().getColor(R.color.me_fragment_text_color));
            photo_area_send.setEnabled(false);
        }
        photo_area_number.setText(imagePathList.size() + "");
    }

    /**
     * These codes link each requestPermissions call to its branch in onRequestPermissionsResult.
     */
    public static final int REQUEST_PERMISSION_STORAGE = 0x01;
    public static final int REQUEST_PERMISSION_CAMERA = 0x02;

    /**
     * 检查权限
     */
    public boolean checkPermission(@NonNull String permission) {
        return ActivityCompat.checkSelfPermission(this.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            // Only the first result is checked because each request asks for a single permission;
            // both denial branches show the same hint string.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new ImageDataSource(((Activity) this.getContext()), null, this);
            } else {
                ToastUtils.shortToast(R.string.permission_camera_hint);
            }
        } else if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImagePicker.getInstance().takePicture((Activity) this.getContext(), 12);
            } else {
                ToastUtils.shortToast(R.string.permission_camera_hint);
            }
        }

    }
}
