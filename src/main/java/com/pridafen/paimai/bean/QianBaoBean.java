package com.pridafen.paimai.bean;

import java.util.List;

/**
 * The wallet: balances, bank card, withdraw terms and the latest log lines.
 */
public class QianBaoBean {
    private Double usable_account;
    private String freeze_account;
    private String earnings;
    private int fans_total;
    private String cash_out_rate;
    private String bank_name;
    private String bank_number;
    private String withdraw_info;
    private List<Logs> logs;

    public Double getUsable_account() {
        return usable_account;
    }

    public String getFreeze_account() {
        return freeze_account;
    }

    public String getEarnings() {
        return earnings;
    }

    public int getFans_total() {
        return fans_total;
    }

    public String getCash_out_rate() {
        return cash_out_rate;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_number() {
        return bank_number;
    }

    public String getWithdraw_info() {
        return withdraw_info;
    }

    public List<Logs> getLogs() {
        return logs;
    }
}
