package com.kakao.ad.common.json;

import java.util.Currency;
import java.util.List;

/** Stand-in for the Kakao ad tracker's purchase event. */
public class Purchase {
    public List<Product> products;
    public Currency currency;
    public int total_quantity;
    public double total_price;

    @Override
    public String toString() {
        return "Purchase " + products + " " + currency + " total_quantity=" + total_quantity + " total_price=" + total_price;
    }
}
