/*
 * Drives the two picture-book web pages through their JavaScript bridge the way the page's own
 * script would: a handler call goes to the "_jsbridge" interface, and the answer is read from the
 * last JavaScript the web view evaluated. The listen-page test checks device info, pushing a whole
 * book or one page to the player screen, a barcode scan, and the refusal to push while the robot
 * is offline. The read-page test adds recording, a push that reaches the robot connection, a
 * second scan screen and the page's file input. The calls counter is shared by call, scan and
 * answer. Each call takes the next callback id, and scan reads its answer under the newest id, so
 * scan must directly follow the call that opened the scan screen.
 */
package com.callatro.ilife.content;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.callatro.ilife.R;
import com.callatro.ilife.StandIns;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.ui.MainActivity;
import com.callatro.ilife.ui.activity.HuibenFragment;
import com.callatro.ilife.ui.activity.HuibentinggushiActivity;
import com.callatro.ilife.ui.activity.PlaypushActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.HBCaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/** Jobs 36 and 37: the picture-book pages; their JavaScript bridge is called the way the stand-in's page calls it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class HuibenTest {
    /**
     * Gives each bridge call a fresh callback id "cb_1", "cb_2" and so on. Between a scanBarcode
     * call and scan it still holds that call's id.
     */
    private int calls;

    @Test
    public void listenPagePlaysBooksOnTheRobotAndScans() throws Exception {
        MainActivity main = Content.contentTab("listen@example.com");
        Content.click(main, "听听");
        HuibentinggushiActivity listen = Content.open(HuibentinggushiActivity.class, Content.next());
        BridgeWebView web = listen.findViewById(R.id.test_bridge_webView);
        // books first asserts that the web view loaded exactly this URL, and only then uses the
        // bridge.
        JSONArray books = books(web, Const.HUIBEN_TINGTING);

        assertEquals("CZ1001", JSON.parseObject(call(web, "getHardwareMsg", "")).getString("sn"));
        assertEquals(0, JSON.parseObject(call(web, "getHardwareStatus", "")).getIntValue("status"));
        // A null answer means that no evaluated script carries this call's callback id.
        assertNull("a toast that is no JSON is let be", call(web, "toast", "Loading"));
        // Page -1 sends the whole book, so the player intent's songlist must name every song of
        // the book, in order.
        call(web, "pushMedia", push(books.getJSONObject(0), -1));
        assertEquals(names(books.getJSONObject(0).getJSONArray("songs"), "name"), names(Content.next()));
        // Page 0 sends only the book's first song, merged with the album fields, so the player
        // gets a one-song list.
        call(web, "pushMedia", push(books.getJSONObject(1), 0));
        Intent one = Content.next();
        assertEquals(PlaypushActivity.class.getName(), one.getComponent().getClassName());
        assertEquals(List.of(books.getJSONObject(1).getJSONArray("songs").getJSONObject(0).getString("name")), names(one));

        // scanBarcode answers only once the scan screen returns, so its immediate answer is null;
        // scan completes it.
        assertNull(call(web, "scanBarcode", ""));
        assertEquals("9787500000017", scan(listen, web, CaptureActivity.class, "9787500000017"));

        // Clearing the started intents lets a null from Content.next() below prove that the
        // offline push started nothing.
        Content.clearStarted();
        Content.setRobotOnline(false);
        // The finally block puts the robot back online even when an assertion fails, so later
        // tests start from the same state.
        try {
            // Offline, the status reads 1 where it read 0 above.
            assertEquals(1, JSON.parseObject(call(web, "getHardwareStatus", "")).getIntValue("status"));
            call(web, "pushMedia", push(books.getJSONObject(1), -1));
            assertNull(Content.next());
            assertTrue(ShadowToast.showedToast(listen.getString(R.string.offonline_not_push)));
        } finally {
            Content.setRobotOnline(true);
        }
    }

    @Test
    @Config(shadows = WebViewProvider.class)
    public void readPageRecordsScansChoosesFilesAndPushesToTheRobot() throws Exception {
        MainActivity main = Content.signInOnline("read@example.com", Content.MID);
        HuibenFragment read = new HuibenFragment();   // no screen of the app shows it: hosted here as a tab would
        // commitNow attaches the fragment synchronously, so its view and web view exist on the
        // next line.
        main.getSupportFragmentManager().beginTransaction().add(R.id.contentPanel, read).commitNow();
        BridgeWebView web = read.getView().findViewById(R.id.test_bridge_webView);
        JSONArray books = books(web, Const.HUIBEN_DUSHU);

        assertEquals("CZ1001", JSON.parseObject(call(web, "getHardwareMsg", "")).getString("sn"));
        assertNull("a toast that is no JSON is let be", call(web, "toast", "Loading"));
        // The sleep of 1100 ms lets at least one whole second pass, so the duration reads from
        // "00:01" to "00:09"; under a second it would read "00:00", which the pattern rejects.
        assertEquals("0", call(web, "startRecord", ""));
        Thread.sleep(1100);
        assertTrue(JSON.parseObject(call(web, "stopRecord", "")).getString("duration").matches("00:0[1-9]"));

        // On this page the push reaches the robot connection instead of starting a player screen:
        // a toast shows, then the book's song "name"s must equal the "programName"s of the
        // songlist the robot last received.
        call(web, "pushMedia", push(books.getJSONObject(1), -1));
        assertTrue(ShadowToast.showedToast(main.getString(R.string.online__push)));
        List<String> songs = names(books.getJSONObject(1).getJSONArray("songs"), "name");
        StandIns.waitFor("songs pushed", () -> {
            try {
                return songs.equals(names(JSON.parseArray(Content.lastPush().getSonglist()), "programName"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        assertNull(call(web, "scanBarcode", ""));
        // The read page opens HBCaptureActivity, and its answer is JSON with the scanned code
        // under "code", where the listen page answered with the bare code.
        assertEquals("9787500000024", JSON.parseObject(scan(main, web, HBCaptureActivity.class, "9787500000024")).getString("code"));

        // the page's file input
        Uri[][] chosen = new Uri[1][];
        // The one-element array lets the callback lambda store the chosen URIs. Images supplies
        // the intent that the chrome client starts.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, (ValueCallback<Uri[]>) v -> chosen[0] = v, new Images());
        // The chrome client starts the chooser for a result from the hosting activity, so that
        // activity's shadow holds the request.
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        Uri picture = Uri.parse("content://media/external/images/1");
        // RESULT_OK with the picture as data goes back through FileChooserParams.parseResult,
        // which WebViewProvider supplies here, and ends up in chosen[0].
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
        assertArrayEquals(new Uri[]{picture}, chosen[0]);
    }

    /** The page calls a handler; the answer its callback gets, or null. */
    private String call(BridgeWebView web, String handler, String data) {
        // Pre-increment, so the first call uses "cb_1". send passes the handler name, its data and
        // the callback id, as the page's script does.
        String id = "cb_" + ++calls;
        ((BridgeWebView.JsReceiver) shadowOf(web).getJavascriptInterface("_jsbridge")).send(handler, data, id);
        // Idling the main looper runs the handler and its answering script before answer reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return answer(web, id);
    }

    private static String answer(BridgeWebView web, String id) {
        // The last evaluated script counts as this call's answer only if it contains the id in
        // quotes; otherwise the result is null.
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // The answer is the text after the first comma, without the final character, parsed as
        // JSON. For a script ending in ,"{\"status\":0}") that leaves a quoted string, which
        // JSON.parse turns into the String {"status":0}.
        return js == null || !js.contains("\"" + id + "\"") ? null : (String) JSON.parse(js.substring(js.indexOf(',') + 1, js.length() - 1));
    }

    /** Scans a code on the scan screen the last call opened; the answer that call then gets. */
    private String scan(Activity host, BridgeWebView web, Class<? extends CaptureActivity> screen, String code) {
        // The call that opened the scan screen started it for a result from the host. Its intent
        // opens the screen here and later carries the result back.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        CaptureActivity scanner = Content.open(screen, request.intent);
        // In the scan screen's form, child 1 is the field that takes the code and child 2 submits
        // it. These indexes follow the layout's child order.
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText(code);
        form.getChildAt(2).performClick();
        // The scanner's result intent is delivered to the host as if the screen had finished.
        // Idling then lets the host's handling answer the bridge call.
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The answer is read under the newest callback id, which is the scanBarcode call that
        // opened this screen.
        return answer(web, "cb_" + calls);
    }

    /** The page the web view loads and the books the stand-in's page offers. */
    private static JSONArray books(BridgeWebView web, String url) throws Exception {
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The page is fetched from its URL, and the book array literal is cut out of its "var
        // books = ...;" line. Because . stops at a line end, the greedy group stops at the last
        // semicolon of that line.
        try (InputStream in = new URL(url).openStream()) {
            Matcher m = Pattern.compile("var books = (.*);").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(m.find());
            return JSON.parseArray(m.group(1));
        }
    }

    /** What the page sends for "Play all" of a book (page -1) or "Play" of one of its pages. */
    private static String push(JSONObject book, int page) {
        // The album part carries the book's "ablumid" and "albumName" fields.
        JSONObject album = new JSONObject().fluentPut("ablumid", book.getString("ablumid")).fluentPut("albumName", book.getString("albumName"));
        // With page -1, singleMsg is the whole songs array and ablumidMsg is the album JSON. With
        // page 0, singleMsg is the first song plus the two album fields, and ablumidMsg is "".
        String single = page < 0 ? book.getJSONArray("songs").toJSONString() : new JSONObject(book.getJSONArray("songs").getJSONObject(page)).fluentPutAll(album).toJSONString();
        return new JSONObject().fluentPut("ablumidMsg", page < 0 ? album.toJSONString() : "").fluentPut("singleMsg", single)
                .fluentPut("albumName", book.getString("albumName")).toJSONString();
    }

    private static List<String> names(Intent player) {
        // The serialized extra is turned back into JSON so its entries can be read by
        // "programName", like the robot's pushed list.
        return names(JSON.parseArray(JSON.toJSONString(player.getSerializableExtra("songlist"))), "programName");
    }

    private static List<String> names(JSONArray songs, String field) {
        return songs.stream().map(s -> ((JSONObject) s).getString(field)).collect(Collectors.toList());
    }

    /** Stands in for the device's WebView provider, which reads the file chooser's result. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class WebViewProvider {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            // Gives the data's single URI only for RESULT_OK with data that carries a URI; in
            // every other case it gives null.
            return resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null;
        }
    }

    /** The file input's parameters: one picture. */
    private static class Images extends WebChromeClient.FileChooserParams {
        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        /**
         * Opens images only, without capture. The ACTION_GET_CONTENT intent built here is what the
         * test expects the chrome client to start.
         */
        @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*"); }
    }
}
