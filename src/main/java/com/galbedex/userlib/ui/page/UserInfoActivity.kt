/*
 * Shows the user's avatar and name and lets the user change them, with the view model and a click
 * proxy bound into the layout. `initData` observes the view model's user-info LiveData, fills the
 * header at once from cached `DataRepository.userInfo`, then asks for a fresh copy. Each later
 * emission redraws the header through `onUserInfoChanged`. A new avatar goes from the picker into
 * `onActivityResult`, where the first cropped image is Base64-encoded and uploaded. A name edit
 * goes from a dialog to `editName`.
 */
package com.galbedex.userlib.ui.page

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.galbedex.routelib.utils.UserRouterUtils
import com.galbedex.tower.basekit.utils.BaseBusinessUtils
import com.galbedex.tower.basekit.utils.GlideEngine
import com.galbedex.tower.basekit.utils.ImageLoader
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.userlib.R
import com.galbedex.userlib.base.BaseBindingActivity
import com.galbedex.userlib.data.bean.UserInfo
import com.galbedex.userlib.data.repository.DataRepository
import com.galbedex.userlib.databinding.ActivityUserInfoBinding
import com.galbedex.userlib.ui.state.UserInfoViewModel
import com.luck.picture.lib.PictureSelector

/**
 * @FileName: com.galbedex.userlib.ui.page.UserInfoActivity
 * @Description: 用户信息
 */
class UserInfoActivity : BaseBindingActivity<UserInfoViewModel, ActivityUserInfoBinding>(R.layout.activity_user_info) {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The layout reads these binding variables for its data and click handlers; the null-safe
        // calls do nothing when no binding exists.
        mBinding?.viewModel = viewModel
        mBinding?.click = ProxyClick()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 188: image picker request code
        if (resultCode == RESULT_OK && requestCode == 188) {//图片
            val selects = PictureSelector.obtainMultipleResult(data)
            if (selects.isNotEmpty()) {
                // Only the first selection is used, and its cropped file path (not the original)
                // is what gets encoded and sent.
                val image = selects[0].cutPath
                val imageStr = BaseBusinessUtils.imageToBase64(image)
                viewModel?.uploadImage(imageStr)
            }
        }
    }

    override fun initData() {
        with(viewModel) {
            this?.getUserInfo()?.observe(
                this@UserInfoActivity,
                Observer<UserInfo> { onUserInfoChanged(this@UserInfoActivity, it) }
            )
            // Cached user info is shown immediately so the header is not empty while the request
            // runs; when nothing is cached, the header waits for the observer.
            val userInfo = DataRepository.userInfo
            if (userInfo != null) {
                ImageLoader.load(LibKit.getContext(), UserRouterUtils.INSTANCE.userImageUrl, mBinding?.imageHead)
                mBinding?.tvName?.text = userInfo.userName
            }
            // The fresh result does not come back here; it arrives through the observer registered
            // above.
            viewModel?.requestUserInfo()
        }
    }

    companion object {
        /** The user-info observer's step: 数据变化 刷新UI */
        @JvmStatic
        fun onUserInfoChanged(activity: UserInfoActivity, it: UserInfo) {
            // The avatar URL is read from the router utility rather than the emitted `UserInfo`;
            // only the name comes from the emitted value.
            ImageLoader.load(LibKit.getContext(), UserRouterUtils.INSTANCE.userImageUrl, activity.mBinding?.imageHead)
            activity.mBinding?.tvName?.text = it.userName
        }
    }

    /**
     * 点击事件
     */
    inner class ProxyClick {
        fun onSave() {
        }

        //更换头像
        fun switchImage() {
            showImagePicker()
        }

        //编辑用户名
        fun editName() {
            showEditNameDialog()
        }

        fun editSex() {
        }

        fun editBirthday() {
        }
    }


    /**
     * 编辑姓名
     */
    private fun showEditNameDialog() {
        val et = EditText(this)
        // The field is prefilled with the name currently shown.
        et.setText(mBinding?.tvName?.text)
        // Confirm sends the trimmed text, so "  Ann " becomes "Ann"; the null cancel listener just
        // dismisses the dialog.
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.please_enter_name))
            .setView(et)
            .setPositiveButton(getString(R.string.determine)) { dialog: DialogInterface, which: Int ->
                viewModel?.editName(et.text.toString().trim())
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    /**
     * 图库选择
     */
    private fun showImagePicker() {
        val selector = GlideEngine.createGlideEngine()
        // The chosen image comes back through `onActivityResult` above.
        selector.showImagePicker(this, true)
    }
}
