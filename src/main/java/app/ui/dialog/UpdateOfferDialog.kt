package app.ui.dialog

import android.graphics.Color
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
import app.util.ImageLoader
import app.util.ImageUrlHelper
import com.blankj.utilcode.util.ScreenUtils
import com.lanreto.mall.R

/**
 * Shows a car picture with its guide and current prices and passes the entered price to the
 * listener. The three values travel in the arguments, so the system can re-create the dialog
 * through its no-argument constructor.
 */
class UpdateOfferDialog() : DialogFragment(){
    constructor(
        carPic: String,
        guidePrice: String,
        nowPrice: String,
    ) : this() {
        arguments = Bundle().apply {
            putString("carPic", carPic)
            putString("guidePrice", guidePrice)
            putString("nowPrice", nowPrice)
        }
    }

    val carPic: String get() = arguments?.getString("carPic").orEmpty()
    val guidePrice: String get() = arguments?.getString("guidePrice").orEmpty()
    val nowPrice: String get() = arguments?.getString("nowPrice").orEmpty()

    private fun initView() {
        ImageLoader.loadRoundedUrl(activity,requireView().findViewById(R.id.iv_carPic),ImageUrlHelper.toImageUrl(carPic))
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        requireView().findViewById<TextView>(R.id.tv_guidePrice).text="指导价  $guidePrice"+"万"
        requireView().findViewById<TextView>(R.id.tv_nowPrice_ed).text="$nowPrice"+"万"
        // Without setListener (as after re-creation) commit only closes. The trimmed text may be
        // empty.
        requireView().findViewById<Button>(R.id.btn_commit).setOnClickListener { listener?.onOfferSubmitted(requireView().findViewById<EditText>(R.id.et_price).text.toString().trim())
            dismiss()
        }
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A fully transparent window background replaces the default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        // The width is 0.8 times the screen width, so 1080 gives 864.
        dialog?.window?.attributes?.width = (ScreenUtils.getScreenWidth() * 0.8).toInt()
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

    private var listener: UpdateOfferListener? = null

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
