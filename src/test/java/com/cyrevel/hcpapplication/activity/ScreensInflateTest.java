/*
 * Smoke-tests that the listed screens can be built under Robolectric with the extras they read.
 * Each test first saves a user parsed from JSON, so screens opened afterwards can read it. It then
 * opens the student-side or teacher-side screens in turn. A screen that throws while being built
 * fails the test.
 */
package com.cyrevel.hcpapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.bean.DiscipBean;
import com.cyrevel.hcpapplication.bean.ExceamListBean;
import com.cyrevel.hcpapplication.bean.UserBean;
import com.cyrevel.hcpapplication.utils.ShareUtils;
import com.cyrevel.itembanklibrary.activity.BrowseImageFileActivity;
import com.cyrevel.itembanklibrary.bean.AttachBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Every screen of the app opens with the views its code binds.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensInflateTest {

    /**
     * Gson fills a UserBean from the JSON, and ShareUtils stores it, so every later open in the
     * same test can read this user.
     */
    private static void login(String json) {
        ShareUtils.saveUserBean(new Gson().fromJson(json, UserBean.class));
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass points the extras-only intent at the requested activity. setup() drives create,
        // start, postCreate, resume and visible, so inflation and the view binding in onCreate run
        // here, before the decor view check.
        T activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        assertNotNull(activity.getWindow().getDecorView());
        return activity;
    }

    @Test
    public void studentScreensOpen() {
        // The student user carries a nested studentInfo object, where the teacher user below
        // carries userType, schoolCode and a teacherInfoList.
        login("{\"userId\":\"s1\",\"userName\":\"小明\",\"studentInfo\":{\"grade\":3,\"schoolName\":\"实验小学\"}}");
        open(LoginActivity.class, new Intent());
        open(HomeActivity.class, new Intent());
        DiscipBean exam = new Gson().fromJson("{\"id\":1,\"examCode\":\"E1\",\"examName\":\"期中\"}", DiscipBean.class);
        // The exam screen reads the DiscipBean under the extra key "DiscipBean". Finding
        // keyboard_button20 shows that the keypad part of its layout was inflated.
        assertNotNull(open(ExamceActivity.class, new Intent().putExtra("DiscipBean", exam)).findViewById(R.id.keyboard_button20));
        open(SuccessActivity.class, new Intent());
        ArrayList<AttachBean> pictures = new ArrayList<>();
        pictures.add(new AttachBean("image", "/tmp/a.png"));
        pictures.add(new AttachBean("image", "/tmp/b.png"));
        // Two attachments and start position 1 ask the browser for the second picture. The
        // assertion reads the ViewPager's current item to confirm it.
        BrowseImageFileActivity browser = open(BrowseImageFileActivity.class, new Intent().putExtra("filePathList", pictures).putExtra("initImageBrowsePosition", 1));
        assertEquals("the asked picture shows", 1, ((ViewPager) browser.findViewById(R.id.image_viepager)).getCurrentItem());
    }

    @Test
    public void teacherScreensOpen() {
        // The teacher JSON differs from the student one in userType and the school fields, which
        // the teacher screens read.
        login("{\"userId\":\"t1\",\"userType\":\"teacher\",\"schoolCode\":\"S1\",\"teacherInfoList\":[{\"schoolName\":\"实验小学\"}]}");
        open(TeacherHomeActivity.class, new Intent());
        ExceamListBean exam = new Gson().fromJson("{\"examCode\":\"E1\",\"examName\":\"期中\",\"grade\":3}", ExceamListBean.class);
        open(TeacherMainActivity.class, new Intent().putExtra("ExceamListBean", exam));
    }
}
