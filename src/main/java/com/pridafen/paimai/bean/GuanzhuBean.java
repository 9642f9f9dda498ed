package com.pridafen.paimai.bean;

import java.util.List;

/**
 * A page of followed goods and their total.
 */
public class GuanzhuBean {
    private int total;
    private List<Rows> rows;

    public int getTotal() {
        return total;
    }

    public List<Rows> getRows() {
        return rows;
    }

    public static class Rows {
        private int type;
        private int id;
        private String title;
        private String image;
        private double price;
        private int integral;
        private int status;
        private String timeStr;
        private int is_del;
        private int onePriceStatus;
        private int is_vip;
        private int offerCount;

        public int getType() {
            return type;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public double getPrice() {
            return price;
        }

        public int getIntegral() {
            return integral;
        }

        public int getStatus() {
            return status;
        }

        public String getTimeStr() {
            return timeStr;
        }

        public int getIs_del() {
            return is_del;
        }

        public int getOnePriceStatus() {
            return onePriceStatus;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public int getOfferCount() {
            return offerCount;
        }
    }

}
