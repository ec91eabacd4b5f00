/*
 * A Payment subtype that adds a virtual-currency string and two key strings. Each has a plain
 * getter and setter. The platform key starts with a preset value, and the others start empty until
 * set.
 */
package com.dalritra.sdk.upay_inland.base.upaytopbean;

import com.dalritra.sdk.upay_inland.base.commonbean.Payment;

import java.io.Serializable;

public class UserOrder extends Payment implements Serializable {
	/**
	 * Java serialization checks this value on read, and an object written under a different value
	 * fails to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	//客户私钥
    private String RSA_PRIVATE = "";
    //SDK平台公钥
    private String RSA_UPAY_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDsqc+r3jhbexbu56vQuFdDVt+O18lQzgkvd62E5bkrQqoWOqC+yx+I4XwolQOpZrsvP/DTOxGhIUI3PNOcrdz8bjwrStqDQwzNVhLTJOaN+ML5izRmVRrm1WklM2+fIsILA6sK/dRoBw2yI+Xb3yXz7Cw3gy3A9VN0OeHJLqgWlwIDAQAB";
    private String virtualCurrency="";
    
	public String getVirtualCurrency() {
		return virtualCurrency;
	}

	public void setVirtualCurrency(String virtualCurrency) {
		this.virtualCurrency = virtualCurrency;
	}

	public String getRSA_PRIVATE() {
        return RSA_PRIVATE;
    }

    public void setRSA_PRIVATE(String RSA_PRIVATE) {
        this.RSA_PRIVATE = RSA_PRIVATE;
    }

    public String getRSA_UPAY_PUBLIC() {
        return RSA_UPAY_PUBLIC;
    }

    public void setRSA_UPAY_PUBLIC(String RSA_UPAY_PUBLIC) {
        this.RSA_UPAY_PUBLIC = RSA_UPAY_PUBLIC;
    }

}
