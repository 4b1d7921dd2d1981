/*
 * Supplies the zone and clock RegionTimeProvider reads for conversions and current time.
 */
package com.sec.garririo.time;

import java.time.Clock;
import java.time.ZoneId;

public interface Region {
    ZoneId getZoneId();

    Clock getSystemClock();
}
