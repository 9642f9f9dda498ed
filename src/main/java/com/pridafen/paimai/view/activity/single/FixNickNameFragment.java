/*
 * Edits the user's nickname. newInstance puts the current name in the arguments, initData prefills
 * the input with it, and the submit tap sends the trimmed text through Api.fixNickName. A parsed
 * reply posts the new name on the EventBus and closes the host activity; a failure only shows a
 * toast.
 */
package com.pridafen.paimai.view.activity.single;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.Resp;
import com.pridafen.paimai.event.MessageEvent;
import com.pridafen.paimai.toolkit.http.Callback;
import com.pridafen.paimai.utils.Api;
import com.pridafen.paimai.utils.JsonUtils;
import com.pridafen.paimai.utils.T;
import com.pridafen.paimai.view.base.BaseFragment;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改昵称页面
 */
public class FixNickNameFragment extends BaseFragment implements View.OnClickListener {
    private EditText set_input_newNickName;
    private TextView btn_submitChangedNickName;
    private String name;
    /**
     * Stores the name under "name". Bundle.getString with a default in initData turns a missing or
     * null name into "".
     */
    public static FixNickNameFragment newInstance(String name){
        FixNickNameFragment fixNickNameFragment = new FixNickNameFragment();
        Bundle args = new Bundle();
        args.putString("name",name);
        fixNickNameFragment.setArguments(args);
        return fixNickNameFragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fix_nick_name, container, false);
        set_input_newNickName = (EditText)rootView.findViewById(R.id.set_input_newNickName);
        btn_submitChangedNickName = (TextView)rootView.findViewById(R.id.btn_submitChangedNickName);
        btn_submitChangedNickName.setOnClickListener(this);

        return rootView;
    }

    @Override
    protected void initData() {
        // Arguments are null when the fragment is built without newInstance; the input then starts
        // empty.
        if(getArguments()!=null) {
            name = getArguments().getString("name", "");
            set_input_newNickName.setText(name);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submitChangedNickName) {
            // Input is trimmed, so text made only of spaces counts as empty and is rejected before
            // any request.
            final String nickname = set_input_newNickName.getText().toString().trim();
            if(TextUtils.isEmpty(nickname)){
                T.showShort("输入框不能为空");
            }else{
                initNet(nickname);
            }
        }
    }

    private void initNet(final String nickname) {
        Api.fixNickName(mContext, nickname, new Callback() {
            @Override
            public void onStart() {
                if (isFinishing()) return;
                // Progress appears here and is hidden on both success and failure.
                showProgressDialog(true);
            }

            @Override
            public void onSuccess(String body) {
                if (isFinishing()) return;
                showProgressDialog(false);
                Resp<String > resp = JsonUtils.parseJson(body,new TypeToken<Resp<String>>(){}.getType());
                // Any reply that parses counts as success: its msg is shown, the trimmed nickname
                // is posted as TYPE_FIX_NICKNAME_SUCCESS, and the host activity closes. A null parse
                // result goes to onFailure instead.
                if(resp != null) {
                    T.showShort(resp.msg);
                    // The trimmed nickname is posted, not the text as typed.
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.TYPE_FIX_NICKNAME_SUCCESS, nickname));
                    getActivity().finish();
                }else {
                    onFailure(-1,"",body);
                }
            }

            @Override
            public void onFailure(int code, String msg,String body) {
                if (isFinishing()) return;
                showProgressDialog(false);
                // Falls back to "修改失败" when the server message is empty.
                T.showShortIfEmpty(msg, "修改失败");

            }
        });
    }

}
