/*
 * Binds purchase options to RecyclerView rows. Each row shows the cycle in months, and, when the
 * store SKU map has an entry for the bean's memberId, the store price and a per-day price. A
 * discount tag is shown when the discount is non-zero. The SKU map is taken once from App when the
 * adapter is built. A row click passes the bean's memberId to the OnBuyClick listener.
 */
package com.bupt.koala.dateb.activity.me.buy;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.activity.BaseAdapter;
import com.bupt.koala.dateb.util.SkuDetails;
import com.jude.utils.JUtils;

import java.text.DecimalFormat;
import java.util.Map;

public class ParamAdapter extends BaseAdapter<PayItemsBean> {

    private Context mContext;
    private OnBuyClick mClick;
    /**
     * Store SKU details keyed by memberId; this may be null, and both bind paths handle that.
     */
    private Map<String, SkuDetails> skus;

    public interface OnBuyClick {
        /**
         * In this adapter, both arguments receive the same value, the bean's memberId.
         */
        void buyClick(String orderId, String memberId);
    }

    public ParamAdapter(Context context, OnBuyClick click) {
        this.mContext = context;

        this.mClick = click;
        // Read once, so SKU entries loaded after construction are only used by a new adapter.
        skus = App.getInstance().getSkus();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout
                .item_param, parent, false);
        RecyclerView.ViewHolder holder = new PayHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PayItemsBean bean = getItem(position);
        JUtils.Log(bean.toString());
        ((PayHolder) holder).tv_circle.setText(bean.getCycle() + mContext.getString(R.string.month));
        Log.i("aaaaaaa", bean.getMemberId());
        SkuDetails skuDetalis = null;
        // The lookup is skipped when the map is null, so such rows take the cleared-price path.
        if(skus != null)
            skuDetalis = skus.get(bean.getMemberId());
        // With no SkuDetails for this memberId, the price and per-day text views are cleared in
        // this bind.
        if (skuDetalis != null) {
            Log.i("aaaaaaa", skuDetalis.toString());
            ((PayHolder) holder).tv_price.setText(skuDetalis.getPrice() + "");
            // Micros are turned into whole currency units and then spread over the cycle in
            // months; for example, 5,990,000 micros / 1000 / 1000f = 5.99, and over a 3-month
            // cycle that is about 1.9967 per day.
            float rijun = (skuDetalis.getPriceAmountMicros() / 1L / 1000 / 1000f) / bean.getCycle();
            // The "0.00" pattern always prints two decimals, so 1.9967 is shown as 2.00.
            DecimalFormat df = new DecimalFormat("0.00");
            ((PayHolder) holder).tv_rijun.setText(df.format(rijun) + skuDetalis.getPriceCurrencyCode() + mContext.getString(R.string.per_day));
        } else {
            ((PayHolder) holder).tv_price.setText("");
            ((PayHolder) holder).tv_rijun.setText("");
        }
        // A discount of 0 means no tag: only a white background, with the tag text cleared.
        if (bean.getDiscount() == 0) {
            ((PayHolder) holder).iv.setText("");
            ((PayHolder) holder).iv.setBackgroundResource(R.color.white);
        } else {
            ((PayHolder) holder).iv.setText((bean.getDiscount() + mContext.getString(R.string.zhe)));
            ((PayHolder) holder).iv.setBackgroundResource(R.drawable.tv_circle_bg);
        }

        ((PayHolder) holder).mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both parameters get memberId; orderId takes no other value here.
                mClick.buyClick(bean.getMemberId(), bean.getMemberId());
            }
        });

    }


    /**
     * Caches the row's views so that a bind does not look them up again. iv is the discount tag, a
     * TextView.
     */
    class PayHolder extends RecyclerView.ViewHolder {

        TextView iv;
        TextView tv_circle;
        TextView tv_rijun;
        TextView tv_price;
        View mView;

        public PayHolder(View itemView) {
            super(itemView);
            tv_circle = ((TextView) itemView.findViewById(R.id.tv_item_circle));
            tv_rijun = ((TextView) itemView.findViewById(R.id.tv_item_rijun));
            tv_price = ((TextView) itemView.findViewById(R.id.tv_item_price));
            iv = ((TextView) itemView.findViewById(R.id.tv_item_tag));
            mView = itemView;
        }
    }

}
