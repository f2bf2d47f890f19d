/*
 * Robolectric tests check how the core is joined when the application starts. Every service the UI
 * looks up from ApplicationContainer has non-null instance fields, exactly one DAO with an Android
 * web provider and settings aimed at the loopback server, and the Android execution strategy.
 * Other tests show that answers arrive later on the main thread, that a stopped server still
 * yields a DAO fallback result, and that a DAO post reaches the server. They also cover that a
 * cache write cut off mid-stream stores nothing, and that favorites and alarms round-trip through
 * the application.
 */
package com.nordazo.android.hbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Looper;

import com.nordazo.android.commons.core.application.cache.impl.FilesystemCache;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.application.core.Configuration;
import com.nordazo.android.commons.core.dao.AbstractDao;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.commons.core.service.executor.AndroidServiceExecutionStrategy;
import com.nordazo.android.commons.core.service.executor.ServiceExecutionStrategy;
import com.nordazo.android.commons.core.util.Paths;
import com.nordazo.android.commons.core.util.StreamUtils;
import com.nordazo.android.commons.core.web.provider.AndroidWebServiceProvider;
import com.nordazo.android.hbo.core.domain.HBOProgram;
import com.nordazo.android.hbo.core.domain.TimeDiff;
import com.nordazo.android.hbo.core.service.CalendarService;
import com.nordazo.android.hbo.core.service.CategoryListService;
import com.nordazo.android.hbo.core.service.DiscoversService;
import com.nordazo.android.hbo.core.service.HashTagsService;
import com.nordazo.android.hbo.core.service.HomeInfoService;
import com.nordazo.android.hbo.core.service.LegalsInformationService;
import com.nordazo.android.hbo.core.service.PrivacyInformationService;
import com.nordazo.android.hbo.core.service.ProgramDetailService;
import com.nordazo.android.hbo.core.service.SearchService;
import com.nordazo.android.hbo.core.service.TimeZoneService;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The core as HBOApplication joins it: the container's services, their delivery, and the local tables. */
@RunWith(RobolectricTestRunner.class)
public class CoreWiringTest {

