/*
 * Draws Tabs items as a segmented row of chips. Each chip's background depends on whether it is
 * selected and whether it is first, last or in between. The row view keeps its Tabs item as a tag,
 * so code that gets the view can read the item back.
 */
package com.android.muggy.movie.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.muggy.movie.entity.Tabs;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xoox.appi64e861ea4710f.R;

import java.util.List;

public class TabTagApadter extends BaseQuickAdapter<Tabs, BaseViewHolder> {

    public TabTagApadter(@Nullable List<Tabs> data) {
        super(R.layout.liao_item_tag, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Tabs item) {
        helper.itemView.setTag(item);
        TextView itemTitle = helper.getView(R.id.item_title);
        itemTitle.setText(item.getText());

        // Position decides the shape. With three items, 0 is left, 1 is centre (isLeft stays null)
        // and 2 is right. With a single item, position 0 is both first and last, and the first
        // check wins, so it gets the left shape.
        int position = helper.getAdapterPosition();
        Boolean isLeft = null;
        if(position == 0){
            isLeft = true;
        }else if(position == getData().size() - 1){
            isLeft = false;
        }

        // The shape depends on list size, so when an item is appended, the old last row needs
        // rebinding to switch from the right shape to the centre shape.
        if(item.isSelected()){
            if(isLeft == null){
                itemTitle.setBackgroundResource(R.drawable.liao_tab_centre_selected);
            }else if(isLeft){
                itemTitle.setBackgroundResource(R.drawable.liao_tab_left_selected);
            }else {
                itemTitle.setBackgroundResource(R.drawable.liao_tab_right_selected);
            }
        }else {
            if(isLeft == null){
                itemTitle.setBackgroundResource(R.drawable.liao_tab_centre_unselected);
            }else if(isLeft){
                itemTitle.setBackgroundResource(R.drawable.liao_tab_left_unselected);
            }else {
                itemTitle.setBackgroundResource(R.drawable.liao_tab_right_unselected);
            }
        }
    }
}
