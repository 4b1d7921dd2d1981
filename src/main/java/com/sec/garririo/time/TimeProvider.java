/*
 * Reads the current time and converts epoch milliseconds to local or zoned date-times;
 * RegionTimeProvider implements it over a Region.
 */
package com.sec.garririo.time;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;

public interface TimeProvider {
    Instant getNowInstant();

    LocalDateTime getLocalDateTime(long epoch);

    LocalDateTime getNowLocalDateTime();

    ZonedDateTime getNowZonedDateTime();

    ZonedDateTime getZonedDateTime(long epoch);
}
