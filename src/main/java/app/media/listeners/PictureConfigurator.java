package app.media.listeners;

import com.luck.picture.lib.config.PictureSelectionConfig;



/**
 * 构造时将 PictureSelectionConfig 单例重置为默认配置，并写入选择模式。
 */
public class PictureConfigurator {
    public final PictureSelectionConfig selectionConfig;
    public final MediaResultHelper resultHelper;

    public PictureConfigurator(MediaResultHelper resultHelper, int mode) {
        this.resultHelper = resultHelper;
        // This is the shared singleton instance. PictureSelector's getCleanInstance resets every
        // field to the library's defaults (a fresh selection list, the device-dependent Android Q
        // transform flag among them) so settings from an earlier selection don't carry over, and
        // constructing another configurator resets them again.
        PictureSelectionConfig pictureSelectionConfig = PictureSelectionConfig.getCleanInstance();
        // The caller's mode replaces the default written by the reset, so it must come after it.
        this.selectionConfig = pictureSelectionConfig;
        this.selectionConfig.chooseMode = mode;
    }
}
