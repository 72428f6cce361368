/*
 * Adapts the game's TelvaToSDK calls to the QuickSDK channel layer through one shared instance.
 * initialization registers the QuickSDK notifiers once and starts Sdk.init, retrying on failure.
 * Later notifier events become integer result codes on the stored init, login and payment
 * listeners. Login goes through User, real-name checks go through Extend function 105, and payment
 * first fetches an order from the game server on a worker thread before handing it to Payment on
 * the UI thread. Role data given to setChannelStatistics is reported to User and also read by pay,
 * so it must be set before paying.
 */
package com.telvato.sdk.quick;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.telvato.callback.CallbackListener;
import com.telvato.sdk.TelvaToSDK;
import com.telvato.utils.GameUtils;
import com.telvato.vo.ChannelStatisticsFriendVo;
import com.telvato.vo.ChannelStatisticsVo;
import com.telvato.vo.OrderVo;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connects TelvaToSDK calls to QuickSDK. Init, login, pay and exit results reach the game
 * through the stored CallbackListeners, and activity lifecycle events are passed on to Sdk.
 */
public class TelvaToSDKQuick extends TelvaToSDK {

    private static final String TAG = "TelvaToSDKQuick";
    private static final int Jurisdiction1 = 1001;
    private static final int FloatRequestCode = 1002;
    private static TelvaToSDKQuick instance = null;
    // 渠道回调初始化
    private CallbackListener<String> initCallback;
    // 渠道回调登录
    private CallbackListener<String> loginCallback;
    // 渠道回调支付
    private CallbackListener<OrderVo> paymentCallback;
    // 初始化是否被调用
    private Boolean mIsInitCalled = false;
    /**
     * Holds the "uid###token###channelType" string from a successful account switch until the next
     * login call hands it back and clears it; null means login must open the QuickSDK login UI.
     */
    private String switchUserInfo = null;
    /**
     * Role and server data from the last setChannelStatistics call; pay, startPay and
     * getGameSignParams dereference it, so it must be set before a purchase.
     */
    private ChannelStatisticsVo mStatisticsVo;
    /**
     * Stored as the map GameUtils.getURLParams returns for the string given to setExtData.
     */
    private Map<String,String> extData;
    /**
     * uid taken from the real-name result in checkServer.
     */
    private String serverUid;
    /**
     * Server code passed to checkServer; it becomes the login callback message when the real-name
     * check passes.
     */
    private int servercodeId;
    /**
     * Order of the latest pay call. Every payment callback, including those from PayNotifier,
     * reports this object rather than looking up the order by cpOrderID.
     */
    private OrderVo orderVo;
    //初始化是成功回调
    private Boolean sdkInit = false;

    private TelvaToSDKQuick() {
    }

    /**
     * Created on the first call and reused after that; the private constructor prevents any other
     * instance.
     */
    public static TelvaToSDKQuick getInstance() {
        if (instance == null) {
            instance = new TelvaToSDKQuick();
        }
        return instance;
    }

    /**
     * sdk初始化
     *
     * @param callback
     */
    public void initialization(CallbackListener<String> callback) {
        // The listener is stored and init is marked as requested before the state check, because
        // the InitNotifier only reports success when mIsInitCalled is true. If QuickSDK has
        // already finished initializing, code 0 is sent at once; otherwise the notifiers are
        // registered, Sdk.init starts, and the result arrives later through the InitNotifier.
        super.initialization(callback);
        //初始化回调
        initCallback = callback;
        //初始化标识
        mIsInitCalled = true;
        Log.e(TAG, "sdk初始化成功initialization");
        if (isInited()) {
            Log.e(TAG, "sdk初始化成功type:1");
            if(initCallback != null) {
                initCallback.callback(0, "");
            }
        } else {
            //初始化回调方法
            initQkNotifiers();
        }
    }

