/*
 * Keeps one shared instance holding a failed-payment flag, a payment id and views keyed by int id.
 * It uses these to show or hide the banner registered under R.id.main_pay_tip_content. Callers
 * register that view, set the flag and id, then call notifyChanged. clearObserver resets all
 * three. Clicking the shown banner logs an event and opens BuyActivity with the stored id.
 */
package com.bupt.koala.dateb.Utils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.enviroment.ApplicationContextHelper;
import com.bupt.koala.dateb.Utils.statistics.EventLogAgentUtil;
import com.bupt.koala.dateb.activity.me.buy.BuyActivity;

import java.util.HashMap;

public class PayTipRefreshHelper {

    /**
     * volatile lets the double-checked lazy creation in getInstance publish a fully built object
     * to other threads.
     */
    private static volatile PayTipRefreshHelper instance;
    public String id = "";
    public boolean isPayFailure = false;

    public boolean isPayFailure(){
        return isPayFailure;
    }

    public void setPayFailure(boolean isPayFailure){
        this.isPayFailure = isPayFailure;
    }

    public String getId(){
        return id;
    }

    public void setId(String id){
        this.id = id;
    }

    /**
     * Keeps strong references to registered views until they are unregistered or cleared. HashMap
     * itself is not synchronized.
     */
    protected final HashMap<Integer, ViewGroup> observers = new HashMap<>();

    public static PayTipRefreshHelper getInstance() {
        if (instance == null) {
            synchronized (PayTipRefreshHelper.class) {
                if (instance == null) {
                    instance = new PayTipRefreshHelper();
                }
            }
        }
        return instance;
    }

    public void unregisterObserver(int id) {
        if (observers != null) {
            observers.remove(id);
        }
    }

    /**
     * A null view throws; an id already present is replaced by the new view.
     */
    public void registerObserver(int id, ViewGroup book) {
        if (book == null) {
            throw new IllegalArgumentException("The observer is null.");
        }
        if (observers.containsKey(id)) {
            observers.remove(id);
        }

        observers.put(id, book);
    }

    public void clearObserver(){
        setPayFailure(false);
        setId("");
        observers.clear();
    }

    public void notifyChanged(boolean isMessage) {
        ViewGroup viewGroup = observers.get(R.id.main_pay_tip_content);
        // Shows the banner only when the failure flag is set, the id is non-empty and isMessage is
        // false. Otherwise a registered banner is hidden, and nothing happens if none is
        // registered.
        if (isPayFailure && !TextUtils.isEmpty(id) && !isMessage && viewGroup != null) {
            viewGroup.setVisibility(View.VISIBLE);
            viewGroup.setOnClickListener((v -> {
                EventLogAgentUtil.onEventValue("page_header_clicked");
                Intent intent = new Intent(ApplicationContextHelper.getInstance().getContext(), BuyActivity.class);
                intent.putExtra("from", "pay_header");
                intent.putExtra("isPayTip", true);
                // The lambda reads the field id at click time, so a later setId changes this
                // extra.
                intent.putExtra("payId", id);
                viewGroup.getContext().startActivity(intent);
            }));
        }else if (viewGroup != null){
            viewGroup.setVisibility(View.GONE);
        }

    }

}
