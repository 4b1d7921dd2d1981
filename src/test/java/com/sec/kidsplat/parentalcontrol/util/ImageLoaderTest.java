package com.sec.kidsplat.parentalcontrol.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;

import com.sec.kidsplat.parentalcontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageLoaderTest {

    @Test
    public void unloadDropsThePictureThatLoadCachedForTheSameId() throws Exception {
        ImageLoader loader = new ImageLoader(10);
        Integer id = R.drawable.profile_img_default;
        loader.load(id, new ImageView(RuntimeEnvironment.getApplication()));
        for (int i = 0; i < 100 && loader.getBitmapFromCache(id) == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull(loader.getBitmapFromCache(id));

        loader.unload(id);

        assertNull(loader.getBitmapFromCache(id));
    }
}
