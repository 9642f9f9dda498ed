/*
 * Binds a bank card. initData prefills three inputs from stored preferences, the submit tap checks
 * them in order, and submit posts them via Api.submitBank. Success shows a toast and closes the
 * host activity; failure shows the server message or a fallback.
 */
package com.pridafen.paimai.view.activity.single;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.toolkit.http.Callback;
import com.pridafen.paimai.utils.Api;
import com.pridafen.paimai.utils.SPUtils;
import com.pridafen.paimai.utils.T;
import com.pridafen.paimai.utils.Utils;
import com.pridafen.paimai.view.base.BaseFragment;

/**
 * 绑定银行卡页面
 */
public class MyBankCardFragment extends BaseFragment {

    private TextView tv_submit;
    /**
     * Card number, account address and bank name inputs, matching the validation toasts.
     */
    private EditText mBankEdit, mBank_address, bank_khyh;

    public MyBankCardFragment() {
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.fragment_my_bank_card, container, false);
        mBank_address = (EditText) rootView.findViewById(R.id.bank_address);
        bank_khyh = (EditText) rootView.findViewById(R.id.bank_khyh);
        mBankEdit = (EditText) rootView.findViewById(R.id.edit_bank);
        tv_submit = (TextView)rootView.findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked in the order number, address, bank, with each value trimmed. Only the
                // first empty field is reported, and nothing is sent.
                if (Utils.isEmpty(mBankEdit.getText().toString().trim())) {
                    T.showShort("银行卡号不能为空");
                    return;
                } else if (Utils.isEmpty(mBank_address.getText().toString().trim())) {
                    T.showShort("开户地址不能为空");
                    return;
                } else if (Utils.isEmpty(bank_khyh.getText().toString().trim())) {
                    T.showShort("开户银行不能为空");
                    return;
                }
                submit();
            }
        });
        return rootView;
    }

    private void submit() {
        if (! Utils.isNetworkAvailable()) {
            T.showShort(R.string.str_check_network);
            return;
        }

        // Arguments go in the order bank name, card number, address, which differs from the check
        // order; keep it when changing the call.
        Api.submitBank(mContext, bank_khyh.getText().toString().trim(), mBankEdit.getText().toString().trim(), mBank_address.getText().toString().trim(), new Callback() {
            @Override
            public void onStart() {
                if(isFinishing())
                    return;
                showProgressDialog(true);
            }
            @Override
            public void onSuccess(String body) {
                if(isFinishing())
                    return;
                // The body is not inspected, so any call that reaches onSuccess counts as
                // submitted.
                showProgressDialog(false);
                T.showShort("提交成功");
                getActivity().finish();
            }
            @Override
            public void onFailure(int code, String msg,String body) {
                if(isFinishing())
                    return;
                showProgressDialog(false);
                T.showShortIfEmpty(msg, "提交失败");
            }
        });
    }

    @Override
    protected void initData() {
        // String.valueOf turns whatever is stored into text.
        String bankName = String.valueOf(SPUtils.get("bank_name", ""));
        String bankNumber = String.valueOf(SPUtils.get("bank_number", ""));
        String bankAddress = String.valueOf(SPUtils.get("bank_address", ""));
        // Prefill happens only when a bank name is stored, so a stored number or address without a
        // bank name is not shown.
        if (!bankName.equals("")) {
            mBankEdit.setText(bankNumber);
            mBank_address.setText(bankAddress);
            bank_khyh.setText(bankName);
        }
    }

}
