/*
 * Lists tag choices in a RecyclerView and tracks up to three selected entries, starting from the
 * codes saved in the user's expected-partner field. onBindViewHolder adds saved codes to the
 * selection the first time each matching row binds, shows the check icon on selected rows, and
 * attaches a click handler that toggles the selection. getExpects turns the current selection back
 * into a comma-separated code string, in the order the codes were picked.
 */
package com.bupt.koala.dateb.activity.me.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bupt.koala.dateb.App;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.Utils.javabean.ZICodeBean;
import com.bupt.koala.dateb.activity.BaseAdapter;
import com.jude.utils.JUtils;

import java.util.ArrayList;

public class SelectTagAdapter extends BaseAdapter<ZICodeBean>{

    /**
     * Holds the current selection in the order rows were picked; it drives both the check icons
     * and getExpects.
     */
    private ArrayList<ZICodeBean> selectModules;
    /**
     * Records the rows already seeded from the saved tags, so rebinding a row after scrolling back
     * does not select it again.
     */
    private ArrayList<ZICodeBean> seededModules = new ArrayList<ZICodeBean>();
    private Context mContext;
    /**
     * The saved codes are read once in the constructor and are not read again.
     */
    private String tags;
    public SelectTagAdapter(Context mContext) {
        this.mContext = mContext;
        selectModules = new ArrayList<ZICodeBean>();
        tags = App.getInstance().getUserInfo().getExpectedPartner();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectHolder(LayoutInflater.from(mContext).inflate(R.layout.item_selecttag,parent,false));
    }
   
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ZICodeBean ziCodeBean = getItem(position);
        final ZICodeBean module = ziCodeBean;
        if(!TextUtils.isEmpty(tags)){
            // A row is preselected when its code is one of the saved comma-separated codes.
            // A saved row is seeded once, so a later deselection is kept.
            if(java.util.Arrays.asList(tags.split(",")).contains(module.getCode()) && !seededModules.contains(module)){
                seededModules.add(module);
                if(!selectModules.contains(module)){
                    selectModules.add(module);
                }
            }
        }
        ((SelectHolder)holder).iv_tag.setVisibility(selectModules.contains(module) ? View.VISIBLE : View.INVISIBLE);
        ((SelectHolder)holder).tv_tag.setText(ziCodeBean.getText());
        ((SelectHolder) holder).tv_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectModules.contains(module)){
                    ((SelectHolder) holder).iv_tag.setVisibility(View.INVISIBLE);
                    selectModules.remove(module);
                }else{
                    // A fourth pick is refused with a toast and leaves the selection and icon
                    // unchanged; deselecting a row first frees a slot.
                    if(selectModules.size() >= 3){
                        JUtils.Toast(mContext.getString(R.string.three_most));
                    }else {
                        ((SelectHolder) holder).iv_tag.setVisibility(View.VISIBLE);
                        selectModules.add(module);
                    }
                }
            }
        });

    }

    class SelectHolder extends RecyclerView.ViewHolder{
        TextView tv_tag;
        ImageView iv_tag;
        public SelectHolder(View itemView) {
            super(itemView);
            tv_tag = (TextView) itemView.findViewById(R.id.tv_item_tag);
            iv_tag = (ImageView) itemView.findViewById(R.id.iv_item_tag);
        }
    }

    public String getExpects(){
        String res = "";
        if(selectModules.size() != 0){
            for (ZICodeBean codeModule : selectModules) {
                res += codeModule.getCode() +",";
            }
            // Drops the trailing comma, so codes 2 and 5 give "2,5" rather than "2,5,"; with
            // nothing selected, the empty string is returned unchanged.
            res = res.substring(0,res.length()-1);
            JUtils.Log(res);
        }
        return res;
    }
}
