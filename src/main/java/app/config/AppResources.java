package app.config;

import com.lanreto.mall.R;

/**
 * Resource ids the adapters, dialogs and screens look views up by.
 */
public final class AppResources {
    private AppResources() {
    }

    /**
     * Each member is the R.id of the same name.
     */
    public static final class ViewIds {
        private ViewIds() {
        }

        public static final int btnAsk = R.id.btnAsk;
        public static final int btnQmTopBar = R.id.btnQmTopBar;
        public static final int btn_commit = R.id.btn_commit;
        public static final int btn_personal = R.id.btn_personal;
        public static final int et_price = R.id.et_price;
        public static final int et_shopLocation = R.id.et_shopLocation;
        public static final int et_shopName = R.id.et_shopName;
        public static final int ivCarIcon = R.id.ivCarIcon;
        public static final int ivImageCar = R.id.ivImageCar;
        public static final int ivUserImage = R.id.ivUserImage;
        public static final int iv_avatar = R.id.iv_avatar;
        public static final int iv_carPic = R.id.iv_carPic;
        public static final int iv_close = R.id.iv_close;
        public static final int iv_qrCode = R.id.iv_qrCode;
        public static final int ll_shop_city = R.id.ll_shop_city;
        public static final int mFlexboxLayout = R.id.mFlexboxLayout;
        public static final int mQMUITopBar = R.id.mQMUITopBar;
        public static final int rv = R.id.rv;
        public static final int rv_hotSale = R.id.rv_hotSale;
        public static final int tvAskNum = R.id.tvAskNum;
        public static final int tvCarName = R.id.tvCarName;
        public static final int tvCarPrice = R.id.tvCarPrice;
        public static final int tvGuidePrice = R.id.tvGuidePrice;
        public static final int tvName = R.id.tvName;
        public static final int tv_Payment = R.id.tv_Payment;
        public static final int tv_askCount = R.id.tv_askCount;
        public static final int tv_avatar = R.id.tv_avatar;
        public static final int tv_follow = R.id.tv_follow;
        public static final int tv_guidePrice = R.id.tv_guidePrice;
        public static final int tv_idCard = R.id.tv_idCard;
        public static final int tv_index = R.id.tv_index;
        public static final int tv_modelName = R.id.tv_modelName;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_nowPrice_ed = R.id.tv_nowPrice_ed;
        public static final int tv_qrCode = R.id.tv_qrCode;
        public static final int tv_response_rate = R.id.tv_response_rate;
        public static final int tv_score = R.id.tv_score;
        public static final int tv_shop_city = R.id.tv_shop_city;
        public static final int tv_shop_name = R.id.tv_shop_name;
        public static final int tv_step_2 = R.id.tv_step_2;
    }
}
