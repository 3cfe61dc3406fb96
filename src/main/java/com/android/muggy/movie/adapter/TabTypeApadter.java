/*
 * Binds Tabs items to liao_item_typs cells. The title width in ems is set from the text length,
 * and the outer item view's background is switched by selection. The Tabs item is stored as the
 * row's tag.
 */
package com.android.muggy.movie.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.muggy.movie.entity.Tabs;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xoox.appi64e861ea4710f.R;

import java.util.List;

public class TabTypeApadter extends BaseQuickAdapter<Tabs, BaseViewHolder> {
    public TabTypeApadter(@Nullable List<Tabs> data) {
        super(R.layout.liao_item_typs, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Tabs item) {
        helper.itemView.setTag(item);
        TextView itemTitle = helper.getView(R.id.item_title);
        View hlItem = helper.getView(R.id.item);

        String text = item.getText();
        // Only text longer than 2 characters gets 2 ems; a null, empty, one-character or
        // two-character label gets 1 em. For example, a 4-character label gets 2 ems.
        if(!TextUtils.isEmpty(text) && text.length() > 2){
            itemTitle.setEms(2);//文字多的时候宽度设置为2个
        }else {
            itemTitle.setEms(1);//文字少的时候宽度设置为1个
        }
        itemTitle.setText(text);
        // The selection background is set on the outer item view, not on the title.
        hlItem.setBackgroundResource(item.isSelected() ? R.drawable.liao_tab_type_selected : R.drawable.liao_tab_type_unselected);
    }
}
