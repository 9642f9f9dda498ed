/*
 * Static launchers that open screens from a Context and pass their data as Intent extras; most
 * open the single fragment-with-title activity. Each startSingleWithTitleActivity overload sends
 * an int "type" plus its own set of extra keys. Java overload resolution on the argument types
 * decides which keys reach the target. Every launcher except start and startH5 returns silently
 * when the context is null.
 */
package com.pridafen.paimai.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pridafen.paimai.view.activity.WebviewActivity;
import com.pridafen.paimai.view.activity.login.LoginActivity;
import com.pridafen.paimai.view.activity.regist.RegistActivity;
import com.pridafen.paimai.view.activity.single.SingeFragmentWithTitleActivity;

public class Activities {
    public static void start(Context context, Class<? extends Activity> clazz) {
        Intent intent = new Intent(context, clazz);
        context.startActivity(intent);
    }

    /**
     * 跳转登录界面
     *
     * @param context 上方界面
     */
    public static void startLogin(Context context) {
        if (context == null)
            return;
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * 跳转注册界面
     *
     * @param context 上方界面
     * @param type    界面类型
     */
    public static void startRegist(Context context, int type) {
        if (context == null)
            return;
        Intent intent = new Intent(context, RegistActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 跳转，只传类型
     */
    public static void startSingleWithTitleActivity(Context context, int type) {
        if (context == null) return;
        Intent intent = new Intent(context, SingeFragmentWithTitleActivity.class);
        // Only the int "type" extra is sent, so the target reads any other key as absent and gets
        // its getter's default value.
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 跳转，传银行卡信息
     */
    public static void startSingleWithTitleActivity(Context context, String money, String comefrom, String bank, String banktype, String abbreviation, String bankCardNo, String phoneNum, String cvv2, String valid_date, String token_id, int type) {

        if (context == null) return;
        Intent intent = new Intent(context, SingeFragmentWithTitleActivity.class);
        // All bank-card fields travel as strings. The camelCase parameters are renamed to
        // snake_case keys, e.g. bankCardNo becomes "bank_card_no" and phoneNum becomes
        // "phone_num"; the other keys match their parameter names.
        intent.putExtra("money", money);
        intent.putExtra("comefrom", comefrom);
        intent.putExtra("bank", bank);
        intent.putExtra("banktype", banktype);
        intent.putExtra("abbreviation", abbreviation);
        intent.putExtra("bank_card_no", bankCardNo);
        intent.putExtra("phone_num", phoneNum);
        intent.putExtra("cvv2", cvv2);
        intent.putExtra("valid_date", valid_date);
        intent.putExtra("token_id", token_id);

        intent.putExtra("type", type);
        context.startActivity(intent);
    }
    /**
     * 跳转，传支付结果
     */
    public static void startSingleWithTitleActivity(Context context, String comefrom,String payMoney,String res, int type) {

        if (context == null) return;
        Intent intent = new Intent(context, SingeFragmentWithTitleActivity.class);
        intent.putExtra("comefrom", comefrom);
        // The payment result fields are plain strings read back by the keys "comefrom", "payMoney"
        // and "res".
        intent.putExtra("payMoney", payMoney);
        intent.putExtra("res", res);

        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 跳转，传金额
     */
    public static void startSingleWithTitleActivity(Context context, String bzj, int type) {

        if (context == null) return;
        Intent intent = new Intent(context, SingeFragmentWithTitleActivity.class);
        // The amount uses the same "money" key as the bank-card overload, so the target reads one
        // key for both.
        intent.putExtra("money", bzj);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 跳转
     * 提现
     */
    public static void startSingleWithTitleActivity(Context context, String account, String bankName, String bankNum, String rate, String tixianTip, int type) {

        if (context == null) return;
        Intent intent = new Intent(context, SingeFragmentWithTitleActivity.class);
        // Withdrawal details are string extras keyed by their parameter names, next to the int
        // type.
        intent.putExtra("type", type);
        intent.putExtra("account", account);
        intent.putExtra("bankName", bankName);
        intent.putExtra("bankNum", bankNum);
        intent.putExtra("rate", rate);
        intent.putExtra("tixianTip", tixianTip);
        context.startActivity(intent);
    }

    /**
     * 跳转，传 type_value 与 type_name
     */
    public static void startSingleWithTitleActivity(Context context, String money, String type_name, int type) {
        if (context == null) return;
        Intent intent = new Intent(context, SingeFragmentWithTitleActivity.class);
        intent.putExtra("type", type);
        // Here "type_value" holds a String, while the int overloads store an int under the same
        // key. The receiver must use getStringExtra for this type, because a typed getter returns
        // its default when the stored type differs.
        intent.putExtra("type_value", money);
        intent.putExtra("type_name", type_name);
        context.startActivity(intent);
    }

    /**
     * 跳转
     * type_id 从string到int
     */
    public static void startSingleWithTitleActivity(Context context, int money_value, String money_id_text, String type_name, int type) {
        if (context == null) return;
        Intent intent = new Intent(context, SingeFragmentWithTitleActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("type_value", money_value);
        // The id text is parsed before the activity starts: "12" is stored as the int 12, while
        // null or non-numeric text throws NumberFormatException and nothing is launched.
        intent.putExtra("type_id", Integer.parseInt(money_id_text));
        intent.putExtra("type_name", type_name);
        context.startActivity(intent);
    }

    /**
     * 跳转
     *
     * @param context
     * @param type_id
     * @param price
     * @param type
     */
    public static void startSingleWithTitleActivity(Context context, int type_id, int price, int type) {
        if (context == null) return;
        Intent intent = new Intent(context, SingeFragmentWithTitleActivity.class);
        intent.putExtra("type", type);
        // A call such as (context, 7, 100, 2) binds here and stores 100 under "type_value".
        // Passing 100.0 instead selects the double overload, which writes "price".
        intent.putExtra("type_id", type_id);
        intent.putExtra("type_value", price);
        context.startActivity(intent);
    }

    /**
     * 跳转
     * type_id---》拍品id
     * type_value--》选择银行Id
     *
     * @param context
     * @param type
     */
    public static void startSingleWithTitleActivity(Context context, int type_id, int type_value, String type_name, int type) {

        if (context == null) return;
        Intent intent = new Intent(context, SingeFragmentWithTitleActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("type_value", type_value);
        intent.putExtra("type_id", type_id);
        // "type_name" is a String here, but the next overload stores an int under the same key, so
        // the two need different getters on the receiving side.
        intent.putExtra("type_name", type_name);
        context.startActivity(intent);
    }

    /**
     * 跳转
     * type_id---》拍品id
     * type_value--》选择银行Id
     *
     * @param context
     * @param type
     */
    public static void startSingleWithTitleActivity(Context context, int type_id, int type_value, int type_name, int type) {

        if (context == null) return;
        Intent intent = new Intent(context, SingeFragmentWithTitleActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("type_id", type_id);
        intent.putExtra("type_value", type_value);
        intent.putExtra("type_name", type_name);
        context.startActivity(intent);
    }

    /**
     * 设置默认
     *
     * @param context
     * @param isdefault
     * @param id
     * @param type_value
     * @param value
     * @param naem
     * @param address
     * @param id1
     * @param type
     */
    public static void startSingleWithTitleActivity(Context context, int isdefault, int id, int type_value, boolean value, String naem, String address, String id1, int type) {
        if (context == null) return;
        Intent intent = new Intent(context, SingeFragmentWithTitleActivity.class);
        // Keys are filled by position, not by parameter name. isdefault goes to "type_id", id to
        // "type_value", value to "isdefault", naem to "address", address to "realname" and id1 to
        // "telephone". The type_value argument goes to "type_valuess".
        intent.putExtra("type", type);
        intent.putExtra("type_valuess", type_value);
        intent.putExtra("isdefault", value);
        intent.putExtra("address", naem);
        intent.putExtra("realname", address);
        intent.putExtra("telephone", id1);
        intent.putExtra("type_id", isdefault);
        intent.putExtra("type_value", id);
        context.startActivity(intent);
    }

    public static void startSingleWithTitleActivity(Context context, int type_id, int type) {

        if (context == null) return;
        Intent intent = new Intent(context, SingeFragmentWithTitleActivity.class);
        // A call with two trailing ints, e.g. (context, 7, 3), resolves here rather than to the
        // String amount overload.
        intent.putExtra("type", type);
        intent.putExtra("type_id", type_id);
        context.startActivity(intent);
    }

    /**
     * 添加到账户
     *
     * @param context
     * @param type_id
     * @param price
     * @param type
     */
    public static void startSingleWithTitleActivity(Context context, int type_id, double price, int type) {
        if (context == null) return;
        Intent intent = new Intent(context, SingeFragmentWithTitleActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("type_id", type_id);
        // "price" is stored as a double, so the receiver must read it with getDoubleExtra.
        intent.putExtra("price", price);
        context.startActivity(intent);
    }

    /**
     * 增加保证金
     */
    public static void startSingleWithTitleActivity(Context context, int type_id, int type_value, double max_price, double increase_money, int type) {
        if (context == null) return;
        Intent intent = new Intent(context, SingeFragmentWithTitleActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("type_id", type_id);
        // Both amounts are double extras, while "type_value" stays an int.
        intent.putExtra("max_price", max_price);
        intent.putExtra("increase_money", increase_money);
        intent.putExtra("type_value", type_value);

        context.startActivity(intent);
    }

    public static void startH5(Context c, String url, String title, String type) {
        Intent i = new Intent(c, WebviewActivity.class);
        i.putExtra("url", url);
        i.putExtra("title", title);
        // "type" is a String extra here, unlike the int "type" every other launcher sends.
        i.putExtra("type", type);
        c.startActivity(i);
    }
}
