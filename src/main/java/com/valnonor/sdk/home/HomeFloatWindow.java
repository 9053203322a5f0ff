/*
 * Builds the SDK's in-game home panel as a window added straight to the WindowManager above the
 * host screen, with its size and position chosen from the current orientation. The constructor
 * adds the root layout and wires every click handler. It then starts two background loads, user
 * info and the guide list, whose results fill the views on the main thread. Sub-panels are added
 * as further windows that share the same layout params and are kept as a stack in openedWindows,
 * and each sub-panel's callback pops the topmost one. Static fields for the instance, the window
 * manager, the params, the root view and the close callback let the static helpers act on the
 * current panel, so createInstance must run before closeAll, addWindow or removeTopWindow.
 */
package com.valnonor.sdk.home;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.dialog.ChangePasswordDialog;
import com.valnonor.sdk.domain.GongLueResult;
import com.valnonor.sdk.domain.HamePageMessage;
import com.valnonor.sdk.domain.LogoutcallBack;
import com.valnonor.sdk.domain.MainfragmentResult;
import com.valnonor.sdk.floatwindow.FloatWebActivity;
import com.valnonor.sdk.floatwindow.FloatWindowManager;
import com.valnonor.sdk.ui.ConfirmDialog;
import com.valnonor.sdk.ui.PtbChargeActivity;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.Md5Util;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the shared click listener for most rows of the panel; onClick tests the clicked id
 * against each field in separate if blocks, so the order of the blocks does not matter as long as
 * the ids are distinct.
 */
public class HomeFloatWindow implements View.OnClickListener {

    /**
     * Used for system services, resource lookups through MResource, preferences and starting
     * activities; every activity start here adds FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context;
    /**
     * 浮窗界面
     */
    private static LinearLayout rootLayout;
    /**
     * 屏幕旋转
     */
    private Configuration configuration;
    /**
     * 屏幕方向
     */
    private int orientation;
    /**
     * 方向标记 竖屏true
     */
    public static boolean portrait = true;
    /**
     * Static so the static helpers can reach it without an instance; it is overwritten by each new
     * panel's initWindow.
     */
    private static WindowManager windowManager;
    /**
     * One params object is reused for the root and every sub-window, so they all get the same size
     * and gravity; the direction toggle changes its gravity in place, and sub-windows added after
     * that inherit the new gravity.
     */
    private static WindowManager.LayoutParams layoutParams;
    /**
     * layoutInflater实例
     */
    private LayoutInflater inflater;
    /**
     * Stays null until loadUserInfo gets a successful reply; the copy, voucher, currency and
     * activity branches of onClick check it, so taps before the load finishes do nothing.
     */
    private MainfragmentResult homeResult;
    private TextView userNameText;
    private TextView currencyText;
    /**
     * 首页动画
     */
    private Animation inAnimation;
    private Animation outAnimation;
    private RelativeLayout sumLayout;
    /**
     * 返回按钮
     */
    private ImageView backButton;
    /**
     * 菜单条目布局
     */
    private LinearLayout privilegeLayout;
    private LinearLayout giftLayout;
    private LinearLayout vipLayout;
    /**
     * 客服菜单布局
     */
    private LinearLayout serviceLayout;

    /**
     * 金币数量
     */
    private TextView goldText;

    /**
     * 攻略新闻列表布局
     */
    private LinearLayout newsLayout1;
    private LinearLayout newsLayout2;
    private LinearLayout newsLayout3;
    private TextView tag1Text;
    private TextView tag2Text;
    private TextView tag3Text;
    private TextView gonglue1Text;
    private TextView gonglue2Text;
    private TextView gonglue3Text;
    /**
     * 福利布局
     */
    private TextView fanliText;
    private TextView fanliHintText;
    private TextView fanliButton;
    /**
     * 箭头图标
     */
    private ImageView arrowImage;
    /**
     * 角色信息
     */
    private TextView roleNameText;
    private TextView roleExtraText;
    /**
     * 实名认证
     */
    private TextView idCardText;
    private ImageView authImage;
    /**
     * 攻略更多
     */
    private TextView gonglueMoreText;
    /**
     * 代金券更多
     */
    private LinearLayout djqMoreLayout;

    /**
     * Stack of sub-windows shown above the root: the last element is always the one on top, and
     * the callbacks, removeTopWindow and the close helpers remove windows from here.
     */
    private List<LinearLayout> openedWindows = new ArrayList<>();
    /**
     * Filled by loadGonglue; the three news rows read items 0, 1 and 2 from it when tapped.
     */
    private List<GongLueResult.ListsBean> gonglueList;
    /**
     * 福利展开状态
     */
    private boolean expanded = false;
    /**
     * 手机绑定状态
     */
    private boolean mobileBound = false;
    /**
     * 实名认证状态
     */
    public static boolean idVerified = false;
    /**
     * 方向标记 true向左，false向右
     */
    public static boolean gravityLeft = true;
    /**
     * 切换账号
     */
    private TextView switchText;
    /**
     * 活动布局
     */
    private RelativeLayout activityLayout;
    /**
     * 喇叭布局
     */
    private LinearLayout trumpetLayout;
    /**
     * 消息中心布局
     */
    private LinearLayout messageLayout;
    /**
     * 修改密码
     */
    private LinearLayout changePasswordLayout;
    /**
     * 复制用户信息
     */
    private TextView copyUserText;
    /**
     * 活动信息
     */
    private TextView activityText;
    /**
     * 方向改变
     */
    private ImageView directionImage;
    /**
     * 优惠券布局
     */
    private LinearLayout couponLayout;

