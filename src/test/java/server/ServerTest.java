/*
 * Each test starts its own server and sends form-encoded POSTs to its two API dialects, chase and
 * muggy, through helpers that parse every reply as JSON. A reply's integer "code" is 1 on success,
 * with the payload under "data". Other code values are asserted for bad ids, unknown routes and
 * empty results. Tests build state by calling endpoints in order (log in, watch ads, like, unlock)
 * and then read it back. One test sets the server.skin system property, which tearDown clears.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ServerTest {

    /**
     * Replaced before every test by setUp and stopped after it by tearDown.
     */
    Server server;

    @Before
    public void setUp() throws Exception {
        // Port 0 is passed and every URL is built from the bases the server reports, so no test
        // relies on a fixed port.
        server = Server.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
        // The property is JVM-wide, so clearing it keeps the muggy skin set in one test from
        // changing the answers of later tests.
        System.clearProperty("server.skin");
    }

    /**
     * Writes the form as a UTF-8 body and parses the reply as a JsonObject, so error replies must
     * have JSON bodies too.
     */
    static JsonObject post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection.getInputStream throws for status 400 and above, so the body of an
        // error reply is read from the error stream.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
    }

    JsonObject chase(String path, String form) throws Exception {
        return post(server.getChaseBase() + path, form);
    }

    JsonObject muggy(String path, String form) throws Exception {
        return post(server.getMuggyBase() + path, form);
    }

    static int code(JsonObject answer) {
        return answer.get("code").getAsInt();
    }

    static JsonObject data(JsonObject answer) {
        // The whole reply is the assertion message, so a failure shows what the server actually
        // sent.
        assertEquals(answer.toString(), 1, code(answer));
        return answer.getAsJsonObject("data");
    }

    /**
     * A page past the end has no "list" member, so the test for that case checks has("list")
     * instead of calling this.
     */
    static JsonArray list(JsonObject answer) {
        return data(answer).getAsJsonArray("list");
    }

    static String text(JsonObject answer, String field) {
        return data(answer).get(field).getAsString();
    }

    /**
     * Each dialect's login takes a different field (api_version or equipment), but both put the
     * new id under "userid".
     */
    String login(boolean chase) throws Exception {
        return text(chase ? chase("user/guest_login", "api_version=20190428") : muggy("user/guest_login", "equipment=x"), "userid");
    }

    @Test
    public void eachDialectAnswersItsOwnConfigAndTheSkinSettingChoosesTheSkin() throws Exception {
        JsonObject config = data(chase("user/get_config", ""));
        assertEquals(5, config.getAsJsonArray("tabs").size());
        assertEquals("1", config.get("switch_package_40200").getAsString());
        assertEquals("topon", config.getAsJsonObject("ad_code_config").getAsJsonArray("ad_reward").get(0).getAsJsonObject().get("ad_source").getAsString());
        // The next request already sees the new value, so the skin is expected to be read per
        // request, not fixed at start.
        System.setProperty("server.skin", "muggy");
        assertEquals("0", text(chase("user/get_config", ""), "switch_package_40200"));
        JsonObject muggy = data(muggy("user/get_config", ""));
        assertEquals("3", muggy.getAsJsonArray("tabs").get(0).getAsJsonObject().get("target_id").getAsString());
        assertTrue(muggy.getAsJsonObject("strings").get("movie_try").getAsString().contains("%s"));
        // video_list is absent from the muggy dialect, which reports this as code 404 inside a
        // JSON body.
        assertEquals(404, code(muggy("user/video_list", "")));
    }

    @Test
    public void guestLoginsMakeUsersAndFindThemAgain() throws Exception {
        String first = login(true);
        assertNotEquals(first, login(true));
        // Logging in with an existing userid returns that same id instead of making a new user.
        assertEquals(first, text(chase("user/guest_login", "userid=" + first), "userid"));
        assertEquals("0", text(chase("user/get_user_info", "userid=" + first), "is_vip"));
        assertEquals(1102, code(chase("user/get_user_info", "userid=nobody")));
        // A muggy login with an empty form still succeeds, and a new user starts with remain_num
        // 3.
        assertEquals("3", text(muggy("user/guest_login", ""), "remain_num"));
    }

    @Test
    public void rewardedAdsMakeAChaseUserVipAtConfigNum() throws Exception {
        String user = login(true);
        for (int i = 0; i < 2; i++) {
            chase("user/video_adv_new", "userid=" + user + "&video_id=1&type=1");
        }
        // After two rewarded ads the user is still not VIP; the third brings look_num to 3, and
        // only then does is_vip become 1.
        assertEquals("0", text(chase("user/get_user_info", "userid=" + user), "is_vip"));
        chase("user/video_adv_new", "userid=" + user + "&video_id=1&type=1");
        JsonObject info = data(chase("user/get_user_info", "userid=" + user));
        assertEquals("3", info.get("look_num").getAsString());
        assertEquals("1", info.get("is_vip").getAsString());
        // A fresh user still has look_num 0, so ad counts are kept per user.
        assertEquals("0", text(chase("user/get_user_info", "userid=" + login(true)), "look_num"));
    }

    @Test
    public void vipRecordsBringMuggyRemainNumToZero() throws Exception {
        String user = login(false);
        // remain_num starts at 3, so four records would go to -1; the expected 0 means it stops at
        // zero.
        for (int i = 0; i < 4; i++) {
            muggy("trial/addVipNumRecord", "userid=" + user + "&ad_type=reward");
        }
        assertEquals("0", text(muggy("user/get_user_info", "userid=" + user), "remain_num"));
    }

    @Test
    public void videoListsAreFilteredAndPaged() throws Exception {
        JsonArray first = list(chase("user/video_list", "type=1&page=1"));
        // Type 1 gives 4 items on page 1 and 1 on page 2, so pages hold 4 items and type 1 has 5
        // videos.
        assertEquals(4, first.size());
        assertEquals("1", first.get(0).getAsJsonObject().get("type").getAsString());
        assertEquals(1, list(chase("user/video_list", "type=1&page=2")).size());
        assertFalse(data(chase("user/video_list", "type=1&page=3")).has("list"));
        assertEquals(3, list(chase("user/video_list", "type=2&page=1")).size());
        JsonObject anchor = data(chase("user/anchor_one", "to_userid=202"));
        assertEquals("Mia", anchor.get("nickname").getAsString());
        // The anchor's own list has 4 items, and page 2 of its video list has 1 more, matching the
        // page size of 4.
        assertEquals(4, anchor.getAsJsonArray("list").size());
        assertEquals(1, list(chase("user/anchor_video_list", "to_userid=202&page=2")).size());
        assertEquals(2, list(chase("user/anchor_album_list", "to_userid=201&page=1")).size());
        // Anchor 203 gives 3007 on both its video and album lists.
        assertEquals(3007, code(chase("user/anchor_video_list", "to_userid=203&page=1")));
        assertEquals(3007, code(chase("user/anchor_album_list", "to_userid=203&page=1")));
    }

    @Test
    public void videoOneCountsViewsAndVideoUpCountsOneLikePerUser() throws Exception {
        String user = login(true);
        JsonObject video = data(chase("user/video_one", "id=2&userid=" + user));
        assertEquals("Lena", video.get("nickname").getAsString());
        assertEquals("341", video.get("num").getAsString());
        assertEquals(3008, code(chase("user/video_one", "id=999")));
        assertEquals("1", text(chase("user/video_up", "video_id=2&userid=" + user), "up"));
        // A second like by the same user is ignored, so up_num stays at 41 and up stays 1.
        chase("user/video_up", "video_id=2&userid=" + user);
        JsonObject liked = data(chase("user/video_one", "id=2&userid=" + user));
        assertEquals("41", liked.get("up_num").getAsString());
        assertEquals("1", liked.get("up").getAsString());
        // A different user sees up as 0, so likes are tracked per user.
        assertEquals("0", text(chase("user/video_one", "id=2&userid=" + login(true)), "up"));
    }

    @Test
    public void unlockRaisesProgressUntilTheFilmIsUnlockedForThatUserOnly() throws Exception {
        String user = login(true);
        String other = login(true);
        JsonObject step = data(chase("trial/unlockFullLive", "liveid=101&ad_type=reward&userid=" + user));
        // Each rewarded unlock adds 0.25: one call gives 0.25 and four give 1.0, which is when
        // getDetail reports unlocked 1.
        assertEquals("0.25", step.get("progress").getAsString());
        assertEquals("0", text(chase("trial/getDetail", "liveid=101&userid=" + user), "unlocked"));
        for (int i = 0; i < 3; i++) {
            step = data(chase("trial/unlockFullLive", "liveid=101&ad_type=reward&userid=" + user));
        }
        assertEquals("1.0", step.get("progress").getAsString());
        JsonObject detail = data(chase("trial/getDetail", "liveid=101&userid=" + user));
        assertEquals("1", detail.get("unlocked").getAsString());
        assertEquals(2, detail.getAsJsonArray("comment").size());
        assertEquals(2, detail.getAsJsonArray("barrage").size());
        // Progress is per user: another chase user and a new muggy user both still see unlocked 0.
        assertEquals("0", text(chase("trial/getDetail", "liveid=101&userid=" + other), "unlocked"));
        assertEquals("0", text(muggy("trial/getDetail", "liveid=101&userid=" + login(false)), "unlocked"));
        assertEquals(3007, code(muggy("trial/getDetail", "liveid=999")));
        // Without a userid, unlockFullLive answers 1102.
        assertEquals(1102, code(muggy("trial/unlockFullLive", "liveid=101")));
    }

    @Test
    public void liveListIsFilteredAndChangeGivesTheNextBatch() throws Exception {
        String user = "userid=" + login(false);
        JsonArray first = list(muggy("trial/getLiveList", user + "&type=All&tag=All&change=0"));
        JsonArray next = list(muggy("trial/getLiveList", user + "&type=All&tag=All&change=1"));
        assertEquals(4, first.size());
        // All/All has 7 entries, handed out as a batch of 4 and then a batch of 3.
        assertEquals(3, next.size());
        assertNotEquals(first.get(0), next.get(0));
        // A second change=1 wraps back to the first batch.
        assertEquals(first, list(muggy("trial/getLiveList", user + "&type=All&tag=All&change=1")));
        JsonArray comedies = list(muggy("trial/getLiveList", user + "&type=Comedy&tag=Hot&change=0"));
        assertEquals(2, comedies.size());
        // Image URLs point at this local server, so they can be opened within the test.
        assertTrue(comedies.get(0).getAsJsonObject().get("image").getAsString().startsWith("http://127.0.0.1:"));
        assertEquals(3007, code(muggy("trial/getLiveList", "type=Comedy&tag=Nope&change=0")));
    }

    @Test
    public void viewsAreRecorded() throws Exception {
        assertEquals("1201", text(chase("trial/addUserLiveRecord", "liveid=101"), "look_num"));
        // The view added through the chase route shows in the muggy detail, so both dialects share
        // one view count.
        assertEquals("1201", text(muggy("trial/getDetail", "liveid=101"), "look_num"));
        // The uv.json URL is made by replacing "api/" in the chase base, so that base must contain
        // "api/"; this request is a plain GET.
        HttpURLConnection uv = (HttpURLConnection) new URL(server.getChaseBase().replace("api/", "uv.json?data=x&site_id=1")).openConnection();
        // The substring check needs the server to write "code":1 with no space after the colon.
        assertTrue(new String(uv.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":1"));
    }

    @Test
    public void friendPhotoAndCinemaPagesComeFromTheData() throws Exception {
        String user = "userid=" + login(true);
        assertTrue(text(chase("user/blind_girlfriend_box_home", user), "img1").endsWith(".png"));
        // Two calls in a row give different weixin values, so each call picks one anew.
        assertNotEquals(text(chase("user/blind_girlfriend_box", user), "weixin"), text(chase("user/blind_girlfriend_box", user), "weixin"));
        assertEquals(3, list(chase("user/beauty_photo", user)).size());
        assertTrue(text(chase("user/beauty_photo_download", user), "download_url").startsWith("http://127.0.0.1:"));
        assertEquals(7, list(chase("user/private_cinema", user)).size());
        assertEquals(0, list(muggy("user/video_guide", "num=1")).size());
        // The first photo URL is fetched directly to check that the server serves it as image/png.
        HttpURLConnection image = (HttpURLConnection) new URL(list(chase("user/beauty_photo", user)).get(0).getAsJsonObject().get("img").getAsString()).openConnection();
        assertEquals("image/png", image.getContentType());
    }
}
