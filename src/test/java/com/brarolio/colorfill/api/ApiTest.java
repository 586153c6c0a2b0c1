/*
 * Sends the app's request classes through TestSupport.send and checks the parsed replies. The
 * first test is a full account round trip: registration with an avatar, sign-in with the right
 * password and with a wrong one, and a profile read. The other tests check the error codes for a
 * reply that is not JSON (-1000) and for a host that cannot be reached (-1). A refused sign-in
 * still comes back with errorCode 0 but a non-zero status, so status carries the server's verdict.
 */
package com.brarolio.colorfill.api;

import android.os.Looper;

import com.brarolio.colorfill.data.UserProfile;
import com.brarolio.colorfill.utils.AndroidUtils;
import com.brarolio.colorfill.utils.CipherUtils;
import com.hisrv.lib.net.HttpRequest;
import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.brarolio.colorfill.TestSupport.fetch;
import static com.brarolio.colorfill.TestSupport.send;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The app's own requests against the stub server, as the sign-up, sign-in and profile screens send them. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    @Test
    public void signUpWithAvatarThenSignInAndReadProfile() throws Exception {
        // The avatar is random bytes so that the final byte-for-byte comparison cannot pass by
        // chance against some default image.
        byte[] avatar = new byte[3000];
        new Random().nextBytes(avatar);
        File file = File.createTempFile("avatar", ".png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(avatar);
        out.close();
        // The nanosecond clock gives each run a new address, so registration never meets an
        // account left by an earlier run.
        String email = "user" + System.nanoTime() + "@example.com";
        UserProfile profile = new UserProfile();
        profile.author = "Tester";
        // The avatar goes out as a local file path in ownerTid; the profile read later says where
        // to fetch it in ownerName.
        profile.ownerTid = file.getPath();

        // The password is sent encrypted at sign-up but as sha1Pair with AppInfo's salt at
        // sign-in, and the test expects both forms to reach the same account.
        RegisterResponse reg = (RegisterResponse) send(new RegisterRequest(profile, 6, email, CipherUtils.encrypt("pass1234", ""), null));
        assertEquals(0, reg.errorCode);
        assertEquals(0, reg.status);
        assertNotNull(reg.uid);

        LoginResponse login = (LoginResponse) send(new LoginRequest(6, email, AndroidUtils.sha1Pair("pass1234", AppInfo.getSaltSecretPass())));
        assertEquals(0, login.errorCode);
        assertEquals(0, login.status);
        assertEquals(reg.uid, login.uid);

        LoginResponse wrong = (LoginResponse) send(new LoginRequest(6, email, AndroidUtils.sha1Pair("wrong", AppInfo.getSaltSecretPass())));
        assertEquals(0, wrong.errorCode);
        assertNotEquals(0, wrong.status);
        assertNotNull(wrong.reason);

        UserInfoResponse info = (UserInfoResponse) send(new UserInfoRequest(reg.uid));
        assertEquals(0, info.errorCode);
        assertEquals(reg.uid, info.userInfo.title);
        assertEquals("Tester", info.userInfo.author);
        assertArrayEquals(avatar, fetch(info.userInfo.ownerName));
    }

    @Test
    public void htmlWhereJsonIsExpectedGivesParseError() throws Exception {
        // An HTML page arriving where JSON is expected must come back as errorCode -1000 rather
        // than being thrown.
        Response r = send(new ProductDetailPageRequest(1, "13", null, null, "CN"));
        assertEquals(-1000, r.errorCode);
    }

    @Test
    public void noServerGivesNetworkError() throws Exception {
        // A host name stubs/hosts knows, on a port nothing listens on.
        Response r = send(new SignedUrlRequest("http://api.colorshare.example:1/momi/user/getUserInfo.action"));
        // -1 is the network-failure code, distinct from the -1000 parse failure, so a caller can
        // tell an absent server from a bad reply.
        assertEquals(-1, r.errorCode);
    }


}
