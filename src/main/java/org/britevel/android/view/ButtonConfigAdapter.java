/*
 * Shows a list of ButtonConfigItem entries, each a button index and an action code, as
 * RecyclerView rows. The XRecyclerAdapter base receives the list and a row layout. Non-zero view
 * types get MyHolder, which finds its two text views, attaches click and long-click listeners that
 * receive the holder and this adapter, and on bind turns both numbers into string resources.
 * editable is read at every bind, so a change shows only after rows are rebound. showDeleteMenu
 * opens a popup whose listener gets the adapter and the row position.
 */
package org.britevel.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.DialogUtil;

import app.media.listeners.ViewClickDispatcher;

import java.util.List;

import org.britevel.android.view.recyclerview.XRecyclerAdapter;
import org.britevel.android.view.recyclerview.XRecyclerHolder;

import app.view.airlink.ButtonDeleteMenuListener;
import app.view.airlink.ButtonLongClickListener;
import app.view.airlink.ButtonLongPressListener;
import app.view.airlink.ButtonConfigItem;

/**
 * 遥控器按钮配置适配器。
 * <p>
 * 用于 RecyclerView 显示“遥控通道 → 动作”的映射关系，每一项表示某个通道绑定的动作。
 * </p>
 */
public final class ButtonConfigAdapter extends XRecyclerAdapter<ButtonConfigItem> {

    public final View channelTitleView;   // “通道” 标题 View
    public final View actionTitleView;    // “动作” 标题 View
    /**
     * Enables or disables both text views of each row as it binds. Disabled views take no clicks,
     * so rows stay inert while this is false.
     */
    public boolean editable = false;      // 是否可编辑

    /**
     * 弹出删除菜单。
     *
     * @param adapter  适配器
     * @param view     菜单锚点视图
     * @param position 对应的数据位置
     */
    public static final void showDeleteMenu(ButtonConfigAdapter adapter, View view, int position) {
        DialogUtil util = DialogUtil.INSTANCE;
        Context context = view.getContext();
        // The listener is built with the row position rather than the item, together with the
        // adapter.
        util.showListPop(context, view, R.menu.menu_delete, new ButtonDeleteMenuListener(adapter, position)).show();
    }

    /**
     * 构造函数。
     *
     * @param channelTitleView  表头中“通道”标题视图
     * @param actionTitleView   表头中“动作”标题视图
     * @param context           上下文
     * @param list              通道配置数据列表
     */
    public ButtonConfigAdapter(
            View channelTitleView,
            View actionTitleView,
            Context context,
            List<ButtonConfigItem> list
    ) {
        super(context, list, R.layout.item_button_config); // 每一项使用 R.layout.item_button_config
        this.channelTitleView = channelTitleView;
        this.actionTitleView = actionTitleView;
    }

    /**
     * 创建 ViewHolder。
     * 根据 viewType 判断是否使用默认样式。
     */
    @Override
    public XRecyclerHolder<ButtonConfigItem> onCreateViewHolder(Context context, ViewGroup parent, View view, int viewType) {
        // Type 0 gets a bare base holder with no text binding or listeners; any other type gets
        // MyHolder.
        return viewType != 0 ? new MyHolder(context, view) : new XRecyclerHolder<>(context, view);
    }

    /**
     * 自定义 ViewHolder。
     * <p>
     * 负责绑定单个通道配置项，并处理点击事件。
     * </p>
     */
    public final class MyHolder extends XRecyclerHolder<ButtonConfigItem> {

        public static final int DEFAULT_TYPE = 0; // 默认类型标识

        public final Context context;         // 上下文

        public TextView nameView;            // 通道名称（显示“通道X”）
        public TextView valueView;           // 动作名称（显示“动作描述”）

        /**
         * Replaced on each bind with non-null data; null before the first such bind.
         */
        public ButtonConfigItem config;      // 当前绑定的数据项

