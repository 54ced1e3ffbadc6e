package com.zaltalio.onlinegamesubadminwithdraw.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;

/**
 * The start (mvn -B test -Dtest=StartApp): runs the stand-in server on stubs/panel.json and the
 * manifest's launcher as Android does, prints the texts of its screen and saves it as
 * target/start.png. Surefire's default patterns leave it out of the tests.
 */
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        Activity activity = launcher().setup().get();
        View screen = activity.getWindow().getDecorView();
        // The window has zero width until laid out, and createBitmap throws on a zero size.
        waitFor(() -> screen.getWidth() > 0);
        System.out.println(activity.getClass().getSimpleName() + " shows: " + texts(activity));

        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start.png");
    }
}
