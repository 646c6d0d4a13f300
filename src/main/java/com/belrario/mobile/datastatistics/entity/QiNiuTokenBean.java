/*
 * Nests a token string, empty by default, under data, which starts null.
 */
package com.belrario.mobile.datastatistics.entity;

public class QiNiuTokenBean {

    public Token data;

    public static class Token {

        public String token = "";
    }

}
