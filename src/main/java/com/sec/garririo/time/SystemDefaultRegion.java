/*
 * Region backed by the JVM default zone, which is read again on each call, and by the default-zone
 * system clock.
 */
package com.sec.garririo.time;

import java.time.Clock;
import java.time.ZoneId;

public class SystemDefaultRegion implements Region {
    @Override
    public ZoneId getZoneId() {
        return ZoneId.systemDefault();
    }

    @Override
    public Clock getSystemClock() {
        return Clock.systemDefaultZone();
    }
}
