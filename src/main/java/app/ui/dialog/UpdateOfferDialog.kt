package app.ui.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.config.AppResources
import app.util.ImageLoader
import app.util.ImageUrlHelper
import b.a.a.c.s0
import com.lanreto.mall.R

/**
 * Shows a car picture with its guide and current prices and passes the entered price to the
 * listener.
 */
class UpdateOfferDialog(
    val carPic: String,
    val guidePrice: String,
    val nowPrice: String,
) : DialogFragment(){

    private fun initView() {
        ImageLoader.loadRoundCornerImg(activity,requireView().findViewById(AppResources.ViewIds.iv_carPic),ImageUrlHelper.getImageUrl(carPic))
        requireView().findViewById<ImageView>(AppResources.ViewIds.iv_close).setOnClickListener { dismiss() }
        requireView().findViewById<TextView>(AppResources.ViewIds.tv_guidePrice).text="指导价  $guidePrice"+"万"
        requireView().findViewById<TextView>(AppResources.ViewIds.tv_nowPrice_ed).text="$nowPrice"+"万"
        // Call setListener before commit is tapped; reading an unset lateinit listener throws. The
        // trimmed text may be empty.
        requireView().findViewById<Button>(AppResources.ViewIds.btn_commit).setOnClickListener { listener?.onOfferSubmitted(requireView().findViewById<EditText>(AppResources.ViewIds.et_price).text.toString().trim())
            dismiss()
        }
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A fully transparent window background replaces the default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0));
        // The width is 0.8 times s0.d(), so 1080 gives 864.
        dialog?.window?.attributes?.width = (s0.d() * 0.8).toInt()
        // This runs after onCreateView has returned the layout, so requireView() succeeds.
        initView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The no-title feature is requested before the content view is returned.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_update_offer,container,false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private lateinit var listener: UpdateOfferListener

    fun setListener(listener: UpdateOfferListener) {
        this.listener = listener
    }

    interface UpdateOfferListener {
        /**
         * 出价提交后
         */
        fun onOfferSubmitted(price: String)
    }
}
