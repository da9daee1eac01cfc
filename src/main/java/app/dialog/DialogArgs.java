/*
 * Copies the settings of a permission-rationale dialog out of a Bundle into public fields, once,
 * in the constructor.
 */
package app.dialog;

import android.os.Bundle;

/**
 * 对话框参数
 */
public class DialogArgs {

    /**
     * 提示信息
     */
    public String rationaleMessage;

    /**
     * 确认按钮文字
     */
    public String positiveText;

    /**
     * 取消按钮文字
     */
    public String negativeText;

    /**
     * 对话框风格
     */
    public int theme;

    /**
     * 请求码
     */
    public int requestCode;

    /**
     * 权限
     */
    public String[] permissions;

    /**
     * 初始化参数
     *
     * @param args bundle对象
     */
    public DialogArgs(Bundle args) {
        // Keys must match the ones the Bundle was filled with. A missing string or array key
        // leaves that field null, and a missing int key gives 0 for theme or requestCode.
        positiveText = args.getString("positiveButton");
        negativeText = args.getString("negativeButton");
        rationaleMessage = args.getString("rationaleMsg");
        theme = args.getInt("theme");
        requestCode = args.getInt("requestCode");
        permissions = args.getStringArray("permissions");
    }
}
