package com.pridafen.paimai.bean;

import java.util.List;

/**
 * A page of followed shops and their total.
 */
public class GuanshopBean {
    private int total;
    private List<Rows> rows;

    public int getTotal() {
        return total;
    }

    public List<Rows> getRows() {
        return rows;
    }

    public static class Rows {
        private int id;
        private String name;
        private String head;
        private int fans_count;

        public Rows(int id, String name, String head, int fans_count) {
            this.id = id;
            this.name = name;
            this.head = head;
            this.fans_count = fans_count;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHead() {
            return head;
        }

        public int getFans_count() {
            return fans_count;
        }
    }

}
