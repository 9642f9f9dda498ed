/*
 * Shows and edits the signed-in user's profile. initView inflates the layout, wires each row to
 * this fragment's onClick and registers with the default EventBus, and onDestroyView undoes that
 * registration. Each onResume calls getUserInfo, which fills the avatar, nickname, mobile, invite
 * code, verification status and bank label from the server and copies the bank fields into
 * SPUtils. An avatar change runs from showPopMenu through onClick to getHeadImage, which checks
 * permissions and then opens the camera or the album. The cropped file reaches uploadHead, and a
 * successful upload runs getUserInfo again. strName and strMobile are filled by getUserInfo and
 * read by onClick when it starts other screens, so before the first reply they hold null and "".
 */
package com.pridafen.paimai.view.activity.single;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.RxGalleryListener;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.Mineinfo;
import com.pridafen.paimai.bean.Response;
import com.pridafen.paimai.event.LoginOutEvent;
import com.pridafen.paimai.event.MessageEvent;
import com.pridafen.paimai.toolkit.http.Callback;
import com.pridafen.paimai.utils.Activities;
import com.pridafen.paimai.utils.Api;
import com.pridafen.paimai.utils.App;
import com.pridafen.paimai.utils.JsonUtils;
import com.pridafen.paimai.utils.SPUtils;
import com.pridafen.paimai.utils.SimpleRxGalleryFinal;
import com.pridafen.paimai.utils.T;
import com.pridafen.paimai.utils.UriUtils;
import com.pridafen.paimai.utils.Utils;
import com.pridafen.paimai.view.activity.LkAlertDIalog;
import com.pridafen.paimai.view.base.BaseFragment;
import com.pridafen.paimai.widgets.FrescoImageView;
import com.google.gson.reflect.TypeToken;
import com.kyleduo.switchbutton.SwitchButton;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.checker.StandardChecker;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Clickable rows of the profile screen. initView sets this fragment as the listener of each
     * row, and onClick tells them apart by view id.
     */
    private LinearLayout mine_set_headerImg, mine_set_NickName, mine_set_smrz, mine_set_yaoqingma, mine_set_yhk, mine_set_gywm, mine_set_shdz, mine_set_zfmm,
            mine_set_szbf;
    /**
     * Value labels beside the rows. getUserInfo writes them, and messageEvent can also update the
     * nickname label.
     */
    private TextView user_set_yhk, user_set_nicheng, user_set_shoujihao, user_set_smrz, user_set_yqm;
    private FrescoImageView user_set_img;
    /**
     * strName and strMobile cache the last successful getUserInfo reply for onClick. yqm keeps the
     * last text submitted from the invite dialog.
     */
    private String strName, strMobile = "", yqm, is_open_Ranking;
    /**
     * Bottom photo-source dialog. Each showPopMenu call replaces it, and its three buttons route
     * to onClick, which dismisses it.
     */
    private Dialog mCameraDialog;
    /**
     * Input of the most recently opened invite dialog. Its confirm button reads it.
     */
    private EditText set_input_yqm;
    private TextView set_quitSafe;
    private SwitchButton shipanInfo_isOpen;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false, so the fragment machinery adds it to the
        // container itself.
        View mFragmentView = inflater.inflate(R.layout.fragment_myifo, container, false);
        mine_set_headerImg = mFragmentView.findViewById(R.id.mine_set_headerImg);
        mine_set_headerImg.setOnClickListener(this);
        mine_set_NickName = mFragmentView.findViewById(R.id.mine_set_NickName);
        mine_set_NickName.setOnClickListener(this);
        mine_set_smrz = mFragmentView.findViewById(R.id.mine_set_smrz);
        mine_set_smrz.setOnClickListener(this);
        mine_set_yaoqingma = mFragmentView.findViewById(R.id.mine_set_yaoqingma);
        mine_set_yaoqingma.setOnClickListener(this);
        mine_set_yhk = mFragmentView.findViewById(R.id.mine_set_yhk);
        mine_set_yhk.setOnClickListener(this);
        mine_set_gywm = mFragmentView.findViewById(R.id.mine_set_gywm);
        mine_set_gywm.setOnClickListener(this);
        mine_set_shdz = mFragmentView.findViewById(R.id.mine_set_shdz);
        mine_set_shdz.setOnClickListener(this);
        mine_set_zfmm = mFragmentView.findViewById(R.id.mine_set_zfmm);
        mine_set_zfmm.setOnClickListener(this);
        mine_set_szbf = mFragmentView.findViewById(R.id.mine_set_szbf);
        mine_set_szbf.setOnClickListener(this);

        user_set_yhk = mFragmentView.findViewById(R.id.user_set_yhk);
        user_set_img = mFragmentView.findViewById(R.id.user_set_img);
        user_set_nicheng = mFragmentView.findViewById(R.id.user_set_nicheng);
        user_set_shoujihao = mFragmentView.findViewById(R.id.user_set_shoujihao);
        user_set_yqm = mFragmentView.findViewById(R.id.user_set_yqm);
        user_set_smrz = mFragmentView.findViewById(R.id.user_set_smrz);
        set_quitSafe = mFragmentView.findViewById(R.id.set_quitSafe);
        // The logout row. Unlike the label views above, it is clickable and is handled in onClick.
        set_quitSafe.setOnClickListener(this);

        // The three bank keys start out empty here. getUserInfo later writes the server values
        // with put, and logout writes them back to empty.
        SPUtils.add("bank_name", "");
        SPUtils.add("bank_number", "");
        SPUtils.add("bank_address", "");
        // Registration is paired with unregister in onDestroyView, so each created view registers
        // once. EventBus refuses a second registration of the same subscriber.
        EventBus.getDefault().register(this);
        return mFragmentView;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super stops nickname events from reaching views that are being torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Left empty because loading happens in onResume, which also refreshes the screen after a
     * return from another screen.
     */
    @Override
    protected void initData() {

    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        // Each callback returns early when isFinishing() is true, so a late reply does not touch
        // views of a closing screen.
        Api.getMineDeatil(mContext, new Callback() {
            @Override
            public void onStart() {
                if (isFinishing()) return;
            }

            @Override
            public void onSuccess(String data) {
                if (isFinishing()) return;
                // An anonymous TypeToken subclass keeps the generic type Response<Mineinfo> for
                // the JSON parser.
                Response<Mineinfo> response = JsonUtils.parseJson(
                        data, new TypeToken<Response<Mineinfo>>() {
                        }.getType());
                // A reply without data goes to onFailure with code -1 and an empty message, the
                // same path as a request failure.
                if (response.data != null) {
                    user_set_img.loadView(response.data.getHead(), R.drawable.user_head);
                    strName = response.data.getNick_name();
                    user_set_nicheng.setText(response.data.getNick_name());
                    user_set_shoujihao.setText(response.data.getMobile());
                    strMobile = response.data.getMobile();
                    user_set_img.loadView(response.data.getHead(), R.drawable.user_head);
                    // An existing invite code is shown and the row stops taking clicks, so
                    // yqmDialog cannot be opened for it. This code never makes the row clickable
                    // again.
                    if (!response.data.getParent_invite_code().equals("")) {
                        user_set_yqm.setText(response.data.getParent_invite_code());
                        mine_set_yaoqingma.setClickable(false);
                    }
                    // Maps the verification code to status text. For example, 1 shows "验证中" and 3
                    // shows "未通过". Any value outside 0 to 3 leaves the label unchanged.
                    if (response.data.getIdcard_check() == 0) {
                        user_set_smrz.setText("未验证");
                    } else if (response.data.getIdcard_check() == 1) {
                        user_set_smrz.setText("验证中");
                    } else if (response.data.getIdcard_check() == 2) {
                        user_set_smrz.setText("通过");
                    } else if (response.data.getIdcard_check() == 3) {
                        user_set_smrz.setText("未通过");
                    }

                    // The label changes only for a non-empty bank name. An empty name leaves
                    // whatever text the label already has.
                    if (!response.data.getBank_name().equals("")) {
                        user_set_yhk.setText("已添加");
                    }

                    // Copies the bank fields into SPUtils on every successful load. Logout clears
                    // the same three keys.
                    SPUtils.put("bank_name", response.data.getBank_name());
                    SPUtils.put("bank_number", response.data.getBank_number());
                    SPUtils.put("bank_address", response.data.getBank_address());
                } else {
                    onFailure(-1, "", data);
                }
            }

            @Override
            public void onFailure(int code, String msg, String data) {
                if (isFinishing()) return;
                T.showShortIfEmpty(msg, "获取数据失败");
            }

        });
    }


    @Override
    public void onClick(View v) {
        // One handler serves the profile rows, the logout row and the three buttons of the photo
        // dialog, because showPopMenu also registers this fragment on those buttons.
        switch (v.getId()) {
            case R.id.mine_set_headerImg:    //个人头像
                showPopMenu();
                break;
            case R.id.mine_set_NickName:    //昵称
                // Screen codes are passed to Activities as they stand. strName is null here until
                // the first reply has arrived.
                Activities.startSingleWithTitleActivity(mContext, strName, 2);
                break;
            case R.id.mine_set_smrz:    //实名认证
                Activities.startSingleWithTitleActivity(mContext, 14);
                break;
            case R.id.mine_set_yaoqingma:    //邀请码
                yqmDialog();
                break;
            case R.id.mine_set_yhk:    //银行卡
                Activities.startSingleWithTitleActivity(mContext, 13);
                break;
            case R.id.mine_set_gywm:    //关于我们
                Activities.startSingleWithTitleActivity(mContext, 23);
                break;
            case R.id.mine_set_shdz:
                Activities.startSingleWithTitleActivity(mContext, 28);
                break;
            case R.id.mine_set_zfmm:
                // This row and the next pass strMobile, which stays "" until getUserInfo succeeds.
                Activities.startSingleWithTitleActivity(mContext, strMobile, 47);
                break;
            case R.id.mine_set_szbf:
                Activities.startSingleWithTitleActivity(mContext, strMobile, 73);
                break;
            case R.id.set_quitSafe:

                // Builds a confirmation dialog. Logging out happens only when confirm is pressed.
                LkAlertDIalog closeDialog = new LkAlertDIalog(mContext);
                closeDialog.setCancelListener(new LkAlertDIalog.CancelListener() {
                    @Override
                    public void cancel() {
                        closeDialog.dismiss();
                    }
                });
                closeDialog.setConfirmListener(new LkAlertDIalog.ConfirmListener() {
                    @Override
                    public void confirm() {
                        // Clears the token, the app's cached user info and the bank keys before
                        // posting LoginOutEvent, so subscribers see the logged-out state. The host
                        // activity is then finished.
                        closeDialog.dismiss();
                        SPUtils.put("token", "");
                        App.getInstance().zUserInfos = null;
                        SPUtils.put("bank_name", "");
                        SPUtils.put("bank_number", "");
                        SPUtils.put("bank_address", "");
                        EventBus.getDefault().post(new LoginOutEvent());
                        getActivity().finish();
                    }
                });
                closeDialog.setContentText("确定退出该账户？").show();
                break;
            // The permission check or picker starts before the dialog closes. The null check
            // covers a dialog that showPopMenu has not created.
            case R.id.photo_from_camera:
                getHeadImage(false);
                if (mCameraDialog != null) {
                    mCameraDialog.dismiss();
                }
                break;
            case R.id.photo_from_album:
                getHeadImage(true);
                if (mCameraDialog != null) {
                    mCameraDialog.dismiss();
                }
                break;
            case R.id.cancel_takephoto:
                if (mCameraDialog != null) {
                    mCameraDialog.dismiss();
                }
                break;

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so a change made in a screen started from here shows up when
        // the user returns.
        getUserInfo();
    }

    /**
     * Each call builds a new dialog and points set_input_yqm at its input.
     */
    private void yqmDialog() {
        //填充对话框的布局
        View view = View.inflate(getActivity(), R.layout.gender_dialog, null);
        final Dialog dialog = new Dialog(getActivity());
        // The dialog is created and shown before its window content is replaced. findViewById
        // works only once that content is set.
        dialog.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setContentView(view);
        Button btn_gender_man = (Button) dialog.findViewById(R.id.btn_gender_man);
        set_input_yqm = (EditText) dialog.findViewById(R.id.set_input_yqm);
        btn_gender_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent without trimming or an empty check.
                yqm = set_input_yqm.getText().toString();
                setInviteCode(yqm);
                dialog.dismiss();
            }
        });
    }

    private void setInviteCode(String yqm) {
        // Success only hides the progress dialog. The invite label refreshes on the next
        // getUserInfo, which normally runs on the next onResume.
        Api.setInviteCode(mContext, yqm, new Callback() {
            @Override
            public void onStart() {
                if (isFinishing()) return;
                showProgressDialog(true, "提交中...");
            }

            @Override
            public void onSuccess(String data) {
                if (isFinishing()) return;
                showProgressDialog(false);
            }

            @Override
            public void onFailure(int code, String msg, String data) {
                if (isFinishing()) return;
                showProgressDialog(false);
                T.showShortIfEmpty(msg, "提交失败，请稍后重试");
            }
        });
    }

    /**
     * 相册选择头像
     */
    private void getHeadFromAlbum() {
        // Opens a single-choice album with cropping limited to 800x800 and Fresco loading. The
        // subscriber here only logs the original path; the upload starts from the crop listener
        // set below.
        RxGalleryFinal
                .with(mContext)
                .image()
                .radio()
                .cropMaxResultSize(800, 800)
                .crop()
                .imageLoader(ImageLoaderType.FRESCO)
                .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                        String path = imageRadioResultEvent.getResult().getOriginalPath();
                        Log.d(TAG, "onEvent: " + path);

                    }
                })
                .openGallery();
        // The listener is registered on the shared RxGalleryListener instance. cropAfter receives
        // the cropped file and hands it to uploadHead.
        RxGalleryListener.getInstance().setRadioImageCheckedListener(new IRadioImageCheckedListener() {
            @Override
            public void cropAfter(Object t) {
                // A null result, or a result that is not a File, shows the failure toast instead
                // of uploading.
                if (t != null && t instanceof File) {
                    File f = (File) t;
                    String absolutePath = f.getAbsolutePath();
                    Log.d(TAG, "file: " + absolutePath);
                    uploadHead(f);
                } else {
                    T.showShort("获取失败");
                }
            }

            @Override
            public boolean isActivityFinish() {
                //  针对多个RxGalleryFinal操作 这个方法需要特别注意了。
                //  true关闭RxGalleryFinalActivity ，false不关闭RxGalleryFinalActivity
                return true;
            }

        });

    }

    /**
     * 上传返回的头像图片
     */
    private void uploadHead(File file) {
        // Guards against a missing file before any request is made.
        if (file == null) {
            T.showShort("图片上传失败");
            return;
        }
        Api.uploadHead(mContext, file, new Callback() {
            @Override
            public void onStart() {
                if (isFinishing()) return;
                showProgressDialog(true);
            }

            @Override
            public void onSuccess(String data) {
                if (isFinishing()) return;
                showProgressDialog(false);
                // Any non-null body counts as success and triggers getUserInfo, which reloads the
                // avatar. A null body goes to onFailure with code -1.
                if (data != null) {
                    getUserInfo();
                } else
                    onFailure(-1, "", data);
            }

            @Override
            public void onFailure(int code, String msg, String data) {
                if (isFinishing()) return;
                showProgressDialog(false);
                T.showShortIfEmpty(msg, "图片上传失败");
            }
        });
    }

    /**
     * 检查权限后打开相机或相册
     */
    private void getHeadImage(final boolean fromAlbum) {
        // StandardChecker tests all three permissions at once. If any one is missing, the request
        // goes through AndPermission; otherwise the chosen source opens directly.
        StandardChecker checker = new StandardChecker();
        if (!checker.hasPermission(mContext, "android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE")) {
            // The rationale dialog lists the readable permission names, one per line. Confirm
            // resumes the request through executor.execute, and cancel ends it through
            // executor.cancel.
            Rationale rationale = new Rationale() {
                @Override
                public void showRationale(final Context context, List<String> permissions, final RequestExecutor executor) {
                    List<String> permissionNames = Permission.transformText(context, permissions);
                    String message = context.getString(R.string.gallery_permissions_rationale, TextUtils.join("\n", permissionNames));
                    final LkAlertDIalog dlg = new LkAlertDIalog(context);
                    dlg.setCancelListener(new LkAlertDIalog.CancelListener() {
                        @Override
                        public void cancel() {
                            dlg.dismiss();
                            executor.cancel();
                        }
                    });
                    dlg.setConfirmListener(new LkAlertDIalog.ConfirmListener() {
                        @Override
                        public void confirm() {
                            dlg.dismiss();
                            executor.execute();
                        }
                    });
                    // Touches outside do not close the dialog, so it does not close without the
                    // executor being told.
                    dlg.setContentText(message)
                            .setCanceledOnTouchOutside(false);
                    dlg.show();
                }
            };

            AndPermission.with(mContext)
                    .permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                    .rationale(rationale)
                    .onDenied(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // A denial only shows a toast. No camera or album is opened.
                            T.showShort(R.string.gallery_camera_permission_denied);
                        }
                    })
                    .onGranted(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // fromAlbum picks the source. The same choice is repeated in the
                            // branch where the permissions are already held.
                            if (!fromAlbum) openCarmea();
                            else getHeadFromAlbum();
                        }

                    }).start();
        } else {
            if (!fromAlbum) openCarmea();
            else getHeadFromAlbum();
        }

    }

    /**
     * 打开摄像头
     */
    private void openCarmea() {
        // SimpleRxGalleryFinal.get() returns a shared instance. init attaches this listener before
        // openCamera, so the crop result comes back to this fragment.
        SimpleRxGalleryFinal simpleRxGalleryFinal = SimpleRxGalleryFinal.get();
        SimpleRxGalleryFinal.RxGalleryFinalCropListener listener = new SimpleRxGalleryFinal.RxGalleryFinalCropListener() {

            @Override
            public Activity getSimpleActivity() {
                // The camera and crop flow uses the host activity returned here.
                return getActivity();
            }

            @Override
            public void onCropCancel() {
                T.showShort("获取失败");
            }

            @Override
            public void onCropSuccess(Uri p) {
                if (p != null) {
                    // The content Uri is turned into a file path through UriUtils before upload,
                    // because uploadHead takes a File.
                    File file = new File(UriUtils.getAbsolutePath(mContext, p));
                    uploadHead(file);
                } else {
                    T.showShort("获取失败");
                }
            }

            @Override
            public void onCropError(String errorMsg) {
                // Cancel, error and a null Uri all show the same failure toast.
                T.showShort("获取失败");
            }
        };
        simpleRxGalleryFinal.init(listener).openCamera();
    }

    /**
     * 弹出popMenu
     */
    private void showPopMenu() {
        // A new dialog is built on each call and kept in the field, so onClick can dismiss it
        // after a button press.
        mCameraDialog = new Dialog(mContext, R.style.animationFade);
        LinearLayout root = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_takephoto, null);
        //初始化视图 
        root.findViewById(R.id.photo_from_camera).setOnClickListener(this);//打开照相机
        root.findViewById(R.id.photo_from_album).setOnClickListener(this);//打开相册
        root.findViewById(R.id.cancel_takephoto).setOnClickListener(this);//取消

        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        // With bottom gravity, lp.y is an offset from the bottom edge of the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.animationFade);  //添加动画 
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值 
        lp.x = 0; // 新位置X坐标 
        lp.y = -20; // 新位置Y坐标 
        // The dialog spans the full screen width.
        lp.width = Utils.screenSize().x; // 宽度 
        // measure(0, 0) passes an unspecified size in both directions, so the root reports its
        // natural height, which becomes the window height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();

        lp.alpha = 9f; // 透明度 
        dialogWindow.setAttributes(lp);
        mCameraDialog.show();
    }

    /**
     * Runs on the main thread, so it can update views directly. Because the parameter is Object,
     * every event posted to the default bus arrives here. Only a MessageEvent with what ==
     * TYPE_FIX_NICKNAME_SUCCESS is handled; its obj is shown as the new nickname. Every other
     * event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(Object event) {
        if (event != null && event instanceof MessageEvent) {
            MessageEvent message = (MessageEvent) event;
            switch (message.what) {
                case MessageEvent.TYPE_FIX_NICKNAME_SUCCESS:
                    user_set_nicheng.setText(message.obj.toString());
                    break;
                default:
                    break;
            }
        }
    }
}
