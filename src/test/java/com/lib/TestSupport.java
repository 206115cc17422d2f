/*
 * Gives the tests common setup. reset clears static state so each test gets new singletons, and
 * recorder captures results while passing them on. awaitMain pumps the main looper for answers
 * from other threads, and zoneAtHour picks a zone for time-of-day checks.
 */
package com.lib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.hms.standin.HmsStandIn;
import com.lib.csmaster.sdk.ActionCode;
import com.lib.csmaster.sdk.ChannelHuawei;
import com.lib.csmaster.sdk.ChannelResultCallback;
import com.lib.jsmaster.sdk.JSMasterSDK;

import java.lang.reflect.Field;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/** What the tests share: fresh singletons and stand-in state, a recorder of the channel's results,
 *  waiting for the main thread, time zones. */
public final class TestSupport {

    private TestSupport() {
    }

    /** The singletons and the stand-in keep their state across tests in one JVM: start each test anew. */
    public static void reset() throws Exception {
        HmsStandIn.reset();
        // The fields are private statics behind getInstance; nulling them makes the next
        // getInstance build anew, and a renamed field throws NoSuchFieldException here.
        for (Field field : new Field[]{JSMasterSDK.class.getDeclaredField("masterSDK"), ChannelHuawei.class.getDeclaredField("channelHw")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        ChannelHuawei.mainThreadHandler = null;
        ChannelHuawei.checkTimeRunnable = null;
    }

    /**
     * Records what ChannelHuawei reports, {ActionCode, data} or {ActionCode, failure code}, and hands it
     * on to next, if any.
     */
    public static ChannelResultCallback recorder(final List<Object[]> results, final ChannelResultCallback next) {
        return new ChannelResultCallback() {
            @Override
            public void onSuccess(ActionCode actionCode, Object t) {
                results.add(new Object[]{actionCode, t});
                if (next != null) {
                    next.onSuccess(actionCode, t);
                }
            }

            @Override
            public void onFailure(ActionCode actionCode, int code, String msg) {
                // Only the code is kept, so a failure's msg is never asserted from results.
                results.add(new Object[]{actionCode, code});
                if (next != null) {
                    next.onFailure(actionCode, code, msg);
                }
            }
        };
    }

    /** Runs the main thread's queue until the condition holds (answers from the server come from another thread). */
    public static void awaitMain(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms, about ten seconds; if the condition never holds it returns
        // quietly and the caller's next assert fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A time zone in which the local hour is now this hour. */
    public static TimeZone zoneAtHour(int hour) {
        // The offset brings UTC's hour to the wanted hour, then is folded into -12..12: for 23 at
        // 03 UTC, 20 becomes -4, and 03 minus 4 is 23.
        int offset = hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        offset = offset > 12 ? offset - 24 : offset < -12 ? offset + 24 : offset;
        return TimeZone.getTimeZone(ZoneOffset.ofHours(offset));
    }
}