    @Test
    public void everyServiceTheUiLooksUpHasItsDaoSettingsProviderAndStrategy() throws Exception {
        // The service types the UI looks up from the container.
        Class<?>[] looked = {HomeInfoService.class, TimeZoneService.class, ProgramDetailService.class, LegalsInformationService.class,
                PrivacyInformationService.class, HashTagsService.class, SearchService.class, DiscoversService.class,
                CalendarService.class, CategoryListService.class};
        for (Class<?> type : looked) {
            Object service = ApplicationContainer.getInstance().getComponent(type);
            int daos = 0;
            // The walk climbs the superclasses up to Object, so fields a service inherits are
            // checked and counted as well.
            for (Class<?> c = service.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    // Static fields are skipped, because only per-instance wiring is checked.
                    if (Modifier.isStatic(f.getModifiers())) continue;
                    f.setAccessible(true);
                    Object value = f.get(service);
                    assertNotNull(type.getSimpleName() + "." + f.getName(), value);
                    // assertSame on the class requires exactly AndroidServiceExecutionStrategy,
                    // not a subclass of it.
                    if (value instanceof ServiceExecutionStrategy) assertSame(AndroidServiceExecutionStrategy.class, value.getClass());
                    if (value instanceof AbstractDao) {
                        daos++;
                        AbstractDao dao = (AbstractDao) value;
                        assertTrue(dao.getProvider() instanceof AndroidWebServiceProvider);
                        // The multirequest URL has to point at the loopback address, where the
                        // local test server listens.
                        assertTrue(dao.getConfiguration().getValue("kaltura.multirequest.url").startsWith("http://127.0.0.1:"));
                    }
                }
            }
            // Exactly one DAO per service, counted over the whole class chain.
            assertEquals(type.getSimpleName(), 1, daos);
        }
    }

    @Test
    public void aServiceAnswersOnTheMainThreadAndAnUnreachableServerGivesTheDaosFallback() throws Exception {
        final List<Object> answers = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();
        // The listener records the thread of each success callback, and every result or error in
        // arrival order.
        ServiceExecutionListener listener = new ServiceExecutionListener() {
            @Override
            public void onCallComplete(Object result) {
                threads.add(Thread.currentThread());
                answers.add(result);
            }

            @Override
            public void onError(ServiceError error) {
                answers.add(error);
            }
        };
        // With the server stopped the call cannot reach it. The finally block restarts it even
        // when the wait fails, so later tests still have a server.
        TestServer.stop();
        try {
            ApplicationContainer.getInstance().getComponent(TimeZoneService.class).getTimeZoneDiff(listener, "MEX");
            // Nothing has arrived right after the call, so the answer is delivered asynchronously.
            assertTrue(answers.isEmpty());
            TestServer.waitFor(() -> !answers.isEmpty());
        } finally {
            TestServer.start();
        }
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
        // The cast requires the unreachable server to end in onCallComplete with a fallback
        // TimeDiff of 0.0 and a non-empty error message. An onError would put a ServiceError first
        // and fail the cast.
        TimeDiff diff = (TimeDiff) answers.get(0);
        assertEquals(0.0, diff.getTimeDiff(), 0);
        assertFalse(diff.getErrorMessage().isEmpty());
    }

    @Test
    public void aDaoPostSendsItsBodyAndAFailedCopyLeavesNoCacheFile() throws Exception {
        // The local subclass exposes the protected postExternalResource. The length passed is
        // body.length(), which equals the byte count only for single-byte text such as this ASCII
        // body.
        class Poster extends AbstractDao {
            InputStream post(String body) {
                return postExternalResource(configuration.getValue("kaltura.api.url"), null, new ByteArrayInputStream(body.getBytes()), body.length());
            }
        }
        Poster poster = new Poster();
        poster.setProvider(new AndroidWebServiceProvider());
        poster.setConfiguration(ApplicationContainer.getInstance().getComponent(Configuration.class));
        TestServer.start();
        String answer = StreamUtils.convertStreamToString(poster.post("service=session&action=start&partnerId=766402"));
        // The answer text is the failure message, so it shows up if the server answers with an
        // error.
        assertFalse(answer, answer.contains("error"));

        new File(Paths.IMAGE_CACHE.getPath()).mkdirs();
        FilesystemCache cache = new FilesystemCache();
        // The stream yields "part" and then throws on the next read, cutting off the copy partway
        // through.
        InputStream dropped = new SequenceInputStream(new ByteArrayInputStream("part".getBytes()), new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("connection dropped");
            }
        });
        try {
            cache.put("poster", dropped);
            fail();
        } catch (IOException expected) {
            // After the failed put, get finds nothing, so no partial entry is left behind.
            assertNull(cache.get("poster"));
        }
    }

    @Test
    public void favoritesAndAlarmsAreRowsOfTheirTables() {
        HBOApplication app = HBOApplication.getAppContext();
        app.addToFavorite("1002");
        assertEquals(app.getString(R.string.sucessfuly_fav), ShadowToast.getTextOfLatestToast());
        // An id containing an apostrophe must be stored and found unchanged next to a plain one.
        app.addToFavorite("it's");
        // The favorites are reloaded before the checks, so isFavorite answers from what was
        // stored.
        app.loadFavorites();
        assertTrue(app.isFavorite("1002") && app.isFavorite("it's"));
        app.removeFromFavorite("1002");
        assertFalse(app.isFavorite("1002"));
        assertEquals(Arrays.asList("it's"), app.getFavorites());

        app.addAlarm(41, "Glass City's night", "17/12/2026 23:00");
        app.addAlarm(42, "The Red Waves", "18/12/2026 21:00");
        // Alarms are removed by name and date, not by event id.
        app.removeAlarm("The Red Waves", "18/12/2026 21:00");
        List<HBOProgram> alarms = app.getAlarms();
        assertEquals(1, alarms.size());
        // The remaining alarm keeps its event id, its name with the apostrophe and its date text
        // as given.
        assertEquals(41, alarms.get(0).getAlarmEventId());
        assertEquals("Glass City's night", alarms.get(0).getName());
        assertEquals("17/12/2026 23:00", alarms.get(0).getDate());
    }
}