    /**
     * banner
     */
    private ImageView bannerImage1;
    private ImageView bannerImage2;
    private ImageView bannerImage3;
    private ImageView bannerImage4;
    private ImageView bannerImage5;

    /**
     * 浮窗开关
     */
    private ImageView floatSwitchImage;
    /**
     * 快速登陆
     */
    private ImageView quickLoginImage;
    /**
     * 头像
     */
    private ImageView avatarImage;
    /**
     * Created on the thread that builds the panel; used only to delay closeAll until the exit
     * animation has played.
     */
    private Handler handler = new Handler();
    /**
     * The current panel; createInstance replaces it and closeAll or clearWindows set it back to
     * null.
     */
    private static HomeFloatWindow instance;
    /**
     * Close callback given at creation; closeAll reports false through it after removing all
     * windows.
     */
    private static HamePageMessage message;

    /**
     * initWindow must run before initViews, because every view lookup in initViews searches
     * rootLayout, which initWindow inflates and adds.
     */
    HomeFloatWindow(Context context, HamePageMessage hamePageMessage) {
        message = hamePageMessage;
        this.context = context;
        initWindow();
        initViews();
    }

    /**
     * Always builds a fresh panel and returns it; the earlier instance's windows are not removed
     * here, only the reference to it is dropped.
     */
    public static HomeFloatWindow createInstance(Context context, HamePageMessage hamePageMessage) {
        if (instance != null) {
            instance = null;
        }
        instance = new HomeFloatWindow(context, hamePageMessage);
        return instance;
    }

