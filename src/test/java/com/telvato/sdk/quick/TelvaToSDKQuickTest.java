/*
 * Checks TelvaToSDKQuick against the com.quicksdk classes, which answer through the notifiers the
 * SDK registers with QuickSDK, often by posting to the main thread. setUp clears the SDK's private
 * static instance by reflection, resets Extend, then sets a fresh Activity as context, so no init
 * or sign-in state leaks between tests. Every listener records "code:data" strings in results, and
 * assertions compare their text. idle runs posted main-looper work, and waitFor also sleeps, for
 * answers from other threads such as pay's. Tests raise channel events by calling the notifiers
 * directly.
 */
package com.telvato.sdk.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Looper;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.sun.net.httpserver.HttpServer;
import com.telvato.callback.CallbackListener;
import com.telvato.orderserver.OrderServer;
import com.telvato.sdk.TelvaToSDK;
import com.telvato.vo.ChannelStatisticsFriendVo;
import com.telvato.vo.ChannelStatisticsVo;
import com.telvato.vo.OrderVo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class TelvaToSDKQuickTest {

    /**
     * Thread-safe list, since pay answers can be added from another thread while the test reads
     * it.
     */
    private final List<String> results = new CopyOnWriteArrayList<String>();
    /**
     * Empty data shows as "0:", so [0:] means code 0 with an empty string.
     */
    private final CallbackListener<String> callback = (code, data) -> results.add(code + ":" + data);
    /**
     * The amount is a float, so a unit price of 6 times a count of 2 prints as 12.0.
     */
    private final CallbackListener<OrderVo> payCallback =
            (code, order) -> results.add(code + ":" + order.getOrderId() + ":" + order.getOrderAmount());
    private Activity activity;
    private TelvaToSDKQuick sdk;
    private HttpServer orderServer;

    /** A game whose channel.properties can't be read. */
    public static class NoAssetsActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            return null;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Clears the singleton so each test starts uninitialized and signed out.
        Field instance = TelvaToSDKQuick.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Extend is also a process-wide singleton that tests change, so its real-name state is
        // reset here.
        Extend.getInstance().setRealNameSupported(true);
        Extend.getInstance().setVerifiedAge(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TelvaToSDK.setContext(activity);
        sdk = TelvaToSDKQuick.getInstance();
    }

    @After
    public void tearDown() {
        if (orderServer != null) {
            orderServer.stop(0);
        }
    }

    /**
     * Runs tasks queued on the main looper, where Extend and Payment post their answers.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for answers that come from other threads. */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about 5 seconds; on timeout it just returns and the next
        // assertion fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    private void waitFor(int count) throws InterruptedException {
        waitFor(() -> results.size() >= count);
    }

    /** A signed-in role, and the order server stand-in at order.url. */
    private void readyToPay() throws Exception {
        // Type 1 with zone 3 and role 88; the pay test expects these back as the extras params
        // "3-88".
        initAndLogin();
        ChannelStatisticsVo vo = new ChannelStatisticsVo();
        vo.type = 1;
        vo.zoneId = 3;
        vo.roleId = 88;
        sdk.setChannelStatistics(vo);
        orderServer = OrderServer.start(sdk.getOrderurl());
    }

    /**
     * Unit price times the count of 2 gives the amount, so 6 gives 12.0 and null gives 0.0; the
     * test expects custom's group g5 as the goods id.
     */
    private static Map<String, String> extras(String price) {
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("orderId", "o1");
        extras.put("itemName", "Gem");
        extras.put("itemUnitPrice", price);
        extras.put("itemCount", "2");
        extras.put("itemId", "9");
        extras.put("custom", "{\"group\":\"g5\"}");
        return extras;
    }

    private void initAndLogin() {
        sdk.initialization(callback);
        sdk.login(callback);
        // One idle after both calls lets both answers run; clearing afterwards leaves only later
        // results.
        idle();
        results.clear();
    }

    @Test
    public void initializationReportsSuccessAndAtOnceWhenInited() {
        sdk.initialization(callback);
        idle();
        assertEquals("[0:]", results.toString());
        assertTrue(sdk.isInited());
        // Without an idle the answer is already there, so an inited SDK answers at once.
        sdk.initialization(callback);
        assertEquals("[0:, 0:]", results.toString());
    }

    @Test
    public void initFailureIsRetriedFiveTimesThenReported() throws Exception {
        sdk.initialization(callback);
        idle();
        results.clear();
        // The first five failures answer nothing; the sixth reports code 1.
        for (int i = 0; i < 5; i++) {
            QuickSDK.getInstance().getInitNotifier().onFailed("down", "");
        }
        assertEquals("[]", results.toString());
        QuickSDK.getInstance().getInitNotifier().onFailed("down", "");
        assertEquals("[1:]", results.toString());
        // each of the five pending retries reaches init again, which now succeeds
        waitFor(6);
        assertEquals("[1:, 0:, 0:, 0:, 0:, 0:]", results.toString());
    }

    @Test
    public void initWithoutChannelPropertiesFails() {
        // getAssets returning null makes loadProperties return null, and initialization then
        // reports 1 without setting inited.
        TelvaToSDK.setContext(Robolectric.buildActivity(NoAssetsActivity.class).get());
        sdk.initialization(callback);
        idle();
        assertEquals("[1:]", results.toString());
        assertFalse(sdk.isInited());
    }

    @Test
    public void loginReportsUserCancelAndFailure() {
        sdk.initialization(callback);
        sdk.login(callback);
        idle();
        UserInfo user = User.getInstance().getUserInfo();
        // A successful login's data is the uid, the token and 1, joined by "###".
        assertEquals("0:" + user.getUID() + "###" + user.getToken() + "###1", results.get(1));
        // Cancel reports code 2 and failure code 3.
        QuickSDK.getInstance().getLoginNotifier().onCancel();
        QuickSDK.getInstance().getLoginNotifier().onFailed("no", "");
        assertEquals(Arrays.asList("2:", "3:"), results.subList(2, 4));
    }

    @Test
    public void checkServerReportsRealNameResult() throws Exception {
        initAndLogin();
        // Age 20 counts as verified: the answer is code 6 with server id 7 as data, the age is
        // kept, and the stored JSON has realName true.
        Extend.getInstance().setVerifiedAge(20);
        sdk.checkServer(7);
        idle();
        assertEquals("[6:7]", results.toString());
        assertEquals(20, sdk._channelAge);
        assertTrue(new JSONObject(sdk._EAL_NAME_REGISTER).getBoolean("realName"));

        // Age 0 reports an unverified user, answered as RealNameNull instead of the server id.
        Extend.getInstance().setVerifiedAge(0);
        sdk.checkServer(8);
        idle();
        assertEquals("6:RealNameNull", results.get(1));

        // With the check unsupported, the data is the server id and the stored result is an error
        // JSON.
        Extend.getInstance().setRealNameSupported(false);
        sdk.checkServer(9);
        idle();
        assertEquals("6:9", results.get(2));
        assertEquals("{\"error\":\"RealNameNoFunc\"}", sdk._EAL_NAME_REGISTER);

        Extend.getInstance().setRealNameSupported(true);
        // Extend fails without a signed-in user, so after logout's code 4 the check answers
        // RealNameFailed.
        sdk.logout(false);
        sdk.checkServer(10);
        idle();
        assertEquals(Arrays.asList("4:", "6:RealNameFailed"), results.subList(3, 5));
    }

    @Test
    public void setChannelStatisticsReportsRoleByType() throws Exception {
        sdk.initialization(callback);
        ChannelStatisticsVo vo = new ChannelStatisticsVo();
        // Type 2 marks the role as created; the wife gets nexusid 1 and the plain friend the
        // nexusname 好友.
        vo.type = 2;
        vo.roleId = 88;
        ChannelStatisticsFriendVo wife = new ChannelStatisticsFriendVo();
        wife.roleId = 5;
        wife.isWife = true;
        ChannelStatisticsFriendVo friend = new ChannelStatisticsFriendVo();
        friend.roleId = 6;
        vo.friends = Arrays.asList(wife, friend);
        sdk.setChannelStatistics(vo);
        GameRoleInfo info = User.getInstance().getGameRoleInfo();
        assertEquals("88", info.getGameRoleID());
        assertTrue(User.getInstance().isCreateRole());
        JSONArray friends = new JSONArray(info.getFriendlist());
        assertEquals(5, friends.getJSONObject(0).getInt("roleid"));
        assertEquals(1, friends.getJSONObject(0).getInt("nexusid"));
        assertEquals("好友", friends.getJSONObject(1).getString("nexusname"));

        // Type 1 clears the created flag, and null friends give the list text 无.
        vo.type = 1;
        vo.friends = null;
        sdk.setChannelStatistics(vo);
        info = User.getInstance().getGameRoleInfo();
        assertFalse(User.getInstance().isCreateRole());
        assertEquals("无", info.getFriendlist());

        // Type 4 isn't reported, so the same role info object stays in User.
        vo.type = 4;
        sdk.setChannelStatistics(vo);
        assertSame(info, User.getInstance().getGameRoleInfo());
    }

    @Test
    public void logoutReportsCode4() {
        initAndLogin();
        sdk.logout(false);
        idle();
        assertEquals("[4:]", results.toString());
    }

    @Test
    public void switchedAccountAnswersNextLoginOnce() {
        initAndLogin();
        // A switch notice answers the next login twice: first code 4, then 0 with the new user.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("u2", "t2"));
        sdk.login(callback);
        idle();
        assertEquals("[4:, 0:u2###t2###1]", results.toString());
        sdk.login(callback);
        idle();
        // Only the uid part is compared; the login after that reports User's current user again.
        assertEquals("0:" + User.getInstance().getUserInfo().getUID(), results.get(2).split("###")[0]);
    }

    @Test
    public void exitDialogOkFinishesActivity() {
        sdk.initialization(callback);
        idle();
        sdk.exit(callback);
        // QuickSDK.isShowExitDialog returns false, and the test expects an AlertDialog asking
        // whether to exit the game.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void channelTypeJoinsBaseAndQuickType() {
        // Expects channel.type from channel.properties joined by "~" to Extend's channel type 1.
        assertEquals("quick~1", sdk.getChannelType());
    }

    @Test
    public void setExtDataParsesParams() throws Exception {
        sdk.setExtData("a=1&b=2");
        // extData is private, so it is read by reflection; a HashMap holding keys a and b prints
        // them in that order.
        Field extData = TelvaToSDKQuick.class.getDeclaredField("extData");
        extData.setAccessible(true);
        assertEquals("{a=1, b=2}", String.valueOf(extData.get(sdk)));
    }

    @Test
    public void lifecycleIsPassedOnAndOnCreateAsksForInternet() {
        sdk.onCreate();
        sdk.onStart();
        sdk.onResume();
        sdk.onPause();
        sdk.onStop();
        sdk.onRestart();
        sdk.onNewIntent(new Intent());
        sdk.onActivityResult(3, 0, null);
        // Each hook is expected to log its name under tag QuickSDK in call order, with the request
        // code after onActivityResult.
        String calls = ShadowLog.getLogsForTag("QuickSDK").stream().map(log -> log.msg)
                .collect(Collectors.joining(","));
        assertEquals("onCreate,onStart,onResume,onPause,onStop,onRestart,onNewIntent,onActivityResult:3", calls);
        // onCreate is the call expected to request the INTERNET permission.
        assertEquals("android.permission.INTERNET",
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void requestInitPermissionAsksOnlyForMissing() {
        // A granted permission requests nothing; a missing one is requested.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.CAMERA");
        sdk.requestInitPermission("android.permission.CAMERA");
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
        sdk.requestInitPermission("android.permission.RECORD_AUDIO");
        assertEquals("android.permission.RECORD_AUDIO",
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void payStartsQuickPaymentWithServerOrder() throws Exception {
        readyToPay();
        // Only the next payment reports paid, giving code 0; the order sent carries o1, goods g5,
        // amount 12 and extras 3-88.
        Payment.getInstance().setPaid(true);
        sdk.pay(extras("6"), payCallback);
        waitFor(1);
        assertEquals("[0:o1:12.0]", results.toString());
        OrderInfo order = Payment.getInstance().getOrderInfo();
        assertEquals("o1", order.getCpOrderID());
        assertEquals("g5", order.getGoodsID());
        assertEquals(12.0, order.getAmount(), 0.001);
        assertEquals("3-88", order.getExtrasParams());

        // Moving the clock 2 s, past the 1 s click interval, keeps the second pay from being
        // dropped; paid was used up, so it reports code 1.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        sdk.pay(extras("6"), payCallback);
        waitFor(2);
        assertEquals("1:o1:12.0", results.get(1));
    }

    @Test
    public void payFailsWithoutServerOrOnRefusedOrder() throws Exception {
        initAndLogin();
        // With an empty role and no server at order.url, pay reports code 1, still with the game's
        // order id and amount.
        sdk.setChannelStatistics(new ChannelStatisticsVo());
        sdk.pay(extras("6"), payCallback);
        waitFor(1);
        assertEquals("[1:o1:12.0]", results.toString());

        orderServer = OrderServer.start(sdk.getOrderurl());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // A null price makes the amount 0.0; the wait needs two toasts, and the latest says the
        // order couldn't be fetched.
        sdk.pay(extras(null), payCallback);
        waitFor(() -> results.size() == 2 && ShadowToast.shownToastCount() == 2);
        assertEquals("1:o1:0.0", results.get(1));
        assertEquals("获取订单失败", ShadowToast.getTextOfLatestToast());

        // A refusal that carries the whole order.
        orderServer.removeContext("/order");
        // Replaces the /order handler with one giving a fixed reply, which the test expects pay to
        // report as code 1 with o1 and 12.0.
        orderServer.createContext("/order", exchange -> {
            byte[] body = "1_o1_g5_12.0_Gem_2_3-88".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        sdk.pay(extras("6"), payCallback);
        waitFor(3);
        assertEquals("1:o1:12.0", results.get(2));
    }

    @Test
    public void payIgnoresEmptyExtrasAndDoubleClick() throws Exception {
        readyToPay();
        // The second call, 100 ms later, falls inside the 1000 ms click interval; the test expects
        // neither call to answer.
        sdk.pay(new HashMap<String, String>(), payCallback);
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        sdk.pay(extras("6"), payCallback);
        // Leaves a second for any answer to arrive before checking that none came.
        Thread.sleep(1000);
        idle();
        assertEquals("[]", results.toString());
    }
}
