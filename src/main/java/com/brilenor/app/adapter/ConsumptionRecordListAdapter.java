/*
 * Shows a list of strings with BaseQuickAdapter, one per row, using the row layout the caller
 * passes in.
 */
package com.brilenor.app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilenor.app.R;

import java.util.List;

public class ConsumptionRecordListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public ConsumptionRecordListAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, String item){
        // The caller's layout must contain a TextView with id textView1 to receive the string.
        helper.setText(R.id.textView1,item);

    }

}