    /**
     * Sets up the shared layout params, sizes the panel from the screen size and orientation, then
     * inflates the root layout and adds it as a window at once.
     */
    private void initWindow() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        //设置浮窗显示类型
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        //不拦截浮窗区域外的触摸事件
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        //设置浮窗背景图像支持的像素格式
        layoutParams.format = PixelFormat.RGBA_8888;
        //获取屏幕宽度
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        //获取屏幕高度
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        //获取屏幕旋转状态
        configuration = context.getResources().getConfiguration();
        //获取当前屏幕的方向
        orientation = configuration.orientation;
        //根据屏幕方向设置浮窗位置
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            // In landscape the panel is pinned top-left at half the screen width plus 120 px and
            // full height; for example, a 1920 px wide screen gives 960 + 120 = 1080 px.
            layoutParams.width = screenWidth / 2 + 120;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            portrait = false;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            layoutParams.gravity = Gravity.BOTTOM;
            // In portrait the panel sits at the bottom, full width, three quarters of the screen
            // height; for example, 2400 px gives 2400 * 3 / 4 = 1800 px.
            layoutParams.height = screenHeight * 3 / 4;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            portrait = true;
        }
        //初始化LayoutInflater对象
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the window manager becomes its parent when addView runs
        // on the next line; the layout id is looked up by name through MResource.
        rootLayout = (LinearLayout) inflater.inflate(MResource.getIdByName(context, "layout", "home_page"), null);
        //添加浮窗布局
        windowManager.addView(rootLayout, layoutParams);
    }

    /**
     * Loads the enter and exit animations for the current orientation, binds the close, back,
     * agreement and menu rows, then fills the rest of the views and starts both network loads.
     */
    private void initViews() {
        //设置动画
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            inAnimation = AnimationUtils.loadAnimation(context, MResource.getIdByName(context, "anim", "homepage_in"));
            outAnimation = AnimationUtils.loadAnimation(context, MResource.getIdByName(context, "anim", "homepage_out"));
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            inAnimation = AnimationUtils.loadAnimation(context, MResource.getIdByName(context, "anim", "homepage_in2"));
            outAnimation = AnimationUtils.loadAnimation(context, MResource.getIdByName(context, "anim", "homepage_out2"));
        }
        // Fill-after keeps each animation's final frame, so the panel stays in its end position
        // instead of jumping back once the animation finishes.
        inAnimation.setFillEnabled(true);
        inAnimation.setFillAfter(true);
        outAnimation.setFillEnabled(true);
        outAnimation.setFillAfter(true);
        //主布局
        sumLayout = rootLayout.findViewById(MResource.getIdByName(context, "id", "sum_lin"));
        //进场时的主布局动画
        sumLayout.setAnimation(inAnimation);
        // Attaching the in animation and making the layout visible starts the enter animation on
        // the next draw.
        sumLayout.setVisibility(View.VISIBLE);
        //退场时的主布局动画 动画结束后先赋值给画面设为不可见，延迟后再清空view
        //返回按钮
        backButton = rootLayout.findViewById(MResource.getIdByName(context, "id", "back"));
        //关闭画面
        View closeButton = rootLayout.findViewById(MResource.getIdByName(context, "id", "close"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close reuses the back handler, but only while back is still clickable, so a
                // second tap during the exit delay does not schedule closeAll again.
                if (backButton.isClickable()) backButton.performClick();
            }
        });

        /**
         * 添加用户隐私协议
         */
        View userAgreement = rootLayout.findViewById(MResource.getIdByName(context, "id", "agreement"));
        userAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the privacy agreement in FloatWebActivity, passing the page title and URL
                // as extras.
                Intent intent = new Intent(context,FloatWebActivity.class);
                intent.putExtra("title","用户隐私协议");
                intent.putExtra("url", UConstants.URL_USER_AGREMENT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });



        //返回按钮监听
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back is disabled first so that repeated taps during the 500 ms exit delay cannot
                // post more than one closeAll.
                backButton.setClickable(false);
                sumLayout.setAnimation(outAnimation);
                sumLayout.setVisibility(View.INVISIBLE);
                // The 500 ms delay lets the exit animation play on sumLayout before closeAll
                // removes every window.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeAll();
                    }
                }, 500);
            }
        });
        //用户名
        userNameText = rootLayout.findViewById(MResource.getIdByName(context, "id", "main_user"));
        //菜单条目
        privilegeLayout = rootLayout.findViewById(MResource.getIdByName(context, "id", "valnonor_re2"));
        giftLayout = rootLayout.findViewById(MResource.getIdByName(context, "id", "valnonor_re3"));
        vipLayout = rootLayout.findViewById(MResource.getIdByName(context, "id", "valnonor_re4"));
        serviceLayout = rootLayout.findViewById(MResource.getIdByName(context, "id", "valnonor_re5"));
        //菜单条目点击事件
        privilegeLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);

        // The float settings row is shown or removed from the layout according to the SDK-wide
        // showFloatSetting flag read at build time.
        if (ValnonorSDKAppService.showFloatSetting){
            rootLayout.findViewById(MResource.getIdByName(context, "id", "lin_show_float")).setVisibility(View.VISIBLE);
        }else {
            rootLayout.findViewById(MResource.getIdByName(context, "id", "lin_show_float")).setVisibility(View.GONE);
        }

        // The secondary views must be found before the loads start, because the load callbacks
        // write into fields that initSecondaryViews assigns.
        initSecondaryViews();
        loadUserInfo();
        loadGonglue();
    }

    /**
     * 初始化其他URl跳转的View
     */
    public void initSecondaryViews() {
        //banner
        bannerImage1 = rootLayout.findViewById(MResource.getIdByName(context, "id", "image_1"));
        bannerImage2 = rootLayout.findViewById(MResource.getIdByName(context, "id", "image_2"));
        bannerImage3 = rootLayout.findViewById(MResource.getIdByName(context, "id", "image_3"));
        bannerImage4 = rootLayout.findViewById(MResource.getIdByName(context, "id", "image_4"));
        bannerImage5 = rootLayout.findViewById(MResource.getIdByName(context, "id", "image_5"));
        //加载banner图片
        ImageLoader.loadImage(ValnonorSDKAppService.bannerUrl1, bannerImage1,0);
        ImageLoader.loadImage(ValnonorSDKAppService.bannerUrl2, bannerImage2,0);
        ImageLoader.loadImage(ValnonorSDKAppService.bannerUrl3, bannerImage3,0);
        ImageLoader.loadImage(ValnonorSDKAppService.bannerUrl4, bannerImage4,0);
        ImageLoader.loadImage(ValnonorSDKAppService.bannerUrl5, bannerImage5,0);

        //攻略条目
        gonglue1Text = rootLayout.findViewById(MResource.getIdByName(context, "id", "main_gonglue1"));
        gonglue2Text = rootLayout.findViewById(MResource.getIdByName(context, "id", "main_gonglue2"));
        gonglue3Text = rootLayout.findViewById(MResource.getIdByName(context, "id", "main_gonglue3"));
        //标题
        tag1Text = rootLayout.findViewById(MResource.getIdByName(context, "id", "main_li1_tag"));
        tag2Text = rootLayout.findViewById(MResource.getIdByName(context, "id", "main_li2_tag"));
        tag3Text = rootLayout.findViewById(MResource.getIdByName(context, "id", "main_li3_tag"));
        //优惠券
        couponLayout = rootLayout.findViewById(MResource.getIdByName(context, "id", "coupon_lin"));
        //点击监听
        newsLayout1 = rootLayout.findViewById(MResource.getIdByName(context, "id", "main_li_1"));
        newsLayout2 = rootLayout.findViewById(MResource.getIdByName(context, "id", "main_li_2"));
        newsLayout3 = rootLayout.findViewById(MResource.getIdByName(context, "id", "main_li_3"));
        newsLayout1.setOnClickListener(this);
        newsLayout2.setOnClickListener(this);
        newsLayout3.setOnClickListener(this);
        couponLayout.setOnClickListener(this);

        //优惠券
        if (ValnonorSDKAppService.couponSwitch == 1){
            couponLayout.setVisibility(View.VISIBLE);
        }else {
            couponLayout.setVisibility(View.GONE);
        }

        //更多福利
        arrowImage = rootLayout.findViewById(MResource.getIdByName(context, "id", "main_jiantou"));
        fanliButton = rootLayout.findViewById(MResource.getIdByName(context, "id", "main_fanli_button"));
        fanliButton.setOnClickListener(this);
        //福利更多
        fanliHintText = rootLayout.findViewById(MResource.getIdByName(context, "id", "main_fanli_text1"));
        fanliHintText.setOnClickListener(this);
        //福利
        fanliText = rootLayout.findViewById(MResource.getIdByName(context, "id", "main_fanli"));
        activityText = rootLayout.findViewById(MResource.getIdByName(context, "id", "main_activity"));


        switchText = rootLayout.findViewById(MResource.getIdByName(context, "id", "switch_text"));
        switchText.setOnClickListener(this);
        copyUserText = rootLayout.findViewById(MResource.getIdByName(context, "id", "copy_user"));
        copyUserText.setOnClickListener(this);
        activityLayout = rootLayout.findViewById(MResource.getIdByName(context, "id", "mian_re_huodong"));
        activityLayout.setOnClickListener(this);
        //攻略更多
        gonglueMoreText = rootLayout.findViewById(MResource.getIdByName(context, "id", "main_gonglue_more"));
        gonglueMoreText.setOnClickListener(this);
        djqMoreLayout = rootLayout.findViewById(MResource.getIdByName(context, "id", "main_djq_more"));
        djqMoreLayout.setOnClickListener(this);
        messageLayout = rootLayout.findViewById(MResource.getIdByName(context, "id", "message_lin"));
        messageLayout.setOnClickListener(this);
        trumpetLayout = rootLayout.findViewById(MResource.getIdByName(context, "id", "trumpet_lin"));
        trumpetLayout.setOnClickListener(this);
        changePasswordLayout = rootLayout.findViewById(MResource.getIdByName(context, "id", "change_password_lin"));
        changePasswordLayout.setOnClickListener(this);
        directionImage = rootLayout.findViewById(MResource.getIdByName(context, "id", "show_direction"));
        //判断当前屏幕方向
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            rootLayout.findViewById(MResource.getIdByName(context, "id", "lin_show_direction")).setVisibility(View.VISIBLE);
        }
        // Flips the panel between the top-left and top-right edges by changing the shared params'
        // gravity and re-applying them to the root window only; the static gravityLeft flag
        // records the side, and the icon switches between the open and closed drawables.
        directionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gravityLeft) {
                    gravityLeft = false;
                    layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                    windowManager.updateViewLayout(rootLayout, layoutParams);
                    directionImage.setImageResource(MResource.getIdByName(context, "drawable", "valnonor_safe_close"));
                } else {
                    gravityLeft = true;
                    layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                    windowManager.updateViewLayout(rootLayout, layoutParams);
                    directionImage.setImageResource(MResource.getIdByName(context, "drawable", "valnonor_safe_open"));
                }
            }
        });

        //浮窗开关
        floatSwitchImage = rootLayout.findViewById(MResource.getIdByName(context, "id", "float_open_close"));
        // Turning the floating button off asks for confirmation first and hides it through
        // FloatWindowManager only after the user confirms; turning it on just sets the flag and
        // swaps the icon.
        floatSwitchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ValnonorSDKAppService.floatEnabled) {
                    //关闭浮窗
                    final AlertDialog cancelDialog = new ConfirmDialog(context, new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            ValnonorSDKAppService.floatEnabled = false;
                            floatSwitchImage.setImageResource(MResource.getIdByName(context, "drawable", "valnonor_safe_close"));
                            FloatWindowManager.hideFloat();
                        }
                    });
                    cancelDialog.show();
                    // Clearing these flags after show lets the dialog window take focus and
                    // interact with the input method while it is shown above the panel.
                    cancelDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    cancelDialog.setCancelable(false);
                    cancelDialog.setCanceledOnTouchOutside(false);
                } else {
                    ValnonorSDKAppService.floatEnabled = true;
                    floatSwitchImage.setImageResource(MResource.getIdByName(context, "drawable", "valnonor_safe_open"));
                }
            }
        });
        //快速登陆
        quickLoginImage = rootLayout.findViewById(MResource.getIdByName(context, "id", "quick_open_close"));

        // The icon starts out matching the current quickLoginEnabled value.
        if (ValnonorSDKAppService.quickLoginEnabled) {
            quickLoginImage.setImageResource(MResource.getIdByName(context, "drawable", "valnonor_safe_open"));
        } else {
            quickLoginImage.setImageResource(MResource.getIdByName(context, "drawable", "valnonor_safe_close"));
        }
        quickLoginImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips quickLoginEnabled, updates the icon and saves the new value under
                // "isquicklogin" in the private "user_setting" preferences; commit writes
                // synchronously.
                SharedPreferences sharedPreferences = context.getSharedPreferences("user_setting", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                //切换快速登陆
                if (ValnonorSDKAppService.quickLoginEnabled) {
                    ValnonorSDKAppService.quickLoginEnabled = false;
                    quickLoginImage.setImageResource(MResource.getIdByName(context, "drawable", "valnonor_safe_close"));
                } else {
                    ValnonorSDKAppService.quickLoginEnabled = true;
                    quickLoginImage.setImageResource(MResource.getIdByName(context, "drawable", "valnonor_safe_open"));
                }
                editor.putBoolean("isquicklogin", ValnonorSDKAppService.quickLoginEnabled);
                editor.commit();
            }
        });

        //用户名
        userNameText = rootLayout.findViewById(MResource.getIdByName(context, "id", "main_user"));
        avatarImage = rootLayout.findViewById(MResource.getIdByName(context, "id", "main_coin"));
        currencyText = rootLayout.findViewById(MResource.getIdByName(context, "id", "main_ttb"));
        goldText = rootLayout.findViewById(MResource.getIdByName(context, "id", "tv_gold"));
        roleNameText = rootLayout.findViewById(MResource.getIdByName(context, "id", "tv_role_name"));
        roleExtraText = rootLayout.findViewById(MResource.getIdByName(context, "id", "tv_role_extra"));
        currencyText.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        authImage = rootLayout.findViewById(MResource.getIdByName(context, "id", "main_renzheng"));
        // Does nothing once the user is verified; otherwise it pushes a RealNameWindow whose
        // callback, on success, marks the avatar badge and label as bound and sets idVerified, and
        // pops the top window whether or not the result was a success.
        authImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (idVerified) {
                    return;
                }
                openedWindows.add(RealNameWindow.create(context, new HamePageMessage() {
                    @Override
                    public void sendMessage(boolean isSuccess) {
                        if (isSuccess) {
                            authImage.setImageResource(MResource.getIdByName(context, "drawable", "main_authentication_img2"));
                            idCardText.setText("已绑定");
                            idVerified = true;
                        }
                        windowManager.removeView(openedWindows.get(openedWindows.size() - 1));
                        openedWindows.remove(openedWindows.size() - 1);
                    }
                }));
                // The window is pushed onto the list before it is added, so the last entry always
                // matches the window on top when the callback removes it.
                windowManager.addView(openedWindows.get(openedWindows.size() - 1), layoutParams);
            }
        });
        //未实名认证直接跳转
        rootLayout.findViewById(MResource.getIdByName(context, "id", "real_name_lin")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (idVerified) {
                    return;
                }
                openedWindows.add(RealNameWindow.create(context, new HamePageMessage() {
                    @Override
                    public void sendMessage(boolean isSuccess) {
                        if (isSuccess) {
                            authImage.setImageResource(MResource.getIdByName(context, "drawable", "main_authentication_img2"));
                            idCardText.setText("已绑定");
                            idVerified = true;
                        }
                        windowManager.removeView(openedWindows.get(openedWindows.size() - 1));
                        openedWindows.remove(openedWindows.size() - 1);
                    }
                }));
                windowManager.addView(openedWindows.get(openedWindows.size() - 1), layoutParams);
            }
        });
        // Assigned here during construction, before any real-name callback can write to it.
        idCardText = rootLayout.findViewById(MResource.getIdByName(context, "id", "id_card_text"));
        // A new empty list for each panel; loadGonglue appends to it when its reply arrives.
        gonglueList = new ArrayList<>();
        // The role row is shown only when role info exists; its extra line joins level and server,
        // so level 35 on server S1 reads "35级/S1".
        if (ValnonorSDKAppService.roleInfo != null) {
            rootLayout.findViewById(MResource.getIdByName(context, "id", "ll_role")).setVisibility(View.VISIBLE);
            roleNameText.setText(ValnonorSDKAppService.roleInfo.getName());
            roleExtraText.setText(ValnonorSDKAppService.roleInfo.getLevel() + "级/" + ValnonorSDKAppService.roleInfo.getServerName());
        } else {
            rootLayout.findViewById(MResource.getIdByName(context, "id", "ll_role")).setVisibility(View.GONE);
        }

    }

    /**
     * Dispatches taps for the rows registered with this listener; most branches push a sub-window
     * and add it with the shared params, and each sub-window's callback pops it again.
     */
    @Override
    public void onClick(View view) {
        // Each news row opens a web page window for the guide item at its own index; the rows
        // become visible only once loadGonglue has filled at least that many items.
        if (view.getId() == newsLayout1.getId()) {
            openedWindows.add(WebPageWindow.create(context, new HamePageMessage() {
                @Override
                public void sendMessage(boolean isSuccess) {
                    windowManager.removeView(openedWindows.get(openedWindows.size() - 1));
                    openedWindows.remove(openedWindows.size() - 1);
                }
            }, gonglueList.get(0).getUrl(), "资讯攻略"));
            windowManager.addView(openedWindows.get(openedWindows.size() - 1), layoutParams);
        }
        if (view.getId() == newsLayout2.getId()) {
            openedWindows.add(WebPageWindow.create(context, new HamePageMessage() {
                @Override
                public void sendMessage(boolean isSuccess) {
                    windowManager.removeView(openedWindows.get(openedWindows.size() - 1));
                    openedWindows.remove(openedWindows.size() - 1);
                }
            }, gonglueList.get(1).getUrl(), "资讯攻略"));
            windowManager.addView(openedWindows.get(openedWindows.size() - 1), layoutParams);
        }
        if (view.getId() == newsLayout3.getId()) {
            openedWindows.add(WebPageWindow.create(context, new HamePageMessage() {
                @Override
                public void sendMessage(boolean isSuccess) {
                    windowManager.removeView(openedWindows.get(openedWindows.size() - 1));
                    openedWindows.remove(openedWindows.size() - 1);
                }
            }, gonglueList.get(2).getUrl(), "资讯攻略"));
            windowManager.addView(openedWindows.get(openedWindows.size() - 1), layoutParams);
        }
        // Opens the privilege sub-window using the push-then-add pattern; its callback removes the
        // topmost window.
        if (view.getId() == privilegeLayout.getId()) {
            //打开特权窗口
            openedWindows.add(PrivilegeWindow.create(context, new HamePageMessage() {
                @Override
                public void sendMessage(boolean isSuccess) {
                    windowManager.removeView(openedWindows.get(openedWindows.size() - 1));
                    openedWindows.remove(openedWindows.size() - 1);
                }
            }));
            windowManager.addView(openedWindows.get(openedWindows.size() - 1), layoutParams);
        }
        // Opens the coupon sub-window; this row is visible only when couponSwitch is 1.
        if (view.getId() == couponLayout.getId()) {
            //优惠券界面
            openedWindows.add(CouponWindow.create(context, new HamePageMessage() {
                @Override
                public void sendMessage(boolean isSuccess) {
                    windowManager.removeView(openedWindows.get(openedWindows.size() - 1));
                    openedWindows.remove(openedWindows.size() - 1);
                }
            }));
            windowManager.addView(openedWindows.get(openedWindows.size() - 1), layoutParams);
        }
        if (view.getId() == fanliButton.getId()) {
            // Expands only when collapsed and the text already fills four or more lines; any other
            // state collapses to four lines. For example, six lines collapsed become up to 100
            // lines, and the next tap goes back to four.
            if (!expanded && fanliText.getLineCount() >= 4) {
                fanliText.setMaxLines(100);
                expanded = true;
                fanliButton.setText("收起");
                arrowImage.setImageResource(MResource.getIdByName(context, "drawable", "valnonor_jiantou_top"));
            } else {
                fanliText.setMaxLines(4);
                expanded = false;
                fanliButton.setText("查看所有福利");
                arrowImage.setImageResource(MResource.getIdByName(context, "drawable", "valnonor_jiantou_button"));
            }
        }
        // mobileBound starts false and is set by loadUserInfo, so until that load succeeds this
        // always shows the toast instead of the dialog.
        if (view.getId() == changePasswordLayout.getId()) {
            //修改密码
            if (mobileBound) {
                //弹出对话框
                AlertDialog dialog = new ChangePasswordDialog(context);
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            } else {
                Toast.makeText(context, "未绑定手机无法修改密码", Toast.LENGTH_SHORT).show();
            }
        }
        // Copies a plain-text summary to the clipboard: game name and account, plus role name,
        // level and server when role info exists; otherwise only the first two lines.
        if (view.getId()== copyUserText.getId() && homeResult != null){

            ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);

            String gameName = "游戏名："+homeResult.getC().getGinfo().getGamename();
            // 将文本内容放到系统剪贴板里。
            if (ValnonorSDKAppService.roleInfo != null){

                String roleMessage = gameName+"\n账号："+ValnonorSDKAppService.userInfo.username+
                        "\n角色名："+ValnonorSDKAppService.roleInfo.getName()+"\n角色等级："+ValnonorSDKAppService.roleInfo.getLevel()+
                        "\n角色区服："+ ValnonorSDKAppService.roleInfo.getServerName();
                cm.setPrimaryClip(ClipData.newPlainText("text", roleMessage));

            }else {
                String message = gameName+"\n账号："+ValnonorSDKAppService.userInfo.username;
                cm.setPrimaryClip(ClipData.newPlainText("text", message));

            }
            Toast.makeText(context,"已复制",Toast.LENGTH_SHORT).show();


        }
        // Opens the gift sub-window with the standard pop-on-callback close.
        if (view.getId() == giftLayout.getId()) {
            //礼包界面
            openedWindows.add(GiftWindow.create(context, new HamePageMessage() {
                @Override
                public void sendMessage(boolean isSuccess) {
                    windowManager.removeView(openedWindows.get(openedWindows.size() - 1));
                    openedWindows.remove(openedWindows.size() - 1);
                }
            }));
            windowManager.addView(openedWindows.get(openedWindows.size() - 1), layoutParams);
        }
        // Opens the VIP sub-window with the standard pop-on-callback close.
        if (view.getId() == vipLayout.getId()) {
            //VIP界面
            openedWindows.add(VipWindow.create(context, new HamePageMessage() {
                @Override
                public void sendMessage(boolean isSuccess) {
                    windowManager.removeView(openedWindows.get(openedWindows.size() - 1));
                    openedWindows.remove(openedWindows.size() - 1);
                }
            }));
            windowManager.addView(openedWindows.get(openedWindows.size() - 1), layoutParams);
        }
        // Opens the customer service sub-window with the standard pop-on-callback close.
        if (view.getId() == serviceLayout.getId()) {
            //客服中心
            openedWindows.add(ServiceWindow.create(context, new HamePageMessage() {
                @Override
                public void sendMessage(boolean isSuccess) {
                    windowManager.removeView(openedWindows.get(openedWindows.size() - 1));
                    openedWindows.remove(openedWindows.size() - 1);
                }
            }));
            windowManager.addView(openedWindows.get(openedWindows.size() - 1), layoutParams);
        }
        // Opens the full guide list sub-window, which goes beyond the three rows on the home
        // panel.
        if (view.getId() == gonglueMoreText.getId()) {
            //攻略列表
            openedWindows.add(GonglueListWindow.create(context, new HamePageMessage() {
                @Override
                public void sendMessage(boolean isSuccess) {
                    windowManager.removeView(openedWindows.get(openedWindows.size() - 1));
                    openedWindows.remove(openedWindows.size() - 1);
                }
            }));
            windowManager.addView(openedWindows.get(openedWindows.size() - 1), layoutParams);
        }
        // Starts the charge activity and passes the loaded avatar URL under "headimage"; this
        // needs homeResult, so it is skipped until user info has loaded.
        if (view.getId() == djqMoreLayout.getId() && homeResult != null) {
            //代金券列表
            Intent intent = new Intent(context, PtbChargeActivity.class);
            intent.putExtra("headimage",homeResult.getC().getUinfo().getAvatar());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        if (view.getId() == trumpetLayout.getId()) {
            //喇叭窗口
            openedWindows.add(TrumpetWindow.create(context, new HamePageMessage() {
                @Override
                public void sendMessage(boolean isSuccess) {
                    windowManager.removeView(openedWindows.get(openedWindows.size() - 1));
                    openedWindows.remove(openedWindows.size() - 1);
                }
            }));
            windowManager.addView(openedWindows.get(openedWindows.size() - 1), layoutParams);
        }
        // Same push/pop as the other sub-windows, but closing the message center also reruns
        // loadUserInfo so that the unread dot and the account fields are refreshed.
        if (view.getId() == messageLayout.getId()) {
            //消息中心
            openedWindows.add(MessageWindow.create(context, new HamePageMessage() {
                @Override
                public void sendMessage(boolean isSuccess) {
                    windowManager.removeView(openedWindows.get(openedWindows.size() - 1));
                    openedWindows.remove(openedWindows.size() - 1);
                    //刷新用户信息
                    loadUserInfo();
                }
            }));
            windowManager.addView(openedWindows.get(openedWindows.size() - 1), layoutParams);
        }
        // Tells the logout listener once, with the current username, then clears the listener so
        // it cannot fire again; it then marks the SDK as switching and logged out and asks
        // FloatWindowManager to start a new login.
        if (view.getId() == switchText.getId()) {
            //切换账号
            if (FloatWindowManager.logoutListener != null) {
                LogoutcallBack logoutcallBack = new LogoutcallBack();
                logoutcallBack.username = ValnonorSDKAppService.userInfo.username;
                FloatWindowManager.logoutListener.logoutSuccess(logoutcallBack);
                FloatWindowManager.logoutListener = null;
            }

            ValnonorSDKAppService.switchingAccount = true;
            ValnonorSDKAppService.loggedIn = false;
            FloatWindowManager.relogin();
        }
        // Opens the current post's URL from the loaded home info in a web page window titled as
        // activity details.
        if (view.getId()== activityLayout.getId() && homeResult != null){
            //活动详情界面
            openedWindows.add(WebPageWindow.create(context, new HamePageMessage() {
                @Override
                public void sendMessage(boolean isSuccess) {
                    windowManager.removeView(openedWindows.get(openedWindows.size() - 1));
                    openedWindows.remove(openedWindows.size() - 1);
                }
            }, homeResult.getC().getPost().getUrl(), "活动详情"));
            windowManager.addView(openedWindows.get(openedWindows.size() - 1), layoutParams);
        }
        // Hands a bundle with actionId 6 to ImageLoader.startAction.
        if (view.getId()==fanliHintText.getId()){
            Bundle bundle = new Bundle();
            bundle.putInt("actionId",6);
            ImageLoader.startAction(context,bundle);
        }
        // Opens the user center page in FloatWebActivity with a signed URL built by buildWebUrl.
        if(view.getId()==avatarImage.getId()){
            Intent intent = new Intent(context, FloatWebActivity.class);
            intent.putExtra("url", buildWebUrl(UConstants.URL_Float_USER));
            intent.putExtra("title", "个人中心");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // Tapping the platform currency text opens the same charge activity as the voucher row,
        // with the avatar URL passed along.
        if (view.getId()==currencyText.getId() && homeResult != null){
            Intent intent = new Intent(context, PtbChargeActivity.class);
            intent.putExtra("headimage",homeResult.getC().getUinfo().getAvatar());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    /**
     * 重新加载用户信息
     */
    public void loadUserInfo() {
        // Fetches the home info off the main thread; any exception is printed and turned into
        // null, and the views are updated only when the reply is non-null and its status field
        // equals "1".
        new AsyncTask<Void, Void, MainfragmentResult>() {
            @Override
            protected MainfragmentResult doInBackground(Void... voids) {
                try {
                    return ApiClient.getInstance(context).getMainInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(MainfragmentResult result) {
                super.onPostExecute(result);
                if (context != null && result != null && result.getA().equals("1")) {
                    homeResult = result;
                    // The display name is the nickname with a fixed prefix added.
                    userNameText.setText("玩家" + result.getC().getUinfo().getNicename());
                    if (!homeResult.getC().getUinfo().getAvatar().equals("")){
                        /**
                         * 加载头像
                         */
                        ImageLoader.loadImage(homeResult.getC().getUinfo().getAvatar(),avatarImage,1);

                    }

                    // Platform currency and gold are shown as counts taken directly from the
                    // reply.
                    currencyText.setText("平台币 ："+homeResult.getC().getUinfo().getMoney()+ "个");
                    goldText.setText("金币 ："+homeResult.getC().getUinfo().getGold()+ "个");
                    fanliText.setText(homeResult.getC().getGinfo().getFanli());
                    // The expand button is hidden when the reward text has fewer than four lines,
                    // the same threshold that onClick uses to allow expanding.
                    if (fanliText.getLineCount() < 4) {
                        fanliButton.setVisibility(View.GONE);
                    }
                    //实名认证
                    if (homeResult.getC().getUinfo().getId_card().equals("1")) {
                        authImage.setImageResource(MResource.getIdByName(context, "drawable", "main_authentication_img2"));
                        idVerified = true;
                        idCardText.setText("已绑定");
                    }
                    // Only the value "1" counts as a bound phone; any other value leaves password
                    // changes blocked.
                    mobileBound = homeResult.getC().getUinfo().getMobile().equals("1");
                    activityText.setText(homeResult.getC().getPost().getT_desc());
                    // The unread dot is hidden when the unread count is 0 and shown for any other
                    // value.
                    if (result.getC().getUinfo().getWeidu() == 0) {
                        rootLayout.findViewById(MResource.getIdByName(context,"id","iv_message_point")).setVisibility(View.GONE);
                    } else {
                        rootLayout.findViewById(MResource.getIdByName(context,"id","iv_message_point")).setVisibility(View.VISIBLE);
                    }
                }
            }
        }.execute();
    }

    /**
     * 加载攻略
     */
    public void loadGonglue() {
        // Fetches the guide list in the background with the arguments "3" and "1"; failures are
        // printed and become null, which skips the update.
        new AsyncTask<Void, Void, GongLueResult>() {
            @Override
            protected GongLueResult doInBackground(Void... voids) {
                try {
                    return ApiClient.getInstance(context).getGonglueList("3", "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(GongLueResult gongLueResult) {
                super.onPostExecute(gongLueResult);
                if (context!= null&gongLueResult!=null) {
                    gonglueList.addAll(gongLueResult.getLists());
                    // At most three rows exist, so the count is capped: 5 items give 3, and 2
                    // items give 2.
                    int listSize = gonglueList.size() > 3 ? 3 : gonglueList.size();
                    // 依次向下穿透，显示前listSize条攻略
                    switch (listSize) {
                        // The cases fall through on purpose, and break comes only after case 1.
                        // With 2 items the switch starts at case 2 and fills rows 2 and 1, leaving
                        // row 3 hidden. The tag "活动" gets the red background, "新闻" gets blue, and
                        // any other tag keeps the layout's default.
                        case 3:
                            if (gongLueResult.getLists().get(2).getTag().equals("活动")) {
                                tag3Text.setBackgroundResource(MResource.getIdByName(context, "drawable", "valnonor_red_bg"));
                            } else if (gongLueResult.getLists().get(2).getTag().equals("新闻")) {
                                tag3Text.setBackgroundResource(MResource.getIdByName(context, "drawable", "valnonor_blue"));
                            }
                            gonglue3Text.setText(gongLueResult.getLists().get(2).getPost_title());
                            tag3Text.setText(gongLueResult.getLists().get(2).getTag());
                            newsLayout3.setVisibility(View.VISIBLE);
                        case 2:
                            if (gongLueResult.getLists().get(1).getTag().equals("活动")) {
                                tag2Text.setBackgroundResource(MResource.getIdByName(context, "drawable", "valnonor_red_bg"));
                            } else if (gongLueResult.getLists().get(1).getTag().equals("新闻")) {
                                tag2Text.setBackgroundResource(MResource.getIdByName(context, "drawable", "valnonor_blue"));
                            }
                            tag2Text.setText(gongLueResult.getLists().get(1).getTag());
                            gonglue2Text.setText(gongLueResult.getLists().get(1).getPost_title());
                            newsLayout2.setVisibility(View.VISIBLE);
                        case 1:
                            if (gongLueResult.getLists().get(0).getTag().equals("活动")) {
                                tag1Text.setBackgroundResource(MResource.getIdByName(context, "drawable", "valnonor_red_bg"));
                            } else if (gongLueResult.getLists().get(0).getTag().equals("新闻")) {
                                tag1Text.setBackgroundResource(MResource.getIdByName(context, "drawable", "valnonor_blue"));
                            }
                            gonglue1Text.setText(gongLueResult.getLists().get(0).getPost_title());
                            tag1Text.setText(gongLueResult.getLists().get(0).getTag());
                            newsLayout1.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        }.execute();
    }

    /**
     * 拼接参数
     */
    public static String buildWebUrl(String url) {
        // Current time in milliseconds as a decimal string; the next line drops its last three
        // digits.
        String millis = String.valueOf(System.currentTimeMillis());

        // Dropping three digits turns milliseconds into whole seconds, for example "1234567890123"
        // becomes "1234567890".
        String logintime = millis.substring(0, millis.length() - 3);

        // The text to sign joins username, app key and login time in a fixed order; changing this
        // order changes the resulting sign.
        String signSource = "username=" + ValnonorSDKAppService.userInfo.username + "&appkey=APP_KEY_PLACEHOLDER&logintime=" + logintime;
        // The MD5 of the sign source becomes the sign parameter.
        String token = Md5Util.md5(signSource);
        // The query carries the game id, plus the same username and login time that went into the
        // sign, and the sign itself.
        String signedUrl = url + "?gameid=" + ValnonorSDKAppService.gameId + "&username=" + ValnonorSDKAppService.userInfo.username + "&logintime=" + logintime + "&sign=" + token;
        // sp is appended only when it is non-null and non-empty.
        if (!TextUtils.isEmpty(ValnonorSDKAppService.sp)) {
            signedUrl += ("&sp=" + ValnonorSDKAppService.sp);
        }
        return signedUrl;
    }

    /**
     * Removes every sub-window and then the root, reports false through the close callback, and
     * clears instance; instance must be set when this runs, and the back handler reaches it after
     * its 500 ms delay.
     */
    public static void closeAll() {
        for (int i = 0; i < instance.openedWindows.size(); i++) {
            windowManager.removeView(instance.openedWindows.get(i));
        }
        windowManager.removeView(rootLayout);
        message.sendMessage(false);
        instance = null;
    }

    /**
     * 清除全部window
     */
    public void clearWindows() {
        // Removes the same windows as closeAll but does not call the close callback.
        for (int i = 0; i < openedWindows.size(); i++) {
            windowManager.removeView(openedWindows.get(i));
        }
        windowManager.removeView(rootLayout);
        instance = null;
    }

    /**
     * Lets code outside this class push a view as the new top sub-window; it is added with the
     * shared params, so it gets the panel's size and gravity.
     */
    public static void addWindow(LinearLayout view){
        instance.openedWindows.add(view);
        windowManager.addView(view,layoutParams);
    }

    /**
     * 移除上层窗口
     */
    public static void removeTopWindow() {
        // Pops the topmost sub-window; the stack must not be empty, since the index would be -1.
        windowManager.removeView(instance.openedWindows.get(instance.openedWindows.size() - 1));
        instance.openedWindows.remove(instance.openedWindows.size() - 1);
    }

    /**
     * Callback passed to ConfirmDialog; the float switch's implementation turns floating off,
     * swaps the icon and hides the floating button.
     */
    public interface ConfirmCallback {
        /**
         * 确认回调
         */
        void onConfirm();
    }



}
