package com.bupt.koala.dateb.activity.me.buy;

import java.util.List;

/**
 * One membership group of queryMemberList / queryVipProduct, filled by Gson: its "payItems" plans.
 */
public class Vipbean {
    private List<PayItemsBean> payItems;

    public List<PayItemsBean> getPayItems() {
        return payItems;
    }
}
