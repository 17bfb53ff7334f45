package com.galnovo.flipchat;

import static org.junit.Assert.*;

import android.content.Context;

import androidx.room.Room;

import com.galnovo.main.room.CountryDatabase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.country.CountryDao;
import app.country.CountryEntity;

/**
 * The country name beside a user's flag (user home header): the Room database is built the way the
 * header builds it (Country.db from the bundled country.db asset) and looks a country code up on
 * Room's query executor.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryLookupTest {

    private static CountryEntity lookup(CountryDao dao, String code) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Object> result = new AtomicReference<>();
        Continuation<CountryEntity> continuation = new Continuation<CountryEntity>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object value) {
                result.set(value);
                done.countDown();
            }
        };
        Object direct = dao.getCountryNameByCountryCode(code, continuation);
        if (direct != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return (CountryEntity) direct;
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        Object value = result.get();
        if (value instanceof kotlin.Result.Failure) {
            throw new AssertionError(((kotlin.Result.Failure) value).exception);
        }
        return (CountryEntity) value;
    }

    @Test
    public void countryCodeGivesItsNames() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CountryDao dao = Room.databaseBuilder(context.getApplicationContext(), CountryDatabase.class, "Country.db")
                .createFromAsset("country.db")
                .fallbackToDestructiveMigration()
                .build().countryDao();

        CountryEntity brazil = lookup(dao, "BR");
        assertNotNull(brazil);
        assertEquals("BR", brazil.getTitle());
        assertEquals("Brazil", brazil.getNameEn());
        assertEquals("巴西", brazil.getNameCn());
        assertEquals("United States", lookup(dao, "US").getNameEn());
        assertNull(lookup(dao, "ZZ"));
    }
}
