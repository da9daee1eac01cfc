/*
 * Shows and edits the signed-in user's profile: avatar and name, with name editing and avatar
 * upload. initData shows any cached DataRepository.userInfo at once. It then observes the view
 * model's user-info LiveData and calls requestUserInfo. ProxyClick is bound to the layout, and the
 * name edit and avatar picker are its only actions that do anything. A picked image comes back
 * through onActivityResult, is converted to Base64 from its cutPath, and is sent to uploadImage.
 */
package com.galbedex.userlib.ui.page

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.galbedex.routelib.utils.UserRouterUtils
import com.galbedex.tower.basekit.utils.BaseBusinessUtils
import com.galbedex.tower.basekit.utils.GlideEngine
import com.galbedex.tower.basekit.utils.ImageLoader
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.userlib.R
import com.galbedex.userlib.base.BaseBindingActivity
import com.galbedex.userlib.data.bean.UserInfo
import com.galbedex.userlib.data.repository.DataRepository
import com.galbedex.userlib.databinding.ActivityNewuiUserInfoBinding
import com.galbedex.userlib.ui.state.UserInfoViewModel
import com.luck.picture.lib.PictureSelector

class NewuiUserInfoActivity : BaseBindingActivity<UserInfoViewModel, ActivityNewuiUserInfoBinding>(R.layout.activity_newui_user_info) {

    companion object {

        /**
         * The avatar URL comes from UserRouterUtils, not from the userInfo argument. Only the name
         * is read from userInfo.
         */
        @JvmStatic
        fun bindUserInfo(mActivity: NewuiUserInfoActivity, userInfo: UserInfo) {

            ImageLoader.load(LibKit.getContext(), UserRouterUtils.INSTANCE.getUserImageUrl(), mActivity.mBinding?.imageHead)
            mActivity.mBinding?.tvName?.text = userInfo.userName

        }


        /**
         * The clicked view is ignored, and the screen simply closes.
         */
        @JvmStatic
        fun finishOnClick(it: NewuiUserInfoActivity, v: View) {
            it.finish()
        }
    }

    override fun initData() {
        // The observer is registered before requestUserInfo is called, so any value that request
        // posts to this LiveData is delivered here.
        viewModel?.getUserInfo()?.observe(this) { bindUserInfo(this, it) }
        val userInfo = DataRepository.userInfo
        // The cached profile fills the header at once, so it is not blank while the request is
        // pending.
        if (userInfo != null) {
            ImageLoader.load(LibKit.getContext(), UserRouterUtils.INSTANCE.getUserImageUrl(), mBinding?.imageHead)
            mBinding?.tvName?.text = userInfo.userName
        }
        viewModel?.requestUserInfo()

        mBinding?.imageReturn?.setOnClickListener { finishOnClick(this, it) }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        mBinding?.viewModel = viewModel
        mBinding?.click = ProxyClick()
    }

    private fun showEditNameDialog() {
        val et = EditText(this)
        // The input starts with the name currently shown on screen.
        et.setText(mBinding?.tvName?.text)
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.please_enter_name))
            .setView(et)
            .setPositiveButton(getString(R.string.determine)) { _: DialogInterface?, _: Int ->
                viewModel?.editName(et.text.toString().trim())
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result with request code 188 is handled. Every other result is ignored
        // after the superclass call.
        if (resultCode == RESULT_OK && requestCode == 188) {
            var selectList = PictureSelector.obtainMultipleResult(data)

            // An empty selection uploads nothing.
            if (!selectList.isEmpty()) {
                val localMedia = selectList[0]
                // Only the first selected item is used, and its cutPath is what gets encoded and
                // sent to uploadImage.
                val cutPath = localMedia.cutPath
                val base64 = BaseBusinessUtils.imageToBase64(cutPath)
                viewModel?.uploadImage(base64)
            }
        }
    }

    private fun showImagePicker() {
        GlideEngine.createGlideEngine().showImagePicker(this, true)
    }


    inner class ProxyClick {
        /**
         * editBirthday, editSex and onSave have empty bodies, so the layout can bind to them but
         * tapping them does nothing.
         */
        fun editBirthday() {
        }


        fun editName() {
            showEditNameDialog()
        }

        fun editSex() {
        }

        fun onSave() {
        }

        fun switchImage() {
            showImagePicker()
        }

    }
}
