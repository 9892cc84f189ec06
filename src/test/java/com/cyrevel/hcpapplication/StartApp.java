/*
 * Builds the login screen under Robolectric with native graphics while the StubServer rule has a
 * server process running, then prints the screen's visible texts and writes a PNG of its window.
 * The rule's before() has to run first, because it publishes the address in the hcp.baseUrl
 * property that start prints.
 */
package com.cyrevel.hcpapplication;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevel.hcpapplication.activity.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: the server stand-in and the launcher activity under Robolectric
 * against it. Prints the screen's texts and saves it as target/screen.png. Not part of the test
 * run (run it with -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule
    public StubServer server = new StubServer();

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so the decor view
        // has been measured and laid out and has the width and height the bitmap below is sized
        // from.
        View screen = Robolectric.buildActivity(LoginActivity.class).setup().get().getWindow().getDecorView();
        System.out.println("Server stand-in: " + System.getProperty("hcp.baseUrl"));
        System.out.println("Screen texts:");
        print(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create missing directories, so target must already exist or
        // this throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    /**
     * Depth-first walk. A shown TextView prints its text, or its hint in brackets when the text is
     * empty. Any other ViewGroup recurses into its children in order, and its hidden children
     * print nothing because isShown is false for them. EditText and Button are TextViews, so they
     * print as well.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView textView = (TextView) view;
            System.out.println("  " + textView.getText() + (textView.getText().length() == 0 ? "(" + textView.getHint() + ")" : ""));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
