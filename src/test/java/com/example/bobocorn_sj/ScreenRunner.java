/*
 * Runs as one Robolectric test, so a screen renders with native graphics and needs no device. The
 * screen class is found by file name among the compiled classes, and the intent is built from the
 * extras property. The main looper is then drained for a fixed span before the decor view is drawn
 * into a bitmap. Finally, its visible non-empty texts are gathered in reading order.
 */
package com.example.bobocorn_sj;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start harness behind run.sh: does the host's part of starting a screen and no more. It
 * starts the server stand-in, launches -Dscreen (an Activity, or a Fragment in a bare activity)
 * with the -Dextras (name=value, separated by \n; a|b is a string list), lets its requests
 * finish, writes target/screens/SCREEN.png and the texts shown, top to bottom,
 * to target/screens/SCREEN.txt for run.sh to print.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenRunner {
    @Test
    public void run() throws Exception {
        // Started before the screen, so requests made while the screen launches can be answered.
        TestSupport.server();
        String screen = System.getProperty("screen");
        // Throws IllegalArgumentException when no class of that name exists.
        Class<?> type = find(screen);
        Intent intent = new Intent();
        String extras = System.getProperty("extras", "");
        // A pair without '=' is skipped, including the single empty string left when no extras are
        // given. Only the first '=' splits a pair, so a value may itself contain '='.
        for (String pair : extras.split("\n")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            String value = pair.substring(eq + 1);
            // Any '|' turns the value into a string list: a|b gives [a, b]. A single value is
            // therefore always passed as a plain string.
            if (value.contains("|")) {
                intent.putStringArrayListExtra(pair.substring(0, eq), new ArrayList<>(Arrays.asList(value.split("\\|"))));
            } else {
                intent.putExtra(pair.substring(0, eq), value);
            }
        }
        Activity activity;
        // A fragment goes into a plain AppCompatActivity's content view. The intent goes to that
        // host, so the fragment reads the extras through its activity. commitNow attaches the
        // fragment synchronously, so its view exists before the looper runs.
        if (Fragment.class.isAssignableFrom(type)) {
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class, intent).setup().get();
            Fragment fragment = (Fragment) type.getDeclaredConstructor().newInstance();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            activity = host;
        } else {
            // Addresses the intent to the screen itself, as a real launch would.
            intent.setClassName("com.example.bobocorn_sj", type.getName());
            activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
        }
        // 200 rounds of idling with 10 ms sleeps give about 2 s for background answers to be
        // posted and handled. A screen that is slower than that is captured unfinished.
        for (int i = 0; i < 200; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        View root = activity.getWindow().getDecorView();
        // The decor view is already laid out by setup(), so its width and height size the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screens/" + screen + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<TextView> texts = new ArrayList<>();
        collect(root, texts);
        // Texts are sorted by top edge on screen, then by left edge. For example, two texts at y
        // 100 with x 50 and x 10 come out with x 10 first.
        texts.sort((a, b) -> {
            int[] pa = new int[2], pb = new int[2];
            a.getLocationOnScreen(pa);
            b.getLocationOnScreen(pb);
            return pa[1] != pb[1] ? pa[1] - pb[1] : pa[0] - pb[0];
        });
        StringBuilder shown = new StringBuilder("=== " + screen + " (" + png + ")\n");
        for (TextView t : texts) {
            shown.append(t.getText()).append('\n');
        }
        // Only the most recent toast is reported, and only if one was shown.
        if (ShadowToast.getTextOfLatestToast() != null) {
            shown.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        Files.write(Paths.get("target/screens/" + screen + ".txt"), shown.toString().getBytes("UTF-8"));
    }

    private static void collect(View view, List<TextView> texts) {
        // A view that is not VISIBLE hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) return;
        // TextViews with empty text are left out. Buttons and edit fields count, since they are
        // TextViews.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add((TextView) view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /**
     * The first file named SCREEN.class anywhere under the package tree wins. A simple name that
     * exists in two packages resolves to whichever one the walk meets first.
     */
    private static Class<?> find(String screen) throws Exception {
        try (Stream<Path> files = Files.walk(Paths.get("target/classes/com/example/bobocorn_sj"))) {
            Path file = files.filter(p -> p.getFileName().toString().equals(screen + ".class")).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("no screen " + screen));
            // The path relative to target/classes becomes a binary class name by turning '/' into
            // '.'. Nested classes keep their '$'.
            String name = Paths.get("target/classes").relativize(file).toString().replace('/', '.');
            return Class.forName(name.substring(0, name.length() - ".class".length()));
        }
    }
}
