/*
 * Inflates four direction buttons into this ConstraintLayout and gives each a click listener
 * holding this view and an integer code. setDelegate stores a receiver with one callback per
 * direction.
 */
package org.britevel.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galbedex.fly.R;

import app.click.ActionClickListener;

import ui.listener.ClickDispatcher;

import ui.clicks.NameClickListener;

import uiclick.ClickHandler;

public final class DirectionView extends ConstraintLayout {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Null until setDelegate is called.
     */
    public DirectionView.DirectionDelegate delegate;

    public DirectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupButtons(context);
    }

    public DirectionView(Context context, AttributeSet attrs, int flag) {
        super(context, attrs, flag);
        setupButtons(context);
    }

    public final void setupButtons(Context context) {
        // With this as root, inflate attaches the layout and returns this view, so the lookups
        // search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_direction, this);
        view.findViewById(R.id.floating_action_top).setOnClickListener(new ClickHandler(this, 23));
        view.findViewById(R.id.floating_action_left).setOnClickListener(new ClickDispatcher(this, 17));
        // Right and down both pass 21, but through different listener classes.
        view.findViewById(R.id.floating_action_right).setOnClickListener(new ActionClickListener(this, 21));
        view.findViewById(R.id.floating_action_down).setOnClickListener(new NameClickListener(this, 21));
    }

    public final void setDelegate(DirectionView.DirectionDelegate delegate) {
        this.delegate = delegate;
    }

    public interface DirectionDelegate {
        void onTopClick();
        void onDownClick();
        void onLeftClick();
        void onRightClick();
    }
}
