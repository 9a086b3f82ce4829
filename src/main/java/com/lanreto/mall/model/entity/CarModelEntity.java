/*
 * Holds one catalog entry as public String fields plus two boolean flags, each with a getter and
 * setter that only read or assign it, so direct field access and the accessors behave alike. Being
 * Serializable, an instance can be written out whole.
 */
package com.lanreto.mall.model.entity;

import java.io.Serializable;

public class CarModelEntity implements Serializable {
	public String		catalogid;
	public String		catalogname;
	public String		fatherid;
	public String		iyear;
	public String		serialname;
	public String		yiche_price;
	public boolean		isShowYear;
	/**
	 * Starts true while isShowYear starts false, so a new instance reads as checked until
	 * setCheck(false) runs.
	 */
	public boolean		isCheck	= true;

	public String getCatalogid() {
		return this.catalogid;
	}

	public String getCatalogname() {
		return this.catalogname;
	}

	public String getFatherid() {
		return this.fatherid;
	}

	public String getIyear() {
		return this.iyear;
	}

	public String getSerialname() {
		return this.serialname;
	}

	public String getYiche_price() {
		return this.yiche_price;
	}


	public boolean isCheck() {
		return this.isCheck;
	}

	public boolean isShowYear() {
		return this.isShowYear;
	}

	public void setCatalogid(String catalogid) {
		this.catalogid = catalogid;
	}

	public void setCatalogname(String catalogname) {
		this.catalogname = catalogname;
	}

	/**
	 * Bean tools map isCheck() and setCheck to a property named check, not isCheck.
	 */
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public void setFatherid(String fatherid) {
		this.fatherid = fatherid;
	}

	public void setIyear(String iyear) {
		this.iyear = iyear;
	}


	public void setSerialname(String serialname) {
		this.serialname = serialname;
	}

	public void setShowYear(boolean isShowYear) {
		this.isShowYear = isShowYear;
	}

	public void setYiche_price(String yiche_price) {
		this.yiche_price = yiche_price;
	}
}
