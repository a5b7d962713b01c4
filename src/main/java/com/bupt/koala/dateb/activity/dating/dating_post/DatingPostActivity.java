/*
 * Hosts the dating-post form and publishes it. initContent puts a DatingPostViewGroup inside the
 * dating_post_content frame, and initData creates the progress dialog; both run before any click
 * or result handler. Tapping the right top-bar button checks that a title exists, adds the voice
 * URL, the joined photo URLs and date_object to the view group's params map, and sends the map
 * with UserNetManager.saveDate. Photos come back from the picker as an activity result with
 * request code 1 and are compressed with Tiny. Each file is then uploaded through
 * UpdateModule.updateChat; each reply with code 0 adds a local-path/server-URL pair to the view
 * group's photo adapter. If compression fails or throws, the uncompressed paths are uploaded
 * instead.
 */
package com.bupt.koala.dateb.activity.dating.dating_post;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.enviroment.ApplicationContextHelper;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.activity.message.moudle.UpdateModule;
import com.bupt.koala.dateb.base.baseview.BaseLibActivity;
import com.bupt.koala.dateb.base.baseview.TopBar;
import com.bupt.koala.dateb.view.MyProgressDialog;
import com.lzy.imagepicker.bean.ImageItem;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *<p >约会发布 </p>
 *
 */
