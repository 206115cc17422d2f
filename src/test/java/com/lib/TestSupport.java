package com.lib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.hms.standin.HmsStandIn;
import com.lib.csmaster.sdk.ChannelHuawei;
import com.lib.jsmaster.sdk.JSMasterSDK;

import java.lang.reflect.Field;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/** What the tests share: fresh singletons and stand-in state, waiting for the main thread, time zones. */
public final class TestSupport {

    private TestSupport() {
    }

    /** The singletons and the stand-in keep their state across tests in one JVM: start each test anew. */
    public static void reset() throws Exception {
        HmsStandIn.reset();
        for (Field field : new Field[]{JSMasterSDK.class.getDeclaredField("masterSDk"), ChannelHuawei.class.getDeclaredField("channelHw")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        ChannelHuawei.mainThreadHandler = null;
        ChannelHuawei.checkTimeRunnable = null;
    }

    /** Runs the main thread's queue until the condition holds (answers from the server come from another thread). */
    public static void awaitMain(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A time zone in which the local hour is now this hour. */
    public static TimeZone zoneAtHour(int hour) {
        int offset = hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        offset = offset > 12 ? offset - 24 : offset < -12 ? offset + 24 : offset;
        return TimeZone.getTimeZone(ZoneOffset.ofHours(offset));
    }
}
