/*
 * Plays one session as a game would: Robolectric builds GameActivity, which gives itself to the
 * SDK and forwards each lifecycle call, then play calls initialization, login,
 * setChannelStatistics, getChannelType, pay and exit in that order. Every listener comes from
 * print, which clears lastCode and sets it when the answer comes. await pumps the main looper
 * until that happens, so each job's answer is read before the next job starts. play stops early if
 * initialization or login doesn't answer 0.
 */
package com.telvato.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.telvato.callback.CallbackListener;
import com.telvato.orderserver.OrderServer;
import com.telvato.sdk.TelvaToSDK;
import com.telvato.sdk.quick.TelvaToSDKQuick;
import com.telvato.sdk.quick.UrlRequest;
import com.telvato.vo.ChannelStatisticsFriendVo;
import com.telvato.vo.ChannelStatisticsVo;
import com.telvato.vo.OrderVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * An example game, not a test: it plays the game's part against the SDK under Robolectric and
 * prints every result. Run: mvn -q test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /**
     * Volatile because answers may arrive on other threads; null means the current job hasn't
     * answered yet.
     */
    private static volatile Integer lastCode;

    /** The game's Activity: hands itself to the SDK and forwards its lifecycle. */
    public static class GameActivity extends Activity {
        private final TelvaToSDKQuick sdk = TelvaToSDKQuick.getInstance();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Set before sdk.onCreate so the SDK already has the Activity when it handles
            // onCreate.
            TelvaToSDK.setContext(this);
            sdk.onCreate();
        }

        @Override
        protected void onStart() {
            super.onStart();
            sdk.onStart();
        }

        @Override
        protected void onResume() {
            super.onResume();
            sdk.onResume();
        }

        @Override
        protected void onPause() {
            super.onPause();
            sdk.onPause();
        }

        @Override
        protected void onStop() {
            super.onStop();
            sdk.onStop();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            sdk.onDestroy();
        }

        @Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            sdk.onNewIntent(intent);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            sdk.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private static <T> CallbackListener<T> print(String job) {
        // Cleared when the listener is built, which happens before the job is called, so await
        // can't pick up the previous job's code.
        lastCode = null;
        return (code, data) -> {
            // An order prints as its id and amount; any other data prints as is.
            Object shown = data instanceof OrderVo
                    ? ((OrderVo) data).getOrderId() + " amount " + ((OrderVo) data).getOrderAmount() : data;
            System.out.println(">> " + job + ": code " + code + ", data \"" + shown + "\"");
            lastCode = code;
        };
    }

    /** Lets the game's main looper run until the last call answers. */
    private static int await() throws InterruptedException {
        // At most 200 rounds of 50 ms, about 10 seconds; each round runs the tasks posted to the
        // main looper, where answers can arrive.
        for (int i = 0; i < 200 && lastCode == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // -1 when nothing answered, which play treats like a failure.
        return lastCode == null ? -1 : lastCode;
    }

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        TelvaToSDKQuick sdk = TelvaToSDKQuick.getInstance();

        sdk.initialization(print("initialization"));
        if (await() != 0) {
            return;
        }
        sdk.login(print("login"));
        if (await() != 0) {
            return;
        }

        ChannelStatisticsVo role = new ChannelStatisticsVo();
        // Type 2 is one of the types passed on to the channel; the wife and friend entries go into
        // the role's friend list.
        role.type = 2;
        role.zoneId = 3;
        role.zoneName = "S3";
        role.roleId = 88;
        role.roleName = "Hero";
        ChannelStatisticsFriendVo wife = new ChannelStatisticsFriendVo();
        wife.roleId = 89;
        wife.isWife = true;
        ChannelStatisticsFriendVo friend = new ChannelStatisticsFriendVo();
        friend.roleId = 90;
        role.friends = Arrays.asList(wife, friend);
        sdk.setChannelStatistics(role);
        System.out.println(">> setChannelStatistics: role 88 reported as a new role");

        System.out.println(">> getChannelType: " + sdk.getChannelType());

        HttpServer orderServer = null;
        // Probes order.url; an IOException means nothing answers there, so a local OrderServer is
        // started at that URL and stopped after the pay answer. When a server already answers,
        // orderServer stays null and that server is left alone.
        try {
            UrlRequest.request(sdk.getOrderurl());
        } catch (IOException e) {
            orderServer = OrderServer.start(sdk.getOrderurl());
        }
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("itemName", "Gem");
        extras.put("itemUnitPrice", "6");
        extras.put("itemCount", "2");
        extras.put("itemId", "1001");
        sdk.pay(extras, print("pay"));
        // The pay result is only printed; exit runs whatever the result was.
        await();
        if (orderServer != null) {
            orderServer.stop(0);
        }

        sdk.exit(print("exit"));
        // exit shows an AlertDialog; pressing OK and running the looper finishes the Activity,
        // which the last line prints.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(">> exit: dialog OK pressed, game finishing: " + game.isFinishing());
    }
}
