/*
 * Drives the login and register screens under Robolectric against an account server that an OkHttp
 * MockWebServer Dispatcher answers, installed with accountServer. Each test opens the flight
 * screen and goes through its not-logged-in popup to LoginActivity with openLogin. It finds the
 * screen's fields and buttons by walking the view tree with collect, then types and clicks.
 * Dispatchers run on the server's thread and record request bodies in concurrent lists that the
 * test thread reads. Conditions given to waitFor turn true only once the app's asynchronous work
 * is done. Login state lives in the DataRepository.INSTANCE singleton, which openLogin resets to
 * logged out before each scenario.
 */
package org.britevel.android;

import static org.britevel.android.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.ext.ExtKtKt;
import com.galbedex.userlib.data.repository.DataRepository;
import com.galbedex.userlib.ui.dialog.VerificateImageDialog;
import com.galbedex.userlib.ui.page.LoginActivity;
import com.galbedex.userlib.ui.page.RegisterActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import holder.NotLoggedInPopupHolder;
import okio.Buffer;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Login (job 1) from the flight screen's account popup: the login screen sends the account and the
 * password's MD5 to the account server (a local one here, that knows one user), a wrong password is
 * refused and leaves the app logged out, the right one logs in, loads the user and opens the flight screen.
 * Register from the login screen: "Get SMS code" shows the server's image code, and the typed code goes with the
 * SMS request (an empty one is refused).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class LoginTest {

    @Test
    public void loginScreenRefusesAWrongPasswordAndLogsInWithTheRightOne() throws Exception {
        // Every login body is kept, so the test can count requests and check the hashed password
        // that was sent.
        List<String> logins = new CopyOnWriteArrayList<>();
        accountServer(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Reading the body drains the recorded buffer, so it is read once here and both
                // branches use this string.
                String body = request.getBody().readUtf8();
                if ("/api/sso/appLogin".equals(request.getPath())) {
                    logins.add(body);
                    // Only loginName "pilot" with a password equal to md5("secret") is accepted,
                    // so the app must send the hash, not the typed text.
                    JsonObject login = JsonParser.parseString(body).getAsJsonObject();
                    if ("pilot".equals(login.get("loginName").getAsString())
                            && ExtKtKt.md5("secret").equals(login.get("password").getAsString())) {
                        return new MockResponse().setBody("{\"success\":true,\"msg\":\"ok\",\"code\":200,\"obj\":"
                                + "{\"id\":\"7\",\"userName\":\"Pilot\",\"loginName\":\"pilot\",\"accessToken\":\"t-123\"}}");
                    }
                    // A refusal carries success false and a msg; the test expects the app to show
                    // that msg as a toast.
                    return new MockResponse().setBody("{\"success\":false,\"msg\":\"wrong password\",\"code\":2001,\"obj\":null}");
                }
                // User info is answered only when the request names "pilot"; any other body gets
                // the 404 below, and getUserInfo would stay null.
                if ("/api/appUserInfo".equals(request.getPath()) && body.contains("\"loginName\":\"pilot\"")) {
                    return new MockResponse().setBody("{\"success\":true,\"msg\":\"ok\",\"code\":200,\"obj\":"
                            + "{\"loginName\":\"pilot\",\"telephone\":\"123\",\"userName\":\"Pilot\"}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        Activity flight = openFlightScreen();
        LoginActivity login = openLogin(flight);
        shot(login, "login");

        List<EditText> fields = new ArrayList<>();
        List<Button> buttons = new ArrayList<>();
        // collect gathers views in depth-first child order. The test relies on that order: the
        // first field is the account and the second the password; the first button is Log in and
        // the second Register.
        collect(login.getWindow().getDecorView(), fields, buttons);
        assertEquals(2, fields.size());
        Button logIn = buttons.get(0);
        assertEquals("Log in", logIn.getText().toString());

        fields.get(0).setText("pilot");
        fields.get(1).setText("wrong");
        logIn.performClick();
        // the server's refusal is shown, and nothing else happens
        waitFor(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        // A single request proves the refused click was not retried.
        assertEquals(1, logins.size());
        assertTrue(logins.get(0), logins.get(0).contains("\"password\":\"" + ExtKtKt.md5("wrong") + "\""));
        assertFalse(DataRepository.INSTANCE.isLogin());
        // The token is still the empty string openLogin saved, since the refusal stored nothing.
        assertEquals("", DataRepository.INSTANCE.getToken());
        assertEquals(null, shadowOf(login).getNextStartedActivity());

        fields.get(1).setText("secret");
        logIn.performClick();
        // The user info is saved only after the user-info call answers, so waiting on it covers
        // the whole login chain.
        waitFor(() -> DataRepository.INSTANCE.getUserInfo() != null);
        assertTrue(DataRepository.INSTANCE.isLogin());
        assertEquals("t-123", DataRepository.INSTANCE.getToken());
        assertEquals("Pilot", DataRepository.INSTANCE.getUserInfo().getUserName());
        // logged in, the login screen goes on to the flight screen
        assertNotNull(startedScreen(login, flight.getClass()));
    }

    @Test
    public void registerAsksAnImageCodeAndSendsItWithTheSmsRequest() throws Exception {
        List<String> smsRequests = new CopyOnWriteArrayList<>();
        List<String> captchas = new CopyOnWriteArrayList<>();
        // A blank 60x20 bitmap is encoded as PNG into an Okio Buffer to serve as the server's
        // image code.
        Bitmap picture = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
        Buffer png = new Buffer();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png.outputStream());
        accountServer(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/api/sso/getCaptcha?clientId=")) {
                    // Each picture request's clientId is recorded; the SMS request must later
                    // carry the one from the latest picture.
                    captchas.add(request.getRequestUrl().queryParameter("clientId"));
                    // Each response gets a clone, because sending a body drains the buffer it was
                    // given; without it a second picture request would get nothing.
                    return new MockResponse().setHeader("Content-Type", "image/png").setBody(png.clone());
                }
                if ("/api/sso/getSmsCode".equals(request.getPath())) {
                    smsRequests.add(request.getBody().readUtf8());
                    return new MockResponse().setBody("{\"success\":true,\"msg\":\"ok\",\"code\":200,\"obj\":null}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        LoginActivity login = openLogin(openFlightScreen());
        List<Button> buttons = new ArrayList<>();
        collect(login.getWindow().getDecorView(), new ArrayList<>(), buttons);
        assertEquals("Register", buttons.get(1).getText().toString());
        buttons.get(1).performClick();
        // The register screen is built from the intent the login screen started, as the app would
        // open it.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, startedScreen(login, RegisterActivity.class)).setup().get();
        List<EditText> fields = new ArrayList<>();
        // The button list is cleared so that its indexes refer only to the register screen; the
        // field list is new.
        buttons.clear();
        collect(register.getWindow().getDecorView(), fields, buttons);
        fields.get(0).setText("13800000000");
        Button getSmsCode = buttons.get(0);

        // the image code's dialog shows the server's picture; an empty code is refused and asks nothing
        getSmsCode.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VerificateImageDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue("the image code dialog shows", ShadowDialog.getLatestDialog() instanceof VerificateImageDialog);
        VerificateImageDialog dialog = (VerificateImageDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A bitmap behind the dialog's image view shows that the server's PNG was decoded and
        // displayed.
        assertNotNull(((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.iv_verificate)).getDrawable()).getBitmap());
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Runs the main-thread work that posts the refusal toast.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast(register.getString(R.string.imagecode_empty_remind)));

        // a typed code goes with the SMS request, for the picture it answers
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // one picture each 5 s
        getSmsCode.performClick();
        // The same dialog instance is shown again, so the views found on it stay valid.
        waitFor(() -> dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edit_content)).setText("ab12");
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> !smsRequests.isEmpty());
        // Exactly one SMS request, so the earlier empty confirm sent none.
        assertEquals(1, smsRequests.size());
        JsonObject sms = JsonParser.parseString(smsRequests.get(0)).getAsJsonObject();
        assertEquals("ab12", sms.get("captcha").getAsString());
        assertEquals("13800000000", sms.get("telephone").getAsString());
        // The clientId must be that of the last picture fetched, because the code typed answers
        // that picture.
        assertEquals(captchas.get(captchas.size() - 1), sms.get("clientId").getAsString());
        waitFor(() -> register.getString(R.string.sent_remind).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(register.getString(R.string.sent_remind), ShadowToast.getTextOfLatestToast());
    }

    /** The flight screen's account corner: not logged in, its popup offers to log in; the login screen it opens. */
    private static LoginActivity openLogin(Activity flight) throws Exception {
        // DataRepository.INSTANCE is shared by all tests, so each starts logged out, with an empty
        // token and no user.
        DataRepository.INSTANCE.saveLogin(false);
        DataRepository.INSTANCE.saveToKen("");
        DataRepository.INSTANCE.saveUserInfo(null);
        online();
        flight.findViewById(R.id.flight_ly_user).performClick();
        // The account-corner click fills NotLoggedInPopupHolder.notLoggedInUi, whose log-in entry
        // is clicked here.
        NotLoggedInPopupHolder.notLoggedInUi.getMTvLogoedin().performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        // The positive button confirms going to the login screen; idling then lets the start of
        // the activity run.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return Robolectric.buildActivity(LoginActivity.class, startedScreen(flight, LoginActivity.class)).setup().get();
    }

    /**
     * Depth-first walk in child order. EditText and Button are checked before ViewGroup, and
     * neither is a ViewGroup, so the walk stops at them. Any Button subclass, such as a CheckBox,
     * lands in buttons.
     */
    private static void collect(View view, List<EditText> fields, List<Button> buttons) {
        if (view instanceof EditText) {
            fields.add((EditText) view);
        } else if (view instanceof Button) {
            buttons.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), fields, buttons);
            }
        }
    }
}
