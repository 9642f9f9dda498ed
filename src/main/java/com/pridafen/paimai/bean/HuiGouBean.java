package com.pridafen.paimai.bean;

import java.util.List;

/**
 * A page of buy-back goods with the total money and count.
 */
public class HuiGouBean {
    private String money;
    private int count;
    private List<Rows> rows;

    public String getMoney() {
        return money;
    }

    public int getCount() {
        return count;
    }

    public List<Rows> getRows() {
        return rows;
    }

    public static class Rows {
        private int goods_id;
        private int goods_type;
        private String goods_name;
        private String goods_img;
        private String status_name;
        private String create_time;
        private int integral;
        private int money;
        private String remark;

        public Rows(int goods_id, int goods_type, String goods_name, String goods_img, String status_name, String create_time, int integral, int money, String remark) {
            this.goods_id = goods_id;
            this.goods_type = goods_type;
            this.goods_name = goods_name;
            this.goods_img = goods_img;
            this.status_name = status_name;
            this.create_time = create_time;
            this.integral = integral;
            this.money = money;
            this.remark = remark;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public int getGoods_type() {
            return goods_type;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getIntegral() {
            return integral;
        }

        public int getMoney() {
            return money;
        }

        public String getRemark() {
            return remark;
        }
    }

}
