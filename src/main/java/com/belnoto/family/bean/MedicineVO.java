/*
 * Response with one medicine record in data: etiology text, an image and a list of requirements.
 * Each requirement gives feed time, drug and quantity.
 */
package com.belnoto.family.bean;

import java.util.List;

public class MedicineVO {

    private int code;
    private String msg;
    private MedicineDataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public MedicineDataBean getData() {
        return data;
    }

    public static class MedicineDataBean {

        private String etiology;
        private String img;
        private List<RequirementsBean> requirements;

        public String getEtiology() {
            return etiology;
        }

        public String getImg() {
            return img;
        }

        public List<RequirementsBean> getRequirements() {
            return requirements;
        }

        /**
         * All three fields are plain strings. No parsing, units or time handling is applied here.
         */
        public static class RequirementsBean {

            private String feed_time;
            private String drug;
            private String quantity;

            public String getFeed_time() {
                return feed_time;
            }

            public String getDrug() {
                return drug;
            }

            public String getQuantity() {
                return quantity;
            }

        }

    }

}
