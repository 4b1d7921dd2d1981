package com.sec.android.app.torverel;

import app.lottie.log.LottieLogHolder;
import com.sec.android.app.torverel.sound.SoundManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

/**
 * Tests that run with the program's own Application, as the manifest names it. Robolectric starts
 * it afresh for each test in one process, while the Application starts its container once per
 * process; each test lets go of the container and the sound manager that its start made.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ProgramTest {

    @After
    public void letGoOfTheContainer() throws Exception {
        GlobalContext.INSTANCE.stopKoin();
        LottieLogHolder.logger = null;
        Field sound = SoundManager.class.getDeclaredField("INSTANCE");
        sound.setAccessible(true);
        sound.set(null, null);
    }
}
