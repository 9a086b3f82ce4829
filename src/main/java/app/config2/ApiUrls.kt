/*
 * Holds the HTTP endpoint addresses for the mall backend as plain strings. Each entry joins the
 * base address with a path under che_mall, in app, wx and wx_user groups. The object only builds
 * these strings and has no other logic.
 */
package app.config2

object ApiUrls {

    /**
     * The base address comes from the JVM system property carmall.baseUrl when it is set, and
     * otherwise from the built-in default. Each derived val is computed once when the object
     * initializes, so assigning baseUrl later leaves them unchanged.
     */
    var baseUrl = System.getProperty("carmall.baseUrl") ?: "https://api.carmall.example"
    val sendMsg = "$baseUrl/che_mall/app/sendMsg"
    val doLogin = "$baseUrl/che_mall/app/doLogin"
    val wxIndex = "$baseUrl/che_mall/wx/index"
    val mallIndexBanner= "$baseUrl/che_mall/wx/getMallIndexBanner"
    val selectProvince = "$baseUrl/che_mall/wx/selectProvince"
    val selectCitys = "$baseUrl/che_mall/wx/selectCitys"
    val searchSeries = "$baseUrl/che_mall/wx/searchSeries"
    val selectModels = "$baseUrl/che_mall/wx/selectModels"
    val selCarBrandIndex = "$baseUrl/che_mall/wx/selCarBrandIndex"
    val carMallList = "$baseUrl/che_mall/wx/carMallList"
    val saveFloorPriceInfo = "$baseUrl/che_mall/wx/saveFloorPriceInfo"
    val selectSerials = "$baseUrl/che_mall/wx/selectSerials"
    val carMallDetail = "$baseUrl/che_mall/wx/carMallDetail"

    val userCenter = "$baseUrl/che_mall/wx_user/getUserCenter"

    val upLoadPic = "$baseUrl/che_mall/app/upLoadPic"


    val wxSendMsg = "$baseUrl/che_mall/wx/sendMsg"
    val idCardRecognize = "$baseUrl/che_mall/wx_user/IDCardRecognizeForMini"

    val perfectInformation = "$baseUrl/che_mall/wx_user/perfectInformation"
    val generateCarSource = "$baseUrl/che_mall/wx_user/generateCarSource"
    val carSourceList = "$baseUrl/che_mall/wx_user/carSourceList"
    val changeCarSource = "$baseUrl/che_mall/wx_user/changeCarSource"

    val shopView = "$baseUrl/che_mall/wx/shopView"
    val careAdd = "$baseUrl/che_mall/wx_user/careAdd"
    val myCareShops = "$baseUrl/che_mall/wx_user/myCareShops"
    val rule = "$baseUrl/che_mall/app/rule"
    val secret = "$baseUrl/che_mall/app/secret"
    /**
     * Unlike the other entries, this address is fixed rather than built from baseUrl, and as a var
     * it can be replaced at runtime.
     */
    var carMallDetailWap = "http://wap.carmall.example/che_mall/wap/carMallDetail"
    val selectBrands = "$baseUrl/che_mall/wx/selectBrands"
    val checkUserIsSaler = "$baseUrl/che_mall/wx_user/checkUserIsSaler"
    val selectCarSourceById = "$baseUrl/che_mall/wx_user/selectCarSourceById"
    val zixunAdd = "$baseUrl/che_mall/wx/zixunAdd"
    val shopPages = "$baseUrl/che_mall/wx/shopPages"

    val selectCarSourceBySourceType = "$baseUrl/che_mall/wx/selectCarSourceBySourceType"
    val hotSeries = "$baseUrl/che_mall/wx/hotSeries"
    private val testHost = "http://192.168.51.136:8082"
}
