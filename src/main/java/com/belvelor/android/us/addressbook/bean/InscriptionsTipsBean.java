/*
 * Gson model for a pair of risk message strings, where "data" holds riskTipsWords and
 * riskWarnWords and both classes override toString to print them.
 */
package com.belvelor.android.us.addressbook.bean;

import com.google.gson.annotations.SerializedName;
import com.belvelor.android.us.utils.BaseSuccessModel;

import java.io.Serializable;

public class InscriptionsTipsBean extends BaseSuccessModel {

    private InscriptionsTipsInfo data;

    public InscriptionsTipsInfo getData() {
        return data;
    }

    public void setData(InscriptionsTipsInfo data) {
        this.data = data;
    }


    /**
     * Prints only data, not the inherited status fields, unlike GroupChatVipBean; a null data
     * prints as "data=null".
     */
    @Override
    public String toString() {
        return "InscriptionsTipsBean{" +
                "data=" + data +
                '}';
    }

    public static class InscriptionsTipsInfo implements Serializable {
        /**
         * The value = form lists no alternate names, so only the exact keys "riskTipsWords" and
         * "riskWarnWords" are read.
         */
        @SerializedName(value = "riskTipsWords")
        private String riskTipsWords;

        @SerializedName(value = "riskWarnWords")
        private String riskWarnWords;

        public String getRiskTipsWords() {
            return riskTipsWords;
        }

        public String getRiskWarnWords() {
            return riskWarnWords;
        }

        public void setRiskTipsWords(String riskTipsWords) {
            this.riskTipsWords = riskTipsWords;
        }

        public void setRiskWarnWords(String riskWarnWords) {
            this.riskWarnWords = riskWarnWords;
        }

        @Override
        public String toString() {
            return "InscriptionsTipsInfo{" +
                    "riskTipsWords='" + riskTipsWords + '\'' +
                    ", riskWarnWords='" + riskWarnWords + '\'' +
                    '}';
        }
    }
}
