/*
 * Shows a dialog of recommended users loaded from the server and lets the user send a greeting to
 * each one chosen. The constructor inflates the layout and builds the dialog, but the dialog only
 * appears when show() fetches the list and the reply has code 0. Every fetched user starts
 * selected in mMap. Tapping an avatar in the grid flips that user's entry, and the button turns
 * the selected entries into a comma-separated uid string for RecomendDialogModule. The module
 * answers through onSuccess, which dismisses the dialog, or through onError, which leaves it open
 * with a network-error toast.
 */
package com.bupt.koala.dateb.view;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bupt.koala.dateb.Api;
import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.UserInfo;
import com.bupt.koala.dateb.Utils.ImageUtils;
import com.bupt.koala.dateb.Utils.UserInfoUtil;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.utils.JUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecomendDialog implements View.OnClickListener,RecomendDialogModule.SayhiCallback{

    private ImageView iv_cancel;
    GridView gv;
    Button btn;
    private Context mContext;
    private View root;
    AlertDialog mDialog;
    /**
     * Selection state per user, where true means a greeting will be sent; the adapter reads and
     * flips it, and onClick reads it to build the request.
     */
    private HashMap<UserInfo, Boolean> mMap;
    private RecomendDialogModule mModule;
    /**
     * Grows with each successful fetch, and after a fetch all of its users are re-marked as
     * selected in mMap.
     */
    private ArrayList<UserInfo> selectInfos;
    private ImageUtils mUtils;

    public RecomendDialog(Context context){
        this.mContext = context;
        initView();
        mMap = new HashMap<>();
        selectInfos = new ArrayList<>();
        mModule = new RecomendDialogModule();
        // Registers this dialog so the greeting result comes back to onSuccess or onError.
        mModule.setCallback(this);
        mUtils = new ImageUtils(mContext);
        mDialog = new AlertDialog.Builder(context)
                .setView(root)
                .create();
    }

    public void show(){
        getHi();
    }
    public void initView() {
        root = LayoutInflater.from(mContext).inflate(R.layout.recommend_intercept_dialog, null);
        iv_cancel = (ImageView) root.findViewById(R.id.iv_dialog_cancel);
        gv = (GridView) root.findViewById(R.id.gv_dialog);
        btn = (Button) root.findViewById(R.id.btn_dialog);
        // The listener reads mDialog only when clicked, so it works even though the constructor
        // creates the dialog after initView returns.
        iv_cancel.setOnClickListener(v->mDialog.dismiss());

        btn.setOnClickListener(this);
    }
    /**
     * Posts limit 9 plus the app's high params; on code 0 it reads data.pageList into UserInfo
     * objects, fills the grid and shows the dialog, while any other code, a JSON parse failure or
     * a network error leaves the dialog hidden.
     */
    public void getHi() {
        StringRequest request = new StringRequest(Request.Method.POST, Api.HI, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JUtils.Log(s);
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("code") == 0) {
                        JSONArray array = object.getJSONObject("data").getJSONArray("pageList");
                        Gson gson = new Gson();
                        ArrayList<UserInfo> infos = gson.fromJson(array.toString(), new TypeToken<List<UserInfo>>() {
                        }.getType());
                        // Every user in selectInfos is set back to true, so a second fetch
                        // re-selects users from earlier fetches, while the adapter only shows this
                        // response's list.
                        selectInfos.addAll(infos);
                        for(UserInfo userInfo: selectInfos){
                            mMap.put(userInfo,true);
                        }
                        HiAdapter adapter = new HiAdapter(infos);
                        gv.setAdapter(adapter);
                        mDialog.show();
                        Window dialogWindow = mDialog.getWindow();
                        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                        // Makes the window full width with wrapped height, centered, with the
                        // translate_bg background; these settings are applied to the window after
                        // show().
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        lp.height= WindowManager.LayoutParams.WRAP_CONTENT;
                        dialogWindow.setBackgroundDrawableResource(R.drawable.translate_bg);
                        dialogWindow.setGravity(Gravity.CENTER);
                        dialogWindow.setAttributes(lp);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                JUtils.Log("dialog----", App.getInstance().getHighParams().get("sex").toString());
                Map<String, String> map = new HashMap<String, String>();
                map.put("limit", "9");
                // The high params are added after limit, so a limit entry among them would replace
                // the value 9.
                map.putAll(App.getInstance().getHighParams());
                return map;
            }
        };
        App.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void onClick(View v) {
        // Example: with users 12 and 34 selected and 56 deselected, the loop yields "12,34,", and
        // the trailing comma is then cut to give "12,34"; the order follows HashMap iteration, not
        // grid order.
        String uids = "";
        for(UserInfo userInfo: mMap.keySet()){
            boolean b = mMap.get(userInfo);
            if(b){
                uids+=userInfo.getUid()+",";
            }
        }
        try {
            // an empty selection just closes the dialog; otherwise drop the trailing comma
            if (uids.isEmpty()) {
                mDialog.dismiss();
                return;
            }
            uids = uids.substring(0, uids.length() - 1);
            // The dialog stays open here; onSuccess closes it once the server answers with code 0.
            mModule.sayHi(uids);
            EventLogAgentUtil.onEventValue("home_recomond_say_hi_button");
        }catch (Exception e){
            mDialog.dismiss();
            ToastUtils.shortToast(R.string.success);
        }
    }

    @Override
    public void onError() {
        // Leaves the dialog open, so the button can be pressed again.
        ToastUtils.shortToast(R.string.net_error);
    }

    @Override
    public void onSuccess() {
        ToastUtils.shortToast(R.string.success);
        mDialog.dismiss();
    }

    /**
     * Supplies one grid cell per user from a single fetch, keyed into the shared mMap by the
     * UserInfo object itself.
     */
    class HiAdapter extends BaseAdapter {
        private ArrayList<UserInfo> mUserInfos;
        public HiAdapter(ArrayList<UserInfo> mUserInfos){
            this.mUserInfos = mUserInfos;
        }
        @Override
        public int getCount() {
            return mUserInfos.size();
        }

        @Override
        public Object getItem(int i) {
            return mUserInfos.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final UserInfo userInfo = mUserInfos.get(i);
            // A new cell is inflated on every call, so recycled views are not reused and each cell
            // gets fresh listeners.
            view= LayoutInflater.from(mContext).inflate(R.layout.item_dialog,viewGroup,false);
            final ImageView iv = (ImageView) view.findViewById(R.id.iv_item_dialog_hi);
            ImageView civ = (ImageView) view.findViewById(R.id.civ_item_dialog);
            TextView tv = (TextView) view.findViewById(R.id.tv_item_dialog);
            // Every user shown was put into mMap in getHi, so this lookup returns a value to
            // unbox, and the check image mirrors it.
            if(mMap.get(userInfo)){
                iv.setImageResource(R.drawable.recommend_dialog_yes);
            }else{
                iv.setImageResource(R.drawable.recommend_dialog_no);
            }
            mUtils.loadDialogCirlcle(userInfo.getBigHeadPortrait(), civ);
            // The caption is the age, the sui string resource, a space, then the height text from
            // UserInfoUtil.
            tv.setText(userInfo.getAge() + mContext.getResources().getString(R.string.sui) + " " + UserInfoUtil.getZIUsHeightText(userInfo.getHeight() + ""));
            // tapping the avatar toggles whether this user gets a greeting
            civ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean b = mMap.get(userInfo);
                    if(b){
                        iv.setImageResource(R.drawable.recommend_dialog_no);
                    }else{
                        iv.setImageResource(R.drawable.recommend_dialog_yes);
                    }
                    // Writing the flipped value back is what onClick later reads; the image is
                    // swapped directly because the grid is not refreshed.
                    mMap.put(userInfo,!b);
                }
            });
            return view;
        }
    }

}
