package com.sec.android.app.torverel.parentalcontrol.pin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.sec.android.app.torverel.parentalcontrol.common.data.PinCodePreferenceRepository;
import com.sec.garririo.data.DataSource;
import com.sec.garririo.domain.IUseCaseScheduler;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The parent's PIN: set twice, stored only as a hash, and checked; a wrong PIN is refused. The
 * presenter needs nothing of the program's start, so a plain Application hosts the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinPresenterTest {
    private final Map<String, String> prefs = new HashMap<>();
    private PinCodePreferenceRepository repository;
    private UseCaseHandler handler;

    @Before
    public void setUp() {
        repository = new PinCodePreferenceRepository(new MapDataSource(prefs));
        handler = new UseCaseHandler(new DirectScheduler());
    }

    @Test
    public void pinSetTwiceIsSavedAsHashAndOnlyThatPinOpens() {
        RecordingView setup = new RecordingView();
        PinPresenter setPresenter = new PinPresenter(handler, repository, 1);
        setPresenter.attachView(setup);
        setPresenter.checkPinCode("2580");
        setPresenter.checkPinCode("2580");
        String stored = prefs.get(PinCodePreferenceRepository.KEY_PIN_CODE);
        assertTrue(stored.startsWith("$2a$04$"));
        assertNotEquals("2580", stored);

        RecordingView check = new RecordingView();
        PinPresenter checkPresenter = new PinPresenter(handler, repository, 0);
        checkPresenter.attachView(check);
        checkPresenter.checkPinCode("1111");
        assertTrue(check.results.isEmpty());
        assertEquals(List.of("0/2"), check.descriptions);

        checkPresenter.checkPinCode("2580");
        assertEquals(List.of(Activity.RESULT_OK), check.results);
    }

    @Test
    public void confirmationThatDiffersIsRefusedAndNothingIsSaved() {
        RecordingView setup = new RecordingView();
        PinPresenter presenter = new PinPresenter(handler, repository, 1);
        presenter.attachView(setup);
        presenter.checkPinCode("1234");
        presenter.checkPinCode("4321");
        assertEquals(List.of("1/1", "1/2"), setup.descriptions);
        assertTrue(!prefs.containsKey(PinCodePreferenceRepository.KEY_PIN_CODE));
    }

    @Test
    public void fifthWrongPinAsksForTheAccount() {
        PinPresenter setPresenter = new PinPresenter(handler, repository, 1);
        setPresenter.attachView(new RecordingView());
        setPresenter.checkPinCode("2580");
        setPresenter.checkPinCode("2580");

        RecordingView check = new RecordingView();
        PinPresenter presenter = new PinPresenter(handler, repository, 0);
        presenter.attachView(check);
        for (int i = 0; i < 5; i++) {
            presenter.checkPinCode("0000");
        }
        assertEquals(4, check.descriptions.size());
        assertEquals(1, check.accountDialogs);
        assertTrue(check.results.isEmpty());
    }

    @Test
    public void pinSavedOnTheProgramsHandlerIsReportedAsSaved() throws Exception {
        RecordingView setup = new RecordingView();
        PinPresenter presenter = new PinPresenter(UseCaseHandler.getInstance(), repository, 1);
        presenter.attachView(setup);
        presenter.checkPinCode("2580");
        presenter.checkPinCode("2580");
        idleUntil(() -> setup.saves > 0);
        assertEquals(1, setup.saves);
    }

    @Test
    public void pinThatCannotBeStoredIsReportedAsAnError() throws Exception {
        // The PIN's storage fails on every write.
        Map<String, String> failing = new HashMap<String, String>() {
            @Override
            public String put(String key, String value) {
                throw new IllegalStateException("storage not writable");
            }
        };
        RecordingView setup = new RecordingView();
        PinPresenter presenter = new PinPresenter(UseCaseHandler.getInstance(),
                new PinCodePreferenceRepository(new MapDataSource(failing)), 1);
        presenter.attachView(setup);
        presenter.checkPinCode("2580");
        presenter.checkPinCode("2580");
        idleUntil(() -> setup.descriptions.size() > 1);
        assertEquals(List.of("1/1", "1/2"), setup.descriptions);
    }

    /** The program's handler answers from its thread through the main looper. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs each use case at once and hands its result straight back. */
    private static final class DirectScheduler implements IUseCaseScheduler {
        @Override
        public void execute(Runnable runnable) {
            runnable.run();
        }

        @Override
        public <T extends UseCase.ResponseData> void notifyResponse(T response, UseCase.UseCaseCallback<T> callback) {
            callback.onSuccess(response);
        }

        @Override
        public <T extends UseCase.ResponseData> void onError(T response, UseCase.UseCaseCallback<T> callback) {
            callback.onError(response);
        }
    }

    /** The PIN screen as the presenter sees it. */
    private static final class RecordingView implements IPinContract.View {
        final List<String> descriptions = new ArrayList<>();
        final List<Integer> results = new ArrayList<>();
        int accountDialogs;
        int saves;

        @Override
        public void showDescription(int mode, int state) {
            descriptions.add(mode + "/" + state);
        }

        @Override
        public void showAccountConfirmDialog() {
            accountDialogs++;
        }

        @Override
        public void sendActivityResult(int resultCode) {
            results.add(resultCode);
        }

        @Override
        public void onPinSaveCompleted() {
            saves++;
        }

        @Override
        public void showServiceState(int state) {
        }

        @Override
        public void setPresenter(IPinContract.Presenter presenter) {
        }
    }

    /** Preferences kept in a map. */
    private static final class MapDataSource implements DataSource {
        private final Map<String, String> values;

        MapDataSource(Map<String, String> values) {
            this.values = values;
        }

        @Override
        public void clearAll() {
            values.clear();
        }

        @Override
        public String getString(String key) {
            return values.get(key);
        }

        @Override
        public void setString(String key, String value) {
            values.put(key, value);
        }

        @Override
        public int getInt(String key) {
            return 0;
        }

        @Override
        public void setInt(String key, int value) {
        }

        @Override
        public long getLong(String key) {
            return 0;
        }

        @Override
        public void setLong(String key, long value) {
        }

        @Override
        public boolean getBoolean(String key) {
            return false;
        }

        @Override
        public void setBoolean(String key, boolean value) {
        }

        @Override
        public void remove(String key) {
            values.remove(key);
        }
    }
}
