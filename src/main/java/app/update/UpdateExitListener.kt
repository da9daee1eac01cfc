/*
 * Handles the update screen's exit button by either ending every app task or closing just this
 * activity, as chosen by the config's exitApp flag.
 */
package app.update

import android.app.ActivityManager
import android.content.Context
import android.view.View
import app.common.AppContextHolder
import ui.UpdateAppActivity

/**
 * 退出更新按钮监听器，返回操作系统或关闭界面
 */
class UpdateExitListener(val activity:UpdateAppActivity) : View.OnClickListener{
    override fun onClick(v: View?) {
        val exit_all = activity.getUpdateConfig().exitApp
        if (exit_all) {
            val context = AppContextHolder.context
            // The !! throws if AppContextHolder holds no context; each task is finished and
            // removed from recents.
            val am = context!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val appTaskList = am.appTasks;
            for(task in appTaskList){
                task.finishAndRemoveTask()
            }
        }

        if(!exit_all)
            activity.finish()

    }

}
