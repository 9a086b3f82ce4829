/*
 * Runs a personal verification form: the user enters name, ID number and phone, requests an SMS
 * code and attaches photos of both sides of an ID card. AuthPresenter does the network work and
 * calls back through SalerSendView. A tap on either photo slot sets isFront, passes a camera and
 * storage permission check and opens the picker. The picked path is uploaded and previewed, and
 * the server path from the upload reply lands in images at the slot isFront names when that reply
 * arrives. Commit sends the trimmed fields together with images, and success moves on to
 * AuthPerfectActivity.
 */
package com.lanreto.mall.view.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lanreto.mall.R
import com.lanreto.mall.base.BaseActivity
import com.lanreto.mall.model.entity.SalerInfo
import app.presenter.AuthPresenter
import app.util.ImageLoader
import app.util.ImageUrlHelper
import app.util.PermissionUtils
import com.lanreto.mall.view.dialog.ProgressLoadDialog
import app.mall.view.iview.SalerSendView
import com.zhihu.matisse.Matisse
import kotlinx.android.synthetic.main.activity_auth.*
import org.json.JSONObject
import java.lang.ref.WeakReference
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * 认证
 */
class AuthActivity : BaseActivity<AuthPresenter>(), SalerSendView, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    /**
     * 显示设置界面
     */
    private fun showSettingDialog() {
        // Leads the user to the app's system settings page, the only place a permanently denied
        // permission can be turned back on; onPermissionsDenied opens it.
        AppSettingsDialog.Builder(this)
                .setRationale("为了确保为您提供优质服务，请您打开应用所需的权限")
                .setTitle("温馨提示")
                .setNegativeButton("取消")
                .setPositiveButton("确认")
                .build()
                .show()
    }

    /**
     * Each photo slot records its side in isFront before the permission check, because every later
     * step of the pick-and-upload chain reads that flag rather than taking the side as an
     * argument.
     */
    fun initView() {
        mQMUITopBar.setTitle("个人认证")
        mQMUITopBar.addLeftBackImageButton().setOnClickListener { finish() }

        ll_idCard_front.setOnClickListener {
            isFront = true
            getPermission()
        }
        ll_idCard_back.setOnClickListener {
            isFront = false
            getPermission()
        }
        tv_smsCode.setOnClickListener {
            val phone = et_phone.text.toString()
            mPresenter.sendMsg(phone.trim())
        }
        // Fields are trimmed here, but images goes as it stands: index 0 is the front, 1 the back,
        // and a side never uploaded or prefilled is still null.
        btn_commit.setOnClickListener {
            val name = et_name.text.trim().toString()
            val idCard = et_idCard.text.trim().toString()
            val phone = et_phone.text.trim().toString()
            val smsCode = et_smsCode.text.trim().toString()
            mPresenter.commit(name, idCard, phone, smsCode, images)
        }
    }

    override fun onRationaleAccepted(requestCode: Int) {
    }

    /**
     * Declining the rationale leaves the form; the next tap on a photo slot asks again.
     */
    override fun onRationaleDenied(requestCode: Int) {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and, once every requested permission is granted, reruns the method
        // tagged with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Once a permission is permanently denied, only the system settings can grant it, so
        // asking again would do nothing. A plain denial is not asked again at once; the next tap
        // on a photo slot asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showSettingDialog()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Nothing here: once every permission is granted EasyPermissions runs getPermission
        // through @AfterPermissionGranted, which opens the picker once; a partial grant goes on
        // in onPermissionsDenied.
    }

    companion object {
        /**
         * The pair getPermission requests together; it checks the same two through PermissionUtils
         * before opening the picker.
         */
        private val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        fun getPermissions(): Array<out String> {
            return permissions
        }

        const val REQUEST_PERMISSION = 3001
        const val REQUEST_CHOSE_IMAGE = 3002

        /**
         * 进入该界面
         */
        fun start(context: Context?) {
            // A null context is ignored rather than starting anything.
            if (null == context) return
            context.startActivity(Intent(context, AuthActivity::class.java))
        }
    }

    /**
     * 初始化Presenter
     */
    override fun initPresenter() {
        // The presenter holds this view through a WeakReference, so it does not by itself keep the
        // activity alive.
        mPresenter = AuthPresenter(WeakReference(this))
    }

    /**
     * 提交成功
     */
    override fun commitSuccess(msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg)
        }
        // Finishing after the start keeps this form out of the back stack, so Back from the next
        // screen does not return here.
        AuthPerfectActivity.start(this)
        finish()
    }

    override fun getLayoutId() = R.layout.activity_auth
    //上传进度条弹框
    private var progressLoadDialog: ProgressLoadDialog? = null
    //选择的图片集合
    private val selectedImages = mutableListOf<String>()
    //是否是身份证正面
    private var isFront = false
    /**
     * 选择图片按钮的点击事件
     */
    @AfterPermissionGranted(REQUEST_PERMISSION)
    private fun getPermission() {
        // Both checks must pass; with either one missing, both permissions are requested together
        // under REQUEST_PERMISSION.
        if (PermissionUtils.hasCameraPermission(this) && PermissionUtils.hasStoragePermission(this)) {
            // Have permission, do the thing!
            mPresenter?.openCamera(1, this)
        } else {
            // 请求相机和存储权限
            EasyPermissions.requestPermissions(this, "为了确保为您提供优质服务，请您打开应用所需的权限", REQUEST_PERMISSION, *permissions)
        }
    }


    /**
     * 从选择图片界面返回的回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick ends here and leaves selectedImages and the slot previews as they were.
        if (resultCode != RESULT_OK) {
            return
        }
        if (requestCode == REQUEST_CHOSE_IMAGE) {//选择图片返回
            // The list is replaced, not appended, so index 0 holds the latest pick whenever one
            // came back; only that first path is used later.
            selectedImages.clear()
            val imgData = Matisse.obtainPathResult(data)
            selectedImages.addAll(imgData)
            uploadImage()
        }
    }

    /**
     * 上传图片
     */
    private fun uploadImage() {
        if (selectedImages.isEmpty()) return
        // Example: a front pick of /a.jpg sends uploadIdCard("idCard_front", "/a.jpg"); the
        // preview is drawn from the local path at once, before the server answers.
        if (isFront) {
            mPresenter.uploadIdCard("idCard_front", selectedImages[0])
        } else {
            mPresenter.uploadIdCard("idCard_back", selectedImages[0])
        }
        updatePhotoLayout()
    }

    /**
     * 更新图片显示
     */
    private fun updatePhotoLayout() {
        // Replaces whatever the slot held, the placeholder or an earlier photo, with one ImageView
        // filling it, and shows that side's caption.
        if (selectedImages.isEmpty()) return
        if(isFront){
            ll_idCard_front.removeAllViews()
            val imageView = ImageView(this)
            ImageLoader.loadRoundedUrl(this, imageView, selectedImages[0])
            ll_idCard_front.addView(imageView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            tv_front.visibility = View.VISIBLE
        }else{
            ll_idCard_back.removeAllViews()
            val imageView = ImageView(this)
            ImageLoader.loadRoundedUrl(this, imageView, selectedImages[0])
            ll_idCard_back.addView(imageView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            tv_back.visibility = View.VISIBLE
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter?.init()
        initView()
    }

    /**
     * activity销毁的时候 执行销毁ProgressDialog
     */
    override fun onDestroy() {
        super.onDestroy()
        // A dialog still showing when its activity is destroyed leaks its window, so an upload
        // still running at exit has its dialog dismissed here.
        if (progressLoadDialog?.isShowing == true)
            progressLoadDialog?.dismiss()
    }

    //身份证正反面图片地址
    private val images = arrayOfNulls<String>(2)
    /**
     * 上传图片成功
     */
    override fun onUpLoadSuccess(result: String) {
        // Dismissed before parsing so the dialog closes even when the reply cannot be read.
        progressLoadDialog?.dismiss()
        try {
            // Expects a reply shaped like {"data":{"paths":["p"]}} and keeps only the first path;
            // with isFront true "p" goes to images[0], otherwise to images[1].
            val resultJson = JSONObject(result).getJSONObject("data")
            val resultArray = resultJson.getJSONArray("paths")
            val url = resultArray.get(0) as String
            url.let {
                if(isFront){
                    images[0] = it
                }else{
                    images[1] = it
                }
            }
        } catch (e: Exception) {
            // A missing key, an empty array or a non-string entry lands here: the trace is
            // printed, images keeps its previous value for that side, and the user sees no
            // message.
            e.printStackTrace()
        }
    }

    /**
     * 上传进度
     */
    override fun onProgressUpdate(progress: Int) {
        // Before the first onUpLoadStart the reference is null and progress is dropped.
        progressLoadDialog?.setProgress(progress)
    }

    /**
     * 上传失败
     */
    override fun onUpLoadFail() {
        progressLoadDialog?.dismiss()
        ToastUtils.showShort("上传失败")
    }

    /**
     * 上传开始
     */
    override fun onUpLoadStart() {
        // Each upload start makes a new dialog and replaces the reference to the old one.
        progressLoadDialog = ProgressLoadDialog(this,"上传中")
        progressLoadDialog?.show()
    }

    /**
     * 发送短信成功
     */
    override fun sendMsgSuccess(msg: String) {
        // The resend countdown starts only once sending succeeded.
        mPresenter.reSendMsgTime()
        if (msg.isNotEmpty()) {
            ToastUtils.showShort(msg)
        }
    }

    /**
     * 填充数据
     */
    override fun setSalerInfo(salerInfo: SalerInfo) {
        // Prefills the form from a stored record; photos are shown only for sides with a non-empty
        // path, so an empty side keeps its placeholder and its images entry.
        et_name.setText(salerInfo.name)
        et_idCard.setText(salerInfo.idCard)
        et_phone.setText(salerInfo.phone)

        if (!StringUtils.isEmpty(salerInfo.idCardFront)) {
            // The server path is stored unformatted, as upload results are; only the displayed URL
            // goes through toImageUrl.
            images[0] = salerInfo.idCardFront
            ll_idCard_front.removeAllViews()
            val imageView = ImageView(this)
            ImageLoader.loadRoundedUrl(this, imageView, ImageUrlHelper.toImageUrl(salerInfo.idCardFront))
            ll_idCard_front.addView(imageView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            tv_front.visibility = View.VISIBLE
        }
        if (!StringUtils.isEmpty(salerInfo.idCardBack)) {
            images[1] = salerInfo.idCardBack
            ll_idCard_back.removeAllViews()
            val imageView = ImageView(this)
            ImageLoader.loadRoundedUrl(this, imageView, ImageUrlHelper.toImageUrl(salerInfo.idCardBack))
            ll_idCard_back.addView(imageView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            tv_back.visibility = View.VISIBLE
        }

    }

    /**
     * 短信倒计时
     */
    override fun updateSendView(value: String, clickable: Boolean) {
        // With clickable false, taps cannot send another code while the countdown text is shown.
        tv_smsCode.isClickable = clickable
        tv_smsCode.text = value
    }
}
