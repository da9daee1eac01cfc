/*
 * A compound view for reading and editing the band and channel settings of one of two link ends,
 * the sky end or the other end, chosen by a radio group. The constructor inflates the layout,
 * fills three spinners with fixed choices and hands itself to the listeners on the radio group and
 * both buttons. The static helpers let those listeners ask which end is checked and send three
 * KeyManager reads whose callbacks receive this view to show the results.
 */
package org.britevel.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.annotation.Nullable;

import com.galbedex.fly.R;
import com.galbedex.rcsdk.KeyManager;
import com.galbedex.rcsdk.key.AirLinkKey;
import com.galbedex.rcsdk.key.info.KeyInfo;

import java.util.ArrayList;
import java.util.List;

import app.view.airlink.BandClickListener;
import app.view.airlink.BandInfoCallback;
import app.view.airlink.BandRadioChangeListener;
import app.view.airlink.ChanApplyClickListener;
import app.view.airlink.ChanInfoCallback;
import app.view.airlink.TxPowerCallback;

/**
 * 图传设置频率/信道视图
 */
public class G12G20SetChanView extends LinearLayout {

    /**
     * Its checked button decides which end the static helpers address.
     */
    public RadioGroup radioGroup;
    public Spinner bandModeSpinner;
    public Spinner bandSpinner;
    public Spinner chanModeSpinner;
    /**
     * Unlike the other three spinners, this one gets no adapter in the constructor.
     */
    public Spinner channelSpinner;
    public EditText powerEdit;
    public Button readButton;
    public Button saveButton;

    public G12G20SetChanView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public G12G20SetChanView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The four-argument LinearLayout constructor is used with a default style resource of 0.
        super(context, attrs, defStyleAttr, 0);

        // The layout is inflated into this view first, because every findViewById call below
        // searches it.
        LayoutInflater.from(context).inflate(R.layout.view_g12g20setchan, this);
        // 找到视图组件
        radioGroup = findViewById(R.id.rg_set_chan);
        bandModeSpinner = findViewById(R.id.spinnerBandMode);
        bandSpinner = findViewById(R.id.spinnerBand);
        chanModeSpinner = findViewById(R.id.spinnerChanMode);
        channelSpinner = findViewById(R.id.spinnerChannel);
        powerEdit = findViewById(R.id.etPower);
        readButton = findViewById(R.id.buttonRead);
        saveButton = findViewById(R.id.buttonSave);
        // 频率工作方式
        List<String> bandModeList = new ArrayList<>();
        // List order fixes the spinner positions: 0 is manual and 1 is automatic.
        bandModeList.add("手动");
        bandModeList.add("自动");
        ArrayAdapter<String> bandModeArrayAdapter = new ArrayAdapter<>(getContext(),
                R.layout.spinner_wd_item, bandModeList);
        bandModeArrayAdapter.setDropDownViewResource(R.layout.spinner_setup_item_dropdown);
        bandModeSpinner.setAdapter(bandModeArrayAdapter);
        bandModeArrayAdapter.notifyDataSetChanged();
        // 当前频率
        List<String> bandList = new ArrayList<>();
        // Positions are 0 for unknown, 1 for 2G and 2 for 5G.
        bandList.add("未知");
        bandList.add("2G");
        bandList.add("5G");
        ArrayAdapter<String> bandArrayAdapter = new ArrayAdapter<>(getContext(),
                R.layout.spinner_wd_item, bandList);
        bandArrayAdapter.setDropDownViewResource(R.layout.spinner_setup_item_dropdown);
        bandSpinner.setAdapter(bandArrayAdapter);
        bandArrayAdapter.notifyDataSetChanged();
        // 信道工作方式
        List<String> chanModeList = new ArrayList<>();
        chanModeList.add("手动");
        chanModeList.add("自动");
        ArrayAdapter<String> chanModeArrayAdapter = new ArrayAdapter<>(getContext(),
                R.layout.spinner_wd_item, chanModeList);
        chanModeArrayAdapter.setDropDownViewResource(R.layout.spinner_setup_item_dropdown);
        chanModeSpinner.setAdapter(chanModeArrayAdapter);
        chanModeArrayAdapter.notifyDataSetChanged();
        // 添加监听事件
        radioGroup.setOnCheckedChangeListener(new BandRadioChangeListener(this));
        readButton.setOnClickListener(new BandClickListener(this));
        saveButton.setOnClickListener(new ChanApplyClickListener(this));
    }

    /**
     * 判断当前是否选中天空图传
     * @return 选中时返回 true
     */
    public static boolean isSkyChannelChecked(G12G20SetChanView view) {
        int checkedId = view.radioGroup.getCheckedRadioButtonId();
        // Any other checked button, or none (-1), gives false.
        if (checkedId == R.id.rb_sky_set_chan) {
            return true;
        }
        return false;
    }

    /**
     * 读取频段/信道信息
     * @param isSky 是否是天空图传
     */
    public static void refreshChannelInfo(G12G20SetChanView view, boolean isSky) {
        AirLinkKey airLinkKey = AirLinkKey.INSTANCE;
        // The band-info and scan-channel keys each have a sky variant and an RC variant chosen by
        // isSky.
        KeyInfo bandKeyInfo = isSky ? airLinkKey.getKeySkyGetBandInfo() : airLinkKey.getKeyRCGetBandInfo();
        // The three requests go out one after another; nothing here waits between them, and each
        // callback gets the view separately.
        KeyManager.INSTANCE.get(bandKeyInfo, new BandInfoCallback(view));
        KeyInfo scanChanInfo = isSky ? airLinkKey.getKeyG12SkyScanChanInfo() : airLinkKey.getKeyG12RCScanChanInfo();
        KeyManager.INSTANCE.get(scanChanInfo, new ChanInfoCallback(view, isSky));
        // This key is the same for both ends, so isSky reaches TxPowerCallback only as an
        // argument.
        KeyManager.INSTANCE.get(airLinkKey.getKeyG12GetChan(), new TxPowerCallback(view, isSky));
    }
}
