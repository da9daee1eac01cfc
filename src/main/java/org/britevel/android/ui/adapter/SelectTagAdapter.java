/*
 * Shows tag items in a list, each either as plain text or as a title whose first character is
 * bold, coloured and enlarged.
 */
package org.britevel.android.ui.adapter;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.DensityUtil;

import java.util.List;

public class SelectTagAdapter extends BaseQuickAdapter<SelectTagAdapter.TagItem, BaseViewHolder> {

    @Override
    public void convert(BaseViewHolder baseViewHolder, TagItem tagItem) {
        // Plain items show plainText and ignore title.
        if (tagItem.plain){
            baseViewHolder.setText(R.id.select_tag_tv,tagItem.plainText);
        }else {
            // All spans cover only index 0 to 1, so title must hold at least one character; the
            // differing span flags only govern whether text inserted at the edges would take the
            // style.
            SpannableStringBuilder ssb = new SpannableStringBuilder(tagItem.title);
            ssb.setSpan(new StyleSpan(Typeface.BOLD),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(0xFF238EFA),0,1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // The size goes from 20 sp to pixels and then to dp, and the span's dip flag makes the
            // result read as dp.
            ssb.setSpan(new AbsoluteSizeSpan(DensityUtil.px2dp(this.getContext(), DensityUtil.sp2px(getContext(),20)),true),0,1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            baseViewHolder.setText(R.id.select_tag_tv, ssb);
        }
    }

    public static class TagItem {
        public String title;
        public String plainText;
        public boolean plain;

        public TagItem(String title, String plainText, boolean plain) {
            this.title = title;
            this.plainText = plainText;
            this.plain = plain;
        }
    }

    public SelectTagAdapter(@Nullable List<TagItem> data) {
        super(R.layout.dialog_select_tag_content_tag,data);
    }
}
