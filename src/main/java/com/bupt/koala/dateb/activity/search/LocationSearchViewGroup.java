/*
 * A search panel that swaps one RecyclerView between two lists: local history and server matches
 * for the typed city keyword. When the keyword is empty it shows history. History is the optional
 * default location, then every LocationSearchBean stored in Realm, then a type-3 trailer. Each
 * text change or search key press with text sends a city query, and the reply replaces the list
 * only if the box still holds that keyword. onInitChildren must run before any search, because it
 * creates the adapter that every other method writes to. onDestroy closes both the adapter's Realm
 * and this view's Realm.
 */
package com.bupt.koala.dateb.activity.search;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.manager.user.UserNetManager;
import com.bupt.koala.dateb.Utils.net.HttpException;
import com.bupt.koala.dateb.Utils.net.INetworkListener;
import com.bupt.koala.dateb.Utils.net.ResponseInfo;
import com.bupt.koala.dateb.Utils.utils.IMEUtils;
import com.bupt.koala.dateb.Utils.utils.ToastUtils;
import com.bupt.koala.dateb.base.baseview.BaseViewGroup;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class LocationSearchViewGroup extends BaseViewGroup implements View.OnClickListener {

    private RecyclerView recyclerView;

    private LocationSearchAdapter locationSearchAdapter;
    String TAG="LocationSearchViewGroupTest";
    /**
     * Rebuilt from scratch on every initHistory call and handed to the adapter as the history
     * list.
     */
    private List<LocationSearchBean> historySearchBeanList = new ArrayList<>();
    private List<LocationSearchBean> newSearchBeanList = new ArrayList<>();
    /**
     * Placed first in the history list when non-null; supplied by the constructor.
     */
    private LocationSearchBean defaultLocationSearchBean;//默认显示
    /**
     * Opened lazily on the first history load and kept open until onDestroy, so the Realm rows
     * placed in the history list stay readable.
     */
    private Realm mRealm;

    public LocationSearchViewGroup(Context context, LocationSearchBean location) {
        super(context);
        defaultLocationSearchBean = location;
    }

    @Override
    public int getRootViewResId() {
        return R.layout.location_search_view_group;
    }

    @Override
    public void onInitChildren() {
        // Must come before initHistory, which calls locationSearchAdapter.setData and would hit a
        // null adapter otherwise.
        initRlv();
        initHistory();
        getRootView().findViewById(R.id.cancel).setOnClickListener(this);
        getRootView().findViewById(R.id.clear_key).setOnClickListener(this);
        search_key = (EditText) getRootView().findViewById(R.id.search_key);
        // Every edit, including the clear button's setText(""), runs keyWordSearch, so clearing
        // the box reloads history.
        search_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyWord = s.toString();
                keyWordSearch(keyWord);
            }
        });
        // The keyboard's search action hides the IME and re-runs the current text. Returning true
        // consumes only that action; other actions fall through to default handling.
        search_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    IMEUtils.hideIME(getContext(), search_key);
                    keyWordSearch(search_key.getText().toString());
                    flag = true;
                }
                return flag;
            }
        });
    }
    private EditText search_key;
    /**
     * An empty keyword hides the clear button and restores history. Any other text shows the
     * button and starts a server query.
     */
    private void keyWordSearch(String keyWord) {
        if (TextUtils.isEmpty(keyWord)) {

            if(null !=defaultLocationSearchBean){

            }
            getRootView().findViewById(R.id.clear_key).setVisibility(View.GONE);
            initHistory();
        } else {
            getRootView().findViewById(R.id.clear_key).setVisibility(View.VISIBLE);
            LoadKeyWord(keyWord);
        }
    }

    /**
     * One request is sent per call, so fast typing can have several in flight. The keyword check
     * in onSuccess drops replies whose keyword no longer matches the box.
     */
    private void LoadKeyWord(final String keyWord) {
        UserNetManager.getInstance().queryCityLike(keyWord, new INetworkListener() {
            @Override
            public <T> void onSuccess(ResponseInfo<T> responseInfo) {
                List<LocationSearchBean> list = UserNetManager.getInstance().parseQueryCityLike(responseInfo.result.toString());
                // A null or empty result, or a reply for a keyword no longer in the box, keeps the
                // list shown.
                if (list != null && list.size() > 0 && keyWord.equals(search_key.getText().toString())) {
                    locationSearchAdapter.setData(list);
                }
            }

            @Override
            public void onFailure(HttpException httpException, String msg) {
                // On failure only a toast appears; the current list stays as it is.
                ToastUtils.shortToast(R.string.net_error);
            }
        });

    }

    /**
     * 加载历史用户搜索记录
     */
    private void initHistory() {
        // Cleared first because this runs on every empty keyword; without it, entries would pile
        // up on each clear.
        historySearchBeanList.clear();
        if (null != defaultLocationSearchBean) {
            historySearchBeanList.add(defaultLocationSearchBean);
        }
        if (mRealm == null) {
            mRealm = Realm.getDefaultInstance();
        }
        RealmResults<LocationSearchBean> hisoryList = mRealm.where(LocationSearchBean.class).findAll();
        historySearchBeanList.addAll(hisoryList);
        // The trailer is added only when Realm holds at least one record. For example, a default
        // plus 2 stored records gives 4 rows: default, record, record, type-3 trailer. No default
        // and no records gives an empty list.
        if (hisoryList.size() > 0) {
            LocationSearchBean locationSearchBean = new LocationSearchBean();
            locationSearchBean.setType(3);
            historySearchBeanList.add(locationSearchBean);
        }
        locationSearchAdapter.setData(historySearchBeanList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter holds its own Realm handle, which is closed separately from mRealm.
        locationSearchAdapter.closeRealm();
        if (mRealm != null) {
            mRealm.close();
        }
    }

    private void initRlv() {
        recyclerView = (RecyclerView) getRootView().findViewById(R.id.search_rlv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        locationSearchAdapter = new LocationSearchAdapter(getContext(), false);
        recyclerView.setAdapter(locationSearchAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                ((LocationSearchActivity)getContext()).finish();
                break;
            case R.id.clear_key:
                // The resulting empty-text event hides this button and reloads history through the
                // watcher.
                search_key.setText("");
                break;
        }
    }
}
