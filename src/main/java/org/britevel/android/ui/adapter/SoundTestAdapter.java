/*
 * Binds each TTSMessageEnum entry to a row holder that shows the message ID and the text of the
 * message's string resource. onBindViewHolder stores the position and entry on the holder and then
 * calls setData, which reads them back, so setData must run after both are set. Row clicks are
 * wired once in the holder's constructor through a PreviewClickDispatcher that receives both the
 * adapter and the holder.
 */
package org.britevel.android.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.ui.adapter.BaseRecyclerViewHolder;
import com.galbedex.tower.basekit.utils.common.LibKit;

import app.media.listeners.PreviewClickDispatcher;

import java.util.ArrayList;

import org.britevel.services.android.impl.core.enums.TTSMessageEnum;

import app.util.CommonUtils;

/**
 * Lists TTS messages with their ID and localized text; clicks go to listener through
 * PreviewClickDispatcher.
 */
public final class SoundTestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public ArrayList<TTSMessageEnum> messages;
  public OnItemClickListener listener;


  public SoundTestAdapter(ArrayList<TTSMessageEnum> messages){
    this.messages = messages;
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty.
    return messages != null ? messages.size() : 0;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    BaseRecyclerViewHolder vh = (BaseRecyclerViewHolder) holder;
    vh.position = position;
    vh.itemData = messages.get(position);
    vh.setData();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = CommonUtils.inflate(parent, "parent", R.layout.adapter_sound_test, parent, false);
    parent.getContext();
    return new SoundViewHolder(view);
  }

  public interface OnItemClickListener {
    void onItemClick(Object data, int position);
  }

  //region     ---------------------------------------> ViewHolder <-----------------------------------------
  public final class SoundViewHolder extends BaseRecyclerViewHolder {
      public static final int DEFAULT_POSITION = 0 ;
      public TextView englishText;
      public TextView chineseText;

    public SoundViewHolder(View itemView) {
      super(itemView);
        englishText = itemView.findViewById(R.id.tvEN);
        chineseText = itemView.findViewById(R.id.tvZH);
      itemView.setOnClickListener(new PreviewClickDispatcher(SoundTestAdapter.this, this, 3));
    }

    @Override
    public void setData() {
        Object obj = this.itemData;
        // An item that is not a TTSMessageEnum leaves the row texts as they were.
        TTSMessageEnum data = obj instanceof TTSMessageEnum ? (TTSMessageEnum)obj : null;
        if (data != null) {
            if (englishText != null) {
                englishText.setText(data.getMessageID());
            }
            if (chineseText != null) {
                // Text is resolved through LibKit's context rather than the row view's context.
                chineseText.setText(LibKit.INSTANCE.getContext().getString(data.getMessageRes()));
            }
        }
    }
  }

    //endregion

}
