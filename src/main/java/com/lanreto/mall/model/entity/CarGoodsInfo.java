/*
 * Groups what the detail page needs: the car source under carSourceVO, its installment plans, and
 * its parameter rows. Every value is text, so any arithmetic on prices or rates needs parsing
 * first.
 */
package com.lanreto.mall.model.entity;

import java.util.List;

/**
 * The answer of wx/carMallDetail: the car on offer, its installment plans and its parameters.
 */
public class CarGoodsInfo {
    public CarSourceVO carSourceVO;
    public List<TbMallFunc> tbMallFuncs;
    public List<CarGoodsDetailParam> params;

    /**
     * The offered car, with its brand and model ids, its picture, its two prices and the contact
     * fields phone and wxCode.
     */
    public static class CarSourceVO {
        public String id;
        public String brandId;
        public String brandName;
        public String modelId;
        public String catalogname;
        public String serialPic;
        public String nowPrice;
        public String guidePrice;
        public String phone;
        public String wxCode;
    }

    /**
     * An installment plan: first payment, yearly rate, months and the financed sum, all as text.
     */
    public static class TbMallFunc {
        public String firstpay;
        public String rate;
        public String timelimit;
        public String endPay;
    }
}
