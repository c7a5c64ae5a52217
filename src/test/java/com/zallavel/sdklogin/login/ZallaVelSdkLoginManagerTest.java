/*
 * Drives the login SDK screens against a local PlatformServer started before each test. open, next
 * and back build each started screen as a real Robolectric activity and pass its result back the
 * way the calling screen would receive it. Replies from the server arrive on other threads, so
 * checks that depend on a reply wait with Await.until. Login results reach the uid and token
 * fields through the listener given to startLogin. The tests also check which account and password
 * the DataCache keeps after successful and refused requests.
 */
package com.zallavel.sdklogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.gson.Gson;
import com.zallavel.Await;
import com.zallavel.sdklogin.R;
import com.zallavel.sdklogin.activitys.ChangePwdActivity;
import com.zallavel.sdklogin.activitys.GoogleLoginActivity;
import com.zallavel.sdklogin.activitys.PlatformLoginActivity;
import com.zallavel.sdklogin.activitys.PlatformRegistActivity;
import com.zallavel.sdklogin.activitys.QuickRegisterActivity;
import com.zallavel.sdklogin.beans.ResultMessage;
import com.zallavel.sdklogin.configs.AppConfig;
import com.zallavel.sdklogin.database.DataCache;
import com.zallavel.sdklogin.httputils.HttpUtils;
import com.zallavel.sdkpay.beans.PayResultMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import platformserver.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class ZallaVelSdkLoginManagerTest {
    /**
     * The manager is a singleton shared by all tests in the class; setUp re-inits it with a new
     * activity each time.
     */
    private final ZallaVelSdkLoginManager manager = ZallaVelSdkLoginManager.getInstance();
    private final PlatfromConfig config = new PlatfromConfig("1001", "oauth");
    private Activity game;
    private String uid;
    private String token;

    @Before
    public void setUp() {
        // Each test points AppConfig.doMain at the address the server start returns, so requests
        // go to the local server.
        AppConfig.doMain = PlatformServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        manager.initSdk(game, config);
    }

    @Test
    public void loginChecksRefusesAndCaches() {
        // Registers over HTTP directly, so the login screen starts with nothing cached for this
        // account.
        String id = register("player01", "secret1");
        PlatformLoginActivity login = open();
        // "abc" is refused before any request: the toast is checked without waiting, and the
        // progress layout stays gone.
        login(login, "abc", "secret1");
        assertEquals(login.getString(R.string.sdk_tip_act_6c), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.findViewById(R.id.progressBarLayout).getVisibility());
        login(login, "player01", "secret1");
        // The login result reaches the listener through manager.onActivityResult, which sets uid
        // and token.
        back(game, login);
        assertEquals(id, uid);
        assertNotNull(token);
        login = open();
        // A successful login caches account and password, and the next login screen is prefilled
        // from the cache.
        assertEquals("player01", text(login, R.id.account));
        assertEquals("secret1", text(login, R.id.password));
        // a refused login keeps the cached password
        login(login, "player01", "wrong12");
        // The refusal comes from the server, so the test waits for its toast.
        Await.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("secret1", text(open(), R.id.password));
    }

    @Test
    public void registerThenLogin() {
        PlatformLoginActivity login = open();
        PlatformRegistActivity reg = next(login, R.id.btn_register, PlatformRegistActivity.class);
        fill(reg, R.id.regist_account, "newbie01");
        fill(reg, R.id.regist_pwd1, "secret1");
        // Mismatched passwords are refused on the screen with a toast, without waiting for a
        // request.
        fill(reg, R.id.regist_pwd2, "secret2");
        reg.findViewById(R.id.btn_register).performClick();
        assertEquals(reg.getString(R.string.sdk_tip_pwd_inc), ShadowToast.getTextOfLatestToast());
        fill(reg, R.id.regist_pwd2, "secret1");
        reg.findViewById(R.id.btn_register).performClick();
        back(login, reg);
        // The register result fills the new account into the login screen.
        assertEquals("newbie01", text(login, R.id.account));
        login.findViewById(R.id.btn_login).performClick();
        back(game, login);
        assertNotNull(uid);
        // a refused register (name taken) keeps the cached account and password
        reg = next(open(), R.id.btn_register, PlatformRegistActivity.class);
        fill(reg, R.id.regist_account, "newbie01");
        fill(reg, R.id.regist_pwd1, "other12");
        fill(reg, R.id.regist_pwd2, "other12");
        reg.findViewById(R.id.btn_register).performClick();
        Await.until(() -> "账号已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("secret1", text(open(), R.id.password));
    }

    @Test
    public void quickRegisterGivesUidAndToken() {
        PlatformLoginActivity login = open();
        QuickRegisterActivity quick = next(login, R.id.btn_quickregister, QuickRegisterActivity.class);
        // Quick register needs no input; its result passes back through login to the game.
        quick.findViewById(R.id.btn_register).performClick();
        back(login, quick);
        back(game, login);
        assertNotNull(uid);
        assertNotNull(token);
    }

    @Test
    public void changePasswordThenLogin() {
        String id = register("changer1", "oldpwd1");
        PlatformLoginActivity login = open();
        ChangePwdActivity change = next(login, R.id.btn_changlepwd, ChangePwdActivity.class);
        fill(change, R.id.regist_account, "changer1");
        fill(change, R.id.regist_oldPwd, "badpwd1");
        fill(change, R.id.regist_newPwd, "newpwd1");
        change.findViewById(R.id.btn_register).performClick();
        Await.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The account was registered over HTTP, so no password is cached, and the refused change
        // must leave it empty.
        assertEquals("", DataCache.getInstance().getString(AppConfig.SP_ZALLAVEL_PWD, ""));
        fill(change, R.id.regist_oldPwd, "oldpwd1");
        change.findViewById(R.id.btn_register).performClick();
        back(login, change);
        // A successful change fills the new password into the login screen.
        assertEquals("newpwd1", text(login, R.id.password));
        login(login, "changer1", "newpwd1");
        back(game, login);
        assertEquals(id, uid);
    }

    @Test
    public void facebookLogin() {
        PlatformLoginActivity login = open();
        login.findViewById(R.id.btn_facebook).performClick();
        // Without the "com.facebook.katana" package installed, the button only shows a toast;
        // after adding it, the click starts an activity whose result is fed back.
        assertEquals("请安装Facebook", ShadowToast.getTextOfLatestToast());
        shadowOf(login.getPackageManager()).addPackage("com.facebook.katana");
        login.findViewById(R.id.btn_facebook).performClick();
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_OK,
                LoginManager.answer("fbtoken", "{\"id\":\"7\",\"name\":\"Li\",\"email\":\"li@mail.test\"}"));
        back(game, login);
        assertNotNull(uid);
        assertNotNull(token);
    }

    @Test
    public void googleLoginAfterCancel() {
        PlatformLoginActivity login = open();
        GoogleLoginActivity google = next(login, R.id.btn_google, GoogleLoginActivity.class);
        // A cancelled result shows the login-fail toast and finishes the Google screen, which is
        // then handed back to login.
        shadowOf(google).receiveResult(shadowOf(google).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(login.getString(R.string.sdk_tip_login_fail), ShadowToast.getTextOfLatestToast());
        back(login, google);
        google = next(login, R.id.btn_google, GoogleLoginActivity.class);
        shadowOf(google).receiveResult(shadowOf(google).getNextStartedActivity(), Activity.RESULT_OK,
                GoogleSignIn.answer("kim@mail.test"));
        back(login, google);
        back(game, login);
        assertNotNull(uid);
        assertNotNull(token);
    }

    @Test
    public void silentLoginKeepsDeviceAccount() {
        DataCache cache = DataCache.getInstance();
        // Silent login is expected to cache "sid" and "suid"; after "suid" is cleared, a second
        // silent login must restore the same pair rather than create a new account.
        manager.initSigleSdk(game, config);
        Await.until(() -> cache.getString("suid", null) != null);
        String sid = cache.getString("sid", null);
        String suid = cache.getString("suid", null);
        cache.setString("suid", null);
        manager.initSigleSdk(game, config);
        Await.until(() -> cache.getString("suid", null) != null);
        assertEquals(sid, cache.getString("sid", null));
        assertEquals(suid, cache.getString("suid", null));
    }

    /**
     * Posts username and password to AppConfig.REGISTER and waits for the body; Await.until fails
     * after 10 s if no reply comes.
     */
    private String register(String name, String pwd) {
        Map<String, String> params = new HashMap<>();
        params.put("username", name);
        params.put("password", pwd);
        String[] body = new String[1];
        HttpUtils.doPost(params, AppConfig.REGISTER, (ok, json) -> body[0] = json);
        Await.until(() -> body[0] != null);
        return new Gson().fromJson(body[0], ResultMessage.class).getData().getUserId();
    }

    private PlatformLoginActivity open() {
        // Clearing uid keeps a previous test's login from satisfying this test's asserts.
        uid = null;
        manager.startLogin(new LoginLinstener() {
            @Override
            public void loginLisetnerSuccess(String u, String t) {
                uid = u;
                token = t;
            }

            @Override
            public void IssueOrders(PayResultMessage payResultMessage) {
            }
        });
        // getNextStartedActivity takes the intent startLogin fired from the game activity and
        // removes it from the queue.
        return Robolectric.buildActivity(PlatformLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    private <T extends Activity> T next(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        // peek leaves the intent queued, so back can later take it with getNextStartedActivity
        // when it delivers the result.
        return Robolectric.buildActivity(screen, shadowOf(from).peekNextStartedActivity()).setup().get();
    }

    // waits until the screen finishes, then hands its result to the one that started it
    private void back(Activity from, Activity screen) {
        // Waits for the screen to finish; a screen that never finishes fails after 10 s.
        Await.until(screen::isFinishing);
        int code = shadowOf(screen).getResultCode();
        Intent data = shadowOf(screen).getResultIntent();
        if (from == game) {
            // The game activity is a plain Activity, so its result is routed by hand into the
            // manager with the login request code.
            manager.onActivityResult(AppConfig.LOGIN_REQUEST_CODE, code, data);
        } else {
            shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivity(), code, data);
        }
    }

    private static void login(Activity login, String account, String pwd) {
        fill(login, R.id.account, account);
        fill(login, R.id.password, pwd);
        login.findViewById(R.id.btn_login).performClick();
    }

    private static void fill(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }
}
