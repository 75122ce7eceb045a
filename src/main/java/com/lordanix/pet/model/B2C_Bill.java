/*
 * Serializable invoice holder whose getAddressDetail joins category, sort and content with single
 * spaces; for example "a", "b", "c" gives "a b c", and a null field prints as "null".
 */
package com.lordanix.pet.model;

import java.io.Serializable;

/**
 * @Description: B2C商城发票bean
 * @FileName: B2C_Bill.java
 */
public class B2C_Bill implements Serializable {

    public String id;
    public String bill_cata;
    public String bill_sort;
    public String bill_context;

    public String getAddressDetail() {
        return new StringBuffer().append(bill_cata + " ").append(bill_sort + " ").append(bill_context).toString();
    }

}
