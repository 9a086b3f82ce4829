/*
 * Collects a store's city, name, address and two photos (a QR code image and an avatar) and
 * submits them through AuthPerfectPresenter. Tapping either image sets isQrCode and then runs
 * getPermission, which asks for camera and storage access before the presenter opens the picker. A
 * picked path arriving under REQUEST_CHOSE_IMAGE is uploaded and previewed. The presenter reports
 * progress through onUpLoadStart, onProgressUpdate and onUpLoadSuccess or onUpLoadFail, and a
 * success stores the returned server path in the images slot that isQrCode selects. The city comes
 * back from ProvinceSelectActivity, and a successful commit opens AuthSuccessActivity and closes
 * this form.
 */
package com.lanreto.mall.view.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.lanreto.mall.R
import com.lanreto.mall.base.BaseActivity
import com.lanreto.mall.model.entity.ProvinceCity
import app.presenter.AuthPerfectPresenter
import app.util.ImageLoader
import app.util.PermissionUtils
import com.lanreto.mall.view.dialog.ProgressLoadDialog
import app.mall.view.iview.UploadView
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.zhihu.matisse.Matisse

import org.json.JSONObject

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

import java.lang.ref.WeakReference

class AuthPerfectActivity : BaseActivity<AuthPerfectPresenter>(), UploadView,
    EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    companion object {
        /**
         * Result code for the image picker, matched in onActivityResult.
         */
        const val REQUEST_CHOSE_IMAGE = 3002
        /**
         * Result code for ProvinceSelectActivity, matched in onActivityResult.
         */
        const val REQUEST_CHOSE_CITY = 3003
        const val REQUEST_PERMISSION = 3001

        /**
         * A null context does nothing instead of throwing.
         */
        fun start(context: Context?) {
            if (context == null) {
                return
            }
            context.startActivity(Intent(context, AuthPerfectActivity::class.java))
        }

        /**
         * Both permissions are requested together, even when only one of them is missing.
         */
        val requiredPermissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * Set by the image tap handlers before the permission flow starts; it then picks the upload
     * tag, the preview view and the images slot, all of which are read later.
     */
    private var isQrCode = false
    private var progressLoadDialog: ProgressLoadDialog? = null
    // empty until a city is chosen, so commit reaches the presenter's "请选择门店城市" check
    private var city = ProvinceCity("", "", "", "")
    /**
     * Replaced on each pick; only the first path is used.
     */
    private var mSelectedImage: MutableList<String> = ArrayList()
    /**
     * Index 0 holds the uploaded QR code path and index 1 the avatar path; a slot stays null until
     * its upload succeeds, and the array goes to commit as it is.
     */
    private val images = arrayOfNulls<String>(2)

    override fun getLayoutId(): Int {
        return R.layout.activity_auth_perfect
    }

    override fun initPresenter() {
        this.mPresenter = AuthPerfectPresenter(WeakReference(this))
    }


    private fun showSettingDialog() {
        AppSettingsDialog.Builder(this).setRationale("为了确保为您提供优质服务，请您打开应用所需的权限")
            .setTitle("温馨提示").setNegativeButton("取消").setPositiveButton("确认")
            .build().show()

    }

    override fun onNetResult(msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg)
        }
    }

    /**
     * 上传成功
     */
    override fun onUpLoadSuccess(result: String) {
        progressLoadDialog?.dismiss()
        var filePath: String?
        try {
            // Expects a body such as {"data":{"paths":["a.jpg"]}}; with isQrCode true this stores
            // "a.jpg" in images[0].
            val resultJson = JSONObject(result)
            val data = resultJson.getJSONObject("data")
            val paths = data.getJSONArray("paths")
            filePath = paths[0] as String
        } catch (e: Exception) {
            e.printStackTrace()
            // A malformed body, a missing key or a non-string first path leaves filePath null, and
            // the result is then dropped without a message.
            filePath = null
        }
        if (filePath == null) {
            return
        } else {
            // Reads isQrCode when the upload completes, not when it was started.
            if (isQrCode) {
                images[0] = filePath
            } else {
                images[1] = filePath
            }
        }

    }

    override fun onUpLoadFail() {
        progressLoadDialog?.dismiss()
        ToastUtils.showShort("上传失败")
    }

    /**
     * 更新图片
     */
    private fun updatePhotoLayout() {
        // The preview uses the local picked path, not the uploaded server path.
        if (mSelectedImage.isEmpty()) {
            return
        }
        if (isQrCode) {
            ImageLoader.loadRoundedUrl(
                this,
                findViewById(R.id.iv_qrCode),
                mSelectedImage[0]
            )
            findViewById<TextView>(R.id.tv_qrCode).visibility = View.VISIBLE
        } else {
            ImageLoader.loadRoundedUrl(
                this,
                findViewById(R.id.iv_avatar),
                mSelectedImage[0]
            )
            findViewById<TextView>(R.id.tv_avatar).visibility = View.VISIBLE
        }
    }

    /**
     * 上传图片
     */
    private fun uploadImage() {
        if (mSelectedImage.isEmpty()) {
            return
        }
        if (isQrCode) {
            mPresenter.uploadImage("qrCode", mSelectedImage[0])
        } else {
            mPresenter.uploadImage("avatar", mSelectedImage[0])
        }

        // The preview is drawn right after the upload is handed to the presenter, before any
        // result comes back.
        updatePhotoLayout()
    }

    @AfterPermissionGranted(REQUEST_PERMISSION)
    private fun getPermission() {
        // If either permission is missing, both are requested and the picker waits for the grant
        // callback.
        if (!PermissionUtils.hasStoragePermission(this) || !PermissionUtils.hasCameraPermission(this)) {
            EasyPermissions.requestPermissions(
                this,
                "为了确保为您提供优质服务，请您打开应用所需的权限",
                REQUEST_PERMISSION,
                *requiredPermissions
            )
            return
        }
        mPresenter?.openCamera(1, this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to EasyPermissions is what triggers the permission callbacks below and the
        // annotated getPermission.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onRationaleAccepted(requestCode: Int) {

    }

    // Declining the rationale leaves the form; the next tap on an image asks again.
    override fun onRationaleDenied(requestCode: Int) {
    }



    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // After "don't ask again" a new request shows nothing, so the user is sent to the app
        // settings instead. A plain denial is not asked again at once; the next tap on an image
        // asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showSettingDialog()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Nothing here: once every permission is granted EasyPermissions runs getPermission
        // through @AfterPermissionGranted, which opens the picker once; a partial grant goes on
        // in onPermissionsDenied.
    }

    /**
     * Finishing after starting the success screen means Back does not return to this form.
     */
    override fun commitSuccess(msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg)
        }
        AuthSuccessActivity.start(this)
        finish()
    }

    /**
     * 初始化
     */
    fun initView() {
        findViewById<QMUITopBar>(R.id.mQMUITopBar).setTitle("个人认证")
        findViewById<QMUITopBar>(R.id.mQMUITopBar).addLeftBackImageButton()
            .setOnClickListener { finish() }
        // Switches the step indicator's background to another drawable.
        findViewById<TextView>(R.id.tv_step_2).setBackgroundResource(R.drawable.auth_step_1)
        findViewById<LinearLayout>(R.id.ll_shop_city).setOnClickListener {
            ProvinceSelectActivity.startForResult(this, REQUEST_CHOSE_CITY)
        }
        // Each image view sets which slot the next pick fills before asking for permissions.
        findViewById<ImageView>(R.id.iv_qrCode).setOnClickListener {
            isQrCode = true
            getPermission()
        }
        findViewById<ImageView>(R.id.iv_avatar).setOnClickListener {
            isQrCode = false
            getPermission()
        }
        findViewById<QMUIRoundButton>(R.id.btn_commit).setOnClickListener {
            // Both fields are trimmed; empty values are still passed on, so the presenter does the
            // checking.
            var shopName = findViewById<EditText>(R.id.et_shopName).text.trim().toString()
            var shopLocation = findViewById<EditText>(R.id.et_shopLocation).text.trim().toString()
            mPresenter.commit(
                city.provinceName, city.provinceId, city.cityName, city.cityId, shopName, shopLocation, images
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or city selection leaves the current state unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_CHOSE_IMAGE -> {
                // Cleared first so that only the newest pick is uploaded.
                mSelectedImage.clear()
                mSelectedImage.addAll(Matisse.obtainPathResult(data))
                uploadImage()
            }

            REQUEST_CHOSE_CITY -> {
                // Reads the picked city from the "city_info" extra.
                city = data?.getParcelableExtra<ProvinceCity>("city_info") as ProvinceCity
                // Province "A" and city "B" display as "A—B".
                findViewById<TextView>(R.id.tv_shop_city).text =
                    city.provinceName + "—" + city.cityName
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onProgressUpdate(progress: Int) {
        progressLoadDialog?.setProgress(progress)
    }

    override fun onUpLoadStart() {
        // A new dialog is created for every upload; progress and dismiss calls go to the latest
        // one.
        progressLoadDialog = ProgressLoadDialog(this, "上传中")
        progressLoadDialog?.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A dialog still showing is dismissed so its window does not outlive the activity.
        if (progressLoadDialog != null && progressLoadDialog!!.isShowing) {
            progressLoadDialog?.dismiss()
        }
    }
}