public class DatingPostActivity extends BaseLibActivity {
    /**
     * Built in initContent; onDestroy, onClick and the publish path all read it without a null
     * check, so they rely on initContent having run.
     */
    private DatingPostViewGroup datingPostViewGroup;
    /**
     * Request code that onActivityResult treats as an image-picker result; the location search in
     * the view group uses 1112 instead.
     */
    private final int DatingPostRequestCode = 1;
    private FrameLayout dating_post_content;
    /**
     * Shown while a publish or photo upload is in progress; created in initData.
     */
    private MyProgressDialog progressDialog;
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_dating_post;
    }

    @Override
    protected View getContentRootView() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes teardown to the view group, which in turn passes it to its photo adapter.
        datingPostViewGroup.onDestroy();
    }

    @Override
    protected void initTopBar() {
        TopBar topBar=new TopBar(getContext());
        topBar.setRootView(findViewById(R.id.top_bar));
        topBar.setOnClickListener(getOnClickListener());
        topBar.init();
        topBar.initTitle(R.string.no,0,R.string.dating_invete,R.string.dating_post,0);
        topBar.getLeftText().setTextColor(getResources().getColor(R.color.white));
        topBar.getRightText().setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initContent() {
        EventLogAgentUtil.onEventValue("distributeDatePage_show");
        dating_post_content= (FrameLayout) findViewById(R.id.dating_post_content);
        // The order matters: createRootView inflates the view with no parent, init fills in its
        // children and defaults, and only then is the finished root added to the frame.
        datingPostViewGroup=new DatingPostViewGroup(getContext());
        datingPostViewGroup.createRootView(null);
        datingPostViewGroup.init();
        dating_post_content.addView(datingPostViewGroup.getRootView());
    }

    @Override
    protected void initBottomBar() {

    }

    @Override
    protected void initData() {
        progressDialog=new MyProgressDialog(this);
    }


    @Override
    public void onClick(View v) {
        // The left top-bar text closes the screen without saving; the right one publishes.
        switch (v.getId()){
            case R.id.left:
                finish();
                break;
            case R.id.right:
                EventLogAgentUtil.onEventValue("distributePage_distributeButton_clicked");
                saveDatesParamsSet();
                break;
            default:
                break;
        }
    }
    /**
     * Validates the form and fills in the remaining request fields. params is the view group's own
     * map, not a copy, so the keys added here stay in it and a retry after a failure resends them.
     * "title" is only written by the title field's text watcher, so it is missing until the user
     * types; a missing or empty title shows the no-title toast and sends nothing.
     */
    private void saveDatesParamsSet(){
        Map<String, String> params = datingPostViewGroup.params;
        //发送参数加入录音
        if(!TextUtils.isEmpty(params.get("title"))){
            progressDialog.show();
            params.put("records",datingPostViewGroup.datingPostPhotoAdapter.voiceNetUrl);
            List<String>photoNetUrlList=datingPostViewGroup.datingPostPhotoAdapter.photoNetUrlList;
            // Joins the uploaded photo URLs with commas and no trailing comma, e.g. [u1, u2, u3]
            // gives "u1,u2,u3" and [u1] gives "u1". A null or empty list sends an empty "pictures"
            // value rather than leaving the key out.
            if(photoNetUrlList!=null&&photoNetUrlList.size()>0){
                StringBuilder photoNetUrlBuilder=new StringBuilder();
                for(int i=0;i<photoNetUrlList.size();i++){
                    if(i==(photoNetUrlList.size()-1)){
                        photoNetUrlBuilder.append(photoNetUrlList.get(i));
                    }else{
                        photoNetUrlBuilder.append(photoNetUrlList.get(i)+",");
                    }
                }
                params.put("pictures",photoNetUrlBuilder.toString());
            }else{
                params.put("pictures","");
            }
            // Sent as the fixed value "0" on every publish.
            params.put("date_object","0");
            saveDates(params);
        }else {
            ToastUtils.shortToast(R.string.dating_no_title);
        }
    }
    /**
     * On success the dialog is dismissed and the activity closes. On failure only the dialog is
     * dismissed, so the form and its params stay as they were and the user can publish again.
     */
    private void saveDates(Map<String, String> params) {
        UserNetManager.getInstance().saveDate(params,new INetworkListener(){
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                EventLogAgentUtil.onEventValue("distributePage_distributeDate_succeed");
                ToastUtils.shortToast(R.string.operate_success);
                progressDialog.dismiss();
                finish();
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                ToastUtils.shortToast(R.string.net_error);
                progressDialog.dismiss();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Forwarded before the null check on data, so the view group sees every result, including
        // the location search's 1112, whatever this method does next.
        if(datingPostViewGroup!=null){
            datingPostViewGroup.onActivityResult(requestCode,resultCode,data);
        }
        // A result without data, such as a picker closed without a choice, skips image handling,
        // and the dialog is never shown.
        if(data!=null){
            switch (requestCode) {
                case DatingPostRequestCode:
                    // Shown before compression starts, and dismissed inside the upload loops
                    // below, or at once when there is nothing to upload.
                    progressDialog.show();
                    // The picker returns its selection as a serialized list of ImageItem under
                    // this key; only each item's path is used.
                    final ArrayList<ImageItem> Localimages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    // Returns the selected paths, or null when nothing was selected; the else
                    // branch below then just dismisses the dialog.
                    final String[] filePath = imageCompression(Localimages);
                    if(filePath!=null){
                        try {
                            if(filePath.length>0){
                                // Tiny is initialised with the application context on every picker
                                // result, right before the batch compression it backs.
                                Tiny.getInstance().init((Application) ApplicationContextHelper
                                        .getInstance().getContext());
                                Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                                // Compression options for the batch; isKeepSampling is turned on
                                // and the other options keep their defaults.
                                options.isKeepSampling=true;
                                Tiny.getInstance().source(filePath).batchAsFile().withOptions(options)
                                        .batchCompress(new FileBatchCallback() {
                                            @Override
                                            public void callback(boolean isSuccess, String[] outfile) {
                                                // A successful batch uploads the compressed output
                                                // files. An unsuccessful batch falls through to the
                                                // branch below, which uploads the original paths
                                                // with the same reply handling.
                                                if(isSuccess){
                                                    if(outfile!=null&&outfile.length>0){
                                                        for(int i=0;i<outfile.length;i++){
                                                            // The index is copied into a final local so that the
                                                            // async reply can pair the right output file,
                                                            // outfile[j], with the URL it returns.
                                                            final int j = i;
                                                            UpdateModule.updateChat(outfile[i], new StringCallback() {
                                                                @Override
                                                                public void onError(Call call, Exception e, int id) {
                                                                    ToastUtils.shortToast(R.string.net_error);

                                                                }

                                                                @Override
                                                                public void onResponse(String response, int id) {
                                                                    try {
                                                                        JSONObject photoObject = new JSONObject(response);
                                                                        // Only code 0 adds a thumbnail, pairing the local
                                                                        // file with the returned fileUrl. Other codes add
                                                                        // nothing; onError adds nothing and shows the
                                                                        // network-error toast.
                                                                        if (photoObject.optInt("code") == 0) {
                                                                            String netPhotoUrl = photoObject.optJSONObject("data").optString("fileUrl");
                                                                            datingPostViewGroup.datingPostPhotoAdapter.addPhotoListItem(outfile[j], netPhotoUrl);
                                                                        }
                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            });
                                                            progressDialog.dismiss();
                                                        }
                                                    }else{
                                                        // A successful batch with no output files uploads
                                                        // nothing, so the dialog is dismissed here.
                                                        progressDialog.dismiss();
                                                    }
                                                }else if(filePath!=null&&filePath.length>0) {
                                                    for (int i = 0; i < filePath.length; i++) {
                                                        final int j = i;
                                                        UpdateModule.updateChat(filePath[i], new StringCallback() {
                                                            @Override
                                                            public void onError(Call call, Exception e, int id) {
                                                                ToastUtils.shortToast(R.string.net_error);

                                                            }

                                                            @Override
                                                            public void onResponse(String response, int id) {
                                                                try {
                                                                    JSONObject photoObject = new JSONObject(response);
                                                                    if (photoObject.optInt("code") == 0) {
                                                                        String netPhotoUrl = photoObject.optJSONObject("data").optString("fileUrl");
                                                                        // On this path the thumbnail uses the original,
                                                                        // uncompressed file, because compression did not
                                                                        // succeed.
                                                                        datingPostViewGroup.datingPostPhotoAdapter.addPhotoListItem(filePath[j], netPhotoUrl);
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        });
                                                        progressDialog.dismiss();
                                                    }
                                                }
                                            }
                                        });
                            }
                        }catch (Exception ex){
                            // Reached only when an exception is thrown while setting up
                            // compression. All selected images are then uploaded from their picker
                            // paths, with the same code-0 check before each thumbnail is added.
                            if(Localimages!=null&&Localimages.size()>0){
                                for(int i=0;i<Localimages.size();i++){
                                    final int j=i;
                                    UpdateModule.updateChat(Localimages.get(i).path, new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            ToastUtils.shortToast(R.string.net_error);

                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            try {
                                                JSONObject photoObject=new JSONObject(response);
                                                if(photoObject.optInt("code")==0){
                                                    String netPhotoUrl=photoObject.optJSONObject("data").optString("fileUrl");
                                                    datingPostViewGroup.datingPostPhotoAdapter.addPhotoListItem(Localimages.get(j).path,netPhotoUrl);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    progressDialog.dismiss();
                                }
                            }
                        }
                    }else{
                        progressDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Does not compress anything; it only copies each ImageItem's path into an array of the same
     * length, e.g. two items give a two-element array. A null or empty list returns null, which
     * the caller reads as nothing to upload.
     */
    private String[] imageCompression (ArrayList<ImageItem> images){
        String[] filePair=null;
        if(images!=null&&images.size()>0){
            filePair=new String[images.size()];
            for(int i=0;i<images.size();i++){
                filePair[i]=images.get(i).path;
            }
        }
        return filePair;
    }

}
