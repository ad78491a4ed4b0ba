/*
 * Inflates every XML file in src/main/res/layout, listed relative to the working directory and
 * mapped to its R.layout id by reflection, and reports all failures together.
 */
package com.fennovel.hddparent.res;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fennovel.hddparent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 资源：src/main/res/layout 的每个布局都能用它写的类填充出来
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        // A fully set-up AppCompatActivity gives the inflater a themed context for AppCompat
        // views.
        AppCompatActivity context = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failed = new ArrayList<>();
        File[] files = new File("src/main/res/layout").listFiles();
        for (File file : files) {
            // "activity_main.xml" becomes "activity_main", the name of the matching R.layout
            // field.
            String name = file.getName().replace(".xml", "");
            try {
                // A throwaway FrameLayout parent lets layout params resolve, while false keeps the
                // view unattached.
                inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(context), false);
            } catch (Exception | Error e) {
                failed.add(name + ": " + e);
            }
        }
        // Fails if the directory yields 100 or fewer layouts, so a wrong or near-empty folder
        // cannot pass.
        assertTrue(files.length > 100);
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
