/*
 * Example game screen: plays the game's part and stands in for the SDK's sign-in and init, which are not rebuilt.
 * It starts the stand-in platform server on its data file (system property example.data), sets what sign-in and init
 * leave in ValnonorSDKAppService for the user named by example.user, and shows the float ball.
 */
package com.valnonor.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.LogoutcallBack;
import com.valnonor.sdk.domain.RoleInfo;
import com.valnonor.sdk.domain.UserInfo;
import com.valnonor.sdk.floatwindow.FloatWindowManager;
import com.valnonor.stub.PlatformServer;

import java.io.File;
import java.io.IOException;

public class ExampleActivity extends Activity {
    public static PlatformServer server;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File data = new File(System.getProperty("example.data", "stubs/data/example-data.json"));
        try {
            if (server == null) {
                server = new PlatformServer(data);
                System.setProperty("valnonor.base.url", server.baseUrl());
            } else {
                server.load(data);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // what sign-in and init leave
        ValnonorSDKAppService.userInfo = new UserInfo();
        ValnonorSDKAppService.userInfo.username = System.getProperty("example.user", "player1");
        ValnonorSDKAppService.gameId = "1001";
        ValnonorSDKAppService.roleInfo = new RoleInfo("青锋", "36", "双线一区");
        ValnonorSDKAppService.bannerUrl1 = server.baseUrl() + "files/banner.png";
        ValnonorSDKAppService.bannerUrl2 = server.baseUrl() + "files/banner.png";
        ValnonorSDKAppService.couponSwitch = 1;
        ValnonorSDKAppService.showFloatSetting = true;
        ValnonorSDKAppService.floatEnabled = true;
        ValnonorSDKAppService.loggedIn = true;
        ValnonorSDKAppService.switchingAccount = false;
        FloatWindowManager.logoutListener = new FloatWindowManager.LogoutListener() {
            @Override
            public void logoutSuccess(LogoutcallBack logoutcallBack) {
                Toast.makeText(ExampleActivity.this, logoutcallBack.username + " 已退出", Toast.LENGTH_SHORT).show();
            }
        };
        FloatWindowManager.showFloat(this);
    }
}
