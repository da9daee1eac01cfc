/*
 * Vertical LinearLayout that inflates its own layout and shows a ButtonConfigAdapter, over an
 * initially empty list and with editing on, in its RecyclerView. It exposes the rows through a
 * getter that drops incomplete entries and a setter that replaces the rows in place.
 */
package org.britevel.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbedex.fly.R;

import app.click.ViewClickListener;

import java.util.ArrayList;
import java.util.List;

import app.view.airlink.ButtonConfigItem;

/**
 * 遥控器按键配置视图（ButtonConfigView）。
 * <p>
 * 显示每个遥控通道的绑定功能。
 * 支持添加新通道配置。
 * </p>
 */
public final class ButtonConfigView extends LinearLayout {

    public static final int DEFAULT_FLAG = 0;

    public RecyclerView recyclerView;              // 显示通道配置列表
    public ButtonConfigAdapter adapter;            // 列表适配器

    /**
     * 构造方法。
     *
     * @param context 上下文
     * @param attrs   属性配置
     */
    public ButtonConfigView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 加载布局文件并添加到当前 View 中
        LayoutInflater.from(context).inflate(R.layout.view_button_config, this);
        this.setOrientation(LinearLayout.VERTICAL); // 设置布局为垂直方向

        List<ButtonConfigItem> list = new ArrayList<>(); // 初始化空列表

        // 初始化适配器
        adapter = new ButtonConfigAdapter(
                findViewById(R.id.tv_title_chan),
                findViewById(R.id.tv_title_action),
                context,
                list
        );

        // 初始化 RecyclerView
        recyclerView = findViewById(R.id.rv_button_config);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }

        // 添加按钮点击事件
        findViewById(R.id.tv_button_config_add).setOnClickListener(new ViewClickListener(this, 17));

        // 设置适配器为可编辑状态
        if (adapter != null) {
            // Rows read editable when they bind, so the refresh makes the flag reach any row
            // already bound.
            adapter.editable = true;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取当前配置的通道绑定信息。
     *
     * @return 返回用户配置的通道列表（仅包含有效配置项）
     */
    public final ArrayList<ButtonConfigItem> getButtonConfigs() {
        ArrayList<ButtonConfigItem> list;
        if (adapter != null) {
            // adapter.items is the same list that was handed to the adapter, so the adapter and
            // this view share it.
            List<ButtonConfigItem> adapterList = adapter.items;
            list = new ArrayList<ButtonConfigItem>();
            for (ButtonConfigItem item : adapterList) {
                // An entry needs both a button and an action, so {button 2, action -1} is dropped.
                // The result is a new list, but it holds the same item objects.
                if (item.button == -1 || item.action == -1) { // 只保留有效配置
                    continue;
                }
                list.add(item);
            }
        } else {
            list = new ArrayList<ButtonConfigItem>();
        }
        return list;
    }

    /**
     * 设置通道配置列表。
     *
     * @param list 外部传入的通道配置数据
     */
    public final void setButtonConfigs(List<ButtonConfigItem> list) {
        if (adapter != null) {
            // Clearing and refilling keeps the adapter's list object. list must be non-null, and
            // later adds or removes on it do not reach the view.
            adapter.items.clear();
            adapter.items.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }
}
