/*
 * Exercises the personal-information screen against a stub server: each profile field is changed
 * through its own control, child screen or picker dialog, and the test checks that the stub stored
 * it on the logged-in user and that a newly opened screen shows it again. Child screens opened for
 * a result are started by hand, and their results handed back to the parent with giveBack. The
 * tags test repeats this over two levels, the tag picker and the add-tag screen it opens.
 */
package com.talvozo.shanyueshenghuo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.ui.user.activity.PersonalinformationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** U2 edit the profile, U3 personal tags. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The user returned by Screens.login(1); field reads the server's saves through it, so the
     * tests expect it to change as the stub stores the profile.
     */
    private JsonObject me;

    @Before
    public void setUp() throws Exception {
        Screens.server("data/user-profile.json");
        // The gallery is reset before any screen opens it.
        Screens.freshGallery();
        me = Screens.login(1);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String field(String name) {
        // A missing field reads as an empty string, so it matches only an empty label.
        return me.has(name) ? me.get(name).getAsString() : "";
    }

    private static Activity openProfile() {
        Activity profile = Screens.start(new Intent(RuntimeEnvironment.getApplication(), PersonalinformationActivity.class));
        // The screen counts as loaded once the stored nickname appears in its nickname label.
        assertTrue(Screens.waitFor(() -> "小林".equals(text(profile, R.id.user_nike)), 3000));
        return profile;
    }

    /** Starts the child screen that the parent opened for a result; answers it and its request. */
    private static Activity child(Activity parent, ShadowActivity.IntentForResult[] opened) {
        // The request is handed out through the one-slot array so giveBack can answer it later.
        opened[0] = MeScreens.nextForResult(parent);
        return Screens.start(opened[0].intent);
    }

    /** Hands the finished child's result back to the parent, as the system does. */
    private static void giveBack(Activity parent, ShadowActivity.IntentForResult opened, Activity child) {
        assertTrue(Screens.waitFor(child::isFinishing, 3000));
        // The child's result code and intent go to the parent against the original request, then
        // the looper is idled so the parent handles them.
        shadowOf(parent).receiveResult(opened.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void eachChangeIsSavedByTheServerAndShownAgain() throws Exception {
        Activity profile = openProfile();
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];

        // avatar: picked, uploaded, saved
        profile.findViewById(R.id.custrom_user_img).performClick();
        // The avatar control opens the picker; pick answers it and the saved avatar path must then
        // contain the file name.
        MeScreens.pick(MeScreens.image("avatar.png"));
        assertTrue(Screens.waitFor(() -> field("avatar").contains("avatar"), 3000));

        // nickname
        profile.findViewById(R.id.user_nike_label).performClick();
        Activity nick = child(profile, opened);
        ((EditText) nick.findViewById(R.id.result)).setText("林小林");
        // The nickname screen saves on submit and finishes by itself; its result is not handed
        // back.
        nick.findViewById(R.id.submit_btn).performClick();
        assertTrue(Screens.waitFor(() -> "林小林".equals(field("nickname")), 3000));
        assertTrue(Screens.waitFor(nick::isFinishing, 3000));

        // education, weight, height, birthday from their pickers
        profile.findViewById(R.id.user_education_label).performClick();
        // Each picker is confirmed with its preselected value, so the test fixes no values; it
        // reads what the labels then show and expects the server fields to match.
        MeScreens.confirmPicker();
        profile.findViewById(R.id.user_weight_label).performClick();
        MeScreens.confirmPicker();
        profile.findViewById(R.id.user_hight_label).performClick();
        MeScreens.confirmPicker();
        profile.findViewById(R.id.user_birthday_label).performClick();
        MeScreens.confirmPicker();
        String weight = text(profile, R.id.user_weight);
        String height = text(profile, R.id.user_hight);
        String birthday = text(profile, R.id.user_birthday);
        String education = text(profile, R.id.user_education);
        // Education only has to be non-empty, while weight, height and birthday must equal their
        // labels.
        assertTrue(Screens.waitFor(() -> weight.equals(field("weight")) && height.equals(field("height"))
                && birthday.equals(field("birthday")) && !field("education").isEmpty(), 3000));

        // cover: picked in UserCoverActivity, uploaded and saved there
        profile.findViewById(R.id.cover_label).performClick();
        Activity cover = child(profile, opened);
        // Saving before a cover is picked only shows the reminder toast; the empty area then opens
        // the picker.
        cover.findViewById(R.id.save_btn).performClick();
        assertEquals("哎呀，您忘记选择封面照片了哦", ShadowToast.getTextOfLatestToast());
        cover.findViewById(R.id.empty_layout).performClick();
        MeScreens.pick(MeScreens.image("cover.png"));
        cover.findViewById(R.id.save_btn).performClick();
        // The cover screen uploads and saves by itself; after its result returns, the profile row
        // must read as uploaded.
        giveBack(profile, opened[0], cover);
        assertTrue(field("cover").contains("cover"));
        assertEquals("已上传", text(profile, R.id.cover_tv));

        // service introduction (masters)
        profile.findViewById(R.id.user_desc_label).performClick();
        Activity desc = child(profile, opened);
        // An empty introduction is refused with a toast before the real text is entered and saved.
        desc.findViewById(R.id.submit_btn).performClick();
        assertEquals("哎呀，您忘记填写服务介绍了哦", ShadowToast.getTextOfLatestToast());
        ((EditText) desc.findViewById(R.id.content_et)).setText("专业跟拍五年");
        desc.findViewById(R.id.submit_btn).performClick();
        giveBack(profile, opened[0], desc);
        assertTrue(Screens.waitFor(() -> "专业跟拍五年".equals(field("service_desc")), 3000));

        // inviter: a wrong code is refused, the right one binds and the row shows the inviter
        profile.findViewById(R.id.invitation_code_label).performClick();
        Activity invite = child(profile, opened);
        ((EditText) invite.findViewById(R.id.code_et)).setText("NOBODY");
        // An unknown code is answered with the server's not-found toast; the valid code then binds
        // inviter 2 and the row shows that inviter's nickname.
        invite.findViewById(R.id.submit_btn).performClick();
        assertTrue(Screens.waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()), 3000));
        ((EditText) invite.findViewById(R.id.code_et)).setText("QING02");
        invite.findViewById(R.id.submit_btn).performClick();
        giveBack(profile, opened[0], invite);
        assertTrue(Screens.waitFor(() -> "阿青".equals(text(profile, R.id.invitation_nickname_tv)), 3000));
        assertEquals("2", field("inviter_id"));

        // shown again when the screen opens anew
        Activity again = Screens.start(new Intent(RuntimeEnvironment.getApplication(), PersonalinformationActivity.class));
        // The new instance loads everything from the server, so each label must equal what the
        // first instance showed.
        assertTrue(Screens.waitFor(() -> "林小林".equals(text(again, R.id.user_nike)), 3000));
        assertEquals(weight, text(again, R.id.user_weight));
        assertEquals(height, text(again, R.id.user_hight));
        assertEquals(birthday, text(again, R.id.user_birthday));
        assertEquals(education, text(again, R.id.user_education));
        assertEquals("专业跟拍五年", text(again, R.id.desc_tv));
        assertEquals("已上传", text(again, R.id.cover_tv));
    }

    @Test
    public void tagsArePickedAddedAndSaved() {
        Activity profile = openProfile();
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        profile.findViewById(R.id.user_sign_label).performClick();
        Activity select = child(profile, opened);
        // The tag list counts as loaded once a seeded tag shows in it.
        assertTrue(Screens.waitFor(() -> Screens.findShown(select.findViewById(R.id.tag_rv), "幽默") != null, 3000));

        // a new tag made in AddUserTagActivity comes back selected
        MeScreens.click(select, "添加标签");
        ShadowActivity.IntentForResult[] openedAdd = new ShadowActivity.IntentForResult[1];
        // The tag picker itself opens the add-tag screen for a result, so that request is tracked
        // apart from the profile's.
        Activity add = child(select, openedAdd);
        MeScreens.click(add, "保存");
        // An empty tag is refused with a toast.
        assertEquals("哎呀，您忘记填写标签了哦", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.content_et)).setText("爱摄影");
        MeScreens.click(add, "保存");
        giveBack(select, openedAdd[0], add);
        // The new tag must already be stored on the server once the add screen returns.
        assertTrue(StubServer.get().db().find("user_tags", "name", "爱摄影") != null);

        // One seeded tag is picked besides the new one; after saving, the user must hold three
        // labels including both, and the profile's tag layout must show the new one.
        MeScreens.click(select.findViewById(R.id.tag_rv), "幽默");
        MeScreens.click(select, "保存");
        giveBack(profile, opened[0], select);
        assertTrue(Screens.waitFor(() -> me.getAsJsonArray("labels").size() == 3, 3000));
        assertEquals("阳光", me.getAsJsonArray("labels").get(0).getAsJsonObject().get("name").getAsString());
        assertTrue(me.getAsJsonArray("labels").toString().contains("爱摄影"));
        assertTrue(me.getAsJsonArray("labels").toString().contains("幽默"));
        assertTrue(Screens.findShown(profile.findViewById(R.id.signin_flow_layout), "爱摄影") != null);
    }
}