        @Override
        public void bind(ButtonConfigItem data) {
            // Null data leaves the holder's current text, enabled state and config unchanged.
            if (data == null) {
                return;
            }
            this.config = data;
            // Null only when the holder was built with a null context; each text lookup below then
            // yields null.
            Resources resources = context != null ? context.getResources() : null;

            // ========== 通道名称绑定 ==========
            if (nameView != null) {
                // -1 means no button. Other values are 0-based, so button 2 shows the channel
                // label followed by 3.
                if (data.button == -1) {
                    nameView.setText(resources != null ? resources.getText(R.string.rc_button_config_none) : null);
                } else {
                    CharSequence chanText = resources != null ? resources.getText(R.string.rc_button_config_chan) : null;
                    nameView.setText(String.valueOf(chanText) + (data.button + 1));
                }
            }

            // ========== 动作名称绑定 ==========
            CharSequence actionText = null;
            if (resources != null) {
                // Codes without a case, such as 0 or 11 to 17, fall to the same "none" text as -1.
                switch (data.action) {
                    case -1:
                        actionText = resources.getText(R.string.rc_button_config_none);
                        break;
                    case 1:
                        actionText = resources.getText(R.string.rc_button_config_gimbal_yaw);
                        break;
                    case 2:
                        actionText = resources.getText(R.string.rc_button_config_gimbal_pitch);
                        break;
                    case 3:
                        actionText = resources.getText(R.string.rc_button_config_gimbal_top);
                        break;
                    case 4:
                        actionText = resources.getText(R.string.rc_button_config_gimbal_mid);
                        break;
                    case 5:
                        actionText = resources.getText(R.string.rc_button_config_gimbal_down);
                        break;
                    case 19:
                        actionText = resources.getText(R.string.rc_button_config_backto_middle_down);
                        break;
                    case 18:
                        actionText = resources.getText(R.string.rc_button_config_up_backto_middle_down);
                        break;
                    case 6:
                        actionText = resources.getText(R.string.rc_button_config_camera_take_picture);
                        break;
                    case 7:
                        actionText = resources.getText(R.string.rc_button_config_camera_record);
                        break;
                    case 8:
                        actionText = resources.getText(R.string.rc_button_config_led);
                        break;
                    case 9:
                        actionText = resources.getText(R.string.rc_button_config_gimbal_yaw_reverse);
                        break;
                    case 10:
                        actionText = resources.getText(R.string.rc_button_config_gimbal_pitch_reverse);
                        break;
                    default:
                        actionText = resources.getText(R.string.rc_button_config_none);
                }
            }
            // Runs even when resources are null, which clears the action text.
            if (valueView != null) {
                valueView.setText(actionText);
            }

            // ========== 设置是否可点击/长按 ==========
            if (nameView != null) {
                // Set on every bind so a recycled row takes the current editable flag.
                nameView.setEnabled(editable);
            }
            if (valueView != null) {
                valueView.setEnabled(editable);
            }
        }

        public MyHolder(Context context, View view) {
            super(context, view);
            this.context = context;

            // 绑定 ID
            this.nameView = view == null ? null : (TextView) view.findViewById(R.id.tv_name);
            this.valueView = view == null ? null : (TextView) view.findViewById(R.id.tv_value);

            // 设置点击监听
            if (nameView != null) {
                // Listeners are attached once per holder and receive the holder and adapter rather
                // than an item, so a recycled row keeps its listeners across binds. The name view
                // passes 3 and the value view passes 4.
                nameView.setOnClickListener(new ViewClickDispatcher(
                        MyHolder.this,
                        ButtonConfigAdapter.this,
                        3
                ));
            }

            if (valueView != null) {
                valueView.setOnClickListener(new ViewClickDispatcher(
                        MyHolder.this,
                        ButtonConfigAdapter.this,
                        4
                ));
            }

            // 设置长按监听
            if (nameView != null) {
                // The name and value views get different long-click listener classes, each holding
                // the adapter and this holder.
                nameView.setOnLongClickListener(new ButtonLongClickListener(
                        ButtonConfigAdapter.this,
                        MyHolder.this
                ));
            }

            if (valueView != null) {
                valueView.setOnLongClickListener(new ButtonLongPressListener(
                        ButtonConfigAdapter.this,
                        MyHolder.this
                ));
            }
        }
    }
}