    /**
     * 权限申请结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // Only logs the request code after the base class has handled the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e(TAG, "申请权限回调:" + requestCode);
    }

    @Override
    public void requestInitPermission(String permission) {
        super.requestInitPermission(permission);
    }

    /**
     * 实名认证检查
     */
    @Override
    public void checkServer(int servercodeId) {
        // The stored real-name result is cleared first, so it never shows the previous check's
        // JSON while this one is pending. The Extend calls run on the UI thread. Every outcome
        // reaches loginCallback with code 6, so login must be called first or the result is
        // dropped.
        _EAL_NAME_REGISTER = "";
        this.servercodeId = servercodeId;
        Log.e(TAG, "==========REAL_NAME_REGISTER=验证实名制start");
        Activity activity = getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Function 105 is the channel's real-name query. When the channel does not support
                // it, the RealNameNoFunc JSON is stored but the check still passes through
                // ToVerifyRealName.
                if (Extend.getInstance().isFunctionSupported(105)) {
                    Extend.getInstance().callFunctionWithParamsCallBack(activity, 105, new BaseCallBack() {
                        @Override
                        public void onSuccess(Object... args) {
                            if (args != null && args.length > 0) {
                                // args[0] is cast to JSONObject. Any missing key or wrong type
                                // throws into the catch below, which reports RealNameError.
                                JSONObject realNameJson = (JSONObject) args[0];
                                Log.e(TAG, "==========REAL_NAME_REGISTER=onSuccess");
                                try {
                                    JSONObject object = new JSONObject();
                                    serverUid = realNameJson.getString("uid");
                                    int age = realNameJson.getInt("age");
                                    object.put("age", age);
                                    _channelAge = age;
                                    boolean realName = realNameJson.getBoolean("realName");
                                    object.put("realName", realName);
                                    boolean resumeGame = realNameJson.getBoolean("resumeGame");
                                    object.put("resumeGame", resumeGame);
                                    object.put("other", realNameJson.getString("other"));
                                    // The stored result is a rebuilt object with only age,
                                    // realName, resumeGame and other, for example
                                    // {"age":18,"realName":true,"resumeGame":false,"other":""};
                                    // the age is also kept in _channelAge.
                                    _EAL_NAME_REGISTER = object.toString();
                                    // The check fails only when the player is neither real-name
                                    // verified nor allowed to resume; either flag alone lets it
                                    // pass.
                                    if (!realName && !resumeGame) {
                                        ToVerifyRealNameFailed("RealNameNull");
                                    } else {
                                        ToVerifyRealName();
                                    }
                                } catch (Exception e) {
                                    try {
                                        JSONObject object = new JSONObject();
                                        object.put("error", "RealNameError");
                                        _EAL_NAME_REGISTER = object.toString();
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                    ToVerifyRealNameFailed("RealNameError");
                                }
                            } else {
                                // An empty payload is reported as RealNameError, not as a channel
                                // failure.
                                Log.e(TAG, "==========REAL_NAME_REGISTER=onFailed");
                                ToVerifyRealNameFailed("RealNameError");
                            }
                        }

                        @Override
                        public void onFailed(Object... args) {
                            Log.e(TAG, "==========REAL_NAME_REGISTER=onFailed");
                            try {
                                JSONObject object = new JSONObject();
                                object.put("error", "RealNameFailed");
                                _EAL_NAME_REGISTER = object.toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ToVerifyRealNameFailed("RealNameFailed");
                        }
                    });
                } else {
                    Log.e(TAG, "==========REAL_NAME_REGISTER=isNoFunc");
                    try {
                        JSONObject object = new JSONObject();
                        object.put("error", "RealNameNoFunc");
                        _EAL_NAME_REGISTER = object.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ToVerifyRealName();
                }
            }
        });
    }

    /**
     * A passed check reports code 6 with servercodeId as text, so 3 becomes "3". This lets the
     * game tell it apart from the reason strings sent by ToVerifyRealNameFailed.
     */
    private void ToVerifyRealName() {
        if (loginCallback != null) {
            loginCallback.callback(6, String.valueOf(servercodeId));
        }
    }

    /**
     * Reports code 6 with one of the reasons RealNameNull, RealNameError or RealNameFailed.
     */
    private void ToVerifyRealNameFailed(String reason) {
        if (loginCallback != null) {
            loginCallback.callback(6, reason);
        }
    }

    /**
     * 登录
     */
    public void login(final CallbackListener<String> callback) {
        super.login(callback);
        // The listener is stored before either branch because every later login, logout, switch
        // and real-name event goes to loginCallback.
        loginCallback = callback;
        // After an account switch, the new account is returned at once with code 0 and the cached
        // string is cleared, so the following login call opens the QuickSDK login again.
        if(switchUserInfo == null){
            User.getInstance().login(getContext());
        }else{
            if(callback != null){
                callback.callback(0, switchUserInfo);
            }
            switchUserInfo = null;
        }
    }

