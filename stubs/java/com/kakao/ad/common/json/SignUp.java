package com.kakao.ad.common.json;

/** Stand-in for the Kakao ad tracker's sign-up event. */
public class SignUp {
    @Override
    public String toString() {
        return "SignUp";
    }
}
