/*
 * Groups the data for one car series: a CarInfo for the series, a list of similar CarInfo entries,
 * CarModel entries grouped under String keys, CarImage entries nested two map levels deep inside a
 * list, and four String fields. Every member is a public field whose accessors only read or assign
 * it, so nothing is validated, defaulted or copied, and each reference field starts null. The
 * three nested types are static and Serializable, so each can be serialized on its own without an
 * enclosing instance.
 */
package com.lanreto.mall.model.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CarSeriesMainInfo {
    /**
     * 车图片图片列表
     */
    public List<Map<String, Map<String, List<CarImage>>>> allModelPics;
    /**
     * Held as a String, so any arithmetic needs parsing first: Integer.parseInt("12") gives 12,
     * while null or non-numeric text throws NumberFormatException.
     */
    public String            applyCount;                   // 申请试驾人数
    /**
     * Same type as each similarCars element, so the series and its similar series carry identical
     * field sets.
     */
    public CarInfo carInfo;
    /**
     * 车型
     */
    public Map<String, List<CarModel>> modelList;
    /**
     * referencePrice, seriesIsCollect and seriesPicNum are Strings with no parsing or range check
     * here; what they hold depends entirely on whoever sets them.
     */
    public String referencePrice;  // 参考
    public String seriesIsCollect; // 是否收藏
    /**
     * Set independently of allModelPics; nothing keeps this count in step with the number of
     * CarImage entries actually stored.
     */
    public String seriesPicNum;    // 车型图片个数
    public List<CarInfo> similarCars; // 相似车

    /**
     * Image record whose attributes, ids included, are all Strings. Being a static nested class it
     * carries no reference to a CarSeriesMainInfo, which is why it can be Serializable on its own.
     * With no declared serialVersionUID the serialization runtime derives one from the class
     * shape, so adding, removing or retyping a field stops older serialized instances from being
     * read back.
     */
    public static class CarImage implements Serializable {
        public String catalogid; // 图片分类id
        public String showid;// 车型
        public String path; // 路径
        public String title;
        public String type;

        /**
         * Ids and sortid are Strings, so sorting by sortid compares text: "10" orders before "9"
         * because '1' precedes '9', unless the values are parsed to numbers first.
         */
        public String id;
        public String serialtype;// 厂商id
        public String titleid; // 车id
        public String keywords;
        public String inpage;
        public String sortid;
        public String isdelete;
        public String contentpage;
        /**
         * adddate, i_adddate, lastupdate and totopdate are plain Strings; no format is parsed or
         * enforced here.
         */
        public String adddate;
        public String backcatalogid;
        public String maxpage;
        public String i_adddate;
        public String comefrom;
        public String lastupdate;
        public String totopdate;
        public String old_catalogid;

        /**
         * Getters return the field reference directly and setters overwrite it without null or
         * format checks, so accessor calls and direct field access are interchangeable.
         */
        public String getAdddate() {
            return adddate;
        }

        public String getBackcatalogid() {
            return backcatalogid;
        }

        public String getCatalogid() {
            return catalogid;
        }

        public String getComefrom() {
            return comefrom;
        }

        public String getContentpage() {
            return contentpage;
        }

        public String getI_adddate() {
            return i_adddate;
        }

        public String getId() {
            return id;
        }

        public String getInpage() {
            return inpage;
        }

        public String getIsdelete() {
            return isdelete;
        }

        public String getKeywords() {
            return keywords;
        }

        public String getLastupdate() {
            return lastupdate;
        }

        public String getMaxpage() {
            return maxpage;
        }

        public String getOld_catalogid() {
            return old_catalogid;
        }

        public String getPath() {
            return path;
        }

        public String getSerialtype() {
            return serialtype;
        }

        public String getShowid() {
            return showid;
        }

        public String getSortid() {
            return sortid;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleid() {
            return titleid;
        }

        public String getTotopdate() {
            return totopdate;
        }

        public String getType() {
            return type;
        }

        /**
         * Setters accept null and empty values alike; a later getter simply returns whatever was
         * last assigned.
         */
        public void setAdddate(String adddate) {
            this.adddate = adddate;
        }

        public void setBackcatalogid(String backcatalogid) {
            this.backcatalogid = backcatalogid;
        }

        public void setCatalogid(String catalogid) {
            this.catalogid = catalogid;
        }

        public void setComefrom(String comefrom) {
            this.comefrom = comefrom;
        }

        public void setContentpage(String contentpage) {
            this.contentpage = contentpage;
        }

        public void setI_adddate(String i_adddate) {
            this.i_adddate = i_adddate;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInpage(String inpage) {
            this.inpage = inpage;
        }

        public void setIsdelete(String isdelete) {
            this.isdelete = isdelete;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public void setLastupdate(String lastupdate) {
            this.lastupdate = lastupdate;
        }

        public void setMaxpage(String maxpage) {
            this.maxpage = maxpage;
        }

        public void setOld_catalogid(String old_catalogid) {
            this.old_catalogid = old_catalogid;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setSerialtype(String serialtype) {
            this.serialtype = serialtype;
        }

        public void setShowid(String showid) {
            this.showid = showid;
        }

        public void setSortid(String sortid) {
            this.sortid = sortid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleid(String titleid) {
            this.titleid = titleid;
        }

        public void setTotopdate(String totopdate) {
            this.totopdate = totopdate;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Series-level record whose fields are all Strings, prices and years included. catalogid,
     * catalogname, fatherid, iyear, serialname and yiche_price match CarModelEntity in name and
     * type, so those values can be copied across with no conversion. Like CarImage it is static
     * and Serializable with a derived serialVersionUID, so its field layout is part of its
     * serialized form.
     */
    public static class CarInfo implements Serializable {
        public String addadmin;
        public String adddate;
        public String baoyangfeiyong;
        public String bsq;
        public String byname;
        public String carbrandphoto;
        public String carbzl;
        public String carkey;
        public String caryh;
        public String carzdj;
        public String catalogid;
        public String catalogname;
        public String chetuanphoto;
        public String country;
        public String deladmin;
        public String displacementUnit;
        public String displayorder;
        public String englishname;
        public String factorytel;
        public String fadongji;
        public String fatherid;
        public String guanurl;
        public String hotlevel;
        public String isdelete;
        public String ishaverelation;
        public String islive;
        public String iway;
        /**
         * A String here but an int in CarModel, so moving a year across needs Integer.parseInt:
         * "2016" becomes 2016, and an empty or null value throws NumberFormatException.
         */
        public String iyear;
        public String jibie;
        public String lastupdate;
        public String leixing;
        public String lname;
        public String madein;
        public String maincatalogid;
        /**
         * Price bounds are Strings, so comparing them as text misorders values of different
         * length: "9.5" ranks above "12.8" because '9' follows '1', though 9.5 is less than 12.8;
         * parse both before comparing.
         */
        public String maxprice;
        public String minprice;
        public String newsid;
        public String old_catalogid;
        public String old_fatherid;
        /**
         * onsale and pailiang are Strings here but ints in CarModel, so the same attribute needs
         * parsing when copied between the two types.
         */
        public String onsale;
        public String pailiang;
        public String path;
        public String pathlevel;
        public String pengzhuanglevel;
        public String photo;
        public String score;
        public String serialname;
        public String sortid;
        public String updateadmin;
        public String wayname;
        public String xiangti;
        public String yiche_price;

        /**
         * Each getter returns its field unchanged; none trims, parses or substitutes a default for
         * null.
         */
        public String getAddadmin() {
            return addadmin;
        }

        public String getAdddate() {
            return adddate;
        }

        public String getBaoyangfeiyong() {
            return baoyangfeiyong;
        }

        public String getBsq() {
            return bsq;
        }

        public String getByname() {
            return byname;
        }

        public String getCarbrandphoto() {
            return carbrandphoto;
        }

        public String getCarbzl() {
            return carbzl;
        }

        public String getCarkey() {
            return carkey;
        }

        public String getCaryh() {
            return caryh;
        }

        public String getCarzdj() {
            return carzdj;
        }

        public String getCatalogid() {
            return catalogid;
        }

        public String getCatalogname() {
            return catalogname;
        }

        public String getChetuanphoto() {
            return chetuanphoto;
        }

        public String getCountry() {
            return country;
        }

        public String getDeladmin() {
            return deladmin;
        }

        public String getDisplacementUnit() {
            return displacementUnit;
        }

        public String getDisplayorder() {
            return displayorder;
        }

        public String getEnglishname() {
            return englishname;
        }

        public String getFactorytel() {
            return factorytel;
        }

        public String getFadongji() {
            return fadongji;
        }

        public String getFatherid() {
            return fatherid;
        }

        public String getGuanurl() {
            return guanurl;
        }

        public String getHotlevel() {
            return hotlevel;
        }

        public String getIsdelete() {
            return isdelete;
        }

        public String getIshaverelation() {
            return ishaverelation;
        }

        public String getIslive() {
            return islive;
        }

        public String getIway() {
            return iway;
        }

        public String getIyear() {
            return iyear;
        }

        public String getJibie() {
            return jibie;
        }

        public String getLastupdate() {
            return lastupdate;
        }

        public String getLeixing() {
            return leixing;
        }

        public String getLname() {
            return lname;
        }

        public String getMadein() {
            return madein;
        }

        public String getMaincatalogid() {
            return maincatalogid;
        }

        public String getMaxprice() {
            return maxprice;
        }

        public String getMinprice() {
            return minprice;
        }

        public String getNewsid() {
            return newsid;
        }

        public String getOld_catalogid() {
            return old_catalogid;
        }

        public String getOld_fatherid() {
            return old_fatherid;
        }

        public String getOnsale() {
            return onsale;
        }

        public String getPailiang() {
            return pailiang;
        }

        public String getPath() {
            return path;
        }

        public String getPathlevel() {
            return pathlevel;
        }

        public String getPengzhuanglevel() {
            return pengzhuanglevel;
        }

        public String getPhoto() {
            return photo;
        }

        public String getScore() {
            return score;
        }

        public String getSerialname() {
            return serialname;
        }

        public String getSortid() {
            return sortid;
        }

        public String getUpdateadmin() {
            return updateadmin;
        }

        public String getWayname() {
            return wayname;
        }

        public String getXiangti() {
            return xiangti;
        }

        public String getYiche_price() {
            return yiche_price;
        }

        /**
         * Each setter stores its argument as given, so assigning null clears the field and nothing
         * rejects malformed text.
         */
        public void setAddadmin(String addadmin) {
            this.addadmin = addadmin;
        }

        public void setAdddate(String adddate) {
            this.adddate = adddate;
        }

        public void setBaoyangfeiyong(String baoyangfeiyong) {
            this.baoyangfeiyong = baoyangfeiyong;
        }

        public void setBsq(String bsq) {
            this.bsq = bsq;
        }

        public void setByname(String byname) {
            this.byname = byname;
        }

        public void setCarbrandphoto(String carbrandphoto) {
            this.carbrandphoto = carbrandphoto;
        }

        public void setCarbzl(String carbzl) {
            this.carbzl = carbzl;
        }

        public void setCarkey(String carkey) {
            this.carkey = carkey;
        }

        public void setCaryh(String caryh) {
            this.caryh = caryh;
        }

        public void setCarzdj(String carzdj) {
            this.carzdj = carzdj;
        }

        public void setCatalogid(String catalogid) {
            this.catalogid = catalogid;
        }

        public void setCatalogname(String catalogname) {
            this.catalogname = catalogname;
        }

        public void setChetuanphoto(String chetuanphoto) {
            this.chetuanphoto = chetuanphoto;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setDeladmin(String deladmin) {
            this.deladmin = deladmin;
        }

        public void setDisplacementUnit(String displacementUnit) {
            this.displacementUnit = displacementUnit;
        }

        public void setDisplayorder(String displayorder) {
            this.displayorder = displayorder;
        }

        public void setEnglishname(String englishname) {
            this.englishname = englishname;
        }

        public void setFactorytel(String factorytel) {
            this.factorytel = factorytel;
        }

        public void setFadongji(String fadongji) {
            this.fadongji = fadongji;
        }

        public void setFatherid(String fatherid) {
            this.fatherid = fatherid;
        }

        public void setGuanurl(String guanurl) {
            this.guanurl = guanurl;
        }

        public void setHotlevel(String hotlevel) {
            this.hotlevel = hotlevel;
        }

        public void setIsdelete(String isdelete) {
            this.isdelete = isdelete;
        }

        public void setIshaverelation(String ishaverelation) {
            this.ishaverelation = ishaverelation;
        }

        public void setIslive(String islive) {
            this.islive = islive;
        }

        public void setIway(String iway) {
            this.iway = iway;
        }

        public void setIyear(String iyear) {
            this.iyear = iyear;
        }

        public void setJibie(String jibie) {
            this.jibie = jibie;
        }

        public void setLastupdate(String lastupdate) {
            this.lastupdate = lastupdate;
        }

        public void setLeixing(String leixing) {
            this.leixing = leixing;
        }

        public void setLname(String lname) {
            this.lname = lname;
        }

        public void setMadein(String madein) {
            this.madein = madein;
        }

        public void setMaincatalogid(String maincatalogid) {
            this.maincatalogid = maincatalogid;
        }

        public void setMaxprice(String maxprice) {
            this.maxprice = maxprice;
        }

        public void setMinprice(String minprice) {
            this.minprice = minprice;
        }

        public void setNewsid(String newsid) {
            this.newsid = newsid;
        }

        public void setOld_catalogid(String old_catalogid) {
            this.old_catalogid = old_catalogid;
        }

        public void setOld_fatherid(String old_fatherid) {
            this.old_fatherid = old_fatherid;
        }

        public void setOnsale(String onsale) {
            this.onsale = onsale;
        }

        public void setPailiang(String pailiang) {
            this.pailiang = pailiang;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setPathlevel(String pathlevel) {
            this.pathlevel = pathlevel;
        }

        public void setPengzhuanglevel(String pengzhuanglevel) {
            this.pengzhuanglevel = pengzhuanglevel;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setSerialname(String serialname) {
            this.serialname = serialname;
        }

        public void setSortid(String sortid) {
            this.sortid = sortid;
        }

        public void setUpdateadmin(String updateadmin) {
            this.updateadmin = updateadmin;
        }

        public void setWayname(String wayname) {
            this.wayname = wayname;
        }

        public void setXiangti(String xiangti) {
            this.xiangti = xiangti;
        }

        public void setYiche_price(String yiche_price) {
            this.yiche_price = yiche_price;
        }
    }

    /**
     * Per-model record mixing int, double, String and boolean fields. Unlike CarInfo, attributes
     * such as iyear, onsale, sid, mid and yiche_price are primitives, so a value never assigned
     * reads as 0 or 0.0 and cannot be told apart from a real zero. It is static and Serializable
     * like the other nested types.
     */
    public static class CarModel implements Serializable {
        public String byname;
        public int    car_type;
        public String color;
        /**
         * disp is an int while displa and displa_unit are Strings; nothing here derives one from
         * the others or keeps them consistent.
         */
        public int    disp;
        public String displa;
        public String displa_unit;
        public String gearbox;
        public String guar;
        public String headerStr;
        public int     islive;
        public int     iyear;
        public String jibie;
        public String jiegou;
        public String lastupdate;
        /**
         * mid and sid are ints while ids in CarInfo and CarImage are Strings, so comparing an id
         * across types needs conversion: 42 equals "42" only after String.valueOf(42) or
         * Integer.parseInt("42").
         */
        public int     mid;
        public String model;
        public int     onsale;
        public int     pailiang;
        public String price_cs;
        public String price_yh;
        public String series;
        public int     sid;
        /**
         * A double here, while CarInfo and CarModelEntity keep yiche_price as a String, so copying
         * needs Double.parseDouble: "15.98" becomes 15.98, and null or non-numeric text throws.
         */
        public double yiche_price;
        /**
         * Both flags start false and change only through their setters or direct assignment; no
         * other field here depends on them.
         */
        public boolean isShowHeader; // 是否头部样式
        public boolean isAddCompare; // 是否添加进比较
        public String oil_wear; // 耗油量

        /**
         * Getters return primitive fields by value and String fields as the stored reference, with
         * no conversion.
         */
        public String getByname() {
            return byname;
        }

        public int getCar_type() {
            return car_type;
        }

        public String getColor() {
            return color;
        }

        public int getDisp() {
            return disp;
        }

        public String getDispla() {
            return displa;
        }

        public String getDispla_unit() {
            return displa_unit;
        }

        public String getGearbox() {
            return gearbox;
        }

        public String getGuar() {
            return guar;
        }

        public String getHeaderStr() {
            return headerStr;
        }

        public int getIslive() {
            return islive;
        }

        public int getIyear() {
            return iyear;
        }

        public String getJibie() {
            return jibie;
        }

        public String getJiegou() {
            return jiegou;
        }

        public String getLastupdate() {
            return lastupdate;
        }

        public int getMid() {
            return mid;
        }

        public String getModel() {
            return model;
        }

        public String getOil_wear() {
            return oil_wear;
        }

        public int getOnsale() {
            return onsale;
        }

        public int getPailiang() {
            return pailiang;
        }

        public String getPrice_cs() {
            return price_cs;
        }

        public String getPrice_yh() {
            return price_yh;
        }

        public String getSeries() {
            return series;
        }

        public int getSid() {
            return sid;
        }

        public double getYiche_price() {
            return yiche_price;
        }

        /**
         * Because these accessors use the is prefix, JavaBeans introspection names the properties
         * addCompare and showHeader, while field-based mappers use isAddCompare and isShowHeader.
         */
        public boolean isAddCompare() {
            return isAddCompare;
        }

        public boolean isShowHeader() {
            return isShowHeader;
        }

        /**
         * Setters here assign directly, so ints and doubles accept any value, negative or zero,
         * without range checks.
         */
        public void setAddCompare(boolean isAddCompare) {
            this.isAddCompare = isAddCompare;
        }

        public void setByname(String byname) {
            this.byname = byname;
        }

        public void setCar_type(int car_type) {
            this.car_type = car_type;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setDisp(int disp) {
            this.disp = disp;
        }

        public void setDispla(String displa) {
            this.displa = displa;
        }

        public void setDispla_unit(String displa_unit) {
            this.displa_unit = displa_unit;
        }

        public void setGearbox(String gearbox) {
            this.gearbox = gearbox;
        }

        public void setGuar(String guar) {
            this.guar = guar;
        }

        public void setHeaderStr(String headerStr) {
            this.headerStr = headerStr;
        }

        public void setIslive(int islive) {
            this.islive = islive;
        }

        public void setIyear(int iyear) {
            this.iyear = iyear;
        }

        public void setJibie(String jibie) {
            this.jibie = jibie;
        }

        public void setJiegou(String jiegou) {
            this.jiegou = jiegou;
        }

        public void setLastupdate(String lastupdate) {
            this.lastupdate = lastupdate;
        }

        public void setMid(int mid) {
            this.mid = mid;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setOil_wear(String oil_wear) {
            this.oil_wear = oil_wear;
        }

        public void setOnsale(int onsale) {
            this.onsale = onsale;
        }

        public void setPailiang(int pailiang) {
            this.pailiang = pailiang;
        }

        public void setPrice_cs(String price_cs) {
            this.price_cs = price_cs;
        }

        public void setPrice_yh(String price_yh) {
            this.price_yh = price_yh;
        }

        public void setSeries(String series) {
            this.series = series;
        }

        public void setShowHeader(boolean isShowHeader) {
            this.isShowHeader = isShowHeader;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }

        public void setYiche_price(double yiche_price) {
            this.yiche_price = yiche_price;
        }

    }

    /**
     * Outer getters return the stored references themselves, so a caller that edits the returned
     * list or maps changes this object's data too.
     */
    public List<Map<String, Map<String, List<CarImage>>>> getAllModelPics() {
        return allModelPics;
    }

    public String getApplyCount() {
        return applyCount;
    }

    /**
     * Returns null until setCarInfo runs, since nothing initializes the field.
     */
    public CarInfo getCarInfo() {
        return carInfo;
    }

    public Map<String, List<CarModel>> getModelList() {
        return modelList;
    }

    public String getReferencePrice() {
        return referencePrice;
    }

    public String getSeriesIsCollect() {
        return seriesIsCollect;
    }

    public String getSeriesPicNum() {
        return seriesPicNum;
    }

    public List<CarInfo> getSimilarCars() {
        return similarCars;
    }

    /**
     * Keeps the caller's list rather than a copy, so later edits to that list or its nested maps
     * show through here.
     */
    public void setAllModelPics(List<Map<String, Map<String, List<CarImage>>>> allModelPics) {
        this.allModelPics = allModelPics;
    }

    public void setApplyCount(String applyCount) {
        this.applyCount = applyCount;
    }

    public void setCarInfo(CarInfo carInfo) {
        this.carInfo = carInfo;
    }

    /**
     * Stores the given map as is; passing null leaves getModelList returning null.
     */
    public void setModelList(Map<String, List<CarModel>> modelList) {
        this.modelList = modelList;
    }

    /**
     * Stores the text as given; no parsing happens, so a price that is never set stays null rather
     * than zero.
     */
    public void setReferencePrice(String referencePrice) {
        this.referencePrice = referencePrice;
    }

    public void setSeriesIsCollect(String seriesIsCollect) {
        this.seriesIsCollect = seriesIsCollect;
    }

    public void setSeriesPicNum(String seriesPicNum) {
        this.seriesPicNum = seriesPicNum;
    }

    /**
     * Accepts null and stores it unchanged, so readers of similarCars must handle null as well as
     * an empty list.
     */
    public void setSimilarCars(List<CarInfo> similarCars) {
        this.similarCars = similarCars;
    }

}