    /**
     * 支付
     */
    public void pay(Map<String, String> extras, final CallbackListener<OrderVo> callback) {
        super.pay(extras, callback);

        // Stored before the checks below. Neither early return (a fast double click, or null or
        // empty extras) sends any callback.
        paymentCallback = callback;

        if(GameUtils.isFastDoubleClick()){
            Log.e(TAG, "两次点击相差时间太近");
            return;
        }
        if (extras == null || extras.isEmpty()) {
            return;
        }
        String orderId = extras.get("orderId");

        // A blank orderId is replaced by a random UUID, so the server request always carries one.
        if(GameUtils.isEmpty(orderId) == true){
            orderId = UUID.randomUUID().toString();
        }
        // 获取产品信息
        String itemName = extras.get("itemName");
        if (itemName == null) {
            itemName = "";
        }
        String itemUnitPrice = extras.get("itemUnitPrice");
        if (GameUtils.isEmpty(itemUnitPrice) == true) {
            itemUnitPrice = "0";
        }
        // The defaults are price 0, count 1 and item id 1. Text that is present but not numeric
        // makes parseFloat or parseInt throw out of pay before any request is sent.
        float price = Float.parseFloat(itemUnitPrice);
        String itemCount = extras.get("itemCount");
        if(GameUtils.isEmpty(itemCount) == true){
            itemCount = "1";
        }
        String groupId = extras.get("itemId");
        if (GameUtils.isEmpty(groupId) == true) {
            groupId = "1";
        }
        int defaultCount = Integer.parseInt(itemCount);
        String custom = extras.get("custom");
        // custom is optional. If it is null or not a JSON object, the parse throws, the catch
        // ignores it and groupId keeps the itemId value; a "group" key overrides it.
        try {
            JSONObject customJson = new JSONObject(custom);
            if(customJson.has("group")){
                groupId = customJson.get("group").toString();
                Log.e(TAG, "++++++++++++++++++++++++++group:"+groupId);
            }
        }catch (Exception e){
        }
        // 计算实际支付的游戏币数量
        float amount = price * defaultCount;
        // amount is unit price times count, so price 2.5 and count 4 give 10.0. That is both the
        // order amount reported back and the amount sent to the server.
        orderVo = new OrderVo();
        orderVo.setOrderAmount(amount);
        orderVo.setOrderId(orderId);
        final String gameSignParams = getGameSignParams(orderId, groupId, amount, itemName, defaultCount);
        // Order URL plus the query from getGameSignParams, for example
        // ?group=1&orderId=abc&zoneId=5&roleId=77&count=4&itemName=Gem&amount=10.0.
        final String param = getOrderurl() + "?" + gameSignParams;
        Log.e(TAG, gameSignParams);
        // The server request blocks, so it runs on a new thread. An exception thrown while
        // requesting or splitting the reply ends in payFail.
        Runnable pay = () -> {
            try {
                String resp = UrlRequest.request(param);
                if(resp == null || resp.isEmpty()){
                    payFail();
                }else {
                    // The reply is split on "_" and needs at least 7 parts: status, orderId,
                    // itemId, amount, itemName, count, extras. Payment starts only when the status
                    // is "0"; any other status fails the payment.
                    String[] orderInfos = resp.split("_");
                    if (orderInfos.length >= 7) {
                        if (orderInfos[0].equals("0")) {
                            Log.i(TAG, "pay_orderId-----------" + orderInfos[1]);
                            Log.i(TAG, "pay_itemId-----------" + orderInfos[2]);
                            Log.i(TAG, "pay_amount-----------" + orderInfos[3]);
                            Log.i(TAG, "pay_itemName-----------" + orderInfos[4]);
                            Log.i(TAG, "pay_defaultCount-----------" + orderInfos[5]);
                            // Payment is started on the UI thread with the server's values, not
                            // the local ones. For example, reply 0_ord1_item9_10.0_Gem_4_x starts
                            // a 10.0 payment for 4 Gem with extras x.
                            getContext().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startPay(orderInfos[1], orderInfos[2], Float.parseFloat(orderInfos[3]), orderInfos[4], Integer.parseInt(orderInfos[5]), orderInfos[6]);
                                }
                            });
                        } else {
                            payFail();
                        }
                    } else {
                        payFail();
                    }
                }
            } catch (Exception e) {
                payFail();
            }
        };
        new Thread(pay).start();
    }

    /**
     * Builds the role and order objects QuickSDK needs and starts its payment, whose result comes
     * back through the PayNotifier set in initQkNotifiers. Numeric role fields become text by
     * concatenation with an empty string.
     */
    final void startPay(String orderId, String itemId, float amount, String itemName, int defaultCount, String extra_params){
        // 创建订单对象
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(mStatisticsVo.zoneId + "");
        gameRoleInfo.setServerName(mStatisticsVo.zoneName);
        gameRoleInfo.setGameRoleName(mStatisticsVo.roleName);
        gameRoleInfo.setGameRoleID(mStatisticsVo.roleId + "");
        gameRoleInfo.setGameUserLevel(mStatisticsVo.roleLevel + "");
        gameRoleInfo.setVipLevel(mStatisticsVo.vip + "");
        gameRoleInfo.setGameBalance(mStatisticsVo.diamond + "");
        gameRoleInfo.setPartyName(mStatisticsVo.guildName);
        gameRoleInfo.setRoleCreateTime(mStatisticsVo.roleCreateTime + "");
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(orderId);
        orderInfo.setGoodsName(itemName);
        orderInfo.setGoodsDesc(itemName);
        orderInfo.setCount(defaultCount);
        orderInfo.setAmount(amount);
        orderInfo.setGoodsID(itemId);
        orderInfo.setExtrasParams(extra_params);
        Payment.getInstance().pay(getContext(), orderInfo, gameRoleInfo);
    }

    @Override
    public String getChannelType(){
     // Appends QuickSDK's numeric channel type to the base value after a tilde, so callers get
     // both in one string.
     return super.getChannelType()+"~"+Extend.getInstance().getChannelType();
    }
    /**
     * This can run on pay's worker thread, so the listener gets code 1 directly while the toast is
     * posted to the UI thread.
     */
    private void payFail(){
        if(paymentCallback != null) {
            paymentCallback.callback(1, orderVo);
        }
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), "获取订单失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
  /**
     * 生成参数
     */
    private String getGameSignParams(String orderId, String groupId, float amount, String itemName, int defaultCount){
        // Values are joined in a fixed order. Only orderId and itemName are URL-encoded; groupId
        // and the numbers are appended as they are.
        StringBuilder param = new StringBuilder();
        param.append("group=").append(groupId).append("&");
        param.append("orderId=").append(Uri.encode(orderId)).append("&");
        param.append("zoneId=").append(mStatisticsVo.zoneId).append("&");
        param.append("roleId=").append(mStatisticsVo.roleId).append("&");
        param.append("count=").append(defaultCount).append("&");
        param.append("itemName=").append(Uri.encode(itemName)).append("&");
        param.append("amount=").append(amount);
        return param.toString();
    }
    /**
     * 登出 注销帐号
     */
    public void logout(boolean isSwitch) {
        super.logout(isSwitch);
        // The result arrives through the LogoutNotifier, which sends code 4 to loginCallback.
        User.getInstance().logout(getContext());
    }

    /**
     * 退出游戏
     *
     * @param callback
     */
    public void exit(CallbackListener<String> callback) {
        super.exit(callback);
        Log.e(TAG, "exit");
        //游戏自身的退出方式
        if (!isInited() || !QuickSDK.getInstance().isShowExitDialog()) {
            // The game's own dialog is used when QuickSDK is not initialized or does not show its
            // own exit dialog; otherwise Sdk.exit is called directly and the channel handles
            // confirmation.
            new AlertDialog.Builder(getContext())
                    .setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // With init done, confirming exits through Sdk so the
                                    // ExitNotifier can finish the activity; without init, the
                                    // process ends directly.
                                    if (isInited()) {
                                        Sdk.getInstance().exit(getContext());
                                    } else {
                                        System.exit(0);
                                    }
                                }
                            }).setNegativeButton("取消", null).show();
        } else {
            Sdk.getInstance().exit(getContext());
        }
    }

    /***
     * 初始化回调
     */
    public void initQkNotifiers() {
        // sdkInit is set only after Sdk.init has been called, so later calls neither re-register
        // the notifiers nor start init twice. A missing properties file leaves it false, so a
        // later call can try again.
        if(sdkInit){
            return;
        }
        Log.e(TAG, "sdk初始化开始");
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                // Success resets the failure count, so a later failure starts a fresh retry
                // budget. The game is told only if initialization was requested.
                setInited(true);
                initErrorTimes = 0;
                if (mIsInitCalled) {
                    Log.e(TAG, "sdk初始化成功type:2");
                    if (initCallback != null) {
                        initCallback.callback(0, "");
                    }
                }
            }

            @Override
            public void onFailed(String message, String trace) {
                setInited(false);
                Log.e(TAG, "sdk初始化成功失败,message:" + message + ",trace:" + trace + ",Type:" + Extend.getInstance().getChannelType());
                initErrorTimes++;
                // 失败次数未超过5次或渠道类型为24时延迟重试
                if (initErrorTimes <= 5 || Extend.getInstance().getChannelType() == 24) {
                    Log.e(TAG, "sdk初始化成功失败重新尝试");
                    try {
                        Timer timer = new Timer();
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                // One task per Timer, so its thread ends with the task.
                                timer.cancel();
                                // The retry reads app.id and app.key again and calls Sdk.init
                                // directly, so its result comes back through this same notifier.
                                Properties properties = GameUtils.loadProperties(getContext());
                                String appId = properties.getProperty("app.id");
                                String appKey = properties.getProperty("app.key");
                                Sdk.getInstance().init(getContext(), appId, appKey);
                            }
                        };
                        timer.schedule(task, 500);
                        return;
                    } catch (Exception e) {
                    }
                }
                if (mIsInitCalled) {
                    if (initCallback != null) {
                        initCallback.callback(1, "");
                    }
                }
            }
        });

        // 设置登录回调
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {

            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.e(TAG, "Login onSuccess");
                if(loginCallback != null) {
                    // The login message is uid, token and QuickSDK channel type joined by "###",
                    // for example "u1###t1###24".
                    loginCallback.callback(0, userInfo.getUID() + "###" + userInfo.getToken() + "###" + Extend.getInstance().getChannelType());
                }
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.e(TAG, "Login onFailed");
                if(loginCallback != null) {
                    // Codes on loginCallback are 0 login, 2 cancel, 3 failure, 4 logout or account
                    // switch, and 6 real-name result.
                    loginCallback.callback(3, "");
                }
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "Login onCancel");
                if(loginCallback != null) {
                    loginCallback.callback(2, "");
                }
            }
        });

        // 设置注销回调
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {

            @Override
            public void onSuccess() {
                Log.e(TAG, "Logout onSuccess");
                if(loginCallback != null) {
                    // Logout reports code 4, the same code as a successful account switch.
                    loginCallback.callback(4, "");
                }
            }

            @Override
            public void onFailed(String message, String trace) {

            }
        });

        // 设置切换账号回调
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onFailed(String message, String trace) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                if(userInfo != null){
                    // The switched account is cached for the next login call instead of being sent
                    // now; here the game only receives code 4.
                    switchUserInfo = userInfo.getUID() + "###" + userInfo.getToken() + "###" + Extend.getInstance().getChannelType();
                }
                if(loginCallback != null) {
                    loginCallback.callback(4, "");
                }
            }
        });

        // 支付回调
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                if(paymentCallback != null) {
                    // Codes on paymentCallback are 0 success, 1 failure and 2 cancel, each sent
                    // with the orderVo from the latest pay call.
                    paymentCallback.callback(0, orderVo);
                }
            }
            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                if(paymentCallback != null) {
                    paymentCallback.callback(1, orderVo);
                }
            }
            @Override
            public void onCancel(String cpOrderID) {
                if(paymentCallback != null) {
                    paymentCallback.callback(2, orderVo);
                }
            }
        });
        // 设置游戏退出回调
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            public void onFailed(String message, String trace) {
            }
            public void onSuccess() {
                // The game activity is finished once QuickSDK confirms the exit.
                TelvaToSDK.getContext().finish();
            }
        });
        // A missing properties file reports code 1 at once, with no retry, and leaves sdkInit
        // false.
        Properties properties = GameUtils.loadProperties(getContext());
        if (properties == null) {
            Log.e(TAG, "初始化失败! 请检查channel.properties文件");
            if (initCallback != null) {
                initCallback.callback(1, "");
            }
            return;
        }
        String appId = properties.getProperty("app.id");
        String appKey = properties.getProperty("app.key");
        Log.e(TAG, "初始化:appId " + appId);
        // The result arrives through the InitNotifier registered above, so the notifiers must be
        // set before this call.
        Sdk.getInstance().init(getContext(), appId, appKey);
        sdkInit = true;
    }

    /**
     * Counts consecutive init failures against the retry limit in the InitNotifier and is reset on
     * success.
     */
    private int initErrorTimes = 0;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the base class so QuickSDK receives activity results as well.
        Sdk.getInstance().onActivityResult(getContext(), requestCode, resultCode, data);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        Sdk.getInstance().onCreate(getContext());
        try{
            // Any exception from the permission request is swallowed, so onCreate always completes
            // after Sdk.onCreate.
            requestPermission("android.permission.INTERNET", "网络");
        }catch (Exception e){
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sdk.onDestroy must run before the process is killed, because destroying this activity
        // ends the whole process.
        Sdk.getInstance().onDestroy(getContext());
        // 结束当前进程
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }
    @Override
    public void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(getContext());
    }
    @Override
    public void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(getContext());
    }
    @Override
    public void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(getContext());
    }
    @Override
    public void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(getContext());
    }
    @Override
    public void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(getContext());
    }
    public void setExtData(String extData) {
        super.setExtData(extData);
        this.extData = GameUtils.getURLParams(extData);
    }

    @Override
    public void setChannelStatistics(ChannelStatisticsVo channelStatisticsVo) {
        super.setChannelStatistics(channelStatisticsVo);
        // Kept for pay even when the type below means nothing is reported.
        mStatisticsVo = channelStatisticsVo;

        // Types 4 and 5 are never reported. Type 2 reports with the flag true, types 1, 3 and 7
        // with false, and any other type builds the info but sends nothing.
        if (mStatisticsVo.type != 5 && mStatisticsVo.type != 4) {
            GameRoleInfo info = new GameRoleInfo();
            info.setServerID(mStatisticsVo.zoneId + "");
            info.setServerName(mStatisticsVo.zoneName + "");
            info.setGameRoleName(mStatisticsVo.roleName + "");
            info.setGameRoleID(mStatisticsVo.roleId + "");
            info.setGameBalance(mStatisticsVo.diamond + "");
            info.setVipLevel(mStatisticsVo.vip + "");
            info.setGameUserLevel(mStatisticsVo.roleLevel + "");
            info.setPartyName(mStatisticsVo.guildName + "");
            info.setRoleCreateTime(mStatisticsVo.roleCreateTime + "");
            info.setPartyId(mStatisticsVo.guildId + "");
            info.setGameRoleGender("无");
            info.setGameRolePower(mStatisticsVo.power+"");
            // The guild role id is shifted by one, so a stored 0 is sent as "1".
            info.setPartyRoleId((mStatisticsVo.guildRoleId+1)+"");
            info.setPartyRoleName(mStatisticsVo.guildRoleName);
            info.setProfessionId(mStatisticsVo.roleUnitId+"");
            info.setProfession("无");
            // A null or empty friend list is sent as the placeholder 无 rather than as an empty
            // JSON array.
            if(mStatisticsVo.friends == null || mStatisticsVo.friends.size() == 0){
                info.setFriendlist("无");
            }else{
                // 好友列表
                int friendsSize = mStatisticsVo.friends.size();
                ArrayList<HashMap> list = new ArrayList<HashMap>();
                for (int i = 0; i < friendsSize; i++) {
                    ChannelStatisticsFriendVo friendVo =mStatisticsVo.friends.get(i);
                    // 单个好友信息
                    HashMap map = new HashMap();
                    // 将数据添加到<朋友集合>中的每个<好友>元素中。
                    map.put("roleid", friendVo.roleId);
                    // A spouse gets relation id 1 with 夫妻, and every other friend gets id 6 with
                    // 好友.
                    if(friendVo.isWife){
                        map.put("nexusid", 1);
                        map.put("nexusname", "夫妻");
                    }else{
                        map.put("nexusid", 6);
                        map.put("nexusname", "好友");
                    }
                    list.add(map);
                }
                // getJsonByArrayList turns the list of maps into the text passed as the friend
                // list.
                String friendstr = getJsonByArrayList(list);
                info.setFriendlist(friendstr);
                Log.e(TAG, "friends:"+friendstr);
            }
            if (mStatisticsVo.type == 2) {
                Log.e(TAG, "统计1");
                User.getInstance().setGameRoleInfo(getContext(), info, true);
            } else if (mStatisticsVo.type == 3 || mStatisticsVo.type == 1 || mStatisticsVo.type == 7) {
                Log.e(TAG, "统计2");
                User.getInstance().setGameRoleInfo(getContext(), info, false);
            }
        }

    }

}
